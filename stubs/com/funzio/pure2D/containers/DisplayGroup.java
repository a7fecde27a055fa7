// Stand-in for the 2D engine: a display object that holds children, which it steps after itself.
// It draws nothing.
package com.funzio.pure2D.containers;

import com.funzio.pure2D.DisplayObject;
import com.funzio.pure2D.gl.gl10.GLState;

import java.util.ArrayList;

public class DisplayGroup extends DisplayObject implements Container {

    public ArrayList<DisplayObject> mChildren = new ArrayList<DisplayObject>();
    protected int mNumChildren;

    public boolean addChild(final DisplayObject child) {
        return addChild(child, mNumChildren);
    }

    public boolean addChild(final DisplayObject child, final int index) {
        if (child == null || child == this) {
            return false;
        }
        if (child.getParent() != null) {
            child.getParent().removeChild(child);
        }
        mChildren.add(Math.min(Math.max(index, 0), mNumChildren), child);
        mNumChildren = mChildren.size();
        child.onAdded(this);
        invalidate();
        return true;
    }

    public boolean removeChild(final DisplayObject child) {
        if (!mChildren.remove(child)) {
            return false;
        }
        mNumChildren = mChildren.size();
        child.onRemoved();
        invalidate();
        return true;
    }

    public void removeAllChildren() {
        final ArrayList<DisplayObject> children = new ArrayList<DisplayObject>(mChildren);
        mChildren.clear();
        mNumChildren = 0;
        for (DisplayObject child : children) {
            child.onRemoved();
        }
        invalidate();
    }

    public DisplayObject getChildAt(final int index) {
        return index >= 0 && index < mNumChildren ? mChildren.get(index) : null;
    }

    public int getNumChildren() {
        return mNumChildren;
    }

    /** Whether a child is to be drawn; the stand-in draws nothing, so it culls nothing. */
    protected boolean isChildInBounds(final DisplayObject child) {
        return child != null;
    }

    @Override
    public boolean update(final int deltaTime) {
        super.update(deltaTime);
        // a copy, as a child's step may add or remove children
        for (DisplayObject child : new ArrayList<DisplayObject>(mChildren)) {
            if (child.getParent() == this && child.isAlive()) {
                child.update(deltaTime);
            }
        }
        return true;
    }

    @Override
    protected boolean drawChildren(final GLState glState) {
        for (DisplayObject child : new ArrayList<DisplayObject>(mChildren)) {
            if (isChildInBounds(child)) {
                child.draw(glState);
            }
        }
        return true;
    }

    @Override
    public void onAdded(final Container parent) {
        super.onAdded(parent);
        // the children now belong to the parent's scene too
        for (DisplayObject child : new ArrayList<DisplayObject>(mChildren)) {
            child.onAdded(this);
        }
    }
}
