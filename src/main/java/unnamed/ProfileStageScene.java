/*
 * Sets up a camera for a profile stage scene the first time the drawing surface gets a size. The
 * view always spans 170 units of height, and its width scales with the aspect ratio.
 */
package unnamed;

import android.graphics.PointF;

import com.funzio.pure2D.Camera;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.RPGPlusScene;
import jp.talveren.rpgplus.fragments.profile.views.ProfileStage;

public class ProfileStageScene extends RPGPlusScene {
    final ProfileStage stage;
    Camera camera;

    public ProfileStageScene(ProfileStage stage) {
        this.stage = stage;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);

        // The camera is built only once, so later surface size changes reuse the first size.
        if (camera == null) {
            final float unitPerPixelX = height / 170.0f;
            final float unitPerPixelY = height / 170.0f;
            // For a 680 by 340 surface, units per pixel is 2, so the size is 340 by 170 and the y
            // position is 85 / 2 - 3 = 39.5.
            final PointF size = new PointF(width / unitPerPixelX, height / unitPerPixelY);
            final PointF pos = new PointF(0, 85 / unitPerPixelY - 3);
            camera = new Camera(pos, size);
        }
        setCamera(camera);
    }
}
