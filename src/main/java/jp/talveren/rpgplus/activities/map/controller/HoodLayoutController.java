/*
 * Runs the layout edit mode for a single player map object that is being moved or placed. onEnter
 * takes the object (and optionally a listener) from the payload, snapshots its area and direction,
 * then starts editing at once or after a short delay. Touches either drag the object or pan the
 * camera; a tap moves the object to the tapped spot, and every move re-colours its footprint
 * through updateFootprint. For buildings this also tests defence radii against every other
 * building and records the ones in range. onAcceptEdit commits the move against the snapshot,
 * onRejectEdit restores it, and onExit undoes every visual change.
 */
package jp.talveren.rpgplus.activities.map.controller;

import android.view.MotionEvent;
import android.view.View;

import com.funzio.pure2D.Scene;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.activities.map.manipulator.CameraManipulator;
import jp.talveren.rpgplus.activities.map.manipulator.Manipulator;
import jp.talveren.rpgplus.activities.map.manipulator.PlayerObjectManipulator;
import jp.talveren.rpgplus.controllers.area.PlayerAreaEditListener;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.displays.PlayerMapObject;
import jp.talveren.rpgplus.displays.StaticMapObject;
import jp.talveren.rpgplus.models.area.MapArea;
import jp.talveren.rpgplus.models.communication.ProcessObjectMove;

public class HoodLayoutController extends MapViewController implements PlayerAreaEditListener {

    /**
     * Copy of the object's area taken in onEnter, before any move; both accept (as the source
     * area) and reject (as the position to restore) depend on it.
     */
    private MapArea originalArea;
    private String originalDirection;
    /**
     * Buildings that the last footprint pass found within the edited building's radius; the set is
     * rebuilt pass by pass and emptied in onExit.
     */
    private final Set<MapPlayerBuilding> protectedBuildings = new HashSet<MapPlayerBuilding>();

    /**
     * Squared distance, compared against the squared radius to avoid sqrt().
     */
    private static float distanceSquared(float x1, float y1, float x2, float y2) {
        float dx = (x2 - x1);
        float dy = (y2 - y1);
        return (dx * dx + dy * dy);
    }

    /**
     * Set only from payload[0] in onEnter; every other method assumes it is non-null.
     */
    PlayerMapObject editObject;
    private PlayerAreaEditListener editListener;

    public HoodLayoutController(MapViewActivity controller, Scene scene) {
        super(controller, scene);
    }

    /**
     * Camera centring is skipped while the main tutorial is unfinished; the control setup receives
     * editListener, so onEnter must assign that listener first.
     */
    final void startEditing() {
        if (RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
            mScene.centerCamera(editObject, 0, 0);
        }
        if (editObject instanceof PlayerMapObject) {
            editObject.initMapObjectControl(this, mMapViewActivity, editListener);
            editObject.showBuildingControl();
        }
    }

    /**
     * Removes the protection icon from every recorded building and then empties the set.
     */
    private void clearProtectionIcons() {
        for (MapPlayerBuilding obstacle : protectedBuildings) {
            obstacle.removeProtectionIcon();
        }
        protectedBuildings.clear();
    }

