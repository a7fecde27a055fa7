package jp.talveren.rpgplus;

import android.graphics.PointF;

import com.funzio.pure2D.Camera;

/**
 * A scene that shows a fixed area of 568 by 320 world units, whatever the size of its stage, so
 * that its art can be laid out around cameraCenter.
 */
public class FixedCameraScene extends RPGPlusScene {

    private static final float WIDTH = 568;
    private static final float HEIGHT = 320;

    protected final PointF cameraCenter = new PointF(WIDTH / 2, HEIGHT / 2);

    public FixedCameraScene() {
        setCamera(new Camera(new PointF(cameraCenter.x, cameraCenter.y), new PointF(WIDTH, HEIGHT)));
    }
}
