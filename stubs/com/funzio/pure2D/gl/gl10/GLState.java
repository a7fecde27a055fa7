// Stand-in for the 2D engine: the drawing state of a scene. It keeps the blend and colour that the
// code sets and hands queued work to its scene; it draws nothing.
package com.funzio.pure2D.gl.gl10;

import com.funzio.pure2D.Scene;

public class GLState {

    private final Scene mScene;
    private BlendFunc mBlendFunc;
    private final float[] mColor = {1, 1, 1, 1};

    public GLState(final Scene scene) {
        mScene = scene;
    }

    public Scene getScene() {
        return mScene;
    }

    public void queueEvent(final Runnable runnable) {
        mScene.queueEvent(runnable);
    }

    public void setBlendFunc(final BlendFunc blendFunc) {
        // Only stored in this stub; Pure2D passes the pair on to OpenGL's glBlendFunc.
        mBlendFunc = blendFunc;
    }

    public void setColor(final float r, final float g, final float b, final float a) {
        mColor[0] = r;
        mColor[1] = g;
        mColor[2] = b;
        mColor[3] = a;
    }
}
