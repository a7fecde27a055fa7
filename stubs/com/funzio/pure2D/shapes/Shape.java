// Stand-in for the 2D engine: a display object of vertices, sized by their x/y extent. It draws
// nothing.
package com.funzio.pure2D.shapes;

import com.funzio.pure2D.DisplayObject;
import com.funzio.pure2D.gl.gl10.VertexBuffer;

public class Shape extends DisplayObject {

    protected VertexBuffer mVertexBuffer;

    public void setVertexBuffer(final VertexBuffer buffer) {
        mVertexBuffer = buffer;
        final int step = buffer.getVertexPointerSize();
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i + 1 < buffer.vertices.length && i / step < buffer.numVertices; i += step) {
            minX = Math.min(minX, buffer.vertices[i]);
            maxX = Math.max(maxX, buffer.vertices[i]);
            minY = Math.min(minY, buffer.vertices[i + 1]);
            maxY = Math.max(maxY, buffer.vertices[i + 1]);
        }
        if (maxX >= minX) {
            // the origin stays at (0, 0) of the vertices
            setOrigin(-minX, -minY);
            setSize(maxX - minX, maxY - minY);
        }
    }
}
