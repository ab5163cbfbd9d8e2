// Stand-in for Minecraft's Component under Mojang's names: class_2561.
package net.minecraft.network.chat;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public interface Component extends class_2561 {
    static class_5250 literal(String text) { return class_2561.method_43470(text); }
}
