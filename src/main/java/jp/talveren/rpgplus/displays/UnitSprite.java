/*
 * Sprite showing an item's image at reduced size. The constructor requests the texture at once;
 * the callback sets it, puts the origin at the horizontal center of the top edge, scales to 0.4
 * and turns on bound updates.
 */
package jp.talveren.rpgplus.displays;

import com.funzio.pure2D.gl.gl10.textures.TextureOptions;
import com.funzio.pure2D.shapes.Sprite;

import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.displays.texture.RPGPlusTexture;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager.TextureLoadedCallback;
import jp.talveren.rpgplus.utils.AssetUtils;

public class UnitSprite extends Sprite
{
    public final Item item;

    public UnitSprite( Item item, RPGPlusTextureManager textureManager )
    {
        this.item = item;
        textureManager.createRPGPlusTexture( AssetUtils.getItemImagePath( item, true ), TextureOptions.getDefault(), new ScaledTextureCallback( this ) );
    }

    static class ScaledTextureCallback implements TextureLoadedCallback
    {
        final UnitSprite mSprite;

        ScaledTextureCallback( UnitSprite sprite )
        {
            mSprite = sprite;
        }

        @Override
        public void onTextureLoaded( String resId, RPGPlusTexture texture )
        {
            mSprite.setTexture( texture );
            // Origin is (width / 2, 0): a 200-pixel-wide image gets origin (100, 0), so scaling
            // stays centred horizontally and keeps the top edge fixed.
            mSprite.setOrigin( mSprite.getSize().x / 2, 0 );
            mSprite.setScale( 0.4f );
            mSprite.setAutoUpdateBounds( true );
        }
    }
}
