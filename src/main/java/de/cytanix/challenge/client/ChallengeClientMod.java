/*
 * Client side of the announcement. A network receiver stores the latest payload's text and a
 * wall-clock expiry, and a HUD render callback draws that text centered and scaled up until the
 * expiry passes. The receiver and renderer share two static fields, and a newer payload simply
 * replaces the current text and deadline.
 */
package de.cytanix.challenge.client;

import de.cytanix.challenge.network.ChallengeAnnouncementPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

public final class ChallengeClientMod implements ClientModInitializer {
    /**
     * Applied to the pose for the announcement only, drawing the text 12% larger.
     */
    private static final float ANNOUNCEMENT_SCALE = 1.12f;
    private static class_2561 announcementText;
    private static long announcementUntilMs;

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(ChallengeAnnouncementPayload.ID, (payload, context) -> {
            // Each payload overwrites any message still showing; for example, durationTicks 60
            // sets the deadline 3000 ms from now.
            announcementText = payload.message();
            // one tick is 50 ms
            announcementUntilMs = System.currentTimeMillis() + (payload.durationTicks() * 50L);
        });

        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> renderAnnouncement(drawContext));
    }

    private static void renderAnnouncement(class_332 drawContext) {
        if (announcementText == null) {
            return;
        }

        long now = System.currentTimeMillis();
        // Expired text is cleared so later frames leave at the null check without reading the
        // clock.
        if (now >= announcementUntilMs) {
            announcementText = null;
            return;
        }

        class_310 client = class_310.method_1551();
        // When this flag is set, nothing is drawn, but the deadline keeps running, so the text can
        // expire while hidden.
        if (client.field_1690.field_1842) {
            return;
        }

        class_327 textRenderer = client.field_1772;
        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();

        // The scaling sits between this call and the matching method_22909 at the end, keeping it
        // confined to this draw.
        drawContext.method_51448().method_22903();
        drawContext.method_51448().method_22905(ANNOUNCEMENT_SCALE, ANNOUNCEMENT_SCALE, 1.0f);

        // Drawn coordinates are multiplied by the scale, so positions are worked out on a shrunken
        // screen; for example, width 427 / 1.12 = 381.25, which rounds to 381.
        int virtualWidth = Math.round(screenWidth / ANNOUNCEMENT_SCALE);
        int virtualHeight = Math.round(screenHeight / ANNOUNCEMENT_SCALE);

        // Centered by the text's measured width; y sits one field_2000 above the middle, for
        // example 240 / 2 - 9 = 111.
        int x = (virtualWidth - textRenderer.method_27525(announcementText)) / 2;
        int y = (virtualHeight / 2) - textRenderer.field_2000;
        drawContext.method_27535(textRenderer, announcementText, x, y, 0xFFFFFF);

        drawContext.method_51448().method_22909();
    }
}
