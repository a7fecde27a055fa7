/*
 * Builds the accelerometer and the configured sound manager once and hands them out. The sound
 * manager class is loaded by name from the configuration and must have a public constructor taking
 * a Context.
 */
package jp.talveren.rpgplus.services;

import android.content.Context;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.services.media.SoundKey;
import jp.talveren.rpgplus.services.media.SoundManager;

/**
 * The device services of the game: the accelerometer and the sound effects, played by the sound
 * manager class that Config names.
 */
public class DeviceManager {

    private final Accelerometer accelerometer;
    private final SoundManager<?> sounds;

    public DeviceManager(Context context) {
        accelerometer = new Accelerometer(context);
        String soundsClassName = RPGPlusApplication.getConfiguration().getGameSoundsClassName();
        try {
            sounds = (SoundManager<?>) Class.forName(soundsClassName).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as an unknown class name or a missing constructor,
            // aborts construction of the whole manager.
            throw new IllegalStateException("No sound manager " + soundsClassName, e);
        }
    }

    public Accelerometer accelerometer() {
        return accelerometer;
    }

    /**
     * The cast is unchecked: T is whatever the caller asks for, so it must match the key type of
     * the configured manager.
     */
    @SuppressWarnings("unchecked")
    public <T extends SoundKey> SoundManager<T> sounds() {
        return (SoundManager<T>) sounds;
    }
}
