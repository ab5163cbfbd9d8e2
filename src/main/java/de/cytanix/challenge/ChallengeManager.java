/*
 * Runs a timed, server-wide challenge from a per-tick driver. While the challenge runs, one
 * ChallengeEffect is applied to every online player, its per-second actions are pulsed, and it is
 * replaced every 600 ticks by an effect chosen one round ahead. A separate survive countdown runs
 * alongside; when it reaches zero it broadcasts a win and stops both timers. A player death during
 * a running challenge restarts the round and the countdown, and the failure title waits for the
 * next respawn. A boss bar shows the current and next effect with the remaining round time, and
 * the action bar shows the minutes left.
 */
package de.cytanix.challenge;

import de.cytanix.challenge.network.ChallengeAnnouncementPayload;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

public final class ChallengeManager {
    private static final int TICKS_PER_SECOND = 20;
    private static final int EFFECT_DURATION_SECONDS = 30;
    /**
     * 30 * 20 = 600 ticks per round, also reused as the pickup delay for items dropped by
     * INVENTORY_DROP.
     */
    private static final int EFFECT_DURATION_TICKS = EFFECT_DURATION_SECONDS * TICKS_PER_SECOND;
    private static final int DEFAULT_SURVIVE_MINUTES = 60;
    /**
     * Chance that chooseNextEffect tries the pool of effects whose isGoodEffect is false first;
     * the other pool is only tried if the first is empty.
     */
    private static final float BAD_EFFECT_CHANCE = 0.70F;
    /**
     * Cap on recentEffects; rememberEffect trims from the front, so only the last 8 chosen effects
     * are avoided by the first pick attempts.
     */
    private static final int RECENT_EFFECT_MEMORY = 8;
    /**
     * Each distinct non-null status effect that any ChallengeEffect can grant; clearing removes
     * exactly these effect types from a player.
     */
    private static final List<class_6880<class_1291>> CHALLENGE_STATUS_EFFECTS = Arrays.stream(ChallengeEffect.values())
            .map(ChallengeEffect::getStatusEffect)
            .filter(Objects::nonNull)
            .distinct()
            .toList();

    private final MinecraftServer server;
    private final class_3213 bossBar;
    private final class_5819 random;
    /**
     * UUIDs marked by applyInventoryDrop; emptied when an INVENTORY_DROP round ends, and per
     * player on leave. isPickupBlocked exposes it to callers.
     */
    private final Set<UUID> pickupBlockedPlayers = new HashSet<>();
    /**
     * Sliding window of recently chosen effects, oldest at the front, cleared whenever a fresh
     * round starts.
     */
    private final Deque<ChallengeEffect> recentEffects = new ArrayDeque<>();

    private boolean challengeRunning;
    private boolean surviveCountdownRunning;
    private int configuredMinutes = DEFAULT_SURVIVE_MINUTES;
    /**
     * Preloaded so the countdown can start before any setConfiguredMinutes call: 60 * 60 * 20 =
     * 72000 ticks.
     */
    private int surviveTicksRemaining = minutesToTicks(DEFAULT_SURVIVE_MINUTES);
    private int effectTicksRemaining;
    private long tickCounter;
    /**
     * Tick of the last death that restarted a round; -1 matches no tick, because tickCounter is
     * incremented before any use and so is at least 1.
     */
    private long lastFailureTick = -1L;
    /**
     * Set by a restarting death and consumed by the next respawn, so the failure title is
     * broadcast once, after respawn rather than at death.
     */
    private boolean pendingFailAnnouncementAfterRespawn;

    private ChallengeEffect currentEffect;
    private ChallengeEffect nextEffect;
    /**
     * Written by applyEffectToAll and passed as the exclusion when a round restarts, so the new
     * round does not open with the effect that was just active.
     */
    private ChallengeEffect lastAppliedEffect;

