/*
 * Bridges a native crash signal to error reporting. The static block loads the native library.
 * signal reads the given log file, Base64-encodes and compresses it, and files the result through
 * ACRA and ServerLog.
 */
package jp.talveren.networksdk;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.networksdk.utils.BZip2Util;

import org.acra.ACRA;

public class SignalHandler {
	static {
		System.loadLibrary("NetworkSDK");
	}

	public static native void setup(String target);
	public static native void testSIGSEGV();

	public static void signal(String signame, String log_file) {
		String compressed_message;
		try {
			File file = new File(log_file);
			FileInputStream stream = new FileInputStream(file);
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			byte[] buffer = new byte[16384];
			// Reads in 16 KB chunks until read returns -1, so the whole file is copied whatever
			// its length.
			while (true) {
				int c = stream.read(buffer);
				if (c < 0) {
					break;
				}
				bs.write(buffer, 0, c);
			}

			String message = Base64.encodeToString(bs.toByteArray(), Base64.DEFAULT);
			compressed_message = BZip2Util.compressAndEncode(message);
			stream.close();
			// The file is deleted only after a successful read and encode. On any exception it
			// stays, and the report carries the exception text instead.
			file.delete();
		} catch(Exception e) {
			compressed_message = e.toString();
		}

		SignalException exception = new SignalException(compressed_message);
		ACRA.getErrorReporter().handleException(exception);

		ServerLog.crashInNative(signame);
	}
}
