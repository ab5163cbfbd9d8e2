// Stand-in for Minecraft's ServerBossBar (class_3213): a boss bar and the players (one entry per player's connection)
// that it is shown to. ALL lists every bar, for the host to show.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class class_3213 extends class_1259 {
    public static final List<class_3213> ALL = new ArrayList<>();
    public boolean visible = true;
    private final Map<UUID, class_3222> players = new LinkedHashMap<>();

    public class_3213(class_2561 name, class_1260 color, class_1261 style) {
        super(name);
        ALL.add(this);
    }

    public void method_14091(boolean visible) { this.visible = visible; }
    public void method_14094() { players.clear(); }
    public void method_14088(class_3222 player) { players.put(player.method_5667(), player); }
    public void method_14089(class_3222 player) { players.remove(player.method_5667()); }
    public Collection<class_3222> method_14092() { return new ArrayList<>(players.values()); }
}
