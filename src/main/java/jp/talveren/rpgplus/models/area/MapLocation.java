/*
 * Mutable cell coordinate whose equality depends only on column and row.
 */
package jp.talveren.rpgplus.models.area;

/**
 * A cell of the map grid: its column (x) and row (y).
 */
public class MapLocation {

    public int column;
    public int row;

    public MapLocation(int column, int row) {
        this.column = column;
        this.row = row;
    }

    /**
     * Moves to the given column and row.
     *
     * @return true if the location changed
     */
    public boolean changeCoordinates(int column, int row) {
        if (this.column == column && this.row == row) {
            return false;
        }
        this.column = column;
        this.row = row;
        return true;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MapLocation && ((MapLocation) other).column == column && ((MapLocation) other).row == row;
    }

    @Override
    public int hashCode() {
        // The hash is built from the mutable fields, so a location must not change while it is a
        // key of a hash set or map. (0,31) and (1,0) both hash to 31.
        return column * 31 + row;
    }
}
