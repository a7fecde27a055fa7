/*
 * The constructor builds the whole battle grid. It makes mNoMansLand walkable, clears the grid,
 * then marks each flooring walkable and passes them to updateTiles. shouldPlace admits only
 * non-water tiles.
 */
package jp.talveren.rpgplus.models.area;

import java.util.List;

/**
 * The grid of a battle area: open ground that can be walked but not built on, with the area
 * file's floorings laid on it.
 */
public class PVEMapGrid extends MapGrid {

    public final LocalAreaFlag mAreaFlag;

    public PVEMapGrid(LocalAreaFlag areaFlag, List<MapTile> floorings, int width, int height) {
        super(false, width, height);
        mAreaFlag = areaFlag;
        mNoMansLand.mIsWalkable = true;
        clear();
        if (floorings != null) {
            for (MapTile flooring : floorings) {
                // This changes the caller's own flooring tile objects.
                flooring.mIsWalkable = true;
            }
            updateTiles(floorings);
        }
    }

    @Override
    protected boolean shouldPlace(MapTile tile) {
        return !tile.mIsWater;
    }
}
