/*
 * Gathers the app's settings once from the Context's resources and the server lists passed in,
 * then serves them through getters. Most values are final; the CDN URL, the front-loading flag,
 * the picked server URL and the UUID can change later through setters. Some getters choose between
 * values: getServerUrlString ranks the server picker, then the alternate server, then the default,
 * and getUuid prefers a resource override over the generated UUID.
 */
package jp.talveren.rpgplus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

import java.util.List;

import jp.talveren.core.uuid.UuidGenerator;
import jp.talveren.rpgplus.utils.AppMarketType;

public class Config {

    private final String assetFileCacheFolder;
    /**
     * Stays null until setAssetNetworkCdnUrlString is called; the constructor sets it to null
     * explicitly.
     */
    private String assetNetworkCdnUrlString;
    // the package of the apk whose assets are in use
    private final String assetPhonePackage = "jp.talveren.dragonrealms";
    // the path in the assets
    private final String databaseAssetPath = "database/GameDataProvider.db";
    private final String databasePath;
    private final String gameSoundsClassName = "jp.talveren.rpgplus.services.media.RPGPlusSoundManager";
    private final String tempDatabasePath = "temp.db";
    private final String walDatabasePath;
    private final String defaultServerUrlString;
    /**
     * Read by getServerUrlString only while the server picker is enabled, and null until
     * setServerUrlString stores a pick.
     */
    private String serverUrlOverride;
    private final String proxyUrlString;

    private final String altServerUrlString;
    private final AppMarketType appMarketTypeUsed;
    /**
     * Fallback for an unrecognized market name; field initializers run before the constructor
     * body, so it is already set when the constructor reads it.
     */
    private final AppMarketType defaultAppMarketType = AppMarketType.GOOGLE;

    private final boolean backgroundLoaderDisabled;
    private final String buildDate;
    private final boolean compressCrashReportsEnabled;
    private final String uuidOverride;
    private final boolean uuidOverrideEnabled;
    private final boolean debugging;
    private final boolean debuggingFramerate;
    private final boolean debuggingLoginTimeToast;
    /**
     * The only boolean field that is not final; it starts true and changes only through
     * setFrontLoadingEnabled.
     */
    private boolean frontLoadingEnabled = true;
    private final boolean persistingCommands;
    private final boolean profilerEnabled;
    private final boolean proxyUsed;
    private final boolean serverPickerEnabled;
    private final List<String> serverNames;
    private final List<String> serverUrlStrings;
    private final String hockeyAppId;
    private final boolean synchronousForced;
    private final int tutorialStepToSkipTo;
    private final boolean tutorialSkipped;
    private final boolean altServerUrlEnabled;
    private final boolean googlePlayEnabled;
    private final boolean achievementsReset;

    private String uuid;

    /**
     * Every resource value is read here once, so the getters keep returning what the resources
     * held at construction.
     */
    public Config(Context context, List<String> serverNames, List<String> serverUrlStrings,
            String defaultServerUrlString) {
        // assetPhonePackage is initialized before this body runs, so this yields
        // /Android/data/jp.talveren.dragonrealms/files/.
        assetFileCacheFolder = "/Android/data/" + Config.this.getAssetPhonePackage() + "/files/";

        // whenever assets are on a server already, this can set
        assetNetworkCdnUrlString = null;
        // Built from the fixed asset package, unlike databasePath below, which uses the running
        // app's data directory from the Context.
        walDatabasePath = "/data/data/" + Config.this.getAssetPhonePackage() + "/databases/GameDataProvider.db-wal";

        Resources resources = context.getResources();

        // private and overriding variables
        databasePath = context.getApplicationInfo().dataDir + "/databases/GameDataProvider.db";
        backgroundLoaderDisabled = resources.getBoolean(R.bool.backgroundloader_disabled);
        buildDate = resources.getString(R.string.build_date_string);
        compressCrashReportsEnabled = resources.getBoolean(R.bool.compress_crash_reports_enabled);
        uuidOverride = resources.getString(R.string.uuid);
        uuidOverrideEnabled = resources.getBoolean(R.bool.override_uuid);
        // True when the FLAG_DEBUGGABLE bit is set in the application's flags, that is when the
        // app is marked debuggable.
        debugging = 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        debuggingFramerate = resources.getBoolean(R.bool.debugging_framerate);
        debuggingLoginTimeToast = resources.getBoolean(R.bool.debugging_login_time_toast);
        this.defaultServerUrlString = defaultServerUrlString;
        profilerEnabled = resources.getBoolean(R.bool.profiler_enabled);
        // The generated UUID is kept even when the override is on, since getUuid picks between the
        // two at each call.
        uuid = UuidGenerator.getUuid(context);
        // the alternate server to point to
        altServerUrlString = resources.getString(R.string.alt_server);
        persistingCommands = resources.getBoolean(R.bool.persist_commands_enabled);
        // the proxy url to be used
        proxyUrlString = resources.getString(R.string.proxy);
        // whether the proxy server is being used for server connections
        proxyUsed = resources.getBoolean(R.bool.proxy_used);
        // whether the server picker dialog should be displayed before logging in and which servers are in it
        serverPickerEnabled = resources.getBoolean(R.bool.server_picker_enabled);
        // Both lists are stored as passed in and returned by their getters without copying.
        this.serverNames = serverNames;
        this.serverUrlStrings = serverUrlStrings;
        hockeyAppId = resources.getString(R.string.hockeyapp_id);
        synchronousForced = resources.getBoolean(R.bool.force_synchronous);
        tutorialStepToSkipTo = resources.getInteger(R.integer.tutorial_skip_step);
        tutorialSkipped = resources.getBoolean(R.bool.skip_tutorial);
        altServerUrlEnabled = resources.getBoolean(R.bool.alt_server_enabled);
        googlePlayEnabled = resources.getBoolean(R.bool.google_play_enabled);
        achievementsReset = resources.getBoolean(R.bool.achievements_reset_enabled);
        // The resource string is matched against each market's getName; any other value falls back
        // to GOOGLE. Each branch assigns the final field exactly once.
        String marketTypeNameString = resources.getString(R.string.app_market_type_used);
        if (marketTypeNameString.equals(AppMarketType.AMAZON.getName())) {
            appMarketTypeUsed = AppMarketType.AMAZON;
        } else if (marketTypeNameString.equals(AppMarketType.GOOGLE.getName())) {
            appMarketTypeUsed = AppMarketType.GOOGLE;
        } else if (marketTypeNameString.equals(AppMarketType.GET_JAR_AMAZON.getName())) {
            appMarketTypeUsed = AppMarketType.GET_JAR_AMAZON;
        } else if (marketTypeNameString.equals(AppMarketType.GET_JAR_GOOGLE.getName())) {
            appMarketTypeUsed = AppMarketType.GET_JAR_GOOGLE;
        } else {
            appMarketTypeUsed = defaultAppMarketType;
        }
    }

