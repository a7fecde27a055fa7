/*
 * Runs the game's main screen: it starts the game, hosts the map stage and the HUD, and turns HUD
 * taps and incoming intents into travel, purchases and dialogs. In onCreate it sets the layout and
 * a splash, then starts the game at once, through a server picker, or after the sign-in callbacks
 * report back. Most lifecycle work is gated on the controller's command queue flag
 * mIsStartupComplete, so the same callbacks do little before start-up and full HUD, sync and
 * observer work after it. Travel disables and pauses the HUD and shows a popup, a loader fills the
 * map, and enableUiAfterTravel and hideTravelToPopup later restore the HUD. The paused and
 * traveling flags, the openDialogs list and the fragment back stack decide together when HUD
 * buttons may be clicked again.
 */
package jp.talveren.rpgplus.activities.map;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.AdX.tag.AdXConnect;
import com.flurry.android.FlurryAgent;
import com.google.basegameutils.BaseGameActivity;
import com.gree.marketing.controller.MarketingController;
import com.gree.marketing.exception.GreeMarketingApiException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.Config;
import jp.talveren.rpgplus.Controller;
import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.MapModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.ServerPicker;
import jp.talveren.rpgplus.analytics.Analytics;
import jp.talveren.rpgplus.activities.map.controller.BlockInputController;
import jp.talveren.rpgplus.activities.map.controller.ExpansionController;
import jp.talveren.rpgplus.activities.map.controller.HoodController;
import jp.talveren.rpgplus.controllers.DragonRealmsGameStarter;
import jp.talveren.rpgplus.controllers.GoogleAccountLinker;
import jp.talveren.rpgplus.controllers.GooglePlayGameServicesAchievementController;
import jp.talveren.rpgplus.controllers.tutorial.Tutorial;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.json.LeaderboardReward;
import jp.talveren.rpgplus.data.json.LockboxEvent;
import jp.talveren.rpgplus.data.json.LoginResult;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.PlayerInventory;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.data.json.StartupPopups;
import jp.talveren.rpgplus.dialogs.AreaMasteryDialog;
import jp.talveren.rpgplus.dialogs.DialogHelper;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.ExitDialog;
import jp.talveren.rpgplus.dialogs.LeaderboardLockboxDialog;
import jp.talveren.rpgplus.dialogs.NoLeaderboardLockboxDialog;
import jp.talveren.rpgplus.dialogs.RPGPlusMenuDialog;
import jp.talveren.rpgplus.dialogs.expansion.ExpansionDialogManager;
import jp.talveren.rpgplus.dialogs.expansion.ExpansionInProgressDialog;
import jp.talveren.rpgplus.dialogs.goals.GoalBrowserDialog;
import jp.talveren.rpgplus.dialogs.goals.GoalCompleteDialogFragment;
import jp.talveren.rpgplus.displays.ExpansionTile;
import jp.talveren.rpgplus.displays.texture.RPGPlusTexture;
import jp.talveren.rpgplus.fragments.EventHandler;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.addfunds.AddFundsDialog;
import jp.talveren.rpgplus.fragments.enhance.EnhanceDialogFragment;
import jp.talveren.rpgplus.fragments.evolve.EvolveDialogFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildAreaBossInfoFragment;
import jp.talveren.rpgplus.fragments.mafia.MafiaFragment;
import jp.talveren.rpgplus.fragments.menu.MainMenuFragment;
import jp.talveren.rpgplus.fragments.rivals.BrowseRivalsFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.fragments.welcome.PromoStarterPackDialog;
import jp.talveren.rpgplus.fragments.welcome.WelcomeDialog;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.Feed;
import jp.talveren.rpgplus.models.LocalConsumable;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.LocalPlayerInventoryBuilding;
import jp.talveren.rpgplus.models.LocalPlayerInventoryCrate;
import jp.talveren.rpgplus.models.LocalPlayerInventoryItem;
import jp.talveren.rpgplus.models.LocalPlayerInventoryProp;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.services.backgroundloader.BackgroundLoaderService;
import jp.talveren.rpgplus.services.media.MediaService;
import jp.talveren.rpgplus.utils.NotificationHelper;
import jp.talveren.rpgplus.utils.OfferUtil;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.rpgplus.utils.WorkDoneCallback;
import jp.talveren.rpgplus.utils.profiler.UpdateProfilerAsyncTask;
import jp.talveren.uilib.button.ThrottleOnClickListenerWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main activity of the game. It shows the map stage together with the HUD
 * (player stats and controls), handles travelling between areas and keeps track
 * of the open dialogs. Game related changes go through the controller available
 * from {@link RPGPlusApplication#controller()}.
 */
public class MapViewActivity extends BaseGameActivity implements FragmentManager.OnBackStackChangedListener, View.OnClickListener, EventHandler {
    /**
     * Selects how travelTo reads its param: PVE takes an area name, HOOD ignores it and NEIGHBOR
     * takes a neighbor id; INVALID matches no case in either switch of travelTo.
     */
    public enum TravelType { PVE, HOOD, NEIGHBOR, INVALID }

    /**
     * Extra key for {@link #onNewIntent(Intent)}
     */
    public static final String INTENT_EXTRA_TYPE = "jp.talveren.rpgplus.extras.type";
    /**
     * Extra keys read back in onNewIntent; an intent carries one INTENT_TYPE value under
     * INTENT_EXTRA_TYPE plus the extras that type needs, e.g. a travel-area intent holds the area
     * name and the goal target type, id and area id used to centre the camera.
     */
    public static final String INTENT_EXTRA_PLAYER_ID = "jp.talveren.rpgplus.extras.playerId";
    public static final String INTENT_EXTRA_GOAL_TARGET_TYPE = "jp.talveren.rpgplus.extras.goalTargetType";
    public static final String INTENT_EXTRA_GOAL_TARGET_ID = "jp.talveren.rpgplus.extras.goalTargetId";
    public static final String INTENT_EXTRA_GOAL_TARGET_AREA_ID = "jp.talveren.rpgplus.extras.goalTargetAreaId";
    public static final String INTENT_EXTRA_AREA_NAME = "jp.talveren.rpgplus.extras.areaName";
    public static final String INTENT_EXTRA_TILE_INDEX_X = "jp.talveren.rpgplus.extras.tileIndexX";
    public static final String INTENT_EXTRA_TILE_INDEX_Y = "jp.talveren.rpgplus.extras.tileIndexY";

    public static final String INTENT_EXTRA_RIVAL_ID = "jp.talveren.rpgplus.extras.rivalId";
    public static final String INTENT_EXTRA_ITEM_TYPE = "jp.talveren.rpgplus.extras.itemId";
    public static final String INTENT_EXTRA_ITEM_ID = "jp.talveren.rpgplus.extras.itemType";
    public static final String INTENT_EXTRA_INVENTORY_ID = "jp.talveren.rpgplus.extras.inventoryId";
    public static final String INTENT_EXTRA_RIVAL_BUILDING_ID = "jp.talveren.rpgplus.extras.rival.building.Id";
    public static final String INTENT_EXTRA_ITEM_QTY = "jp.talveren.rpgplus.extras.itemQty";

    /**
     * Intent type value for travelling PVE
     */
    public static final int INTENT_TYPE_TRAVEL_AREA = 12;
    /**
     * Intent type value for travelling to hood
     */
    public static final int INTENT_TYPE_TRAVEL_TO_HOOD = 15;
    /**
     * Type values compared in onNewIntent's switch; any value no case there matches, including the
     * -1 used when the type extra is missing, reaches the default branch and does nothing.
     */
    public static final int INTENT_TYPE_TRAVEL_TO_NEIGHBOR = 16;
    public static final int INTENT_TYPE_BUY_MAP_OBJECT = 10;
    public static final int INTENT_TYPE_PLACE_MAP_OBJECT = 11;
    public static final int INTENT_TYPE_BUY_GOAL_ITEM = 18;
    public static final int INTENT_TYPE_BUY_GOAL_MAP_OBJECT = 19;
    public static final int INTENT_TYPE_TRAVEL_TO_HOOD_AND_SHOW_EXPANSION_DIALOG = 20;
    public static final int INTENT_TYPE_BROWSE_RIVAL_LIST = 21;
    public static final int INTENT_TYPE_BUY_BUILDING = 23;
    public static final int INTENT_TYPE_SHOW_JOB_INFO = 13;

    public static final int INTENT_TYPE_EXPAND_HOOD = 27;
    public static final int INTENT_TYPE_EXPANSION_IN_PROGRESS = 28;
    public static final int INTENT_TYPE_TRAVEL_AND_EXPANSION_IN_PROGRESS = 29;
    /**
     * Intent type value for showing an in game purchase message
     */
    public static final int INTENT_TYPE_ITEM_PURCHASE_FLOAT_MESSAGE = 30;
    public static final int INTENT_TYPE_NOTIFICATION = 26;

    public static final int INTENT_TYPE_ENHANCE_UNIT = 31;
    public static final int INTENT_TYPE_EVOLVE_UNIT = 32;

    public static final int INTENT_TYPE_SHOW_AREA_INFO = 14;

    public static final int INTENT_TYPE_ROB_RIVAL_AGAIN = 24;
    /**
     * Intent type value for exiting the game
     */
    public static final int INTENT_TYPE_EXIT = 25;
    /**
     * Tags under which purchase dialogs are added, so onActivityResult can find the open one and
     * hand it the purchase result.
     */
    public static final String STARTER_PACK_FRAGMENT_TAG = "starterPackFragment";
    public static final String ADD_FUNDS_FRAGMENT_TAG = "addFundsFragment";
    private static final String TAG = MapViewActivity.class.getSimpleName();
    /**
     * Whether the startup popups were already handled since the activity was created.
     */
    private static boolean sStartupPopupsShown = false;
    // Top Left
    public View mMainMenuButton;
    /**
     * HUD views stay null until bindViews runs, which is why pause and unPause check most of them
     * for null before use.
     */
    public View mRivalsButton;
    public View mGoalButton;
    private View welcomeButton, requestsButton, newRequestsContainer, mafiaButton;
    private View topRightButton;
    private View leaderboardButton;
    // Top Right
    private View guildBossButton, guildBossBadge;
    private View areaMasteryButtonView;
    // Bottom Left
    public ImageView mHoodAreaTravelButton;
    // Bottom Right

    private View topLeftButton, rightHudButton, leftHudButton, dimView;
    public TextView mHoodAreaTextView;

    private TextView areaNameText;
    private TextView areaMasteryText;
    public View mGoalTextView;

    // The MapStage where the game is drawn
    public MapStage mMapView = null;

    // Travel popup views
    private View travelPopup, travelSpinnerHost;
    private TextView travelDestinationText;
    /**
     * Covers the screen during travel; hideTravelToPopup hides it as its final step, after the HUD
     * is re-enabled and the tutorial is started.
     */
    View loadingOverlay;
    private ImageView areaMasteryIcon;
    private View backgroundFader;

    /**
     * startBackgroundLoader reads mStaticDataToLoad from this result, so it has to be set before
     * resumeServices runs.
     */
    public LoginResult mLoginResult = null;

    // Panels for displaying information about the current area
    private View hoodPanel;

    private View hoodBanner;

    private View hoodInfoPanel;

    /**
     * Only made visible when frame-rate debugging is on; frameRateTicker writes into it.
     */
    TextView fpsText;

    // Whether the game may be started (set after the Google sign in finished)
    private boolean readyToStart = false;

    // If we're paused
    private boolean paused = false;

    long travelStartTime;

    // Time until which a further menu key press is throttled
    private long lastBackPressTime = 0;

    // throttles inputs to prevent double-action
    private final ThrottleOnClickListenerWrapper clickThrottle = new ThrottleOnClickListenerWrapper(this);

    /**
     * Created in onCreate after the layout exists, observes the active player between onResume and
     * onPause, receives clicks onClick does not match, and is set to null in onDestroy.
     */
    UpdateAllHudValuesTimeTask hudUpdater;

    // Listens for important changes in the controller (for displaying progress)
    private final Observer controllerObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            // Registered in startSyncs, so every controller notification re-evaluates the splash
            // progress while a splash is shown.
            computeProgress();
        }
    };

    // Shows the goal arrows and goal-complete popups that the controller's goal containers ask for
    private final Observer goalObserver = new MapViewActivity$GoalObserver(this);

    /**
     * Ensure startBackgroundLoader sends each loader intent at most once per activity instance,
     * although resumeServices runs on every resume.
     */
    public boolean mIsBGLoaderIntentLevelSent = false;
    public boolean mIsBGLoaderIntentPlistSent = false;

    /**
     * Set by showSplash in onCreate and cleared by dismissSplash; onCreate and computeProgress
     * only touch it while it is non-null.
     */
    SplashDialogFragment splashFragment;
    // If this activity should be started again once it is finishing
    boolean pendingRestart;

    /**
     * Cleared in hideTravelToPopup; while true, onKeyUp ignores the menu key and onStop finishes
     * the activity.
     */
    boolean traveling = false;
    // ServerPicker and DragonRealmsGameStarter work together to start the game.
    // ServerPicker is the custom dialog and provides a callback to the GameStarter to begin the game.
    private DragonRealmsGameStarter gameStarter;

    /**
     * Kept in opening order, so the last entry is the topmost dialog; while it is non-empty the
     * back key goes to super and unPause returns early.
     */
    private final LinkedList<RPGPlusDialogFragment> openDialogs = new LinkedList<RPGPlusDialogFragment>();
    // Whether rate me was scheduled this session
    private boolean rateMeScheduled = false;

    /**
     * Posts itself again every 1000 ms while frame-rate debugging is on and stops reposting once
     * the flag is off; applyPreferences starts it and onStop's removeCallbacksAndMessages cancels
     * it.
     */
    final Runnable frameRateTicker = new Runnable() {
        @Override
        public void run() {
            if (!RPGPlusApplication.getConfiguration().isDebuggingFramerate()) {
                return;
            }

            if (fpsText != null) {
                // The %2.2f format turns a rate of 59.5 into "FPS: 59.50".
                fpsText.setText(String.format("FPS: %2.2f", (float) mMapView.mRenderer.getCurrentFps()));
            }
            mHandler.postDelayed(this, 1000);
        }
    };
    public UpdateProfilerAsyncTask mUpdateProfilerTask;
    public GooglePlayGameServicesAchievementController mAchievementController;
    /**
     * Created in onCreate; carries the frame-rate ticker and the delayed rate-me popup, and onStop
     * removes every pending callback on it.
     */
    public Handler mHandler;
    /**
     * Wall-clock milliseconds taken in onCreate.
     */
    public long mTime;
    public long mCommandTime;
    public long mPlistTime;

    public MapViewActivity() {
        super(1);
    }

    /**
     * Returns the last visited area name. If there is none, or it is a guild area that is no longer
     * available, the newest visitable area is stored as last visited area instead.
     */
    public String previousLoadedAreaName(final DatabaseAdapter adapter) {
        // Reads the stored area name; only when it is missing or names a guild area the player can
        // no longer enter is it replaced by the newest visitable area for the player's level.
        ActivePlayer active = RPGPlusApplication.gameModel().mActivePlayer;
        String areaName = RPGPlusApplication.getSharedPreferences().getString("lastVisitedArea", null);

        // The null check short-circuits, so the guild lookup only runs for a stored name.
        if (areaName == null || guildAreaNoLongerAvailable(adapter, areaName)) {
            Area area = RPGPlusApplication.database().getNewestVisitableArea(adapter, active.getLevel());
            // An id of 0 is taken as no result; then nothing is stored and the old value, which
            // may be null or a guild area name, is returned. Example: nothing stored, newest area
            // id 5 named "X" gives "X", which is also saved.
            if (area.mId != 0) {
                RPGPlusApplication.getSharedPreferences().edit().putString("lastVisitedArea", area.mName).commit();
                areaName = area.mName;
            }
        }
        return areaName;
    }

    /**
     * @return true if the area is a guild area and the player is not in a guild.
     */
    public boolean guildAreaNoLongerAvailable(final DatabaseAdapter adapter, String areaName) {
        // The guild check comes first in the expression, so for a player in a guild the result is
        // false whatever the area type is.
        Area area = RPGPlusApplication.database().getArea(adapter, areaName);
        return RPGPlusApplication.gameModel().mGuild == null && area.mAreaType.equals("guild");
    }

    /**
     * Initiates the travel to a new area. Travel type tells the method how to handle the area param. If type
     * is TravelType.PVE, the param is the area name. If the type is TravelType.HOOD then param is null
     * If the type is TravelType.NEIGHBOR then param is the id of the neighbor to travel to.
     */
    final void travelTo(final TravelType type, final Object param, final WorkDoneCallback callback, boolean showPopupUI) {
        // Shows the popup if asked, hides and disables the HUD, pauses, then starts the load for
        // the given type; the HUD stays disabled until the load's completion path restores it.
        final Controller controller = RPGPlusApplication.controller();

        if (showPopupUI) {
            // Moving the controller to BlockInputController first stops map input while the popup
            // is up.
            RPGPlusApplication.controller().transitionTo(new BlockInputController(this, null));
            switch (type) {
                case PVE:
                    if (mUpdateProfilerTask != null) {
                        mUpdateProfilerTask.writeToSdcard("*TravelToArea:" + param);
                    }
                    showTravelPopup((String) param);
                    break;
                case NEIGHBOR:
                    if (mUpdateProfilerTask != null) {
                        mUpdateProfilerTask.writeToSdcard("*TravelToNEIGHBOR");
                    }
                    showTravelPopupById(R.string.travelling_to_neighbor_popup_message);
                    break;
                case HOOD:
                    if (mUpdateProfilerTask != null) {
                        mUpdateProfilerTask.writeToSdcard("*TravelToHood");
                    }
                    showTravelPopupById(R.string.travelling_to_hood_popup_message);
                    break;
                default:
                    break;
            }
        }
        // Runs for every type with or without a popup, so the hood panel and banner are hidden
        // before any load starts.
        hoodPanel.setVisibility(View.GONE);
        hoodBanner.setVisibility(View.GONE);
        enableAllViews(false);
        // pause makes the HUD buttons unclickable and pauses the map; unPause later undoes it only
        // when no dialog or back-stack entry remains.
        pause();
        switch (type) {
            case PVE:
                // Area loading needs a DatabaseAdapter, so it runs in another database task, which
                // hands the callback to the TravelCompleteHandler.
                new MapViewActivity$AreaLoadTask(this, RPGPlusApplication.getDatabaseAgent(), param, callback, controller).execute();
                break;
            case HOOD:
                final String hoodName;
                // During the main tutorial the hood gets a generic title instead of one built from
                // the player's name.
                if (!RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
                    hoodName = getString(R.string.your_hood);
                    // Tutorial step 23 is deactivated only when it is the current section, so
                    // travelling to the hood finishes that step.
                    if (RPGPlusApplication.controller().getTutorial().mCurrentSection.isAt(23)) {
                        RPGPlusApplication.controller().getTutorial().deactivate(23, this);
                    }
                } else {
                    hoodName = getString(R.string.hood_title, RPGPlusApplication.gameModel().mActivePlayer.getUsername());
                }
                // The completion handler receives the title, a HoodController bound to the
                // renderer and the caller's callback.
                controller.loadHood(hoodName, new TravelCompleteHandler(this, hoodName, new HoodController(this, mMapView.mRenderer), callback, (Object[]) null), this);
                break;
            case NEIGHBOR:
                // The neighbor id goes to the command as "neighbor_id"; the callback object
                // carries the caller's callback and the controller.
                ParamsMap params = new ParamsMap();
                params.put("neighbor_id", param);
                new MapCommand("load_neighbor", "neighbors.neighbors", params, Command.SYNCHRONOUS, null, new MapViewActivity$LoadNeighborCommandCallback(this, callback, controller));
                break;
            // INVALID lands here: the HUD is already disabled and paused, but no load is started.
            default:
                break;
        }
    }

    /**
     * Enables or disables the HUD views. This only happens once the startup is complete and the
     * tutorial allows it; disabling is always allowed then.
     */
    public void enableAllViews(boolean enable) {

        // Example: before start-up completes nothing changes either way; after it, disabling
        // always proceeds, while enabling needs the main tutorial or the building step to be
        // finished.
        boolean doIt = RPGPlusApplication.controller().mCommandQueue.mIsStartupComplete && (RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()
                || RPGPlusApplication.controller().getTutorial().isBuildingFinish() || !enable);

        // When doIt is false the views keep their current state, so an enable call during the
        // forced tutorial leaves a disabled HUD disabled.
        if (doIt) {
            if (hudUpdater != null) {
                hudUpdater.enableAllViews(enable);
            }
            if (hoodPanel != null) {
                hoodPanel.setEnabled(enable);
            }
            if (hoodBanner != null) {
                hoodBanner.setEnabled(enable);
            }
            ViewUtil.enableView(mMainMenuButton, enable);
            ViewUtil.enableView(mRivalsButton, enable);
            ViewUtil.enableView(welcomeButton, enable);
            ViewUtil.enableView(requestsButton, enable);
            ViewUtil.enableView(mGoalButton, enable);
            ViewUtil.enableView(mGoalTextView, enable);
            ViewUtil.enableView(topRightButton, enable);
            ViewUtil.enableView(mHoodAreaTravelButton, enable);
            ViewUtil.enableView(mHoodAreaTextView, enable);
            ViewUtil.enableView(guildBossButton, enable);
            ViewUtil.enableView(guildBossBadge, enable);
            ViewUtil.enableView(areaMasteryButtonView, enable);
            ViewUtil.enableView(topLeftButton, enable);
            ViewUtil.enableView(rightHudButton, enable);
            ViewUtil.enableView(leftHudButton, enable);
            ViewUtil.enableView(dimView, enable);
        }
    }

    /**
     * Opens the store when no item is given; otherwise starts the purchase placement task from the
     * UI thread.
     */
    final void buyMapItem(final String itemType, final int itemId) {
        // Only exactly 0 opens the store; the -1 that onNewIntent uses for a missing extra goes on
        // to the task.
        if (itemId == 0) {
            DialogHelper.showStoreDialog(this, getSupportFragmentManager());
            return;
        }
        // The database task does no reads here; its work only carries the id and type back to the
        // UI thread.
        RPGPlusApplication.getDatabaseAgent().new DatabaseAgentAsyncTask(itemId, itemType) {
            @Override
            protected void work(DatabaseAdapter adapter, Object param) {
                final int itemId = (Integer) param;
                final String itemType = (String) param2;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The purchase placement starts from the UI thread.
                        new MapViewActivity$BuyMapItemTask(MapViewActivity.this, RPGPlusApplication.getDatabaseAgent(), itemId, itemType).execute();
                    }
                });
            }

        }.execute();
    }

    /**
     * Opens the store for id 0 and goes back to the hood when the player is elsewhere, then starts
     * the task that buys the goal items.
     */
    protected void buyGoalItems(final String itemType, final int itemId, final int itemQty) {
        if (itemId == 0) {
            DialogHelper.showStoreDialog(this, getSupportFragmentManager());
            if (!RPGPlusApplication.mapModel().isHometown()) {
                startTravelToArea(TravelType.HOOD, null, null, true);
            }
        }
        // The quantity travels as the task's third parameter; onNewIntent defaults it to 1.
        RPGPlusApplication.getDatabaseAgent().new DatabaseAgentAsyncTask(itemId, itemType, itemQty) {
            @Override
            protected void work(DatabaseAdapter adapter, Object param) {
                final int itemId = (Integer) param;
                final String itemType = (String) param2;
                final int itemQty = (Integer) param3;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MapViewActivity$BuyGoalItemsTask(MapViewActivity.this, RPGPlusApplication.getDatabaseAgent(), itemId, itemType, itemQty).execute();
                    }
                });
            }
        }.execute();
    }

    /**
     * Skipped once the activity is finishing, so no renderer work is queued for a closing screen.
     */
    protected void enableUiAfterTravel(final boolean success) {
        if (isFinishing()) {
            return;
        }

        // queueEvent runs the end-of-travel step on the renderer's thread, in order with the
        // rendering work already queued there.
        mMapView.mRenderer.queueEvent(new MapViewActivity$TravelEndRunnable(this, success));
        mMapView.onResume();
    }

    /**
     * Adds a dialog to the list of displayed dialogs, this allows us to track which dialogs are open
     * at a given time.
     */
    public void addOpenDialog(RPGPlusDialogFragment openDialog) {
        // New dialogs go to the end, which keeps the topmost dialog last for removeOpenDialog.
        openDialogs.addLast(openDialog);
    }

    /**
     * Animate the toggle arrows for message, goals etc
     */
    protected void animateArrow(ImageView v) {
        // The arrow is made visible before the bob animation starts, since callers such as the
        // goal dialog's dismiss listener may have hidden it.
        v.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.arrow_toggle_bob);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });
        v.startAnimation(anim);
    }

    /**
     * Bind all Views that are needed as interface for the rendered world.
     */
    final void bindViews() {
        // Needs the content view set in onCreate; the stage gets a reference to this activity
        // before anything else is bound.
        mMapView = (MapStage) findViewById(R.id.canvas_view);
        mMapView.setMapViewActivity(this);
        mMapView.setVisibility(View.VISIBLE);

        fpsText = (TextView) findViewById(R.id.fpsText);
        // The frame-rate text is shown only when frame-rate debugging is configured.
        fpsText.setVisibility(RPGPlusApplication.getConfiguration().isDebuggingFramerate() ? View.VISIBLE : View.GONE);

        mMainMenuButton = findViewById(R.id.main_menu_main_button);
        // Clickable HUD views share clickThrottle, which wraps this activity, so quick double taps
        // reach onClick once.
        mMainMenuButton.setOnClickListener(clickThrottle);
        mRivalsButton = findViewById(R.id.rivals_button);
        mRivalsButton.setOnClickListener(clickThrottle);

        // Goal Button
        mGoalButton = findViewById(R.id.goal_community_button);
        mGoalButton.setOnClickListener(clickThrottle);
        // Goal Text View
        mGoalTextView = findViewById(R.id.goal_text_view);
        // Welcome Button
        welcomeButton = findViewById(R.id.welcome_button);
        welcomeButton.setOnClickListener(clickThrottle);
        // Requests Button
        requestsButton = findViewById(R.id.request_button);
        newRequestsContainer = findViewById(R.id.new_requests_container);
        // Mafia Button
        mafiaButton = findViewById(R.id.mafia_button);
        mafiaButton.setOnClickListener(clickThrottle);
        topRightButton = findViewById(R.id.top_right_button_area);
        // Leaderboard Button
        leaderboardButton = findViewById(R.id.leaderboard_button);
        leaderboardButton.setOnClickListener(clickThrottle);
        // Overhead Travel Button
        mHoodAreaTravelButton = (ImageView) findViewById(R.id.hoodAreaTravelButton);
        mHoodAreaTravelButton.setOnClickListener(clickThrottle);
        // Hood Area Text View
        mHoodAreaTextView = (TextView) findViewById(R.id.hoodAreaTextView);

        // Top Left HUD Buttons ( Messages )
        topLeftButton = findViewById(R.id.top_left_button_area);

        // Right Hud Button
        rightHudButton = findViewById(R.id.right_button_area);
        // Bottom Left HUD Buttons
        leftHudButton = findViewById(R.id.left_button_area);
        // Dim View
        dimView = findViewById(R.id.dim_view);

        guildBossButton = findViewById(R.id.guild_badge_image);
        guildBossButton.setOnClickListener(clickThrottle);
        guildBossBadge = findViewById(R.id.guild_badge_name_text_view);

        // Area Mastery Button
        areaMasteryButtonView = findViewById(R.id.area_mastery_button);
        areaMasteryButtonView.setOnClickListener(clickThrottle);

        // Travel Popup ("Loading")
        travelPopup = findViewById(R.id.travel_info_container);
        loadingOverlay = findViewById(R.id.loading_overlay);
        travelSpinnerHost = findViewById(R.id.travel_spinner_host);
        travelDestinationText = (TextView) findViewById(R.id.destinationText);
        // Hood Panel and Banner
        hoodPanel = findViewById(R.id.hood_panel_area);
        hoodBanner = findViewById(R.id.hood_banner);

        areaNameText = (TextView) findViewById(R.id.area_name_main_hud);
        areaMasteryText = (TextView) findViewById(R.id.area_mastery_text);
        // The mastery icon is the same view object as the mastery button, so hiding it in
        // showAreaInfo hides the button too.
        areaMasteryIcon = (ImageView) areaMasteryButtonView;

        hoodInfoPanel = findViewById(R.id.hood_information_panel);
        backgroundFader = findViewById(R.id.background_fader);
        // Animate flying bird
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!RPGPlusApplication.controller().getTutorial().isSpriteHidden()) {
                    ImageView flyingBirdView = (ImageView) findViewById(R.id.flyingBirdImageView);
                    MediaService.pulseIcon(flyingBirdView);
                }
            }
        }, 100);
    }

    /**
     * Null until onCreate has run.
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Converts the player inventory into local inventory objects, grouped by inventory type.
     */
    public HashMap<String, List> getLocalPlayerInventoryAll(DatabaseAdapter databaseAdapter, List<PlayerInventory> inventory) {
        // Sorts inventory entries into five typed lists by matching the entry type string and
        // looking up the static row for its type id.
        HashMap<String, List> inventoryMap = new HashMap<String, List>();
        List<LocalPlayerInventoryItem> itemInventory = new ArrayList<LocalPlayerInventoryItem>();
        List<LocalPlayerInventoryBuilding> buildingInventory = new ArrayList<LocalPlayerInventoryBuilding>();
        List<LocalPlayerInventoryProp> propInventory = new ArrayList<LocalPlayerInventoryProp>();
        List<LocalPlayerInventoryCrate> crateInventory = new ArrayList<LocalPlayerInventoryCrate>();
        List<LocalConsumable> consumableInventory = new ArrayList<LocalConsumable>();
        // For null or empty input the map still holds all five keys, each with an empty list.
        if (inventory != null && inventory.size() > 0) {
            for (PlayerInventory playerInventory : inventory) {
                // Entries with a quantity of 0 or less and entries of an unknown type fall through
                // every check and are skipped.
                if ("item".equals(playerInventory.mType) && playerInventory.mQuantity > 0) {
                    Item item = RPGPlusApplication.database().getItem(databaseAdapter, playerInventory.mTypeId);
                    // A row with id 0 is treated as missing, so inventory pointing at unknown
                    // static data is left out; only the item lookup is also checked for null.
                    if (item != null && item.mId != 0) {
                        itemInventory.add(new LocalPlayerInventoryItem(playerInventory, item));
                    }
                    continue;
                }
                if ("building".equals(playerInventory.mType) && playerInventory.mQuantity > 0) {
                    Building building = RPGPlusApplication.database().getBuilding(databaseAdapter, playerInventory.mTypeId);
                    if (building.mId != 0) {
                        buildingInventory.add(new LocalPlayerInventoryBuilding(playerInventory, building));
                    }
                    continue;
                }
                if ("prop".equals(playerInventory.mType) && playerInventory.mQuantity > 0) {
                    Prop prop = RPGPlusApplication.database().getProp(databaseAdapter, playerInventory.mTypeId);
                    if (prop.mId != 0) {
                        propInventory.add(new LocalPlayerInventoryProp(playerInventory, prop));
                    }
                    continue;
                }
                if ("mystery_group".equals(playerInventory.mType) && playerInventory.mQuantity > 0) {
                    LocalMysteryGroup mysteryGroup = RPGPlusApplication.database()
                            .getMysteryGroup(databaseAdapter, playerInventory.mTypeId);
                    if (mysteryGroup.getMysteryGroup().mId != 0) {
                        crateInventory.add(new LocalPlayerInventoryCrate(playerInventory, mysteryGroup));
                    }
                    continue;
                }
                if ("consumable".equals(playerInventory.mType) && playerInventory.mQuantity > 0) {
                    Consumable consumable = RPGPlusApplication.database()
                            .getConsumableById(databaseAdapter, playerInventory.mTypeId);
                    if (consumable.mId != 0) {
                        consumableInventory.add(new LocalConsumable(consumable, playerInventory));
                    }
                }
            }
        }
        // Callers read the lists back by these five key names.
        inventoryMap.put("crateInventory", crateInventory);
        inventoryMap.put("buildingInventory", buildingInventory);
        inventoryMap.put("propInventory", propInventory);
        inventoryMap.put("itemInventory", itemInventory);
        inventoryMap.put("consumableInventory", consumableInventory);
        return inventoryMap;
    }

    /**
     * Pairs each player item with its static item row; unlike the inventory, there is no quantity
     * filter, and items whose row has id 0 are dropped.
     */
    public List<LocalPlayerItem> getLocalPlayerItems(DatabaseAdapter databaseAdapter, List<PlayerItem> playerItems) {
        List<LocalPlayerItem> localPlayerItems = new ArrayList<LocalPlayerItem>();
        if (playerItems != null && playerItems.size() > 0) {
            for (PlayerItem playerItem : playerItems) {
                Item item = RPGPlusApplication.database().getItem(databaseAdapter, playerItem.mItemId);
                if (item.mId != 0) {
                    localPlayerItems.add(new LocalPlayerItem(playerItem, item));
                }
            }
        }
        return localPlayerItems;
    }

    /**
     * Removes the splash screen and shows the popups that are due on startup.
     */
    public void hideSplashScreenAndShowStartupPopup() {
        // Order matters: the splash goes first, then the expansion result, the welcome dialog,
        // completed goals, new requests and the lockbox badge.
        dismissSplash();
        GameModel model = RPGPlusApplication.gameModel();
        if (model.mIsHoodExpandedOnStartup) {
            ExpansionDialogManager.showCompletedDialog(this);
        }
        StartupPopups startupPopups = model.mStartupPopups;
        // The welcome dialog appears at most once per activity creation and only after the main
        // tutorial; onCreate resets the flag.
        if (!sStartupPopupsShown && RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
            showWelcomeDialog();
        }
        // Set even when the tutorial blocked the welcome dialog, so a later call in the same
        // activity does not show it.
        sStartupPopupsShown = true;
        if (startupPopups != null && startupPopups.mPopupNames != null && !startupPopups.mPopupNames.isEmpty()) {
            for (String popupName : startupPopups.mPopupNames) {
                if ("goal_complete".equals(popupName)) {
                    for (Goal goal : model.getAllGoals()) {
                        // Goals are flagged as shown after their popup is requested;
                        // showGoalCompletePopUp also checks that flag, so a goal is not shown
                        // twice.
                        if (goal.mIsComplete && !goal.mIsCompleteShown) {
                            showGoalCompletePopUp(goal);
                            goal.mIsCompleteShown = true;
                        }
                    }
                }
            }
        }
        // The requests badge appears only for a positive count.
        int newRequestsCount = model.getNewRequestsCount();
        if (newRequestsCount > 0) {
            showNewRequests(newRequestsCount);
        }
        LockboxEvent activeLockboxEvent = model.mActiveLockboxEvent;
        if (activeLockboxEvent != null) {
            showLockboxEvents(activeLockboxEvent);
        }
    }

    /**
     * Hides the travel popup and restores the HUD after travelling.
     */
    public void hideTravelToPopup() {
        // Marks the screen as on so updateMusic can resume background music after travel.
        MediaService.sIsScreenOn = true;
        RPGPlusApplication.updateMusic(getApplicationContext());

        // The hood/area button is updated first, because its target flips with the travel type
        // that was just loaded.
        updateHoodButton();

        travelPopup.setVisibility(View.GONE);
        travelSpinnerHost.setVisibility(View.GONE);

        hoodInfoPanel.setVisibility(View.VISIBLE);

        backgroundFader.setVisibility(View.VISIBLE);
        hoodBanner.setVisibility(View.VISIBLE);
        showAreaInfo();

        // traveling is cleared before the HUD is re-enabled, so the menu key and onStop see the
        // finished travel.
        traveling = false;
        enableAllViews(true);

        // The tutorial starts only after travel, once the HUD it points at is visible and enabled.
        RPGPlusApplication.controller().getTutorial().start(this);
        showNewsIcon();

        loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Returns true if the player is currently traveling
     */
    public boolean isTraveling() {
        return traveling;
    }

    /**
     * Only one purchase dialog receives the result, the starter pack first; super gets the result
     * only when neither dialog handled it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass the activity result to the purchaser of an open purchase dialog
        FragmentManager manager = getSupportFragmentManager();
        boolean handled = false;
        PromoStarterPackDialog starterPackDialog = (PromoStarterPackDialog) manager.findFragmentByTag(STARTER_PACK_FRAGMENT_TAG);
        AddFundsDialog addfundsFragment = (AddFundsDialog) manager.findFragmentByTag(ADD_FUNDS_FRAGMENT_TAG);
        if (starterPackDialog != null) {
            handled = starterPackDialog.getPurchaser().handleActivityResult(requestCode, resultCode, data);
        } else if (addfundsFragment != null) {
            handled = addfundsFragment.getPurchaser().handleActivityResult(requestCode, resultCode, data);
        }
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only dialogs registered through addOpenDialog count here; with none open the exit dialog is
     * shown instead of the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        // Without open dialogs the back key asks whether to exit the game
        if (openDialogs.isEmpty()) {
            new ExitDialog().show(getSupportFragmentManager());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Pauses the activity while fragments are on the back stack and unpauses it when the
     * back stack is empty.
     */
    @Override
    public void onBackStackChanged() {
        // With an empty back stack unPause is tried, which still returns early while tracked
        // dialogs are open; otherwise the HUD is paused once, guarded by the paused flag.
        if (mFragmentManager.getBackStackEntryCount() == 0) {
            unPause();
        } else if (!paused) {
            pause();
        }
    }

    /**
     * Handle all onclicks for all view objects in the layout
     */
    @Override
    public void onClick(View v) {
        // Matches the tapped view by identity; views it does not recognise go to hudUpdater.
        final Tutorial tut = RPGPlusApplication.controller().getTutorial();

        if (v == mMainMenuButton) {
            final RPGPlusMenuDialog dialog = RPGPlusMenuDialog.newInstance(this, R.layout.menu_dialog, MainMenuFragment.class);
            dialog.setOnDismissListener(new MapViewActivity$ResultIntentForwarder(this));
            dialog.show(getSupportFragmentManager());
        } else if (v == mRivalsButton) {
            final List<LocalPlayerItem> playersSquad = RPGPlusApplication.gameModel().mActivePlayer.getSelectedPlayerItems();
            // After the main tutorial an empty or null squad gets an error instead of the rival
            // browser; during the tutorial the browser opens regardless.
            if (tut.isMainTutorialFinished() && (playersSquad == null || playersSquad.isEmpty())) {
                new ErrorDialogFragment(getResources().getString(R.string.dialog_empty_squad)).show(getSupportFragmentManager());
            } else {
                // Opening the rivals browser ends tutorial step 19.
                tut.deactivate(19);
                new BrowseRivalsFragment().show(getSupportFragmentManager());
            }
        } else if (v == mGoalButton) {
            // Opening the goals ends tutorial step 5; on dismiss the goal arrow is hidden and the
            // returned intent is forwarded.
            tut.deactivate(5, this);
            GoalBrowserDialog dialog = new GoalBrowserDialog();
            dialog.setOnDismissListener(new OnDialogDismissListener() {
                @Override
                public void onDismiss(Intent returnIntent) {
                    findViewById(R.id.goal_community_button_arrow).setVisibility(View.GONE);
                    new MapViewActivity$ResultIntentForwarder(MapViewActivity.this).onDismiss(returnIntent);
                }
            });
            dialog.show(getSupportFragmentManager());
        } else if (v == areaMasteryButtonView) {
            AreaMasteryDialog.newInstance(AreaMasteryDialog.Mode.PROGRESS).show(getSupportFragmentManager());
        } else if (v == mafiaButton) {
            Bundle args = new Bundle();
            args.putInt(MafiaFragment.INTENT_EXTRA_STARTING_TAB, MafiaFragment.REQUESTS_TAB);
            DialogHelper.showMafiaDialog(this, args, getSupportFragmentManager());
            // Opening the requests tab hides the new-requests badge.
            newRequestsContainer.setVisibility(View.GONE);
        } else if (v == leaderboardButton) {
            ArrayList<LeaderboardReward> leaderboardRewards = RPGPlusApplication.gameModel().mLeaderboardRewards;
            // Which lockbox dialog opens depends only on whether any leaderboard rewards are
            // present.
            if (leaderboardRewards != null && leaderboardRewards.size() > 0) {
                new LeaderboardLockboxDialog().show(getSupportFragmentManager());
            } else {
                new NoLeaderboardLockboxDialog().show(getSupportFragmentManager());
            }
        } else if (v == mHoodAreaTravelButton) {
            final MapModel model = RPGPlusApplication.mapModel();
            // The map model is cleared before the task reads it.
            model.clear();
            // The button toggles: from the hood it leads to the last visited area as PVE, and from
            // a PVE area, which it records as the last visited one, back to the hood.
            new MapViewActivity$HoodAreaTravelTask(this, RPGPlusApplication.getDatabaseAgent(), model).execute();
        } else if (v == welcomeButton) {
            showWelcomeDialog();
        } else if (v == guildBossButton) {
            new GuildAreaBossInfoFragment().show(getSupportFragmentManager());
        } else {
            // hudUpdater got the same click throttle in onCreate, so its views arrive here and are
            // passed on.
            hudUpdater.onClick(this, v);
        }
    }

    /**
     * Init view layout and set on click listener
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: analytics, back-stack listener and handler first, then the layout before
        // the HUD updater and splash, and the game start last.
        super.onCreate(savedInstanceState);
        RPGPlusApplication.setAnalytics(new Analytics());
        // Reset for every new activity so hideSplashScreenAndShowStartupPopup may show the welcome
        // dialog again.
        sStartupPopupsShown = false;

        mFragmentManager.addOnBackStackChangedListener(this);

        mHandler = new Handler();

        Config config = RPGPlusApplication.getConfiguration();
        boolean placingServer = config.isServerPickerEnabled();
        gameStarter = new DragonRealmsGameStarter(this);

        // With the picker enabled the game starts from the picker's callback, which is why the
        // later code does not call gameStarter.start in that case.
        if (placingServer) {
            final List<String> serverNames = config.getServerNames();
            final List<String> serverUrls = config.getServerUrlStrings();
            new ServerPicker(serverNames, serverUrls, gameStarter).show(this);
        }

        mTime = System.currentTimeMillis();

        // Set the content view first, we want this initialized before the splash screen call
        setContentView(R.layout.map_view);
        // The HUD updater is built after setContentView so its views exist.
        hudUpdater = new UpdateAllHudValuesTimeTask(this, clickThrottle);
        showSplash();
        OfferUtil.init(this);
        // When the distribution flag checked here is on, a referrer string is stored once; the
        // "getJar" marker key keeps it from being written again.
        if (RPGPlusApplication.isForGetjar() && !RPGPlusApplication.getSharedPreferences().contains("getJar")) {
            // Preset referrerString to ensure we can know its from GetJar
            RPGPlusApplication.getSharedPreferences().edit().
                    putString("analyticsReferrer", "utm_source=1014&utm_medium=cpi&utm_campaign=mwandroid")
                    .putBoolean("getJar", true).commit();
        }
        // Records that the game ran through NotificationHelper before any start-up work.
        NotificationHelper.updateLastGameRun(this.getApplicationContext(), true);

        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Remembers whether other music was already playing, and the volume keys then control the
        // music stream.
        MediaService.sIsAndroidMusicPlaying = audioManager.isMusicActive();
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (splashFragment != null) {
            // showSplash has just assigned the fragment, so the bar starts at 10.
            splashFragment.setProgress(10);
        }
        // The count stored here is later read by scheduleRateMe; on the first launch it becomes 1.
        incrementGameStarts();
        // Configures the conversion tracking
        try {
            // A failure in conversion tracking is printed and start-up continues.
            configureMarketing(this);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mAchievementController = new GooglePlayGameServicesAchievementController();
        // Without game services, or with them turned off in the config, the game starts at once
        // unless the server picker will start it; otherwise the sign-in callbacks start it.
        if (!isGoogleGameServicesAvailable() || !RPGPlusApplication.getConfiguration().isGooglePlayEnabled()) {
            if (!placingServer) {
                gameStarter.start();
            }
        } else {
            // Game services popups are attached to the map canvas.
            getGamesClient().setViewForPopups(findViewById(R.id.canvas_view));
        }
        RPGPlusApplication.sounds().initialize();
    }

    @Override
    protected void onDestroy() {
        // The achievement observer is removed and the games client cleared, so the controller
        // holds no reference to the closed client.
        super.onDestroy();
        gameStarter = null;
        RPGPlusApplication.gameModel().getAchievementsModel().deleteObserver(mAchievementController);
        mAchievementController.setGamesClient(null);
        // The media service is stopped only when start-up completed.
        if (RPGPlusApplication.controller().mCommandQueue.mIsStartupComplete) {
            Intent svc = new Intent(this, MediaService.class);
            stopService(svc);
        }
        RPGPlusApplication.lifecycle().onExit();
        // The updater is destroyed and cleared last; later code that calls it without a null check
        // must not run after this.
        hudUpdater.onDestroy();
        hudUpdater = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Once start-up is complete and no travel is running, the menu key always returns true
        // here; other keys and earlier states go to super.
        boolean success = true;
        if (RPGPlusApplication.controller().mCommandQueue.mIsStartupComplete) {
            final long NOW = System.currentTimeMillis();
            if (keyCode == KeyEvent.KEYCODE_MENU && !traveling) {
                // Presses within 1000 ms are swallowed and extend the window. Example: a press at
                // 5000 sets 6000 and opens the menu; 5500 sets 6500 and is ignored; 7000 is later
                // than 6500 and opens it.
                if (NOW > lastBackPressTime) {
                    lastBackPressTime = NOW + 1000;
                } else if (lastBackPressTime - NOW > 1000) {
                    lastBackPressTime = 0;
                } else {
                    lastBackPressTime = NOW + 1000;
                    return success;
                }
                // The menu opens only after the main tutorial and with no fragment on the back
                // stack.
                if (RPGPlusApplication.controller().getTutorial().isMainTutorialFinished() && mFragmentManager.getBackStackEntryCount() == 0) {
                    RPGPlusMenuDialog.newInstance(this, R.layout.menu_dialog, MainMenuFragment.class)
                            .show(getSupportFragmentManager());
                }
                return success;
            }
        }
        success = super.onKeyUp(keyCode, event);
        return success;
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // Intents arriving before start-up completes are dropped, not queued.
        if (!RPGPlusApplication.controller().mCommandQueue.mIsStartupComplete) {
            return;
        }

        MapModel model = RPGPlusApplication.mapModel();
        // A missing type yields -1, which matches no case.
        int type = intent.getIntExtra(INTENT_EXTRA_TYPE, -1);
        switch (type) {
            case INTENT_TYPE_TRAVEL_TO_HOOD:
                model.mCenterCameraType = intent.getStringExtra(INTENT_EXTRA_GOAL_TARGET_TYPE);
                model.mCenterCameraId = intent.getIntExtra(INTENT_EXTRA_GOAL_TARGET_ID, -1);
                // Already in the hood, the camera centres on the goal target at once; otherwise
                // the target stays in the map model and the hood is loaded.
                if (RPGPlusApplication.mapModel().getTravelType() == TravelType.HOOD) {
                    mMapView.mRenderer.centerCamera(model.mCenterCameraType, model.mCenterCameraId, 0, 0);
                } else {
                    startTravelToArea(TravelType.HOOD, null, null);
                }
                break;
            case INTENT_TYPE_TRAVEL_AREA:
                String areaName = intent.getStringExtra(INTENT_EXTRA_AREA_NAME);
                model.mCenterCameraType = intent.getStringExtra(INTENT_EXTRA_GOAL_TARGET_TYPE);
                model.mCenterCameraId = intent.getIntExtra(INTENT_EXTRA_GOAL_TARGET_ID, -1);
                model.mCenterCameraAreaId = intent.getIntExtra(INTENT_EXTRA_GOAL_TARGET_AREA_ID, -1);

                // Only an already loaded PVE area of the same name, after the tutorial, skips
                // travel; areaName must be non-null since equals is called on it.
                if (RPGPlusApplication.mapModel().getTravelType() == TravelType.PVE && RPGPlusApplication.mapModel().getArea() != null && areaName.equals(RPGPlusApplication.mapModel().getArea().mName) &&
                        RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
                    mMapView.mRenderer.centerCamera(model.mCenterCameraType, model.mCenterCameraId, 0, 0);
                } else {
                    startTravelToArea(TravelType.PVE, areaName, null);
                }
                break;
            case INTENT_TYPE_TRAVEL_TO_NEIGHBOR:
                // The neighbor id is read as a string extra and passed on as travelTo's param.
                startTravelToArea(TravelType.NEIGHBOR, intent.getStringExtra(INTENT_EXTRA_PLAYER_ID), null);
                break;

            case INTENT_TYPE_TRAVEL_TO_HOOD_AND_SHOW_EXPANSION_DIALOG:
                startTravelToArea(TravelType.HOOD, null, new WorkDoneCallback() {
                    @Override
                    public void onWorkDone() {
                        ExpansionDialogManager.showExpansionDialog(MapViewActivity.this);
                    }
                });
                break;

            case INTENT_TYPE_EXIT:
                // The game is ended before finish, so a later start begins fresh.
                RPGPlusApplication.endGame();
                finish();
                break;

            case INTENT_TYPE_EXPAND_HOOD:
                // Missing tile indices give -1; the purchasable tile looked up for them is handed
                // to the expansion controller as is.
                int tileIndexX = intent.getIntExtra(INTENT_EXTRA_TILE_INDEX_X, -1);
                int tileIndexY = intent.getIntExtra(INTENT_EXTRA_TILE_INDEX_Y, -1);
                ExpansionTile tile = RPGPlusApplication.mapModel().mExpansionMap.getPurchasableTileAt(tileIndexX, tileIndexY);
                RPGPlusApplication.controller().transitionTo(new ExpansionController(this, mMapView.mRenderer), tile);
                break;
            case INTENT_TYPE_EXPANSION_IN_PROGRESS:
                ExpansionInProgressDialog dialog = new ExpansionInProgressDialog();
                dialog.show(getSupportFragmentManager());
                break;
            case INTENT_TYPE_TRAVEL_AND_EXPANSION_IN_PROGRESS:
                startTravelToArea(TravelType.HOOD, null, new WorkDoneCallback() {
                    @Override
                    public void onWorkDone() {
                        new ExpansionInProgressDialog().show(getSupportFragmentManager());
                    }
                });
                break;
            case INTENT_TYPE_BUY_MAP_OBJECT:
                // Outside the hometown the purchase runs in the callback after travel to the hood,
                // since the map item is placed there; the intent is final so the callback can read
                // it.
                if (!RPGPlusApplication.mapModel().isHometown()) {
                    startTravelToArea(TravelType.HOOD, null, new WorkDoneCallback() {
                        @Override
                        public void onWorkDone() {
                            buyMapItem(intent.getStringExtra(INTENT_EXTRA_ITEM_TYPE), intent.getIntExtra(INTENT_EXTRA_ITEM_ID, -1));
                        }
                    });
                } else {
                    buyMapItem(intent.getStringExtra(INTENT_EXTRA_ITEM_TYPE), intent.getIntExtra(INTENT_EXTRA_ITEM_ID, -1));
                }
                break;
            case INTENT_TYPE_PLACE_MAP_OBJECT:
                if (!RPGPlusApplication.mapModel().isHometown()) {
                    startTravelToArea(TravelType.HOOD, null, new WorkDoneCallback() {
                        @Override
                        public void onWorkDone() {
                            buyInventoryItem(intent.getStringExtra(INTENT_EXTRA_ITEM_TYPE), intent.getIntExtra(INTENT_EXTRA_ITEM_ID, -1),
                                    intent.getIntExtra(INTENT_EXTRA_INVENTORY_ID, -1));
                        }
                    });
                } else {
                    buyInventoryItem(intent.getStringExtra(INTENT_EXTRA_ITEM_TYPE), intent.getIntExtra(INTENT_EXTRA_ITEM_ID, -1),
                            intent.getIntExtra(INTENT_EXTRA_INVENTORY_ID, -1));
                }
                break;
            case INTENT_TYPE_BUY_GOAL_ITEM:
            case INTENT_TYPE_BUY_GOAL_MAP_OBJECT:
                int itemId = intent.getIntExtra(INTENT_EXTRA_ITEM_ID, -1);
                String itemType = intent.getStringExtra(INTENT_EXTRA_ITEM_TYPE);
                // Both goal types share this branch, and a missing quantity means 1.
                int quantity = intent.getIntExtra(INTENT_EXTRA_ITEM_QTY, 1);
                buyGoalItems(itemType, itemId, quantity);
                break;
            case INTENT_TYPE_ENHANCE_UNIT:
                // Opening the enhance screen ends tutorial steps 100 and 101; the evolve screen
                // below ends step 106.
                RPGPlusApplication.controller().getTutorial().deactivate(100, this);
                RPGPlusApplication.controller().getTutorial().deactivate(101, this);
                new EnhanceDialogFragment().show(getSupportFragmentManager());
                break;
            case INTENT_TYPE_EVOLVE_UNIT:
                RPGPlusApplication.controller().getTutorial().deactivate(106, this);
                new EvolveDialogFragment().show(getSupportFragmentManager());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Marks the screen as off and pauses background music before game work stops.
        super.onPause();
        MediaService.sIsScreenOn = false;
        MediaService.pauseBackgroundMusic();

        // Player syncs stop with the pause; onResume starts them again.
        RPGPlusApplication.controller().stopPlayerSyncs();
        pause();
        if (RPGPlusApplication.controller().mCommandQueue.mIsStartupComplete) {
            // The observer was added in onResume only after start-up, so it is removed under the
            // same check.
            RPGPlusApplication.gameModel().mActivePlayer.deleteObserver(hudUpdater);
        }
        if (isFinishing()) {
            RPGPlusApplication.lifecycle().onExit();
        }
        // The profiler display is switched off while paused; onResume switches it on again.
        if (RPGPlusApplication.getConfiguration().isProfilerEnabled() && mUpdateProfilerTask != null) {
            if (UpdateProfilerAsyncTask.mShow) {
                UpdateProfilerAsyncTask.mShow = false;
            }
        }
    }

    @Override
    protected void onRestart() {
        // Restores music and resumes the map view after the activity comes back from stopped.
        super.onRestart();
        RPGPlusApplication.lifecycle().onRestart();
        RPGPlusApplication.updateMusic(getApplicationContext());
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaService.sIsScreenOn = true;
        RPGPlusApplication.updateMusic(getApplicationContext());

        // The HUD unpauses only when no tracked dialog or back-stack entry would sit above it.
        if (getOpenDialogCount() == 0 &&
                getSupportFragmentManager().getBackStackEntryCount() == 0) {
            unPause();
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification of the app is cleared once the game is in front.
        notificationManager.cancelAll();

        // Before start-up this block is skipped; onTutorialReady runs the same steps once start-up
        // finishes.
        if (RPGPlusApplication.controller().mCommandQueue.mIsStartupComplete) {
            resumeServices();
            RPGPlusApplication.gameModel().mActivePlayer.addObserver(hudUpdater);
            // The HUD is filled right away instead of waiting for the next player change.
            hudUpdater.update(RPGPlusApplication.gameModel().mActivePlayer, null);
            // A sync interval of 0 means player syncs are not started.
            if (RPGPlusApplication.gameModel().mSharedGameProperties.mServerSyncTimeSeconds != 0) {
                RPGPlusApplication.controller().startPlayerSyncs();
            }
            // Request the start of animation
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The renderer resumes 100 ms later; the null check covers a map view that is
                    // not bound.
                    if (mMapView != null) {
                        mMapView.mRenderer.resume();
                    }
                }
            }, 100);
        }

        if (RPGPlusApplication.getConfiguration().isProfilerEnabled() &&
                (mUpdateProfilerTask != null || !UpdateProfilerAsyncTask.mShow)) {
            UpdateProfilerAsyncTask.mShow = true;
        }
    }

    /**
     * Called from onResume after start-up and from onTutorialReady; each call repeats the
     * notification registration and rate-me check, while the loader intents go out at most once.
     */
    final void resumeServices() {
        NotificationHelper.register(this);
        startBackgroundLoader();
        if (mMapView != null) {
            mMapView.onResume();
        }
        // rateMeScheduled limits the popup to one scheduling per activity instance.
        scheduleRateMe();
        new W3iRedeemCurrency().rewardPlayerFromW3i(this);
    }

    /**
     * Runs once the tutorial of a new login is set up. Start-up completes after onResume ran, so
     * this does what onResume does once start-up is complete.
     */
    final void onTutorialReady() {
        resumeServices();
        RPGPlusApplication.gameModel().mActivePlayer.addObserver(hudUpdater);
        hudUpdater.update(RPGPlusApplication.gameModel().mActivePlayer, null);
    }

    @Override
    public void onSignInFailed() {
        // Ignored while finishing or after start-up; only a game that has not started reacts to a
        // failed sign-in.
        if (isFinishing() || RPGPlusApplication.controller().mCommandQueue.mIsStartupComplete) {
            return;
        }

        SharedPreferences prefs = RPGPlusApplication.getSharedPreferences();
        boolean signInAlreadyShown = prefs.getBoolean("googlePlayGameServicesSignInAlreadyShown", false);
        Config config = RPGPlusApplication.getConfiguration();
        boolean isDebuggingEnabled = config.isDebugging();
        // The first failure on a non-debug build asks the user to sign in, and the stored flag
        // makes that happen once per install; later failures start without sign-in.
        if (!signInAlreadyShown && !isDebuggingEnabled) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("preventFinishingApp", true);
            editor.putBoolean("googlePlayGameServicesSignInAlreadyShown", true);
            editor.commit();

            // Sign in was unsuccessful, so we display sign in dialog.
            beginUserInitiatedSignIn();
        } else {
            SharedPreferences.Editor editor = RPGPlusApplication.getSharedPreferences().edit();
            editor.putBoolean("preventFinishingApp", false);
            editor.commit();
            // readyToStart lets onStop end the game if it is stopped before start-up completes.
            readyToStart = true;
            if (!config.isServerPickerEnabled()) {
                gameStarter.start();
            }
        }
    }

    @Override
    public void onSignInSucceeded() {
        // The verified flag is reset even when the activity is finishing.
        mAchievementController.setloggedInPlayerVerifiedCorrect(false);
        if (isFinishing()) {
            return;
        }
        // The games client and observer hookup must come before update, which pushes the current
        // achievements.
        mAchievementController.setGamesClient(getGamesClient());
        RPGPlusApplication.gameModel().getAchievementsModel().addObserver(mAchievementController);
        mAchievementController.update(null, null);
        SharedPreferences.Editor editor = RPGPlusApplication.getSharedPreferences().edit();
        editor.putBoolean("preventFinishingApp", false);
        editor.commit();

        readyToStart = true;
        // After start-up, sign-in only links the account; before it, sign-in starts the game
        // unless the server picker will.
        if (RPGPlusApplication.controller().mCommandQueue.mIsStartupComplete) {
            new GoogleAccountLinker(this).linkAccount(new MapViewActivity$AccountLinkingDoneCallback(this));
        } else if (!RPGPlusApplication.getConfiguration().isServerPickerEnabled()) {
            gameStarter.start();
        }
    }

    /**
     * Starts a new instance of this activity; onStop calls it once the current one finishes with
     * pendingRestart set.
     */
    private void restartActivity() {
        Intent intent = new Intent(this, MapViewActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session opens on every start; onStop closes it.
        RPGPlusApplication.getAnalytics().openSession();
        if (RPGPlusApplication.controller().mCommandQueue.mIsStartupComplete) {
            // Syncs resume here only after start-up.
            startSyncs();
        }
        RPGPlusApplication.lifecycle().onStart();
    }

    /**
     * If we have resumed an activity that has been paused the model may not be sync'd with the server
     */
    final void startSyncs() {
        // Scheduled notification alarms are removed while the game is in front, and the
        // accelerometer and player syncs are turned on.
        NotificationHelper.removeAlarms(this);
        RPGPlusApplication.device().accelerometer().activate();
        RPGPlusApplication.controller().startPlayerSyncs();
        RPGPlusApplication.controller().registerObserver(controllerObserver);
        RPGPlusApplication.controller().registerObserver(goalObserver);
        // Achievements are reset only when the reset flag and Google Play are both enabled in the
        // config.
        if (shouldResetAchievements()) {
            resetAchievements();
        }
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    private boolean shouldResetAchievements() {
        Config config = RPGPlusApplication.getConfiguration();
        boolean shouldResetAchievements = config.isAchievementsReset();
        boolean isGooglePlayEnabled = config.isGooglePlayEnabled();
        // Example: reset configured but Google Play disabled gives false.
        return shouldResetAchievements && isGooglePlayEnabled;
    }

    @Override
    protected void onStop() {
        // Closes the analytics session opened in onStart.
        super.onStop();
        RPGPlusApplication.getAnalytics().closeSession();

        if (mMapView != null && mMapView.mRenderer != null) {
            // The camera's shake is stopped through queueEvent, so this runs on the renderer's
            // thread and not on the UI thread.
            mMapView.mRenderer.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (mMapView.mRenderer.mShakeAnimator != null) {
                        mMapView.mRenderer.mShakeAnimator.stop();
                    }
                }
            });
        }
        // Drops every pending callback on mHandler, which also stops the frame-rate ticker and a
        // scheduled rate-me popup.
        mHandler.removeCallbacksAndMessages(null);
        // Stopped before start-up after sign-in was settled, the game ends rather than waiting in
        // the background.
        if (!RPGPlusApplication.controller().mCommandQueue.mIsStartupComplete) {
            if (readyToStart) {
                FlurryAgent.onEndSession(getApplicationContext());
                RPGPlusApplication.endGame();
                finish();
            }
        } else {
            // If we are still in a forced tutorial or traveling do not allow backgrounding
            final Tutorial tutorial = RPGPlusApplication.controller().getTutorial();
            // After start-up the game ends when stopped during the forced tutorial, when the
            // tutorial asks to quit, during travel or while textures load.
            if (!tutorial.isMainTutorialFinished() || tutorial.shouldQuitGameEETutorial() || traveling || RPGPlusTexture.isTextureLoading()) {
                RPGPlusApplication.endGame();
                finish();
            }
        }
        RPGPlusApplication.lifecycle().onStop();

        // pendingRestart is cleared before a new instance is started, so a later stop does not
        // start another one.
        if (isFinishing() && pendingRestart) {
            pendingRestart = false;
            restartActivity();
        }
    }

    /**
     * Makes the HUD buttons unclickable and pauses the map.
     */
    public void pause() {
        // Only clickability changes here, while enableAllViews changes the enabled state; the two
        // are set separately.
        paused = true;
        if (mMainMenuButton != null) {
            mMainMenuButton.setClickable(false);
        }
        if (mRivalsButton != null) {
            mRivalsButton.setClickable(false);
        }
        if (mGoalButton != null) {
            mGoalButton.setClickable(false);
        }
        if (welcomeButton != null) {
            welcomeButton.setClickable(false);
        }
        if (mafiaButton != null) {
            mafiaButton.setClickable(false);
        }
        if (leaderboardButton != null) {
            leaderboardButton.setClickable(false);
        }
        if (mHoodAreaTravelButton != null) {
            mHoodAreaTravelButton.setClickable(false);
        }
        // The HUD updater pauses its own views along with the buttons here.
        if (hudUpdater != null) {
            hudUpdater.pause();
        }
        if (areaMasteryButtonView != null) {
            areaMasteryButtonView.setClickable(false);
        }
        if (guildBossButton != null) {
            guildBossButton.setClickable(false);
        }
        if (mMapView != null) {
            mMapView.pause();
        }
    }

    /**
     * Same pattern as buyMapItem: the database task only carries item type, id and inventory id
     * back to the UI thread, where the placement task starts.
     */
    final void buyInventoryItem(final String itemType, final int itemId, final int inventoryId) {
        RPGPlusApplication.getDatabaseAgent().new DatabaseAgentAsyncTask(itemId, itemType, inventoryId) {
            @Override
            protected void work(DatabaseAdapter adapter, Object param) {
                final int itemId = (Integer) param;
                final String itemType = (String) param2;
                final int inventoryId = (Integer) param3;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MapViewActivity$PlaceInventoryItemTask(MapViewActivity.this, RPGPlusApplication.getDatabaseAgent(), itemId, itemType, inventoryId).execute();
                    }
                });
            }
        }.execute();
    }

    final void applyPreferences() {
        if (RPGPlusApplication.getConfiguration().isDebuggingFramerate()) {
            // Any pending ticker is removed before posting, so repeated calls leave one ticker
            // running.
            mHandler.removeCallbacks(frameRateTicker);
            mHandler.postDelayed(frameRateTicker, 1000);
        }
        // A profiler task is started when none exists or the display flag is off.
        if (RPGPlusApplication.getConfiguration().isProfilerEnabled() &&
                (mUpdateProfilerTask == null || !UpdateProfilerAsyncTask.mShow)) {
            mUpdateProfilerTask = new UpdateProfilerAsyncTask(this, true);
            mUpdateProfilerTask.executeCompat();
        }
        // The "newGoal" flag is only cleared here.
        if (RPGPlusApplication.getSharedPreferences().getBoolean("newGoal", false)) {
            RPGPlusApplication.getSharedPreferences().edit().remove("newGoal").commit();
        }

        // The "soundFX" preference stores whether effects are off: true disables them, false or
        // missing keeps them on.
        RPGPlusApplication.sounds().setEffectsEnabled(
                !RPGPlusApplication.getSharedPreferences().getBoolean("soundFX", false));

        // Likewise "bgMusic" set to true disables background music.
        MediaService.sIsBGMusicDisabled = RPGPlusApplication.getSharedPreferences().getBoolean("bgMusic", false);

        // Set the volume to default media channel
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Stops tracking the dialog and refreshes the topmost remaining one.
     * Returns null if the dialog was not tracked.
     */
    public RPGPlusDialogFragment removeOpenDialog(RPGPlusDialogFragment dialog) {
        // Returns null when the dialog was not tracked; the topmost remaining dialog is refreshed
        // in either case.
        if (!openDialogs.remove(dialog)) {
            dialog = null;
        }
        // Refresh the next one
        if (openDialogs.size() > 0) {
            // The refreshed dialog is whatever is now last, which is not necessarily the one that
            // opened the removed dialog.
            RPGPlusDialogFragment fragment = openDialogs.getLast();
            if (fragment != null) {
                fragment.refresh();
            }
        }

        return dialog;
    }

    /**
     * Removes the splash fragment and shows the hud for the game.
     */
    private void dismissSplash() {
        // Progress is set to 100 before the splash goes, and the field is cleared so
        // computeProgress stops updating it.
        if (splashFragment != null) {
            splashFragment.setProgress(100);
            // dismissAllowingStateLoss lets this run even after the activity state was saved.
            splashFragment.dismissAllowingStateLoss();
            splashFragment = null;
        }
        findViewById(R.id.main_overlay).setVisibility(View.VISIBLE);
        findViewById(R.id.background_fader).setVisibility(View.VISIBLE);
    }

    /*
     * Area mastery should be visible in pve areas, and hidden in the guild.
     */
    public void showAreaInfo() {
        // Builds the banner title; only a PVE area that is not a guild area shows mastery, and its
        // level is appended to the name.
        hoodPanel.setVisibility(View.GONE);
        MapModel model = RPGPlusApplication.mapModel();
        String areaName = model.getDisplayName();
        if (model.getTravelType() == TravelType.PVE) {
            Area area = model.getArea();
            // A PVE travel without an area leaves the mastery views as they were and shows the
            // plain name.
            if (area != null) {
                if ("guild".equals(area.mAreaType)) {
                    areaMasteryText.setVisibility(View.GONE);
                    areaMasteryIcon.setVisibility(View.GONE);
                } else {
                    areaMasteryIcon.setVisibility(View.VISIBLE);
                    areaMasteryText.setVisibility(View.VISIBLE);

                    // Example: 3 of 10 masteries done gives a tracker from the values 3 and 10,
                    // and the displayable level is added to the area name.
                    areaMasteryText.setText(getString(R.string.area_mastery_tracker,
                            model.mAreaMastery.getMasteryCompleteCount(), model.mAreaMastery.getMasteryTotalCount()));
                    areaName += getString(R.string.area_mastery_level, model.mAreaMastery.getDisplayableMasteryLevel());
                }
            }
        } else {
            // Hood and neighbor travel hide mastery.
            areaMasteryText.setVisibility(View.GONE);
            areaMasteryIcon.setVisibility(View.GONE);
        }

        areaNameText.setText(areaName);
        hoodBanner.setVisibility(View.VISIBLE);
    }

    /**
     * Only the travel popup container is toggled; the spinner and destination text are not
     * changed.
     */
    public void showDim(boolean shown) {
        travelPopup.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the goal arrow depending on if main tutorial is finished or not
     */
    public void showGoalArrow(int iconId) {
        // Nothing is shown during the main tutorial; the goal dialog's dismiss listener hides the
        // arrow again.
        if (RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
            ImageView arrow = (ImageView) findViewById(R.id.goal_community_button_arrow);
            if (arrow != null) {
                arrow.setImageResource(iconId);
                animateArrow(arrow);
            }
        }
    }

    public void showGoalCompletePopUp(Goal currentGoal) {
        // The tutorial goal and goals already shown get no popup.
        if (!currentGoal.isTutorialDemonKing() && !currentGoal.mIsCompleteShown) {
            new GoalCompleteDialogFragment(currentGoal).show(getSupportFragmentManager());
        }
    }

    public void showLockboxEvents(final LockboxEvent activeLockboxEvent) {
        // The task does no database work; it only switches to the UI thread to show the lockbox
        // badge and its count.
        RPGPlusApplication.getDatabaseAgent().new DatabaseAgentAsyncTask(activeLockboxEvent) {
            @Override
            protected void work(DatabaseAdapter adapter, Object param) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        topRightButton.setVisibility(View.VISIBLE);
                        updateLockboxCount();
                    }
                });
            }
        }.execute();
    }

    /**
     * Shows the news badge once the main tutorial is finished.
     */
    private void showNewsBadge(int size) {
        // The badge is shown only after the main tutorial; the size argument does not change what
        // is shown.
        if (RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
            View v = findViewById(R.id.welcome_badge);
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only displays if main tutorial is finished. Shows the number of new requests.
     */
    public void showNewRequests(int requestsCount) {
        // The badge and count are set only when the arrow view exists and the main tutorial is
        // finished.
        if (RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
            ImageView arrow = (ImageView) findViewById(R.id.new_requests_arrow);
            if (arrow != null) {
                View requestBadge = findViewById(R.id.new_requests_container);
                TextView requestCountText = (TextView) requestBadge.findViewById(R.id.new_requests_count);
                requestBadge.setVisibility(View.VISIBLE);
                requestCountText.setText(Integer.toString(requestsCount));
                animateArrow(arrow);
            }
        }
    }

    /**
     * Shows the news badge
     */
    public void showNewsIcon() {
        // A null feed is passed as 0.
        List<Feed> newsFeeds = RPGPlusApplication.gameModel().mNewsFeed;
        showNewsBadge(newsFeeds != null ? newsFeeds.size() : 0);
    }

    /**
     * Splash screen for this activity
     */
    private void showSplash() {
        // The splash replaces the activity's root content and cannot be cancelled; dismissSplash
        // removes it.
        FragmentManager fm = getSupportFragmentManager();
        splashFragment = new SplashDialogFragment();
        splashFragment.setCancelable(false);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(android.R.id.content, splashFragment).commit();
    }

    /**
     * Displays popup for travel to an area after travel is initiated
     */
    private void showTravelPopup(String text) {
        // The spinner and destination text are shown together; hideTravelToPopup hides both.
        travelPopup.setVisibility(View.VISIBLE);
        travelSpinnerHost.setVisibility(View.VISIBLE);
        travelDestinationText.setText(text);
    }

    private void showTravelPopupById(int textId) {
        // Resolves the string resource and passes it on.
        showTravelPopup(getString(textId));
    }

    /**
     * Show welcome dialog and the news badge
     */
    private void showWelcomeDialog() {
        // Shows the welcome dialog and the news badge, which appears only after the main tutorial.
        new WelcomeDialog().show(getSupportFragmentManager());
        showNewsBadge(0);
    }

    /**
     * Starts the background loader service for static data once the main tutorial is finished.
     */
    public void startBackgroundLoader() {
        // Nothing is sent when the background loader is disabled in the config.
        if (RPGPlusApplication.getConfiguration().isBackgroundLoaderDisabled()) {
            return;
        }
        // The first intent carries type value 2 and goes out once the main tutorial is finished.
        if (!mIsBGLoaderIntentPlistSent && RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
            mIsBGLoaderIntentPlistSent = true;
            Intent intent = new Intent(this, BackgroundLoaderService.class);
            intent.putExtra(BackgroundLoaderService.EXTRA_TYPE, 2);
            startService(intent);
        }

        // The second intent, type value 0 with the player's level, is sent only when the login
        // result names static data to load.
        final String staticDataToLoad = mLoginResult.mStaticDataToLoad;
        if (!mIsBGLoaderIntentLevelSent && RPGPlusApplication.controller().getTutorial().isMainTutorialFinished() && staticDataToLoad != null) {
            mIsBGLoaderIntentLevelSent = true;
            Intent intent = new Intent(this, BackgroundLoaderService.class);
            intent.putExtra(BackgroundLoaderService.EXTRA_TYPE, 0);
            intent.putExtra(BackgroundLoaderService.EXTRA_NEW_LEVEL, RPGPlusApplication.gameModel().mActivePlayer.getLevel());
            startService(intent);
        }
    }

    /**
     * Sets up conversion tracking.
     *
     * @param activity The activity from which this method is launched
     */
    private void configureMarketing(Activity activity) throws UnsupportedEncodingException, JSONException {
        // The environment flag is 0 when the configured server address equals the fixed one below,
        // and 1 for any other.
        Config config = RPGPlusApplication.getConfiguration();
        final String uuid = config.getUuid();

        SharedPreferences sharedPreferences = RPGPlusApplication.getSharedPreferences();
        boolean gamePreviouslyRun =
                sharedPreferences.getBoolean("gamePreviouslyRun", false);

        boolean runningProduction = "http://game-server.example/api/".equals(config.getServerUrlString());
        int envir = runningProduction ? 0 : 1;

        // First run is read before the flag is written, so the marketing libraries see true only
        // on the first launch.
        MarketingController.setIsAppFirstRun(!gamePreviouslyRun);

        // The flag is stored only once.
        if (!gamePreviouslyRun) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("gamePreviouslyRun", true);
            editor.commit();
        }

        MarketingController.setDeviceId(uuid);

        // A failure here is printed; the second tracking setup still runs and its exceptions are
        // ignored.
        try {
            MarketingController.conversionTrackAllNetworks(activity.getApplicationContext(), "YOUR_ADX_APP_ID", "YOUR_ADX_KEY");
        } catch (GreeMarketingApiException e) {
            e.printStackTrace();
        }

        try {
            AdXConnect.getAdXConnectInstance(getApplicationContext(), gamePreviouslyRun, envir);
        } catch (Exception ignored) {
        }
    }

    /**
     * Start the transitions to another area, showing the travel popup.
     *
     * @param type     The type of travel to perform
     * @param param    The primary params to this type of travel
     * @param callback The work done callback
     */
    public void startTravelToArea(TravelType type, Object param, WorkDoneCallback callback) {
        // The public form always shows the travel popup.
        startTravelToArea(type, param, callback, true);
    }

    /**
     * Starts the travel to another area from a database task.
     */
    protected void startTravelToArea(final TravelType type, final Object param, final WorkDoneCallback callback, final boolean showPopupUI) {
        // Travelling to the hometown as a PVE area is handled as a travel to the hood
        final TravelType tType = (type == TravelType.PVE && param.equals("Hometown")) ?
                TravelType.HOOD : type;

        // For PVE, param must be a non-null area name because equals is called on it. The target
        // is looked up in a database task, which then travels on the UI thread.
        new MapViewActivity$TravelTargetLoadTask(this, RPGPlusApplication.getDatabaseAgent(), param, tType, callback, showPopupUI).execute();
    }

    /**
     * unpause all buttons again
     */
    public void unPause() {
        // While any tracked dialog or back-stack entry is open the HUD stays paused and the paused
        // flag stays true.
        if (getOpenDialogCount() > 0 || mFragmentManager.getBackStackEntryCount() > 0) {
            return;
        }
        // Clickability is restored for the same views pause changed, and the HUD updater and map
        // are unpaused.
        paused = false;
        if (mMainMenuButton != null) {
            mMainMenuButton.setClickable(true);
        }
        if (mRivalsButton != null) {
            mRivalsButton.setClickable(true);
        }
        if (mGoalButton != null) {
            mGoalButton.setClickable(true);
        }
        if (welcomeButton != null) {
            welcomeButton.setClickable(true);
        }
        if (mafiaButton != null) {
            mafiaButton.setClickable(true);
        }
        if (leaderboardButton != null) {
            leaderboardButton.setClickable(true);
        }
        if (mHoodAreaTravelButton != null) {
            mHoodAreaTravelButton.setClickable(true);
        }
        if (hudUpdater != null) {
            hudUpdater.unPause();
        }
        if (mMapView != null) {
            areaMasteryButtonView.setClickable(true);
        }
        if (guildBossButton != null) {
            guildBossButton.setClickable(true);
        }
        if (mMapView != null) {
            mMapView.unPause();
        }
    }

    /**
     * Updates hood button text and changes the button icon.
     */
    private void updateHoodButton() {
        // In the hood the button leads to the areas and shows their count; elsewhere it leads back
        // to the hood.
        if (RPGPlusApplication.mapModel().getTravelType() == TravelType.HOOD) { // Travel to PVE
            setHoodButtonIcon(R.drawable.areas_up_arrows);
            RPGPlusApplication.getDatabaseAgent().new DatabaseAgentAsyncTask() {
                @Override
                protected void work(DatabaseAdapter adapter, Object param) {
                    Building townCenter = RPGPlusApplication.gameModel().getTownCenterOnFrontEnd();
                    // Without a town centre the count uses level 1; the count is looked up in a
                    // database task and written on the UI thread.
                    int townCenterLevel = townCenter != null ? townCenter.mLevel : 1;
                    final int numberOfAreas = RPGPlusApplication.database().getAreaCount(adapter, townCenterLevel);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mHoodAreaTextView.setText(getString(R.string.areas_hub_button_text, numberOfAreas));
                        }
                    });
                }
            }.execute();
        } else { // Travel to HOOD
            setHoodButtonIcon(R.drawable.areas_down_arrow);
            mHoodAreaTextView.setText(R.string.map_button_hood);
        }

        // The refund note is shown only in a guild area.
        LinearLayout refundText = (LinearLayout) this.findViewById(R.id.guild_area_refund_text);
        if (RPGPlusApplication.mapModel().isGuildArea()) {
            refundText.setVisibility(View.VISIBLE);
        } else {
            refundText.setVisibility(View.GONE);
        }
    }

    private void setHoodButtonIcon(int resource) {
        mHoodAreaTravelButton.setImageResource(resource);
        // A disabled button gets the disabled state applied again through ViewUtil after its image
        // changes.
        if (!mHoodAreaTravelButton.isEnabled()) {
            ViewUtil.enableView(mHoodAreaTravelButton, false);
        }
    }

    public void updateLockboxCount() {
        LockboxEvent activeLockboxEvent = RPGPlusApplication.gameModel().mActiveLockboxEvent;
        if (activeLockboxEvent != null) {
            int lockboxCount = activeLockboxEvent.getLockboxCount();
            View countDownBox = findViewById(R.id.top_right_button_area);
            TextView countText = (TextView) countDownBox.findViewById(R.id.countdownText);
            countText.setText(Integer.toString(lockboxCount));
            // The arrow bobs when exactly one lockbox is left, and mArrowAnimated keeps that to
            // once per event.
            if (lockboxCount == 1 && !activeLockboxEvent.mArrowAnimated) {
                ImageView arrow = (ImageView) findViewById(R.id.countdown_button_arrow);
                if (arrow != null) {
                    animateArrow(arrow);
                    RPGPlusApplication.gameModel().mActiveLockboxEvent.mArrowAnimated = true;
                }
            }
        }
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        // Returns false, so no event is taken as handled by this activity.
        return false;
    }

    /**
     * Schedules the rate me popup. The first start sets the trigger time to 5 days later;
     * the popup is shown once that time passed, from the 12th game start on and after the main tutorial.
     */
    private void scheduleRateMe() {
        // Runs at most one scheduling per activity instance and reads the start count from
        // incrementGameStarts.
        if (!rateMeScheduled) {
            int gameStarts = RPGPlusApplication.getSharedPreferences().getInt("gameStarts", 0);
            long triggerStart = RPGPlusApplication.getSharedPreferences().getLong("rateUsTime", 0);
            long now = new Date().getTime();
            // The first game start, or a missing trigger time, sets the trigger 432,000,000 ms
            // ahead, which is 5 × 24 × 3,600 × 1,000 ms.
            if (gameStarts == 1 || triggerStart == 0) {
                RPGPlusApplication.getSharedPreferences().edit().putLong("rateUsTime", now + 432000000L).commit();
            } else if (triggerStart < 0 || !RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
                ;
            } else if (gameStarts < 12) { // fewer than 12 game starts
                ;
            } else if (now > triggerStart) { // We passed the trigger time
                // Example: trigger set on day 0; on day 6 with at least 12 starts and the tutorial
                // done, the popup is posted 10 s later.
                rateMeScheduled = true;
                // Show it after 10 seconds
                mHandler.postDelayed(new RateMePopup(this), 10000);
            }
        }
    }

    /**
     * Read, increment and write back; the value after incrementing is returned.
     */
    private int incrementGameStarts() {
        int gameStarts = RPGPlusApplication.getSharedPreferences().getInt("gameStarts", 0);
        gameStarts++;
        RPGPlusApplication.getSharedPreferences().edit().putInt("gameStarts", gameStarts).commit();

        return gameStarts;
    }

    /**
     * Closes all tracked open dialogs.
     */
    public void dismissAllOpenDialogs() {
        for (; openDialogs.size() > 0; ) {
            // Each dialog is taken off the front before dismiss is called, so the list shrinks
            // every pass and the loop ends whatever dismiss does.
            RPGPlusDialogFragment dialog = openDialogs.remove(0);
            dialog.dismiss();
        }
    }

    /**
     * returns the number of open dialogs
     */
    public int getOpenDialogCount() {
        // The number of tracked dialogs, used with the back-stack count to decide unpausing.
        return openDialogs.size();
    }

    /**
     * Updates the splash screen progress: 50%, plus 15% once the startup is complete.
     */
    public void computeProgress() {
        if (splashFragment != null) {
            int total = 0;
            // Progress is 50 before start-up completes and 65 after it; dismissSplash later sets
            // 100.
            total += RPGPlusApplication.controller().mCommandQueue.mIsStartupComplete ? 15 : 0;
            total += 50;
            splashFragment.setProgress(total);
        }
    }

}
