// Stand-in for the 2D engine: a node of the display tree with position, size, scale, rotation,
// alpha and visibility, stepped by its scene. It draws nothing.
package com.funzio.pure2D;

import android.graphics.PointF;
import android.graphics.RectF;

import com.funzio.pure2D.animators.Manipulator;
import com.funzio.pure2D.containers.Container;
import com.funzio.pure2D.gl.GLColor;
import com.funzio.pure2D.gl.gl10.BlendFunc;
import com.funzio.pure2D.gl.gl10.GLState;

import java.util.ArrayList;

public class DisplayObject implements Manipulatable {

    public PointF mPosition = new PointF();
    protected PointF mSize = new PointF(1, 1);
    protected PointF mScale = new PointF(1, 1);
    protected PointF mOrigin = new PointF();
    protected float mRotation;
    protected float mAlpha = 1;
    protected boolean mVisible = true;
    protected boolean mAlive = true;
    protected GLColor mColor;
    protected BlendFunc mBlendFunc;
    protected RectF mBounds = new RectF();
    protected boolean mAutoUpdateBounds;
    protected int mInvalidateFlags;
    protected Container mParent;
    public Scene mScene;
    protected ArrayList<Manipulator> mManipulators;

    public boolean update(final int deltaTime) {
        if (mManipulators != null) {
            // a copy, as a manipulator's listener may add or remove manipulators
            for (Manipulator manipulator : new ArrayList<Manipulator>(mManipulators)) {
                manipulator.update(deltaTime);
            }
        }
        if (mAutoUpdateBounds) {
            updateBounds();
        }
        mInvalidateFlags = 0;
        return true;
    }

    /** The draw pass: nothing is drawn, but visible objects are walked each frame. */
    public boolean draw(final GLState glState) {
        return mVisible && drawChildren(glState);
    }

    protected boolean drawChildren(final GLState glState) {
        return true;
    }

    public void invalidate() {
        invalidate(0xFF);
    }

    public void invalidate(final int flags) {
        mInvalidateFlags |= flags;
    }

    public PointF getPosition() {
        return mPosition;
    }

    public float getX() {
        return mPosition.x;
    }

    public float getY() {
        return mPosition.y;
    }

    public void setX(final float x) {
        setPosition(x, mPosition.y);
    }

    public void setY(final float y) {
        setPosition(mPosition.x, y);
    }

    public void setPosition(final float x, final float y) {
        mPosition.set(x, y);
        invalidate();
    }

    public void setPosition(final PointF position) {
        setPosition(position.x, position.y);
    }

    public void moveTo(final float x, final float y) {
        setPosition(x, y);
    }

    public void move(final float dx, final float dy) {
        setPosition(mPosition.x + dx, mPosition.y + dy);
    }

    public PointF getSize() {
        return mSize;
    }

    public float getWidth() {
        return mSize.x;
    }

    public float getHeight() {
        return mSize.y;
    }

    public void setSize(final float w, final float h) {
        mSize.set(w, h);
        invalidate();
    }

    public void setSize(final PointF size) {
        setSize(size.x, size.y);
    }

    public PointF getScale() {
        return mScale;
    }

    public void setScale(final float scale) {
        setScale(scale, scale);
    }

    public void setScale(final float sx, final float sy) {
        mScale.set(sx, sy);
        invalidate();
    }

    public PointF getOrigin() {
        return mOrigin;
    }

    public void setOrigin(final float x, final float y) {
        mOrigin.set(x, y);
        invalidate();
    }

    public void setOrigin(final PointF origin) {
        setOrigin(origin.x, origin.y);
    }

    public void setOriginAtCenter() {
        setOrigin(mSize.x / 2, mSize.y / 2);
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(final float alpha) {
        mAlpha = alpha;
        invalidate();
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(final boolean visible) {
        mVisible = visible;
        invalidate();
    }

    public boolean isAlive() {
        return mAlive;
    }

    /** An object that is not alive is not stepped by its parent. */
    public void setAlive(final boolean alive) {
        mAlive = alive;
    }

    public GLColor getColor() {
        return mColor;
    }

    public void setColor(final GLColor color) {
        mColor = color;
        invalidate();
    }

    public void setBlendFunc(final BlendFunc blendFunc) {
        mBlendFunc = blendFunc;
    }

    public Container getParent() {
        return mParent;
    }

    public Scene getScene() {
        return mParent == null ? null : mParent.getScene();
    }

    public void queueEvent(final Runnable runnable) {
        final Scene scene = getScene();
        if (scene != null) {
            scene.queueEvent(runnable);
        }
    }

    public void onAdded(final Container parent) {
        mParent = parent;
        mScene = parent.getScene();
    }

    public void onRemoved() {
        mParent = null;
        mScene = null;
    }

    public boolean removeFromParent() {
        return mParent != null && mParent.removeChild(this);
    }

    public boolean addManipulator(final Manipulator manipulator) {
        if (mManipulators == null) {
            mManipulators = new ArrayList<Manipulator>();
        }
        if (mManipulators.contains(manipulator)) {
            return false;
        }
        mManipulators.add(manipulator);
        manipulator.setTarget(this);
        return true;
    }

    public void setAutoUpdateBounds(final boolean value) {
        mAutoUpdateBounds = value;
        if (value) {
            updateBounds();
        }
    }

    /** Maps a point of this object's own space (0,0 at its corner) to the scene's space; rotation is left out. */
    public PointF localToGlobal(final PointF local, final PointF out) {
        final float x = mPosition.x + (local.x - mOrigin.x) * mScale.x;
        final float y = mPosition.y + (local.y - mOrigin.y) * mScale.y;
        out.set(x, y);
        return mParent == null ? out : mParent.localToGlobal(out, out);
    }

    /** The box of this object in the scene's space. */
    public RectF updateBounds() {
        final PointF a = localToGlobal(new PointF(0, 0), new PointF());
        final PointF b = localToGlobal(new PointF(mSize.x, mSize.y), new PointF());
        mBounds.set(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
        return mBounds;
    }

    public RectF getBounds() {
        return mBounds;
    }

    /** Hit test in the scene's space. */
    public boolean contains(final float x, final float y) {
        return updateBounds().contains(x, y);
    }

    public void dispose() {
    }
}
