// Stand-in for Forge's LivingDamageEvent: an entity is about to take damage; cancelling spares it.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class LivingDamageEvent extends Event {
    private final Entity target;

    public LivingDamageEvent(Entity target) {
        this.target = target;
    }

    public Entity getEntity() {
        return target;
    }
}
