/*
 * Tracks the player's buildings through construction, upgrade, money production and harvest, and
 * drives their map icons, states and floating text. init() sorts each building in the map model
 * into one tracking slot: the single upgrading or constructing reference, or the producing or
 * harvestable set. start() then polls run() once a second, and run() acts only once the clock
 * reaches nextEventTime, which calculateNextBuildingEvent() sets to the earliest pending
 * completion. Handlers such as onConstructionCompleted, onUpgradeCompleted and onMoneyCollected
 * drop a building from tracking before re-entering it, mostly through
 * onPlayerBuildingProductionStarted, all under one lock. Nested runnables attach or detach map
 * objects on the renderer's queue, and the sell helper sends a synchronous command whose callback
 * removes the sold object from the models.
 */
package jp.talveren.rpgplus.controllers.area;

import android.graphics.Color;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.MapModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.dialogs.hood.BuildingRobbedDialog;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.displays.MapPlayerProp;
import jp.talveren.rpgplus.displays.PlayerMapObject;
import jp.talveren.rpgplus.models.LocalPlayerBuilding.State;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.models.communication.ProcessCollection;
import jp.talveren.rpgplus.models.communication.ProcessRepair;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.services.media.Sound;

/**
 * Runnable so the scheduler can poll it; stop() cancels the same instance.
 */
public class PlayerAreaManager implements Runnable {
    /**
     * Set by start(); the resource-based animations and the adder runnables read it, so start()
     * must have run before they do.
     */
    MapViewActivity mapActivity;

    public boolean mUpgradeRequestInProgress;
    /**
     * Absolute time in seconds on the application clock; run() compares the current second against
     * it.
     */
    private long nextEventTime;
    /**
     * Taken by the event handlers, clear() and run(); the handlers call each other while holding
     * it, which works because Java monitors are reentrant.
     */
    private final Object lock = new Object();

    // the building that's currently upgrading
    private volatile MapPlayerBuilding upgradingBuilding;

    // the building that's currently being constructed
    private volatile MapPlayerBuilding constructingBuilding;

    // the building the player is currently trying to purchase
    private volatile MapPlayerBuilding pendingPurchase;

    // event trackers. events will be acted on and removed when due
    private final Set<MapPlayerBuilding> producingBuildings = new HashSet<MapPlayerBuilding>();
    /**
     * A building is meant to sit in one of these sets at most; removeFromTracking drops it from
     * both before any new state is entered.
     */
    private final Set<MapPlayerBuilding> harvestableBuildings = new HashSet<MapPlayerBuilding>();

    // the robbed dialog is shown at most once per start()
    private boolean robbedDialogShown;

