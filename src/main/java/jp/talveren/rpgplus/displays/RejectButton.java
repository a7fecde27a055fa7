/*
 * Sprite that greys its children out while the main tutorial is not finished. It applies a 0.6
 * colour tint and GL_ONE / GL_ONE_MINUS_SRC_ALPHA blending before the normal child drawing.
 */
package jp.talveren.rpgplus.displays;

import android.opengl.GLES20;

import com.funzio.pure2D.gl.gl10.BlendFunc;
import com.funzio.pure2D.gl.gl10.GLState;
import com.funzio.pure2D.shapes.Sprite;

import jp.talveren.rpgplus.RPGPlusApplication;

public class RejectButton extends Sprite {
    private boolean locked = false;
    private final BlendFunc blendFunc = new BlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

    @Override
    protected synchronized boolean drawChildren(GLState glState) {
        boolean mainTutorialFinished = RPGPlusApplication.controller().getTutorial().isMainTutorialFinished();
        // Recomputed on every draw, so the grey look ends as soon as the tutorial is finished.
        locked = !mainTutorialFinished;
        if(locked){
            glState.setBlendFunc(blendFunc);
            glState.setColor(0.6f, 0.6f, 0.6f, 1);
        }
        return super.drawChildren(glState);
    }
}
