// Stand-in for the 2D engine: what a Manipulator can move. Draws nothing.
package com.funzio.pure2D;

import android.graphics.PointF;

import com.funzio.pure2D.animators.Manipulator;

public interface Manipulatable {
    PointF getPosition();

    void setPosition(float x, float y);

    void moveTo(float x, float y);

    PointF getScale();

    void setScale(float sx, float sy);

    float getAlpha();

    void setAlpha(float alpha);

    boolean addManipulator(Manipulator manipulator);
}
