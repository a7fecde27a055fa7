// Stand-in for W3i's image loader: reads the named image from the app's assets; null when it is not there.
package com.w3i.offerwall.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class ImageService {

    public Drawable getDrawableImage(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                return Drawable.createFromStream(in, name);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
