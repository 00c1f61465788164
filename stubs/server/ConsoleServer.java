// Stand-in for the Forge server: loads LoginMod as Forge does, then turns each console line (see README) into the
// joins, commands, ticks and world actions whose events the mod handles. A real Forge server replaces it.
package server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.yourname.loginmod.LoginMod;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ConsoleServer {
    private final Level level = new Level(false);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final Map<String, ServerPlayer> players = new LinkedHashMap<>();

    public ConsoleServer() {
        new LoginMod(new FMLJavaModLoadingContext());
        // Commands are registered only once here, while Forge posts this event again each time the
        // server reloads its data and builds a new command tree.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            server.handle(line.trim());
        }
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
    }

    /** One console line; the mod's timeout thread kicks players under the same lock. */
    public synchronized void handle(String line) {
        String[] words = line.split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> join(new ServerPlayer(level, words[1], connection(words[1])));
                case "fake" -> join(new FakePlayer(level, words[1], connection(words[1])));
                case "tick" -> tick(Integer.parseInt(words[1]));
                case "status" -> status(player(words[1]));
                case "hurt" -> hurt(player(words[1]), new DamageSource(null));
                case "boom" -> boom(words);
                case "leave" -> leave(player(words[1]), line);
                default -> act(player(words[0]), words, line);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("? " + line + ": " + e.getMessage());
        }
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = players.get(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    /** A connection whose disconnect (the mod's kick) prints the reason and lets the player leave. */
    private ServerGamePacketListenerImpl connection(String name) {
        return new ServerGamePacketListenerImpl(reason -> handle("leave " + name + " " + reason.getString()));
    }

    private void join(ServerPlayer player) {
        String name = player.m_7755_().getString();
        // A second join under a name already online is refused in this stub, whereas a real server
        // lets the new login in and disconnects the player already online under that name.
        if (players.putIfAbsent(name, player) != null) throw new IllegalArgumentException(name + " is online already");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void leave(ServerPlayer player, String line) {
        players.remove(player.m_7755_().getString());
        System.out.println(line);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            for (ServerPlayer player : new ArrayList<>(players.values())) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                player.f_19797_++;
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
        }
    }

    private void act(ServerPlayer player, String[] words, String line) {
        if (words[1].startsWith("/")) {
            command(player, line.substring(line.indexOf('/') + 1));
            return;
        }
        switch (words[1]) {
            case "move" -> {
                player.m_20334_(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                // Every move sets jumping, sprinting and sneaking all at once, where a real client
                // reports each of these states on its own.
                player.m_6862_(true);
                player.m_6858_(true);
                player.m_20260_(true);
            }
            case "gamemode" -> player.m_143403_(GameType.valueOf(words[2].toUpperCase()));
            case "break" -> report(line, new BlockEvent.BreakEvent(player));
            case "place" -> report(line, new BlockEvent.EntityPlaceEvent(player));
            case "use" -> report(line, new PlayerInteractEvent(player));
            case "attack" -> hurt(player(words[2]), new DamageSource(player));
            default -> throw new IllegalArgumentException("no such action");
        }
    }

    private void command(ServerPlayer player, String text) {
        ParseResults<CommandSourceStack> parse = dispatcher.parse(text, new CommandSourceStack(player));
        if (MinecraftForge.EVENT_BUS.post(new CommandEvent(parse))) {
            System.out.println("/" + text + ": cancelled");
            return;
        }
        try {
            dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            System.out.println(e.getMessage() + ": /" + text);
        }
    }

    private static void report(String what, Event event) {
        System.out.println(what + (MinecraftForge.EVENT_BUS.post(event) ? ": cancelled" : ": went through"));
    }

    private static void hurt(ServerPlayer target, DamageSource source) {
        boolean spared = MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(target, source))
                || MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(target));
        System.out.println(target.m_7755_().getString() + (spared ? " was not hurt" : " was hurt"));
    }

    /** An explosion that hits the named players and would break the 27 blocks around it. */
    private void boom(String[] words) {
        Map<Player, Double> hit = new LinkedHashMap<>();
        for (int i = 1; i < words.length; i++) hit.put(player(words[i]), 1.0);
        List<String> blocks = new ArrayList<>();
        // Blocks are text offsets from -1 to 1 on each axis rather than block positions, and
        // whatever stays in the list after the event is only counted, never broken as a real
        // explosion would do.
        for (int i = 0; i < 27; i++) blocks.add((i / 9 - 1) + " " + (i / 3 % 3 - 1) + " " + (i % 3 - 1));
        ExplosionEvent.Detonate event = new ExplosionEvent.Detonate(new Explosion(hit), blocks, new ArrayList<>(hit.keySet()));
        MinecraftForge.EVENT_BUS.post(event);
        System.out.println("the explosion affects " + event.getAffectedBlocks().size() + " blocks and "
                + event.getAffectedEntities().size() + " entities");
    }

    private static void status(ServerPlayer player) {
        System.out.printf("%s motion (%s, %s, %s) jumping=%s sprinting=%s sneaking=%s gamemode=%s%n",
                player.m_7755_().getString(), player.motion[0], player.motion[1], player.motion[2],
                player.jumping, player.sprinting, player.sneaking, player.f_8941_.m_9290_());
    }
}
