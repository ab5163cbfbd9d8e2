/*
 * Injects at the head of class_1542's method_5694 and cancels the rest of that method for a
 * class_3222 player whom ChallengeMod.isPickupBlocked reports as blocked.
 */
package de.cytanix.challenge.mixin;

import de.cytanix.challenge.ChallengeMod;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1542.class)
public abstract class ItemEntityMixin {
    @Inject(method = "method_5694", at = @At("HEAD"), cancellable = true)
    private void challenge$preventPickup(class_1657 player, CallbackInfo ci) {
        // When method_8608 on the player's world is true, the call proceeds untouched; only
        // class_3222 players reach the manager check.
        if (player.method_37908().method_8608()) {
            return;
        }

        if (player instanceof class_3222 serverPlayer && ChallengeMod.isPickupBlocked(serverPlayer)) {
            ci.cancel();
        }
    }
}
