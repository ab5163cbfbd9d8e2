// Stand-in for Minecraft's PlayerEntity (class_1657): inventory, getting and dropping items, chat and action bar.
package net.minecraft;

public class class_1657 extends class_1309 {
    public final class_1723 field_7498 = new class_1723();
    private final class_1661 inventory = new class_1661();
    private String actionBar = "";

    public class_1657(String name, class_1937 world) { super(name, world); }
    public class_1661 method_31548() { return inventory; }

    public boolean method_7270(class_1799 stack) {
        System.out.println(name + " gets " + stack);
        return inventory.method_7394(stack);
    }

    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        System.out.println(name + " drops " + stack);
        class_1542 item = new class_1542(method_37908(), stack);
        item.method_6982(40);
        return item;
    }

    /** Chat, or the action bar (printed when it changes). */
    public void method_7353(class_2561 message, boolean overlay) {
        if (!overlay) {
            System.out.println(name + " chat: " + message);
        } else if (!message.toString().equals(actionBar)) {
            actionBar = message.toString();
            System.out.println(name + " action bar: \"" + actionBar + "\"");
        }
    }
}
