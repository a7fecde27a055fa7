/*
 * Groups a flat item list into rows of tilesPerRow tiles for a list widget. Each row is a
 * LinearLayout whose tiles are inflated once and rebound on reuse. Registered on a
 * HorizontalListView, it reacts to its two callbacks: scroll speed sets the lag flag passed to
 * bindViewData, and visible-range changes cancel the queued work of tiles in rows that scrolled
 * away. The positions reported there are row positions, because the rows are the views that list
 * holds.
 */
package jp.talveren.uilib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.common.HorizontalListView;

/**
 * An adapter whose every row holds N tiles of one layout, laid in a line across the row
 * (HORIZONTAL) or down a column (VERTICAL). While its list scrolls fast, tiles are bound with the
 * lag flag set, so that their images load late; when rows leave the screen their lagged loads
 * are cancelled.
 */
public abstract class AbstractNTileAdapter<T> extends BaseAdapter implements HorizontalListView.SpeedListener,
        HorizontalListView.IndexChangeListener {

    /** Pixels a second above which the list counts as scrolling fast. */
    private static final float FAST_SCROLL_SPEED = 1500f;

    protected Context mContext;
    private final int tileLayoutId;
    private final int tilesPerRow;
    private final Orientation orientation;
    /**
     * Never null: setList swaps null for an empty list.
     */
    private List<T> list = new ArrayList<T>();
    /**
     * Read only when a tile is bound, so rows already on screen keep the flag they were bound
     * with.
     */
    private boolean lag;
    /**
     * -1 until the first range report. With it, the cancel loop below does nothing.
     */
    private int firstVisibleRow = -1;
    private int lastVisibleRow = -1;

    public AbstractNTileAdapter(Context context, int tileLayoutId, int tilesPerRow, Orientation orientation) {
        this.mContext = context;
        this.tileLayoutId = tileLayoutId;
        this.tilesPerRow = tilesPerRow;
        this.orientation = orientation;
    }

    /**
     * Fills a tile with an item.
     *
     * @param position the item's index in the list
     * @param lag true while the list scrolls fast
     */
    protected abstract void bindViewData(int position, boolean lag, View tileView, T item);

    /**
     * Orders the list given to {@link #setList}, in place.
     */
    protected abstract void sort(List<T> list);

    public Context getContext() {
        return mContext;
    }

    /**
     * Shows the list, sorted by {@link #sort}. The list is kept, not copied.
     */
    public void setList(List<T> list) {
        // Because the list is kept by reference, changes the caller makes later show only after
        // notifyDataSetChanged.
        this.list = list == null ? new ArrayList<T>() : list;
        sort(this.list);
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // Rounds up. With 7 items and 3 per row, (7 + 2) / 3 gives 3 rows, the last holding 1
        // item.
        return (list.size() + tilesPerRow - 1) / tilesPerRow;
    }

    /**
     * @return the first item of the row
     */
    @Override
    public T getItem(int position) {
        // Returns the row's first item. With 3 per row, row 2 returns item 6.
        return list.get(position * tilesPerRow);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is always a row built below with tilesPerRow children, so the cast and
        // getChildAt are valid.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(mContext);
            row.setOrientation(orientation == Orientation.VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (int i = 0; i < tilesPerRow; i++) {
                row.addView(inflater.inflate(tileLayoutId, row, false));
            }
        }
        for (int i = 0; i < tilesPerRow; i++) {
            View tile = row.getChildAt(i);
            // Tile i of row r shows item r * tilesPerRow + i.
            int index = position * tilesPerRow + i;
            if (index < list.size()) {
                tile.setVisibility(View.VISIBLE);
                bindViewData(index, lag, tile, list.get(index));
            } else {
                // INVISIBLE, not GONE, keeps empty slots taking space, so a short last row stays
                // aligned with the others.
                tile.setVisibility(View.INVISIBLE);
            }
        }
        return row;
    }

    @Override
    public void onSpeedChanged(float pixelsPerSecond) {
        // The absolute value is used, so fast scrolling in either direction sets lag.
        lag = Math.abs(pixelsPerSecond) > FAST_SCROLL_SPEED;
    }

    @Override
    public void onIndexChanged(int firstVisiblePosition, int lastVisiblePosition) {
        // Only rows from the previous range are visited, and those still inside the new range are
        // kept. Going from rows 2 to 5 to rows 4 to 7 with 3 per row cancels rows 2 and 3, which
        // are item indexes 6 to 11.
        for (int row = firstVisibleRow; row >= 0 && row <= lastVisibleRow; row++) {
            if (row < firstVisiblePosition || row > lastVisiblePosition) {
                for (int i = 0; i < tilesPerRow; i++) {
                    // Cancelled by item index, the same index bindViewData received.
                    LagManager.cancel(row * tilesPerRow + i);
                }
            }
        }
        firstVisibleRow = firstVisiblePosition;
        lastVisibleRow = lastVisiblePosition;
    }

    /**
     * How the tiles of a row are laid.
     */
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }
}
