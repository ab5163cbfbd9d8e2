// Stand-in for Minecraft's PlayerInventory (class_1661): 41 slots, 0-8 hotbar, 9-35 main, 36-39 armor, 40 offhand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] stacks = new class_1799[41];

    public class_1661() { Arrays.fill(stacks, class_1799.field_8037); }
    public int method_67532() { return 0; } // the selected hotbar slot: this host never changes it
    public int method_5439() { return stacks.length; }
    public class_1799 method_5438(int slot) { return stacks[slot]; }
    public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack; }

    /** Inserts the stack into stacks of its item in slots 0-35, then into empty ones; true when all of it fitted. */
    public boolean method_7394(class_1799 stack) {
        for (boolean intoEmpty : new boolean[] {false, true}) {
            for (int slot = 0; slot < 36 && !stack.method_7960(); slot++) {
                if (intoEmpty && stacks[slot].method_7960()) {
                    stacks[slot] = new class_1799(stack.item, 0);
                }
                if (stacks[slot].item == stack.item) {
                    int moved = Math.min(stack.count, 64 - stacks[slot].count);
                    stacks[slot].count += moved;
                    stack.count -= moved;
                }
            }
        }
        return stack.method_7960();
    }
}
