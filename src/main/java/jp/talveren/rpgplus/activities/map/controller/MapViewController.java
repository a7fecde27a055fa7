/*
 * Base class for the map screen's interaction modes, holding the activity and the map scene.
 * onMotionEvent is the single entry for touch input. A one-finger down creates a Manipulator
 * through the overridable getManipulatorFor, one-finger moves are passed to that manipulator,
 * two-finger moves pinch-zoom the camera, and a one-finger up ends the manipulator with a select
 * count. findTargetFor chooses which object is under a touch, and the view helpers give subclasses
 * access to the activity's widgets. Subclasses provide onEnter/onExit.
 */
package jp.talveren.rpgplus.activities.map.controller;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.funzio.pure2D.Camera;
import com.funzio.pure2D.Scene;
import com.funzio.pure2D.containers.DisplayGroup;

import jp.talveren.rpgplus.MapModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.activities.map.manipulator.CameraManipulator;
import jp.talveren.rpgplus.activities.map.manipulator.Manipulator;
import jp.talveren.rpgplus.activities.map.manipulator.PlayerObjectManipulator;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.PlayerMapObject;
import jp.talveren.rpgplus.displays.loot.MapLoot;
import jp.talveren.rpgplus.utils.IsoMath;
import jp.talveren.uilib.button.ThrottleOnClickListenerWrapper;

public abstract class MapViewController {
    protected final MapViewActivity mMapViewActivity;
    public final MapScene mScene;
    /**
     * The manipulator created on the last single-finger down; it is cleared on up and by
     * unselectAll.
     */
    protected Manipulator mManipulator;
    protected boolean mObjectSelectEnabled = true;
    /**
     * Alternates between 1 and 2 when the same target is selected again, and is reset to 1 for a
     * new target.
     */
    protected int mSelectCount;
    protected Manipulator lastSelected;
    /**
     * A value of 0 means no pinch is being tracked; the next two-finger move then only records the
     * distance.
     */
    private float lastPinchDistance = 0;
    private float lastPinchDelta = 0;

    public abstract void onEnter(Object... payload);

    public abstract void onExit();

    protected MapViewController(MapViewActivity mapViewActivity, Scene scene) {
        mMapViewActivity = mapViewActivity;
        mScene = (MapScene) scene;
    }

    protected DisplayGroup filter(DisplayGroup sprite) {
        // The tutorial decides whether a sprite can be touched; a blocked sprite returns null and
        // is handled as empty ground.
        if (false == RPGPlusApplication.controller().getTutorial().userCanInteractWith(sprite)) {
            return null;
        } else {
            return sprite;
        }
    }

    protected DisplayGroup findTargetFor(MotionEvent event) {
        // When object selection is off, no target is ever found, so every touch becomes a camera
        // manipulation.
        if (mObjectSelectEnabled) {
            PointF point = new PointF();
            mScene.screenToGlobal(event.getX(), event.getY(), point);
            float x = point.x;
            float y = point.y;

            MapModel mapModel = RPGPlusApplication.mapModel();

            // loot
            for (MapLoot loot : mapModel.mMapLoots) {
                // Loot is tested first, so loot overlapping a building always wins.
                if (loot.contains(x, y)) {
                    return filter(loot);
                }
            }

            // The temporarily selected object takes precedence over the map layer
            if (null != mapModel.mTempSelected && mapModel.mTempSelected.contains(x, y)) { return mapModel.mTempSelected; }

            // layer
            DisplayGroup mapLayer = mScene.mMapLayer;
            // The layer is scanned from the last child back to the first, so the last child that
            // contains the point is chosen when objects overlap.
            int layerIndex = mapLayer.getNumChildren() - 1;
            MapObject result = null;
            for (; layerIndex >= 0; layerIndex--) {
                MapObject child = (MapObject) mapLayer.getChildAt(layerIndex);
                if (child != null && child.contains(x, y)) {
                    result = child;
                    break;
                }
            }

            if (result != null) { return filter(result); }
        }
        return null;
    }

    public View findViewById(int id) {
        return mMapViewActivity.findViewById(id);
    }

    /**
     * Default behaviour: touching a player object drags it, while anything else, including a
     * filtered or missing target, pans the camera.
     */
    protected Manipulator getManipulatorFor(MotionEvent event) {
        DisplayGroup selected = findTargetFor(event);
        PlayerMapObject obj = selected instanceof PlayerMapObject ? (PlayerMapObject) selected : null;

        if (null != obj) {
            return new PlayerObjectManipulator(mScene, obj, event.getX(), event.getY());

        } else {
            return new CameraManipulator(mScene, event.getX(), event.getY());
        }
    }

    protected void hideViews(int... ids) {
        for (int id : ids) {
            View v = findViewById(id);
            v.setVisibility(View.GONE);
        }
    }

