package jp.talveren.rpgplus.displays;

import jp.talveren.rpgplus.displays.texture.RPGPlusTexture;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager.TextureLoadedCallback;

class UnitSprite$1 implements TextureLoadedCallback
{
    final UnitSprite mSprite;

    UnitSprite$1( UnitSprite sprite )
    {
        mSprite = sprite;
    }

    @Override
    public void onTextureLoaded( String resId, RPGPlusTexture texture )
    {
        mSprite.setTexture( texture );
        // Origin is the top centre, so the 0.4 scale keeps that point fixed; it depends on the
        // size the texture just set.
        mSprite.setOrigin( mSprite.getSize().x / 2, 0 );
        mSprite.setScale( 0.4f );
        mSprite.setAutoUpdateBounds( true );
    }
}
