package unnamed;

import java.util.Iterator;

import jp.talveren.rpgplus.utils.SafeConcurrentList;
import jp.talveren.rpgplus.utils.SafeConcurrentList.AccessMarker;

/**
 * List iterator that preserves a snapshot of the list's collection when the in-use iterator was spawned.
 */
public class SafeListIterator implements Iterator {
    /**
     * List being iterated.
     */
    final SafeConcurrentList list;
    /**
     * Cached object count during object instantiation.
     */
    private final int size;
    /**
     * Snapshot of the internal collection at instantiation time.
     */
    private final Object[] snapshot;
    /**
     * Current snapshot index.
     */
    private int index;
    /**
     * Last value returned by <code>next()</code>
     */
    private Object lastValue;

    /**
     * The marker argument is ignored; it only selects this overload.
     */
    public SafeListIterator(SafeConcurrentList list, AccessMarker accessMarker) {
        this(list);
    }

    private SafeListIterator(SafeConcurrentList list) {
        this.list = list;
        // Store a snapshot of our current state
        synchronized (SafeConcurrentList.getLock(list)) {
            size = list.size();
            // Size and array are read under the list's lock. Later changes to the list are not
            // seen, and slots past size are never read.
            snapshot = SafeConcurrentList.getSpareArray(list);
        }
    }

    @Override
    public boolean hasNext() {
        return index < size;
    }

    @Override
    public Object next() {
        try {
            // The index advances before the finally block, so the check there sees the count of
            // elements already returned.
            return lastValue = snapshot[index++];
        } finally {
            // When we're done... return the snapshot back to the list's array heap. If the list gets bigger, the next iterator will be unable to call this
            // block. That's a probable waste of memory and CPU time (GC cycles), but is rare enough to merit the extra complexity
            if (index == size) {
                // The array goes back to the list only once the last element is read. An iterator
                // abandoned early never returns it.
                SafeConcurrentList.setSpareArray(list, snapshot);
            }
        }
    }

    @Override
    public void remove() {
        // Nothing to remove before the first call to next()
        if (lastValue != null) {
            // Use the last index: odds are the list hasn't been fussed with since the retrieval
            int removalIndex = index - 1;

            synchronized (SafeConcurrentList.getLock(list)) {
                // Removes by index only if that slot still holds the same object by identity;
                // otherwise removes by value. A null element is never removed.
                if (removalIndex < list.size() && list.get(removalIndex) == lastValue) {
                    list.remove(removalIndex);
                } else {
                    // The removal failed. Resort to inefficient removal operations
                    list.remove(lastValue);
                }
            }
        }
    }
}
