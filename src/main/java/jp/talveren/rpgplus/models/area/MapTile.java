/*
 * Mutable tile record used both as a grid cell and as an area-file flooring. copy gives a new tile
 * with its own location and size objects; copyMetaDataFrom moves only the image and the flags onto
 * an existing cell.
 */
package jp.talveren.rpgplus.models.area;

import jp.talveren.rpgplus.displays.MapObject;

/**
 * One tile of the map grid, or a flooring tile of an area file covering mTileSize cells from
 * mLocation. mObject is the object standing on the cell; mFootPrint the building whose one-tile
 * ring covers it.
 */
public class MapTile {

    public String mImageName;
    public MapLocation mLocation;
    public MapSize mTileSize;
    public boolean mIsWater;
    public boolean mIsBuildable;
    public boolean mIsWalkable;
    public boolean mExpanded;
    public MapObject mObject;
    public MapObject mFootPrint;

    public MapTile() {
        this(null, new MapLocation(0, 0), new MapSize(1, 1));
    }

    public MapTile(String imageName, MapLocation location) {
        this(imageName, location, new MapSize(1, 1));
    }

    public MapTile(String imageName, MapLocation location, MapSize tileSize) {
        mImageName = imageName;
        mLocation = location;
        mTileSize = tileSize;
    }

    /**
     * @return a tile of its own for one cell, with this tile's image, location and flags
     */
    public MapTile copy() {
        // Location and size are new objects and the size is kept as it is; mObject and mFootPrint
        // stay the same references as in this tile.
        MapTile copy = new MapTile(mImageName, new MapLocation(mLocation.column, mLocation.row),
                new MapSize(mTileSize.mWidth, mTileSize.mHeight));
        copy.copyMetaDataFrom(this);
        copy.mObject = mObject;
        copy.mFootPrint = mFootPrint;
        return copy;
    }

    /**
     * Takes the other tile's image and flags; the cell keeps its location and occupants.
     */
    public void copyMetaDataFrom(MapTile other) {
        // Location, size, mObject and mFootPrint are left alone, so whatever stands on the cell
        // survives the copy.
        mImageName = other.mImageName;
        mIsWater = other.mIsWater;
        mIsBuildable = other.mIsBuildable;
        mIsWalkable = other.mIsWalkable;
        mExpanded = other.mExpanded;
    }
}
