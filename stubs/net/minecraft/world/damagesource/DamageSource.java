// Stand-in for Minecraft's DamageSource: who caused the damage, if anyone.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity causer;

    public DamageSource(Entity causer) {
        this.causer = causer;
    }

    /** the entity that caused the damage, or null */
    public Entity m_7639_() {
        return causer;
    }
}
