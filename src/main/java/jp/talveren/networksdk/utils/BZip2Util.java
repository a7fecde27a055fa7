package jp.talveren.networksdk.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

/**
 * utility class to compress/decompress data using BZip2 encoding and base64 endocing the result
 */
public class BZip2Util {

    /**
     * Compresses the given string using BZip2 and encodes the result into Base64
     * 
     * @param input
     *            string to compress
     * @return base64 encoded, bzip2 compressed input
     * @throws IOException
     */
    public static String compressAndEncode(String input) throws IOException {
        byte[] compressed = compress(input);
        // Base64.DEFAULT wraps lines at 76 characters, and decodeAndDecompress accepts that
        // output.
        String compressedString = Base64.encodeToString(compressed, Base64.DEFAULT);

        return compressedString;
    }

    /**
     * Decodes the base64 encoded string input and decompresses it in bzip2
     * 
     * @param input
     *            base64 encoded and compressed bzip2 string to decode and decompress
     * @return decoded and decompressed input
     * @throws IOException
     */
    public static String decodeAndDecompress(String input) throws IOException {
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        String uncompressed = decompress(decodedBytes);
        return uncompressed;
    }

    /**
     * compresses input using bzip2
     * 
     * @param input
     *            the string to be compressed
     * @return the compressed input
     * @throws IOException
     *             if something goes wrong with the streams
     */
    public static byte[] compress(String input) throws IOException {
        // The input length only sets the starting capacity, and the stream grows past it as
        // needed.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(input.length());
        BZip2CompressorOutputStream bzip2 = new BZip2CompressorOutputStream(bos);
        // getBytes() uses the platform default charset. decompress decodes with the default too,
        // so a round trip keeps text only under the same charset.
        bzip2.write(input.getBytes());
        // Closing writes the final bzip2 block and trailer. It must happen before toByteArray.
        bzip2.close();
        byte[] outputBytes = bos.toByteArray();
        bos.close();
        return outputBytes;
    }

    /**
     * decompresses input using bzip2
     * 
     * @param compressed
     *            the bzip2 compressed bytes to decompress
     * @return the decompressed input
     * @throws IOException
     *             if something goes wrong with the streams
     */
    public static String decompress(byte[] compressed) throws IOException {
        ByteArrayInputStream is = new ByteArrayInputStream(compressed);
        BZip2CompressorInputStream bzip2 = new BZip2CompressorInputStream(is);
        // collect all bytes first so multi-byte characters are not split between reads
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        // The 32-byte reads change only speed, since every chunk is appended before decoding.
        byte[] inBytes = new byte[32];
        int bytesRead = -1;
        while ((bytesRead = bzip2.read(inBytes)) != -1) {
            outBytes.write(inBytes, 0, bytesRead);
        }
        bzip2.close();
        is.close();
        return new String(outBytes.toByteArray());
    }
}
