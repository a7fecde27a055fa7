/*
 * Static helpers for whole-file UTF-8 text. readFile loads a file into a single array, and
 * saveToExternalStorage replaces a file's content after checking the storage state. Both log and
 * swallow IOExceptions, reporting failure as null or false.
 */
package jp.talveren.core.io;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Reads and writes small text files, such as the uuid files on external storage.
 */
public final class IoUtil {

    private static final String TAG = IoUtil.class.getSimpleName();

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private IoUtil() {
    }

    /**
     * @return true when external storage is mounted for reading and writing
     */
    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Reads a whole file as UTF-8 text.
     *
     * @param path absolute path of the file
     * @return the content, or null when the file is missing, empty or unreadable
     */
    public static String readFile(final String path) {
        File file = new File(path);
        // A directory also fails isFile, so it returns null just like a missing file.
        if (!file.isFile() || file.length() == 0) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Sized from the length seen now; the cast requires the file to be under 2 GB.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    // If the file shrank after its length was taken, reading stops early and only
                    // the bytes read are decoded; growth past that length is not read.
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF8);
        } catch (IOException e) {
            Log.w(TAG, "Could not read " + path, e);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Writes text to a file on external storage, creating its folders, and replacing what it held.
     *
     * @param path absolute path of the file
     * @param content the text to write
     * @return true if the whole text was written
     */
    public static boolean saveToExternalStorage(final String path, final String content) {
        // The storage state is checked whatever the path is, so any path is refused while external
        // storage is not mounted.
        if (!hasExternalStorage() || content == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            // The mkdirs result is not needed: if the folder still does not exist, the
            // FileOutputStream constructor throws and the method returns false.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // Opening without append truncates the old content first.
            out = new FileOutputStream(file);
            out.write(content.getBytes(UTF8));
            return true;
        } catch (IOException e) {
            Log.w(TAG, "Could not write " + path, e);
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(final java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                // A failure while closing is dropped, so it does not change the value already
                // being returned.
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
