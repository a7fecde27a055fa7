// Stand-in for the 2D engine: makes a scene's textures and keeps them until they are removed.
package com.funzio.pure2D.gl.gl10.textures;

import android.content.res.Resources;

import com.funzio.pure2D.Scene;
import com.funzio.pure2D.gl.gl10.GLState;
import com.funzio.pure2D.text.TextOptions;

import java.util.ArrayList;

public class TextureManager {

    protected final Scene mScene;
    protected final GLState mGLState;
    protected final Resources mResources;
    protected final ArrayList<Texture> mTextures = new ArrayList<Texture>();

    public TextureManager(final Scene scene, final Resources resources) {
        mScene = scene;
        mGLState = scene.getGLState();
        mResources = resources;
    }

    public DrawableTexture createDrawableTexture(final int resId, final TextureOptions options) {
        final DrawableTexture texture = new DrawableTexture(mGLState, mResources, resId, options);
        addTexture(texture);
        return texture;
    }

    public AssetTexture createAssetTexture(final String path, final TextureOptions options) {
        final AssetTexture texture = new AssetTexture(mGLState, mResources.getAssets(), path, options);
        addTexture(texture);
        return texture;
    }

    public TextTexture createTextTexture(final String text, final TextOptions options) {
        final TextTexture texture = new TextTexture(mGLState, text, options);
        addTexture(texture);
        return texture;
    }

    public boolean addTexture(final Texture texture) {
        synchronized (mTextures) {
            return !mTextures.contains(texture) && mTextures.add(texture);
        }
    }

    public boolean removeTexture(final Texture texture) {
        synchronized (mTextures) {
            return mTextures.remove(texture);
        }
    }

    public void removeAllTextures() {
        synchronized (mTextures) {
            mTextures.clear();
        }
    }
}
