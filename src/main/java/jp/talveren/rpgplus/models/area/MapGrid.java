package jp.talveren.rpgplus.models.area;

import java.lang.reflect.Array;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;

/**
 * Grid of tiles indexed mGrid[column][row]. Cells may share the two sentinel tiles; subclasses
 * decide through shouldPlace which incoming tiles get cells of their own.
 */
public abstract class MapGrid {

    public final boolean mIsHometown;
    public final int mWidth;
    public final int mHeight;
    protected final MapTile[][] mGrid;
    protected final MapTile mNoMansLand;
    protected final MapTile mNoMansWater;

    protected MapGrid(boolean isHometown, int width, int height) {
        mIsHometown = isHometown;
        mWidth = width;
        mHeight = height;
        // Allocates width by height cells, all null until clear() or updateTile fills them. The
        // scans in containsLand, containsWater and isHybridPlacement expect every cell in range to
        // be filled.
        mGrid = (MapTile[][]) Array.newInstance(MapTile.class, new int[]{width, height});
        mNoMansLand = new MapTile();
        mNoMansWater = new MapTile();
        // One instance stands for every water cell that setWaterTile fills.
        mNoMansWater.mIsWater = true;
    }

    /**
     * Sets all tiles to mNoMansLand.
     */
    public void clear() {
        for (int x = 0; x < mWidth; x++) {
            for (int y = 0; y < mHeight; y++) {
                // Every cell points at the same instance. updateTile tests for it by identity and
                // swaps in a copy, so one cell's edits never reach the others.
                mGrid[x][y] = mNoMansLand;
            }
        }
    }

    public boolean containsLand(MapArea mapArea) {
        boolean result = false;
        MapLocation mLocation = mapArea.mLocation;
        MapSize mSize = mapArea.mSize;
        // Scans the area plus a one-tile ring, clipped to the grid. For column 0 and width 2,
        // columns 0 to 2 are checked.
        int locationX = Math.max(0, mLocation.column - 1);
        int locationY = Math.max(0, mLocation.row - 1);

        // Exclusive end: column + width is the first column past the area, and one more covers the
        // ring.
        int sizeX = Math.min(mWidth, (mLocation.column + mSize.mWidth) + 1);
        int sizeY = Math.min(mHeight, (mLocation.row + mSize.mHeight) + 1);
        goThrough:
        {
            for (int x = locationX; x < sizeX; x++) {
                for (int y = locationY; y < sizeY; y++) {
                    if (!mGrid[x][y].mIsWater) {
                        result = true;
                        break goThrough;
                    }
                }
            }
        }
        return result;
    }

    public boolean containsWater(MapArea mapArea) {
        boolean result = false;
        MapLocation mLocation = mapArea.mLocation;
        MapSize mSize = mapArea.mSize;
        int locationX = Math.max(0, mLocation.column - 1);
        int locationY = Math.max(0, mLocation.row - 1);
        int sizeX = Math.min(mWidth, mLocation.column + mSize.mWidth + 1);
        int sizeY = Math.min(mHeight, mLocation.row + mSize.mHeight + 1);
        goThrough:
        {
            // Same bounds as containsLand, walked row by row. It stops at the first water tile.
            for (int yi = locationY; yi < sizeY; yi++) {
                for (int xi = locationX; xi < sizeX; xi++) {
                    if (mGrid[xi][yi].mIsWater) {
                        result = true;
                        break goThrough;
                    }
                }

                StringBuilder output = new StringBuilder();
                for (int k = 0; k < mWidth; k++) {
                    if (mGrid[k][yi].mIsWater) {
                        output.append(k).append(",");
                    }

                }
            }
        }
        return result;
    }

    /**
     * Finds the center of the grid. This maybe unwalkable!
     *
     * @return - the column, row of the middle of the grid
     */
    public MapLocation findCenter() {
        // Integer division rounds down, so a 5x4 grid gives (2, 2).
        int x = mWidth / 2;
        int y = mHeight / 2;
        return new MapLocation(x, y);
    }

