// Stand-in for Minecraft's Explosion: the players it hits, each with the knockback it gives them.
package net.minecraft.world.level;

import java.util.Map;

import net.minecraft.world.entity.player.Player;

public class Explosion {
    /**
     * Minecraft's values are Vec3 knockback vectors.
     */
    private final Map<Player, Double> hitPlayers;

    public Explosion(Map<Player, Double> hitPlayers) {
        this.hitPlayers = hitPlayers;
    }

    /** the players it hits */
    public Map<Player, Double> m_46078_() {
        return hitPlayers;
    }
}
