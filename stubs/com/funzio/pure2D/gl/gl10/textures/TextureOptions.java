// Stand-in for the 2D engine: how a texture's bitmap is decoded.
package com.funzio.pure2D.gl.gl10.textures;

import android.graphics.BitmapFactory;

public class TextureOptions extends BitmapFactory.Options {

    /** Mipmap levels to build; 0 for none. */
    public int inMipmaps;

    public static TextureOptions getDefault() {
        return new TextureOptions();
    }
}
