package jp.talveren.networksdk.serverlog;

import android.os.AsyncTask;

/**
 * Sends log entries through a {@link LogSender} off the main thread.
 */
public class LogTask extends AsyncTask<ServerLog.LogMessage, Void, Void> {

    private final LogSender sender;

    public LogTask(ServerLogConfig config) {
        sender = new LogSender(config);
    }

    @Override
    protected Void doInBackground(ServerLog.LogMessage... messages) {
        for (ServerLog.LogMessage message : messages) {
            sender.sendMessage(message);
        }
        return null;
    }
}
