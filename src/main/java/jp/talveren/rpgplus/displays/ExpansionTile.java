/*
 * Draws one map expansion tile as a translucent diamond 672 units wide and 336 tall, with an
 * outline shown while selected and an optional arrow sprite. The shapes are built in onAdded, so
 * select and unselect need the tile to have been added first, and setArrow only shows after the
 * next add. select(true) sets a flag that the next draw call clears and turns into a dialog posted
 * to the activity's UI thread. Hits are tested against the tile's rectangular bounds.
 */
package jp.talveren.rpgplus.displays;

import android.graphics.PointF;
import android.graphics.RectF;

import com.funzio.pure2D.containers.Container;
import com.funzio.pure2D.gl.GLColor;
import com.funzio.pure2D.gl.gl10.GLState;
import com.funzio.pure2D.gl.gl10.VertexBuffer;
import com.funzio.pure2D.gl.gl10.textures.DrawableTexture;
import com.funzio.pure2D.shapes.Shape;
import com.funzio.pure2D.shapes.Sprite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.dialogs.expansion.ExpansionDialogManager;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;

public class ExpansionTile extends RPGPlusDisplayGroup {
    public final static int NOT_UNPURCHASEABLE = 0;
    public final static int UNAVAILABLE_FOR_PURCHASE = 1;
    public final static int AVAILABLE_FOR_PURCHASE = 2;
    public final static int EXPANSION_DIMENSION = 14;
    /**
     * Equals twice EXPANSION_HEIGHT, the diamond's left-to-right span of 2 × 336.
     */
    public final static int EXPANSION_WIDTH = 672;
    public final static int EXPANSION_HEIGHT = 336;
    public int mIndexX, mIndexY;
    public boolean mSelected;
    public int mStatus;
    private int arrowResId = 0;
    /**
     * Set by select and consumed by the next draw, so each select(true) opens at most one dialog.
     */
    private boolean pendingDialog = false;
    /**
     * Four (x, y, z) points; only the x and y slots are written, so every z stays 0.
     */
    private final float[] vertices = new float[12];
    /**
     * Four bytes per float in native byte order, the layout GL reads from direct buffers.
     */
    private final FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private final int originX, originY;

    private Shape background, highlight;

    public ExpansionTile(PointF pos) {
        originX = (int) pos.x;
        originY = (int) pos.y;

        // Four (x, y, z) vertices tracing out the tile's diamond
        vertices[0] = originX;
        // The origin is the bottom point, the top is 336 above it and the side points sit 168
        // above. For origin (1000, 2000): top (1000, 1664), right (1336, 1832), left (664, 1832),
        // bottom (1000, 2000).
        vertices[1] = originY - EXPANSION_HEIGHT;

        vertices[3] = originX + EXPANSION_HEIGHT;
        vertices[4] = originY + EXPANSION_HEIGHT / 2 - EXPANSION_HEIGHT;

        vertices[6] = originX - EXPANSION_HEIGHT;
        vertices[7] = originY + EXPANSION_HEIGHT / 2 - EXPANSION_HEIGHT;

        vertices[9] = originX;
        vertices[10] = originY + EXPANSION_HEIGHT - EXPANSION_HEIGHT;

        vertexBuffer.put(vertices);
        vertexBuffer.position(0);

        mStatus = UNAVAILABLE_FOR_PURCHASE;
    }

