// Stand-in for Minecraft's CommandSourceStack under Mojang's names: class_2168.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.class_2168;
import net.minecraft.class_2561;

public class CommandSourceStack extends class_2168 {
    public CommandSourceStack(String name, int permissionLevel) { super(name, permissionLevel); }
    public void sendFailure(class_2561 message) { method_9213(message); }
    public void sendSuccess(Supplier<class_2561> message, boolean allowLogging) { method_9226(message, allowLogging); }
    public boolean hasPermission(int level) { return method_9259(level); }
}
