/*
 * Keeps the base grid behaviour and only changes which tiles get a cell of their own.
 */
package jp.talveren.rpgplus.models.area;

/**
 * The grid of the player's own hood. Land tiles and the buildable (expanded) water tiles get
 * cells of their own; other water cells share the water sentinel.
 */
public class HoodMapGrid extends MapGrid {

    public HoodMapGrid(boolean isHometown, int width, int height) {
        super(isHometown, width, height);
        clear();
    }

    @Override
    protected boolean shouldPlace(MapTile tile) {
        // Land returns true whatever its flags; water returns true only when it is buildable, so
        // plain water returns false.
        return !tile.mIsWater || tile.mIsBuildable;
    }
}
