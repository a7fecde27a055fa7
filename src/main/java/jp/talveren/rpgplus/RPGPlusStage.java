/*
 * Pure2D stage whose constructors ask the GL view to keep its EGL context while paused, and whose
 * scene is typed as RPGPlusScene.
 */
package jp.talveren.rpgplus;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.funzio.pure2D.BaseStage;

import java.lang.reflect.Method;

public class RPGPlusStage extends BaseStage {

	public static final String TAG = RPGPlusStage.class.getSimpleName();

	public RPGPlusStage(Context context) {
		super(context);
		enablePreservedEglContext();
	}

	public RPGPlusStage(Context context, AttributeSet attrs) {
		super(context, attrs);
		enablePreservedEglContext();
	}

	@Override
	public RPGPlusScene getScene() {
		// Throws ClassCastException if a scene of another type was set.
		return (RPGPlusScene) super.getScene();
	}

	private void enablePreservedEglContext() {
		if (Build.VERSION.SDK_INT >= 11) {
			// call setPreserveEGLContextOnPause(true) via reflection
			try {
				Method method = null;
				// The method is found by name through reflection, so this compiles and runs where
				// it is absent. Any exception is swallowed, and the stage is then built without
				// the setting.
				for (Method m : this.getClass().getMethods()) {
					if (m.getName().equals("setPreserveEGLContextOnPause")) {
						method = m;
						break;
					}
				}
				if (method != null) {
					method.invoke(this, true);
				}
			} catch (Exception e) {
			}
		}
	}
}
