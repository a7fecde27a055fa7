// Stand-in for the 2D engine: a scene on a stage. It is the root of a display tree, runs the work
// queued on it and steps its camera and its tree once a frame, with the time passed since the last
// frame. It draws nothing.
package com.funzio.pure2D;

import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.funzio.pure2D.containers.Container;
import com.funzio.pure2D.containers.DisplayGroup;
import com.funzio.pure2D.gl.gl10.GLState;
import com.funzio.pure2D.gl.gl10.textures.TextureManager;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BaseScene extends DisplayGroup implements Scene, GLSurfaceView.Renderer {

    private static class Event {
        final Runnable runnable;
        final long time;

        Event(final Runnable runnable, final long time) {
            this.runnable = runnable;
            this.time = time;
        }
    }

    protected BaseStage mStage;
    protected Camera mCamera;
    protected GLState mGLState;
    protected TextureManager mTextureManager;
    protected boolean mRenderContinueously;
    private final ArrayList<Event> mEvents = new ArrayList<Event>();
    private boolean mPaused;
    private long mLastFrameTime;
    private int mCurrentFps;
    private int mFrames;
    private long mFpsTime;

    public void setStage(final BaseStage stage) {
        mStage = stage;
    }

    public BaseStage getStage() {
        return mStage;
    }

    @Override
    public Scene getScene() {
        return this;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public void setCamera(final Camera camera) {
        mCamera = camera;
    }

    public GLState getGLState() {
        return mGLState;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    protected TextureManager createDefaultTextureManager() {
        return new TextureManager(this, mStage.getResources());
    }

    public void setRenderContinueously(final boolean value) {
        mRenderContinueously = value;
    }

    public int getCurrentFps() {
        return mCurrentFps;
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
        mLastFrameTime = 0;
    }

    public void queueEvent(final Runnable runnable) {
        queueEvent(runnable, 0);
    }

    /** Runs the work at the first frame at least delay ms from now. */
    public void queueEvent(final Runnable runnable, final int delay) {
        synchronized (mEvents) {
            mEvents.add(new Event(runnable, SystemClock.uptimeMillis() + delay));
        }
    }

    boolean hasEvents() {
        synchronized (mEvents) {
            return !mEvents.isEmpty();
        }
    }

    public void screenToGlobal(final float screenX, final float screenY, final PointF out) {
        if (mCamera != null) {
            mCamera.screenToGlobal(screenX, screenY, mSize.x, mSize.y, out);
        } else {
            // without a camera the scene shows its own size, from (0, 0) at the bottom left
            out.set(screenX, mSize.y - screenY);
        }
    }

    public void globalToScreen(final float globalX, final float globalY, final PointF out) {
        if (mCamera != null) {
            mCamera.globalToScreen(globalX, globalY, mSize.x, mSize.y, out);
        } else {
            out.set(globalX, mSize.y - globalY);
        }
    }

    @Override
    public PointF localToGlobal(final PointF local, final PointF out) {
        out.set(local);
        return out;
    }

    @Override
    public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
        mGLState = new GLState(this);
        if (mTextureManager == null) {
            mTextureManager = createDefaultTextureManager();
        }
    }

    @Override
    public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
        mSize.set(width, height);
        if (mCamera == null) {
            mCamera = new Camera(new PointF(width / 2f, height / 2f), new PointF(width, height));
        }
    }

    /** One frame: the queued work that is due, then the camera and the tree, stepped by the time since the last frame. */
    @Override
    public void onDrawFrame(final GL10 gl) {
        final long now = SystemClock.uptimeMillis();
        final ArrayList<Event> due = new ArrayList<Event>();
        synchronized (mEvents) {
            for (Event event : mEvents) {
                if (event.time <= now) {
                    due.add(event);
                }
            }
            mEvents.removeAll(due);
        }
        for (Event event : due) {
            event.runnable.run();
        }
        if (mPaused) {
            return;
        }
        final int deltaTime = mLastFrameTime == 0 ? 0 : (int) (now - mLastFrameTime);
        mLastFrameTime = now;
        if (mCamera != null) {
            mCamera.update(deltaTime);
        }
        update(deltaTime);
        draw(mGLState);

        mFrames++;
        if (now - mFpsTime >= 1000) {
            mCurrentFps = mFpsTime == 0 ? 0 : (int) (mFrames * 1000 / (now - mFpsTime));
            mFrames = 0;
            mFpsTime = now;
        }
    }

    @Override
    public void onAdded(final Container parent) {
        // a scene is the root of its tree
    }

    @Override
    public void dispose() {
        removeAllChildren();
        if (mTextureManager != null) {
            mTextureManager.removeAllTextures();
        }
    }
}
