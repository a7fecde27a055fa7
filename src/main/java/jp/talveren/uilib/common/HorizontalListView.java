/*
 * Horizontally scrolling list that puts adapter views into one horizontal LinearLayout. The data
 * observer marks the data changed and requests layout. The next onMeasure then rebuilds the
 * children, reusing views by index. Scrolls report speed to SpeedListener. Scrolls, layouts and
 * rebuilds all recompute which children overlap the viewport and tell IndexChangeListener when
 * that range changes.
 */
package jp.talveren.uilib.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that shows its adapter's views side by side and scrolls horizontally. As in a list view,
 * the adapter's views are asked for when the list is next measured, and again, reusing the old
 * ones, after the adapter's data changes.
 */
public class HorizontalListView extends HorizontalScrollView {

    /**
     * The only direct child of the scroll view. Its children are the adapter's views in position
     * order, so child index equals adapter position.
     */
    private final LinearLayout container;
    private ListAdapter adapter;
    private boolean scrollEnabled = true;
    private SpeedListener speedListener;
    private IndexChangeListener indexChangeListener;
    /**
     * 0 means no scroll has been seen yet, so no speed can be worked out.
     */
    private long lastScrollTime;
    /**
     * The last reported range. -1 means nothing is shown, and comparing against it keeps reports
     * to real changes only.
     */
    private int firstVisible = -1;
    private int lastVisible = -1;
    /**
     * Set by the observer and cleared by onMeasure, so a burst of changes leads to a single
     * rebuild.
     */
    private boolean dataChanged;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Invalidation is handled like a change: existing views are offered back to the
            // adapter for rebinding.
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        // The old adapter's views are not handed to the new one.
        container.removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Forces a rebuild on the next measure even for a null adapter, which also reports an
        // empty range.
        observer.onChanged();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Scrolls so that the view at the position is the first one shown.
     */
    public void setSelection(final int position) {
        // Posted so that it runs after pending layout, when children have real left edges. A
        // position out of range is ignored.
        post(new Runnable() {
            @Override
            public void run() {
                if (position >= 0 && position < container.getChildCount()) {
                    scrollTo(container.getChildAt(position).getLeft(), 0);
                }
            }
        });
    }

    /**
     * While disabled, touches do not scroll the list.
     */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setSpeedListener(SpeedListener listener) {
        speedListener = listener;
    }

    public void setIndexChangeListener(IndexChangeListener listener) {
        indexChangeListener = listener;
    }

    private void populate() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The view at the same index is offered for reuse.
            View old = i < container.getChildCount() ? container.getChildAt(i) : null;
            View view = adapter.getView(i, old, container);
            if (view != old) {
                if (old != null) {
                    // A different returned view replaces the old one at the same index, keeping
                    // child index equal to position.
                    container.removeViewAt(i);
                }
                container.addView(view, i);
            }
        }
        // Drops surplus children when the count shrinks. Going from 5 views to 3 removes index 3
        // twice.
        while (container.getChildCount() > count) {
            container.removeViewAt(count);
        }
        reportVisibleRange();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrolling is disabled, touches are neither intercepted nor handled here, so they
        // go to the children or up to the parents.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        long now = SystemClock.uptimeMillis();
        // Both the first scroll and a second scroll within the same millisecond skip the report,
        // which avoids dividing by zero. For example, 30 px over 20 ms gives 1,500 px/s, and a
        // move towards the start gives a negative value.
        if (speedListener != null && lastScrollTime > 0 && now > lastScrollTime) {
            speedListener.onSpeedChanged((l - oldl) * 1000f / (now - lastScrollTime));
        }
        lastScrollTime = now;
        reportVisibleRange();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            dataChanged = false;
            populate();
        }
        // Children are rebuilt before the base measure, so new views are measured in the same
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        reportVisibleRange();
    }

    private void reportVisibleRange() {
        int first = -1;
        int last = -1;
        int left = getScrollX();
        int right = left + getWidth();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // A child counts if any part of it is inside the viewport. With scrollX 100, width 480
            // and children 200 wide, children 0 to 2 count and child 3, starting at 600, does not.
            if (child.getRight() > left && child.getLeft() < right) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        // Children sit side by side, so the visible ones form one run, and only its ends are
        // compared and reported.
        if (first != firstVisible || last != lastVisible) {
            firstVisible = first;
            lastVisible = last;
            if (indexChangeListener != null) {
                indexChangeListener.onIndexChanged(first, last);
            }
        }
    }

    /**
     * Told the scrolling speed in pixels a second, negative towards the start.
     */
    public interface SpeedListener {
        void onSpeedChanged(float pixelsPerSecond);
    }

    /**
     * Told the positions of the first and last views shown, -1 when none is.
     */
    public interface IndexChangeListener {
        void onIndexChanged(int firstVisiblePosition, int lastVisiblePosition);
    }
}
