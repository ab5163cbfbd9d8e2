// Stand-in for Forge's EntityItemPickupEvent: a player is about to pick up an item; cancelled, the item stays.
package net.minecraftforge.event.entity.player;

import net.minecraft.class_1657;

public class EntityItemPickupEvent extends PlayerEvent {
    public EntityItemPickupEvent(class_1657 player) { super(player); }
}
