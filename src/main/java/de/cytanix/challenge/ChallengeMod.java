/*
 * Connects the challenge mod to the server. It registers the announcement payload type, an
 * operator-gated Challenge command tree, and lifecycle, tick and player event hooks that all
 * forward to one ChallengeManager. The manager sits in a single static field that is created when
 * the server has started and cleared when it stops. Every hook, command and isPickupBlocked
 * therefore checks it for null and does nothing, or fails the command, outside that window.
 * Commands return 1 on success and 0 on failure and report the outcome to the sender.
 */
package de.cytanix.challenge;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import de.cytanix.challenge.network.ChallengeAnnouncementPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ChallengeMod implements ModInitializer {
    public static final String MOD_ID = "challenge";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Shared by the event hooks, the commands and isPickupBlocked; null before SERVER_STARTED
     * fires and again after SERVER_STOPPED.
     */
    private static ChallengeManager manager;

    @Override
    public void onInitialize() {
        // The payload is registered for the server-to-client direction under the same ID the
        // client receiver uses, so the two sides agree on the channel and codec.
        PayloadTypeRegistry.playS2C().register(ChallengeAnnouncementPayload.ID, ChallengeAnnouncementPayload.CODEC);

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> registerCommands(dispatcher));

        // A fresh manager is built on every server start, so nothing held by the previous instance
        // carries over once the field is replaced.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> manager = new ChallengeManager(server));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> manager = null);

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (manager != null) {
                manager.tick();
            }
        });

        ServerPlayerEvents.JOIN.register(player -> {
            if (manager != null) {
                manager.onPlayerJoin(player);
            }
        });

        ServerPlayerEvents.LEAVE.register(player -> {
            if (manager != null) {
                manager.onPlayerLeave(player);
            }
        });

        // Only the new player object is handed on; the old instance and the alive flag are
        // ignored.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            if (manager != null) {
                manager.onPlayerRespawn(newPlayer);
            }
        });

        // Deaths of entities that are not class_3222 never reach the manager.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            if (entity instanceof class_3222 player && manager != null) {
                manager.onPlayerDeath(player);
            }
        });

        LOGGER.info("Challenge initialized.");
    }

    /**
     * Entry point for the pickup mixin, keyed by the player's method_5667 value; with no manager
     * it returns false, so nothing is blocked before start or after stop.
     */
    public static boolean isPickupBlocked(class_3222 player) {
        return manager != null && manager.isPickupBlocked(player.method_5667());
    }

    /**
     * When the manager is absent, this sends the error to the command source and still returns
     * null; each command then returns 0 without further messages.
     */
    private static ChallengeManager manager(class_2168 source) {
        if (manager == null) {
            source.method_9213(class_2561.method_43470("Challenge manager is not ready yet."));
        }
        return manager;
    }

    private static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        // The whole tree is gated by method_9259(2) on the source, so subcommands are unreachable
        // for sources failing that check.
        dispatcher.register(class_2170.method_9247("Challenge")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9247("start")
                .executes(context -> {
                    ChallengeManager manager = manager(context.getSource());
                    if (manager == null) {
                        return 0;
                    }
                    // A false result from startChallenge is reported as the challenge already
                    // running, and the command fails with 0.
                    if (!manager.startChallenge()) {
                        context.getSource().method_9213(class_2561.method_43470("Challenge is already running."));
                        return 0;
                    }
                    context.getSource().method_9226(() -> class_2561.method_43470("Challenge started."), true);
                    return 1;
                }))
            .then(class_2170.method_9247("stop")
                .executes(context -> {
                    ChallengeManager manager = manager(context.getSource());
                    if (manager == null) {
                        return 0;
                    }
                    // As with start, a false result is read as already stopped, and nothing else
                    // changes here.
                    if (!manager.stopChallenge()) {
                        context.getSource().method_9213(class_2561.method_43470("Challenge is already stopped."));
                        return 0;
                    }
                    context.getSource().method_9226(() -> class_2561.method_43470("Challenge stopped."), true);
                    return 1;
                }))
            .then(class_2170.method_9247("countdown")
                .then(class_2170.method_9247("survive")
                    .then(class_2170.method_9247("set")
                        .then(class_2170.method_9244("minuten", IntegerArgumentType.integer(1))
                            .executes(context -> {
                                ChallengeManager manager = manager(context.getSource());
                                if (manager == null) {
                                    return 0;
                                }
                                // The argument is declared with IntegerArgumentType.integer(1), so
                                // values below 1 are rejected before this runs; for example "set
                                // 30" passes 30 to the manager.
                                int minutes = IntegerArgumentType.getInteger(context, "minuten");
                                // This only passes the minutes on; the countdown itself is begun
                                // by the separate start subcommand.
                                manager.setConfiguredMinutes(minutes);
                                context.getSource().method_9226(() -> class_2561.method_43470("Survive countdown set to " + minutes + " min."), true);
                                return 1;
                            })))
                    .then(class_2170.method_9247("start")
                        .executes(context -> {
                            ChallengeManager manager = manager(context.getSource());
                            if (manager == null) {
                                return 0;
                            }
                            // A false result from startSurviveCountdown is reported as the
                            // countdown already running.
                            if (!manager.startSurviveCountdown()) {
                                context.getSource().method_9213(class_2561.method_43470("Survive countdown is already running."));
                                return 0;
                            }
                            context.getSource().method_9226(() -> class_2561.method_43470("Survive countdown started."), true);
                            return 1;
                        }))
                    .then(class_2170.method_9247("stop")
                        .executes(context -> {
                            ChallengeManager manager = manager(context.getSource());
                            if (manager == null) {
                                return 0;
                            }
                            // A false result from stopSurviveCountdown is reported as the
                            // countdown already stopped.
                            if (!manager.stopSurviveCountdown()) {
                                context.getSource().method_9213(class_2561.method_43470("Survive countdown is already stopped."));
                                return 0;
                            }
                            context.getSource().method_9226(() -> class_2561.method_43470("Survive countdown stopped."), true);
                            return 1;
                        })))));
    }
}
