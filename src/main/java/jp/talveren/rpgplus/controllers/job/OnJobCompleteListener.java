/*
 * Callback for the job flow: one call per finished job on a MapObject, and one to drop the queue.
 */
package jp.talveren.rpgplus.controllers.job;

import jp.talveren.rpgplus.displays.MapObject;

/**
 * Told when a job on a map object has finished, or when the queued jobs must be dropped.
 */
public interface OnJobCompleteListener {
    void onJobComplete(MapObject mapJob);

    void clearJobs();
}
