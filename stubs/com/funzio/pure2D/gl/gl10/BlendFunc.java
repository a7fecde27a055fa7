// Stand-in for the 2D engine: a pair of GL blend factors, kept as values.
package com.funzio.pure2D.gl.gl10;

public class BlendFunc {

    public final int src;
    public final int dst;

    public BlendFunc(final int src, final int dst) {
        this.src = src;
        this.dst = dst;
    }
}
