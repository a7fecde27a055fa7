// Stand-in for the 2D engine: a scene, the root of a display tree that a stage steps. Draws nothing.
package com.funzio.pure2D;

import android.graphics.PointF;

import com.funzio.pure2D.containers.Container;
import com.funzio.pure2D.gl.gl10.GLState;
import com.funzio.pure2D.gl.gl10.textures.TextureManager;

public interface Scene extends Container {
    BaseStage getStage();

    Camera getCamera();

    GLState getGLState();

    TextureManager getTextureManager();

    void queueEvent(Runnable runnable);

    void queueEvent(Runnable runnable, int delay);

    void screenToGlobal(float screenX, float screenY, PointF out);

    void globalToScreen(float globalX, float globalY, PointF out);
}
