/*
 * Hosts a MapScene as this view's scene and passes touches to the application's current controller
 * unless the view is paused. pause stops every enemy when the expansion map is missing or the
 * ground has not loaded, and otherwise switches to render-when-dirty. unPause restores continuous
 * rendering, revives every enemy and rebinds the particle adapter through the scene's event queue.
 */
package jp.talveren.rpgplus.activities.map;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.RPGPlusStage;
import jp.talveren.rpgplus.displays.EnemyDisplay;

public class MapStage extends RPGPlusStage {

	private boolean paused = false;
	public MapScene mRenderer = new MapScene();
	/**
	 * Cached between calls; it is refilled from the global visible rect while its width is still
	 * zero.
	 */
	private Rect clipRect;

	public MapStage(Context context, AttributeSet attrs) {
		super(context, attrs);

		// set main scene
		setScene(mRenderer);
	}

	@Override
	public Rect getRect() {

		if (clipRect == null) {
			clipRect = new Rect();
		}
		if (clipRect.width() == 0) {
			this.getGlobalVisibleRect(clipRect);
		}
		return clipRect;
	}

	public void pause() {
		this.paused = true;
		if (RPGPlusApplication.mapModel().mExpansionMap == null || !RPGPlusApplication.mapModel().mGround.getIsLoaded()) {
			for (EnemyDisplay enemy : RPGPlusApplication.mapModel().mCharacters) {
				enemy.setAlive(false);
			}
		} else {
			this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}
	}

	public void unPause() {
		this.paused = false;
		this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		for (EnemyDisplay enemy : RPGPlusApplication.mapModel().mCharacters) {
			enemy.setAlive(true);
		}
		if (mRenderer != null) {
			// Rebinding goes through the scene's queue rather than happening directly on the
			// calling thread.
			mRenderer.queueEvent(new Runnable() {
				@Override
				public void run() {
					// re-attach the particle adapter to this surface
					mRenderer.mParticleAdapter.setSurface(MapStage.this);
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returns false while paused or when there is no current controller, so the event is not
		// consumed.
		return !this.paused && RPGPlusApplication.controller().mCurrentController != null && RPGPlusApplication.controller().mCurrentController.onMotionEvent(event);
	}

	public void setMapViewActivity(MapViewActivity activity){
		mRenderer.setMapViewActivity(activity);
	}
}
