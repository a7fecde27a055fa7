/*
 * Single-method callback run when asynchronous work such as travel, an animation or a command
 * completes.
 */
package jp.talveren.rpgplus.utils;

/**
 * Called when a piece of asynchronous work (a travel, an animation, a command) has finished.
 */
public interface WorkDoneCallback {
    void onWorkDone();
}
