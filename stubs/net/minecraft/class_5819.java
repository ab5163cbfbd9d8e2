// Stand-in for Minecraft's Random (class_5819).
package net.minecraft;

public final class class_5819 extends java.util.Random {
    public static class_5819 method_43047() { return new class_5819(); }
    public float method_43057() { return nextFloat(); }
    public int method_43048(int bound) { return nextInt(bound); }
    public long method_43055() { return nextLong(); }
}
