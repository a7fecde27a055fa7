package jp.talveren.rpgplus;

import java.util.List;

import jp.talveren.rpgplus.utils.SafeConcurrentList;

import unnamed.ExitWatcherThread;

/**
 * Hands the lifecycle steps of the game on to its parts, in the order they were added. The parts
 * also get onExit when the manager itself is collected ({@link ExitWatcherThread}).
 */
public class LifecycleManager extends GameLifecycleStub {

    private final List<GameLifecycleStub> parts = new SafeConcurrentList<GameLifecycleStub>();
    /** Kept reachable for as long as the manager is. */
    private final Object exitTracker;

    public LifecycleManager() {
        ExitWatcherThread watcher = new ExitWatcherThread(this, null);
        // The watcher only waits; it must not keep the process alive.
        watcher.setDaemon(true);
        exitTracker = watcher.createTracker();
    }

    public void add(GameLifecycleStub part) {
        parts.add(part);
    }

    @Override
    public void onStart() {
        for (GameLifecycleStub part : parts) {
            part.onStart();
        }
    }

    @Override
    public void onGameStart() {
        for (GameLifecycleStub part : parts) {
            part.onGameStart();
        }
    }

    @Override
    public void onStop() {
        for (GameLifecycleStub part : parts) {
            part.onStop();
        }
    }

    @Override
    public void onRestart() {
        for (GameLifecycleStub part : parts) {
            part.onRestart();
        }
    }

    @Override
    public void onExit() {
        for (GameLifecycleStub part : parts) {
            part.onExit();
        }
    }

    /**
     * Marker type that only selects the public {@link unnamed.ExitWatcherThread} constructor.
     */
    public static class AccessMarker {
        private AccessMarker() {
        }
    }
}
