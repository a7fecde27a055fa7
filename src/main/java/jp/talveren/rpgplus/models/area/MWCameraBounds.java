/*
 * Gathers the coordinates as a flat integer list and pairs them only when getPoints is called.
 */
package jp.talveren.rpgplus.models.area;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid points of an area file that bound the camera. The coordinates come one at a time, x
 * then y, and every two make a point.
 */
public class MWCameraBounds {

    private final List<Integer> coordinates = new ArrayList<Integer>();

    public void addCoordinate(int coordinate) {
        coordinates.add(coordinate);
    }

    /**
     * @return the bounding points as (column, row)
     */
    public List<PointF> getPoints() {
        List<PointF> points = new ArrayList<PointF>();
        // The i + 1 test drops an unpaired last value: 2, 3, 10, 12, 5 gives (2,3) and (10,12),
        // and an empty list gives no points.
        for (int i = 0; i + 1 < coordinates.size(); i += 2) {
            points.add(new PointF(coordinates.get(i), coordinates.get(i + 1)));
        }
        return points;
    }
}
