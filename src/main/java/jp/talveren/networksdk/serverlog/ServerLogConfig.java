package jp.talveren.networksdk.serverlog;

/**
 * Defines the methods that must be set to correctly log to the server.
 */
public interface ServerLogConfig {
    /**
     * Read on every crash() call to choose BZip2 plus Base64 or plain text.
     */
    public boolean isCrashReportCompressionEnabled();

    public boolean isProxyUsed();

    public String getFullServerURL();

    public String getConnectionType();

    public String getProxyURL();

    public String getClientVersion();

    public String getClientDataVersion();

    public String getClientBuild();

    public String getUUID();

    public boolean areSingleLineLogsEnabled();
}