    public ChallengeManager(MinecraftServer server) {
        this.server = server;
        this.random = class_5819.method_43047();
        this.bossBar = new class_3213(
                class_2561.method_43470("Challenge"),
                class_1259.class_1260.field_5784,
                class_1259.class_1261.field_5795
        );
        // Hidden until startFreshRound makes it visible for a running challenge.
        this.bossBar.method_14091(false);
    }

    /**
     * Returns false if the challenge is already running. Starting also starts the survive
     * countdown and resets it to the configured minutes.
     */
    public boolean startChallenge() {
        if (challengeRunning) {
            return false;
        }

        challengeRunning = true;
        surviveCountdownRunning = true;
        startFreshRound(true);
        return true;
    }

    /**
     * Returns false only when neither the challenge nor the countdown runs. Status effects are
     * cleared while currentEffect still names the ending effect, so pickup blocks from
     * INVENTORY_DROP are released too.
     */
    public boolean stopChallenge() {
        if (!challengeRunning && !surviveCountdownRunning) {
            return false;
        }

        challengeRunning = false;
        surviveCountdownRunning = false;
        clearActiveRoundEffects();
        currentEffect = null;
        nextEffect = null;
        effectTicksRemaining = 0;
        pendingFailAnnouncementAfterRespawn = false;
        recentEffects.clear();

        bossBar.method_14091(false);
        bossBar.method_14094();
        clearActionBar();
        return true;
    }

    /**
     * The pulse runs before the decrement. With 600 ticks remaining it pulses at 600, 580, …, 20,
     * which is 30 pulses. At 1 it decrements to 0 and switches rounds within the same tick.
     */
    public void tick() {
        tickCounter++;

        if (challengeRunning) {
            runCurrentEffectTick();

            effectTicksRemaining--;
            if (effectTicksRemaining <= 0) {
                switchToNextEffect();
            }
            updateBossBar();
        }

        if (surviveCountdownRunning) {
            // The countdown is independent of the challenge flag, so it can run alone after
            // startSurviveCountdown.
            surviveTicksRemaining--;
            if (surviveTicksRemaining <= 0) {
                surviveTicksRemaining = 0;
                broadcastRoundTitle(
                        class_2561.method_43470("You won the Challenge!!!!"),
                        class_124.field_1060,
                        class_3417.field_14709
                );
                // stopChallenge stops both timers; the early return skips the once-per-second
                // refresh for state that has just been torn down.
                stopChallenge();
                return;
            }
        }

        // Every 20 ticks, boss bar membership is re-synced and the action bar text is refreshed.
        if (tickCounter % TICKS_PER_SECOND == 0L) {
            if (challengeRunning) {
                syncBossBarPlayers();
            }
            if (surviveCountdownRunning) {
                updateActionBar();
            }
        }
    }

    /**
     * A joiner first loses any leftover challenge status effects. The joiner then gets the current
     * effect for only the remaining ticks, not a full 600. For non-status effects this runs the
     * effect's one-shot action, such as an item gift, immediately for that player.
     */
    public void onPlayerJoin(class_3222 player) {
        if (challengeRunning) {
            bossBar.method_14088(player);
            clearChallengeStatusEffects(player);
            if (currentEffect != null) {
                applyEffectToPlayer(player, currentEffect, effectTicksRemaining);
            }
        }

        if (surviveCountdownRunning) {
            sendActionBar(player);
        }
    }

    /**
     * Runs regardless of challenge state, so cleanup also happens after the challenge has stopped.
     */
    public void onPlayerLeave(class_3222 player) {
        bossBar.method_14089(player);
        pickupBlockedPlayers.remove(player.method_5667());
    }

    /**
     * One death restarts the round for everyone and resets the countdown to the full configured
     * time. If several players die in the same tick, lastFailureTick lets only the first restart
     * count.
     */
    public void onPlayerDeath(class_3222 player) {
        if (!challengeRunning) {
            return;
        }

        if (lastFailureTick == tickCounter) {
            return;
        }

        lastFailureTick = tickCounter;
        pendingFailAnnouncementAfterRespawn = true;
        startFreshRound(true);
    }

