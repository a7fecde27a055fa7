/*
 * Converts between grid, world and camera coordinates for a 2:1 isometric map, measures pinch
 * distances, and reads a floor tile's footprint from its image name. Grid positions become world
 * units by multiplying by TILE_SIZE before the projection. The camera-to-world inverse returns
 * world units, not tiles. The static screen fields are plain holders that other code fills and
 * reads.
 */
package jp.talveren.rpgplus.utils;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Screen figures and the isometric projection of the map. A grid tile is {@link #TILE_SIZE}
 * world units on each side; the camera sees the world in a 2:1 projection.
 */
public class IsoMath {

    public static final float TILE_SIZE = 24.0F;

    /** The longer screen side in pixels. */
    public static int sPixelWidth;
    /** The shorter screen side in pixels. */
    public static int sPixelHeight;
    public static float sAspectRatio;
    /** Pixels a touch must move before it counts as a drag. */
    public static int sDragThreshold;
    /** World bounds of the loading view. */
    public static float sLeft;
    public static float sRight;
    public static float sBottom;
    public static float sTop;

    /**
     * Projects a grid position (tiles) and a height (camera units) to the camera plane.
     */
    public static PointF projectFromGridToCamera(float gridX, float gridY, float z) {
        float worldX = gridX * TILE_SIZE;
        float worldY = gridY * TILE_SIZE;
        // For example, grid (1, 0) at height 0 gives world (24, 0), so camera x is 24 - 0 = 24 and
        // camera y is (24 + 0) / 2 = 12. Height is added straight to camera y, so it is not undone
        // by the inverse.
        return new PointF(worldX - worldY, (worldX + worldY) / 2.0F + z);
    }

    /**
     * Projects a camera point back to world units on the ground plane, the inverse of
     * {@link #projectFromGridToCamera(float, float, float)} at height 0.
     */
    public static void projectFromCameraToWorld(PointF world, float cameraX, float cameraY) {
        // This solves cameraX = x - y and cameraY = (x + y) / 2 for x and y. Camera (24, 12) gives
        // x = 12 + 12 = 24 and y = 12 - 12 = 0, which matches the forward example. The result is
        // in world units, so divide by TILE_SIZE for tiles, and it is written into the caller's
        // point, not a new one.
        world.x = cameraY + cameraX / 2.0F;
        world.y = cameraY - cameraX / 2.0F;
    }

    /**
     * @return the distance in pixels between the first two pointers of a touch
     */
    public static float distanceBetweenPoint(MotionEvent event) {
        // Reads pointer indexes 0 and 1, so pass only events that carry at least two pointers.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Reads a floor tile's size from the "WxL" at the end of its image name ("grass_2x3" gives
     * {2, 3}); a name without one is a single tile.
     */
    public static int[] mapSizeForTileWithType(String imageName) {
        int[] size = new int[]{1, 1};
        if (imageName != null) {
            // In "grass_2x3" the last 'x' marks the split and the last '_' before it marks the
            // start, so the text "2" and the text "3" are parsed.
            int separator = imageName.lastIndexOf('x');
            // A name with no 'x' gives a separator of -1, and the substring below then throws. A
            // name like "box" parses "b" and throws. Both land in the catch.
            int start = imageName.lastIndexOf('_', separator) + 1;
            try {
                size[0] = Integer.parseInt(imageName.substring(start, separator));
                size[1] = Integer.parseInt(imageName.substring(separator + 1));
            } catch (RuntimeException e) {
                // The catch resets both sides, so a width that parsed is dropped when the length
                // fails.
                size[0] = 1;
                size[1] = 1;
            }
        }
        return size;
    }
}
