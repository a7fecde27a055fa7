package jp.talveren.rpgplus.dialogs.hood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.area.PlayerAreaManager;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.FormatUtil;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

/**
 * This guy takes care of displaying info about the building upgrade. Namely the
 * current and next upgrade deets for the building.
 *
 */
public class UpgradeBuildingDialog extends AbstractBuildingDialog {

    // current value of a building in string format
    private volatile TextView currentValueText;

    // next value a building is going to be in string format
    private volatile TextView nextValueText;

    // money cost of the upgrade
    private volatile TextView upgradeCostText;

    // shown only while the building is upgrading
    private TextView upgradeLabel;

    // shown only while the building is upgrading
    private TextView upgradeTitle;

    // new unlocks
    volatile TextView unlockedItemsText;

    /**
     * Views are looked up and the state applied before the per-second refresh is scheduled, so the
     * first tick already finds the fields set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(2130903186, container,
                false);

        // initViews must run before adjust, which writes into currentValueText, upgradeCostText,
        // upgradeLabel and upgradeTitle; those are only assigned in initViews.
        initViews();
        adjust(determineState());

        // Runs this dialog on the UI thread once every second.
        RPGPlusApplication.scheduler().repeatInUI(this, 1, TimeUnit.SECONDS);

        return mView;
    }

    /**
     * PASSIVE lays out the upgrade offer and its duration; UPGRADING lays out the timer of an
     * upgrade already running. Any other state only records mState and refreshes the cost and
     * values.
     */
    @Override
    protected void adjust(int state) {
        mState = state;
        // The money cost is refreshed in every state, not only in the two handled below.
        upgradeCostText.setText(FormatUtil.formatNumberToLocalCurrency(mBuilding.mPlayerBuilding.getUpgradeMoneyCost()));

        switch (state) {
        case PASSIVE:

            // Unit buildings list what the next rank unlocks. The text is cleared first so nothing
            // stale shows while the lookup runs off the UI thread.
            if (mBuilding.mPlayerBuilding.isUnit()) {
                unlockedItemsText = (TextView) mView.findViewById(
                        2131427939).findViewById(2131427941);
                unlockedItemsText.setText("");

                new UnlockedItemsLoadTask(this, RPGPlusApplication.getDatabaseAgent()).execute();

            } else if (mBuilding.mPlayerBuilding.isEnhancing()) {
                ((ImageView) mView.findViewById(2131427931)).setVisibility(View.INVISIBLE);
                ((ImageView) mView.findViewById(2131427934)).setVisibility(View.INVISIBLE);
                ((TextView) mView.findViewById(2131427930)).setText("CURRENT BOOST");
                ((TextView) mView.findViewById(2131427933)).setText("NEW BOOST");
                if (mBuilding.mPlayerBuilding.mCurrentBuildingUpgradeValues != null) {
                    // The multiplier is shown as a percentage gain, e.g. 1.25 gives "25%".
                    currentValueText.setText(Math.round((mBuilding.mPlayerBuilding.mCurrentBuildingUpgradeValues.mEnhancementMultiplicative - 1.0f) * 100) + "%");
                    nextValueText.setText(Math.round((mBuilding.mPlayerBuilding.mNextBuildingUpgradeValues.mEnhancementMultiplicative - 1.0f) * 100) + "%");
                }
            } else {
                currentValueText.setText(mBuilding.mPlayerBuilding.fullHarvestQuantity() + "");
                nextValueText.setText(mBuilding.mPlayerBuilding.nextHarvestQuantity()
                        + "");
            }

            // When blocked, both times are zeroed so the dialog shows no remaining upgrade time.
            if (isBlocked()) {
                // show that the time to update the building is now 0
                mTotalTimeSecs = 0;
                mCompletionTimeSecs = 0;

                // hide the upgrade info views
                hide(mView, 2131427948, 2131427952,
                        2131427881);
                show(mView, 2131427927);
                hide(mView, 2131427942, 2131427948);

                mView.findViewById(2131427952).setVisibility(View.VISIBLE);

            } else {
                // update the completion time in seconds for our progress bar
                // (the upgrade time is given in hours).
                if (mBuilding.mPlayerBuilding.mCurrentBuildingUpgradeValues != null) {
                    // Hours to whole seconds, rounded to nearest by adding 0.5 before truncating,
                    // e.g. 1.5 h gives 5400.5, which becomes 5400.
                    mCompletionTimeSecs = (long) (mBuilding.mPlayerBuilding.mNextBuildingUpgradeValues.mUpgradeTime
                            * 3600.0f + 0.5f);
                }
                // If no current upgrade values exist, mCompletionTimeSecs keeps whatever it held
                // before.
                mTotalTimeSecs = (int) mCompletionTimeSecs;

                // show the upgrade info views
                hide(mView, 2131427948, 2131427952,
                        2131427881);
                show(mView, 2131427927);
                View container = mView.findViewById(2131427942);
                container.setVisibility(View.VISIBLE);

                // update the completion time text
                mCompletesInText = (TextView) container.findViewById(2131427945);
                setCompletesInText((int) mCompletionTimeSecs);

                // show the time left for the upgrade/production
                mProgressBar = (ProgressBar) container.findViewById(2131427943);
                // The bar's maximum is in seconds, the same unit as mTotalTimeSecs.
                mProgressBar.setMax(mTotalTimeSecs);
            }

            upgradeLabel.setVisibility(View.GONE);
            upgradeTitle.setVisibility(View.GONE);
            break;

        case UPGRADING:
            // Both times are epoch seconds. Completion is when production starts, and the total is
            // its distance from the construction start, e.g. 4600 s minus 1000 s gives 3600 s.
            mCompletionTimeSecs = mBuilding.mPlayerBuilding.mPlayerBuilding.mTimeLastProductionStarted.getTime() / 1000;
            mTotalTimeSecs = (int) (mCompletionTimeSecs - mBuilding.mPlayerBuilding.mPlayerBuilding.mTimeLastConstructionStarted.getTime() / 1000);

            hide(mView, 2131427942, 2131427952,
                    2131427927);
            show(mView, 2131427881);
            View container = mView.findViewById(2131427948);
            container.setVisibility(View.VISIBLE);

            // set the completes in text
            mCompletesInText = (TextView) container.findViewById(2131427945);

            // show the time left for the upgrade/production
            mProgressBar = (ProgressBar) container.findViewById(2131427943);
            mProgressBar.setMax(mTotalTimeSecs);

            // show the upgrade info views
            upgradeLabel.setVisibility(View.VISIBLE);
            upgradeTitle.setVisibility(View.VISIBLE);
            break;

        }

        // Runs after either branch so the text and bar reflect the new state at once.
        updateValues();
    }

