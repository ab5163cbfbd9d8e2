// Stand-in for Minecraft's PlayerScreenHandler (class_1723): this host has no client copy of the inventory to update.
package net.minecraft;

public class class_1723 {
    public void method_7623() {
    }
}
