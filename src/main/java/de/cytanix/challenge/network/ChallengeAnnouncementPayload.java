/*
 * Record sent from server to client carrying an announcement text and how many ticks to show it.
 * ID names the channel challenge:announcement, and CODEC writes message then durationTicks and
 * reads them back in that order into the constructor. ChallengeMod registers both, and
 * ChallengeClientMod receives the payload.
 */
package de.cytanix.challenge.network;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_8824;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ChallengeAnnouncementPayload(class_2561 message, int durationTicks) implements class_8710 {
    public static final class_8710.class_9154<ChallengeAnnouncementPayload> ID = new class_8710.class_9154<>(
        class_2960.method_60655("challenge", "announcement")
    );

    /**
     * The order of the getter pairs fixes the wire layout, so sender and receiver must share this
     * exact codec.
     */
    public static final class_9139<class_9129, ChallengeAnnouncementPayload> CODEC = class_9139.method_56435(
        class_8824.field_48540,
        ChallengeAnnouncementPayload::message,
        class_9135.field_48550,
        ChallengeAnnouncementPayload::durationTicks,
        ChallengeAnnouncementPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
