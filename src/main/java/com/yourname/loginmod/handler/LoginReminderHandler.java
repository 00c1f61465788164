/*
 * Reminds each real player who is not logged in to log in or register, at the end of a player tick
 * and at most once every 300 ticks. The message depends on whether storage holds a record for the
 * player's UUID. Reminder ticks per player live in a static map. The map entry is cleared once the
 * player is logged in or is seen as fake, so the next miss sends a reminder at once.
 */
package com.yourname.loginmod.handler;

import com.yourname.loginmod.storage.PlayerDataStorage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class LoginReminderHandler {
    /**
     * Maps a player's UUID to the f_19797_ value at their last reminder. A missing entry means a
     * reminder is sent on the next checked tick.
     */
    private static final Map<UUID, Integer> lastRemindTick = new ConcurrentHashMap<>();
    private static final int REMIND_INTERVAL = 300;

    // Treats Forge fake players and bot players from other mods (matched by class name) as fake
    private boolean isFakePlayer(Player player) {
        if (player == null) return true;
        if (player instanceof FakePlayer) return true;
        String className = player.getClass().getName();
        // The name test is a substring match, so any player class whose fully qualified name
        // contains one of these words counts as fake.
        if (className.contains("Fake") || className.contains("Carpet") || className.contains("Deployer")) return true;
        if (className.startsWith("dev.dubhe.curtain.features.player.fakes")) return true;
        return false;
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in both START and END phases. Keeping only END gives one check per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;

        ServerPlayer player = (ServerPlayer) event.player;
        UUID uuid = player.m_20148_();

        if (isFakePlayer(player)) {
            lastRemindTick.remove(uuid);
            return;
        }

        if (LoginStateManager.isLoggedIn(player)) {
            lastRemindTick.remove(uuid);
            return;
        }

        int currentTick = event.player.f_19797_;
        Integer lastTick = lastRemindTick.get(uuid);
        // A lower tick count than stored means the player rejoined, so remind again
        if (lastTick != null && currentTick >= lastTick && (currentTick - lastTick) < REMIND_INTERVAL) return;
        // This is stored before the message is built, so the next reminder is timed from this one.
        lastRemindTick.put(uuid, currentTick);

        boolean isRegistered = PlayerDataStorage.hasPlayer(uuid);
        String message;
        if (isRegistered) {
            message = ChatFormatting.YELLOW + "═══════════════════════════════════\n" +
                    ChatFormatting.GOLD + "请使用 " + ChatFormatting.WHITE + "/login 密码" + ChatFormatting.GOLD + " 登录\n" +
                    ChatFormatting.GRAY + "（密码在注册时设置，请妥善保管，密码区分大小写）\n" +
                    ChatFormatting.RED + "未登录状态：无法移动、放置、交互\n" +
                    ChatFormatting.RED + "3分钟内未登录将被踢出服务器\n" +
                    ChatFormatting.GRAY + "忘记密码请联系服主\n" +
                    ChatFormatting.YELLOW + "═══════════════════════════════════";
        } else {
            message = ChatFormatting.YELLOW + "═══════════════════════════════════\n" +
                    ChatFormatting.GREEN + "首次进入请使用 " + ChatFormatting.WHITE + "/register 密码 确认密码" + ChatFormatting.GREEN + " 注册\n" +
                    ChatFormatting.GRAY + "（密码长度至少4位，密码区分大小写，请牢记）\n" +
                    ChatFormatting.RED + "未注册状态：无法移动、放置、交互\n" +
                    ChatFormatting.RED + "3分钟内未注册将被踢出服务器\n" +
                    ChatFormatting.GRAY + "忘记密码请联系服主\n" +
                    ChatFormatting.YELLOW + "═══════════════════════════════════";
        }
        player.m_213846_(Component.m_237113_(message));
    }
}