    @Override
    public boolean draw(GLState glState) {
        boolean result = super.draw(glState);
        // Clearing the flag before posting keeps later frames from opening a second dialog.
        if (pendingDialog) {
            pendingDialog = false;
            final MapViewActivity mapViewActivity = ((MapScene) getScene()).getMapViewActivity();

            // Dialog creation is posted to the UI thread instead of running inside draw.
            mapViewActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ExpansionDialogManager.showExpandDialogForTile(mapViewActivity, ExpansionTile.this);
                }
            });

        }

        return result;
    }

    public boolean hitTest(PointF point) {
        // The bounds are a rectangle, so points in its corners outside the diamond also count as
        // hits.
        return this.getBounds().contains(point.x, point.y);
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        // The shapes and arrow of an earlier add are replaced, not stacked.
        removeAllChildren();
        setPosition(originX, originY);

        // Rebuilds the same diamond relative to the tile's own position: top (0, -336), right
        // (336, -168), left (-336, -168), bottom (0, 0).
        vertices[0] = 0;
        vertices[1] = -EXPANSION_HEIGHT;

        vertices[3] = EXPANSION_HEIGHT;
        vertices[4] = -EXPANSION_HEIGHT / 2;

        vertices[6] = -EXPANSION_HEIGHT;
        vertices[7] = -EXPANSION_HEIGHT / 2;

        vertices[9] = 0;
        vertices[10] = 0;

        background = new Shape();
        // A 4-vertex triangle strip draws top-right-left and right-left-bottom, filling the
        // diamond; pointer size 3 also reads the z slots.
        VertexBuffer vbuff = new VertexBuffer(GL10.GL_TRIANGLE_STRIP, 4, vertices);
        vbuff.setVertexPointerSize(3);
        background.setVertexBuffer(vbuff);
        // Keeps the bounds as sortChildren writes them instead of recomputing them from the
        // vertices.
        background.setAutoUpdateBounds(false);

        // Must follow the creation of background, since it writes into that shape's bounds.
        sortChildren();
        addChild(background);

        // The shade follows mSelected, so a tile re-added while selected keeps its lighter colour.
        if (mSelected) {
            background.setColor(new GLColor(0.2f, 0.2f, 0.2f, Ground.OVERLAY_OPACITY));
        } else {
            background.setColor(new GLColor(0.0f, 0.0f, 0.0f, Ground.OVERLAY_OPACITY));
        }

        // Outline points run top, right, bottom, left, then top again, so the 5-point line strip
        // closes the diamond.
        float[] vs1 = {
                vertices[0], vertices[1],
                vertices[3], vertices[4],
                vertices[9], vertices[10],
                vertices[6], vertices[7],
                vertices[0], vertices[1]
        };

        highlight = new Shape();
        VertexBuffer hbuff = new VertexBuffer(GL10.GL_LINE_STRIP, 5, vs1);
        hbuff.setVertexPointerSize(2);

        highlight.setAutoUpdateBounds(true);
        highlight.setVertexBuffer(hbuff);
        highlight.setVisible(false);
        addChild(highlight);

        // (Re)create the arrow sprite
        if (arrowResId != 0 && getScene() != null
                && RPGPlusApplication.mapModel().getTravelType() == MapViewActivity.TravelType.HOOD) {
            // Only reached when setArrow chose an image, the tile is in a scene and the travel
            // type is HOOD.
            Sprite arrow = new Sprite();
            RPGPlusTextureManager tm = (RPGPlusTextureManager) getScene().getTextureManager();
            DrawableTexture drawableTexture = tm.createDrawableTexture(arrowResId, null);
            arrow.setAutoUpdateBounds(true);
            arrow.setTexture(drawableTexture);

            // Subtracting half the texture size centres the arrow on the diamond's middle, 168
            // above its bottom point.
            arrow.setPosition(0 - drawableTexture.getSize().x / 2, -EXPANSION_HEIGHT / 2 - drawableTexture.getSize().y / 2);
            arrow.setColor(new GLColor(1.0f, 1.0f, 1.0f, 1.0f));
            addChild(arrow);
        }
    }

    /**
     * Needs onAdded to have run, since background and highlight are created there.
     */
    public void select(boolean shouldSpawnDialog) {
        mSelected = true;
        pendingDialog = shouldSpawnDialog;
        background.setColor(new GLColor(0.2f, 0.2f, 0.2f, Ground.OVERLAY_OPACITY));
        highlight.setVisible(true);
    }

    /**
     * Strings other than the five listed keep the previous arrow; the change only shows after the
     * next onAdded.
     */
    public void setArrow(String diagonalDirection) {
        if (diagonalDirection.equals("NW")) {
            this.arrowResId = R.drawable.tile_arrow_ul;
        } else if (diagonalDirection.equals("SE")) {
            this.arrowResId = R.drawable.tile_arrow_br;
        } else if (diagonalDirection.equals("SW")) {
            this.arrowResId = R.drawable.tile_arrow_bl;
        } else if (diagonalDirection.equals("NE")) {
            this.arrowResId = R.drawable.tile_arrow_ur;
        } else if (diagonalDirection.equals("Expanding")) {
            this.arrowResId = R.drawable.expanding_tile;
        }
    }

    /**
     * Stretches the background shape's bounds over the whole tile.
     */
    private void sortChildren() {
        // Writes coordinates taken from the origin: for origin (1000, 2000) that gives left 664,
        // right 1336, top 1664, bottom 2000.
        RectF rect = background.getBounds();

        rect.left = originX - EXPANSION_HEIGHT;
        rect.right = originX + EXPANSION_HEIGHT;
        rect.top = originY - EXPANSION_HEIGHT;
        rect.bottom = originY;
    }

    /**
     * Same precondition as select: onAdded must have created the shapes.
     */
    public void unselect() {
        mSelected = false;
        background.setColor(new GLColor(0.0f, 0.0f, 0.0f, Ground.OVERLAY_OPACITY));
        highlight.setVisible(false);
    }

}
