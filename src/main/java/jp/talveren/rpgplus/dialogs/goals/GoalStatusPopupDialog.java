package jp.talveren.rpgplus.dialogs.goals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.dialogs.DialogHelper;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.PlayerClassSelectionDialog;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.rivals.BrowseRivalsFragment;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.GoalHelper;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.views.RPGPlusTimerTextView;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.GoalStatusClickListener;

/**
 * Popup that lists a goal's requirements, a reward footer and a countdown. It observes the
 * controller and closes itself once its goal leaves the game model's goal list. Each requirement
 * action either opens another dialog or stores a typed return intent in mReturnIntent and
 * dismisses.
 */
public class GoalStatusPopupDialog extends RPGPlusDialogFragment implements Observer {
    private Goal mGoal;
    private GoalStatusPopupAdapter mAdapter;
    RPGPlusTimerTextView mTimerView;
    private View mTimerLabel;
    public ListView mListView;
    public boolean mDidRestart;
    public static final String INTENT_EXTRA_CURRENT_GOAL_ID = "jp.talveren.rpgplus.extras.currentGoalId";

    /**
     * Must be called before the view is created, since onCreateView builds nothing goal-specific
     * when the goal is null.
     */
    public void setGoal(Goal goal) {
        this.mGoal = goal;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_goal_status_popup, container, false);
        Context context = getContext();
        GoalStatusClickListener clickListener = new GoalStatusClickListener(this, null);
        mAdapter = new GoalStatusPopupAdapter(context, clickListener);
        if (mGoal != null) {
            RPGPlusAsyncImageView image = (RPGPlusAsyncImageView) view.findViewById(R.id.goal_npc_image);
            image.loadPath(AssetUtils.getGoalCharacterIconImagePath(mGoal.mCharacterIcon));
            ((AutoResizeTextView) view.findViewById(R.id.goal_title)).setText(mGoal.mName);
            CustomTextView bodyText = (CustomTextView) view.findViewById(R.id.goal_body_text);
            // An expired goal shows its expiration text instead of the body. If that text is null,
            // the view keeps its layout text.
            if (mGoal.mIsExpired) {
                if (mGoal.mExpirationText != null)
                    bodyText.setText(Html.fromHtml(mGoal.mExpirationText).toString());
            } else if (mGoal.mBodyText != null) {
                bodyText.setText(Html.fromHtml(mGoal.mBodyText).toString());
            }
            // Registration happens only when a goal is set, but dismiss() unregisters in every
            // case.
            RPGPlusApplication.controller().registerObserver(this);
            // A new list is built on each view creation so a recreated view does not append
            // duplicate rows.
            mAdapter.mGoalStatusPopupListItems = new ArrayList<>();
            for (int i = 0; i < mGoal.mRequirements.size(); i++) {
                GoalStatusPopupAdapter.GoalStatusPopupListItem item = new GoalStatusPopupAdapter.GoalStatusPopupListItem();
                item.mGoalRequirement = mGoal.mRequirements.get(i);
                // The icon is resolved by name at runtime, and getIdentifier returns 0 when no
                // drawable has that name.
                item.mGoalIcon = getResources().getIdentifier("drawable/" + (mGoal.mRequirements.get(i)).mGoalRequirement.mIcon, "drawable", getContext().getPackageName());
                mAdapter.mGoalStatusPopupListItems.add(item);
            }
            mAdapter.mGoal = mGoal;
            mListView = (ListView) view.findViewById(R.id.goal_status_popup_subgoalslist);
            // The footer goes on before setAdapter, because older Android versions reject
            // addFooterView after an adapter is set.
            mListView.addFooterView(mAdapter.getFooterReward());
            mListView.setAdapter(mAdapter);
            mListView.setItemsCanFocus(true);

            mTimerView = (RPGPlusTimerTextView) view.findViewById(R.id.goal_title_timer);
            mTimerLabel = view.findViewById(R.id.goal_title_timer_label);
            // Needs mTimerView and mTimerLabel looked up first, since it dereferences both.
            updateTimerDisplay();
        }
        // Reset on every view creation.
        mDidRestart = false;
        return view;
    }

    @Override
    public void dismiss() {
        // Unregister before dismissing so later controller notifications no longer reach this
        // popup.
        RPGPlusApplication.controller().unregisterObserver(this);
        super.dismiss();
    }

    /**
     * The area lookup runs through the database agent and dismissal happens once it finishes.
     * requireNonNull throws at once if there is no agent.
     */
    private void launchAreaFromRequirement(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        new GoalStatusPopupDialog$1(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), item).execute();
    }

    private void finishWithItemRequirement(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        Intent intent = new Intent();
        intent.putExtra("jp.talveren.rpgplus.extras.type", 19);
        intent.putExtra("jp.talveren.rpgplus.extras.itemId", item.mGoalRequirement.getItemType());
        intent.putExtra("jp.talveren.rpgplus.extras.itemType", item.mGoalRequirement.mGoalRequirement.mTargetId);

        mReturnIntent = intent;
        dismiss();

    }

    /**
     * Like the item case, but with type 18 and the required quantity.
     */
    private void finishWithItemQuantityRequirement(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        Intent intent = new Intent();
        intent.putExtra("jp.talveren.rpgplus.extras.type", 18);
        intent.putExtra("jp.talveren.rpgplus.extras.itemId", item.mGoalRequirement.getItemType());
        intent.putExtra("jp.talveren.rpgplus.extras.itemType", item.mGoalRequirement.mGoalRequirement.mTargetId);
        intent.putExtra("jp.talveren.rpgplus.extras.itemQty", item.mGoalRequirement.mGoalRequirement.mNumRequired);
        mReturnIntent = intent;
        dismiss();
    }

    /**
     * The popup stays open while a class is chosen, and the listener closes it afterwards.
     */
    private void showClassSelection(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        PlayerClassSelectionDialog dialog = PlayerClassSelectionDialog.newInstance(null);
        dialog.show(getFragmentManager());
        dialog.setOnPlayerClassSelectedListener(new GoalStatusPopupDialog$2(this));
    }

    /**
     * Returns type 31 only when the tutorial check passes. Otherwise the error dialog opens over
     * this popup through the child fragment manager and the popup stays open.
     */
    private void completeEeRequirement(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        // Show the ErrorDialog if the player is past section 105 of the EE tutorial.
        if (RPGPlusApplication.controller().getTutorial().isEETutorial()
                && RPGPlusApplication.controller().getTutorial().mCurrentSection.isAfter(105)) {
            ErrorDialogFragment dialog = new ErrorDialogFragment(getString(R.string.ee_tutorial_cannot_enter));
            dialog.setTitle(getString(R.string.ee_tutorial_cannot_enter_title));
            dialog.show(getChildFragmentManager());
        } else {
            Intent intent = new Intent();
            intent.putExtra("jp.talveren.rpgplus.extras.type", 31);
            mReturnIntent = intent;
            dismiss();
        }
    }

    private void returnWithRequirement32(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        Intent intent = new Intent();
        intent.putExtra("jp.talveren.rpgplus.extras.type", 32);
        mReturnIntent = intent;
        dismiss();
    }

    private void returnWithRequirement20(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        Intent intent = new Intent();
        intent.putExtra("jp.talveren.rpgplus.extras.type", 20);
        mReturnIntent = intent;
        dismiss();
    }

    private void navigateToAreaIfAvailable(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        new GoalStatusPopupDialog$3(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), item).execute();
    }

    /**
     * The mafia dialog goes through the host's fragment manager. The popup then closes with an
     * intent that carries no extras.
     */
    private void showMafiaDialog(GoalStatusPopupAdapter.GoalStatusPopupListItem item){
        DialogHelper.showMafiaDialog(getContext(), getFragmentManager());
        mReturnIntent = new Intent();
        dismiss();
    }

    /**
     * The popup stays open, and the dismiss listener closes it only if the goal is complete by
     * then.
     */
    private void showBrowseRivals(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        BrowseRivalsFragment browseRivalsFragment = new BrowseRivalsFragment();
        browseRivalsFragment.setOnDismissListener(new GoalStatusPopupDialog$4(this));
        browseRivalsFragment.show(getFragmentManager());
    }

    /**
     * The popup closes only if the invite dialog reports a referral.
     */
    private void showGoalInviteDialog(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        GoalInviteDialog inviteDialog = new GoalInviteDialog();
        inviteDialog.setOnDismissListener(new GoalStatusPopupDialog$5(this, inviteDialog));
        inviteDialog.show(getFragmentManager());
    }

    /**
     * Returns type 15 with target type "upgrade". goalTargetId is added only if the player owns a
     * building whose building id equals the requirement's target id, and then it carries that same
     * id.
     */
    private void returnWithBuildingUpgrade(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {

        Intent intent = new Intent();
        intent.putExtra("jp.talveren.rpgplus.extras.type", 15);
        intent.putExtra("jp.talveren.rpgplus.extras.goalTargetType", "upgrade");

        Map<Integer, LocalPlayerBuilding> playerBuildings = RPGPlusApplication.gameModel().mActivePlayer.getPlayerBuildings();
        for (Integer key : playerBuildings.keySet()) {
            LocalPlayerBuilding building = playerBuildings.get(key);
            if (building.mPlayerBuilding.mBuildingId == item.mGoalRequirement.mGoalRequirement.mTargetId) {
                intent.putExtra("jp.talveren.rpgplus.extras.goalTargetId", building.mPlayerBuilding.mBuildingId);
                break;
            }
        }
        mReturnIntent = intent;
        dismiss();

    }

    /**
     * Returns true only for a non-null area whose unlock level is at most the player's level.
     * Otherwise it shows a non-cancelable alert and returns false, and the caller must stop.
     * Example: unlock level 12 at player level 10 shows the message formatted with 12 and returns
     * false, while player level 12 returns true.
     */
    protected boolean isAreaAvailable(Area area) {
        boolean available = false;
        Context context = getContext();
        Resources resources = context.getResources();

        if (area == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.rpg_plus_alert_dialog));
            builder.setTitle(resources.getString(R.string.areamm_unknown_area_error_title)).setMessage(resources.getString(R.string.areamm_unknown_area_error_message)).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new GoalStatusPopupDialog$6(this));
            builder.show();
        } else if (area.mUnlockLevel > RPGPlusApplication.gameModel().mActivePlayer.getLevel()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.rpg_plus_alert_dialog));
            builder.setTitle(resources.getString(R.string.areamm_disabled_area_dialog_title)).setMessage(resources.getString(R.string.areamm_disabled_area_dialog_message, area.mUnlockLevel))
                    .setCancelable(false).setPositiveButton(android.R.string.ok, new GoalStatusPopupDialog$7(this));
            builder.show();
        } else {
            available = true;
        }

        return available;
    }

    /**
     * There are three states: expired shows red text, zero duration hides the timer and its label,
     * and anything else runs a two-field countdown that ticks every 1000 ms. Without a start date
     * the end time and colour are left unchanged.
     */
    private void updateTimerDisplay() {
        if (GoalHelper.hasGoalExpired(mGoal)) {
            mTimerView.setTextColor(Color.RED);
            mTimerView.setText(getContext().getResources().getString(R.string.goal_supplies_time_expired));
        } else if (mGoal.mDurationHours == 0) {
            mTimerView.setVisibility(View.GONE);
            mTimerLabel.setVisibility(View.GONE);
        } else {
            mTimerView.setFixedFieldsNum(2);
            if (mGoal.mStartDate != null && mGoal.mStartDate.length() != 0) {
                mTimerView.setTextColor(Color.WHITE);
                mTimerView.setEndTime(GoalHelper.getGoalExpireMs(mGoal));
            }
            mTimerView.start(1000);
            // The time-up listener marks the goal expired and calls this method again, which lands
            // in the expired branch.
            mTimerView.setOnTimeUpListener(new GoalStatusPopupDialog$8(this));
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        boolean dismiss = true;
        // There is no early break; any match keeps the popup open.
        for (Goal goal : RPGPlusApplication.gameModel().getAllGoals()) {
            if (goal.mGoalId == mGoal.mGoalId) {
                dismiss = false;
            }
        }
        if (dismiss) {
            dismiss();
        }
    }

    // Static accessors
    public static Goal getGoal(GoalStatusPopupDialog f) {
        return f.mGoal;
    }

    public static GoalStatusPopupAdapter getAdapter(GoalStatusPopupDialog f) {
        return f.mAdapter;
    }

    public static void showGoalInviteDialog(GoalStatusPopupDialog f, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        f.showGoalInviteDialog(item);
    }

    public static void finishWithItemRequirement(GoalStatusPopupDialog f, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        f.finishWithItemRequirement(item);
    }

    public static void showBrowseRivals(GoalStatusPopupDialog f, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        f.showBrowseRivals(item);
    }

    public static void returnWithRequirement20(GoalStatusPopupDialog f, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        f.returnWithRequirement20(item);
    }

    public static void showClassSelection(GoalStatusPopupDialog f, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        f.showClassSelection(item);
    }

    public static void finishWithItemQuantityRequirement(GoalStatusPopupDialog f, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        f.finishWithItemQuantityRequirement(item);
    }

    public static void showMafiaDialog(GoalStatusPopupDialog f, GoalStatusPopupAdapter.GoalStatusPopupListItem item){
        f.showMafiaDialog(item);
    }

    public static void returnWithRequirement32(GoalStatusPopupDialog f, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        f.returnWithRequirement32(item);
    }

    public static void navigateToAreaIfAvailable(GoalStatusPopupDialog f, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        f.navigateToAreaIfAvailable(item);
    }

    public static void returnWithBuildingUpgrade(GoalStatusPopupDialog f, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        f.returnWithBuildingUpgrade(item);
    }

    public static void launchAreaFromRequirement(GoalStatusPopupDialog f, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        f.launchAreaFromRequirement(item);
    }

    public static void completeEeRequirement(GoalStatusPopupDialog f, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        f.completeEeRequirement(item);
    }

    public static void updateTimerDisplay(GoalStatusPopupDialog f) {
        f.updateTimerDisplay();
    }

}
