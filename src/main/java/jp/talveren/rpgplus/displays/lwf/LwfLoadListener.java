/*
 * Collects an LWF's textures as they arrive and reports the load's outcome exactly once. The
 * loader calls setNumberOfTextures first, then textureLoaded for each texture, and uses
 * areAllTexturesLoaded to decide when to call callOnCreated. A failed texture reports unavailable
 * at once. The reported flag lets only the first of the two report calls through.
 */
package jp.talveren.rpgplus.displays.lwf;

import android.util.Log;

import com.funzio.pure2D.gl.gl10.textures.Texture;
import com.funzio.pure2D.lwf.LWFData;
import com.funzio.pure2D.lwf.LWFObject;

import jp.talveren.rpgplus.displays.texture.RPGPlusTexture;

/**
 * Hears how an LWF load ends: created once its data and every texture are in, or unavailable.
 * Either is reported at most once, and nothing more after it.
 */
public abstract class LwfLoadListener {

    private static final String TAG = LwfLoadListener.class.getSimpleName();

    /**
     * Empty until setNumberOfTextures is called; with zero textures, areAllTexturesLoaded is true
     * at once.
     */
    private Texture[] textures = new Texture[0];
    private int loadedTextures;
    private boolean failedTexture;
    private boolean reported;

    public abstract void onCreated(LWFObject target, LWFData data);

    public abstract void onUnavailable();

    public void setNumberOfTextures(int number) {
        // Resets the count but not failedTexture or reported, so an earlier failure or report
        // still holds.
        textures = new Texture[number];
        loadedTextures = 0;
    }

    /**
     * A null texture failed to load, which makes the whole LWF unavailable.
     */
    public void textureLoaded(RPGPlusTexture texture, int textureId, String filePath) {
        // Counted on failure as well, so this tracks arrivals, not successes.
        loadedTextures++;
        if (texture == null) {
            failedTexture = true;
            callOnUnavailable("Texture failed to load: " + filePath);
        } else {
            // textureId must be below the number given to setNumberOfTextures, or this throws
            // ArrayIndexOutOfBoundsException.
            textures[textureId] = texture;
        }
    }

    public boolean areAllTexturesLoaded() {
        // With 3 textures it is true after 3 arrivals and no failure; >= also holds if one texture
        // is reported twice.
        return !failedTexture && loadedTextures >= textures.length;
    }

    public Texture[] getTextures() {
        return textures;
    }

    public void callOnCreated(LWFObject target, LWFData data) {
        if (!reported) {
            reported = true;
            onCreated(target, data);
        }
    }

    public void callOnUnavailable(String reason) {
        if (!reported) {
            reported = true;
            Log.w(TAG, reason);
            onUnavailable();
        }
    }
}
