/*
 * Sprite whose texture is requested from the scene's texture manager when the quad is added to a
 * scene, then placed by a callback once loading ends. The callback sets the texture, shifts the
 * quad by the stored offset measured from its height, and scales it. While mTint is set, drawing
 * uses an alternate blend and a grey color.
 */
package jp.talveren.rpgplus.displays;

import android.graphics.PointF;

import com.funzio.pure2D.containers.Container;
import com.funzio.pure2D.gl.gl10.BlendFunc;
import com.funzio.pure2D.gl.gl10.GLState;
import com.funzio.pure2D.gl.gl10.textures.TextureOptions;
import com.funzio.pure2D.shapes.Sprite;

import jp.talveren.rpgplus.displays.texture.RPGPlusTexture;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager.TextureLoadedCallback;

public class TexturedQuad extends Sprite
{
    private final boolean             mAutoLoad            = false;
    private final String              mImagePath;
    /**
     * Built in the constructor so each quad has its own callback bound to itself.
     */
    protected RPGPlusTextureManager.TextureLoadedCallback mTextureLoadedCallback;
    protected PointF                  mTextureLoadOffset;
    public boolean                    mTint                = false;
    // GL_ONE, GL_ONE_MINUS_SRC_ALPHA
    private final BlendFunc           mTintBlendFunc       = new BlendFunc( 1, 771 );

    public TexturedQuad( String imagePath, PointF offsets )
    {
        mTextureLoadedCallback = new PlacementCallback( this );
        mImagePath = imagePath;
        mTextureLoadOffset = offsets;
        setAutoUpdateBounds( true );
    }

    @Override
    protected synchronized boolean drawChildren( GLState glState )
    {
        if( mTint )
        {
            glState.setBlendFunc( mTintBlendFunc );
            // With the blend above, a 0.6 grey color draws the image darker than normal.
            glState.setColor( 0.6f, 0.6f, 0.6f, 1 );
        }

        return super.drawChildren( glState );
    }

    @Override
    public void onAdded( Container container )
    {
        super.onAdded( container );
        // Without a path or scene no texture is requested, and the quad keeps no texture.
        if( mImagePath != null && getScene() != null )
        {
            RPGPlusTextureManager textureManager = (RPGPlusTextureManager)getScene().getTextureManager();
            textureManager.createRPGPlusTexture( mImagePath, TextureOptions.getDefault(), mAutoLoad, mTextureLoadedCallback );
        }

    }

    static class PlacementCallback implements TextureLoadedCallback
    {
        private final float   mScale;
        final TexturedQuad mQuad;

        PlacementCallback( TexturedQuad quad )
        {
            mQuad = quad;
            mScale = 0.9379f;
        }

        @Override
        public void onTextureLoaded( String resId, RPGPlusTexture texture )
        {
            mQuad.setTexture( texture );
            // Puts the offset point at the quad's anchor: for offset (30, 80) and a height of 100
            // the position becomes (-30, -20).
            mQuad.setPosition( -mQuad.mTextureLoadOffset.x, mQuad.mTextureLoadOffset.y - mQuad.getHeight() );
            mQuad.setScale( mScale );
        }
    }
}
