/*
 * Pure2D scene that uses the game's texture manager and holds an LWF manager that can be replaced.
 */
package jp.talveren.rpgplus;

import com.funzio.pure2D.BaseScene;
import com.funzio.pure2D.gl.gl10.textures.TextureManager;
import com.funzio.pure2D.lwf.LWFManager;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;

public class RPGPlusScene extends BaseScene {

	/**
	 * Set by calling createDefaultLwfManager during field initialization, so an override of that
	 * method runs before a subclass's own fields are assigned.
	 */
	public LWFManager lwfManager = createDefaultLwfManager();

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glClearColor(0, 0, 0, 0);
		super.onSurfaceChanged(gl, width, height);
	}

	@Override
	protected TextureManager createDefaultTextureManager() {
		return new RPGPlusTextureManager(this, mStage.getResources());
	}

	public RPGPlusTextureManager getRPGTextureManager() {
		// The cast holds when the manager came from createDefaultTextureManager. Any other
		// TextureManager here throws ClassCastException.
		return (RPGPlusTextureManager) mTextureManager;
	}

	public LWFManager createDefaultLwfManager() {
		return new LWFManager();
	}

	public void setLwfManager(LWFManager lwfManager) {
		this.lwfManager = lwfManager;
	}

	public LWFManager getLwfManager() {
		return lwfManager;
	}

}
