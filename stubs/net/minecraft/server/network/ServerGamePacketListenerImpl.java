// Stand-in for Minecraft's player connection: disconnecting keeps the reason and hands it to the host.
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class ServerGamePacketListenerImpl {
    private final Consumer<Component> onDisconnect;
    public volatile Component disconnectReason;

    public ServerGamePacketListenerImpl(Consumer<Component> onDisconnect) {
        this.onDisconnect = onDisconnect;
    }

    /** disconnects (kicks) the player */
    public void m_9942_(Component reason) {
        disconnectReason = reason;
        onDisconnect.accept(reason);
    }
}
