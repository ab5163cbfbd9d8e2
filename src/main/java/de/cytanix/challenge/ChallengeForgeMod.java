/*
 * Connects Forge server events and a gamemaster-only /Challenge command tree to one
 * ChallengeManager that exists only between server start and server stop. The static manager field
 * is shared by the instance event handlers and the static command lambdas. Each handler and
 * command checks it for null first, so events or commands that arrive before start or after
 * stopping do nothing. Commands get the manager through a helper that reports the failure to the
 * sender. They return 1 on success and 0 when the manager is missing or rejects the request.
 */
package de.cytanix.challenge;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.logging.LogUtils;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Forge entrypoint. Owns a single {@link ChallengeManager} for the server's lifetime and
 * forwards Forge lifecycle, tick, login/logout, respawn, death, pickup and command events to it.
 */
@Mod(ChallengeForgeMod.MOD_ID)
public final class ChallengeForgeMod {

    public static final String MOD_ID = "challenge";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Static so that the static command lambdas and the instance event handlers share the same
     * reference; it is null before ServerStartedEvent and after ServerStoppingEvent.
     */
    private static ChallengeManager manager;

    public ChallengeForgeMod() {
        // Registering the instance, not the class, is what lets the non-static @SubscribeEvent
        // methods below receive events; without it none of them run.
        MinecraftForge.EVENT_BUS.register(this);
        LOGGER.info("Challenge (Forge) initialized.");
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        // A fresh manager is built for each server start, so it is always bound to the current
        // MinecraftServer rather than one from an earlier start.
        manager = new ChallengeManager(event.getServer());
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // Clearing the reference makes every handler and command below treat the challenge as
        // unavailable until the next server start.
        manager = null;
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both START and END phases; filtering on END calls tick() once
        // per server tick, about 20 times a second at the normal tick rate.
        if (event.phase == TickEvent.Phase.END && manager != null) {
            manager.tick();
        }
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern match both narrows the type and skips any logged-in entity that is not a
        // ServerPlayer.
        if (manager != null && event.getEntity() instanceof ServerPlayer player) {
            manager.onPlayerJoin(player);
        }
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (manager != null && event.getEntity() instanceof ServerPlayer player) {
            manager.onPlayerLeave(player);
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (manager != null && event.getEntity() instanceof ServerPlayer player) {
            manager.onPlayerRespawn(player);
        }
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        // LivingDeathEvent fires for every living entity, so this check forwards only player
        // deaths.
        if (manager != null && event.getEntity() instanceof ServerPlayer player) {
            manager.onPlayerDeath(player);
        }
    }

    @SubscribeEvent
    public void onItemPickup(EntityItemPickupEvent event) {
        if (manager == null) return;
        // Cancelling the event stops the pickup and leaves the item entity in the world; the block
        // is looked up by the player's UUID.
        if (event.getEntity() instanceof ServerPlayer player && manager.isPickupBlocked(player.getUUID())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        registerCommands(event.getDispatcher());
    }

    // ------------------------------------------------------------------
    // /Challenge commands
    // ------------------------------------------------------------------

    private static ChallengeManager manager(CommandSourceStack source) {
        // The failure message is sent here, but null is still returned, so each caller must check
        // the result and return 0 itself.
        if (manager == null) {
            source.sendFailure(Component.literal("Challenge manager is not ready yet."));
        }
        return manager;
    }

    private static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Brigadier matches literals case-sensitively, so the root must be typed as "Challenge"
        // with a capital C.
        dispatcher.register(buildRootCommand("Challenge"));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> buildRootCommand(String rootName) {
        // Every subcommand below inherits this requirement, so sources below gamemaster permission
        // level cannot see or run any of them.
        return Commands.literal(rootName)
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))

                // /Challenge start
                .then(Commands.literal("start").executes(ctx -> {
                    ChallengeManager m = manager(ctx.getSource());
                    if (m == null) return 0;
                    // A false result from startChallenge means a challenge is already running;
                    // returning 0 tells Brigadier the command failed.
                    if (!m.startChallenge()) {
                        ctx.getSource().sendFailure(Component.literal("Challenge is already running."));
                        return 0;
                    }
                    // The supplier builds the message lazily, and the true flag also broadcasts
                    // the success to other operators.
                    ctx.getSource().sendSuccess(() -> Component.literal("Challenge started."), true);
                    return 1;
                }))

                // /Challenge stop
                .then(Commands.literal("stop").executes(ctx -> {
                    ChallengeManager m = manager(ctx.getSource());
                    if (m == null) return 0;
                    if (!m.stopChallenge()) {
                        ctx.getSource().sendFailure(Component.literal("Challenge is already stopped."));
                        return 0;
                    }
                    ctx.getSource().sendSuccess(() -> Component.literal("Challenge stopped."), true);
                    return 1;
                }))

                // /Challenge countdown ...
                .then(Commands.literal("countdown")
                        // /Challenge countdown survive set <minuten>
                        .then(Commands.literal("survive")
                                .then(Commands.literal("set")
                                        .then(Commands.argument("minuten", IntegerArgumentType.integer(1))
                                                .executes(ctx -> {
                                                    ChallengeManager m = manager(ctx.getSource());
                                                    if (m == null) return 0;
                                                    // The integer(1) bound rejects values under 1 during
                                                    // parsing, so this lambda only ever sees minutes of
                                                    // 1 or more; "set 0" fails before reaching it.
                                                    int minutes = IntegerArgumentType.getInteger(ctx, "minuten");
                                                    m.setConfiguredMinutes(minutes);
                                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                                            "Survive countdown set to " + minutes + " min."), true);
                                                    return 1;
                                                })))
                                // /Challenge countdown survive start
                                .then(Commands.literal("start").executes(ctx -> {
                                    ChallengeManager m = manager(ctx.getSource());
                                    if (m == null) return 0;
                                    // A false result from startSurviveCountdown means the
                                    // countdown is already running, so it is reported and the
                                    // command returns 0.
                                    if (!m.startSurviveCountdown()) {
                                        ctx.getSource().sendFailure(Component.literal(
                                                "Survive countdown is already running."));
                                        return 0;
                                    }
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            "Survive countdown started."), true);
                                    return 1;
                                }))
                                // /Challenge countdown survive stop
                                .then(Commands.literal("stop").executes(ctx -> {
                                    ChallengeManager m = manager(ctx.getSource());
                                    if (m == null) return 0;
                                    // A false result from stopSurviveCountdown means the countdown
                                    // is already stopped, so it is reported and the command
                                    // returns 0.
                                    if (!m.stopSurviveCountdown()) {
                                        ctx.getSource().sendFailure(Component.literal(
                                                "Survive countdown is already stopped."));
                                        return 0;
                                    }
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            "Survive countdown stopped."), true);
                                    return 1;
                                }))));
    }
}
