// Stand-in for the 2D engine: a node of the display tree that holds children. Draws nothing.
package com.funzio.pure2D.containers;

import android.graphics.PointF;

import com.funzio.pure2D.DisplayObject;
import com.funzio.pure2D.Scene;

public interface Container {
    boolean addChild(DisplayObject child);

    boolean addChild(DisplayObject child, int index);

    boolean removeChild(DisplayObject child);

    void removeAllChildren();

    DisplayObject getChildAt(int index);

    int getNumChildren();

    Scene getScene();

    /** Maps a point of this container's space to the scene's (global) space. */
    PointF localToGlobal(PointF local, PointF out);
}
