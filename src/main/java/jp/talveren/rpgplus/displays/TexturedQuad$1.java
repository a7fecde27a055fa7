package jp.talveren.rpgplus.displays;

import jp.talveren.rpgplus.displays.texture.RPGPlusTexture;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager.TextureLoadedCallback;

/**
 * Positions and scales the quad once its texture is ready.
 */
class TexturedQuad$1 implements TextureLoadedCallback
{
    private final float   mScale;
    final TexturedQuad mQuad;

    TexturedQuad$1( TexturedQuad quad )
    {
        mQuad = quad;
        mScale = 0.9379f;
    }

    @Override
    public void onTextureLoaded( String resId, RPGPlusTexture texture )
    {
        mQuad.setTexture( texture );
        // Shifts left by offset x and puts the bottom edge at offset y. Offset (40, 10) with
        // height 100 gives (-40, -90).
        mQuad.setPosition( -mQuad.mTextureLoadOffset.x, mQuad.mTextureLoadOffset.y - mQuad.getHeight() );
        mQuad.setScale( mScale );
    }
}
