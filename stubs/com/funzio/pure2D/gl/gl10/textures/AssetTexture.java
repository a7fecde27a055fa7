// Stand-in for the 2D engine: a texture of an image in the app's assets.
package com.funzio.pure2D.gl.gl10.textures;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.funzio.pure2D.gl.gl10.GLState;

import java.io.IOException;
import java.io.InputStream;

public class AssetTexture extends Texture {

    private final AssetManager mAssets;
    private final String mPath;
    private final TextureOptions mOptions;

    public AssetTexture(final GLState glState, final AssetManager assets, final String path, final TextureOptions options) {
        super(glState);
        mAssets = assets;
        mPath = path;
        mOptions = options;
        reload();
    }

    @Override
    public void reload() {
        try {
            final InputStream in = mAssets.open(mPath);
            try {
                final Bitmap bitmap = BitmapFactory.decodeStream(in, null, mOptions);
                if (bitmap != null) {
                    load(bitmap, bitmap.getWidth(), bitmap.getHeight(), mOptions == null ? 0 : mOptions.inMipmaps);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // a missing image leaves the texture empty
        }
    }
}