    final void updateFootprint() {
        // This first colour is based only on collision; for buildings the radius test below can
        // overwrite it.
        if (editObject.isColliding()) {
            editObject.mFootprint.showRed();
        } else {
            editObject.mFootprint.showGreen();
        }

        // Calculate radius in tiles
        if (editObject instanceof MapPlayerBuilding) {
            MapPlayerBuilding movableBuilding = (MapPlayerBuilding) editObject;
            // Centre of the edited building in tile units: row plus half its height and column
            // plus half its width, e.g. row 4 with height 2 gives 5.0.
            float movableX = movableBuilding.getMapRow() + (float) movableBuilding.getMapHeight() / 2;
            float movableY = movableBuilding.getMapColumn() + (float) movableBuilding.getMapWidth() / 2;
            // The radius is one tile less than the building's mItemDefenseIsoRadius and is kept
            // squared so it can be compared with distanceSquared; a radius field of 5 gives 4
            // tiles, so the limit is 16.
            float radius = movableBuilding.mPlayerBuilding.mBuilding.mItemDefenseIsoRadius - 1;
            float maxRadius = radius * radius;

            boolean stopQueries = false;
            for (MapObject mapObj : RPGPlusApplication.mapModel().mAllObjects) {
                if (mapObj == movableBuilding || !(mapObj instanceof MapPlayerBuilding)) {
                    continue;
                }

                final MapPlayerBuilding obstacle = (MapPlayerBuilding) mapObj;
                // Every other building's footprint is reset to white on each pass before it is
                // tested again.
                obstacle.mFootprint.showWhite();

                // Each obstacle's box is grown by 1.5 tiles on every side: row 10 with height 2
                // gives x from 8.5 to 13.5.
                float buildingX1 = obstacle.getMapRow() - 1.5f;
                float buildingY1 = obstacle.getMapColumn() - 1.5f;
                float buildingX2 = buildingX1 + obstacle.getMapHeight() + 3;
                float buildingY2 = buildingY1 + obstacle.getMapWidth() + 3;

                // Sample points on the grown box are tested in turn, stopping at the first one
                // within the radius. Example: a centre at (5,5) against the corner (8.5,8.5) gives
                // 3.5²+3.5²=24.5, which is more than 16, so that corner does not count.
                boolean collided = false;

                // find all vertices of the tiles to see if any are within
                // bounds
                // corners
                if (!collided) collided = distanceSquared(movableX, movableY, buildingX1, buildingY1) <= maxRadius;

                if (!collided) collided = distanceSquared(movableX, movableY, buildingX2, buildingY2) <= maxRadius;

                if (!collided) collided = distanceSquared(movableX, movableY, buildingX1, buildingY2) <= maxRadius;

                if (!collided) collided = distanceSquared(movableX, movableY, buildingX2, buildingY1) <= maxRadius;

                // edge midpoints
                if (!collided) collided = distanceSquared(movableX, movableY, ((buildingX2 + buildingX2) / 2),
                        ((buildingY1 + buildingY2) / 2)) <= maxRadius;

                if (!collided) collided = distanceSquared(movableX, movableY, ((buildingX2 + buildingX1) / 2),
                        ((buildingY2 + buildingY2) / 2)) <= maxRadius;

                if (!collided) collided = distanceSquared(movableX, movableY, ((buildingX1 + buildingX1) / 2),
                        ((buildingY2 + buildingY1) / 2)) <= maxRadius;

                if (!collided) collided = distanceSquared(movableX, movableY, ((buildingX1 + buildingX2) / 2),
                        ((buildingY1 + buildingY1) / 2)) <= maxRadius;

                // Any building in range turns the edited footprint red and is kept in
                // protectedBuildings; a building that has moved out of range is dropped.
                if (collided) {
                    movableBuilding.mFootprint.showRed();
                    protectedBuildings.add(obstacle);
                } else {
                    if (protectedBuildings.contains(obstacle)) {
                        protectedBuildings.remove(obstacle);
                    }
                }

                // Records whether any obstacle at all was in range during this pass.
                stopQueries |= collided;
            }
            // Green is shown only when there is no collision and no building was in range;
            // otherwise red overrides the earlier per-obstacle result.
            if (!movableBuilding.isColliding() && !stopQueries) {
                movableBuilding.mFootprint.showGreen();
            } else {
                movableBuilding.mFootprint.showRed();
            }
        }
    }

    @Override
    protected Manipulator getManipulatorFor(MotionEvent event) {
        // Only a touch on the object being edited drags it; any other touch pans the camera.
        MapObject selected = (MapObject) findTargetFor(event);

        // If they selected the object we're manipulating than directly
        // manipulate it.
        if (selected == editObject) {
            return new PlayerObjectManipulator(mScene, editObject, event.getX(), event.getY()) {
                @Override
                protected void drag(float x, float y) {
                    super.drag(x, y);
                    // The footprint is recalculated on every drag step, so collision and radius
                    // colours follow the finger.
                    updateFootprint();
                };

                @Override
                public void onDragStart() {
                    // The building controls are hidden while dragging and shown again when the
                    // drag ends.
                    hideControls();
                }

                @Override
                public void onDragStop() {
                    showControls();
                }
            };

        } else {
            return new CameraManipulator(mScene, editObject, event.getX(), event.getY()) {
                @Override
                public void onDragStart() {
                    // Camera pan animation is switched off once a drag starts, and the controls
                    // are hidden during the pan.
                    setPanAnimate(false);
                    hideControls();
                }

                @Override
                public void onDragStop() {
                    showControls();
                }

                @Override
                public void onSelect(int count) {
                    // A tap elsewhere jumps the edited object to the tapped screen position, then
                    // shows the controls and recalculates the footprint.
                    editObject.setLocationViaScreenCoords(event.getX(), event.getY());
                    showControls();
                    updateFootprint();
                }
            };
        }
    }

