package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;

import org.acra.ACRA;

/**
 * A class for finding stacktrace files in the files directory of a <code>Context</code>.
 */
public final class StacktraceFileFinder {
    private final Context context;

    public StacktraceFileFinder(Context context) {
        this.context = context;
    }

    public String[] listReportFiles() {
        // Every path returns an array, never null.
        if (context == null) {
            Log.e(ACRA.LOG_TAG, "Trying to get ACRA reports but ACRA is not initialized.");
            return new String[0];
        } else {
            // Unpack the list of files
            File filesDir = context.getFilesDir();
            if (filesDir == null) {
                Log.w(ACRA.LOG_TAG,
                        "Application files directory does not exist! The application may not be installed correctly. Please try reinstalling.");
                return new String[0];
            } else {
                Log.d(ACRA.LOG_TAG, "Looking for error files in " + filesDir.getAbsolutePath());

                // Filter the list of names down to those that match
                String[] approvedFiles = filesDir.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // Selects by suffix only; approval is not checked here.
                        return name.endsWith(".stacktrace");
                    }
                });
                // File.list returns null on an I/O error or when the path is not a directory; that
                // case becomes an empty array.
                return approvedFiles != null ? approvedFiles : new String[0];
            }
        }
    }
}
