package jp.talveren.rpgplus.displays.loot;

import jp.talveren.rpgplus.displays.texture.RPGPlusTexture;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;

class ConsumableMapLoot$1 implements RPGPlusTextureManager.TextureLoadedCallback {
    final ConsumableMapLoot outerLoot;

    ConsumableMapLoot$1(final ConsumableMapLoot loot) {
        this.outerLoot = loot;
    }

    @Override
    public void onTextureLoaded(final String path, final RPGPlusTexture texture) {
        // scale the sprite so that its larger side is 80 units
        final float max = Math.max(texture.getSize().x, texture.getSize().y);
        // Example: a 40 by 20 texture gives max 40 and scale 2.0. A zero-sized texture makes the
        // float scale infinite.
        this.outerLoot.mSprite.setScale(1.0f / max * 80.0f);
        this.outerLoot.mSprite.setTexture(texture);
    }
}
