/*
 * Shows a health bar as a fill rectangle inside a larger background rectangle, animating the
 * fill's horizontal scale to the share of health left. updateHealth stores the new maximum, shows
 * or hides the bar, then starts a scale animation that lasts longer the more health is missing and
 * ends by running an optional callback. Textures and layout are set in onAdded, which also applies
 * the current health. The bar is hidden at full health and again when an animation ends at zero.
 */
package jp.talveren.rpgplus.displays;

import android.view.animation.DecelerateInterpolator;

import com.funzio.pure2D.animators.Animator;
import com.funzio.pure2D.animators.ScaleAnimator;
import com.funzio.pure2D.containers.Container;
import com.funzio.pure2D.gl.gl10.textures.DrawableTexture;
import com.funzio.pure2D.shapes.Rectangular;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;
import jp.talveren.rpgplus.utils.WorkDoneCallback;

public class HealthBar extends RPGPlusDisplayGroup {
	public final static int DURATION = 2000;
	int currentHealth;
	private int maxHealth;
	
	final Rectangular fillBar;
	private final Rectangular backgroundBar;
	public final ScaleAnimator animator;
	
	public HealthBar(int initialHealth, int maxHealth) {
		currentHealth = initialHealth;
		this.maxHealth = maxHealth;
		
		backgroundBar = new Rectangular();
		fillBar = new Rectangular();
		
		animator = new ScaleAnimator(new DecelerateInterpolator());
		fillBar.addManipulator(animator);
	}
	
	public void updateHealth(int newHealth, int maxHealth) {
		updateHealth(newHealth, maxHealth, null);
	}
	
	public void updateHealth(int newHealth, int maxHealth, WorkDoneCallback listener) {
		this.maxHealth = maxHealth;
		
		// Out-of-range values are ignored; only the new maximum, already stored, takes effect.
		if (newHealth >= 0 && newHealth <= maxHealth) {
			// At full health the fill is reset and the bar hidden; the animation below then runs
			// to scale 1 with duration 0.
			if (newHealth == maxHealth) {
				fillBar.setScale(1.0f, 1.0f);
				setVisible(false);
			} else {
				setVisible(true);
			}
			animateToHealth(newHealth, listener);
			currentHealth = newHealth;
		}
	}
	
	private void setAnimationListener(final WorkDoneCallback callback) {
		animator.setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animator) {
				// Reads currentHealth when the animation ends; at zero it hides the bar and
				// restores full scale for the next display.
				if (currentHealth == 0) {
					setVisible(false);
					fillBar.setScale(1.0f, 1.0f);
				}
				if (callback != null) {
					callback.onWorkDone();
				}
			}

			@Override
			public void onAnimationUpdate(Animator animator, float value) {
				
			}
			
		});
		
	}
	private void animateToHealth(float newHealth, WorkDoneCallback listener) {
		// Float division, since newHealth is a float. Example: max 100, health 25 gives scale 0.25
		// and duration (75 / 100) × 2000 = 1500 ms; full health gives 0 ms.
		float newScale = newHealth / maxHealth;
		
		// The duration grows with the share of health that is missing.
		int duration = (int)(((maxHealth - newHealth) / maxHealth) * DURATION);
		
		animator.setDuration(duration);
		// Stops any running animation and installs this call's listener before restarting, so the
		// end callback belongs to this update.
		animator.stop();
		setAnimationListener(listener);
		
		// Only the x scale follows health; y stays 1.
		animator.start(newScale, 1.0f);
	}
	
	@Override
	public void onAdded(Container parent) {
		super.onAdded(parent);
		
		if (mScene != null) {
			RPGPlusTextureManager textureManager = (RPGPlusTextureManager)mScene.getTextureManager();
			
			DrawableTexture backgroundTexture = textureManager.createDrawableTexture(R.drawable.health_bar_bgd, null);
			DrawableTexture fillTexture = textureManager.createDrawableTexture(R.drawable.health_bar_fill, null);
			
			backgroundBar.setTexture(backgroundTexture);
			fillBar.setTexture(fillTexture);
			
			float height = fillTexture.getSize().y;
			
			// Background is 110 wide, centred on x 0, and 10 taller than the fill; the 100-wide
			// fill at (-50, 5) leaves a 5-unit border on each side.
			backgroundBar.setX(-55);
			backgroundBar.setY(0);
			backgroundBar.setSize(110, 10 + height);
			backgroundBar.setAutoUpdateBounds(true);
			
			fillBar.setX(-50);
			fillBar.setY(5);
			fillBar.setSize(100, height);
			fillBar.setAutoUpdateBounds(true);
			
			addChild(backgroundBar);
			addChild(fillBar);
			
			// Applies the health given to the constructor or set before adding, with no callback.
			animateToHealth(currentHealth, null);
			
			if (currentHealth >= maxHealth) {
				setVisible(false);
			}
		}

	}
}
