// Stand-in for the 2D engine: a rectangle of its size that may show a texture; setting a texture
// takes the texture's size. It draws nothing.
package com.funzio.pure2D.shapes;

import com.funzio.pure2D.gl.gl10.textures.Texture;

public class Rectangular extends Shape {

    protected Texture mTexture;

    public void setTexture(final Texture texture) {
        mTexture = texture;
        if (texture != null) {
            setSize(texture.getSize().x, texture.getSize().y);
        }
    }

    public Texture getTexture() {
        return mTexture;
    }
}
