/*
 * Tests ChallengeManager directly on the server stubs, with no console: each test adds Alex,
 * starts a challenge and calls manager.tick by hand. startWithFullInventory skips whole 600-tick
 * rounds until the wanted effect is announced as next, fills every slot with a distinct count,
 * clears world items and steps the last tick, so the effect has just begun. The assertions then
 * read slot counts, world items and the pickup block; badEffectsComeMostOften instead samples the
 * current effect over 100 rounds.
 */
package de.cytanix.challenge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The effects on a player's real inventory, each second, and how effects are chosen. */
class ChallengeManagerTest {
    private final MinecraftServer server = new MinecraftServer();
    private final class_3222 alex = new class_3222("Alex", server.world);
    private final class_1661 inventory = alex.method_31548();
    private final ChallengeManager manager = new ChallengeManager(server);
    /**
     * Initialized after manager, in field order, so it reads ALL once the manager has been built.
     */
    private final class_3213 bossBar = class_3213.ALL.get(class_3213.ALL.size() - 1);

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            manager.tick();
        }
    }

    /** Runs whole rounds until the effect is next, fills all 41 slots (slot i holds i + 1 items) and starts the effect. */
    private void startWithFullInventory(String effect) {
        server.method_3760().method_14571().add(alex);
        // 1000 minutes are 1,200,000 ticks, well beyond the 600,000 that the 1000-round cap can
        // use, so the countdown never ends the challenge here.
        manager.setConfiguredMinutes(1000);
        manager.startChallenge();
        for (int round = 0; !bossBar.name.toString().endsWith("Next effect: " + effect); round++) {
            assertTrue(round < 1000);
            tick(600);
        }
        // 599 of the round's 600 ticks pass first, so the slots are filled just before the effect
        // starts on the last tick.
        tick(599);
        for (int slot = 0; slot < 41; slot++) {
            // Distinct counts let a count identify the slot a stack came from, which the shuffle
            // tests rely on.
            inventory.method_5447(slot, new class_1799(class_1802.field_20412, slot + 1));
        }
        // Removes items left by earlier rounds, so the world item count equals what this effect
        // dropped.
        server.world.items.clear();
        tick(1);
    }

    private List<Integer> counts(int from, int to) {
        // A slot for which method_7960 is true counts as 0, whatever count its stack holds.
        return IntStream.rangeClosed(from, to).map(slot -> inventory.method_5438(slot).method_7960() ? 0 : inventory.method_5438(slot).count).boxed().toList();
    }

    @ParameterizedTest
    @CsvSource({"Hotbar drop, 0, 8", "Armor drop, 36, 39", "Offhand drop, 40, 40", "Main hand drop, 0, 0", "Inventory drop, 0, 40"})
    void dropsEmptyTheirSlots(String effect, int from, int to) {
        startWithFullInventory(effect);
        List<Integer> emptied = IntStream.range(0, 41).filter(slot -> inventory.method_5438(slot).method_7960()).boxed().toList();
        assertEquals(IntStream.rangeClosed(from, to).boxed().toList(), emptied);
        // Each emptied slot must become exactly one item entity in the world.
        assertEquals(emptied.size(), server.world.items.size());
        assertEquals(effect.equals("Inventory drop"), manager.isPickupBlocked(alex.method_5667()));
    }

    @ParameterizedTest
    @CsvSource({"Random slot drop, 1", "Two random slots drop, 2"})
    void randomDropsEmptyThatManySlots(String effect, int slots) {
        startWithFullInventory(effect);
        // Every slot held a stack, so the number of zero counts equals the number of slots
        // dropped.
        assertEquals(slots, counts(0, 40).stream().filter(count -> count == 0).count());
    }

    @ParameterizedTest
    @CsvSource({"Hotbar shuffle, 0, 8", "Inventory shuffle, 0, 40"})
    void shufflesMoveStacksWithinTheirSlots(String effect, int from, int to) {
        startWithFullInventory(effect);
        // The counts the range held before the shuffle, from + 1 to to + 1; for the hotbar that is
        // 1 to 9.
        List<Integer> before = IntStream.rangeClosed(from + 1, to + 1).boxed().toList();
        assertNotEquals(before, counts(from, to));
        // Sorted, the counts match the originals, so stacks only moved and none was lost or added.
        assertEquals(before, counts(from, to).stream().sorted().toList());
        // Slots after the range keep their stacks; for the hotbar, slot 9 still holds 10 items,
        // and for the whole inventory both lists are empty.
        assertEquals(IntStream.rangeClosed(to + 2, 41).boxed().toList(), counts(to + 1, 40));
    }

    @ParameterizedTest
    @CsvSource({"Heal pulse, Alex heals 1.0", "Endless bread, Alex gets", "Item drain, Alex drops", "Fire burst, Alex is set on fire for 5.0 s"})
    void everySecondEffectsAct(String effect, String seen) {
        startWithFullInventory(effect);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is captured only from here, so it shows what the next 20 ticks, one second,
        // produce.
        System.setOut(new PrintStream(out, true));
        tick(20);
        assertTrue(out.toString().contains(seen));
    }

    @Test
    void badEffectsComeMostOften() {
        server.method_3760().method_14571().add(alex);
        manager.startChallenge();
        int bad = 0;
        for (int round = 0; round < 100; round++) {
            tick(600);
            String current = bossBar.name.toString().replaceAll("Current effect: (.+) \\| .*", "$1");
            // These five names are the good effects; any other current effect counts as bad.
            bad += List.of("Endless bread", "Endless steak", "Endless golden carrot", "Heal pulse", "Loot pack").contains(current) ? 0 : 1;
        }
        assertTrue(bad > 50, bad + " of 100 effects were bad");
    }
}
