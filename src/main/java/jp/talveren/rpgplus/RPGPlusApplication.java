/*
 * Acts as the process-wide registry for the game: static accessors hand out shared singletons such
 * as the game and map models, controller, configuration, JSON mapper, database agent and platform
 * services, creating most of them lazily on first use. onCreate records the application context
 * and then sets up crash reporting, services, fonts, screen metrics in IsoMath, version strings
 * and the asset loader, in an order that lets later steps rely on the context. start prepares the
 * UI context and command queue for a session, and endGame tears that session down and drops the
 * controller and map model so the next session builds fresh ones. Low-memory listeners are held
 * weakly and pruned as they are collected.
 */
package jp.talveren.rpgplus;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.networksdk.HockeySender;
import jp.talveren.networksdk.SignalHandler;
import jp.talveren.networksdk.serverlog.AcraReportSender;
import jp.talveren.rpgplus.analytics.Analytics;
import jp.talveren.rpgplus.broadcastreceivers.time.Scheduler;
import jp.talveren.rpgplus.broadcastreceivers.time.TimeChangeListener;
import jp.talveren.rpgplus.broadcastreceivers.time.TimeManager;
import jp.talveren.rpgplus.controllers.communication.CommandQueue;
import jp.talveren.rpgplus.controllers.communication.RPGPlusServerLogConfig;
import jp.talveren.rpgplus.data.DatabaseCurator;
import jp.talveren.rpgplus.data.databasetable.CustomDragonRealmsDatabaseTable;
import jp.talveren.rpgplus.displays.texture.RPGPlusTexture;
import jp.talveren.rpgplus.services.DeviceManager;
import jp.talveren.rpgplus.services.media.MediaService;
import jp.talveren.rpgplus.services.media.SoundKey;
import jp.talveren.rpgplus.services.media.SoundManager;
import jp.talveren.rpgplus.utils.AppMarketType;
import jp.talveren.rpgplus.utils.IsoMath;
import jp.talveren.rpgplus.utils.NotificationHelper;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

import unnamed.ServicesLifecycle;

@ReportsCrashes( formKey = "")
public class RPGPlusApplication extends Application {
    /**
     * The database version shipped with the app.
     */
    public final static String BURNED_IN_DATABASE_VERSION = "dr_20131015_9";
    public static final String GAME_DATA_DB_NAME = "GameDataProvider";
    public static final String DEFAULT_API_VERSION = "1";
    public static final int SOCKET_CONNECTION_TIMEOUT_MS = 30000; // 30 seconds
    public static final int SOCKET_TIMEOUT_MS = 30000; // 30 seconds
    public static final String PROD_SERVER_URL_STRING = "http://game-server.example/drand/";
    public static final String AREA_CROSSROADS = "Crossroads";
    public static final String AREA_HOMETOWN = "Hometown";
    // Database version currently in use.
    public static  String sDatabaseVersionInUse;
    /**
     * Both version fields keep these defaults unless onCreate manages to read the package info.
     */
    public static String sVersionCode = DEFAULT_API_VERSION;
    public static String sVersionName = "0.1";
    /**
     * Seeded from the clock when the class loads and shared through random(); the session id below
     * uses a separate SecureRandom.
     */
    private final static Random random = new Random(System.currentTimeMillis());
    private final static TimeManager timeManager = new TimeManager();
    private static final CustomDragonRealmsDatabaseTable database = new CustomDragonRealmsDatabaseTable();
    /**
     * The two lists are parallel: entry i of qaServerNames names entry i of serverUrls. The static
     * block fills both with ten entries, ending with "Prod" paired with PROD_SERVER_URL_STRING,
     * and both are passed to Config.
     */
    private static final List<String> qaServerNames = new ArrayList<String>();
    private static final List<String> serverUrls = new ArrayList<String>();
    /**
     * Null until onCreate runs, so any accessor that needs it (configuration, services, connection
     * type) must not be called before then.
     */
    static Context context = null;
    private static ObjectMapper objectMapper = null;
    private static volatile GameModel gameModel = null;
    private static volatile MapModel mapModel = null;
    private static volatile String sessionId;
    private static DatabaseAgent databaseAgent;
    private static Config configuration;
    private static Analytics analytics;
    private static RPGPlusAssetLoader assetLoader;
    /**
     * Weak references let a registered listener be garbage collected without unregistering; the
     * emptied entries are pruned in onLowMemory and unregisterOnLowMemoryListener.
     */
    private final ArrayList<WeakReference<OnLowMemoryListener>> lowMemoryListeners = new ArrayList<WeakReference<OnLowMemoryListener>>();
    private static volatile Controller controller;
    private static volatile ServicesLifecycle services;
    private static volatile LifecycleManager lifecycleManager;
    private static volatile ExecutionCtxt.UI uiContext;

