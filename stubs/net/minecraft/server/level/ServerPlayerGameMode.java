// Stand-in for Minecraft's ServerPlayerGameMode: the game mode a player is in.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    GameType type = GameType.SURVIVAL;

    public GameType m_9290_() {
        return type;
    }
}
