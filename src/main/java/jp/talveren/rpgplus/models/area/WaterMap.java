/*
 * Process-wide singleton; map stays empty until createMap fills it from the player's expansion
 * map.
 */
package jp.talveren.rpgplus.models.area;

import java.util.Arrays;

import jp.talveren.rpgplus.data.json.PlayerMap;

/**
 * The shore line of the hood: map[column] is the first row of water in that column.
 */
public class WaterMap {

    /** Rows of one expansion plot. */
    private static final int PLOT_SIZE = 14;
    private static final WaterMap instance = new WaterMap();

    public int[] map = new int[0];

    public static WaterMap get() {
        return instance;
    }

    /**
     * The lower half of the bottom row of plots is water, all along the map.
     */
    public void createMap(PlayerMap playerMap) {
        // The width is taken from the first expansion row only, so an empty expansion map throws.
        // 3 rows of 4 plots give width 56 and height 42, and every entry becomes 42 - 7 = 35.
        int width = playerMap.mExpansionMap.get(0).size() * PLOT_SIZE;
        int height = playerMap.mExpansionMap.size() * PLOT_SIZE;
        map = new int[width];
        Arrays.fill(map, height - PLOT_SIZE / 2);
    }
}