    static {
        // Produces a decimal string for a value from 0 to 9,999,999 with no padding, so 42 becomes
        // "42"; setSessionId can replace it later.
        sessionId = Integer.toString(new SecureRandom().nextInt(10000000));

        qaServerNames.add("QA-001");
        qaServerNames.add("QA-002");
        qaServerNames.add("QA-003");
        qaServerNames.add("QA-004");
        qaServerNames.add("QA-005");
        qaServerNames.add("QA-006");
        qaServerNames.add("QA-007");
        qaServerNames.add("QA-008");
        qaServerNames.add("QA-009");
        qaServerNames.add("Prod");

        // QA serverUrls
        serverUrls.add("http://203.0.113.1/drand/");
        serverUrls.add("http://203.0.113.2/drand/");
        serverUrls.add("http://203.0.113.3/drand/");
        serverUrls.add("http://203.0.113.4/drand/");
        serverUrls.add("http://203.0.113.5/drand/");
        serverUrls.add("http://203.0.113.6/drand/");
        serverUrls.add("http://203.0.113.7/drand/");
        serverUrls.add("http://203.0.113.8/drand/");
        serverUrls.add("http://203.0.113.9/drand/");
        // prod serverUrls
        serverUrls.add(PROD_SERVER_URL_STRING);

    }


    /**
     * Null until start creates and binds it.
     */
    public static ExecutionCtxt.UI getUiContext() {
        return uiContext;
    }

    /**
     * @return reference to the class handling all asset management
     */
    public static RPGPlusAssetLoader assets(){
        return assetLoader;
    }
    /**
     * gameModel() and mapModel() create instances if none exist, so this never sees null. The map
     * model is cleared and then dropped, so the next mapModel() call builds a new MapModel, while
     * the game model is kept and only has its MD5 failure flag and goals cleared.
     */
    private static void resetGameState() {
        gameModel().clearMD5Failure();
        gameModel().clearAllGoals();
        mapModel().clear();
        mapModel = null;
    }


    /**
     * Created on first call; endGame sets the field back to null, so the next call after that
     * builds a new Controller.
     */
    public static Controller controller() {
        if (controller == null) {
            controller = new Controller();
        }
        return controller;
    }


    public static CustomDragonRealmsDatabaseTable database() {
        return database;
    }


    /**
     * Goes through getServices, which initializes the services first if they do not exist yet.
     */
    public static DeviceManager device() {
        return ServicesLifecycle.getDeviceManager(getServices());
    }


    public static RPGPlusFontManager font() {
        return RPGPlusFontManager.getInstance();
    }


    /**
     * Created on first use; unlike the map model and controller, nothing here sets it back to
     * null.
     */
    public static GameModel gameModel() {
        if (gameModel == null) {
            gameModel = new GameModel();
        }
        return gameModel;
    }

    /**
     * Return the currently active dataset.
     */
    @Deprecated
    public static String getActiveDataset() {
        final AsyncSharedPreferences prefs = getSharedPreferences();
        return prefs.getString("activeDatabaseVersion", "");
    }

    /**
     * @return the current downloaded dataset or "" if undefined.
     */
    public static String getDownloadedDataset() {
        // Read from the service-provided preferences, with the empty-string default returned when
        // no download was ever recorded.
        return getSharedPreferences().getString("downloadedDatabaseVersion", "");
    }

    @Deprecated
    public static String getPreviousDataset() {
        final AsyncSharedPreferences prefs = getSharedPreferences();
        return prefs.getString("previousDatabaseVersion", "");
    }


