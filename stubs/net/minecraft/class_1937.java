// Stand-in for Minecraft's World (class_1937): client or server side, and the item entities lying in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1937 {
    public final List<class_1542> items = new ArrayList<>();
    private final boolean client;

    public class_1937(boolean client) { this.client = client; }
    public boolean method_8608() { return client; }
}
