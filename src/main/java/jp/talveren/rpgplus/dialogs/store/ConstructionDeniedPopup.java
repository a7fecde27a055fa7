/*
 * Shows the name, image and instant-finish gold cost of a building still under construction, and
 * lets the player pay gold to finish it at once. The Finish button checks the active player's gold
 * and then sends a construct_instantly command whose reply goes to InstantConstructionCallback. On
 * success an UpgradeRowsLoadTask reloads the upgrade rows in the background if the rank changed,
 * updates the local building, tells the area manager the construction is done and dismisses.
 * Callers must attach the building through create or setData before the view is created, because
 * onCreateView and the cost calculation both read it.
 */
package jp.talveren.rpgplus.dialogs.store;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.BuildingUpgrade;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.PlayerBuilding;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.text.TimerTextView;

/**
 * Shown for a building that is still under construction. Lets the player
 * finish the construction instantly for gold.
 *
 */
public class ConstructionDeniedPopup extends RPGPlusDialogFragment {

    MapPlayerBuilding building;
    FragmentManager fragmentManager;

    private TextView goldCostText;
    /**
     * Both are written as a side effect of each getInstantConstructionGoldCost call.
     */
    protected volatile long mCompletionTimeSecs;
    protected volatile int mTimeToCompleteBuildingSeconds;

    /**
     * These listeners are built once per instance and hold the popup, so the command reply, timer
     * and button all act on this same dialog.
     */
    CommandProtocol commandCallback = new InstantConstructionCallback(this);
    protected TimerTextView.OnTimeUpListener onTimeUpListener = new CloseOnTimeUpListener(this);
    protected View.OnClickListener onFinishButtonClick = new FinishClickListener(this);

    public static ConstructionDeniedPopup create(MapPlayerBuilding building) {
        return new ConstructionDeniedPopup().setData(building);
    }

    /**
     * This must run before onCreateView, which dereferences building with no null check.
     */
    public ConstructionDeniedPopup setData(MapPlayerBuilding building) {
        this.building = building;

        return this;
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 2131296286);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(2130903057, container, false);

        // get a reference to the building name
        TextView buildingName = (TextView) view.findViewById(2131427438);

        // The fragment manager is kept so that FinishClickListener can show the need-more-currency
        // dialog from its own class.
        fragmentManager = getFragmentManager();

        buildingName.setText(building.mPlayerBuilding.mBuilding.mName);

        goldCostText = (TextView) view.findViewById(2131427442);
        goldCostText.setText(String.valueOf(getInstantConstructionGoldCost()));

        // Fading from 0.6 to 0.6 with zero duration and fill-after holds the button at 60% opacity
        // until the animation is cleared; PressTouchListener starts it on press and clears it on
        // release.
        final AlphaAnimation animation = new AlphaAnimation(0.6f, 0.6f);
        animation.setDuration(0);
        animation.setFillAfter(true);

        RPGPlusAsyncImageView imageView = (RPGPlusAsyncImageView) view.findViewById(2131427436);
        imageView.loadPath(AssetUtils.getStoreBuildingImagePath(building.mPlayerBuilding.mBuilding.mBaseCacheKey));

        View.OnTouchListener onClickListener = new PressTouchListener(this, animation);

        View finish = view.findViewById(2131427440);
        finish.setOnClickListener(onFinishButtonClick);
        finish.setOnTouchListener(onClickListener);

