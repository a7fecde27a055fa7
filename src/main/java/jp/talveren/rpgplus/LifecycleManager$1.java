package jp.talveren.rpgplus;

/**
 * Marker type that only selects the public {@link unnamed.ExitWatcherThread} constructor.
 */
public class LifecycleManager$1 {
    private LifecycleManager$1() {
    }
}