    /**
     * Save the successfully downloaded dataset to the preferences file.
     */
    public static void updateDownloadedDataset(String currentDataset) {
        // The commit result is not checked, so a failed write is not reported to the caller.
        getSharedPreferences().edit().putString("downloadedDatabaseVersion", currentDataset).commit();
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    /**
     * Singleton getter for the application configuration
     */
    public static synchronized Config getConfiguration() {
        // Synchronized so concurrent first calls build a single Config. It reads context, which is
        // why onCreate sets context before initReporting reaches this through initAcra.
        if (configuration == null) {
            configuration = new Config(context, qaServerNames, serverUrls, "http://203.0.113.1/drand/");
        }
        return configuration;
    }

    /**
     * @return the type of network connection in use
     */
    public static String getConnectionType() {
        // Uses the active network if there is one; otherwise it falls back to a Wi-Fi, then a
        // mobile network that is connected or connecting. Wi-Fi gives "WIFI", no network gives
        // "NONE", and any other type asks the telephony service, where only GPRS and EDGE get
        // their own labels. Any other type reported by telephony, including LTE, is labelled "3G".
        String connectionType;
        Context appContext = RPGPlusApplication.getContext();

        String serviceString = Context.CONNECTIVITY_SERVICE;
        ConnectivityManager connectivity = (ConnectivityManager) appContext.getSystemService(serviceString);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null) {
            // no active network, query wifi first and then mobile
            NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null && wifi.isConnectedOrConnecting()) {
                info = wifi;

            } else {
                NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobile != null && mobile.isConnectedOrConnecting()) {
                    info = mobile;
                }
            }
        }
        if (info == null) {
            // no network detected
            connectionType = "NONE";
        } else {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                connectionType = "WIFI";
            } else {
                serviceString = Context.TELEPHONY_SERVICE;
                TelephonyManager telephony = (TelephonyManager) appContext.getSystemService(serviceString);
                int networkType = telephony.getNetworkType();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        connectionType = "GRPS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        connectionType = "EDGE";
                        break;
                    default:
                        connectionType = "3G";
                        break;
                }
            }
        }
        return connectionType;

    }


    public static Context getContext() {
        return context;
    }

    /**
     * Returns -1 when no asset level has been stored yet.
     */
    public static int getCurrentLevelLoaded() {
        final AsyncSharedPreferences prefs = RPGPlusApplication.getSharedPreferences();
        return prefs.getInt("databaseAssetLoadedLevel", -1);
    }

    public static void updateCurrentLevelLoaded(int level) {
        getSharedPreferences().edit().putInt("databaseAssetLoadedLevel", level).commit();
    }

    /**
     * Init or retrieve an already existing instance
     */
    public static ObjectMapper getObjectMapper() {
        // Built once and reused. Unknown JSON properties are ignored rather than failing, and
        // auto-detection of fields, getters and is-getters is turned off, so only explicitly
        // annotated members are picked up for those roles, while setters are still auto-detected.
        if (objectMapper == null) {
            ObjectMapper tmp = new ObjectMapper();
            tmp.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            tmp.getSerializationConfig().withPropertyInclusion(JsonInclude.Value.construct(Include.NON_NULL, null));
            tmp.disable(MapperFeature.AUTO_DETECT_GETTERS, MapperFeature.AUTO_DETECT_FIELDS, MapperFeature.AUTO_DETECT_IS_GETTERS);
            objectMapper = tmp;
        }

        return objectMapper;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        RPGPlusApplication.sessionId = sessionId;
    }

    private static ServicesLifecycle getServices() {
        // Lazily initializes the services on first access, so preference, scheduler, device and
        // sound accessors work even if called before onCreate's own initServices call.
        if (services == null) {
            initServices();
        }
        return services;
    }

    /**
     * The Handler binds to the Looper of the calling thread, which must have one. The registered
     * listener clears scheduled notification alarms whenever the time manager reports a time
     * change, and each call registers another listener.
     */
    private static synchronized void initServices() {
        lifecycleManager = new LifecycleManager();
        services = new ServicesLifecycle(context, new Handler());;
        lifecycleManager.add(services);
        // Register for changes
        timeManager.addListener(new TimeChangeListener() {
            @Override
            public void onTimeChanged(Context contxt) {
                NotificationHelper.removeAlarms(context);
            }
        });
    }

    public static boolean isAmazonMarket() {
        AppMarketType appMarketType = getConfiguration().getAppMarketTypeUsed();
        // The market checks overlap on purpose: GET_JAR_AMAZON makes both isAmazonMarket and
        // isForGetjar true, and GET_JAR_GOOGLE makes both isGoogleMarket and isForGetjar true.
        return appMarketType.equals(AppMarketType.AMAZON) || appMarketType.equals(AppMarketType.GET_JAR_AMAZON);
    }


    public static boolean isForGetjar() {
        AppMarketType appMarketType = getConfiguration().getAppMarketTypeUsed();
        return appMarketType.equals(AppMarketType.GET_JAR_AMAZON) || appMarketType.equals(AppMarketType.GET_JAR_GOOGLE);
    }


    public static boolean isGoogleMarket() {
        AppMarketType appMarketType = getConfiguration().getAppMarketTypeUsed();
        return appMarketType.equals(AppMarketType.GOOGLE) || appMarketType.equals(AppMarketType.GET_JAR_GOOGLE);
    }

    /**
     * @return true if the application has been initialized false otherwise
     */
    public static synchronized boolean isInitialized() {
        // True once initServices has run, either from onCreate or from the first lazy call through
        // getServices.
        return services != null;
    }

    /**
     * Null until initServices has created the lifecycle manager.
     */
    public static LifecycleManager lifecycle() {
        return lifecycleManager;
    }


    public static MapModel mapModel() {
        if (mapModel == null) {
            mapModel = new MapModel();
        }
        return mapModel;
    }

    public static AsyncSharedPreferences getSharedPreferences() {
        return ServicesLifecycle.getPreferences(getServices());
    }


    public static Random random() {
        return random;
    }


    public static Scheduler scheduler() {
        return ServicesLifecycle.getScheduler(getServices());
    }


    public static void setAnalytics(Analytics listener) {
        analytics = listener;
    }

    public static DatabaseAgent getDatabaseAgent() {
        // Can still return null if setupDatabaseAgent finds no working database; in that case the
        // next call tries again.
        if (databaseAgent == null) {
            // Setup with newest database version.
            setupDatabaseAgent();
        }
        return databaseAgent;
    }

    /**
     * Setup the DatabaseAgent
     */
    public static boolean setupDatabaseAgent() {
        // Close existing
        if (databaseAgent != null) {
            databaseAgent.close();
        }

        // Open the newest working database
        databaseAgent = DatabaseCurator.openNewestWorkingDatabase(context);

        return databaseAgent != null;
    }


    /**
     * The generic type comes only from the caller's assignment, so the returned manager is cast
     * unchecked.
     */
    public static <T extends SoundKey> SoundManager<T> sounds() {
        return ServicesLifecycle.getDeviceManager(getServices()).sounds();
    }

    /**
     * Steps run in order: the UI context is created and bound, the controller (created if needed)
     * gets a fresh command queue, the time manager is told the game started, and then the game
     * state is reset so the session starts with a new map model.
     */
    public static synchronized void start() {
        uiContext = ExecutionCtxt.newUICtxt();
        uiContext.bind();
        controller().mCommandQueue = new CommandQueue();
        timeManager.onGameStart();
        resetGameState();
    }

    public static TimeManager time() {
        return timeManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Save/setup contexts
        context = getApplicationContext();
        // Setup error reporting infrastructure
        initReporting();
        initServices();

        RPGPlusFontManager.getInstance().registerFonts(context);

        // Set screen dimensions
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = wm.getDefaultDisplay(); // getWidth, getHeight
        int width = display.getWidth();
        int height = display.getHeight();
        // Always store PixelWidth as the longer screen dimension
        if (width > height) {
            IsoMath.sPixelWidth = width;
            IsoMath.sPixelHeight = height;
        } else {
            IsoMath.sPixelWidth = height;
            IsoMath.sPixelHeight = width;
        }
        IsoMath.sAspectRatio = (float) IsoMath.sPixelWidth / (float) IsoMath.sPixelHeight;
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 8 density-independent pixels to physical pixels; at density 2.0 a drag must
        // move 16 pixels.
        IsoMath.sDragThreshold = (int) (8 * density);

        // Set up initial world bounds so that the loadscene can be displayed
        IsoMath.sLeft = 0;
        IsoMath.sRight = 480;
        IsoMath.sBottom = 0;
        IsoMath.sTop = 320;

        // now set the proper aspect ratio
        float adjustedWidth = (((IsoMath.sTop / (float) IsoMath.sPixelHeight) * IsoMath.sPixelWidth) - IsoMath.sRight) / 2.0f;

        IsoMath.sLeft -= adjustedWidth;
        IsoMath.sRight += adjustedWidth;

        // Get App Versions
        PackageInfo packageInfo = null;
        // If the package lookup fails, the default version strings stay in place.
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            sVersionCode = Integer.toString(packageInfo.versionCode);
            sVersionName = packageInfo.versionName;
        }

        assetLoader = new RPGPlusAssetLoader(getApplicationContext());
        // Background music counts as enabled unless the stored "bgMusic" flag is true.
        MediaService.sIsBGMusicDisabled = RPGPlusApplication.getSharedPreferences().getBoolean("bgMusic", false);


    }

    private void initReporting() {
        initAcra();
        initSignalHandler();
    }

    private void initAcra() {
        // Acra setup
        ACRA.init(this);
        // Both preference flags are folded into a tag attached to reports. With the defaults it
        // reads "ABTest_showAnimationSettings=true:ABTest_showAnimations=false". setReportSender
        // replaces any default senders, and addReportSender adds a second sender alongside it.
        boolean showAnimationSettings = getSharedPreferences().getBoolean("showAnimationSetting", true);
        boolean showAnimations = getSharedPreferences().getBoolean("showAnimation", false);
        String abTestTag = "ABTest_showAnimationSettings=" + showAnimationSettings;
        abTestTag += ":ABTest_showAnimations=" + showAnimations;
        ACRA.getErrorReporter().setReportSender(new AcraReportSender(new RPGPlusServerLogConfig(), abTestTag));
        ACRA.getErrorReporter().addReportSender(new HockeySender(getConfiguration().getHockeyAppId()));
    }

    private void initSignalHandler() {
        // SignalHandler setup
        final File downloadFolder = getExternalFilesDir(null);
        if (downloadFolder != null) {
            SignalHandler.setup(downloadFolder.getAbsolutePath() + "/");
        }
    }

    /**
     * Determine if the current device is defined as a low end device or not.
     * 
     * @return true if the device is a low end device, false otherwise
     */
    public static boolean isLowEndDevice() {
        int minimumMemoryClass = 64;
        // A device counts as low-end if its heap class is below 64 MB or it runs an API level
        // below 14.
        return (((ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE))).getMemoryClass() < minimumMemoryClass || Build.VERSION.SDK_INT < 14;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The index advances only when an entry is kept, because removing a cleared entry shifts
        // the next one into the same index. Live listeners are called in registration order.
        for (int i = 0; i < lowMemoryListeners.size();) {
            OnLowMemoryListener listener = lowMemoryListeners.get(i).get();
            if (listener == null) {
                lowMemoryListeners.remove(i);
                continue;
            }
            listener.onLowMemoryReceived();
            i++;
        }
    }

    public void registerOnLowMemoryListener(OnLowMemoryListener toAdd) {
        if (toAdd != null) {
            lowMemoryListeners.add(new WeakReference<RPGPlusApplication.OnLowMemoryListener>(toAdd));
        }
    }

    public void unregisterOnLowMemoryListener(RPGPlusApplication.OnLowMemoryListener toRemove) {
        if (toRemove != null) {
            // Removes every entry equal to the given listener, including duplicates, and prunes
            // cleared references along the way.
            for (int i = 0; i < lowMemoryListeners.size();) {
                OnLowMemoryListener listener = lowMemoryListeners.get(i).get();
                if (listener == null || listener == toRemove) {
                    lowMemoryListeners.remove(i);
                    continue;
                }
                i++;
            }
        }
    }

    public static void updateMusic(Context context) {
        // Starts as battle1 and becomes hometown only for HOOD; PVE and any other travel type,
        // including INVALID, keep battle1. The chosen resource id is handed to MediaService
        // through the start intent.
        int resource = R.raw.battle1;

        // Switch music on travel type
        switch (mapModel().getTravelType()) {
            case HOOD:
                resource = R.raw.hometown;
                break;
            case PVE:
                resource = R.raw.battle1;
        }

        Intent svc = new Intent(context, MediaService.class);
        svc.putExtra("resource", resource);
        context.startService(svc);
    }

    /**
     * Tears down in order: notifications are updated and the game is marked not running, then the
     * accelerometer, music and sound pool are stopped, the controller is cleared and loses its
     * observers, and the texture count is reset. Finally the game state is reset and the
     * controller and map model are dropped, so the next start builds new ones.
     */
    public static void endGame() {
        // Update notifications
        NotificationHelper.updateAll(context);
        NotificationHelper.updateLastGameRun(RPGPlusApplication.getContext(), false); // Game exited, set to not running
        device().accelerometer().shutdown();

        MediaService.pauseBackgroundMusic();
        sounds().destroyPool();

        controller().clear();
        controller().unregisterAllObserver();
        RPGPlusTexture.resetCount();

        resetGameState();

        // Kill objects too
        controller = null;
        mapModel = null;
    }

    /**
     * @return True if the Android release is 3.0 (Honeycomb) or higher. False otherwise.
     */
    public static boolean isHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Implemented by objects that want to free memory when the application's onLowMemory fires;
     * they register through registerOnLowMemoryListener.
     */
    public interface OnLowMemoryListener {
        public void onLowMemoryReceived();
    }
}
