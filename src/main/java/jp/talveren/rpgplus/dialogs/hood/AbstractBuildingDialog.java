/*
 * Shared base for map dialogs that show a player building's construction or upgrade timer and let
 * the player pay to finish it. setData must run first: it stores the building and controller, and
 * every other method reads mBuilding. run() refreshes the countdown, progress bar and gold cost,
 * and finishes the current state once the remaining time reaches zero. Subclasses decide through
 * shouldUpdateValues whether that refresh happens, and draw each state in adjust. A successful
 * server command is applied on a database task, which reloads upgrade rows if the rank changed and
 * then moves mState from PASSIVE to UPGRADING or completes an upgrade or construction.
 */
package jp.talveren.rpgplus.dialogs.hood;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.controller.HoodController;
import jp.talveren.rpgplus.controllers.area.PlayerAreaManager;
import jp.talveren.rpgplus.data.databaserow.BuildingUpgrade;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.GeneratedPlayerBuildingValues;
import jp.talveren.rpgplus.data.json.PlayerBuilding;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.HoodDialog;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.communication.CommandProtocol;

public abstract class AbstractBuildingDialog extends HoodDialog implements View.OnClickListener, Runnable, CommandProtocol {

    /**
     * Our creating parent.
     */
    protected HoodController                   mController;

    /**
     * Our progress bar and text views.
     */
    protected volatile ProgressBar             mProgressBar;
    /**
     * These view and timing fields are volatile so that writes are visible to other threads
     * without locking; nothing else here synchronizes them.
     */
    protected volatile TextView                mCompletesInText;
    protected volatile TextView                mGoldCostText;

    /**
     * Our data (set via setData()).
     */
    protected MapPlayerBuilding                mBuilding;

    /**
     * Our buildings current values
     */
    protected volatile GeneratedPlayerBuildingValues mBuildingValues;

    /**
     * Current building state.
     */
    protected volatile int                     mState;

    /**
     * Our current states.
     */
    protected static final int                 PASSIVE                 = 0;
    /**
     * determineState returns the literal 0 for PASSIVE. BLOCKED is only passed to adjust from
     * upgradeFinished, and determineState never returns it.
     */
    protected static final int                 UPGRADING               = 1;
    protected static final int                 CONSTRUCTING            = 2;
    protected static final int                 BLOCKED                 = 3;

    /**
     * The time, in seconds, when this upgrade will complete.
     */
    protected volatile long                    mCompletionTimeSecs;

    /**
     * The total time, in seconds, of the current state.
     */
    protected volatile int                     mTotalTimeSecs;

    /**
     * Returns if we should update the time displays or not.
     * 
     * @return True if we should, false otherwise.
     */
    protected abstract boolean shouldUpdateValues();

    /**
     * Sets our graphic and progress bar for the given state.
     * 
     * @param newState
     *            The new state.
     */
    protected abstract void adjust(int newState);

    /**
     * Initialize our views.
     */
    protected abstract void initViews();

    /**
     * Sets our data object prior to displaying.
     * 
     * @param building
     *            The MapObject with our data.
     * @param controller
     *            Our creating controller.
     */
    public void setData(MapObject building, HoodController controller) {
        // The cast requires a MapPlayerBuilding. mBuildingValues is a snapshot of the generated
        // values and is re-read after each completion.
        mBuilding = (MapPlayerBuilding) building;
        mController = controller;
        mBuildingValues = ((MapPlayerBuilding)building).mPlayerBuilding.mPlayerBuilding.mGeneratedPlayerBuildingValues;
    }

    protected boolean checkEnoughGold() {
        // goldCost() depends on mState, mCompletionTimeSecs and mTotalTimeSecs, so those must be
        // set before this check. If the player is short, the dialog gets the needed amount and the
        // player's current gold, and the caller gets false.
        int goldNeeded = goldCost();
        boolean hasEnoughGold = true;
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        if (player.getGold() < goldNeeded) {
            NeedMoreCurrencyDialog.newInstance(NeedMoreCurrencyDialog.GEMS, goldNeeded, player.getGold()).show(mMapViewActivity.getSupportFragmentManager());
            hasEnoughGold = false;
        }
        return hasEnoughGold;
    }

    protected boolean checkEnoughMoney() {
        // Money is compared with the upgrade money cost as a long. A shortfall opens the currency
        // dialog and returns false without starting anything.
        long costOfUpgrade = mBuilding.mPlayerBuilding.getUpgradeMoneyCost();
        boolean hasEnoughMoney = true;
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        if (player.getMoney() < costOfUpgrade) {
            NeedMoreCurrencyDialog.newInstance(NeedMoreCurrencyDialog.GOLD, costOfUpgrade, player.getMoney()).show(mMapViewActivity.getSupportFragmentManager());
            hasEnoughMoney = false;
        }
        return hasEnoughMoney;
    }

    /**
     * Handles when a construction completes.
     */
    protected void constructionFinished() {
        RPGPlusApplication.controller().mPlayerAreaMgr.onConstructionCompleted(mBuilding);
        // The snapshot is re-read after the area manager has handled the completion, so it
        // reflects whatever that call changed.
        mBuildingValues = mBuilding.mPlayerBuilding.mPlayerBuilding.mGeneratedPlayerBuildingValues;
        adjust(PASSIVE);
        unselect();
        dismiss();
    }

