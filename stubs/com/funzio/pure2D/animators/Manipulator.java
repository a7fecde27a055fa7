// Stand-in for the 2D engine: something attached to a display object that changes it as frames pass.
package com.funzio.pure2D.animators;

import com.funzio.pure2D.Manipulatable;

public interface Manipulator {
    void setTarget(Manipulatable target);

    Manipulatable getTarget();

    /** Steps by the ms since the last frame; false while it is not running. */
    boolean update(int deltaTime);
}
