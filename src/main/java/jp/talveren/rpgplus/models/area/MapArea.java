/*
 * Mutable area that starts as one cell at (0,0). copy builds new location and size objects, since
 * the public fields would otherwise be shared between the two areas.
 */
package jp.talveren.rpgplus.models.area;

/**
 * The cells a map object covers: its top-left location and its size.
 */
public class MapArea {

    public MapLocation mLocation = new MapLocation(0, 0);
    public MapSize mSize = new MapSize(1, 1);

    /**
     * @return an area of the same cells that does not change with this one
     */
    public MapArea copy() {
        MapArea copy = new MapArea();
        copy.mLocation = new MapLocation(mLocation.column, mLocation.row);
        copy.mSize = new MapSize(mSize.mWidth, mSize.mHeight);
        return copy;
    }
}