    protected int determineState() {
        // Construction is checked before upgrading, so a building that reports both counts as
        // CONSTRUCTING. A null building, or one with neither flag set, yields 0, which is PASSIVE.
        int result = 0;
        
        if (mBuilding != null) {
            if( mBuilding.mPlayerBuilding.isConstructing() ) {
                result = CONSTRUCTING;            
            } else if( mBuilding.mPlayerBuilding.isUpgrading() ) {
                result = UPGRADING;
            }
        }
        
        return result;
    }

    /**
     * Unselects the building on the map.
     */
    public void unselect() {
        mBuilding.unselect();
        mController.mSelected = null;
    }

    /**
     * Determine the cost to finish the current construction or upgrade.
     * 
     * @return Cost in gold.
     */
    protected int goldCost() {
        int goldCost = 0;

        // Every state except UPGRADING, including PASSIVE, uses the construction price.
        if (mState == UPGRADING) {
            goldCost = mBuilding.mPlayerBuilding.instantUpgradeGoldCost();
        } else {
            goldCost = mBuilding.mPlayerBuilding.instantConstructGoldCost();
        }

        // The full instant price is scaled by the fraction of time left and rounded up. With a
        // base of 40 gold, 3600 s total and 900 s left, the cost is 40 × 0.25 = 10. With 10 s left
        // the product is 0.11, which rounds up to 1. Past the deadline the product is negative,
        // and the floor below lifts it to 1.
        float timeRemaining = mCompletionTimeSecs - RPGPlusApplication.time().inSeconds();
        // If mTotalTimeSecs is 0 and time remains, this float division gives infinity, and the int
        // cast below then saturates at Integer.MAX_VALUE.
        float factor = timeRemaining / mTotalTimeSecs;
        float goldCostFloat = goldCost * factor;

        // Always charge them at least one gold.
        goldCost = Math.max(1, (int) Math.ceil(goldCostFloat));

        return goldCost;
    }

    protected boolean isBlocked() {
        // True once the player building's rank equals the building's maximum rank. upgradeFinished
        // uses the same comparison to choose BLOCKED.
        return mBuilding.mPlayerBuilding.mPlayerBuilding.mUpgradeRank == mBuilding.mPlayerBuilding.mBuilding.mMaxUpgradeRank;
    }

    /**
     * Returns if this building is under construction.
     * 
     * @return True if it is, false otherwise.
     */
    public boolean isConstructing() {
        return mState == CONSTRUCTING;
    }

    /**
     * Don't let back key dismiss dialog if tutorial is in progress.
     */
    @Override
    public void onBackPressed() {
        // During the main tutorial, Back is handed to the tutorial. After it, Back unselects the
        // building and closes the dialog, but only while the dialog is cancelable.
        if (RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
            if (cancelable) {
                unselect();
                dismiss();
            }
        }
        else {
            RPGPlusApplication.controller().getTutorial().onBackPressed(this);
        }
    }

    @Override
    public void onCommandError(CommandResponse resp, String errorMessage, String title) {
        WaitDialog.close();
        // An empty message is replaced by the default error text. Clearing
        // mUpgradeRequestInProgress afterwards lets the player send another upgrade request.
        if (!"".equals(errorMessage)) {
            new ErrorDialogFragment(errorMessage).show(mMapViewActivity.getSupportFragmentManager());
        } else {
            new ErrorDialogFragment(mMapViewActivity.getString(R.string.default_error_message)).show(mMapViewActivity.getSupportFragmentManager());
        }
        RPGPlusApplication.controller().mPlayerAreaMgr.mUpgradeRequestInProgress = false;
    }

    /**
     * Mirrors the flag passed to setCancelable so that onBackPressed can read it; it starts as
     * true.
     */
    private boolean cancelable = true;

