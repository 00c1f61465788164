// Stand-in for Minecraft's Entity: keeps the state the mod reads and sets so the host can show it.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Entity {
    private final UUID uuid;
    private final String name;
    private final Level level;
    /** ticks since it joined */
    public int f_19797_;
    /** its motion is to be sent to the client */
    public boolean f_19864_;
    public final double[] motion = new double[3];
    public boolean jumping;
    public boolean sprinting;
    public boolean sneaking;

    public Entity(Level level, UUID uuid, String name) {
        this.level = level;
        this.uuid = uuid;
        this.name = name;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public Level m_9236_() {
        return level;
    }

    /** sets its motion */
    public void m_20334_(double x, double y, double z) {
        motion[0] = x;
        motion[1] = y;
        motion[2] = z;
    }

    /**
     * Minecraft declares this on LivingEntity; here every Entity has it.
     */
    public void m_6862_(boolean jumping) {
        this.jumping = jumping;
    }

    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public void m_20260_(boolean sneaking) {
        this.sneaking = sneaking;
    }
}
