/*
 * Dialog for one of the player's buildings, driven by the state from determineState. While the
 * building is under construction it shows the timer and the finish button; otherwise it shows the
 * upgrade, move and sell buttons. It fills view fields shared with AbstractBuildingDialog and
 * registers itself with the scheduler to repeat every second. Finishing at once sends a
 * construct_instantly command with the gold cost and this dialog as its callback. Selling goes
 * through a confirm row that replaces the action buttons until it is confirmed or cancelled.
 */
package jp.talveren.rpgplus.dialogs.hood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.activities.map.controller.HoodLayoutController;
import jp.talveren.rpgplus.controllers.area.PlayerAreaManager.PlayerObjectSellUtil;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

/**
 * Shows a building of the player's hood. A building under construction shows its timer and can
 * be finished with gold; a finished one can be upgraded, moved or sold.
 */
public class BuildingDialog extends AbstractBuildingDialog {

    private View mFinishButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.hood_building_dialog, container, false);
        // initViews must come first, because adjust uses the view, progress bar and text fields it
        // sets.
        initViews();
        adjust(determineState());
        RPGPlusApplication.scheduler().repeatInUI(this, 1, TimeUnit.SECONDS);
        return mView;
    }

    @Override
    protected void initViews() {
        ((TextView) mView.findViewById(R.id.building_title_textview)).setText(mBuilding.mPlayerBuilding.mBuilding.mName);
        ((RPGPlusAsyncImageView) mView.findViewById(R.id.building_image_asyncimageview))
                .loadPath(AssetUtils.getBuildingImagePath(mBuilding.mPlayerBuilding.mBuilding.mBaseCacheKey, "SE"));
        mCompletesInText = (TextView) mView.findViewById(R.id.building_completes_in_value);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.building_progress_bar);
        mGoldCostText = (TextView) mView.findViewById(R.id.upgrade_gold_cost_textview);
        mFinishButton = mView.findViewById(R.id.upgrade_instantly_button);
        mCloseButton = mView.findViewById(R.id.close_button);
        // The sell confirmation row starts hidden; only the sell button brings it up.
        hide(mView, R.id.hood_sell_are_you_sure_textview, R.id.hood_sell_button, R.id.hood_sell_cancel_button);
        registerOnClick(mView, R.id.upgrade_instantly_button, R.id.building_upgrade_button, R.id.building_move_button,
                R.id.building_sell_button, R.id.hood_sell_button, R.id.hood_sell_cancel_button, R.id.close_button);
    }

    /**
     * Only construction runs a timer here; upgrades are shown by UpgradeBuildingDialog.
     */
    @Override
    protected void adjust(int newState) {
        mState = newState;
        boolean constructing = newState == CONSTRUCTING;
        if (constructing) {
            // Completion is taken from the last production start time, and the duration is its
            // difference from the construction start. Construction started at 1000 s and
            // production at 4600 s gives 3600 s.
            mCompletionTimeSecs = mBuilding.mPlayerBuilding.mPlayerBuilding.mTimeLastProductionStarted.getTime() / 1000;
            mTotalTimeSecs = (int) (mCompletionTimeSecs - mBuilding.mPlayerBuilding.mPlayerBuilding.mTimeLastConstructionStarted.getTime() / 1000);
            mProgressBar.setMax(mTotalTimeSecs);
            show(mView, R.id.building_completes_in_layout, R.id.upgrade_instantly_button);
            hide(mView, R.id.building_upgrade_button, R.id.building_move_button, R.id.building_sell_button);
        } else {
            hide(mView, R.id.building_completes_in_layout, R.id.upgrade_instantly_button);
            show(mView, R.id.building_upgrade_button, R.id.building_move_button, R.id.building_sell_button);
            // A blocked building keeps its move and sell buttons but loses the upgrade button.
            if (isBlocked()) {
                hide(mView, R.id.building_upgrade_button);
            }
        }
        // Runs on every state change, so the texts and progress match the new state at once.
        updateValues();
    }

    @Override
    protected boolean shouldUpdateValues() {
        // Only the construction state has a timer, so the other states report nothing to refresh.
        return mState == CONSTRUCTING;
    }

    @Override
    protected void constructionFinished() {
        // The activity is read before the superclass handler runs, so the tutorial call gets the
        // one the dialog had on entry.
        MapViewActivity activity = mMapViewActivity;
        super.constructionFinished();
        // Finishing the academy completes the tutorial's finishing step.
        RPGPlusApplication.controller().getTutorial().deactivate(30, activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.upgrade_instantly_button:
            if (checkEnoughGold()) {
                WaitDialog.show(getContext());
                // The cost is computed once, and the same number goes into the request params and
                // into the command's string argument.
                int goldCost = goldCost();
                ParamsMap map = new ParamsMap();
                map.put("player_building_id", mBuilding.mPlayerBuilding.mPlayerBuilding.mId);
                map.put("client_hard_currency_cost", goldCost);
                new MapCommand("construct_instantly", "buildings.buildings", map, Command.SYNCHRONOUS, goldCost + "", this);
            }
            break;
        case R.id.building_upgrade_button:
            UpgradeBuildingDialog upgrade = new UpgradeBuildingDialog();
            // The upgrade dialog gets the same building and controller before it is shown. This
            // dialog is dismissed first, so only one of them is open.
            upgrade.setData(mBuilding, mController);
            dismiss();
            upgrade.show(mMapViewActivity.getSupportFragmentManager());
            break;
        case R.id.building_move_button:
            // The selection is cleared before the layout controller takes over the building.
            unselect();
            dismiss();
            RPGPlusApplication.controller().transitionTo(
                    new HoodLayoutController(mMapViewActivity, mMapViewActivity.mMapView.mRenderer), mBuilding);
            break;
        case R.id.building_sell_button:
            show(mView, R.id.hood_sell_are_you_sure_textview, R.id.hood_sell_button, R.id.hood_sell_cancel_button);
            hide(mView, R.id.building_upgrade_button, R.id.building_move_button, R.id.building_sell_button);
            break;
        case R.id.hood_sell_cancel_button:
            // adjust restores the buttons of the current state, including hiding upgrade for a
            // blocked building, before the confirm row is hidden.
            adjust(mState);
            hide(mView, R.id.hood_sell_are_you_sure_textview, R.id.hood_sell_button, R.id.hood_sell_cancel_button);
            break;
        case R.id.hood_sell_button:
            // The selection is cleared and the dialog closed before selling starts.
            unselect();
            dismiss();
            new PlayerObjectSellUtil(mMapViewActivity, mBuilding).sell();
            break;
        case R.id.close_button:
            unselect();
            dismiss();
            break;
        }
    }

    /**
     * The finish button, which the tutorial points at.
     */
    public View getFinishButton() {
        return mFinishButton;
    }

    /**
     * Covers the finish, upgrade, move, sell and close buttons; the confirm row's buttons are left
     * as they are.
     */
    public void enableButtons(boolean enable) {
        for (int id : new int[] { R.id.upgrade_instantly_button, R.id.building_upgrade_button, R.id.building_move_button,
                R.id.building_sell_button, R.id.close_button }) {
            ViewUtil.enableView(mView.findViewById(id), enable);
        }
    }
}
