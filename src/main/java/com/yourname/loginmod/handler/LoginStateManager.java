/*
 * Keeps per-UUID login state in static concurrent maps that the commands and handlers share: a
 * logged-in flag, a pending timeout kick and the time of the last "not logged in" log line.
 * setLoggedIn and removePlayer both cancel the pending kick. startTimeout schedules a kick three
 * minutes out on a thread pool. shutdown stops that pool, and startTimeout replaces the pool if it
 * finds it shut down.
 */
package com.yourname.loginmod.handler;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.FakePlayer;

public class LoginStateManager {
    /**
     * Only true is ever stored. Being logged out is shown by a missing entry, so a missing key
     * reads as not logged in.
     */
    private static final Map<UUID, Boolean> loggedInMap = new ConcurrentHashMap<>();
    private static final Map<UUID, ScheduledFuture<?>> timeoutTasks = new ConcurrentHashMap<>();
    private static ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(4);
    /**
     * Throttles the console line that isLoggedIn prints, which matters because the reminder
     * handler calls isLoggedIn on every tick.
     */
    private static final Map<UUID, Long> lastLogTime = new ConcurrentHashMap<>();
    private static final long LOG_INTERVAL_MS = 10000;

    // Treats Forge fake players and bot players from other mods (matched by class name) as fake
    private static boolean isFakePlayer(Player player) {
        if (player == null) return true;
        if (player instanceof FakePlayer) return true;
        String className = player.getClass().getName();
        if (className.contains("Fake") || className.contains("Carpet") || className.contains("Deployer")) return true;
        if (className.startsWith("dev.dubhe.curtain.features.player.fakes")) return true;
        return false;
    }

    public static boolean isLoggedIn(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        boolean logged = loggedInMap.getOrDefault(uuid, false);
        if (logged) {
            lastLogTime.remove(uuid);
            return true;
        }
        if (isFakePlayer(player)) {
            return false;
        }
        long now = System.currentTimeMillis();
        Long last = lastLogTime.get(uuid);
        // Example: with a line logged at 0 ms, a call at 9 999 ms prints nothing. A call at 10 000
        // ms prints and resets the timer.
        if (last == null || (now - last) >= LOG_INTERVAL_MS) {
            System.out.println("[LoginMod] 检查玩家 " + player.m_7755_().getString() + " 登录状态：false");
            lastLogTime.put(uuid, now);
        }
        return false;
    }

    public static void setLoggedIn(ServerPlayer player) {
        loggedInMap.put(player.m_20148_(), true);
        System.out.println("[LoginMod] 玩家 " + player.m_7755_().getString() + " 已登录");
        ScheduledFuture<?> task = timeoutTasks.remove(player.m_20148_());
        if (task != null) task.cancel(false);
        lastLogTime.remove(player.m_20148_());
    }

    public static void startTimeout(ServerPlayer player) {
        if (isFakePlayer(player)) {
            System.out.println("[LoginMod] 假人 " + player.m_7755_().getString() + " 不需要超时计时");
            return;
        }
        // A pool stopped by shutdown is replaced here, because a shut-down executor rejects new
        // tasks.
        if (executor.isShutdown()) executor = new ScheduledThreadPoolExecutor(4);
        ScheduledFuture<?> task = executor.schedule(() -> {
            // The login flag is checked again when the task fires. setLoggedIn normally cancels
            // the task first, but cancel(false) does not stop a run that has already started.
            if (!isLoggedIn(player)) {
                player.f_8906_.m_9942_(Component.m_237113_("§c登录超时，请重新连接"));
                System.out.println("[LoginMod] 玩家 " + player.m_7755_().getString() + " 因超时被踢出");
            }
        }, 3, TimeUnit.MINUTES);
        timeoutTasks.put(player.m_20148_(), task);
        System.out.println("[LoginMod] 为玩家 " + player.m_7755_().getString() + " 启动3分钟超时计时");
    }

    public static void removePlayer(ServerPlayer player) {
        loggedInMap.remove(player.m_20148_());
        ScheduledFuture<?> task = timeoutTasks.remove(player.m_20148_());
        if (task != null) task.cancel(false);
        lastLogTime.remove(player.m_20148_());
        System.out.println("[LoginMod] 玩家 " + player.m_7755_().getString() + " 已清理状态");
    }

    public static void shutdown() {
        // shutdownNow interrupts running tasks and drops queued ones, so any pending kicks are
        // discarded. The wait is capped at five seconds.
        executor.shutdownNow();
        try {
            if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                System.out.println("[LoginMod] 线程池未能在5秒内完全关闭");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so the caller can still see that the thread was
            // interrupted.
            Thread.currentThread().interrupt();
        }
        System.out.println("[LoginMod] 超时定时器线程池已关闭");
    }
}
