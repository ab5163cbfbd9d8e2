// Stand-in for Fabric API's ServerPlayerEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3222;

public final class ServerPlayerEvents {
    public static final Event<Join> JOIN = new Event<>(listeners -> player -> listeners.forEach(l -> l.onJoin(player)));
    public static final Event<Leave> LEAVE = new Event<>(listeners -> player -> listeners.forEach(l -> l.onLeave(player)));
    public static final Event<AfterRespawn> AFTER_RESPAWN = new Event<>(listeners -> (oldPlayer, newPlayer, alive) -> listeners.forEach(l -> l.afterRespawn(oldPlayer, newPlayer, alive)));

    public interface Join { void onJoin(class_3222 player); }
    public interface Leave { void onLeave(class_3222 player); }
    public interface AfterRespawn { void afterRespawn(class_3222 oldPlayer, class_3222 newPlayer, boolean alive); }
}
