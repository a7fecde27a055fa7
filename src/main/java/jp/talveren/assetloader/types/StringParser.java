/*
 * Collects the whole stream in memory in 8 KB chunks and decodes it as UTF-8. The stream is read
 * to its end but not closed here.
 */
package jp.talveren.assetloader.types;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.talveren.assetloader.Parser;

/**
 * Reads a file as UTF-8 text.
 */
public class StringParser extends Parser<String> {

    public StringParser(String cacheDirectory) {
        super(cacheDirectory);
    }

    @Override
    public <CallbackParams> String read(int sourceType, String path, CallbackParams params, InputStream inputStream)
            throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Two bytes a character, in KB.
     */
    @Override
    public int getSizeOf(String result) {
        // Example: 10,000 chars give 20,000 / 1024 = 19 KB; a string under 512 chars measures 0.
        return result.length() * 2 / 1024;
    }
}
