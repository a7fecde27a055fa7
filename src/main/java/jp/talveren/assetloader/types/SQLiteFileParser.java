package jp.talveren.assetloader.types;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import jp.talveren.assetloader.Parser;

public class SQLiteFileParser extends Parser<File> {

    private String cacheDirectory;

    public SQLiteFileParser(String cacheDirectory) {
        super(cacheDirectory);
        this.cacheDirectory = cacheDirectory;
        // A database download is retried up to 5 times.
        setRetryCount(5);
    }

    @Override
    public int getSizeOf(File value) {
        // db files are not kept in the memory, so we don't care about this
        // and we don't keep a reference of it in a memory cache, so its size
        // does not affect us
        return 0;
    }

    @Override
    public <CallbackParams> File read(int sourceType, String path, CallbackParams params,
            InputStream inputStream) throws IOException {
        // Only for source type 1 is the stream first copied into the disk cache. The returned file
        // always points to the cached copy.
        if (sourceType == 1) {
            // Make sure the file is correctly written to the disk.
            writeToDiskCache(updatedPath(path, params), params, inputStream);
        }
        return new SQLiteFile(cacheDirectory + updatedPath(path, params));
    }

    @Override
    public <CallbackParams> String updatedPath(String path, CallbackParams params) {
        return getDatabaseFilename(path);
    }

    /**
     * Keeps only the part after the last '/': "a/b/c.db" gives "c.db". So files with the same name
     * in different folders share one cache file. A trailing '/' gives an empty name.
     */
    public static String getDatabaseFilename(String path) {
        String filename = path;
        int lastIndex = filename.lastIndexOf('/');
        if (lastIndex > -1) {
            filename = filename.substring(lastIndex + 1);
        }
        return filename;
    }

    @Override
    public <CallbackParams> boolean saveOnDiskAtDownload(CallbackParams params) {
        return true;
    }

    @Override
    public <CallbackParams> boolean saveOnDiskAfterParsing(CallbackParams params) {
        // we can prevent from rewriting the file into the disk cache as the file is already stored in the disk
        return false;
    }

    @Override
    public <CallbackParams> boolean saveOnCacheAfterParsing(CallbackParams params) {
        // the file is not kept in the memory cache
        return false;
    }

}