    /**
     * Finds a random walkable position in the grid.
     *
     * @return the column, row, or null if there's no walkable tiles
     */
    public MapLocation findWalkablePosition() {
        int x = mWidth / 2;
        int y = mHeight / 2;

        // Tries 25 random cells first. nextInt needs a positive bound, so width and height must be
        // at least 2. The picks span columns 0..mWidth-2 and rows 0..mHeight-2.
        for (int i = 0; i < 25; i++) {
            y = RPGPlusApplication.random().nextInt(mHeight - 1);
            x = RPGPlusApplication.random().nextInt(mWidth - 1);
            if (isWalkable(x, y)) {
                return new MapLocation(x, y);
            }
        }

        // Fallback scan in column order, returning the lowest column, then the lowest row, that is
        // walkable.
        for (x = 0; x < mWidth; x++) {
            for (y = 0; y < mHeight; y++) {
                if (isWalkable(x, y)) {
                    return new MapLocation(x, y);
                }
            }

        }

        return null;
    }

    public MapLocation getAdjacentLocation(MapLocation currentLocation, MapDirection direction) {
        MapLocation nextLocation;

        // Returns null for INVALID or a null location. Otherwise it works on a copy, so the
        // caller's location is never changed.
        if (direction == MapDirection.INVALID || currentLocation == null) {
            return null;
        } else {
            nextLocation = new MapLocation(currentLocation.column, currentLocation.row);
        }

        // The step is chosen by comparing degrees with those of NORTH, EAST, SOUTH and WEST, so it
        // relies on how those values are ordered.
        int degrees = direction.degrees;
        if (degrees >= MapDirection.WEST.degrees || degrees == MapDirection.NORTH.degrees) {
            nextLocation.column--;
        } else if (degrees >= MapDirection.EAST.degrees && degrees <= MapDirection.SOUTH.degrees) {
            nextLocation.column++;
        }
        if (degrees <= MapDirection.EAST.degrees) {
            nextLocation.row--;
        } else if (degrees >= MapDirection.SOUTH.degrees && degrees <= MapDirection.WEST.degrees) {
            nextLocation.row++;
        }

        if (nextLocation.column < 0 || nextLocation.row < 0 || nextLocation.column >= mWidth || nextLocation.row >= mHeight) {
            return null;
        }
        return nextLocation;
    }

    /**
     * Null outside the grid, and also for a cell that was never filled.
     */
    public MapTile getTileAt(MapLocation location) {
        int x = location.column;
        int y = location.row;

        if (x < mWidth && x >= 0 && y < mHeight && y >= 0) {
            return mGrid[x][y];
        } else {
            return null;
        }
    }

    public MapTile getTileAt(int x, int y) {
        if (x < mWidth && x >= 0 && y < mHeight && y >= 0) {
            return mGrid[x][y];
        } else {
            return null;
        }
    }

    /**
     * Determines if an object would collide with existing objects on the grid if it were at
     * mapArea.location.
     *
     * @param object  - object to check collisions for
     * @param mapArea - area to place object
     * @return - false only if all overlapping tiles in the grid are buildable
     * and empty
     */
    public boolean isColliding(MapObject object, MapArea mapArea) {
        boolean result = true;

        MapLocation mLocation = mapArea.mLocation;
        MapSize mSize = mapArea.mSize;
        int locationX;
        int locationY;
        int sizeX;
        int sizeY;
        // Buildings also check a one-tile ring, the same tiles placeWithPadding marks. The end
        // bounds are inclusive: a 2x2 building at (3,3) checks columns and rows 2..5, other
        // objects 3..4.
        if (object instanceof MapPlayerBuilding) {
            locationX = mLocation.column - 1;
            locationY = mLocation.row - 1;
            sizeX = locationX + mSize.mWidth - 1 + 2;
            sizeY = locationY + mSize.mHeight - 1 + 2;
        } else {
            locationX = mLocation.column;
            locationY = mLocation.row;
            sizeX = locationX + mSize.mWidth - 1;
            sizeY = locationY + mSize.mHeight - 1;
        }
        // skip out of bounds tiles
        if (locationX < 0 || locationY < 0 || sizeX >= mWidth || sizeY >= mHeight) {
            // pretend the object collides
            return true;
        }
        collisionCheck:
        {
            for (int x = locationX; x <= sizeX; x++) {
                for (int y = locationY; y <= sizeY; y++) {
                    MapTile tile = mGrid[x][y];

                    /* If the tile is not buildable, the object will always collide */
                    if (tile == null || !tile.mIsBuildable) {
                        break collisionCheck;
                    }

                    /* Check if the tile is already occupied by a map object */
                    if ((tile.mObject != null && !tile.mObject.equals(object))
                            || (tile.mFootPrint != null && !tile.mFootPrint.equals(object))) {
                        break collisionCheck;
                    }
                }
            }
            // Reached only when no tile broke out, so the whole area is free.
            result = false;
        }
        return result;
    }