    public boolean onMotionEvent(MotionEvent event) {
        if (mScene == null) { return false; }
        // getAction() is compared without masking, so only the plain down, move and up codes reach
        // the cases below; every other action falls to the default case.
        final int action = event.getAction();

        int numPoints = event.getPointerCount();

        Camera camera = mScene.getCamera();

        switch (action) {
        // A finger down event sets the currently active manipulator. If we
        // stumble upon a multi-touch event, it is handled in the MOVE event.
        case MotionEvent.ACTION_DOWN:
            if (event.getPointerCount() == 1) {
                mManipulator = getManipulatorFor(event);
            } else {
                // A down reported with more than one pointer resets the pinch tracking.
                lastPinchDistance = 0;
            }
            break;

        case MotionEvent.ACTION_MOVE:
            /*
             * This accounts for all one or two finger events that take place
             * during a MOVE event.
             */
            if (numPoints == 1) {
                /*
                 * If we have 1 point it can only be a drag motion. Pass it off
                 * to the active manipulator.
                 */
                if (mManipulator != null) {
                    mManipulator.dragTo(event.getX(), event.getY());
                }
            } else {
                /* This must be a double touch event */
                float newDistance = IsoMath.distanceBetweenPoint(event);

                if (lastPinchDistance == 0) { /* This is the first time we've seen this event */
                    lastPinchDistance = newDistance;
                    lastPinchDelta = 0;
                } else {
                    // Normalize the change in finger distance.
                    float zoomChange = (newDistance - lastPinchDistance) / 320.0f;

                    /*
                     * Only zoom while the pinch keeps its direction and the
                     * change stays small.
                     */
                    if (lastPinchDelta == 0 || (lastPinchDelta < 0 && zoomChange < 0)
                            || (lastPinchDelta > 0 && zoomChange > 0)) {
                        // Steps of 0.1 or more in size are dropped, so the 0.1 example above does
                        // not zoom, while 0.05 does.
                        if (zoomChange > -.1f && zoomChange < .1f) {
                            float zoom = (camera.getZoom().x + zoomChange);
                            float minZoom = 0.35f;
                            float maxZoom = 1.0f;
                            // The zoom is clamped to [0.35, 1.0]: 0.98 + 0.05 becomes 1.0.
                            if (zoom >= maxZoom)
                                zoom = maxZoom;
                            else if (zoom <= minZoom)
                                zoom = minZoom;
                            mScene.getCamera().setZoom(zoom);
                            if (mManipulator != null) {
                                // After a zoom, the active manipulator is asked to re-apply its
                                // constraints with no offset.
                                mManipulator.constrain(0, 0);
                            }
                        }
                    }
                    lastPinchDelta = zoomChange;
                }
                lastPinchDistance = newDistance;
            }
            if (mManipulator != null) {
                // Any move, with one or two fingers, flags the active manipulator as under direct
                // control.
                mManipulator.mUnderDirectControl = true;
            }
            break;

        case MotionEvent.ACTION_UP:
            if (event.getPointerCount() == 1) {
                if (mManipulator != null) {
                    if (mManipulator.wasSelected()) {
                        // Example: selecting the same target three times in a row gives counts 1,
                        // 2, 1; selecting a different target calls onUnSelect on the previous one
                        // and restarts at 1.
                        if (lastSelected != null) {
                            if (lastSelected.getTarget() == mManipulator.getTarget()) {
                                mSelectCount = (mSelectCount % 2) + 1;
                            } else {
                                mSelectCount = 1;
                                lastSelected.onUnSelect();
                            }
                        } else {
                            mSelectCount = 1;
                        }
                        lastSelected = mManipulator;
                    }
                    // end() is always called with the current count, even when this manipulator
                    // was not a selection.
                    mManipulator.end(mSelectCount);
                    mManipulator = null;
                }
            } else {
                // An up with several pointers only ends the pinch; the manipulator is kept.
                lastPinchDistance = 0;
            }
        default:
            break;
        }
        return true;
    }

    protected void registerAsClickListener(int... ids) {
        for (int id : ids) {
            final View v = findViewById(id);
            // This cast requires the subclass to implement View.OnClickListener, or a
            // ClassCastException is thrown; each click is routed through the throttling wrapper.
            v.setOnClickListener(new ThrottleOnClickListenerWrapper((View.OnClickListener) this));
        }
    }

    protected void registerAsClickListener(View parent, View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            final View v = parent.findViewById(id);
            v.setOnClickListener(listener);
        }
    }

    protected void registerAsClickListener(View parent, int... ids) {
        for (int id : ids) {
            final View v = parent.findViewById(id);
            v.setOnClickListener((View.OnClickListener) this);
        }
    }

    public void setObjectSelectEnabled(boolean enable) {
        mObjectSelectEnabled = enable;
    }

    protected void setViewImageResource(int id, int resourceId) {
        final ImageView v = (ImageView) findViewById(id);
        v.setImageResource(resourceId);
    }

    protected void setViewText(int id, int resourceId) {
        final TextView v = (TextView) findViewById(id);
        v.setText(resourceId);
    }

    protected void setViewText(int id, String text) {
        final TextView v = (TextView) findViewById(id);
        v.setText(text);
    }

    protected void showViews(int... ids) {
        for (int id : ids) {
            View v = findViewById(id);
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both the last selected manipulator and the active one are unselected and dropped, so the
     * next tap starts again at a select count of 1.
     */
    protected void unselectAll() {
        if (lastSelected != null) {
            lastSelected.onUnSelect();
            lastSelected = null;
        }
        if (mManipulator != null) {
            mManipulator.onUnSelect();
            mManipulator = null;
        }
    }

}
