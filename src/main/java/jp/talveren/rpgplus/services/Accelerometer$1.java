package jp.talveren.rpgplus.services;

/**
 * Marker type that only selects the public {@link unnamed.ShakeDetector} constructor.
 */
public class Accelerometer$1 {
    private Accelerometer$1() {
    }
}
