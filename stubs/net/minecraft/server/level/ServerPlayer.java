// Stand-in for Minecraft's ServerPlayer: prints and keeps the messages it is sent, and holds its connection and
// game mode. As on a server in offline mode, its UUID follows from its name alone.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    public final List<String> messages = new ArrayList<>();

    public ServerPlayer(Level level, String name, ServerGamePacketListenerImpl connection) {
        // Minecraft's offline UUID hashes "OfflinePlayer:" before the name; this stub hashes the
        // name alone.
        super(level, UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        this.f_8906_ = connection;
    }

    /** sends the player a message */
    public void m_213846_(Component message) {
        messages.add(message.getString());
        System.out.println("[to " + m_7755_().getString() + "] " + message.getString());
    }

    /** sets the game mode */
    public void m_143403_(GameType type) {
        f_8941_.type = type;
    }
}
