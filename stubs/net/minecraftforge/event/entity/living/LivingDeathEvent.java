// Stand-in for Forge's LivingDeathEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.class_1309;
import net.minecraftforge.eventbus.api.Event;

public class LivingDeathEvent extends Event {
    private final class_1309 entity;

    /**
     * Takes no DamageSource, unlike Forge's.
     */
    public LivingDeathEvent(class_1309 entity) { this.entity = entity; }
    public class_1309 getEntity() { return entity; }
}
