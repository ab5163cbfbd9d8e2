// Stand-in for Minecraft's ServerPlayerEntity (class_3222).
package net.minecraft;

public class class_3222 extends class_1657 {
    public class_3222(String name, class_1937 world) { super(name, world); }
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) { System.out.println(name + " hears " + sound.id()); }
}
