/*
 * Orders display objects for drawing by the sum of a map object's column, row and width, with
 * smaller sums first in an ascending sort.
 */
package unnamed;

import com.funzio.pure2D.DisplayObject;

import java.util.Comparator;

import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.displays.MapObject;

/**
 * Comparator for the draw order of map objects, ordered by column + row + width.
 * Anything that is not a MapObject compares as equal.
 */
public final class MapObjectComparator implements Comparator<DisplayObject>
{
    final MapScene scene;

    private MapObjectComparator(MapScene scene)
    {
        this.scene = scene;
    }

    /**
     * Public entry point that ignores the access marker and passes the scene to the private
     * constructor.
     */
    public MapObjectComparator(MapScene scene, MapScene.AccessMarker accessMarker)
    {
        this(scene);
    }

    @Override
    public int compare(DisplayObject lhs, DisplayObject rhs)
    {
        return compareMapObjects(lhs, rhs);
    }

    public int compareMapObjects(DisplayObject lhs, DisplayObject rhs)
    {
        int difference = 0;
        if (lhs instanceof MapObject && rhs instanceof MapObject)
        {
            MapObject m1 = (MapObject) lhs;
            MapObject m2 = (MapObject) rhs;

            // Example: column 3, row 4 and width 2 give 9; against 1+5+1 = 7 the difference is 2,
            // so this object sorts after the other. Equal sums compare as 0.
            int n1 = m1.getMapColumn() + m1.getMapRow() + m1.getMapWidth();
            int n2 = m2.getMapColumn() + m2.getMapRow() + m2.getMapWidth();
            difference = n1 - n2;
        }
        return difference;
    }
}
