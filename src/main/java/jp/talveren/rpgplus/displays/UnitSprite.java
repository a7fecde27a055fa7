package jp.talveren.rpgplus.displays;

import com.funzio.pure2D.gl.gl10.textures.TextureOptions;
import com.funzio.pure2D.shapes.Sprite;

import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;
import jp.talveren.rpgplus.utils.AssetUtils;

/**
 * Item image scaled down, with its texture requested as soon as it is built.
 */
public class UnitSprite extends Sprite
{
    public final Item item;

    public UnitSprite( Item item, RPGPlusTextureManager textureManager )
    {
        this.item = item;
        // The sprite has no texture or size until the callback runs.
        textureManager.createRPGPlusTexture( AssetUtils.getItemImagePath( item, true ), TextureOptions.getDefault(), new UnitSprite$1( this ) );
    }
}
