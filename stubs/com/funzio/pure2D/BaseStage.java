// Stand-in for the 2D engine: the stage, a plain Android view that shows one scene. It draws
// nothing: while it is attached to a window and not paused, it runs the scene's frames from the
// main looper about 60 times a second (a test may also call requestRender for one frame).
package com.funzio.pure2D;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class BaseStage extends View {

    private static final int FRAME_TIME = 16;

    /** GL calls that the scenes make go nowhere. */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            new InvocationHandler() {
                @Override
                public Object invoke(final Object proxy, final Method method, final Object[] args) {
                    return method.getReturnType() == int.class ? Integer.valueOf(0) : null;
                }
            });

    protected BaseScene mScene;
    private boolean mSurfaceCreated;
    private boolean mPaused;
    private boolean mLooping;
    private int mRenderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            mLooping = false;
            // queued work wakes the stage for a frame even when it draws only on request
            if (mRenderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY || mScene != null && mScene.hasEvents()) {
                requestRender();
            }
            loop();
        }
    };

    public BaseStage(final Context context) {
        super(context);
    }

    public BaseStage(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScene(final BaseScene scene) {
        mScene = scene;
        mSurfaceCreated = false;
        scene.setStage(this);
    }

    public BaseScene getScene() {
        return mScene;
    }

    /** The part of the window that the stage covers. */
    public Rect getRect() {
        return new Rect(0, 0, getWidth(), getHeight());
    }

    public void queueEvent(final Runnable runnable) {
        if (mScene != null) {
            mScene.queueEvent(runnable);
        }
    }

    public void setRenderMode(final int renderMode) {
        mRenderMode = renderMode;
    }

    /** Kept for the callers; a stage that draws nothing has no layer order. */
    public void setZOrderOnTop(final boolean onTop) {
    }

    /** Runs one frame of the scene now, creating its surface first if it has none yet. */
    public void requestRender() {
        // Unlike GLSurfaceView, whose requestRender only asks its render thread for a frame, here
        // the frame runs on the caller's thread before this returns.
        if (mScene == null) {
            return;
        }
        if (!mSurfaceCreated) {
            mSurfaceCreated = true;
            mScene.onSurfaceCreated(GL, null);
            mScene.onSurfaceChanged(GL, getWidth(), getHeight());
        }
        mScene.onDrawFrame(GL);
    }

    public void onPause() {
        // Only stops the frame loop; GLSurfaceView's onPause also stops its render thread and may
        // release the GL context.
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
        loop();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mScene != null && mSurfaceCreated) {
            mScene.onSurfaceChanged(GL, w, h);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loop();
    }

    private void loop() {
        if (!mLooping && !mPaused && getWindowToken() != null) {
            mLooping = true;
            postDelayed(mFrame, FRAME_TIME);
        }
    }
}