    /**
     * The respawned player gets the current effect again for the remaining ticks. The first
     * respawn after a restarting death broadcasts the failure title to all players.
     */
    public void onPlayerRespawn(class_3222 player) {
        if (!challengeRunning) {
            return;
        }

        clearChallengeStatusEffects(player);
        if (currentEffect != null) {
            applyEffectToPlayer(player, currentEffect, effectTicksRemaining);
        }

        if (surviveCountdownRunning) {
            sendActionBar(player);
        }

        if (pendingFailAnnouncementAfterRespawn) {
            pendingFailAnnouncementAfterRespawn = false;
            broadcastRoundTitle(
                    class_2561.method_43470("You failed the challenge"),
                    class_124.field_1061,
                    class_3417.field_15224
            );
        }
    }

    /**
     * Returns false if already running. Resumes from the remaining ticks and reloads the
     * configured minutes only when the previous countdown had run out.
     */
    public boolean startSurviveCountdown() {
        if (surviveCountdownRunning) {
            return false;
        }

        if (surviveTicksRemaining <= 0) {
            surviveTicksRemaining = minutesToTicks(configuredMinutes);
        }

        surviveCountdownRunning = true;
        updateActionBar();
        return true;
    }

    public boolean stopSurviveCountdown() {
        if (!surviveCountdownRunning) {
            return false;
        }

        surviveCountdownRunning = false;
        clearActionBar();
        return true;
    }

    /**
     * Values below 1 clamp to 1. The remaining time is always reset, even mid-countdown; for
     * example, 0 gives 1 minute = 1200 ticks.
     */
    public void setConfiguredMinutes(int minutes) {
        configuredMinutes = Math.max(1, minutes);
        surviveTicksRemaining = minutesToTicks(configuredMinutes);
        if (surviveCountdownRunning) {
            updateActionBar();
        }
    }

    public int getConfiguredMinutes() {
        return configuredMinutes;
    }

    public boolean isChallengeRunning() {
        return challengeRunning;
    }

    public boolean isSurviveCountdownRunning() {
        return surviveCountdownRunning;
    }

    public boolean isPickupBlocked(UUID playerUuid) {
        return pickupBlockedPlayers.contains(playerUuid);
    }

    /**
     * Both callers pass true. Effects are cleared before currentEffect is replaced, because
     * stopCurrentCustomState reads currentEffect to decide whether to release pickup blocks.
     */
    private void startFreshRound(boolean resetCountdown) {
        clearActiveRoundEffects();
        recentEffects.clear();
        if (resetCountdown) {
            surviveTicksRemaining = minutesToTicks(configuredMinutes);
        }

        // Excluding lastAppliedEffect keeps a restarted round from beginning with the effect that
        // was active at the death.
        currentEffect = chooseNextEffect(lastAppliedEffect);
        rememberEffect(currentEffect);
        // currentEffect is remembered first, so the next pick avoids it both through the exclusion
        // and through the recent list.
        nextEffect = chooseNextEffect(currentEffect);
        effectTicksRemaining = EFFECT_DURATION_TICKS;
        applyEffectToAll(currentEffect, EFFECT_DURATION_TICKS);

        bossBar.method_14091(challengeRunning);
        syncBossBarPlayers();
        updateBossBar();
        updateActionBar();
    }

    private void switchToNextEffect() {
        clearActiveRoundEffects();
        // Uses the effect previewed on the boss bar, falling back to a fresh pick if none was
        // prepared.
        currentEffect = nextEffect != null ? nextEffect : chooseNextEffect(lastAppliedEffect);
        rememberEffect(currentEffect);
        nextEffect = chooseNextEffect(currentEffect);
        effectTicksRemaining = EFFECT_DURATION_TICKS;
        applyEffectToAll(currentEffect, EFFECT_DURATION_TICKS);
        updateBossBar();
    }

