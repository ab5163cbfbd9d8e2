package de.cytanix.challenge;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

class ForgeStartTest extends ChallengeJobsTest {
    ForgeStartTest() {
        super(false);
    }

    /** Each console in a class loader of its own, as Forge's event bus and the mod's state belong to one game. */
    @Override
    @SuppressWarnings("unchecked")
    Consumer<String> startConsole() throws Exception {
        List<URL> classPath = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            classPath.add(Path.of(entry).toUri().toURL());
        }
        // The platform loader as parent cannot see the class path, so every class, the event bus
        // included, is loaded anew for each test.
        ClassLoader game = new URLClassLoader(classPath.toArray(URL[]::new), ClassLoader.getPlatformClassLoader());
        return (Consumer<String>) game.loadClass("example.ServerConsole").getConstructor(boolean.class).newInstance(true);
    }
}
