package jp.talveren.assetloader.index.model;

import java.util.ArrayList;

/**
 * A pool of index rows, so that reading an index does not allocate one object per row.
 */
public final class IndexRow$IndexRowFactory {

    private static final int MAX_POOLED = 64;

    private static final ArrayList<IndexRow> pool = new ArrayList<IndexRow>();

    private IndexRow$IndexRowFactory() {
    }

    /**
     * @return a cleared row, from the pool when it has one
     */
    public static IndexRow getNewIndexRow() {
        synchronized (pool) {
            if (!pool.isEmpty()) {
                return pool.remove(pool.size() - 1);
            }
        }
        return new IndexRow();
    }

    /**
     * Clears the row and keeps it for a later getNewIndexRow.
     */
    public static void recycle(IndexRow row) {
        row.clear();
        synchronized (pool) {
            if (pool.size() < MAX_POOLED) {
                pool.add(row);
            }
        }
    }
}