    /**
     * Initialize the views for this dialog.
     */
    @Override
    protected void initViews() {
        // set the title to the name of the building (or command center).
        ((TextView) mView.findViewById(2131427882)).setText(mBuilding.mPlayerBuilding.mBuilding.mName);

        // set the building image
        RPGPlusAsyncImageView imageView = (RPGPlusAsyncImageView) mView.findViewById(2131427927);
        imageView.loadPath(AssetUtils.getBuildingImagePath(mBuilding.mPlayerBuilding.mBuilding.mBaseCacheKey, "SE"));

        // set the unit information if this guy is a unit
        if (mBuilding.mPlayerBuilding.isUnit()) {

            hide(mView, 2131427929, 2131427936);
            mView.findViewById(2131427939).setVisibility(View.VISIBLE);

        } else if (mBuilding.mPlayerBuilding.isDefense()) {
            hide(mView, 2131427929, 2131427939);
            View container = mView.findViewById(2131427936);
            container.setVisibility(View.VISIBLE);

            // get the pieces for the current/next upgrade view respectively
            currentValueText = (TextView) container.findViewById(2131427932);
            nextValueText = (TextView) container.findViewById(2131427935);

        } else {
            hide(mView, 2131427936, 2131427939);
            View container = mView.findViewById(2131427929);

            container.setVisibility(View.VISIBLE);

            // get the current/next value subviews
            currentValueText = (TextView) container.findViewById(2131427932);
            nextValueText = (TextView) container.findViewById(2131427935);
        }

        upgradeLabel = (TextView) mView.findViewById(2131427928);
        upgradeTitle = (TextView) mView.findViewById(2131427914);

        // Initial visibility follows isUpgrading; adjust later overrides it for states 0 and 1.
        if (!mBuilding.mPlayerBuilding.isUpgrading()) {
            upgradeLabel.setVisibility(View.GONE);
            upgradeTitle.setVisibility(View.GONE);
        } else {
            upgradeLabel.setVisibility(View.VISIBLE);
            upgradeTitle.setVisibility(View.VISIBLE);
        }

        // get a reference to the upgrade cost
        upgradeCostText = (TextView) mView.findViewById(2131427946);

        // get a reference to the instant upgrade cost
        mGoldCostText = (TextView) mView.findViewById(2131427951);

        // register the clicks with the inherited event listener
        registerOnClick(mView, 2131427947, 2131427949);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Upgrade paid with money.
        case 2131427947:

            // see if we are already upgrading some other building, else check for enough money to upgrade
            PlayerAreaManager mPlayerAreaMgr = RPGPlusApplication.controller().mPlayerAreaMgr;
            MapPlayerBuilding playerBuilding = mPlayerAreaMgr.getCurrentlyUpgrading();
            // && binds tighter than ||, so this blocks when a different building is upgrading, or
            // whenever a request is in flight. In the latter case playerBuilding may be null.
            if (playerBuilding != null && !playerBuilding.equals(mBuilding) || mPlayerAreaMgr.mUpgradeRequestInProgress) {
                // cant upgrade we already upgrading something
                BuildingAlreadyUpgradingDialog.newInstance(playerBuilding, mBuilding).show(getFragmentManager());
            } else if (checkEnoughMoney()) {
                WaitDialog.show(getContext());

                // Set before the command is sent so a second tap lands in the blocked branch
                // above.
                mPlayerAreaMgr.mUpgradeRequestInProgress = true;

                // build a param map
                ParamsMap map = new ParamsMap();
                map.put("player_building_id", mBuilding.mPlayerBuilding.mPlayerBuilding.mId);

                // The command is sent on construction, and its result comes back to this dialog.
                new MapCommand("upgrade", "buildings.buildings", map,
                        Command.SYNCHRONOUS, null, this);
            }

            break;

        // Instant upgrade paid with gold. It checks only gold, not other upgrades or a request in
        // flight.
        case 2131427949:

            if (checkEnoughGold()) {
                // show the wait dialog
                WaitDialog.show(getContext());

                // create a command param map
                ParamsMap map = new ParamsMap();
                map.put("player_building_id", mBuilding.mPlayerBuilding.mPlayerBuilding.mId);

                new MapCommand("upgrade_instantly", "buildings" + ".buildings",
                        map, Command.SYNCHRONOUS, null, this);
            }

            break;
        }
    }

    /**
     * Returns true if the values should be updated in the current state.
     */
    @Override
    protected boolean shouldUpdateValues() {
        boolean updateText;
        switch (mState) {
        case UPGRADING:
        case CONSTRUCTING:
            updateText = true;
            break;

        default:
            updateText = false;
            break;
        }
        return updateText;
    }

    /**
     * Events are never consumed here.
     */
    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }

    /**
     * Collects the display names of items unlocked by the building's next rank, for unit buildings.
     */
    static class UnlockedItemsLoadTask extends DatabaseAgent.DatabaseTask {

        private String itemNames;
        final UpgradeBuildingDialog dialog;

        UnlockedItemsLoadTask(UpgradeBuildingDialog upgradeBuildingDialog, DatabaseAgent databaseAgent) {
            databaseAgent.super();
            dialog = upgradeBuildingDialog;
            itemNames = "";
        }

        @Override
        protected void doInBackground(DatabaseAdapter databaseAdapter) {
            Item i;
            // Queries rank + 1 and appends each name followed by "\n". An empty result leaves the text
            // as "".
            for (Iterator iterator = RPGPlusApplication.database().getUnlockedByBuilding(databaseAdapter, dialog.mBuilding.mPlayerBuilding.mPlayerBuilding.mBuildingId, dialog.mBuilding.mPlayerBuilding.mPlayerBuilding.mUpgradeRank + 1).iterator(); iterator.hasNext(); itemNames = (new StringBuilder(itemNames)).append(i.mDisplayName).append("\n").toString()) {
                i = (Item) iterator.next();
            }

        }

        @Override
        protected void onPostExecute() {
            // Runs after the lookup, writing into the view that adjust assigned before starting this
            // task.
            dialog.unlockedItemsText.setText(itemNames);
        }
    }
}
