// The example: a console that does the host's part (a Minecraft server with one client), on Fabric or, with "forge",
// on Forge. Its input lines are listed in the README; it prints what the players see and hear.
package example;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.cytanix.challenge.ChallengeForgeMod;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.Knot;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.Event;

public final class ServerConsole implements Consumer<String>, AutoCloseable {
    private final boolean forge;
    private final MinecraftServer server = new MinecraftServer();
    private final List<class_3222> players = server.method_3760().method_14571();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<String, String> shown = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        boolean forge = args.length > 0 && args[0].equals("forge");
        Object console = forge ? new ServerConsole(true) : Knot.launch().loadClass(ServerConsole.class.getName()).getConstructor(boolean.class).newInstance(false);
        new BufferedReader(new InputStreamReader(System.in)).lines().forEach((Consumer<String>) console);
        ((AutoCloseable) console).close();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ServerConsole(boolean forge) {
        this.forge = forge;
        if (forge) {
            new ChallengeForgeMod(); // as Forge constructs the @Mod class
        }
        // Fabric passes a registry access and an environment to this callback; this console passes
        // null for both.
        fire(new RegisterCommandsEvent(dispatcher), () -> CommandRegistrationCallback.EVENT.invoker().register((CommandDispatcher) dispatcher, null, null));
        fire(new ServerStartedEvent(server), () -> ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server));
    }

    /** Posts the Forge event, or fires the Fabric one: returns whether the Forge event was cancelled. */
    private boolean fire(Event forgeEvent, Runnable fabricEvent) {
        if (forge) {
            return MinecraftForge.EVENT_BUS.post(forgeEvent);
        }
        fabricEvent.run();
        return false;
    }

    @Override
    public void accept(String line) {
        String[] words = line.trim().split(" +", 3);
        try {
            class_3222 player = players.stream().filter(p -> words.length > 1 && p.name.equals(words[1])).findFirst().orElse(null);
            switch (words[0]) {
                case "join" -> join(words[1]);
                case "leave" -> {
                    fire(new PlayerEvent.PlayerLoggedOutEvent(player), () -> ServerPlayerEvents.LEAVE.invoker().onLeave(player));
                    players.remove(player);
                    System.out.println(player.name + " left the game");
                }
                case "die" -> {
                    System.out.println(player.name + " died");
                    // Fabric's AFTER_DEATH receives a DamageSource; this console passes the string
                    // "generic".
                    fire(new LivingDeathEvent(player), () -> ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(player, "generic"));
                }
                case "respawn" -> respawn(player);
                case "tick" -> tick(Integer.parseInt(words[1]));
                case "give" -> give(player, words[2].split(" "));
                case "pickup" -> {
                    for (class_1542 item : new ArrayList<>(server.world.items)) {
                        if (!fire(new EntityItemPickupEvent(player), () -> { })) {
                            item.method_5694(player);
                        }
                    }
                }
                case "inv" -> System.out.println(player.name + " inventory: " + IntStream.range(0, 41).filter(slot -> !player.method_31548().method_5438(slot).method_7960())
                        .mapToObj(slot -> slot + ": " + player.method_31548().method_5438(slot)).collect(Collectors.joining(", ")));
                case "as" -> command(new CommandSourceStack(player.name, 0), words[2]);
                default -> command(new CommandSourceStack("Server", 4), line.trim());
            }
        } catch (Exception e) {
            System.out.println("Cannot do \"" + line + "\": " + e);
        }
        show("boss bar", class_3213.ALL.stream().filter(bar -> bar.visible)
                .map(bar -> String.format(Locale.ROOT, "Boss bar \"%s\" %.2f, shown to %s", bar.name, bar.percent, bar.method_14092().stream().map(p -> p.name).toList()))
                .collect(Collectors.joining("\n")), "No boss bar shown");
        if (!forge) {
            class_332 hud = new class_332();
            // The HUD is drawn once per console line with a tick delta of 1, not once per frame as
            // in the client.
            HudRenderCallback.EVENT.invoker().onHudRender(hud, 1.0F);
            show("HUD", String.join("\n", hud.drawn), "HUD draws nothing");
        }
    }

    /** After each line: the boss bar, and what the client's HUD draws, when they changed. */
    private void show(String what, String state, String none) {
        if (!state.equals(shown.getOrDefault(what, ""))) {
            System.out.println(state.isEmpty() ? none : state);
        }
        shown.put(what, state);
    }

    @Override
    public void close() {
        fire(new ServerStoppingEvent(), () -> ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server));
    }

    private void command(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.substring(command.indexOf('/') + 1), source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(class_2561.method_43470(e.getMessage()));
        }
    }

    private void join(String name) {
        ServerPlayer player = new ServerPlayer(name, server.world);
        players.add(player);
        System.out.println(name + " joined the game");
        fire(new PlayerEvent.PlayerLoggedInEvent(player), () -> ServerPlayerEvents.JOIN.invoker().onJoin(player));
    }

    /** As in Minecraft, the respawned player is a new player object for the same player. */
    private void respawn(class_3222 oldPlayer) {
        ServerPlayer player = new ServerPlayer(oldPlayer.name, server.world);
        players.set(players.indexOf(oldPlayer), player);
        System.out.println(player.name + " respawned");
        fire(new PlayerEvent.PlayerRespawnEvent(player), () -> ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(oldPlayer, player, false));
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Items tick before the Forge START event here, while a real server ticks its worlds
            // between the START and END tick events.
            server.world.items.forEach(class_1542::method_5773);
            if (forge) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            }
            // On Fabric only END_SERVER_TICK fires; START_SERVER_TICK, which a real Fabric server
            // also fires, never does.
            fire(new TickEvent.ServerTickEvent(TickEvent.Phase.END), () -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server));
        }
    }

    /** As /give does: what does not fit into the inventory is dropped, for pickup at once. */
    private static void give(class_3222 player, String[] itemAndCount) throws ReflectiveOperationException {
        class_1799 stack = null;
        for (var field : class_1802.class.getFields()) {
            if (((class_1792) field.get(null)).id().equalsIgnoreCase(itemAndCount[0])) {
                stack = new class_1799((class_1792) field.get(null), Integer.parseInt(itemAndCount[1]));
            }
        }
        if (!player.method_7270(stack)) {
            player.method_7329(stack, false, false).method_6982(0);
        }
    }
}
