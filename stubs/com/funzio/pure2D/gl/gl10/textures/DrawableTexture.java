// Stand-in for the 2D engine: a texture of an app drawable, decoded from the resources.
package com.funzio.pure2D.gl.gl10.textures;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.funzio.pure2D.gl.gl10.GLState;

public class DrawableTexture extends Texture {

    private final Resources mResources;
    private final int mResId;
    private final TextureOptions mOptions;

    public DrawableTexture(final GLState glState, final Resources resources, final int resId, final TextureOptions options) {
        super(glState);
        mResources = resources;
        mResId = resId;
        mOptions = options;
        reload();
    }

    @Override
    public void reload() {
        final Bitmap bitmap = BitmapFactory.decodeResource(mResources, mResId, mOptions);
        if (bitmap != null) {
            load(bitmap, bitmap.getWidth(), bitmap.getHeight(), mOptions == null ? 0 : mOptions.inMipmaps);
        }
    }
}
