/*
 * Draws a diamond that matches an object's footprint in tiles, as a four-vertex triangle strip. It
 * is recoloured at a fixed half opacity to show placement state and starts out white.
 */
package jp.talveren.rpgplus.displays;

import com.funzio.pure2D.gl.GLColor;
import com.funzio.pure2D.gl.gl10.VertexBuffer;
import com.funzio.pure2D.shapes.Shape;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.models.area.MapSize;
import jp.talveren.rpgplus.utils.IsoMath;

/**
 * The tiles under an object being placed, as a diamond shaded green where it fits, red where it
 * does not, or white.
 */
public class Footprint extends RPGPlusDisplayGroup {

    /**
     * The one alpha shared by all three colours.
     */
    private static final float OPACITY = 0.5f;

    private final Shape diamond = new Shape();

    /**
     * @param size the tiles covered, columns by rows
     */
    public Footprint(MapSize size, boolean isBuilding) {
        // Width spans columns and height spans rows, each in TILE_SIZE units; a 2 by 3 footprint
        // with tile size T gives w=2T and h=3T.
        float w = size.mWidth * IsoMath.TILE_SIZE;
        float h = size.mHeight * IsoMath.TILE_SIZE;
        // corners at the object's tile, along its columns, along its rows, and opposite
        float[] vertices = {0, 0, w, -w / 2, -h, -h / 2, w - h, -(w + h) / 2};
        // The strip order is origin, column corner, row corner, opposite corner, which yields two
        // triangles across the column-row diagonal that fill the diamond. Each axis moves down
        // half as far as it moves across, which is the 2:1 isometric slope.
        diamond.setVertexBuffer(new VertexBuffer(GL10.GL_TRIANGLE_STRIP, 4, vertices));
        addChild(diamond);
        showWhite();
    }

    public void showGreen() {
        diamond.setColor(new GLColor(0, 1, 0, OPACITY));
    }

    public void showRed() {
        diamond.setColor(new GLColor(1, 0, 0, OPACITY));
    }

    public void showWhite() {
        diamond.setColor(new GLColor(1, 1, 1, OPACITY));
    }
}
