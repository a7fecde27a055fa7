package jp.talveren.rpgplus.displays;

import android.graphics.RectF;

import com.funzio.pure2D.DisplayObject;
import com.funzio.pure2D.containers.DisplayGroup;

import java.util.Collections;
import java.util.Comparator;

/**
 * Display group that never culls its children and keeps its bounds covering all of them. It can
 * also re-sort its children every update.
 */
public class RPGPlusDisplayGroup extends DisplayGroup {

    private Comparator<DisplayObject> mComparator;

    /**
     * We are overriding this method in order to workaround the frustum culling which removes children outside of <a href="com.funzio.pure2D.containers.Container">Container</a>'s bounds.
     * <p/>
     * <em>Superclass Definition</em>
     * {@inheritDoc}
     */
    @Override
    public boolean addChild(final DisplayObject child) {
        boolean result = super.addChild(child);

        // Expand the bounds of this container to include child. This prevents it from frustum culling from removing it.
        mBounds.union(child.getBounds());

        return result;
    }

    /**
     * We are overriding this method in order to workaround the frustum culling which removes children outside of <a href="com.funzio.pure2D.containers.Container">Container</a>'s bounds.
     * <p/>
     * <em>Superclass Definition</em>
     * {@inheritDoc}
     */
    @Override
    public boolean addChild(final DisplayObject child, final int index) {
        boolean result = super.addChild(child, index);

        // Expand the bounds of this container to include child. This prevents it from frustum culling from removing it.
        mBounds.union(child.getBounds());

        return result;
    }

    /**
     * We are overriding this method in order to workaround the frustum culling which removes children outside of <a href="com.funzio.pure2D.containers.Container">Container</a>'s bounds.
     * <p/>
     * <em>Superclass Definition</em>
     * {@inheritDoc}
     */
    @Override
    protected boolean isChildInBounds(DisplayObject child) {
        // Every non-null child counts as in bounds, so children are never culled for lying outside
        // this group.
        return child != null;
    }

    /**
     * Passing null turns per-update sorting off.
     */
    public void setComparator(Comparator<DisplayObject> comparator) {
        mComparator = comparator;
    }

    private void sortChildren() {
        if (mComparator != null) {
            // Collections.sort is stable, so children the comparator treats as equal keep their
            // insertion order.
            Collections.sort(mChildren, mComparator);
        }
    }

    @Override
    public boolean update(int deltaTime) {
        // When flag 0x100000 is set, invalidate with the lower flags (0x7F).
        if ((mInvalidateFlags & 0x100000) > 0) {
            invalidate(127);
        }

        // Sorted every update before super.update, so draw order follows the comparator each
        // frame.
        sortChildren();

        return super.update(deltaTime);
    }

    @Override
    public RectF updateBounds() {
        // Get the bounds based upon render size from DisplayObject.
        RectF bounds = super.updateBounds();

        // Expand the bounds to include all children.
        DisplayObject child;
        // With no children, the bounds are just this group's own.
        for (int i = 0; i < mNumChildren; i++) {
            child = mChildren.get(i);
            bounds.union(child.getBounds());
        }

        mBounds = bounds;
        return mBounds;
    }

}
