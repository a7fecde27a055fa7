package jp.talveren.rpgplus.utils;

/**
 * Marker type that only selects the public {@link unnamed.SafeListIterator} constructor.
 */
public class SafeConcurrentList$1 {
    private SafeConcurrentList$1() {
    }
}
