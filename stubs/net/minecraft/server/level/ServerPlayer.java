// Stand-in for Minecraft's ServerPlayer under Mojang's names: class_3222.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_3222;

public class ServerPlayer extends class_3222 {
    public ServerPlayer(String name, class_1937 world) { super(name, world); }
    public UUID getUUID() { return method_5667(); }
}
