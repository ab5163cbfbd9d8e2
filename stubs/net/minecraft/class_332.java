// Stand-in for Minecraft's DrawContext (class_332): keeps what is drawn and where, for the host to print.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class class_332 {
    public final List<String> drawn = new ArrayList<>();
    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() { return matrices; }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        drawn.add(String.format(Locale.ROOT, "HUD draws %s at %d,%d, scale %.2f", text, x, y, matrices.scale));
        return x + textRenderer.method_27525(text);
    }
}
