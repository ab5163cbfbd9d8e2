// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, at which permission level; feedback
// and errors go to its chat.
package net.minecraft;

import java.util.function.Supplier;

public class class_2168 {
    private final String name;
    private final int permissionLevel;

    public class_2168(String name, int permissionLevel) {
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public void method_9213(class_2561 message) { System.out.println(name + " chat: " + message.method_27661().method_27692(class_124.field_1061)); }
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { System.out.println(name + " chat: " + feedback.get()); }
    public boolean method_9259(int level) { return permissionLevel >= level; }
}
