// Stand-in for the 2D engine: a texture. It holds the bitmap that it is loaded with and the size
// that the bitmap stands for; nothing is uploaded or drawn.
package com.funzio.pure2D.gl.gl10.textures;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.funzio.pure2D.gl.gl10.GLState;

public class Texture {

    protected final GLState mGLState;
    protected final PointF mSize = new PointF();
    protected float mCoordScaleX = 1;
    protected float mCoordScaleY = 1;
    protected Bitmap mBitmap;

    public Texture(final GLState glState) {
        mGLState = glState;
    }

    /** Takes the bitmap, which stands for an image of the given size. */
    public void load(final Bitmap bitmap, final int width, final int height, final int mipmaps) {
        mBitmap = bitmap;
        // The mipmaps argument is ignored in this stub, whereas Pure2D uses it to build mipmaps
        // when it uploads the bitmap.
        setBitmapSize(width, height, bitmap.getWidth(), bitmap.getHeight());
    }

    protected void setBitmapSize(final int width, final int height, final int realTextureWidth, final int realTextureHeight) {
        mSize.set(width, height);
        mCoordScaleX = realTextureWidth == 0 ? 1 : (float) width / realTextureWidth;
        mCoordScaleY = realTextureHeight == 0 ? 1 : (float) height / realTextureHeight;
    }

    public PointF getSize() {
        return mSize;
    }

    /** Loads the texture again from where it came from; a texture made from a bitmap has nothing to reload. */
    public void reload() {
    }
}
