// Stand-in for Minecraft's ItemEntity (class_1542): a stack lying in a world, its pickup delay, and pickup by a player.
package net.minecraft;

public class class_1542 {
    private final class_1937 world;
    private final class_1799 stack;
    private int pickupDelay;

    public class_1542(class_1937 world, class_1799 stack) {
        this.world = world;
        this.stack = stack;
        world.items.add(this);
    }

    public void method_6982(int pickupDelay) { this.pickupDelay = pickupDelay; }
    /** One tick of the item entity: its pickup delay runs down. */
    public void method_5773() { pickupDelay = Math.max(0, pickupDelay - 1); }

    public void method_5694(class_1657 player) {
        if (world.method_8608() || pickupDelay > 0) {
            return;
        }
        int before = stack.count;
        player.method_31548().method_7394(stack);
        if (stack.count < before) {
            System.out.println(player.name + " picks up " + (before - stack.count) + " " + stack.item.id());
        }
        if (stack.method_7960()) {
            world.items.remove(this);
        }
    }
}