    /**
     * Must run before currentEffect changes, since stopCurrentCustomState inspects the ending
     * effect.
     */
    private void clearActiveRoundEffects() {
        stopCurrentCustomState();
        for (class_3222 player : server.method_3760().method_14571()) {
            clearChallengeStatusEffects(player);
        }
    }

    private void clearChallengeStatusEffects(class_3222 player) {
        for (class_6880<class_1291> statusEffect : CHALLENGE_STATUS_EFFECTS) {
            player.method_6016(statusEffect);
        }
    }

    /**
     * Holds the repeating part of effects. The first pulse coincides with the initial application
     * in applyEffectToPlayer, so an item effect gives two batches on its first tick. HEAL_PULSE
     * heals 1.0 per pulse here, versus 2.0 on application.
     */
    private void runCurrentEffectTick() {
        if (currentEffect == null || effectTicksRemaining <= 0) {
            return;
        }

        if (effectTicksRemaining % TICKS_PER_SECOND != 0) {
            return;
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            switch (currentEffect) {
                case ENDLESS_BREAD -> giveItem(player, class_1802.field_8229, 1, 3);
                case ENDLESS_STEAK -> giveItem(player, class_1802.field_8176, 1, 2);
                case ENDLESS_GOLDEN_CARROT -> giveItem(player, class_1802.field_8071, 1, 2);
                case ENDLESS_ROTTEN_FLESH -> giveItem(player, class_1802.field_8511, 1, 3);
                case ENDLESS_POISONOUS_POTATO -> giveItem(player, class_1802.field_8635, 1, 2);
                case ITEM_DRAIN -> dropRandomSlots(player, 1, 0, 40, false);
                case ITEM_DRAIN_HARD -> dropRandomSlots(player, 2, 0, 40, false);
                case HEAL_PULSE -> player.method_6025(1.0F);
                case FIRE_TAP -> {
                    // Fires when the remaining ticks are a multiple of 100: at 600, 500, …, 100,
                    // six times per round.
                    if (effectTicksRemaining % (TICKS_PER_SECOND * 5) == 0) {
                        player.method_5639(2.0F);
                    }
                }
                case FIRE_BURST -> {
                    // Fires at multiples of 60 remaining ticks: 600, 540, …, 60, ten times per
                    // round.
                    if (effectTicksRemaining % (TICKS_PER_SECOND * 3) == 0) {
                        player.method_5639(5.0F);
                    }
                }
                default -> {
                }
            }
        }
    }

    /**
     * INVENTORY_DROP is the only effect here that leaves state beyond status effects. Ending it
     * clears the whole set, so every player regains pickup at once.
     */
    private void stopCurrentCustomState() {
        if (currentEffect == ChallengeEffect.INVENTORY_DROP) {
            pickupBlockedPlayers.clear();
        }
    }

    private void applyEffectToAll(ChallengeEffect effect, int durationTicks) {
        lastAppliedEffect = effect;
        for (class_3222 player : server.method_3760().method_14571()) {
            applyEffectToPlayer(player, effect, durationTicks);
        }
    }

