/*
 * Runs the shared console tests with the Fabric console, loaded through Knot, and expects HUD
 * lines. Its extra test sets field_1842 on the client's options by reflection, checks that no HUD
 * line appears while it is true even though the countdown ends, and then expects the win text once
 * it is false again.
 */
package de.cytanix.challenge;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Consumer;

import net.fabricmc.loader.Knot;

import org.junit.jupiter.api.Test;

class FabricStartTest extends ChallengeJobsTest {
    private Knot knot;

    FabricStartTest() {
        super(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    Consumer<String> startConsole() throws Exception {
        knot = Knot.launch();
        // The false argument selects the Fabric events in the console.
        return (Consumer<String>) knot.loadClass("example.ServerConsole").getConstructor(boolean.class).newInstance(false);
    }

    @Test
    void hudDrawsNothingWhileHidden() throws Exception {
        Object client = knot.loadClass("net.minecraft.class_310").getMethod("method_1551").invoke(null);
        Object options = client.getClass().getField("field_1690").get(client);
        options.getClass().getField("field_1842").set(options, true);
        assertFalse(run("join Alex", "/Challenge countdown survive set 1", "/Challenge countdown survive start", "tick 1200").contains("HUD draws"));
        options.getClass().getField("field_1842").set(options, false);
        assertTrue(run("inv Alex").contains("HUD draws You won the Challenge!!!!"));
    }
}
