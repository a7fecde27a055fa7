/*
 * Builds a Robolectric activity holding a pure2D stage and scene, adds an RPGPlusDisplayGroup with
 * two sprites, and lets the stage render so the group's frame update runs. It then checks that the
 * children follow the comparator's order and that updateBounds encloses both sprites' bounds.
 */
package jp.talveren.rpgplus.displays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;

import com.funzio.pure2D.BaseScene;
import com.funzio.pure2D.BaseStage;
import com.funzio.pure2D.DisplayObject;
import com.funzio.pure2D.shapes.Sprite;

import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The map's layers are RPGPlusDisplayGroups: stepped by the stage's frames they keep their
 * children in the comparator's draw order and their bounds around every child.
 */
@RunWith(RobolectricTestRunner.class)
public class RPGPlusDisplayGroupTest {

    @Test
    public void framesSortChildrenAndBoundsCoverThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseStage stage = new BaseStage(activity);
        BaseScene scene = new BaseScene();
        stage.setScene(scene);
        activity.setContentView(stage);

        RPGPlusDisplayGroup layer = new RPGPlusDisplayGroup();
        layer.setComparator(new Comparator<DisplayObject>() {
            @Override
            public int compare(DisplayObject lhs, DisplayObject rhs) {
                // Passing the arguments reversed sorts by descending y: far at y 200 is placed
                // before near at y 10, the reverse of the order they were added in.
                return Float.compare(rhs.getY(), lhs.getY());
            }
        });
        Sprite near = sprite(10, 10);
        Sprite far = sprite(300, 200);
        layer.addChild(near);
        layer.addChild(far);
        scene.addChild(layer);

        // A render is requested, the clock advanced 20 ms and the main looper drained, then
        // another render is requested. This steps the group through at least one frame before its
        // order is read.
        stage.requestRender();
        SystemClock.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
        stage.requestRender();

        assertSame(far, layer.getChildAt(0));
        assertSame(near, layer.getChildAt(1));
        RectF bounds = layer.updateBounds();
        assertTrue(bounds.contains(far.getBounds()) && bounds.contains(near.getBounds()));
        assertEquals(2, layer.getNumChildren());
    }

    private static Sprite sprite(float x, float y) {
        Sprite sprite = new Sprite();
        sprite.setSize(20, 20);
        sprite.setPosition(x, y);
        // Bounds are computed here, so the containment check compares against each sprite's set
        // size and position.
        sprite.updateBounds();
        return sprite;
    }
}