    /**
     * Static so the sell callback can reuse it for any map object, not just buildings; an amount
     * of 250 floats "+250 " followed by a localized string resource, in green.
     */
    protected static void animateMoneyCollected(final MapObject pb, final MapViewActivity activity, final int amount) {
        List<String> strings = new ArrayList<String>();
        strings.add("+" + amount + " " + activity.getString(2131231144));

        List<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.GREEN);
        pb.animateText(strings, colors);
    }

    /**
     * Shows the collect icon for a money producing building that is ready to harvest
     */
    private void markReadyToCollect(MapPlayerBuilding pb) {
        pb.removeIconImages();
        Goal.updateGoalArrows();
        // Only a money producer that reports harvestable changes state; any other building just
        // loses its icons and joins neither set.
        if (pb.mPlayerBuilding.isMoneyProducing() && pb.mPlayerBuilding.isHarvestable()) {
            pb.mPlayerBuilding.mState = State.Completed;
            pb.showCollectIcon();
            harvestableBuildings.add(pb);
        }
    }

    /**
     * Marks the building as under construction and shows its construction icon.
     */
    private void startConstruction(MapPlayerBuilding pb) {
        pb.removeIconImages();
        Goal.updateGoalArrows();
        // Replaces any earlier constructing building, since only one construction is tracked at a
        // time.
        constructingBuilding = pb;
        pb.mPlayerBuilding.mState = State.Constructing;
        pb.showConstructionIcon();
        pb.updateImage();
    }

    /**
     * Clears icons and, for money producers only, lets adjustTimeAndState run first and then
     * forces Producing, so Producing is the state that remains; the building joins
     * producingBuildings, which calculateNextBuildingEvent and processDueEvents scan.
     */
    private void startProducing(MapPlayerBuilding pb) {
        pb.removeIconImages();
        Goal.updateGoalArrows();
        if (pb.mPlayerBuilding.isMoneyProducing()) {
            pb.mPlayerBuilding.adjustTimeAndState();
            pb.mPlayerBuilding.mState = State.Producing;
            producingBuildings.add(pb);
        }
    }

    /**
     * Shows the repair icon without touching state or tracking; init() reaches it only for
     * buildings that matched no earlier case.
     */
    private void showRepairNeeded(MapPlayerBuilding pb) {
        pb.removeIconImages();
        Goal.updateGoalArrows();
        if (pb.mPlayerBuilding.isRepairable()) {
            pb.showRepairIcon();
        }
    }

    /**
     * Records pb as the single upgrading building, replacing any previous one; processDueEvents
     * later polls it until isUpgrading() turns false.
     */
    private void startUpgrade(MapPlayerBuilding pb) {
        pb.removeIconImages();
        Goal.updateGoalArrows();
        upgradingBuilding = pb;
        pb.mPlayerBuilding.mState = State.Upgrading;
        pb.showUpgradeIcon();
    }

    /**
     * Two yellow lines from string resources; the second resource is shared with
     * animateUpgradeFinished.
     */
    private void animateConstructionFinished(final MapPlayerBuilding pb) {
        List<String> strings = new ArrayList<String>();
        strings.add(mapActivity.getString(2131231377));
        strings.add(mapActivity.getString(2131231378));

        List<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.YELLOW);
        colors.add(Color.YELLOW);
        pb.animateText(strings, colors);
    }

    /**
     * Package-private so PurchasedBuildingAdder can call it after attaching the building to the
     * map layer.
     */
    final void animateBuildingCost(MapPlayerBuilding pb) {
        Building building = pb.mPlayerBuilding.mBuilding;
        animateCostText(pb, pb.getTopCenterPixels(), building.mName, building.mHardCurrencyCost, pb.mPlayerBuilding.getMoneyCost());
    }

    /**
     * Animates text that shows the cost (hard or money) of the given object.
     */
    private void animateCostText(PlayerMapObject costOwner, PointF topCenterPixels, String objectName, long hardCurrencyCost, long moneyCost) {
        // Hard currency wins when positive: 5 hard and 300 money shows "-5 Gold", while 0 hard and
        // 300 money shows "-300".
        String costText = hardCurrencyCost > 0 ? ("-" + hardCurrencyCost + " Gold") : ("-" + moneyCost);

        List<String> strings = new ArrayList<String>();
        strings.add(costText);
        strings.add(objectName);

        List<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.RED);
        colors.add(Color.GREEN);
        costOwner.animateText(strings, colors);
    }

    /**
     * Same two-line yellow animation as a finished construction with a different first line; a
     * null building is ignored.
     */
    private void animateUpgradeFinished(final MapPlayerBuilding pb) {
        if (pb != null) {
            List<String> strings = new ArrayList<String>();
            strings.add(mapActivity.getString(2131231379));
            strings.add(mapActivity.getString(2131231378));

            List<Integer> colors = new ArrayList<Integer>();
            colors.add(Color.YELLOW);
            colors.add(Color.YELLOW);
            pb.animateText(strings, colors);
        }
    }

    /**
     * Takes the smallest of now + 120 s and now + timeUntilCompletion() over the upgrading,
     * constructing and producing buildings. At t = 1000, with an upgrade due in 30 s and a
     * producer due in 200 s, nextEventTime becomes 1030. Harvestable buildings are not counted. A
     * negative remaining time puts the event in the past, so the next run() acts.
     */
    public void calculateNextBuildingEvent() {
        long t = RPGPlusApplication.time().inSeconds();
        long nextTime = t + 120; // 2 minutes, just in case there's nothing queued up

        if (upgradingBuilding != null) {
            nextTime = Math.min(nextTime, t + upgradingBuilding.mPlayerBuilding.timeUntilCompletion());
        }

        if (constructingBuilding != null) {
            nextTime = Math.min(nextTime, t + constructingBuilding.mPlayerBuilding.timeUntilCompletion());
        }

        for (MapPlayerBuilding pb : producingBuildings) {
            nextTime = Math.min(nextTime, t + pb.mPlayerBuilding.timeUntilCompletion());
        }

        nextEventTime = nextTime;
    }

    /**
     * Drops all tracking under the lock; map objects, their icons and nextEventTime stay as they
     * are.
     */
    public void clear() {
        synchronized (lock) {
            upgradingBuilding = null;
            constructingBuilding = null;
            pendingPurchase = null;
            producingBuildings.clear();
            harvestableBuildings.clear();
        }
    }

    public MapPlayerBuilding getConstructingBuilding() {
        return constructingBuilding;
    }

    public MapPlayerBuilding getCurrentlyUpgrading() {
        return upgradingBuilding;
    }

    /**
     * Rebuilds tracking from every MapPlayerBuilding in the map model. The if/else order sets
     * priority, so a money producer that is upgrading is tracked only as upgrading.
     */
    public void init() {
        upgradingBuilding = null;
        constructingBuilding = null;
        pendingPurchase = null;
        producingBuildings.clear();
        harvestableBuildings.clear();

        for (MapObject object : RPGPlusApplication.mapModel().mAllObjects) {
            if (object instanceof MapPlayerBuilding) {
                MapPlayerBuilding pb = (MapPlayerBuilding) object;
                if (pb.mPlayerBuilding.isUpgrading()) {
                    startUpgrade(pb);
                } else if (pb.mPlayerBuilding.isConstructing()) {
                    startConstruction(pb);
                } else if (pb.mPlayerBuilding.justFinishedUpgrading()) {
                    // Must be set before the call, because the completion handler only finalizes a
                    // building that equals the tracked one.
                    upgradingBuilding = pb;
                    onUpgradeCompleted(pb);
                } else if (pb.mPlayerBuilding.justFinishedConstructing()) {
                    constructingBuilding = pb;
                    onConstructionCompleted(pb);
                } else if (pb.mPlayerBuilding.isMoneyProducing()) {
                    if (pb.mPlayerBuilding.isHarvestable()) {
                        markReadyToCollect(pb);
                    } else {
                        startProducing(pb);
                    }
                } else if (pb.mPlayerBuilding.isRepairable()) {
                    showRepairNeeded(pb);
                }
            }
        }

        // Settles anything that became due while tracking was rebuilt, such as a producer that has
        // since turned harvestable.
        processDueEvents();
    }

    /**
     * Called by SellCommandCallback once the building has left the models; recalculating means
     * nextEventTime no longer counts the sold building's completion.
     */
    public void onBuildingSold(MapPlayerBuilding pb) {
        synchronized (lock) {
            removeFromTracking(pb);
            calculateNextBuildingEvent();
        }
    }

    /**
     * Finalizes only the tracked constructing building, which turns Completed, restarts production
     * and animates. Any building passed in still has its icons cleared and a tutorial step
     * deactivated.
     */
    public void onConstructionCompleted(final MapPlayerBuilding pb) {
        synchronized (lock) {
            if (constructingBuilding == pb) {
                removeFromTracking(pb);
                playUpgradeSound();
                pb.mPlayerBuilding.mState = State.Completed;
                // Math.min(x, 0) caps the offset at zero: 45 s remaining gives 0, and −30 s gives
                // −30, so production starts now or is back-dated by that many seconds.
                onPlayerBuildingProductionStarted(pb, Math.min(pb.mPlayerBuilding.timeUntilCompletion(), 0L));
                animateConstructionFinished(pb);
                pb.hideConstructionIcon();
                pb.updateImage();
            }
            // Runs even for an untracked building, so a stale call still clears its icons.
            pb.removeIconImages();
            Goal.updateGoalArrows();
            RPGPlusApplication.controller().getTutorial().deactivate(29, mapActivity);
        }
    }

    /**
     * Called when construction of the building being purchased starts; adds it to the map
     * layer and shows its cost.
     *
     * @param pb The player's building that was just placed
     */
    public void onConstructionStarted(final MapPlayerBuilding pb) {
        synchronized (lock) {
            // Matches with physicallyIdenticalTo rather than ==, so the building passed here may
            // be another object than the one stored by onPurchaseInitiated; with no pending
            // purchase or no match, nothing changes.
            if (pendingPurchase != null && pendingPurchase.physicallyIdenticalTo(pb)) {
                pendingPurchase = null;
                // The map-layer add is queued for the renderer, while the state changes below run
                // at once, so they can happen before the building is drawn.
                mapActivity.mMapView.mRenderer.queueEvent(new PurchasedBuildingAdder(this, pb));
                // Clears any earlier tracking of pb before it becomes the constructing building.
                removeFromTracking(pb);
                startConstruction(pb);
                calculateNextBuildingEvent();
            }
        }
    }

    /**
     * Called when a building is placed on the map.
     *
     * @param pb The player's building that was just placed
     */
    public void onPlacement(final MapPlayerBuilding pb) {
        synchronized (lock) {
            // Queues the map-layer add, then treats the building as complete and restarts
            // production, the same tail as a finished construction but with no sound or animation.
            mapActivity.mMapView.mRenderer.queueEvent(new PlacedBuildingAdder(this, pb));
            removeFromTracking(pb);
            pb.mPlayerBuilding.mState = State.Completed;
            onPlayerBuildingProductionStarted(pb, Math.min(pb.mPlayerBuilding.timeUntilCompletion(), 0L));
            pb.removeIconImages();
            Goal.updateGoalArrows();
        }
    }

    /**
     * Collects only a building in harvestableBuildings, so a second tap before it is harvestable
     * again does nothing beyond clearing icons.
     */
    public void onMoneyCollected(final MapPlayerBuilding pb, final MapViewActivity activity) {
        synchronized (lock) {
            if (harvestableBuildings.contains(pb)) {
                removeFromTracking(pb);
                // Created for its side effects; the reference is not kept.
                new ProcessCollection(pb.mPlayerBuilding, activity);
                onPlayerBuildingProductionStarted(pb, 0); // seconds to collection will be zero for this
                RPGPlusApplication.sounds().play(Sound.BUILDING_COLLECT);
                // The floating amount uses harvestQuantity(), while the robbed check below
                // compares actualHarvestQuantity() with fullHarvestQuantity().
                animateMoneyCollected(pb, activity, pb.mPlayerBuilding.harvestQuantity());
                pb.updateImage();

                int actual = pb.mPlayerBuilding.actualHarvestQuantity();
                int full = pb.mPlayerBuilding.fullHarvestQuantity();

                // Collecting 80 of a full 100 shows the dialog with (80, 100) the first time;
                // later shortfalls stay silent until start() resets the flag.
                if (actual < full && !robbedDialogShown) {
                    robbedDialogShown = true;
                    BuildingRobbedDialog dialog = new BuildingRobbedDialog();
                    dialog.setData(actual, full);
                    dialog.show(activity.getSupportFragmentManager());
                }

                pb.fillHealthBarAndHide(true);
            }

            pb.removeIconImages();
            Goal.updateGoalArrows();
        }
    }

    /**
     * Central re-entry point that untracks pb and, for money producers, dates the production start
     * to now plus secondsFromNow before tracking it as producing. secondsFromNow is 0 after a
     * collection and zero or negative after construction, placement or upgrade. Non-producers end
     * up untracked.
     */
    public void onPlayerBuildingProductionStarted(MapPlayerBuilding pb, long secondsFromNow) {
        synchronized (lock) {
            removeFromTracking(pb);
            pb.unselect();

            if (pb.mPlayerBuilding.isMoneyProducing()) {
                // With the clock at 1,000,000 ms and secondsFromNow = −30 this gives 970,000 ms,
                // as if production had started 30 s ago.
                pb.mPlayerBuilding.mPlayerBuilding.mTimeLastProductionStarted = new Date(
                        RPGPlusApplication.time().inMillis() + secondsFromNow * 1000
                );
                startProducing(pb);
            }

            calculateNextBuildingEvent();
            pb.fillHealthBarAndHide(true);
            pb.checkForGoalArrowDisplay(2130837506);
        }
    }

    /**
     * Moves pb from whatever slot held it into the single upgrading slot, pulling nextEventTime
     * forward if the upgrade ends sooner.
     */
    public void onPlayerBuildingUpgradeStarted(MapPlayerBuilding pb) {
        synchronized (lock) {
            removeFromTracking(pb);
            startUpgrade(pb);
            calculateNextBuildingEvent();
        }
    }

    /**
     * Props are not tracked; only the cost text is animated, with the prop's soft currency as the
     * money cost.
     */
    public void onPropInstalled(MapPlayerProp mpp) {
        Prop prop = mpp.mProp;
        animateCostText(mpp, mpp.getTopCenterPixels(), prop.mName, prop.mHardCurrencyCost, prop.mSoftCurrencyCost);
    }

    /**
     * A later call replaces an earlier one; onConstructionStarted consumes it when a match
     * arrives.
     */
    public void onPurchaseInitiated(MapPlayerBuilding pb) {
        pendingPurchase = pb;
    }

    /**
     * Repair resets the health bar and icons and leaves tracking and nextEventTime alone.
     */
    public void onRepaired(MapPlayerBuilding pb, MapViewActivity activity) {
        synchronized (lock) {
            new ProcessRepair(pb);
            pb.removeIconImages();
            pb.fillHealthBarAndHide(true);
            Goal.updateGoalArrows();
        }
    }

    /**
     * Finalizes only the tracked upgrading building and restarts its production at or before now;
     * the level badge is refreshed for any building that has one.
     */
    public void onUpgradeCompleted(MapPlayerBuilding pb) {
        synchronized (lock) {
            if (upgradingBuilding == pb) {
                removeFromTracking(pb);
                playUpgradeSound();
                pb.updateImage();

                // As after construction, the offset is capped at zero so production never starts
                // in the future.
                onPlayerBuildingProductionStarted(pb, Math.min(pb.mPlayerBuilding.timeUntilCompletion(), 0));
                pb.updateImage();

                animateUpgradeFinished(pb);

            }
            if (pb.mBuildingLevel != null) {
                int level = pb.mPlayerBuilding.mPlayerBuilding.mUpgradeRank;
                // While the building still reports upgrading, one less than the stored rank is
                // shown: rank 4 shows 3 during an upgrade and 4 otherwise.
                int aboutToUpgrade = (pb.mPlayerBuilding.isUpgrading()) ? level - 1 : level;
                pb.mBuildingLevel.updateLevel(aboutToUpgrade);
            }

            pb.removeIconImages();
            Goal.updateGoalArrows();
        }
    }

    /**
     * Finishes the upgrade or construction whose building no longer reports upgrading or
     * constructing, then moves harvestable producers to the collect state. On the timer path the
     * caller holds the lock; init() and start() call it directly.
     */
    private void processDueEvents() {
        // ensure pending whatevers are resolved
        if (upgradingBuilding != null && !upgradingBuilding.mPlayerBuilding.isUpgrading()) {
            onUpgradeCompleted(upgradingBuilding);
        }

        if (constructingBuilding != null && !constructingBuilding.mPlayerBuilding.isConstructing()) {
            onConstructionCompleted(constructingBuilding);
        }

        // mark producing buildings that are ready for collection
        Iterator<MapPlayerBuilding> producingIt = producingBuildings.iterator();
        while (producingIt.hasNext()) {
            MapPlayerBuilding pb = producingIt.next();
            if (pb.mPlayerBuilding.isHarvestable()) {
                markReadyToCollect(pb);
                // Must go through the iterator: removing from producingBuildings directly inside
                // this loop would break the iteration.
                producingIt.remove();
            }
        }
    }

    void playUpgradeSound() {
        RPGPlusApplication.sounds().play(Sound.BUILDING_UPGRADE);
    }

    /**
     * Every caller in this class reaches it while holding the lock; an untracked building is a
     * no-op, and pendingPurchase is left alone.
     */
    private void removeFromTracking(MapPlayerBuilding pb) {
        producingBuildings.remove(pb);
        harvestableBuildings.remove(pb);

        if (constructingBuilding == pb) {
            constructingBuilding = null;
        }
        if (upgradingBuilding == pb) {
            upgradingBuilding = null;
        }
    }

    /**
     * Polled once a second; when nothing is due, only the time comparison runs.
     */
    @Override
    public void run() {
        long t = RPGPlusApplication.time().inSeconds();

        synchronized (lock) {
            if (t >= nextEventTime) {
                processDueEvents();
                calculateNextBuildingEvent();
            }
        }
    }

    /**
     * Binds the activity, settles due events and computes nextEventTime before the first tick,
     * then repeats run() every second on the UI scheduler until stop() cancels it.
     */
    public void start(MapViewActivity activity) {
        robbedDialogShown = false;
        mapActivity = activity;
        processDueEvents();
        calculateNextBuildingEvent();
        RPGPlusApplication.scheduler().repeatInUI(this, 1, TimeUnit.SECONDS);
    }

    public void stop() {
        RPGPlusApplication.scheduler().cancel(this);
    }

    /**
     * Queued on the renderer: attaches the building to the map layer, then animates its cost. It
     * holds the manager explicitly because the class is static.
     */
    static class PurchasedBuildingAdder implements Runnable {
        final PlayerAreaManager manager;
        final MapPlayerBuilding building;

        PurchasedBuildingAdder(PlayerAreaManager manager, MapPlayerBuilding building) {
            this.manager = manager;
            this.building = building;
        }

        @Override
        public void run() {
            building.setAutoUpdateBounds(true);
            manager.mapActivity.mMapView.mRenderer.mMapLayer.addChild(building);
            manager.animateBuildingCost(building);
        }
    }

    /**
     * Same attach as PurchasedBuildingAdder, but it refreshes the image instead of showing a cost.
     */
    static class PlacedBuildingAdder implements Runnable {
        final PlayerAreaManager manager;
        final MapPlayerBuilding building;

        PlacedBuildingAdder(PlayerAreaManager manager, MapPlayerBuilding building) {
            this.manager = manager;
            this.building = building;
        }

        @Override
        public void run() {
            building.setAutoUpdateBounds(true);
            manager.mapActivity.mMapView.mRenderer.mMapLayer.addChild(building);
            building.updateImage();
        }
    }

    /**
     * Sells one of the player's buildings or props. The answer is handled by
     * SellCommandCallback, which closes the wait dialog shown here.
     */
    public static class PlayerObjectSellUtil {
        final MapViewActivity activity;
        final PlayerMapObject object;
        final boolean isBuilding;

        public PlayerObjectSellUtil(MapViewActivity activity, PlayerMapObject object) {
            this.activity = activity;
            this.object = object;
            // Decided once here; sell() and the callback both branch on it and treat any
            // non-building as a MapPlayerProp.
            this.isBuilding = object instanceof MapPlayerBuilding;
        }

        public void sell() {
            // The wait dialog stays up until the callback closes it on an error or a completed
            // sale.
            WaitDialog.show(activity);
            ParamsMap params = new ParamsMap();
            if (isBuilding) {
                params.put("player_building_id", ((MapPlayerBuilding) object).mPlayerBuilding.mPlayerBuilding.mId);
                new MapCommand(CommandProtocol.SELL_METHOD, "buildings.buildings", params, Command.SYNCHRONOUS, null, new SellCommandCallback(this));
            } else {
                params.put("player_prop_id", ((MapPlayerProp) object).mPlayerProp.mId);
                new MapCommand(CommandProtocol.SELL_METHOD, "props.props", params, Command.SYNCHRONOUS, null, new SellCommandCallback(this));
            }
        }
    }

    /**
     * Handles the sell reply and reaches the object, activity and building flag through the sell
     * helper.
     */
    static class SellCommandCallback implements CommandProtocol {
        final PlayerObjectSellUtil sellUtil;

        SellCommandCallback(PlayerObjectSellUtil sellUtil) {
            this.sellUtil = sellUtil;
        }

        @Override
        public void onCommandError(CommandResponse commandresponse, String errorMessage, String title) {
            WaitDialog.close();
            // An empty message is replaced by a generic string resource.
            if (!"".equals(errorMessage))
                (new ErrorDialogFragment(errorMessage)).show(sellUtil.activity.getSupportFragmentManager());
            else
                (new ErrorDialogFragment(sellUtil.activity.getString(2131231525))).show(sellUtil.activity.getSupportFragmentManager());
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // Expects the return value to be a map holding a Boolean "success" and an Integer
            // "soft_currency_earned".
            HashMap json = (HashMap) response.mReturnValue;
            boolean buildingSold = ((Boolean) json.get("success")).booleanValue();
            int moneyYield = ((Integer) json.get("soft_currency_earned")).intValue();
            // Command.responseHasArrived sends a success:false answer to onCommandError, which
            // closes the wait dialog, so success is always true here.
            if (buildingSold) {
                PlayerAreaManager.animateMoneyCollected(sellUtil.object, sellUtil.activity, moneyYield);
                MapModel mapModel = RPGPlusApplication.mapModel();
                // A sold building is also removed by id from the player's buildings, untracked by
                // the manager, and the bonus map is recomputed; a prop is removed from the
                // player's prop list.
                if (sellUtil.isBuilding) {
                    mapModel.remove(sellUtil.object);
                    RPGPlusApplication.gameModel().mActivePlayer.getPlayerBuildings().remove(Integer.valueOf(((MapPlayerBuilding)sellUtil.object).mPlayerBuilding.mPlayerBuilding.mId));
                    RPGPlusApplication.controller().mPlayerAreaMgr.onBuildingSold((MapPlayerBuilding)sellUtil.object);
                    RPGPlusApplication.gameModel().mActivePlayer.updateBuildingBonusMap();
                } else {
                    mapModel.remove(sellUtil.object);
                    RPGPlusApplication.gameModel().mPlayerProps.remove(((MapPlayerProp)sellUtil.object).mPlayerProp);
                }
                mapModel.mTempSelected = null;
                // Detaching from the scene is queued for the renderer, while the model and grid
                // removals happen here.
                sellUtil.activity.mMapView.mRenderer.queueEvent(new SoldObjectDetacher(this));
                mapModel.mGrid.remove(sellUtil.object);
                WaitDialog.close();
            }
        }
    }

    /**
     * Reaches the sold object through the callback's sell helper and detaches it from its parent
     * on the renderer's queue.
     */
    static class SoldObjectDetacher implements Runnable {
        final SellCommandCallback callback;

        SoldObjectDetacher(SellCommandCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.sellUtil.object.removeFromParent();
        }
    }
}
