/*
 * Supplies SoundManager with the game's name-to-Sound table and its key class, Sound. Each name
 * matches the raw resource that its Sound constant plays.
 */
package jp.talveren.rpgplus.services.media;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's sound effects, by the names that other sounds are asked for with (the raw
 * resource's name). Config names this class as the game's sound manager.
 */
public class RPGPlusSoundManager extends SoundManager<Sound> {

    public RPGPlusSoundManager(Context context) {
        super(context);
    }

    @Override
    protected Map<String, Sound> getFriendlyNames() {
        // A new map on every call; a name not listed has no entry, and names compare
        // case-sensitively.
        Map<String, Sound> names = new HashMap<String, Sound>();
        names.put("area_mastery", Sound.AREA_MASTERY);
        names.put("building_collect", Sound.BUILDING_COLLECT);
        names.put("building_upgrade", Sound.BUILDING_UPGRADE);
        names.put("enhance_1", Sound.ENHANCE_1);
        names.put("evolve", Sound.EVOLVE);
        names.put("goal_complete", Sound.GOAL_COMPLETE);
        names.put("pickup_item", Sound.PICKUP_ITEM);
        names.put("pickup_money", Sound.PICKUP_MONEY);
        names.put("place_building", Sound.PLACE_BUILDING);
        names.put("rotate_building", Sound.ROTATE_BUILDING);
        names.put("summon", Sound.SUMMON);
        return names;
    }

    @Override
    protected Class<Sound> getSoundKeyType() {
        // Gives the key class at run time, which the generic parameter alone does not carry after
        // erasure.
        return Sound.class;
    }
}
