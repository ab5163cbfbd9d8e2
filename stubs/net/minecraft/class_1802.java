// Stand-in for Minecraft's Items (class_1802): the items that the mod gives.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8229 = new class_1792("bread");
    public static final class_1792 field_8176 = new class_1792("cooked_beef");
    public static final class_1792 field_8071 = new class_1792("golden_carrot");
    public static final class_1792 field_8511 = new class_1792("rotten_flesh");
    public static final class_1792 field_8635 = new class_1792("poisonous_potato");
    public static final class_1792 field_8810 = new class_1792("torch");
    public static final class_1792 field_20412 = new class_1792("cobblestone");
    public static final class_1792 field_8620 = new class_1792("iron_ingot");
}
