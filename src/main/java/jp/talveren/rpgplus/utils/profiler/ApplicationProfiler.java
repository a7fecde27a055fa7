/*
 * Formats current Java and native heap figures into one line of kilobytes.
 */
package jp.talveren.rpgplus.utils.profiler;

import android.os.Debug;

/**
 * The game's memory use, for the profiler overlay and the memory trace.
 */
public class ApplicationProfiler {

    private static final long KB = 1024;

    /**
     * @return the Java heap (used, total, max) and the native heap (allocated, size), in KB
     */
    public static String toStringDetailed() {
        Runtime runtime = Runtime.getRuntime();
        // The Java heap in use is the allocated total minus its free part.
        long used = runtime.totalMemory() - runtime.freeMemory();
        // Integer division truncates, so 1,536 bytes show as 1 KB.
        return "heap " + used / KB + "/" + runtime.totalMemory() / KB + "/" + runtime.maxMemory() / KB + " KB"
                + ", native " + Debug.getNativeHeapAllocatedSize() / KB + "/" + Debug.getNativeHeapSize() / KB + " KB";
    }
}
