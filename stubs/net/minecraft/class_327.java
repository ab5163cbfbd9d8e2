// Stand-in for Minecraft's TextRenderer (class_327): 6 pixels a character, 9 high.
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;

    public int method_27525(class_2561 text) { return text.method_27661().string.length() * 6; }
}
