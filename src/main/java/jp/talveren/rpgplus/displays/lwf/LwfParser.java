/*
 * Turns a downloaded stream into LWFData for the asset loader. Parsed items are kept out of the
 * memory cache and count as size zero, while disk-saving choices are left to the base Parser.
 */
package jp.talveren.rpgplus.displays.lwf;

import com.funzio.pure2D.lwf.LWFData;

import java.io.InputStream;

import jp.talveren.assetloader.Parser;

public class LwfParser extends Parser<LWFData> {

    public LwfParser(String diskPath) {
        super(diskPath);
    }

    @Override
    public <CallbackParams> boolean saveOnCacheAfterParsing(CallbackParams params) {
        return false;
    }

    @Override
    public <CallbackParams> boolean saveOnDiskAfterParsing(CallbackParams params) {
        return super.saveOnDiskAfterParsing(params);
    }

    @Override
    public <CallbackParams> boolean saveOnDiskAtDownload(CallbackParams params) {
        return super.saveOnDiskAtDownload(params);
    }

    @Override
    public int getSizeOf(LWFData data) {
        return 0;
    }

    @Override
    public <CallbackParams> LWFData read(int category, String baseURL, CallbackParams callbackParameters, InputStream in) {
        // Stays null when LwfUtil.loadLibrary returns false or the LWFData constructor throws; the
        // exception is printed, not rethrown, so callers just receive null.
        LWFData data = null;
        try {
            if(LwfUtil.loadLibrary(getClass().getSimpleName()))
                data = new LWFData(in);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }
}