    @Override
    public void onCommandSuccess(CommandResponse resp_) {
        // mReturnValue is cast to a PlayerBuilding that carries the server's updated building
        // state.
        PlayerBuilding playerBuilding = (PlayerBuilding)resp_.mReturnValue;    
        final PlayerAreaManager equipmentMgr = RPGPlusApplication.controller().mPlayerAreaMgr;
        // The rank is captured before the task runs so it can be compared with the rank the server
        // returned.
        final int upgradeRank = mBuilding.mPlayerBuilding.mPlayerBuilding.mUpgradeRank;        
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
            // Seeded with the building's current upgrade rows, which are kept unchanged when the
            // rank did not change.
            BuildingUpgrade previousUpgrade = mBuilding.mPlayerBuilding.mPreviousBuildingUpgradeValues;
            BuildingUpgrade currentUpgrade = mBuilding.mPlayerBuilding.mCurrentBuildingUpgradeValues;
            BuildingUpgrade nextUpgrade = mBuilding.mPlayerBuilding.mNextBuildingUpgradeValues;
            @Override
            protected void doInBackground(DatabaseAdapter adapter) {
                // if ranks are different, load upgrades from db
                if (upgradeRank != playerBuilding.mUpgradeRank){
                    // For the new rank r, rows r-1, r and r+1 are loaded; for example, rank 3
                    // loads ranks 2, 3 and 4.
                    previousUpgrade = RPGPlusApplication.database().getBuildingUpgrade(adapter, 
                            playerBuilding.mBuildingId, playerBuilding.mUpgradeRank-1);
                    currentUpgrade = RPGPlusApplication.database().getBuildingUpgrade(adapter, 
                            playerBuilding.mBuildingId, playerBuilding.mUpgradeRank);
                    nextUpgrade = RPGPlusApplication.database().getBuildingUpgrade(adapter, 
                            playerBuilding.mBuildingId, playerBuilding.mUpgradeRank+1);
                }
            }
            @Override
            protected void onPostExecute() {
                // updateWith runs before the state switch, so the completion handlers below work
                // on the already updated building.
                mBuilding.mPlayerBuilding.updateWith(playerBuilding, previousUpgrade, currentUpgrade, nextUpgrade);
                // Update or store our data.
                if (mState == PASSIVE) {
                    // mState is set here explicitly alongside adjust. The in-progress flag is
                    // cleared only on this branch, where an upgrade has just started.
                    mState = UPGRADING;
                    adjust(UPGRADING);

                    equipmentMgr.mUpgradeRequestInProgress = false;
                    equipmentMgr.onPlayerBuildingUpgradeStarted(mBuilding);
                } else if (mState == UPGRADING) {
                    upgradeFinished();
                    RPGPlusApplication.gameModel().mActivePlayer.updateBuildingBonusMap();
                } else if (mState == CONSTRUCTING) {
                    constructionFinished();
                    RPGPlusApplication.gameModel().mActivePlayer.updateBuildingBonusMap();
                }
                // Runs for every state, including BLOCKED, for which nothing above changes. The
                // wait dialog is closed last.
                equipmentMgr.calculateNextBuildingEvent();
                
                WaitDialog.close();
            }
        }.execute();
    }

    @Override
    public void run() {
        // Each call refreshes the display once, through updateValues.
        updateValues();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // Keeps a local copy because onBackPressed decides from it whether to dismiss.
        cancelable = flag;
    }

    protected void setCompletesInText(int seconds) {
        if (mCompletesInText != null) {
            int hours;
            int minutes;
            // Formats the time as H:MM:SS without wrapping the hours: 3725 s gives 1:02:05 and
            // 90000 s gives 25:00:00. The zero branch gives 0:00:00, which the general arithmetic
            // would also produce. Negative input is not clamped here.
            if (seconds == 0) {
                hours = minutes = 0;
                seconds = 0;
            } else {
                hours = seconds / 3600;
                seconds -= hours * 3600;
                minutes = seconds / 60;
                seconds -= minutes * 60;
            }
            StringBuilder sb = new StringBuilder(String.format("%d:%02d:%02d", hours, minutes, seconds));
            mCompletesInText.setText(sb.toString());
        }
    }

    protected void setGoldCost() {
        if (mGoldCostText != null) {
            int goldCost = goldCost();
            // Shows the rounded-up cost from goldCost, which is never below 1.
            mGoldCostText.setText("" + goldCost);
        }
    }

    protected void updateValues() {
        if (shouldUpdateValues()) {
            long now = RPGPlusApplication.time().inSeconds();
            // Remaining time is clamped at 0, so an overdue timer shows 0:00:00 and still triggers
            // completion below.
            int completesIn = (int) Math.max(mCompletionTimeSecs - now, 0L);
            setCompletesInText(completesIn);

            // Update the progress bar.
            if (mProgressBar != null) {
                // Progress counts elapsed seconds; for example, a total of 600 with 150 left gives
                // 450.
                int progress = mTotalTimeSecs - completesIn;
                mProgressBar.setProgress(progress);
            }

            // Update the gold cost.
            setGoldCost();

            // Finish the upgrade if applicable.
            if (completesIn == 0) {
                // Only UPGRADING and CONSTRUCTING finish here, and both handlers dismiss the
                // dialog. PASSIVE and BLOCKED do nothing.
                if (mState == UPGRADING) {
                    upgradeFinished();
                } else if (mState == CONSTRUCTING) {
                    constructionFinished();
                }
            }
        }
    }

    /**
     * Handles when an upgrade completes.
     */
    protected void upgradeFinished() {
        RPGPlusApplication.controller().mPlayerAreaMgr.onUpgradeCompleted(mBuilding);
        mBuildingValues = mBuilding.mPlayerBuilding.mPlayerBuilding.mGeneratedPlayerBuildingValues;
        // At maximum rank the dialog is drawn as BLOCKED, otherwise as PASSIVE. Either way it then
        // unselects the building and closes.
        if (mBuilding.mPlayerBuilding.mPlayerBuilding.mUpgradeRank == mBuilding.mPlayerBuilding.mBuilding.mMaxUpgradeRank) {
            adjust(BLOCKED);
        } else {
            adjust(PASSIVE);
        }
        unselect();
        dismiss();
    }
}
