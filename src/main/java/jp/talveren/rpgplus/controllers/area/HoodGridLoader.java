package jp.talveren.rpgplus.controllers.area;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.PlayerMap;
import jp.talveren.rpgplus.displays.Ground;
import jp.talveren.rpgplus.models.area.HoodMapGrid;
import jp.talveren.rpgplus.models.area.MapLocation;
import jp.talveren.rpgplus.models.area.MapTile;
import jp.talveren.rpgplus.models.area.WaterMap;
import jp.talveren.rpgplus.utils.AssetUtils;

/**
 * Builds the walkable, buildable and water grid for a hood map, and loads its tile data from a map
 * asset.
 */
public class HoodGridLoader {

    //True if the grid being loaded is the Hometown.
    private final boolean isHometown;

    //New Data that will be set during the creation process
    public HoodMapGrid mGrid;
    public TileProcessor mTileProcessor;

    public HoodGridLoader(boolean isHometown, PlayerMap map) {
        this.isHometown = isHometown;
        //Build the grid of walkable, buildable and water tiles.
        buildGrid(map);
        //Add the map to the grid from the asset file.
        loadMapWithData("NewHometown");
    }
    /**
     * Each expansion-map cell covers 14 by 14 tiles. For example, 4 rows of 5 cells gives a grid
     * 70 wide and 56 high. Width comes from row 0, so all rows are taken to be the same length.
     */
    private void buildGrid(PlayerMap playerMap) {
        WaterMap waterMap = WaterMap.get();
        //load the width and height (in tiles)
        int mMapWidth = playerMap.mExpansionMap.get(0).size() * 14;
        int mMapHeight = playerMap.mExpansionMap.size() * 14;

        if (mGrid == null) {
            mGrid = new HoodMapGrid(isHometown, mMapWidth, mMapHeight);
        }
        //Fill in the map model using the expansion levels.
        waterMap.createMap(playerMap);
        // One tile object is reused for every cell. Each pass sets every field that is read
        // afterwards.
        MapTile tile = new MapTile("None", new MapLocation(0, 0));
        for (int x = 0; x < mMapWidth; x++) {
            for (int y = 0; y < mMapHeight; y++) {
                tile.mLocation.column = x;
                tile.mLocation.row = y;

                // Columns without a water-map entry use the fallback water line. Tiles at or below
                // the line are water.
                int waterY = waterMap.map.length > x ? waterMap.map[x] : 400;
                tile.mIsWater = (y >= waterY);

                // Expanded plots are buildable and, unless water, walkable;
                // other plots are neither.
                if (playerMap.mExpansionMap.get(y / 14).get(x / 14) == 3) {
                    tile.mIsBuildable = true;
                    tile.mIsWalkable = !tile.mIsWater;
                    tile.mExpanded = true;
                } else {
                    tile.mIsWalkable = false;
                    tile.mExpanded = false;
                    tile.mIsBuildable = false;
                }
                mGrid.updateTile(tile);
            }
        }
        RPGPlusApplication.mapModel().mGround = new Ground();
        RPGPlusApplication.mapModel().mGround.setBackgroundTile("GrassHome");
    }

    /**
     * Spaces and apostrophes are stripped from the name before the asset path is built.
     */
    public void loadMapWithData(String mDisplayMapFile) {
        String mapFile = AssetUtils.getMapAssetPath(mDisplayMapFile.replaceAll(" ", "").replaceAll("'", ""));
        mTileProcessor = RPGPlusApplication.assets().loadSync(TileProcessor.class, RPGPlusApplication.getConfiguration().getAssetNetworkCdnUrlString(), mapFile, new TileProcessor(null));
    }
}