    public AppMarketType getAppMarketTypeUsed() {
        return appMarketTypeUsed;
    }

    public String getAssetFileCacheFolder() {
        return assetFileCacheFolder;
    }

    public String getAssetNetworkCdnUrlString() {
        return assetNetworkCdnUrlString;
    }

    public String getAssetPhonePackage() {
        return assetPhonePackage;
    }

    public String getBuildDate() {
        return buildDate;
    }

    public String getDatabaseAssetPath() {
        return databaseAssetPath;
    }

    public String getDatabasePath() {
        return databasePath;
    }

    public String getGameSoundsClassName() {
        return gameSoundsClassName;
    }

    public String getProxyUrlString() {
        return proxyUrlString;
    }

    public List<String> getServerNames() {
        return serverNames;
    }

    /**
     * The picker wins over the alternate server, which wins over the default; for example with
     * both flags on, the picked URL is returned and altServerUrlString is ignored, and before any
     * pick this returns null.
     */
    public String getServerUrlString() {
        if (serverPickerEnabled) {
            return serverUrlOverride;
        } else if (altServerUrlEnabled) {
            return altServerUrlString;
        } else {
            return defaultServerUrlString;
        }
    }

    public List<String> getServerUrlStrings() {
        return serverUrlStrings;
    }

    public String getHockeyAppId() {
        return hockeyAppId;
    }

    public String getTempDatabasePath() {
        return tempDatabasePath;
    }

    public int getTutorialStepToSkipTo() {
        return tutorialStepToSkipTo;
    }

    public String getUuid() {
        // While the override flag is on, the resource UUID is returned and values stored by
        // setUuid are not seen here.
        return uuidOverrideEnabled ? (uuidOverride) : (uuid);
    }

    public String getWalDatabasePath() {
        return walDatabasePath;
    }

    public boolean isBackgroundLoaderDisabled() {
        return backgroundLoaderDisabled;
    }

    public boolean isCompressCrashReportsEnabled() {
        return compressCrashReportsEnabled;
    }

    public boolean isDebugging() {
        return debugging;
    }

    public boolean isDebuggingFramerate() {
        return debuggingFramerate;
    }

    public boolean isDebuggingLoginTimeToast() {
        return debuggingLoginTimeToast;
    }

    public boolean isFrontLoadingEnabled() {
        return frontLoadingEnabled;
    }

    public boolean isPersistingCommands() {
        return persistingCommands;
    }

    public boolean isProxyUsed() {
        return proxyUsed;
    }

    public boolean isServerPickerEnabled() {
        return serverPickerEnabled;
    }

    public boolean isSynchronousForced() {
        return synchronousForced;
    }

    public boolean isTutorialSkipped() {
        return tutorialSkipped;
    }

    public boolean isProfilerEnabled() {
        return profilerEnabled;
    }

    public boolean isGooglePlayEnabled() {
        return googlePlayEnabled;
    }

    public boolean isAchievementsReset() {
        return achievementsReset;
    }

    /**
     * One of the few values that can change after construction, so getAssetNetworkCdnUrlString
     * always reflects the latest call here.
     */
    public void setAssetNetworkCdnUrlString(String assetNetworkCdnUrlString) {
        this.assetNetworkCdnUrlString = assetNetworkCdnUrlString;
    }

    public void setFrontLoadingEnabled(boolean frontLoadingEnabled) {
        this.frontLoadingEnabled = frontLoadingEnabled;
    }

    public void setServerUrlString(String serverUrlString) {
        serverUrlOverride = serverUrlString;
    }

    public void setUuid(Context context, String uuid) {
        // Saves through UuidGenerator first and then updates the cached field, so later getUuid
        // calls return it unless the override is on.
        UuidGenerator.setUuid(context, uuid);
        this.uuid = uuid;
    }

}
