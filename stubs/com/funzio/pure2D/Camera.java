// Stand-in for the 2D engine: the part of a scene that a stage shows, by its center, size and zoom.
// It draws nothing.
package com.funzio.pure2D;

import android.graphics.PointF;

public class Camera extends DisplayObject {

    protected PointF mZoom = new PointF(1, 1);
    protected boolean mClipping;

    public Camera(final PointF center, final PointF size) {
        setPosition(center);
        setSize(size);
    }

    public PointF getZoom() {
        return mZoom;
    }

    public void setZoom(final float zoom) {
        mZoom.set(zoom, zoom);
        invalidate();
    }

    public void setClipping(final boolean clipping) {
        mClipping = clipping;
    }

    /** Maps a point of a stage of the given size (pixels, y down) to the scene's space (y up). */
    public void screenToGlobal(final float screenX, final float screenY, final float stageWidth, final float stageHeight, final PointF out) {
        final float w = mSize.x / mZoom.x;
        final float h = mSize.y / mZoom.y;
        out.x = mPosition.x + (screenX / Math.max(stageWidth, 1) - 0.5f) * w;
        out.y = mPosition.y + (0.5f - screenY / Math.max(stageHeight, 1)) * h;
    }

    /** The inverse of screenToGlobal. */
    public void globalToScreen(final float globalX, final float globalY, final float stageWidth, final float stageHeight, final PointF out) {
        out.x = ((globalX - mPosition.x) / (mSize.x / mZoom.x) + 0.5f) * stageWidth;
        out.y = (0.5f - (globalY - mPosition.y) / (mSize.y / mZoom.y)) * stageHeight;
    }
}
