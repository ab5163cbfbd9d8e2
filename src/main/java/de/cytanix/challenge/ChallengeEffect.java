/*
 * Each constant fixes, at construction, a display name, a good-or-bad flag and an optional status
 * effect with its amplifier. The two-argument constructor delegates with a null status effect and
 * amplifier 0, which isStatusEffect reads as having no status effect. The display name is the text
 * the tests match in the boss bar, such as "Next effect: Inventory drop".
 */
package de.cytanix.challenge;

import net.minecraft.class_1291;
import net.minecraft.class_1294;
import net.minecraft.class_6880;

/**
 * The effects that the challenge rotates through. Good effects help a player, all others are bad;
 * only a status effect has a {@link #getStatusEffect() status effect}, the rest are handled by {@link ChallengeManager}.
 */
public enum ChallengeEffect {
    SLOWNESS_I("Slowness I", false, class_1294.field_5909, 0),
    /**
     * Five constants are good: the three endless foods below, heal pulse and loot pack;
     * ChallengeManagerTest counts every other name as bad.
     */
    ENDLESS_BREAD("Endless bread", true),
    ENDLESS_STEAK("Endless steak", true),
    ENDLESS_GOLDEN_CARROT("Endless golden carrot", true),
    ENDLESS_ROTTEN_FLESH("Endless rotten flesh", false),
    ENDLESS_POISONOUS_POTATO("Endless poisonous potato", false),
    ITEM_DRAIN("Item drain", false),
    ITEM_DRAIN_HARD("Item drain (hard)", false),
    HEAL_PULSE("Heal pulse", true),
    FIRE_TAP("Fire tap", false),
    FIRE_BURST("Fire burst", false),
    INVENTORY_DROP("Inventory drop", false),
    HOTBAR_DROP("Hotbar drop", false),
    ARMOR_DROP("Armor drop", false),
    OFFHAND_DROP("Offhand drop", false),
    MAINHAND_DROP("Main hand drop", false),
    RANDOM_SLOT_DROP("Random slot drop", false),
    TWO_RANDOM_SLOTS_DROP("Two random slots drop", false),
    HOTBAR_SHUFFLE("Hotbar shuffle", false),
    INVENTORY_SHUFFLE("Inventory shuffle", false),
    LOOT_PACK("Loot pack", true);

    private final String displayName;
    private final boolean goodEffect;
    private final class_6880<class_1291> statusEffect;
    private final int amplifier;

    ChallengeEffect(String displayName, boolean goodEffect) {
        // For these constants isStatusEffect returns false.
        this(displayName, goodEffect, null, 0);
    }

    ChallengeEffect(String displayName, boolean goodEffect, class_6880<class_1291> statusEffect, int amplifier) {
        this.displayName = displayName;
        this.goodEffect = goodEffect;
        this.statusEffect = statusEffect;
        this.amplifier = amplifier;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isGoodEffect() {
        return goodEffect;
    }

    /**
     * Check this before getStatusEffect, which returns null for the twenty constants built without
     * one.
     */
    public boolean isStatusEffect() {
        return statusEffect != null;
    }

    public class_6880<class_1291> getStatusEffect() {
        return statusEffect;
    }

    public int getAmplifier() {
        return amplifier;
    }
}