    /**
     * Does nothing for a null effect or a non-positive duration, which covers a join or respawn
     * when no round time is left. Status-effect entries become a single instance lasting
     * durationTicks with the effect's amplifier; all others run a one-shot action.
     */
    private void applyEffectToPlayer(class_3222 player, ChallengeEffect effect, int durationTicks) {
        if (effect == null || durationTicks <= 0) {
            return;
        }

        if (effect.isStatusEffect()) {
            class_1293 instance = new class_1293(
                    effect.getStatusEffect(),
                    durationTicks,
                    effect.getAmplifier(),
                    false,
                    true,
                    true
            );
            player.method_6092(instance);
            return;
        }

        switch (effect) {
            case ENDLESS_BREAD -> giveItem(player, class_1802.field_8229, 1, 3);
            case ENDLESS_STEAK -> giveItem(player, class_1802.field_8176, 1, 2);
            case ENDLESS_GOLDEN_CARROT -> giveItem(player, class_1802.field_8071, 1, 2);
            case ENDLESS_ROTTEN_FLESH -> giveItem(player, class_1802.field_8511, 1, 3);
            case ENDLESS_POISONOUS_POTATO -> giveItem(player, class_1802.field_8635, 1, 2);
            case ITEM_DRAIN -> dropRandomSlots(player, 1, 0, 40, false);
            case ITEM_DRAIN_HARD -> dropRandomSlots(player, 2, 0, 40, false);
            case HEAL_PULSE -> player.method_6025(2.0F);
            case FIRE_TAP -> player.method_5639(2.0F);
            case FIRE_BURST -> player.method_5639(5.0F);
            case INVENTORY_DROP -> applyInventoryDrop(player);
            case HOTBAR_DROP -> dropSlotRange(player, 0, 8, false);
            case ARMOR_DROP -> dropSlotRange(player, 36, 39, false);
            case OFFHAND_DROP -> dropSlot(player, 40, false);
            case MAINHAND_DROP -> dropSlot(player, player.method_31548().method_67532(), false);
            case RANDOM_SLOT_DROP -> dropRandomSlots(player, 1, 0, 40, false);
            case TWO_RANDOM_SLOTS_DROP -> dropRandomSlots(player, 2, 0, 40, false);
            case HOTBAR_SHUFFLE -> shuffleSlots(player, 0, 8);
            case INVENTORY_SHUFFLE -> shuffleSlots(player, 0, 40);
            case LOOT_PACK -> giveLootPack(player);
            default -> {
            }
        }
    }

    /**
     * Draws 0 to 4 uniformly; pick 4 is handled by the default branch.
     */
    private void giveLootPack(class_3222 player) {
        int pick = random.method_43048(5);
        switch (pick) {
            case 0 -> giveItem(player, class_1802.field_8229, 3, 8);
            case 1 -> giveItem(player, class_1802.field_8176, 2, 6);
            case 2 -> giveItem(player, class_1802.field_8810, 8, 24);
            case 3 -> giveItem(player, class_1802.field_20412, 16, 48);
            default -> giveItem(player, class_1802.field_8620, 2, 6);
        }
    }

    /**
     * Clamps so the amount is at least 1 and the maximum is never below the minimum. For example,
     * (1, 3) gives 1 + nextInt(3), so 1 to 3.
     */
    private void giveItem(class_3222 player, class_1792 item, int minAmount, int maxAmount) {
        int safeMin = Math.max(1, minAmount);
        int safeMax = Math.max(safeMin, maxAmount);
        int amount = safeMin + random.method_43048(safeMax - safeMin + 1);
        player.method_7270(new class_1799(item, amount));
    }

