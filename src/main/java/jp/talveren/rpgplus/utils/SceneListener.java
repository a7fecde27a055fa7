/*
 * Callback run once an animation scene with a fixed camera has finished.
 */
package jp.talveren.rpgplus.utils;

/**
 * Told when a fixed-camera animation scene has played to its end.
 */
public interface SceneListener {
    void onSceneDone();
}
