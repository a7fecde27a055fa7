/*
 * Callback that Accelerometer keeps in its listener list, at most once each.
 */
package jp.talveren.rpgplus.services;

/**
 * Told while the device is being shaken.
 */
public interface ShakeListener {
    void onShake();
}