    public boolean isHybridPlacement(MapArea mapArea) {

        MapLocation mLocation = mapArea.mLocation;
        MapSize mSize = mapArea.mSize;
        int locationX = Math.max(0, mLocation.column - 1);
        int locationY = Math.max(0, mLocation.row - 1);

        int sizeX = Math.min(mWidth, (mLocation.column + mSize.mWidth) + 1);
        int sizeY = Math.min(mHeight, (mLocation.row + mSize.mHeight) + 1);
        int countWater = 0;
        int countNonWater = 0;

        for (int x = locationX; x < sizeX; x++) {
            for (int y = locationY; y < sizeY; y++) {
                if (mGrid[x][y].mIsWater) {
                    countWater++;
                } else {
                    countNonWater++;
                }
            }
        }

        // A float, so the shares divide as fractions. With 3 water and 6 land of 9, water is
        // 0.333... and passes. If no tile is in range, 0/0 is NaN and the result is false.
        float numGrids = countWater + countNonWater;

        // both water and land must cover at least a third of the area
        return countWater / numGrids >= 0.333333F && countNonWater / numGrids >= 0.333333F;
    }

    /**
     * Decides whether updateTile writes a tile into the grid. Rejected water tiles become the
     * shared water sentinel instead.
     */
    protected abstract boolean shouldPlace(MapTile tile);

    public boolean isWalkable(MapLocation mapLocation) {
        return isWalkable(mapLocation.column, mapLocation.row);
    }

    /**
     * Returns true if the xth, yth tile of the grid is walkable.<br>
     * <br>
     * This is checked by seeing if the tile is marked walkable and if it's
     * body is empty.
     */
    public boolean isWalkable(int x, int y) {
        MapTile tile = getTileAt(x, y);

        // Only mObject blocks walking; a building's mFootPrint ring stays walkable.
        return (tile != null && tile.mIsWalkable && tile.mObject == null);
    }

    // Fills the tile's area with the shared water tile.
    private void setWaterTile(MapTile waterTile) {
        MapLocation mLocation = waterTile.mLocation;
        MapSize mTileSize = waterTile.mTileSize;
        for (int x = 0; x < mTileSize.mWidth; x++) {
            for (int y = 0; y < mTileSize.mHeight; y++) {
                // Clips only at the right and bottom edges, so the location must not be negative.
                if (mLocation.column + x < mWidth && mLocation.row + y < mHeight) {
                    mGrid[mLocation.column + x][mLocation.row + y] = mNoMansWater;
                }
            }
        }
    }

    public void move(MapObject object, MapArea fromMapArea, MapArea toMapArea) {
        // Clears the old area before filling the new one. In the reverse order, tiles the two
        // areas share would end up cleared.
        if (object instanceof MapPlayerBuilding) {
            placeWithPadding(null, fromMapArea);
            placeWithPadding(object, toMapArea);
        } else {
            placeWithoutPadding(null, fromMapArea);
            placeWithoutPadding(object, toMapArea);
        }

    }

    /**
     * Places an object on the grid.
     *
     * @param object - object to place
     */
    public void place(MapObject object) {
        if (object instanceof MapPlayerBuilding) {
            placeWithPadding(object, object.getMapArea());
        } else {
            placeWithoutPadding(object, object.getMapArea());
        }
    }

