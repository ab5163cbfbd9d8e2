// Stand-in for Minecraft's SoundEvents (class_3417): the sounds that the mod plays, named by their fields.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14709 = new class_3414("sound field_14709");
    public static final class_3414 field_15224 = new class_3414("sound field_15224");
}