        return view;
    }

    @Override
    public void dismiss() {
        // Any exception from the base dismiss is caught and dropped, so the command callbacks and
        // timer listener can call dismiss without it reaching them.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * The full instant cost is scaled by the share of construction time still left, and the result
     * is never below 1. The total time is the production start minus the construction start, in
     * seconds. For example, a total of 3600, 900 left and a full cost of 20 gives 0.25 × 20 = 5;
     * with 10 left it gives 0.056, which rounds up to 1.
     */
    protected int getInstantConstructionGoldCost() {
        mCompletionTimeSecs = building.mPlayerBuilding.mPlayerBuilding.mTimeLastProductionStarted.getTime() / 1000;
        mTimeToCompleteBuildingSeconds = (int) (mCompletionTimeSecs - building.mPlayerBuilding.mPlayerBuilding.mTimeLastConstructionStarted.getTime() / 1000);
        float time = (float) building.mPlayerBuilding.timeUntilCompletion() / mTimeToCompleteBuildingSeconds;
        return Math.max(1, (int) Math.ceil(building.mPlayerBuilding.instantConstructGoldCost() * time));
    }

    static class InstantConstructionCallback implements CommandProtocol {

        final ConstructionDeniedPopup popup;

        InstantConstructionCallback(ConstructionDeniedPopup constructionDeniedPopup) {
            popup = constructionDeniedPopup;
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // The rank is taken when the reply arrives, and the task compares it against the rank
            // it sees later on its background thread.
            int rank = popup.building.mPlayerBuilding.mPlayerBuilding.mUpgradeRank;
            LocalPlayerBuilding playerBuilding = popup.building.mPlayerBuilding;

            (new UpgradeRowsLoadTask(this, RPGPlusApplication.getDatabaseAgent(), playerBuilding, rank, response)).execute();
        }

        @Override
        public void onCommandError(CommandResponse response, String message, String buttonText) {
            // The wait dialog opened by the Finish click is closed, an error dialog is shown
            // unless the message is empty, and the popup closes either way.
            WaitDialog.close();

            if (!"".equals(message)) {
                (new ErrorDialogFragment(message)).show(popup.getFragmentManager());
            }

            popup.dismiss();
        }
    }

    static class UpgradeRowsLoadTask extends DatabaseAgent.DatabaseTask {

        final InstantConstructionCallback outer;
        final LocalPlayerBuilding playerBuilding;
        final int rank;
        final CommandResponse response;

        UpgradeRowsLoadTask(InstantConstructionCallback callback, DatabaseAgent databaseAgent, LocalPlayerBuilding building, int previousRank, CommandResponse commandResponse) {
            databaseAgent.super();
            outer = callback;
            playerBuilding = building;
            rank = previousRank;
            response = commandResponse;
            // The task starts from the building's current upgrade rows, so if the rank is
            // unchanged updateWith gets those same rows back.
            previousUpgrade = playerBuilding.mPreviousBuildingUpgradeValues;
            currentUpgrade = playerBuilding.mCurrentBuildingUpgradeValues;
            nextUpgrade = playerBuilding.mNextBuildingUpgradeValues;
        }

        @Override
        protected void doInBackground(DatabaseAdapter databaseAdapter) {
            // Only when the rank has moved are the rows for rank − 1, rank and rank + 1 read again
            // through the adapter.
            if (rank != outer.popup.building.mPlayerBuilding.mPlayerBuilding.mUpgradeRank) {
                previousUpgrade = RPGPlusApplication.database().getBuildingUpgrade(databaseAdapter, playerBuilding.mPlayerBuilding.mBuildingId, playerBuilding.mPlayerBuilding.mUpgradeRank - 1);
                currentUpgrade = RPGPlusApplication.database().getBuildingUpgrade(databaseAdapter, playerBuilding.mPlayerBuilding.mBuildingId, playerBuilding.mPlayerBuilding.mUpgradeRank);
                nextUpgrade = RPGPlusApplication.database().getBuildingUpgrade(databaseAdapter, playerBuilding.mPlayerBuilding.mBuildingId, playerBuilding.mPlayerBuilding.mUpgradeRank + 1);
            }
        }

        @Override
        protected void onPostExecute() {
            // The order matters here: the local building is updated before the area manager hears
            // the construction completed, and only then is the popup dismissed. The reply's
            // mReturnValue must be a PlayerBuilding for the cast to succeed.
            WaitDialog.close();
            PlayerBuilding updatedBuilding = (PlayerBuilding) response.mReturnValue;
            // Update the building with new player building info
            outer.popup.building.mPlayerBuilding.updateWith(updatedBuilding, previousUpgrade, currentUpgrade, nextUpgrade);

            // complete the construction on our side
            RPGPlusApplication.controller().mPlayerAreaMgr.onConstructionCompleted(outer.popup.building);
            // close the instant construction dialog
            outer.popup.dismiss();
        }

        /**
         * These fields hold the constructor's values unless doInBackground replaced them.
         */
        BuildingUpgrade previousUpgrade;
        BuildingUpgrade currentUpgrade;
        BuildingUpgrade nextUpgrade;
    }

    static class FinishClickListener implements android.view.View.OnClickListener {

        final ConstructionDeniedPopup popup;

        FinishClickListener(ConstructionDeniedPopup constructionDeniedPopup) {
            popup = constructionDeniedPopup;
        }

        /**
         * The cost is worked out again for the check, for the request and for the shortfall
         * dialog, and each call reads the current remaining time.
         */
        @Override
        public void onClick(View view) {
            // get a reference to the active player
            ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;

            // check if the player has enough gold to construct instantly
            if (player.getGold() >= popup.getInstantConstructionGoldCost()) {
                // This value is sent as client_hard_currency_cost and also passed to the command
                // as a string.
                final int goldCost = popup.getInstantConstructionGoldCost();

                // show the wait dialog
                WaitDialog.show(popup.getContext());

                // build the param map and send the command
                ParamsMap map = new ParamsMap();
                // The server is told which building to finish by the player building's id.
                map.put("player_building_id", popup.building.mPlayerBuilding.mPlayerBuilding.mId);
                map.put("client_hard_currency_cost", goldCost);
                new MapCommand("construct_instantly", "buildings.buildings", map, Command.SYNCHRONOUS, goldCost + "", popup.commandCallback);
            } else // show the need more gold dialog
                NeedMoreCurrencyDialog.newInstance(NeedMoreCurrencyDialog.GEMS, popup.getInstantConstructionGoldCost(), player.getGold()).show(popup.fragmentManager);
        }
    }

    /**
     * This listener dismisses the popup when a timer reports that time is up.
     */
    static class CloseOnTimeUpListener implements TimerTextView.OnTimeUpListener {

        final ConstructionDeniedPopup popup;

        CloseOnTimeUpListener(ConstructionDeniedPopup constructionDeniedPopup) {
            popup = constructionDeniedPopup;
        }

        @Override
        public void onTimeUp() {
            popup.dismiss();
        }
    }

    /**
     * The button is dimmed while pressed and restored when released.
     */
    static class PressTouchListener implements android.view.View.OnTouchListener {

        final ConstructionDeniedPopup popup;
        final AlphaAnimation animation;

        PressTouchListener(ConstructionDeniedPopup constructionDeniedPopup, AlphaAnimation alphaAnimation) {
            popup = constructionDeniedPopup;
            animation = alphaAnimation;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.startAnimation(animation);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.clearAnimation();
                // The view is redrawn so that it shows at full opacity again.
                v.postInvalidate();
            }
            // Returning false leaves the touch unconsumed, so the click listener still receives
            // the tap.
            return false;
        }
    }
}