    /**
     * This method sets the mObject value of each MapTile of a MapArea.
     *
     * @param object - the object to place
     * @param mArea  - the area the object will be placed on
     */
    public void placeWithoutPadding(MapObject object, MapArea mArea) {
        // Passing null clears mObject but leaves the tiles unwalkable. Only the upper edges are
        // clipped, so the location must not be negative.
        MapLocation mLocation = mArea.mLocation;
        MapSize mSize = mArea.mSize;
        int locationX = mLocation.column + mSize.mWidth;
        int locationY = mLocation.row + mSize.mHeight;

        for (int placeX = mLocation.column; placeX < locationX; placeX++) {
            for (int placeY = mLocation.row; placeY < locationY; placeY++) {
                if (placeX < mWidth && placeY < mHeight) {
                    MapTile tile = mGrid[placeX][placeY];
                    if (tile != null) {
                        tile.mObject = object;
                        tile.mIsWalkable = false;
                    }
                }
            }
        }
    }

    /**
     * Marks the area plus a one-tile ring, clipped to the grid, so isColliding's padded check sees
     * it. Passing null clears both marks.
     */
    private void placeWithPadding(MapObject object, MapArea mArea) {
        MapLocation mLocation = mArea.mLocation;
        MapSize mSize = mArea.mSize;
        int originX = mLocation.column;
        int sizeX = mLocation.column + mSize.mWidth;
        int originY = mLocation.row;
        int sizeY = mLocation.row + mSize.mHeight;

        int placeXFrom = Math.max(0, mLocation.column - 1);
        int placeXTo = Math.min(mWidth, sizeX + 1); // to is exclusive
        int placeYFrom = Math.max(0, mLocation.row - 1);
        int placeYTo = Math.min(mHeight, sizeY + 1); // to is exclusive

        for (int x = placeXFrom; x < placeXTo; x++) {
            for (int y = placeYFrom; y < placeYTo; y++) {
                MapTile tile = mGrid[x][y];
                if (tile != null) {
                    // if this tile is not part of the area
                    if ((x < originX || x >= sizeX) || (y < originY || y >= sizeY)) {
                        tile.mFootPrint = object;
                    } else {
                        tile.mObject = object;
                        tile.mIsWalkable = false;

                    }
                }
            }
        }
    }

    /**
     * Removes an object from the grid.
     *
     * @param object - the object to remove from the grid
     */
    public void remove(MapObject object) {
        if (object instanceof MapPlayerBuilding) {
            placeWithPadding(null, object.getMapArea());
        } else {
            placeWithoutPadding(null, object.getMapArea());
        }
    }

    public void updateTile(MapTile updatedTile) {
        if (shouldPlace(updatedTile)) {
            MapLocation mLocation = updatedTile.mLocation;
            MapSize mTileSize = updatedTile.mTileSize;
            for (int x = 0; x < mTileSize.mWidth; x++) {
                for (int y = 0; y < mTileSize.mHeight; y++) {
                    if (mLocation.column + x < mWidth && mLocation.row + y < mHeight) {
                        MapTile currentTile = mGrid[mLocation.column + x][mLocation.row + y];
                        // Sentinels are replaced by a copy so the change stays in this cell. Cells
                        // that already own a tile are updated in place, keeping that instance in
                        // the grid.
                        if (currentTile == mNoMansLand || currentTile == mNoMansWater) {
                            mGrid[mLocation.column + x][mLocation.row + y] = updatedTile.copy();
                        } else {
                            mGrid[mLocation.column + x][mLocation.row + y].copyMetaDataFrom(updatedTile);
                        }
                    }
                }
            }
        } else if (updatedTile.mIsWater) {
            setWaterTile(updatedTile);
        }
    }

    public void updateTiles(List<MapTile> newTiles) {

        // Applied in list order, so a later tile covering the same cells wins.
        for (MapTile newTile : newTiles) {
            updateTile(newTile);
        }
    }

}
