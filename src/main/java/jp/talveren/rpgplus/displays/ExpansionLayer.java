/*
 * Builds one ExpansionTile child for every plot that is not yet expanded, then answers which tile
 * can be bought, looked up either by scene point or by plot index. Tiles go into a list in
 * row-major order, rows outer and columns inner, next to the child display list. Both lookups scan
 * that list and return the first match, so this order decides which tile wins when hit areas
 * overlap or when an index is negative. clearSelection walks the same list.
 */
package jp.talveren.rpgplus.displays;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.utils.IsoMath;

/**
 * The hometown's plots that are not yet expanded, one tile each, laid over the ground. The
 * expansion map holds a status per plot (rows, then columns): an ExpansionTile status, or 3 for a
 * plot already expanded, which gets no tile.
 */
public class ExpansionLayer extends RPGPlusDisplayGroup {

    /**
     * Plots with this status are skipped entirely, so they get neither a child nor a list entry.
     */
    private static final int EXPANDED = 3;

    /**
     * Holds the same tiles that are added as children, in row-major order; lookups and
     * clearSelection scan this list, not the children.
     */
    private final List<ExpansionTile> tiles = new ArrayList<ExpansionTile>();

    /**
     * An empty layer, for areas without plots.
     */
    public ExpansionLayer() {
    }

    /**
     * Each inner list is row y, and each row's own size bounds x, so rows may differ in length; an
     * empty map gives no tiles.
     */
    public ExpansionLayer(ArrayList<ArrayList<Integer>> expansionMap) {
        for (int y = 0; y < expansionMap.size(); y++) {
            List<Integer> row = expansionMap.get(y);
            for (int x = 0; x < row.size(); x++) {
                // Any status other than 3 gets a tile. The row index comes first and both indexes
                // are negated, so plot x=1, y=2 starts at grid (-2·D, -1·D), where D is
                // ExpansionTile.EXPANSION_DIMENSION.
                if (row.get(x) != EXPANDED) {
                    // The tile's origin is the plot corner nearest the map's origin.
                    ExpansionTile tile = new ExpansionTile(IsoMath.projectFromGridToCamera(
                            -y * ExpansionTile.EXPANSION_DIMENSION, -x * ExpansionTile.EXPANSION_DIMENSION, 0));
                    // Indexes and status are stored for the index lookup and the purchasable
                    // check.
                    tile.mIndexX = x;
                    tile.mIndexY = y;
                    tile.mStatus = row.get(x);
                    tiles.add(tile);
                    addChild(tile);
                }
            }
        }
    }

    /**
     * The tile that can be bought at the given scene point, or null.
     */
    public ExpansionTile getPurchasableTileAt(PointF point) {
        // Tiles of other statuses are passed over even when the point hits them.
        for (ExpansionTile tile : tiles) {
            if (tile.mStatus == ExpansionTile.AVAILABLE_FOR_PURCHASE && tile.hitTest(point)) {
                return tile;
            }
        }
        return null;
    }

    /**
     * The tile that can be bought at the given plot indexes, or with an index below 0 the first
     * one that can be bought; null if there is none.
     */
    public ExpansionTile getPurchasableTileAt(int indexX, int indexY) {
        // If either index is negative, the index test passes for every tile; (-1, 5) ignores the 5
        // and returns the first purchasable tile in row-major order.
        for (ExpansionTile tile : tiles) {
            if (tile.mStatus == ExpansionTile.AVAILABLE_FOR_PURCHASE
                    && (indexX < 0 || indexY < 0 || (tile.mIndexX == indexX && tile.mIndexY == indexY))) {
                return tile;
            }
        }
        return null;
    }

    public void clearSelection() {
        for (ExpansionTile tile : tiles) {
            if (tile.mSelected) {
                tile.unselect();
            }
        }
    }
}
