package jp.talveren.rpgplus.services;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.talveren.rpgplus.services.media.Sound;
import jp.talveren.rpgplus.services.media.SoundKey;
import jp.talveren.rpgplus.services.media.SoundManager;

/**
 * The device services of the game: the accelerometer and the sound effects.
 */
public class DeviceManager {

    private final Accelerometer accelerometer;
    private final SoundManager<Sound> sounds;

    public DeviceManager(final Context context) {
        accelerometer = new Accelerometer(context);
        sounds = new SoundManager<Sound>(context) {
            @Override
            protected Map<String, Sound> getFriendlyNames() {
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
                return Sound.class;
            }
        };
    }

    public Accelerometer accelerometer() {
        return accelerometer;
    }

    @SuppressWarnings("unchecked")
    public <T extends SoundKey> SoundManager<T> sounds() {
        return (SoundManager<T>) (SoundManager<?>) sounds;
    }
}