    public PlayerMapObject getTarget() {
        return editObject;
    }

    final void showControls() {
        editObject.showBuildingControl();
    }

    final void hideControls() {
        editObject.hideBuildingControl();
    }

    @Override
    public void onAcceptEdit(PlayerMapObject object) {
        // The grid is updated from the snapshot area to the current one before the move is sent,
        // with the original area and direction passed along.
        RPGPlusApplication.mapModel().mGrid.move(editObject, originalArea, editObject.getMapArea());
        new ProcessObjectMove(mMapViewActivity, object, originalArea, originalDirection);
    }

    @Override
    public void onRejectEdit(PlayerMapObject object) {
        // Restores the snapshot; setGridLocation takes the column before the row.
        editObject.setGridLocation(originalArea.mLocation.column, originalArea.mLocation.row);
        editObject.setNewDirection(originalDirection);
    }

    @Override
    public void onEnter(Object... payload) {
        editObject = (PlayerMapObject) payload[0];
        // The footprint is coloured before the listener and snapshot below are set;
        // updateFootprint uses only editObject, so this order is acceptable.
        updateFootprint();
        RPGPlusApplication.mapModel().mTempSelected = editObject;

        // Adding the pending purchase to the scene is queued through the scene rather than done
        // directly on this thread.
        if (RPGPlusApplication.mapModel().mTempBuy != null) {
            mScene.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mScene.addChild(RPGPlusApplication.mapModel().mTempBuy);
                }
            });
        }
        if (editObject.isColliding()) {
            editObject.mFootprint.showRed();
        } else {
            editObject.mFootprint.showGreen();
        }

        // A one-element payload makes this controller its own edit listener, a two-element payload
        // supplies one in payload[1], and any other length throws IllegalStateException.
        switch (payload.length) {
        case 1:
            editListener = this;
            break;
        case 2:
            editListener = (PlayerAreaEditListener) payload[1];
            break;
        default:
            throw new IllegalStateException("Unexpected payload format");
        }

        // Copy the OriginalArea so we can return it to original position if
        // needed
        originalArea = editObject.getMapArea().copy();
        originalDirection = editObject.mIsoDirection;

        setEditViewsVisible(true);
        // When mQuad is still null, startEditing is deferred by 250 ms on the UI thread through
        // the scheduler; otherwise it runs immediately.
        if (null == editObject.mQuad) {
            // The quad is not ready yet; start editing after a short delay
            RPGPlusApplication.scheduler().runInUI(new Runnable() {
                @Override
                public void run() {
                    startEditing();
                }
            }, 250L, TimeUnit.MILLISECONDS);
        } else {
            startEditing();
        }

    }

    @Override
    public void onExit() {

        // Hide the footprint of the edited object.
        editObject.mFootprint.setVisible(false);

        // Clears the temporary selection so that findTargetFor stops giving this object priority.
        RPGPlusApplication.mapModel().mTempSelected = null;

        final MapObject mapObject = RPGPlusApplication.mapModel().mTempBuy;
        // A pending purchase that is still in a scene is refreshed, detached and cleared on the
        // scene's queue; only when there is none is the edited object unselected and untinted.
        if (mapObject != null && mapObject.getScene() != null) {
            mapObject.getScene().queueEvent(new Runnable() {
                @Override
                public void run() {
                    ((StaticMapObject) mapObject).updateImage();
                    mapObject.removeFromParent();
                    RPGPlusApplication.mapModel().mTempBuy = null;
                }
            });

        } else {
            editObject.unselect();
            editObject.setTint(false);
        }

        for (MapObject mapObj : RPGPlusApplication.mapModel().mAllObjects) {
            ((PlayerMapObject) mapObj).mFootprint.setVisible(false);
        }
        clearProtectionIcons();
        hideControls();
        setEditViewsVisible(false);
    }

    private void setEditViewsVisible(boolean visible) {
        // The top views and the placing label always have opposite visibility: editing hides the
        // top bar and shows the label.
        int topViewsVisibility = visible ? View.GONE : View.VISIBLE;
        findViewById(R.id.top_view).setVisibility(topViewsVisibility);
        findViewById(R.id.top_left_linear_layout).setVisibility(topViewsVisibility);
        findViewById(R.id.top_center_text_view).setVisibility(topViewsVisibility);
        findViewById(R.id.top_center_icon).setVisibility(topViewsVisibility);

        int placingLabelVisibility = visible ? View.VISIBLE : View.GONE;
        findViewById(R.id.current_placing_label).setVisibility(placingLabelVisibility);
    }
}
