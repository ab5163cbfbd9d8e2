/*
 * Drives the challenge end to end through a text console, one line per user action, and checks the
 * printed chat, boss bar, action bar, sound and HUD lines. Subclasses supply the console for one
 * loader through startConsole, and the fabric flag says whether HUD lines are expected, since only
 * the Fabric console draws a HUD. Each test gets a fresh console after System.out is pointed at a
 * buffer, and run clears that buffer so each call returns only what its own lines printed.
 */
package de.cytanix.challenge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs, through the example console as a user types them; run once for each loader. */
abstract class ChallengeJobsTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final boolean fabric;
    private Consumer<String> console;

    ChallengeJobsTest(boolean fabric) {
        this.fabric = fabric;
    }

    abstract Consumer<String> startConsole() throws Exception;

    @BeforeEach
    void start() throws Exception {
        // Redirected before the console starts, so all later output of the console lands in the
        // buffer.
        System.setOut(new PrintStream(out, true));
        console = startConsole();
    }

    String run(String... lines) {
        // Drops earlier output, including the console's startup, so the result holds only what
        // these lines caused.
        out.reset();
        for (String line : lines) {
            console.accept(line);
        }
        return out.toString();
    }

    @Test
    void startStopPermissionsJoinAndLeave() {
        String started = run("join Alex", "/Challenge start", "join Steve");
        assertTrue(started.contains("Server chat: Challenge started."));
        // The bar starts full at 1.00 and lists every player online, including Steve, who joined
        // after the start.
        assertTrue(started.matches("(?s).*Boss bar \"Current effect: .+ \\| Next effect: .+\" 1.00, shown to \\[Alex, Steve].*"));
        // With no countdown set, a player joining mid-run is shown 60 minutes left.
        assertTrue(started.contains("Steve action bar: \"Time left: 60 min\""));
        assertTrue(run("/Challenge start").contains("Server chat: Challenge is already running. [red]"));
        // Steve runs at permission level 0, so the dispatcher skips the node his level does not
        // meet and he gets the unknown-command failure.
        assertTrue(run("as Steve /Challenge stop").contains("Steve chat: Unknown or incomplete command"));
        assertTrue(run("leave Steve").contains("shown to [Alex]"));
        String stopped = run("/Challenge stop");
        assertTrue(stopped.contains("Challenge stopped.") && stopped.contains("No boss bar shown") && stopped.contains("Alex action bar: \"\""));
        assertTrue(run("/Challenge stop").contains("Challenge is already stopped."));
    }

    @Test
    void effectsRotateWhileTheBarRunsDown() {
        String next = run("join Alex", "/Challenge start").replaceAll("(?s).*Next effect: (.+?)\".*", "$1");
        // 300 ticks are half of a 600-tick round, so the bar has run down to 0.50.
        assertTrue(run("tick 300").contains("\" 0.50, shown"));
        // After a full round of 600 ticks, the effect that was announced as next becomes current.
        assertTrue(run("tick 300").contains("Current effect: " + next + " |"));
    }

    @Test
    void countdownRunsAloneAndWins() {
        run("join Alex");
        // 0 is rejected by the argument's minimum of 1 before the command runs.
        assertTrue(run("/Challenge countdown survive set 0").contains("Integer must not be less than 1, found 0"));
        assertTrue(run("/Challenge countdown survive set 1").contains("Survive countdown set to 1 min."));
        assertTrue(run("/Challenge countdown survive start").contains("Alex action bar: \"Time left: 1 min\""));
        assertTrue(run("/Challenge countdown survive start").contains("Survive countdown is already running."));
        assertTrue(run("/Challenge countdown survive stop").contains("Survive countdown stopped."));
        assertTrue(run("/Challenge countdown survive stop").contains("Survive countdown is already stopped."));
        // One minute is 1200 ticks at 20 per second; after 1199 the countdown is still running and
        // the next single tick wins.
        run("/Challenge countdown survive start", "tick 1199");
        String won = run("tick 1");
        assertTrue(won.contains("Alex hears sound field_14709"));
        // Only the Fabric console draws a HUD, so the win text is expected exactly when fabric is
        // true.
        assertEquals(fabric, won.contains("HUD draws You won the Challenge!!!! [green] at 115,98, scale 1.12"));
        assertTrue(run("/Challenge countdown survive stop").contains("already stopped"));
    }

    @Test
    void deathStartsAFreshRoundAndRespawnAnnouncesTheFailure() {
        // With 2 minutes set, 1300 ticks (65 s) leave 1100 ticks, 55 s, which shows as 1 min.
        assertTrue(run("join Alex", "/Challenge countdown survive set 2", "/Challenge start", "tick 1300").contains("Time left: 1 min"));
        String died = run("die Alex");
        // Death starts a fresh round: the bar is full again and the countdown back at 2 minutes.
        assertTrue(died.contains("\" 1.00, shown to [Alex]") && died.contains("Alex action bar: \"Time left: 2 min\""));
        String respawned = run("respawn Alex");
        // The failure is announced on respawn, to the new player object the console creates for
        // Alex.
        assertTrue(respawned.contains("Alex hears sound field_15224"));
        assertEquals(fabric, respawned.contains("HUD draws You failed the challenge [red]"));
    }

    @Test
    void noPickupDuringInventoryDrop() {
        run("join Alex", "/Challenge countdown survive set 1000", "/Challenge start");
        // Whole rounds run until Inventory drop is announced as next; the 500-round cap ends the
        // test if it never comes.
        for (int round = 0; !run("tick 600").contains("Next effect: Inventory drop\""); round++) {
            assertTrue(round < 500);
        }
        // a full inventory: what does not fit lies on the ground, with no pickup delay
        run("tick 599", "give Alex COBBLESTONE 2368");
        String during = run("tick 1", "pickup Alex");
        assertTrue(during.contains("Current effect: Inventory drop") && during.contains("Alex drops 64 cobblestone"));
        // Nothing is picked up while the effect runs, not even the stack that was already on the
        // ground.
        assertFalse(during.contains("picks up"));
        // Once the next round replaces the effect, pickup works again.
        assertTrue(run("tick 600", "pickup Alex").contains("Alex picks up"));
    }
}
