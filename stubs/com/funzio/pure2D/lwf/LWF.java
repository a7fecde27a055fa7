// Stand-in for the LWF animation player: a playing movie of LWFData. Each timeline (clip) has its
// own playhead; time passed to update moves the playing ones on at the movie's frame rate, looping
// at their last frame, and calls the handlers of each event on a frame that playback reaches.
// Transforms and colours are kept per clip; nothing is drawn.
package com.funzio.pure2D.lwf;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;

public class LWF {

    public interface Handler {
        void call();
    }

    private class Clip {
        final String path;
        final int frames;
        int frame = 1;
        boolean playing = true;
        final PointF position = new PointF();
        final PointF scale = new PointF(1, 1);
        final float[] color = {1, 1, 1, 1};

        Clip(final String path) {
            this.path = path;
            final Integer frames = mData.clipFrames.get(path);
            this.frames = frames == null ? 1 : Math.max(frames, 1);
        }
    }

    private final LWFData mData;
    private final HashMap<String, Clip> mClips = new HashMap<String, Clip>();
    private final HashMap<String, ArrayList<Handler>> mHandlers = new HashMap<String, ArrayList<Handler>>();
    private float mTime;

    /** There is no native library to load here. */
    public static boolean loadLibrary() {
        return true;
    }

    public LWF(final LWFData data) {
        mData = data;
        clip("_root");
        for (String path : data.clipFrames.keySet()) {
            clip(path);
        }
    }

    private Clip clip(final String path) {
        Clip clip = mClips.get(path);
        if (clip == null) {
            clip = new Clip(path);
            mClips.put(path, clip);
        }
        return clip;
    }

    public Point getSize() {
        return new Point(mData.size);
    }

    public String[] getEvents() {
        return mData.getEventNames();
    }

    public void addEventHandler(final String event, final Handler handler) {
        if (!mHandlers.containsKey(event)) {
            mHandlers.put(event, new ArrayList<Handler>());
        }
        mHandlers.get(event).add(handler);
    }

    public void play(final String path) {
        clip(path).playing = true;
    }

    public void stop(final String path) {
        clip(path).playing = false;
    }

    public void stopAt(final String path, final int frame) {
        final Clip clip = clip(path);
        clip.frame = Math.min(Math.max(frame, 1), clip.frames);
        clip.playing = false;
    }

    public void gotoAndPlay(final String path, final int frame) {
        final Clip clip = clip(path);
        clip.frame = Math.min(Math.max(frame, 1), clip.frames);
        clip.playing = true;
    }

    /** A label the clip lacks leaves the playhead where it is. */
    public void gotoAndPlay(final String path, final String label) {
        final HashMap<String, Integer> labels = mData.labels.get(path);
        final Integer frame = labels == null ? null : labels.get(label);
        if (frame != null) {
            gotoAndPlay(path, frame);
        } else {
            play(path);
        }
    }

    public void moveTo(final String path, final float x, final float y) {
        clip(path).position.set(x, y);
    }

    public void scaleTo(final String path, final float x, final float y) {
        clip(path).scale.set(x, y);
    }

    public void setColor(final String path, final float r, final float g, final float b, final float a) {
        final float[] color = clip(path).color;
        color[0] = r;
        color[1] = g;
        color[2] = b;
        color[3] = a;
    }

    /** The button's rectangle in the movie, or null where the movie has none. */
    public RectF getButtonInstanceRect(final String path) {
        final RectF rect = mData.buttons.get(path);
        return rect == null ? null : new RectF(rect);
    }

    /** Moves the playing clips on by the ms given. */
    public void update(final float deltaTime) {
        mTime += deltaTime;
        final float frameTime = 1000f / Math.max(mData.fps, 1);
        while (mTime >= frameTime) {
            mTime -= frameTime;
            for (Clip clip : new ArrayList<Clip>(mClips.values())) {
                if (clip.playing) {
                    clip.frame = clip.frame >= clip.frames ? 1 : clip.frame + 1;
                    dispatch(clip);
                }
            }
        }
    }

    private void dispatch(final Clip clip) {
        final HashMap<Integer, ArrayList<String>> events = mData.events.get(clip.path);
        final ArrayList<String> names = events == null ? null : events.get(clip.frame);
        if (names == null) {
            return;
        }
        for (String name : names) {
            final ArrayList<Handler> handlers = mHandlers.get(name);
            if (handlers != null) {
                for (Handler handler : new ArrayList<Handler>(handlers)) {
                    handler.call();
                }
            }
        }
    }
}
