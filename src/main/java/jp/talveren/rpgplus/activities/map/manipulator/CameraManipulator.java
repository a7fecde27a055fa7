/*
 * Moves the camera by the scene-space difference between successive finger positions, and clamps
 * the camera centre to a rectangle shared by all instances. The bounds are static and are set by
 * setCameraBoundsPVE or setCameraBoundsHome. The glide animator is static too, so a new drag stops
 * the glide left by the previous gesture. When a drag is released, end projects five more drag
 * steps ahead and animates the camera there with a decelerating MoveAnimator.
 */
package jp.talveren.rpgplus.activities.map.manipulator;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;

import com.funzio.pure2D.Camera;
import com.funzio.pure2D.Scene;
import com.funzio.pure2D.animators.MoveAnimator;
import com.funzio.pure2D.containers.DisplayGroup;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.models.area.MWCameraBounds;
import jp.talveren.rpgplus.models.area.MapGrid;
import jp.talveren.rpgplus.utils.IsoMath;

/**
 * Pans the map camera with the finger, keeping the camera's center within the bounds of the
 * current map. With pan animation on, the camera glides on a little after the finger lets go.
 */
public class CameraManipulator extends Manipulator {
    /**
     * The zoom that resetZoom restores.
     */
    private static final float DEFAULT_ZOOM = 0.5f;
    /**
     * A glide goes on by this many times the last drag step.
     */
    private static final float GLIDE_STEPS = 5;
    /**
     * Glide length in milliseconds, passed to MoveAnimator.setDuration.
     */
    private static final int GLIDE_DURATION = 300;

    /**
     * The area of the scene that the camera's center stays in; null while no map has set it.
     */
    private static RectF sBounds;
    /**
     * Shared by every CameraManipulator and created on the first glide; drag stops it so the
     * finger takes over from a running glide.
     */
    private static MoveAnimator sGlide;

    /**
     * Last screen point seen, starting at the touch-down point, so the first drag step is measured
     * from there.
     */
    private final PointF last = new PointF();
    /**
     * Scene-space step of the latest drag move, reused by end as the glide direction; it stays
     * zero if no drag happened.
     */
    private final PointF lastStep = new PointF();
    /**
     * On by default; setPanAnimate turns the glide off.
     */
    private boolean panAnimate = true;

    public CameraManipulator(Scene scene, float startX, float startY) {
        this(scene, null, startX, startY);
    }

    public CameraManipulator(Scene scene, DisplayGroup target, float startX, float startY) {
        super(scene, target, startX, startY);
        last.set(startX, startY);
    }

    /**
     * The bounds of an area map: the grid points of its map file.
     */
    public static void setCameraBoundsPVE(MWCameraBounds bounds) {
        // An empty point list leaves sBounds null, which switches clamping off.
        sBounds = boundsOf(bounds.getPoints());
    }

    /**
     * The bounds of the hood: the corners of its grid.
     */
    public static void setCameraBoundsHome(MapGrid grid) {
        // The four corners go through the same projection as the PVE points; a 20 by 30 grid gives
        // (0,0), (20,0), (0,30) and (20,30).
        List<PointF> corners = new ArrayList<PointF>();
        corners.add(new PointF(0, 0));
        corners.add(new PointF(grid.mWidth, 0));
        corners.add(new PointF(0, grid.mHeight));
        corners.add(new PointF(grid.mWidth, grid.mHeight));
        sBounds = boundsOf(corners);
    }

    public static void resetZoom(Camera camera) {
        camera.setZoom(DEFAULT_ZOOM);
    }

    /**
     * The smallest rectangle of the scene that holds the given (column, row) grid points; null
     * without points.
     */
    private static RectF boundsOf(List<PointF> gridPoints) {
        RectF bounds = null;
        for (PointF gridPoint : gridPoints) {
            // Row and column go in negated and swapped, as (-y, -x), at height 0, and each
            // projected point then widens the rectangle.
            PointF point = IsoMath.projectFromGridToCamera(-gridPoint.y, -gridPoint.x, 0);
            if (bounds == null) {
                // The first point starts a zero-size rectangle, so a single point gives bounds
                // that pin the camera to it.
                bounds = new RectF(point.x, point.y, point.x, point.y);
            } else {
                bounds.union(point.x, point.y);
            }
        }
        return bounds;
    }

    private static PointF clamp(float x, float y) {
        // Without bounds the position passes through unchanged; with left 0 and right 100, x 120
        // becomes 100 and x -5 becomes 0.
        if (sBounds != null) {
            x = Math.max(sBounds.left, Math.min(sBounds.right, x));
            y = Math.max(sBounds.top, Math.min(sBounds.bottom, y));
        }
        return new PointF(x, y);
    }

    public void setPanAnimate(boolean animate) {
        panAnimate = animate;
    }

    /**
     * Moves the camera so that the map follows the finger.
     */
    @Override
    protected void drag(float x, float y) {
        // A finger on the map cancels the glide, else the glide and the drag would both move the
        // camera.
        if (sGlide != null) {
            sGlide.stop();
        }
        PointF from = new PointF();
        PointF to = new PointF();
        // Both points are mapped to scene space, so the step is in the same units as the camera
        // position at any zoom.
        mScene.screenToGlobal(last.x, last.y, from);
        mScene.screenToGlobal(x, y, to);
        last.set(x, y);
        // The step is from minus to, so the camera moves against the finger and the map follows
        // it; a finger going from scene x 50 to x 60 gives dx -10.
        lastStep.set(from.x - to.x, from.y - to.y);
        constrain(lastStep.x, lastStep.y);
    }

    @Override
    public void constrain(float dx, float dy) {
        Camera camera = mScene.getCamera();
        // The clamped sum is set, not the raw step, so pushing past an edge leaves the camera on
        // that edge.
        PointF position = clamp(camera.getPosition().x + dx, camera.getPosition().y + dy);
        camera.setPosition(position.x, position.y);
    }

    @Override
    public void end(int clickCount) {
        // The base end runs onSelect or onDragStop first.
        super.end(clickCount);
        // Only a drag glides; a tap leaves the camera where it is.
        if (panAnimate && !wasSelected()) {
            Camera camera = mScene.getCamera();
            PointF from = new PointF(camera.getPosition().x, camera.getPosition().y);
            // A step of (4, -2) from (100, 100) targets (120, 90), which is then clamped so the
            // glide never ends outside the bounds.
            PointF to = clamp(from.x + GLIDE_STEPS * lastStep.x, from.y + GLIDE_STEPS * lastStep.y);
            if (sGlide == null) {
                sGlide = new MoveAnimator(new DecelerateInterpolator());
                sGlide.setDuration(GLIDE_DURATION);
            }
            // Attached to the camera, then started from the current position to the target.
            camera.addManipulator(sGlide);
            sGlide.start(from.x, from.y, to.x, to.y);
        }
    }
}
