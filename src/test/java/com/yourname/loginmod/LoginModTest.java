/*
 * Tests the login mod end to end through a console server built once for the whole class. Each
 * test joins players by name, sends console lines and chat commands through server.handle, then
 * checks the messages each player was sent, its movement and game-mode state, and whether events
 * posted on the Forge bus come back cancelled. Every test shares the one server and the one
 * players.json, so each test uses its own player names. @Order(1) makes the timeout test run
 * first, because the other tests carry no @Order.
 */
package com.yourname.loginmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.Event;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.mindrot.jbcrypt.BCrypt;

import server.ConsoleServer;

/** Drives the mod through the console server, loaded once, with config/ under target/. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LoginModTest {
    /**
     * Relative to the working directory. It holds a JSON object that maps each account's UUID
     * string to its bcrypt hash.
     */
    static final Path DATA_FILE = Path.of("config/loginmod/players.json");
    static ConsoleServer server;

    /** A bot of another mod, known by its class name. */
    static class CarpetBot extends ServerPlayer {
        /**
         * This is a ServerPlayer but not a FakePlayer, so the exemption test covers a bot that the
         * FakePlayer type does not catch. Its disconnect callback does nothing.
         */
        CarpetBot(String name) {
            super(new Level(false), name, new ServerGamePacketListenerImpl(reason -> { }));
        }
    }

    @BeforeAll
    static void startServer() throws Exception {
        // The parent folders must exist before the file can be written.
        Files.createDirectories(DATA_FILE.getParent());
        // an account saved before the server starts: Saved, password saved-pass
        Files.writeString(DATA_FILE, "{\"" + new ServerPlayer(null, "Saved", null).m_20148_() + "\": \""
                + BCrypt.hashpw("saved-pass", BCrypt.gensalt()) + "\"}");
        // The server is built only after the file is written, so accountsLoadFromTheSavedFile
        // finds the Saved account already loaded.
        server = new ConsoleServer();
    }

    /**
     * Looks up the player that the console's join line created. A later join of the same name
     * gives the object that the map then holds.
     */
    static ServerPlayer join(String name) {
        server.handle("join " + name);
        return server.players.get(name);
    }

    /**
     * Throws IndexOutOfBoundsException if the player has no messages yet, because the index is
     * then -1.
     */
    static String last(ServerPlayer player) {
        return player.messages.get(player.messages.size() - 1);
    }

    /**
     * Only the reminder banner contains '═', so replies to /register or /login are not counted.
     */
    static long reminders(ServerPlayer player) {
        return player.messages.stream().filter(message -> message.contains("═")).count();
    }

    /**
     * True when any listener cancelled the event.
     */
    static boolean post(Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    /** Whether breaking, placing, using, attacks, damage and explosions are each stopped for the player. */
    static List<Boolean> stopped(ServerPlayer player) {
        // Both lists are mutable ArrayLists, so a handler can clear them. The explosion hits only
        // this player, with knockback 1.0.
        var boom = new ExplosionEvent.Detonate(new Explosion(Map.of(player, 1.0)),
                new ArrayList<>(List.of("0 0 0")), new ArrayList<>(List.of(player)));
        // Posted first, and its cancel result is ignored: the sixth value instead checks that both
        // lists were emptied.
        post(boom);
        return List.of(post(new BlockEvent.BreakEvent(player)), post(new BlockEvent.EntityPlaceEvent(player)),
                post(new PlayerInteractEvent(player)), post(new LivingAttackEvent(player, new DamageSource(null))),
                post(new LivingDamageEvent(player)), boom.getAffectedBlocks().isEmpty() && boom.getAffectedEntities().isEmpty());
    }

    /**
     * A locked player gives "[0.0, 0.0, 0.0]falsefalsefalseSURVIVAL": motion, jumping, sprinting,
     * sneaking and game mode.
     */
    static String state(ServerPlayer player) {
        return Arrays.toString(player.motion) + player.jumping + player.sprinting + player.sneaking
                + player.f_8941_.m_9290_();
    }

    @Test
    void registerSavesABcryptHashAndLogsIn() throws Exception {
        ServerPlayer player = join("Reg");
        // The mismatch is reported even though both passwords are long enough.
        server.handle("Reg /register abcd abce");
        assertEquals("§c两次密码输入不一致！", last(player));
        // "abc" has 3 characters, under the minimum of 4.
        server.handle("Reg /register abc abc");
        assertEquals("§c密码长度至少4位！", last(player));
        server.handle("Reg /register abcd abcd");
        assertEquals("§a注册成功，已自动登录！", last(player));
        // The hash is read from disk, so registering must have saved the file already.
        String hash = JsonParser.parseString(Files.readString(DATA_FILE)).getAsJsonObject()
                .get(player.m_20148_().toString()).getAsString();
        assertTrue(BCrypt.checkpw("abcd", hash));
        // Registering again with the same name is refused.
        server.handle("Reg /register abcd abcd");
        assertEquals("§c该账号已注册！请使用 /login", last(player));
    }

    @Test
    void loginNeedsAnAccountAndItsPassword() {
        ServerPlayer stranger = join("Stranger");
        server.handle("Stranger /login abcd");
        assertEquals("§c该账号未注册！请使用 /register", last(stranger));
        // Registering, leaving and joining again means the following logins happen on a new join.
        join("Back");
        server.handle("Back /register abcd abcd");
        server.handle("leave Back");
        ServerPlayer back = join("Back");
        server.handle("Back /login abce");
        assertEquals("§c密码错误！", last(back));
        server.handle("Back /login abcd");
        assertEquals("§a登录成功！", last(back));
        server.handle("Back /login abcd");
        assertEquals("§e你已登录！", last(back));
    }

    @Test
    void accountsLoadFromTheSavedFile() {
        ServerPlayer saved = join("Saved");
        server.handle("Saved /login saved-pass");
        assertEquals("§a登录成功！", last(saved));
    }

    @Test
    void unloggedPlayersAreRemindedEvery300Ticks() {
        // Tick 1 sends the first reminder. Ticks 2–300 send none, and tick 301 sends the second,
        // so reminders come 300 ticks apart.
        ServerPlayer player = join("Newbie");
        server.handle("tick 1");
        assertTrue(last(player).contains("/register 密码 确认密码"));
        server.handle("tick 299");
        assertEquals(1, reminders(player));
        server.handle("tick 1");
        assertEquals(2, reminders(player));
        server.handle("Newbie /register abcd abcd");
        server.handle("leave Newbie");
        // The count at the end expects 1, not 3, so this player's message list starts empty.
        player = join("Newbie");
        server.handle("tick 1");
        // Once the account exists, the reminder asks for /login instead of /register.
        assertTrue(last(player).contains("/login 密码"), "a rejoin starts the ticks again");
        server.handle("Newbie /login abcd");
        // After the login, 300 more ticks add no reminder.
        server.handle("tick 300");
        assertEquals(1, reminders(player));
    }

    @Test
    void unloggedPlayersAreLockedDownUntilLogin() {
        ServerPlayer player = join("Locked");
        // The console moves the player and changes its mode; after the tick, neither change has
        // held.
        server.handle("Locked move 1 2 3");
        server.handle("Locked gamemode creative");
        server.handle("tick 1");
        assertEquals("[0.0, 0.0, 0.0]falsefalsefalseSURVIVAL", state(player));
        // Set when the reset motion is marked to be sent to the client.
        assertTrue(player.f_19864_);
        assertEquals(List.of(true, true, true, true, true, true), stopped(player));
        server.handle("Locked /gamemode creative");
        assertEquals("§c请先登录后再使用命令！", last(player));
        // /login is not blocked like other commands; it fails only because no account exists yet.
        server.handle("Locked /login abcd");
        assertEquals("§c该账号未注册！请使用 /register", last(player));

        server.handle("Locked /register abcd abcd");
        server.handle("Locked move 1 2 3");
        server.handle("Locked gamemode creative");
        server.handle("tick 1");
        // The last message stays the registration reply, so this command was not blocked once the
        // player was logged in.
        server.handle("Locked /gamemode creative");
        assertEquals("§a注册成功，已自动登录！", last(player));
        assertEquals("[1.0, 2.0, 3.0]truetruetrueCREATIVE", state(player));
        assertEquals(List.of(false, false, false, false, false, false), stopped(player));
    }

    @Test
    @Order(1)
    void unloggedPlayersAreKickedAfterThreeMinutesUnlessTheServerStops() throws Exception {
        // Early joins before the stopping event; every later player joins after it.
        ServerPlayer early = join("Early");
        post(new ServerStoppingEvent()); // ends Early's timeout; the joins after it start new ones
        ServerPlayer quick = join("Quick");
        server.handle("Quick /register abcd abcd");
        ServerPlayer gone = join("Gone");
        server.handle("leave Gone");
        // A fake player is not expected to be kicked.
        server.handle("fake TimeBot");
        ServerPlayer slow = join("Slow");
        // 181 seconds is just over the three-minute limit.
        Thread.sleep(181_000);
        assertEquals("§c登录超时，请重新连接", slow.f_8906_.disconnectReason.getString());
        // The kick also takes Slow out of the server's player map.
        assertFalse(server.players.containsKey("Slow"));
        assertNull(quick.f_8906_.disconnectReason);
        assertNull(gone.f_8906_.disconnectReason);
        assertNull(early.f_8906_.disconnectReason);
        assertNull(server.players.get("TimeBot").f_8906_.disconnectReason);
    }

    @Test
    void fakePlayersAreExempt() {
        // One bot comes from the console's fake line. The other is added by hand and its login
        // event is posted directly.
        server.handle("fake Bot");
        ServerPlayer carpet = new CarpetBot("Carpet");
        server.players.put("Carpet", carpet);
        post(new PlayerEvent.PlayerLoggedInEvent(carpet));
        for (String name : List.of("Bot", "Carpet")) {
            server.handle(name + " move 1 2 3");
            server.handle(name + " gamemode creative");
            server.handle("tick 1");
            server.handle(name + " /gamemode creative");
            ServerPlayer bot = server.players.get(name);
            // No reminders and no blocked-command message at all.
            assertEquals(List.of(), bot.messages);
            assertEquals("[1.0, 2.0, 3.0]truetruetrueCREATIVE", state(bot));
            assertEquals(List.of(false, false, false, false, false, false), stopped(bot));
        }
        // Target has just joined and is not logged in; the attack comes from the Carpet bot and is
        // expected to go through.
        assertFalse(post(new LivingAttackEvent(join("Target"), new DamageSource(carpet))), "bots may attack");
    }
}
