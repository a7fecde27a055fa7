/*
 * Carries one goal notification and its payload, unchanged, from GoalObserver.update to
 * handleGoal.
 */
package jp.talveren.rpgplus.activities.map;

/**
 * Moves an observer notification onto the UI thread, then handles it there.
 */
class MapViewActivity$GoalObserver$HandleGoalRunnable
implements Runnable {
    final MapViewActivity$GoalObserver observer;
    final Object data;

    MapViewActivity$GoalObserver$HandleGoalRunnable(MapViewActivity$GoalObserver observer, Object object) {
        this.observer = observer;
        this.data = object;
    }

    @Override
    public void run() {
        // data may be null, and handleGoal then does nothing.
        this.observer.handleGoal(this.data);
    }
}
