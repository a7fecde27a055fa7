package jp.talveren.rpgplus.displays.particles.magic;

import jp.talveren.rpgplus.displays.texture.RPGPlusTexture;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager.TextureLoadedCallback;

class SymbolMagic$1 implements TextureLoadedCallback {

	final SymbolMagic magic;

	SymbolMagic$1(SymbolMagic symbolmagic) {
		magic = symbolmagic;
	}

	@Override
	public void onTextureLoaded(String path, RPGPlusTexture texture) {
		// The spawner reads this field. Nothing spawns while it is null.
		magic.texture = texture;
	}
}
