package jp.talveren.networksdk.serverlog;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import jp.talveren.networksdk.utils.BZip2Util;

/**
 * This class provides an interface to log errors to the server
 */
public class ServerLog {

    public static final String TYPE_ERROR = "error";
    public static final String TYPE_CRASH = "crash";
    public static final String TYPE_INFO = "info";

    /**
     * The one config shared by every log call. crash() and crashInNative() read it directly, so it
     * must be set before either runs.
     */
    public static ServerLogConfig CONFIG;
    /**
     * Stays empty until the two-argument setLoggerConfig is called.
     */
    private static String crashTag = "";

    /**
     * Sets the logger configuration.
     * 
     * @param config
     *            the config
     */
    public static void setLoggerConfig(ServerLogConfig config) {
        CONFIG = config;
    }

    /**
     * Sets the logger configuration.
     * 
     * @param config
     *            the config
     * @param crashTag
     *            the tag that will be used to aggregate crash reports
     */
    public static void setLoggerConfig(ServerLogConfig config, String crashTag) {
        CONFIG = config;
        ServerLog.crashTag = crashTag;
    }

    /**
     * log an error to the server
     * 
     * @param tag
     *            the tag it's associated with
     * @param message
     *            the additional information to go with the Throwable
     */
    public static void error(String tag, String message) {
        logMessage(TYPE_ERROR, tag, message);
    }

    /**
     * log an error to the server
     * 
     * @param tag
     *            the tag it's associated with
     * @param message
     *            the additional information to go with the Throwable
     * @param thrw
     *            the Throwable to log
     */
    public static void error(String tag, String message, Throwable thrw) {
        logThrowable(TYPE_ERROR, tag, message, thrw);
    }

    /**
     * log an info to the server
     * 
     * @param tag
     *            the tag it's associated with
     * @param message
     *            the additional information to go with the Throwable
     */
    public static void info(String tag, String message) {
        logMessage(TYPE_INFO, tag, message);
    }

    /**
     * log an info to the server
     * 
     * @param tag
     *            the tag it's associated with
     * @param message
     *            the additional information to go with the Throwable
     * @param thrw
     *            the Throwable to log
     */
    public static void info(String tag, String message, Throwable thrw) {
        logThrowable(TYPE_INFO, tag, message, thrw);
    }

    /**
     * log a custom message to the server
     * 
     * @param type
     *            the type of message
     * @param tag
     *            the tag
     * @param message
     *            the message
     */
    public static void other(String type, String tag, String message) {
        logMessage(type, tag, message);
    }

    /**
     * log a crash report to the server
     * 
     * @param message
     *            the crash report
     */
    public static void crash(String message) {
        // Compression is decided again on every call. If BZip2 or Base64 fails, the trace is
        // printed locally and nothing is sent.
        if (CONFIG.isCrashReportCompressionEnabled()) {
            try {
                logMessage(TYPE_CRASH, crashTag, BZip2Util.compressAndEncode(message));
            } catch (IOException e) {
                // fail silently.
                e.printStackTrace();
            }
        } else {
            logMessage(TYPE_CRASH, crashTag, message);
        }
    }

    /**
     * log a native crash to the server
     * 
     * @param signame
     *            the signal name
     */
    public static void crashInNative(String signame) {
        // For example, "SIG SEGV" becomes "sig_segv".
        signame = signame.replace(" ", "_").toLowerCase();

        // sent directly on the calling thread instead of through a LogTask
        LogSender sender = new LogSender(CONFIG);
        // Always uses the tag "native", not crashTag.
        sender.sendMessage(new LogMessage(TYPE_CRASH, "native", signame));
    }

    /*
     * prepend a message to a Throwable and log it to the server
     */
    private static void logThrowable(String type, String tag, String message, Throwable thrw) {
        // The message comes first, then the stack trace. A null Throwable becomes a marker line,
        // so the message is still sent.
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        writer.println(message);
        if (thrw != null) {
            thrw.printStackTrace(writer);
        } else {
            writer.println("null thrown!");
        }
        // Flush before reading the buffer, or text still held in the PrintWriter would be lost.
        writer.flush();
        logMessage(type, tag, out.getBuffer().toString());
    }

    @SuppressLint("NewApi")
    private static void logMessage(String type, String tag, String message) {
        // A null tag is sent as an empty string.
        if (tag == null) {
            tag = "";
        }

        // Any failure to start the task is swallowed, so logging never throws to the caller.
        try {
            // On newer platforms, execute() runs tasks one at a time. The thread pool keeps log
            // sends from queuing behind other AsyncTasks.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                new LogTask(CONFIG).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new LogMessage(type, tag, message));
            } else {
                new LogTask(CONFIG).execute(new LogMessage(type, tag, message));
            }
        } catch (Throwable e) {
            // fail silently.
        }
    }

    /**
     * Plain holder for one entry, handed to LogTask or LogSender.
     */
    public static class LogMessage {
        public String mType;
        public String mTag;
        public String mMessage;

        public LogMessage(String type, String tag, String message) {
            mType = type;
            mTag = tag;
            mMessage = message;
        }

        @Override
        public String toString() {
            return String.format("LogMessage: {message: %s, tag: %s, type: %s}", mMessage, mTag, mType);
        }
    }
}
