/*
 * Wraps a raw resource id as a SoundKey; the constants cover the effects the game plays by name,
 * and the public constructor allows keys for other ids.
 */
package jp.talveren.rpgplus.services.media;

import jp.talveren.rpgplus.R;

/**
 * The game's sound effects.
 */
public class Sound implements SoundKey {

    /**
     * Each constant is built once at class initialisation, so the same name always yields the same
     * instance.
     */
    public static final Sound AREA_MASTERY = new Sound(R.raw.area_mastery);
    public static final Sound BUILDING_COLLECT = new Sound(R.raw.building_collect);
    public static final Sound BUILDING_UPGRADE = new Sound(R.raw.building_upgrade);
    public static final Sound ENHANCE_1 = new Sound(R.raw.enhance_1);
    public static final Sound EVOLVE = new Sound(R.raw.evolve);
    public static final Sound GOAL_COMPLETE = new Sound(R.raw.goal_complete);
    public static final Sound PICKUP_ITEM = new Sound(R.raw.pickup_item);
    public static final Sound PICKUP_MONEY = new Sound(R.raw.pickup_money);
    public static final Sound PLACE_BUILDING = new Sound(R.raw.place_building);
    public static final Sound ROTATE_BUILDING = new Sound(R.raw.rotate_building);
    public static final Sound SUMMON = new Sound(R.raw.summon);

    /**
     * Sound does not override equals or hashCode, so two instances with the same id are different
     * keys in a map.
     */
    private final int resourceKey;

    public Sound(int resourceKey) {
        this.resourceKey = resourceKey;
    }

    @Override
    public int getResourceKey() {
        return resourceKey;
    }
}
