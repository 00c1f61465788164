/*
 * Keeps a server player who is not logged in, according to LoginStateManager, out of gameplay
 * through Forge event handlers. Each handler first skips players it treats as fake, then cancels
 * or empties the event while the player is not logged in. The tick handler re-applies its movement
 * and state settings every tick and forces survival game type. The login and logout handlers start
 * and clear that player's state in LoginStateManager. Commands stay blocked unless the first
 * parsed node is register or login.
 */
package com.yourname.loginmod.handler;

import com.mojang.brigadier.context.ParsedCommandNode;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PlayerInterceptor {
    
    /**
     * Null counts as fake, so every caller that returns early on true also skips events with no
     * player. Otherwise a player counts as fake by Forge's FakePlayer type or by its class name,
     * e.g. any class whose name contains "Fake" matches the first substring test even outside that
     * type.
     */
    private boolean isFakePlayer(net.minecraft.world.entity.player.Player player) {
        if (player == null) {
            return true;
        }
        
        if (player instanceof net.minecraftforge.common.util.FakePlayer) {
            return true;
        }
        
        String className = player.getClass().getName();
        
        if (className.contains("Fake") || className.contains("Carpet") || className.contains("Deployer")) {
            return true;
        }
        
        if (className.startsWith("dev.dubhe.curtain.features.player.fakes")) {
            return true;
        }
        
        return false;
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player tick events fire in both START and END phases, so returning on anything but END
        // runs the body once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (isFakePlayer(event.player)) {
            return;
        }
        if (event.player.m_9236_().f_46443_) {
            return;
        }
        if (event.player instanceof ServerPlayer serverPlayer) {
            if (!LoginStateManager.isLoggedIn(serverPlayer)) {
                // This runs on every tick for a player who is not logged in, so the zeros here and
                // the false values below are re-applied each tick. Whatever changed them since the
                // last tick is undone.
                serverPlayer.m_20334_(0.0, 0.0, 0.0);
                serverPlayer.f_19864_ = true;
                serverPlayer.m_6862_(false);
                serverPlayer.m_6858_(false);
                serverPlayer.m_20260_(false);
                
                // 确保玩家保持生存模式
                if (serverPlayer.f_8941_.m_9290_() != net.minecraft.world.level.GameType.SURVIVAL) {
                    serverPlayer.m_143403_(net.minecraft.world.level.GameType.SURVIVAL);
                }
            }
        }
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        net.minecraft.world.entity.player.Player player = event.getPlayer();
        if (isFakePlayer(player)) return;
        if (player instanceof ServerPlayer serverPlayer) {
            if (!LoginStateManager.isLoggedIn(serverPlayer)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Only a fake player returns early here; a non-player entity falls through but never
        // matches the ServerPlayer check below.
        if (event.getEntity() instanceof net.minecraft.world.entity.player.Player player && isFakePlayer(player)) return;
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            if (!LoginStateManager.isLoggedIn(serverPlayer)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onAttack(LivingAttackEvent event) {
        if (event.getEntity() instanceof ServerPlayer target) {
            // 先检查是否是假人
            if (isFakePlayer(target)) {
                return; // 假人不处理
            }
            if (!LoginStateManager.isLoggedIn(target)) {
                // When the target is not logged in, the attack still proceeds if the source's
                // attacker is a player that counts as fake. Any other source is cancelled,
                // including a non-player attacker or no attacker at all.
                if (event.getSource().m_7639_() instanceof net.minecraft.world.entity.player.Player attacker && isFakePlayer(attacker)) {
                    return; // 允许假人攻击
                }
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onInteract(PlayerInteractEvent event) {
        net.minecraft.world.entity.player.Player player = event.getEntity();
        // 检查是否是假人
        if (isFakePlayer(player)) {
            return; // 不取消假人的事件
        }
        if (player instanceof ServerPlayer serverPlayer) {
            if (!LoginStateManager.isLoggedIn(serverPlayer)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent event) {
        // This cancels damage that reaches this stage at all, with no exception for fake
        // attackers, unlike onAttack.
        if (event.getEntity() instanceof ServerPlayer player) {
            // 先检查是否是假人，假人直接返回
            if (isFakePlayer(player)) {
                return;
            }
            if (!LoginStateManager.isLoggedIn(player)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onExplosionDetonate(ExplosionEvent.Detonate event) {
        // The scan covers the entities keyed in the map the explosion returns; one non-fake player
        // who is not logged in is enough to make it true.
        boolean hasUnloggedPlayer = event.getExplosion().m_46078_().keySet().stream()
            .anyMatch(entity -> {
                if (entity instanceof ServerPlayer player) {
                    if (isFakePlayer(player)) return false;
                    return !LoginStateManager.isLoggedIn(player);
                }
                return false;
            });
        if (hasUnloggedPlayer) {
            // Clearing both lists removes the detonation's block and entity effects for everyone
            // nearby, not only for the player who is not logged in.
            event.getAffectedBlocks().clear();
            event.getAffectedEntities().clear();
        }
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            if (isFakePlayer(serverPlayer)) return;
            // Fake players never get a timeout started, since they return on the line above.
            LoginStateManager.startTimeout(serverPlayer);
        }
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // There is no fake check here, so removal also runs for players that the login handler
            // skipped.
            LoginStateManager.removePlayer(serverPlayer);
        }
    }

    @SubscribeEvent
    public void onCommand(CommandEvent event) {
        // A source with no entity matches neither instanceof check, so commands from such a source
        // pass through unchecked.
        if (event.getParseResults().getContext().getSource().m_81373_() instanceof net.minecraft.world.entity.player.Player player && isFakePlayer(player)) return;

        if (event.getParseResults().getContext().getSource().m_81373_() instanceof ServerPlayer serverPlayer) {
            if (!LoginStateManager.isLoggedIn(serverPlayer)) {
                // An empty node list leaves the name empty, which matches neither allowed name, so
                // the command is cancelled.
                String commandName = "";
                if (!event.getParseResults().getContext().getNodes().isEmpty()) {
                    commandName = event.getParseResults().getContext().getNodes().get(0).getNode().getName();
                }
                
                // Only the root node's name is compared, e.g. "login abc" parses to a first node
                // named login and is let through.
                if ("register".equals(commandName) || "login".equals(commandName)) {
                    return;
                }
                
                event.setCanceled(true);
                serverPlayer.m_213846_(Component.m_237113_("§c请先登录后再使用命令！"));
            }
        }
    }
}
