/*
 * Wraps the asset loader's bitmap parser so that an OutOfMemoryError while decoding a texture is
 * logged with its URL and read returns null instead of throwing. It also answers false to every
 * cache-save query, and asks for a cache flush only for code versions below 27.
 */
package jp.talveren.rpgplus.displays.texture;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

import jp.talveren.assetloader.types.BitmapDrawableParser;
import jp.talveren.rpgplus.controllers.communication.ServiceLogger;

public class RPGPlusBitmapParser extends BitmapDrawableParser {
    private static final String className = RPGPlusBitmapParser.class.getCanonicalName();
    private float scaleFactor = -1;

    /**
     * @see BitmapDrawableParser#BitmapDrawableParser(android.content.res.Resources, String)
     */
    public RPGPlusBitmapParser(Resources resources, String cacheDirectoryPath) {
        super(resources, cacheDirectoryPath);
    }

    @Override
    public <CallbackParams> boolean saveOnCacheAfterParsing(CallbackParams params) {
        return false;
    }

    /**
     * Compares with a fixed threshold, so 26 gives true and 27 or higher gives false.
     */
    public boolean shouldFlushCache(int codeVersion) {
        return codeVersion < 27;
    }

    @Override
    public <CallbackParams> BitmapDrawable read(int codeVersion, String url, CallbackParams callbackParams, InputStream inputStream) throws IOException {
        BitmapDrawable result = null;

        // Only OutOfMemoryError is caught here; an IOException from the base read still reaches
        // the caller.
        try {
            result = super.read(codeVersion, url, callbackParams, inputStream);
        } catch (OutOfMemoryError e) {
            ServiceLogger.logSimpleMessage("Out of memory error", "While loading texture " + url);
        }

        return result;
    }

    @Override
    protected <CallbackParams> CallbackParams updateParams(CallbackParams callbackParams) {
        return super.updateParams(callbackParams);
    }
}
