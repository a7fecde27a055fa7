/*
 * Connects the accelerometer to shake listeners through a ShakeDetector created with this
 * instance. activate registers the detector with the sensor manager and deactivate unregisters it,
 * both under the instance lock, while the static accessors let code that holds an instance read
 * and update the three magnitude fields and reach the listener list. shutdown is the last call,
 * leaving no registration and no listeners.
 */
package jp.talveren.rpgplus.services;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.List;

import jp.talveren.rpgplus.utils.SafeConcurrentList;

import unnamed.ShakeDetector;

/**
 * Watches the accelerometer while active and tells the shake listeners when the device is shaken
 * (the detection is {@link ShakeDetector}'s).
 */
public class Accelerometer {

    private final SensorManager sensorManager;
    private final ShakeDetector detector;
    private final List<ShakeListener> listeners = new SafeConcurrentList<ShakeListener>();
    /**
     * Set only from registerListener's result, so a failed registration leaves it false and a
     * later activate may try again.
     */
    private boolean active;
    /** The previous reading's magnitude. */
    private float previousMagnitude = SensorManager.GRAVITY_EARTH;
    /** The latest reading's magnitude. */
    private float currentMagnitude = SensorManager.GRAVITY_EARTH;
    /** The smoothed change between readings. */
    private float lastAcceleration;

    public Accelerometer(Context context) {
        // getSystemService may return null; activate checks for that, and deactivate reaches the
        // manager only after a successful registration.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        detector = new ShakeDetector(this, null);
    }

    public static float getPreviousMagnitude(Accelerometer accelerometer) {
        return accelerometer.previousMagnitude;
    }

    public static void setPreviousMagnitude(Accelerometer accelerometer, float value) {
        accelerometer.previousMagnitude = value;
    }

    public static float getCurrentMagnitude(Accelerometer accelerometer) {
        return accelerometer.currentMagnitude;
    }

    public static void setCurrentMagnitude(Accelerometer accelerometer, float value) {
        accelerometer.currentMagnitude = value;
    }

    public static float getLastAcceleration(Accelerometer accelerometer) {
        return accelerometer.lastAcceleration;
    }

    public static void setLastAcceleration(Accelerometer accelerometer, float value) {
        accelerometer.lastAcceleration = value;
    }

    /**
     * Returns the live list, not a copy, so changes made through it change who is in the list.
     */
    public static List<ShakeListener> getListeners(Accelerometer accelerometer) {
        return accelerometer.listeners;
    }

    public void addListener(ShakeListener listener) {
        // Checked first so a listener added twice appears in the list only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ShakeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts reading the sensor; a device without an accelerometer never reports a shake.
     */
    public synchronized void activate() {
        if (!active && sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                // SENSOR_DELAY_UI asks for a rate suited to the user interface rather than the
                // fastest rate.
                active = sensorManager.registerListener(detector, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public synchronized void deactivate() {
        if (active) {
            // sensorManager is non-null here, since active only becomes true after a registration
            // through it.
            sensorManager.unregisterListener(detector);
            active = false;
        }
    }

    /**
     * Stops reading the sensor and forgets the listeners.
     */
    public void shutdown() {
        // Unregisters before clearing, so the detector is detached before the listener list is
        // emptied.
        deactivate();
        listeners.clear();
    }

    /**
     * Marker type that only selects the public {@link unnamed.ShakeDetector} constructor.
     */
    public static class AccessMarker {
        private AccessMarker() {
        }
    }
}
