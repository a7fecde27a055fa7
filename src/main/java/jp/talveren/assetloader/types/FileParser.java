/*
 * Returns an asset as a File under cacheDirectory. Streams from the bundled assets or the network
 * go through writeToDiskCache first; for other sources the stream is left unread and only the
 * existing file is looked up.
 */
package jp.talveren.assetloader.types;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import jp.talveren.assetloader.AssetLoader;
import jp.talveren.assetloader.Parser;

/**
 * Gives an asset as a file in the disk cache. A stream from the assets folder or the network is
 * first copied there.
 */
public class FileParser extends Parser<File> {

    private final String cacheDirectory;

    public FileParser(String cacheDirectory) {
        super(cacheDirectory);
        this.cacheDirectory = cacheDirectory;
    }

    @Override
    public <CallbackParams> File read(int sourceType, String path, CallbackParams params, InputStream inputStream)
            throws IOException {
        if (sourceType == AssetLoader.SOURCE_ASSET || sourceType == AssetLoader.SOURCE_NETWORK) {
            writeToDiskCache(path, params, inputStream);
        }
        // Plain concatenation, so cacheDirectory must end with a separator or path must start with
        // one; a missing file yields null.
        File file = new File(cacheDirectory + path);
        return file.exists() ? file : null;
    }

    @Override
    public int getSizeOf(File result) {
        // files are not kept in the memory cache
        return 0;
    }
}
