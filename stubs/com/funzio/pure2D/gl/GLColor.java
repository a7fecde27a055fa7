// Stand-in for the 2D engine: a colour of four floats from 0 to 1.
package com.funzio.pure2D.gl;

public class GLColor {

    public static final GLColor WHITE = new GLColor(1, 1, 1, 1);
    public static final GLColor BLACK = new GLColor(0, 0, 0, 1);

    public float r, g, b, a;

    public GLColor(final float r, final float g, final float b, final float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
