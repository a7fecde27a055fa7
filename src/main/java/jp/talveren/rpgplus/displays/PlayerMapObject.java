/*
 * Base for map objects the player places and moves. It stores grid location and direction, derives
 * a heading in degrees and the rotated footprint size, and owns a Footprint and a
 * reject/rotate/accept control that start hidden. onAdded places the sprite at its tile and
 * attaches both children. Afterwards, setLocationViaScreenCoords turns a screen point into a
 * clamped tile, and setGridLocation moves the sprite when the tile changes. rotate swaps the size
 * and then sets the next clockwise direction, which reloads the image.
 */
package jp.talveren.rpgplus.displays;

import android.graphics.PointF;

import com.funzio.pure2D.containers.Container;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.talveren.rpgplus.MapModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.activities.map.controller.MapViewController;
import jp.talveren.rpgplus.controllers.area.PlayerAreaEditListener;
import jp.talveren.rpgplus.models.area.MapArea;
import jp.talveren.rpgplus.models.area.MapDirection;
import jp.talveren.rpgplus.models.area.MapLocation;
import jp.talveren.rpgplus.models.area.MapSize;
import jp.talveren.rpgplus.utils.IsoMath;

public abstract class PlayerMapObject extends StaticMapObject {

    public Footprint mFootprint;
    public RejectRotateAccept mBuildingControl;

    public PlayerMapObject(int x, int y, int unrotatedWidth, int unrotatedHeight, String isoDirection) {
        mIsoDirection = isoDirection;
        mMapArea = new MapArea();
        mMapArea.mLocation = new MapLocation(x, y);
        mHeading = getHeadingFromDirection(mIsoDirection);

        // A 3-wide, 2-long object facing NE or SW occupies 2 by 3 tiles.
        if (mIsoDirection.equals("NE") || mIsoDirection.equals("SW")) {
            mMapArea.mSize = new MapSize(unrotatedHeight, unrotatedWidth); // flip them for 45 rotation
        } else {
            mMapArea.mSize = new MapSize(unrotatedWidth, unrotatedHeight);
        }

        // The footprint is told whether the object is a building; the size object is passed as is.
        mFootprint = new Footprint(mMapArea.mSize, this instanceof MapPlayerBuilding);
        mFootprint.setVisible(false);
        mBuildingControl = new RejectRotateAccept();
        mBuildingControl.setVisible(false);
        mBuildingControl.setAutoUpdateBounds(true);
    }

    protected FloatBuffer allocVertexBuffer(int numVertices) {
        // Float.SIZE / 8 is 4 bytes per float, so the buffer holds numVertices floats, in native
        // byte order.
        ByteBuffer vbb = ByteBuffer.allocateDirect(numVertices * (Float.SIZE / 8));
        vbb.order(ByteOrder.nativeOrder());
        return vbb.asFloatBuffer();
    }

    @Override
    public boolean contains(float x, float y) {
        // && binds tighter than ||, so a hit on the visible control counts, and otherwise the
        // superclass bounds decide.
        return mBuildingControl != null && mBuildingControl.isVisible() && mBuildingControl.contains(x, y) || super.contains(x, y);
    }

    @Override
    public int getHeadingFromDirection(String abbrev) {
        // N gives 360 rather than 0; any unrecognised abbreviation gives 0.
        if (abbrev.equals("NE")) {
            return 45;
        } else if (abbrev.equals("E")) {
            return 90;
        } else if (abbrev.equals("SE")) {
            return 135;
        } else if (abbrev.equals("S")) {
            return 180;
        } else if (abbrev.equals("SW")) {
            return 225;
        } else if (abbrev.equals("W")) {
            return 270;
        } else if (abbrev.equals("NW")) {
            return 315;
        } else if (abbrev.equals("N")) {
            return 360;
        } else
            return 0;
    }

