package jp.talveren.rpgplus.displays.particles.magic;

import jp.talveren.rpgplus.displays.texture.RPGPlusTexture;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager.TextureLoadedCallback;

class ProjectileMagic$1 implements TextureLoadedCallback {

	final ProjectileMagic magic;

	ProjectileMagic$1(ProjectileMagic projectilemagic) {
		magic = projectilemagic;
	}

	@Override
	public void onTextureLoaded(String path, RPGPlusTexture texture) {
		// Until this runs, texture is null and the spawner adds nothing.
		magic.texture = texture;
	}
}
