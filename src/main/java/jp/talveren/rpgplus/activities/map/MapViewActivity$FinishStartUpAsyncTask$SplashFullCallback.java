/*
 * Completion callback owned by the startup task: it reaches the activity through that task and
 * marks the splash progress as complete.
 */
package jp.talveren.rpgplus.activities.map;

import jp.talveren.rpgplus.utils.WorkDoneCallback;

class MapViewActivity$FinishStartUpAsyncTask$SplashFullCallback implements WorkDoneCallback {
    final MapViewActivity$FinishStartUpAsyncTask task;

    MapViewActivity$FinishStartUpAsyncTask$SplashFullCallback(MapViewActivity$FinishStartUpAsyncTask startUpTask) {
        task = startUpTask;
    }

    @Override
    public void onWorkDone() {
        // The progress bar may be absent. When it exists, it is filled to 100 once the first
        // travel after login is done.
        if (task.activity.splashFragment != null) {
            // Any earlier progress value is replaced by 100.
            task.activity.splashFragment.setProgress(100);
        }
    }
}
