// Stand-in for Minecraft's MutableText (class_5250): a string and its colour; prints as "string [colour]".
package net.minecraft;

public final class class_5250 implements class_2561 {
    public final String string;
    public class_124 color;

    class_5250(String string, class_124 color) {
        this.string = string;
        this.color = color;
    }

    public class_5250 method_27692(class_124 color) {
        this.color = color;
        return this;
    }

    @Override public class_5250 method_27661() { return new class_5250(string, color); }
    @Override public String toString() { return color == null ? string : string + " [" + color + "]"; }
}
