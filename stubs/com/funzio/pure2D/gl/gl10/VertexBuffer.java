// Stand-in for the 2D engine: the vertices of a shape, kept as values; nothing is uploaded.
package com.funzio.pure2D.gl.gl10;

public class VertexBuffer {

    public final int primitive;
    public final int numVertices;
    public final float[] vertices;
    private int mVertexPointerSize = 2;

    public VertexBuffer(final int primitive, final int numVertices, final float[] vertices) {
        this.primitive = primitive;
        this.numVertices = numVertices;
        this.vertices = vertices;
    }

    public void setVertexPointerSize(final int size) {
        mVertexPointerSize = size;
    }

    public int getVertexPointerSize() {
        return mVertexPointerSize;
    }
}
