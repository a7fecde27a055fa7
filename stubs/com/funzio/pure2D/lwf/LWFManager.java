// Stand-in for the LWF animation player: keeps the movie data of a scene until it is disposed.
package com.funzio.pure2D.lwf;

import java.util.ArrayList;

public class LWFManager {

    private final ArrayList<LWFData> mData = new ArrayList<LWFData>();

    public void addLWFData(final LWFData data) {
        synchronized (mData) {
            mData.add(data);
        }
    }

    /** Disposes all data held so far; the manager takes new data after. */
    public void dispose() {
        final ArrayList<LWFData> data;
        synchronized (mData) {
            data = new ArrayList<LWFData>(mData);
            mData.clear();
        }
        for (LWFData item : data) {
            item.dispose();
        }
    }
}
