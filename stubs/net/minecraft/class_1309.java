// Stand-in for Minecraft's LivingEntity (class_1309), with the Entity members that the mod calls. Prints what happens to it.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_1309 {
    public final String name;
    private final class_1937 world;
    private final Map<class_6880<class_1291>, class_1293> effects = new HashMap<>();

    public class_1309(String name, class_1937 world) {
        this.name = name;
        this.world = world;
    }

    /** As on an offline-mode server: the same name is the same UUID. */
    public UUID method_5667() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }
    public class_1937 method_37908() { return world; }
    public void method_5639(float seconds) { System.out.println(name + " is set on fire for " + seconds + " s"); }
    public void method_6025(float amount) { System.out.println(name + " heals " + amount); }

    public boolean method_6092(class_1293 instance) {
        effects.put(instance.effect(), instance);
        System.out.println(name + " gets effect " + instance.effect().value().name() + " " + (instance.amplifier() + 1) + " for " + instance.duration() + " ticks");
        return true;
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        boolean had = effects.remove(effect) != null;
        if (had) {
            System.out.println(name + " loses effect " + effect.value().name());
        }
        return had;
    }
}
