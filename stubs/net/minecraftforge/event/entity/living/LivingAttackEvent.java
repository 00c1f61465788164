// Stand-in for Forge's LivingAttackEvent: an entity is about to be attacked; cancelling spares it.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class LivingAttackEvent extends Event {
    private final Entity target;
    private final DamageSource source;

    public LivingAttackEvent(Entity target, DamageSource source) {
        this.target = target;
        this.source = source;
    }

    public Entity getEntity() {
        return target;
    }

    public DamageSource getSource() {
        return source;
    }
}
