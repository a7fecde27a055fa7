// Stand-in for the LWF animation player: the data of a movie. There is no native player here, so a
// movie file is plain text, one directive a line ('#' starts a comment), frames counted from 1:
//   size W H                        the movie's size
//   fps N                           frames a second (30 if not given)
//   texture NAME                    an image that the movie uses, in order
//   clip PATH FRAMES                a timeline, e.g. _root or _root.character.motion (1 frame if not given)
//   label PATH NAME FRAME           a named frame of a timeline
//   event PATH FRAME NAME           an event sent when playback reaches the frame
//   button PATH LEFT TOP RIGHT BOTTOM  a button's rectangle
package com.funzio.pure2D.lwf;

import android.graphics.Point;
import android.graphics.RectF;

import com.funzio.pure2D.gl.gl10.textures.Texture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public class LWFData {

    final Point size = new Point();
    int fps = 30;
    final ArrayList<String> textureNames = new ArrayList<String>();
    final HashMap<String, Integer> clipFrames = new HashMap<String, Integer>();
    final HashMap<String, HashMap<String, Integer>> labels = new HashMap<String, HashMap<String, Integer>>();
    /** path, then frame, then the event names of that frame */
    final HashMap<String, HashMap<Integer, ArrayList<String>>> events = new HashMap<String, HashMap<Integer, ArrayList<String>>>();
    final HashMap<String, RectF> buttons = new HashMap<String, RectF>();
    private final LinkedHashSet<String> eventNames = new LinkedHashSet<String>();
    private Texture[] mTextures;
    private LWFManager mManager;

    public LWFData(final InputStream in) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            final int comment = line.indexOf('#');
            final String[] f = (comment < 0 ? line : line.substring(0, comment)).trim().split("\\s+");
            if (f[0].equals("size")) {
                size.set(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
            } else if (f[0].equals("fps")) {
                fps = Integer.parseInt(f[1]);
            } else if (f[0].equals("texture")) {
                textureNames.add(f[1]);
            } else if (f[0].equals("clip")) {
                clipFrames.put(f[1], Integer.parseInt(f[2]));
            } else if (f[0].equals("label")) {
                if (!labels.containsKey(f[1])) {
                    labels.put(f[1], new HashMap<String, Integer>());
                }
                labels.get(f[1]).put(f[2], Integer.parseInt(f[3]));
            } else if (f[0].equals("event")) {
                if (!events.containsKey(f[1])) {
                    events.put(f[1], new HashMap<Integer, ArrayList<String>>());
                }
                final Integer frame = Integer.valueOf(f[2]);
                if (!events.get(f[1]).containsKey(frame)) {
                    events.get(f[1]).put(frame, new ArrayList<String>());
                }
                events.get(f[1]).get(frame).add(f[3]);
                eventNames.add(f[3]);
            } else if (f[0].equals("button")) {
                buttons.put(f[1], new RectF(Float.parseFloat(f[2]), Float.parseFloat(f[3]), Float.parseFloat(f[4]), Float.parseFloat(f[5])));
            } else if (f[0].length() > 0) {
                throw new IOException("Unknown LWF directive: " + line);
            }
        }
    }

    String[] getEventNames() {
        return eventNames.toArray(new String[eventNames.size()]);
    }

    public int getTextureNum() {
        return textureNames.size();
    }

    public String getTextureName(final int index) {
        return textureNames.get(index);
    }

    public void setTextures(final Texture[] textures) {
        mTextures = textures;
    }

    public Texture[] getTextures() {
        return mTextures;
    }

    public void setLWFManager(final LWFManager manager) {
        mManager = manager;
    }

    public LWFManager getLWFManager() {
        return mManager;
    }

    public void dispose() {
        mManager = null;
        mTextures = null;
    }
}
