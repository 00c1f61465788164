// Stand-in for Forge's FakePlayer: a server player that no person plays.
package net.minecraftforge.common.util;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(Level level, String name, ServerGamePacketListenerImpl connection) {
        super(level, name, connection);
    }
}