    public void hideBuildingControl() {
        // Hides only once the control has a parent, which happens in onAdded.
        if (mBuildingControl != null && mBuildingControl.getParent() != null) {
            mBuildingControl.setVisible(false);
        }
    }

    public void initMapObjectControl(MapViewController mapCtrl, MapViewActivity mapActivity, PlayerAreaEditListener editListener) {
        if(mBuildingControl != null){
            mBuildingControl.init(mapCtrl, mapActivity, editListener);
        }
    }

    public boolean isColliding() {
        return RPGPlusApplication.mapModel().mGrid.isColliding(this, mMapArea);
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        // Shown at its tile, where setGridLocation puts it after a move.
        PointF globalCameraPoint = IsoMath.projectFromGridToCamera(-mMapArea.mLocation.row, -mMapArea.mLocation.column, 0);
        setPosition(globalCameraPoint.x, globalCameraPoint.y);

        addChild(mFootprint);

        addChild(mBuildingControl);
    }

    /**
     * rotate this building 90 clockwise
     */
    public void rotate() {

        // calculate the new direction and assign it
        String newDir = MapDirection.forAbbreviation(mIsoDirection).rotateClockwise90().abbrev;

        // swap the height and width so our bounds calculation is correct
        int height = mMapArea.mSize.mHeight;
        mMapArea.mSize.mHeight = mMapArea.mSize.mWidth;
        mMapArea.mSize.mWidth = height;

        // setting the direction causes the offsets and images to be
        // recalculated.
        setNewDirection(newDir);

    }

    public void setGridLocation(int x, int y) {
        // The sprite is reprojected only when changeCoordinates returns true.
        if (mMapArea.mLocation.changeCoordinates(x, y)) {
            PointF globalCameraPoint = IsoMath.projectFromGridToCamera(-mMapArea.mLocation.row, -mMapArea.mLocation.column, 0);
            setPosition(globalCameraPoint.x, globalCameraPoint.y);
        }
    }

    public void setLocationViaScreenCoords(float screenX, float screenY) {
        if (this.getScene() != null) {
            MapModel mapModel = RPGPlusApplication.mapModel();

            // first convert the point to a position in the canvas, regardless
            // of screen size
            PointF srcScreenPoint = new PointF();
            this.getScene().screenToGlobal(screenX, screenY, srcScreenPoint);

            // convert the point from global camera space to row, column
            PointF targetCameraPoint = new PointF();
            IsoMath.projectFromCameraToWorld(targetCameraPoint, srcScreenPoint.x, srcScreenPoint.y);
            // Camera point to world, then floor and negate, to undo the negated grid projection.
            // For example, x = -50 gives floor(-50 / 24) = -3, so row 3.
            int col = (int) -Math.floor(targetCameraPoint.y / 24.0F);
            int row = (int) -Math.floor(targetCameraPoint.x / 24.0F);

            // make sure the location is on the map
            if (col < 0) {
                col = 0;
            } else if (col + mMapArea.mSize.mWidth > mapModel.mGrid.mWidth) {
                col = mapModel.mGrid.mWidth - mMapArea.mSize.mWidth;
            }

            if (row < 0) {
                row = 0;
            } else if (row + mMapArea.mSize.mHeight > mapModel.mGrid.mHeight) {
                row = mapModel.mGrid.mHeight - mMapArea.mSize.mHeight;
            }

            // update the position/image
            setGridLocation(col, row);
        }
    }

    /**
     * set the direction and then update the graphics. NOTE: this does not
     * update the size of the object
     */
    public void setNewDirection(String newIsoDirection) {
        // Re-setting the current direction does nothing; the size is not swapped here, only in
        // rotate.
        if (!mIsoDirection.equals(newIsoDirection)) {
            mIsoDirection = newIsoDirection;
            updateImage();
        }
    }

    public void showBuildingControl() {
        if (mBuildingControl != null) {
            // No parent check here, unlike hideBuildingControl, so the control can be made visible
            // before it is attached.
            mBuildingControl.setVisible(true);
        }
    }
    
}
