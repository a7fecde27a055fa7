/*
 * Answers each logging setting on demand from RPGPlusApplication and its configuration, so changed
 * values show up on the next call.
 */
package jp.talveren.rpgplus.controllers.communication;

import jp.talveren.networksdk.serverlog.ServerLogConfig;
import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * ServerLogConfig implementation providing the properties to the 
 * logging part of the networksdk
 */
public class RPGPlusServerLogConfig implements ServerLogConfig {

    @Override
    public String getFullServerURL() {
        // The log endpoint is the configured server URL with the logger path appended.
        return RPGPlusApplication.getConfiguration().getServerUrlString() + "/index.php/logger/log_simple_message";
    }

    @Override
    public String getUUID() {
        return RPGPlusApplication.getConfiguration().getUuid();
    }

    @Override
    public String getConnectionType() {
        return RPGPlusApplication.getConnectionType();
    }

    @Override
    public String getClientVersion() {
        return RPGPlusApplication.sVersionName;
    }

    @Override
    public String getClientBuild() {
        return RPGPlusApplication.sVersionCode;
    }

    @Override
    public String getClientDataVersion() {
        // Falls back to a built-in version string until the application records the database
        // version in use.
        String version = "dr_20131015_9";
        if (RPGPlusApplication.sDatabaseVersionInUse != null) {
            version = RPGPlusApplication.sDatabaseVersionInUse;
        }
        return version;
    }
    
    @Override
    public boolean areSingleLineLogsEnabled() {
        // Single-line logs are always on.
        return true;
    }
    
    @Override
    public boolean isProxyUsed() {
        return RPGPlusApplication.getConfiguration().isProxyUsed();
    }

    @Override
    public String getProxyURL() {
        return RPGPlusApplication.getConfiguration().getProxyUrlString();
    }
    
    @Override
    public boolean isCrashReportCompressionEnabled() { 
        // Compression of crash reports follows the configuration flag.
        return RPGPlusApplication.getConfiguration().isCompressCrashReportsEnabled();
    }
}
