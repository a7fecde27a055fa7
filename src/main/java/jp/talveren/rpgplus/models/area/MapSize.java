/*
 * Mutable pair of tile counts, with no checks for sign or zero.
 */
package jp.talveren.rpgplus.models.area;

/**
 * A size on the map grid in tiles: mWidth columns by mHeight rows.
 */
public class MapSize {

    public int mWidth;
    public int mHeight;

    public MapSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
