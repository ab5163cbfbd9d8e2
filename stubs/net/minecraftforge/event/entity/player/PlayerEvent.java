// Stand-in for Forge's PlayerEvent and its login, logout and respawn events.
package net.minecraftforge.event.entity.player;

import net.minecraft.class_1657;
import net.minecraftforge.eventbus.api.Event;

public class PlayerEvent extends Event {
    private final class_1657 player;

    public PlayerEvent(class_1657 player) { this.player = player; }
    public class_1657 getEntity() { return player; }

    /**
     * setCanceled succeeds here; Forge throws, as logins are not cancelable.
     */
    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(class_1657 player) { super(player); }
    }

    public static class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(class_1657 player) { super(player); }
    }

    public static class PlayerRespawnEvent extends PlayerEvent {
        public PlayerRespawnEvent(class_1657 player) { super(player); }
    }
}
