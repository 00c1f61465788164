// Stand-in for Forge's ExplosionEvent: Detonate comes before an explosion breaks its blocks and hurts its
// entities; what a handler leaves in the two lists is what it affects.
package net.minecraftforge.event.level;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
    private final Explosion explosion;

    public ExplosionEvent(Explosion explosion) {
        this.explosion = explosion;
    }

    public Explosion getExplosion() {
        return explosion;
    }

    public static class Detonate extends ExplosionEvent {
        private final List<String> blocks;
        private final List<Entity> entities;

        /** blocks: the positions it would break, as "x y z" */
        public Detonate(Explosion explosion, List<String> blocks, List<Entity> entities) {
            super(explosion);
            this.blocks = blocks;
            this.entities = entities;
        }

        public List<String> getAffectedBlocks() {
            return blocks;
        }

        public List<Entity> getAffectedEntities() {
            return entities;
        }
    }
}
