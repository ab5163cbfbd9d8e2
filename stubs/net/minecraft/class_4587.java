// Stand-in for Minecraft's MatrixStack (class_4587): a stack of scales.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<Float> stack = new ArrayDeque<>();
    public float scale = 1.0F;

    public void method_22903() { stack.push(scale); }
    public void method_22905(float x, float y, float z) { scale *= x; }
    public void method_22909() { scale = stack.pop(); }
}