    /**
     * The player is marked before dropping, so isPickupBlocked is already true. Each dropped item
     * also gets the 600-tick delay through dropSlot.
     */
    private void applyInventoryDrop(class_3222 player) {
        pickupBlockedPlayers.add(player.method_5667());
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            dropSlot(player, slot, true);
        }
        player.field_7498.method_7623();
    }

    /**
     * Accepts bounds in either order and clamps them to the inventory's size.
     */
    private void dropSlotRange(class_3222 player, int fromSlot, int toSlot, boolean blockPickup) {
        int min = Math.max(0, Math.min(fromSlot, toSlot));
        int max = Math.min(player.method_31548().method_5439() - 1, Math.max(fromSlot, toSlot));
        for (int slot = min; slot <= max; slot++) {
            dropSlot(player, slot, blockPickup);
        }
        player.field_7498.method_7623();
    }

    /**
     * Only non-empty slots are candidates, so a drop removes something whenever anything is held.
     * count is clamped to at least 1 and at most the filled slots; for example, count 2 with one
     * filled slot drops just that one.
     */
    private void dropRandomSlots(class_3222 player, int count, int fromSlot, int toSlot, boolean blockPickup) {
        int min = Math.max(0, Math.min(fromSlot, toSlot));
        int max = Math.min(player.method_31548().method_5439() - 1, Math.max(fromSlot, toSlot));

        List<Integer> filledSlots = new ArrayList<>();
        for (int slot = min; slot <= max; slot++) {
            if (!player.method_31548().method_5438(slot).method_7960()) {
                filledSlots.add(slot);
            }
        }

        if (filledSlots.isEmpty()) {
            return;
        }

        // The list shuffle is seeded from the manager's random source, so all randomness stems
        // from that one source.
        Collections.shuffle(filledSlots, new Random(random.method_43055()));
        int drops = Math.min(Math.max(1, count), filledSlots.size());

        for (int i = 0; i < drops; i++) {
            dropSlot(player, filledSlots.get(i), blockPickup);
        }
        player.field_7498.method_7623();
    }

    /**
     * Permutes copies of the non-empty stacks among the same occupied slots, so empty slots stay
     * empty. With fewer than two stacks, nothing is changed.
     */
    private void shuffleSlots(class_3222 player, int fromSlot, int toSlot) {
        int min = Math.max(0, Math.min(fromSlot, toSlot));
        int max = Math.min(player.method_31548().method_5439() - 1, Math.max(fromSlot, toSlot));

        List<Integer> slots = new ArrayList<>();
        List<class_1799> stacks = new ArrayList<>();
        for (int slot = min; slot <= max; slot++) {
            if (!player.method_31548().method_5438(slot).method_7960()) {
                slots.add(slot);
                stacks.add(player.method_31548().method_5438(slot).method_7972());
            }
        }

        if (stacks.size() < 2) {
            return;
        }

        Collections.shuffle(stacks, new Random(random.method_43055()));
        for (int i = 0; i < slots.size(); i++) {
            player.method_31548().method_5447(slots.get(i), stacks.get(i));
        }
        player.field_7498.method_7623();
    }

    /**
     * Out-of-range and empty slots are ignored. The stack is copied and its slot emptied before
     * the copy is thrown, so the item exists only once.
     */
    private void dropSlot(class_3222 player, int slot, boolean blockPickup) {
        if (slot < 0 || slot >= player.method_31548().method_5439()) {
            return;
        }

        class_1799 stack = player.method_31548().method_5438(slot);
        if (stack.method_7960()) {
            return;
        }

        class_1799 droppedStack = stack.method_7972();
        player.method_31548().method_5447(slot, class_1799.field_8037);
        class_1542 itemEntity = player.method_7329(droppedStack, true, false);
        if (blockPickup && itemEntity != null) {
            // Only INVENTORY_DROP passes blockPickup, and the delay equals one round's 600 ticks.
            itemEntity.method_6982(EFFECT_DURATION_TICKS);
        }
    }

    /**
     * Progress is the remaining ticks divided by 600, clamped to 0..1; for example, 150 remaining
     * gives 0.25.
     */
    private void updateBossBar() {
        if (!challengeRunning || currentEffect == null) {
            return;
        }

        syncBossBarPlayers();

        String nextName = nextEffect != null ? nextEffect.getDisplayName() : "?";
        bossBar.method_5413(class_2561.method_43470("Current effect: " + currentEffect.getDisplayName() + " | Next effect: " + nextName));
        bossBar.method_5408(class_3532.method_15363(effectTicksRemaining / (float) EFFECT_DURATION_TICKS, 0.0F, 1.0F));
    }

    /**
     * Adds every online player, then removes tracked players who are no longer online. The tracked
     * list is copied before removing, so the collection is not changed while it is iterated.
     */
    private void syncBossBarPlayers() {
        if (!challengeRunning) {
            return;
        }

        Set<UUID> onlinePlayers = new HashSet<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            onlinePlayers.add(player.method_5667());
            bossBar.method_14088(player);
        }

        List<class_3222> currentlyTracked = new ArrayList<>(bossBar.method_14092());
        for (class_3222 tracked : currentlyTracked) {
            if (!onlinePlayers.contains(tracked.method_5667())) {
                bossBar.method_14089(tracked);
            }
        }
    }

    private void updateActionBar() {
        if (!surviveCountdownRunning) {
            return;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            sendActionBar(player);
        }
    }

    private void clearActionBar() {
        for (class_3222 player : server.method_3760().method_14571()) {
            player.method_7353(class_2561.method_43473(), true);
        }
    }

    private void sendActionBar(class_3222 player) {
        // 1200 ticks make one minute, and the value is rounded up. A single remaining tick shows 1
        // min, and 72000 ticks show 60.
        int minutesLeft = (int) Math.ceil(surviveTicksRemaining / 1200.0);
        minutesLeft = Math.max(0, minutesLeft);
        player.method_7353(class_2561.method_43470("Time left: " + minutesLeft + " min"), true);
    }

    private void broadcastRoundTitle(class_2561 message, class_124 color, class_3414 sound) {
        class_2561 coloredMessage = message.method_27661().method_27692(color);
        ChallengeAnnouncementPayload payload = new ChallengeAnnouncementPayload(coloredMessage, 50);
        for (class_3222 player : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, payload);
            player.method_17356(sound, class_3419.field_15250, 1.0F, 1.0F);
        }
    }

    /**
     * One roll picks the preferred pool. Fresh effects of the preferred kind are tried first, then
     * fresh effects of the other kind, then recently used ones in the same order. SLOWNESS_I is
     * returned only when every pool is empty.
     */
    private ChallengeEffect chooseNextEffect(ChallengeEffect excluded) {
        boolean preferBad = random.method_43057() < BAD_EFFECT_CHANCE;

        List<ChallengeEffect> primary = buildPool(preferBad, excluded, true);
        List<ChallengeEffect> secondary = buildPool(!preferBad, excluded, true);
        ChallengeEffect pick = pickRandom(primary);
        if (pick != null) {
            return pick;
        }
        pick = pickRandom(secondary);
        if (pick != null) {
            return pick;
        }

        // Allow recently used effects when no other candidate is left.
        List<ChallengeEffect> fallbackPrimary = buildPool(preferBad, excluded, false);
        List<ChallengeEffect> fallbackSecondary = buildPool(!preferBad, excluded, false);
        pick = pickRandom(fallbackPrimary);
        if (pick != null) {
            return pick;
        }
        pick = pickRandom(fallbackSecondary);
        if (pick != null) {
            return pick;
        }

        return ChallengeEffect.SLOWNESS_I;
    }

    /**
     * badEffect true selects the effects whose isGoodEffect is false. The excluded effect is
     * always dropped, and recent effects are dropped only when excludeRecent is set.
     */
    private List<ChallengeEffect> buildPool(boolean badEffect, ChallengeEffect excluded, boolean excludeRecent) {
        return Arrays.stream(ChallengeEffect.values())
                .filter(effect -> effect.isGoodEffect() != badEffect)
                .filter(effect -> effect != excluded)
                .filter(effect -> !excludeRecent || !recentEffects.contains(effect))
                .toList();
    }

    private ChallengeEffect pickRandom(List<ChallengeEffect> pool) {
        if (pool.isEmpty()) {
            return null;
        }
        return pool.get(random.method_43048(pool.size()));
    }

    /**
     * Null is ignored; after adding, the oldest entries are removed until at most 8 remain.
     */
    private void rememberEffect(ChallengeEffect effect) {
        if (effect == null) {
            return;
        }

        recentEffects.addLast(effect);
        while (recentEffects.size() > RECENT_EFFECT_MEMORY) {
            recentEffects.removeFirst();
        }
    }

    /**
     * Clamps to at least one minute; for example, 5 gives 5 * 60 * 20 = 6000 ticks.
     */
    private static int minutesToTicks(int minutes) {
        return Math.max(1, minutes) * 60 * TICKS_PER_SECOND;
    }
}
