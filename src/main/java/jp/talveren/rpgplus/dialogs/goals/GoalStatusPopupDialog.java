/*
 * Shows one goal in a dialog fragment: character image, title, body or expiry text, a list of
 * requirement rows with a reward footer, and a countdown timer. Each requirement action ends in
 * one of two ways. Either it fills the inherited mReturnIntent with a MapViewActivity type plus
 * extras and dismisses, or it opens another dialog whose listener dismisses this popup when a
 * condition holds. From view creation until dismiss the popup observes the game controller and
 * closes itself once its goal is gone from the model's goal list. Area actions load an Area from
 * the database in a task and finish in onPostExecute, and setGoal must be called before the view
 * is created.
 */
package jp.talveren.rpgplus.dialogs.goals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTaskWithResult;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.CharacterClass;
import jp.talveren.rpgplus.dialogs.DialogHelper;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.PlayerClassSelectionDialog;
import jp.talveren.rpgplus.dialogs.PlayerClassSelectionDialog.OnPlayerClassSelectedListener;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;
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
import jp.talveren.uilib.text.TimerTextView.OnTimeUpListener;

import unnamed.GoalStatusClickListener;

/**
 * Implements Observer so controller notifications reach update(), which decides whether the goal
 * still exists.
 */
public class GoalStatusPopupDialog extends RPGPlusDialogFragment implements Observer {
    /**
     * Shared goal object, not a copy: GoalTimeUpListener sets mIsExpired on it directly, and the
     * rivals listener reads mIsComplete from it. When null, onCreateView leaves the layout
     * unfilled and registers no observer.
     */
    private Goal mGoal;
    private GoalStatusPopupAdapter mAdapter;
    /**
     * Package-private so GoalTimeUpListener can stop it; assigned only when a goal was set before
     * onCreateView.
     */
    RPGPlusTimerTextView mTimerView;
    private View mTimerLabel;
    public ListView mListView;
    public boolean mDidRestart;
    public static final String INTENT_EXTRA_CURRENT_GOAL_ID = "jp.talveren.rpgplus.extras.currentGoalId";

    /**
     * Takes effect only if called before onCreateView, because all views are filled from mGoal
     * there.
     */
    public void setGoal(Goal goal) {
        this.mGoal = goal;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_goal_status_popup, container, false);
        Context context = getContext();
        // The listener gets this dialog so row clicks can reach the requirement actions exposed by
        // the static wrappers below.
        GoalStatusClickListener clickListener = new GoalStatusClickListener(this, null);
        mAdapter = new GoalStatusPopupAdapter(context, clickListener);
        if (mGoal != null) {
            RPGPlusAsyncImageView image = (RPGPlusAsyncImageView) view.findViewById(R.id.goal_npc_image);
            image.loadPath(AssetUtils.getGoalCharacterIconImagePath(mGoal.mCharacterIcon));
            ((AutoResizeTextView) view.findViewById(R.id.goal_title)).setText(mGoal.mName);
            CustomTextView bodyText = (CustomTextView) view.findViewById(R.id.goal_body_text);
            // An expired goal shows only its expiration text; if that is null, the body field
            // keeps the layout's default text and the normal body is never used.
            if (mGoal.mIsExpired) {
                if (mGoal.mExpirationText != null)
                    bodyText.setText(Html.fromHtml(mGoal.mExpirationText).toString());
            } else if (mGoal.mBodyText != null) {
                bodyText.setText(Html.fromHtml(mGoal.mBodyText).toString());
            }
            // Registered only when a goal exists; dismiss() removes it, so this pairs with every
            // dismissal path below.
            RPGPlusApplication.controller().registerObserver(this);
            // A new list each time the view is created keeps rows from piling up if the view is
            // built again.
            mAdapter.mGoalStatusPopupListItems = new ArrayList<>();
            for (int i = 0; i < mGoal.mRequirements.size(); i++) {
                GoalStatusPopupAdapter.GoalStatusPopupListItem item = new GoalStatusPopupAdapter.GoalStatusPopupListItem();
                item.mGoalRequirement = mGoal.mRequirements.get(i);
                // Looks up a drawable by name at runtime; getIdentifier returns 0 when no drawable
                // has that name. For an icon value "x", the lookup string is "drawable/x".
                item.mGoalIcon = getResources().getIdentifier("drawable/" + (mGoal.mRequirements.get(i)).mGoalRequirement.mIcon, "drawable", getContext().getPackageName());
                mAdapter.mGoalStatusPopupListItems.add(item);
            }
            mAdapter.mGoal = mGoal;
            mListView = (ListView) view.findViewById(R.id.goal_status_popup_subgoalslist);
            // The footer is added before setAdapter, which older platform versions require for
            // ListView footers.
            mListView.addFooterView(mAdapter.getFooterReward());
            mListView.setAdapter(mAdapter);
            // Lets focusable widgets inside rows take focus and clicks, instead of the row taking
            // them all.
            mListView.setItemsCanFocus(true);

            mTimerView = (RPGPlusTimerTextView) view.findViewById(R.id.goal_title_timer);
            mTimerLabel = view.findViewById(R.id.goal_title_timer_label);
            // Must follow the two findViewById calls, since updateTimerDisplay uses both views
            // right away.
            updateTimerDisplay();
        }
        mDidRestart = false;
        return view;
    }

    @Override
    public void dismiss() {
        // Unregistering before super.dismiss() stops update() from running on a popup that is
        // closing. It is also why the listeners below can notify observers after dismissing
        // without calling back into this dialog.
        RPGPlusApplication.controller().unregisterObserver(this);
        super.dismiss();
    }

    private void launchAreaFromRequirement(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        // requireNonNull throws at once if no database agent exists, before any task is created.
        new AreaLaunchTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), item).execute();
    }

    private void finishWithItemRequirement(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        Intent intent = new Intent();
        // Asks the map to buy a goal map object, identified by item type and the requirement's
        // target id.
        intent.putExtra(MapViewActivity.INTENT_EXTRA_TYPE, MapViewActivity.INTENT_TYPE_BUY_GOAL_MAP_OBJECT);
        intent.putExtra(MapViewActivity.INTENT_EXTRA_ITEM_TYPE, item.mGoalRequirement.getItemType());
        intent.putExtra(MapViewActivity.INTENT_EXTRA_ITEM_ID, item.mGoalRequirement.mGoalRequirement.mTargetId);

        mReturnIntent = intent;
        dismiss();

    }

    private void finishWithItemQuantityRequirement(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        Intent intent = new Intent();
        // Like finishWithItemRequirement but with the buy-item type, and it also passes the
        // required count as the quantity.
        intent.putExtra(MapViewActivity.INTENT_EXTRA_TYPE, MapViewActivity.INTENT_TYPE_BUY_GOAL_ITEM);
        intent.putExtra(MapViewActivity.INTENT_EXTRA_ITEM_TYPE, item.mGoalRequirement.getItemType());
        intent.putExtra(MapViewActivity.INTENT_EXTRA_ITEM_ID, item.mGoalRequirement.mGoalRequirement.mTargetId);
        intent.putExtra(MapViewActivity.INTENT_EXTRA_ITEM_QTY, item.mGoalRequirement.mGoalRequirement.mNumRequired);
        mReturnIntent = intent;
        dismiss();
    }

    private void showClassSelection(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        PlayerClassSelectionDialog dialog = PlayerClassSelectionDialog.newInstance(null);
        // The listener is attached after show(); on selection it only dismisses this popup and
        // ignores the chosen class.
        dialog.show(getFragmentManager());
        dialog.setOnPlayerClassSelectedListener(new ClassSelectedListener(this));
    }

    /**
     * When blocked, the error dialog opens over this popup and the popup stays open. Otherwise it
     * returns the enhance-unit intent and closes.
     */
    private void completeEeRequirement(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        // Show the ErrorDialog if the player is past section 105 of the EE tutorial.
        if (RPGPlusApplication.controller().getTutorial().isEETutorial()
                && RPGPlusApplication.controller().getTutorial().mCurrentSection.isAfter(105)) {
            ErrorDialogFragment dialog = new ErrorDialogFragment(getString(R.string.ee_tutorial_cannot_enter));
            dialog.setTitle(getString(R.string.ee_tutorial_cannot_enter_title));
            // The child fragment manager ties the error dialog to this popup's lifetime.
            dialog.show(getChildFragmentManager());
        } else {
            Intent intent = new Intent();
            intent.putExtra(MapViewActivity.INTENT_EXTRA_TYPE, MapViewActivity.INTENT_TYPE_ENHANCE_UNIT);
            mReturnIntent = intent;
            dismiss();
        }
    }

    private void returnWithEvolveRequirement(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        Intent intent = new Intent();
        intent.putExtra(MapViewActivity.INTENT_EXTRA_TYPE, MapViewActivity.INTENT_TYPE_EVOLVE_UNIT);
        mReturnIntent = intent;
        dismiss();
    }

    private void returnWithExpansionRequirement(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        Intent intent = new Intent();
        intent.putExtra(MapViewActivity.INTENT_EXTRA_TYPE, MapViewActivity.INTENT_TYPE_TRAVEL_TO_HOOD_AND_SHOW_EXPANSION_DIALOG);
        mReturnIntent = intent;
        dismiss();
    }

    /**
     * Unlike launchAreaFromRequirement, the task checks the area's unlock level and adds goal
     * target type and id to the intent.
     */
    private void navigateToAreaIfAvailable(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        new AreaNavigationTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), item).execute();
    }

    private void showMafiaDialog(GoalStatusPopupAdapter.GoalStatusPopupListItem item){
        // The helper's dialog goes on the parent fragment manager, so it outlives this popup being
        // dismissed right after.
        DialogHelper.showMafiaDialog(getContext(), getFragmentManager());
        // A bare Intent with no type extra is returned here, unlike every other action.
        mReturnIntent = new Intent();
        dismiss();
    }

    private void showBrowseRivals(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        BrowseRivalsFragment browseRivalsFragment = new BrowseRivalsFragment();
        // This popup stays open under the rivals browser; RivalsDismissListener decides afterward
        // whether to close it.
        browseRivalsFragment.setOnDismissListener(new RivalsDismissListener(this));
        browseRivalsFragment.show(getFragmentManager());
    }

    private void showGoalInviteDialog(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        GoalInviteDialog inviteDialog = new GoalInviteDialog();
        // The invite dialog is passed to its own listener so the referral flag can be read when it
        // closes.
        inviteDialog.setOnDismissListener(new InviteDismissListener(this, inviteDialog));
        inviteDialog.show(getFragmentManager());
    }

    private void returnWithBuildingUpgrade(GoalStatusPopupAdapter.GoalStatusPopupListItem item) {

        Intent intent = new Intent();
        intent.putExtra(MapViewActivity.INTENT_EXTRA_TYPE, MapViewActivity.INTENT_TYPE_TRAVEL_TO_HOOD);
        intent.putExtra(MapViewActivity.INTENT_EXTRA_GOAL_TARGET_TYPE, "upgrade");

        // Linear scan for the first building whose building id equals the target id. With no
        // match, the target-id extra is simply left out. The value put is the building id, not the
        // map key: a building keyed 3 with building id 12 and target 12 sends 12.
        Map<Integer, LocalPlayerBuilding> playerBuildings = RPGPlusApplication.gameModel().mActivePlayer.getPlayerBuildings();
        for (Integer key : playerBuildings.keySet()) {
            LocalPlayerBuilding building = playerBuildings.get(key);
            if (building.mPlayerBuilding.mBuildingId == item.mGoalRequirement.mGoalRequirement.mTargetId) {
                intent.putExtra(MapViewActivity.INTENT_EXTRA_GOAL_TARGET_ID, building.mPlayerBuilding.mBuildingId);
                break;
            }
        }
        mReturnIntent = intent;
        dismiss();

    }

    /**
     * Returns true only for a non-null area whose unlock level is at most the player's level. In
     * the other two cases it shows a non-cancelable alert and returns false at once, without
     * waiting for the OK.
     */
    protected boolean isAreaAvailable(Area area) {
        boolean available = false;
        Context context = getContext();
        Resources resources = context.getResources();

        if (area == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.rpg_plus_alert_dialog));
            builder.setTitle(resources.getString(R.string.areamm_unknown_area_error_title)).setMessage(resources.getString(R.string.areamm_unknown_area_error_message)).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new UnknownAreaOkListener(this));
            builder.show();
        } else if (area.mUnlockLevel > RPGPlusApplication.gameModel().mActivePlayer.getLevel()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.rpg_plus_alert_dialog));
            builder.setTitle(resources.getString(R.string.areamm_disabled_area_dialog_title)).setMessage(resources.getString(R.string.areamm_disabled_area_dialog_message, area.mUnlockLevel))
                    .setCancelable(false).setPositiveButton(android.R.string.ok, new LockedAreaOkListener(this));
            builder.show();
        } else {
            available = true;
        }

        return available;
    }

    /**
     * Three states: expired shows red fixed text, zero duration hides both timer and label, and
     * anything else runs the countdown.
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
            // The end time and white color are set only when a start date string is present and
            // non-empty; otherwise the timer starts with whatever end time it already holds.
            if (mGoal.mStartDate != null && mGoal.mStartDate.length() != 0) {
                mTimerView.setTextColor(Color.WHITE);
                mTimerView.setEndTime(GoalHelper.getGoalExpireMs(mGoal));
            }
            mTimerView.start(1000);
            // GoalTimeUpListener stops the timer and clears itself before calling this method
            // again.
            mTimerView.setOnTimeUpListener(new GoalTimeUpListener(this));
        }
    }

    /**
     * Any controller notification triggers a full scan of all goals by id. For example, if goal 42
     * is no longer in the list, nothing matches and the popup closes.
     */
    @Override
    public void update(Observable observable, Object data) {
        boolean dismiss = true;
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

    /**
     * Each static wrapper below forwards to the private method of the same name on the given
     * dialog, giving code outside this class access to the requirement actions.
     */
    public static void showGoalInviteDialog(GoalStatusPopupDialog f, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        f.showGoalInviteDialog(item);
    }

    public static void finishWithItemRequirement(GoalStatusPopupDialog f, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        f.finishWithItemRequirement(item);
    }

    public static void showBrowseRivals(GoalStatusPopupDialog f, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        f.showBrowseRivals(item);
    }

    public static void returnWithExpansionRequirement(GoalStatusPopupDialog f, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        f.returnWithExpansionRequirement(item);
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

    public static void returnWithEvolveRequirement(GoalStatusPopupDialog f, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
        f.returnWithEvolveRequirement(item);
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

    /**
     * Used by GoalTimeUpListener to redraw the timer after marking the goal expired.
     */
    public static void updateTimerDisplay(GoalStatusPopupDialog f) {
        f.updateTimerDisplay();
    }

    /**
     * Loads an area based on its id asynchronously and passes it into {@code handleArea()}.
     * Sets the mReturnIntent with the area name prior to dismissing the dialog.
     */
    public static class AreaLaunchTask extends DatabaseTaskWithResult {
        final GoalStatusPopupAdapter.GoalStatusPopupListItem item;
        final GoalStatusPopupDialog dialog;

        AreaLaunchTask(GoalStatusPopupDialog dialog, DatabaseAgent databaseAgent, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
            // Qualified superclass constructor call: DatabaseTaskWithResult is an inner class of
            // DatabaseAgent, so the task must be bound to a specific agent instance.
            databaseAgent.super();
            this.dialog = dialog;
            this.item = item;
        }

        @Override
        protected Object doInBackground(DatabaseAdapter adapter) {
            return loadArea(adapter);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The Object returned by doInBackground is cast back to Area here.
            handleArea((Area) result);
        }

        protected Area loadArea(DatabaseAdapter adapter) {
            // The area is looked up by the requirement's area id, not by its target id.
            return RPGPlusApplication.database().getArea(adapter, item.mGoalRequirement.mGoalRequirement.mAreaId);
        }

        protected void handleArea(Area area) {
            Intent intent = new Intent();
            intent.putExtra(MapViewActivity.INTENT_EXTRA_TYPE, MapViewActivity.INTENT_TYPE_TRAVEL_AREA);
            // The map receives the area's name, not its id.
            intent.putExtra(MapViewActivity.INTENT_EXTRA_AREA_NAME, area.mName);
            dialog.mReturnIntent = intent;
            dialog.dismiss();
        }
    }

    /**
     * Dismisses the goal popup once a player class has been selected.
     */
    static class ClassSelectedListener implements OnPlayerClassSelectedListener {
        final GoalStatusPopupDialog dialog;

        ClassSelectedListener(GoalStatusPopupDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onPlayerClassSelected(CharacterClass selectedClass) {
            dialog.dismiss();
        }
    }

    /**
     * Loads an area based on its id asynchronously and passes it into {@code handleArea()}.
     * After loading, if isAreaAvailable() is true, checks if the current goal is the Demon King tutorial.
     * In that case, it will deactivate the tutorial.
     * <p/>
     * Sets the mReturnIntent with the area and goal target and dismisses the dialog.
     */
    static class AreaNavigationTask extends DatabaseTaskWithResult {
        final GoalStatusPopupAdapter.GoalStatusPopupListItem item;
        final GoalStatusPopupDialog dialog;

        AreaNavigationTask(GoalStatusPopupDialog dialog, DatabaseAgent databaseAgent, GoalStatusPopupAdapter.GoalStatusPopupListItem item) {
            // Binds this task to the given agent, the same way as AreaLaunchTask.
            databaseAgent.super();
            this.dialog = dialog;
            this.item = item;
        }

        @Override
        protected Object doInBackground(DatabaseAdapter adapter) {
            return loadArea(adapter);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleArea((Area) result);
        }

        protected Area loadArea(DatabaseAdapter adapter) {
            return RPGPlusApplication.database().getArea(adapter, item.mGoalRequirement.mGoalRequirement.mAreaId);
        }

        protected void handleArea(Area area) {
            // For a missing or locked area, isAreaAvailable has already shown an alert; nothing
            // else happens and the popup stays open.
            if (dialog.isAreaAvailable(area)) {
                if (GoalStatusPopupDialog.getGoal(dialog).isTutorialDemonKing()) {
                    // The tutorial is deactivated before the travel intent is built, and only for
                    // the goal that isTutorialDemonKing() reports.
                    RPGPlusApplication.controller().getTutorial().deactivate(6, dialog.getActivity());
                }

                Intent intent = new Intent();
                intent.putExtra(MapViewActivity.INTENT_EXTRA_TYPE, MapViewActivity.INTENT_TYPE_TRAVEL_AREA);
                intent.putExtra(MapViewActivity.INTENT_EXTRA_AREA_NAME, area.mName);
                // Unlike AreaLaunchTask, this passes the requirement's type and target id along
                // with the area name.
                intent.putExtra(MapViewActivity.INTENT_EXTRA_GOAL_TARGET_TYPE, item.mGoalRequirement.mGoalRequirement.mType);
                intent.putExtra(MapViewActivity.INTENT_EXTRA_GOAL_TARGET_ID, item.mGoalRequirement.mGoalRequirement.mTargetId);
                dialog.mReturnIntent = intent;
                dialog.dismiss();
            }
        }
    }

    // Dismisses the goal popup when the goal is complete after the rivals browser closes.
    static class RivalsDismissListener implements OnDialogDismissListener {
        final GoalStatusPopupDialog dialog;

        RivalsDismissListener(GoalStatusPopupDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onDismiss(Intent returnIntent) {
            // Reads completion from the shared goal after the rivals browser closes. If the goal
            // is still incomplete, the popup stays open.
            if (GoalStatusPopupDialog.getGoal(dialog).mIsComplete) {
                dialog.dismiss();
                // Runs after dismiss() has unregistered this popup, so only other observers
                // receive this notification.
                RPGPlusApplication.controller().notifyObservers(null);
            }
        }
    }

    /**
     * If the player has successfully made a referral, then we proceed to dismiss the dialog.
     * Otherwise, we do nothing.
     */
    static class InviteDismissListener implements OnDialogDismissListener {
        final GoalInviteDialog inviteDialog;
        final GoalStatusPopupDialog dialog;

        InviteDismissListener(GoalStatusPopupDialog dialog, GoalInviteDialog goalInviteDialog) {
            this.dialog = dialog;
            this.inviteDialog = goalInviteDialog;
        }

        @Override
        public void onDismiss(Intent returnIntent) {
            // If mDidReferal is false, the invite closes and leaves this popup as it was.
            if (inviteDialog.mDidReferal) {
                dialog.dismiss();
                // Like the rivals path: this popup has already unregistered, so only other
                // observers are notified.
                RPGPlusApplication.controller().notifyObservers(null);
            }
        }
    }

    /**
     * Pressing OK closes only the alert, since AlertDialog dismisses itself after a button click;
     * the goal popup stays open.
     */
    static class UnknownAreaOkListener implements DialogInterface.OnClickListener {
        final GoalStatusPopupDialog dialog;

        UnknownAreaOkListener(GoalStatusPopupDialog goalStatusPopupDialog) {
            this.dialog = goalStatusPopupDialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * As with the unknown-area alert, OK closes only the locked-area alert and leaves the popup
     * open.
     */
    static class LockedAreaOkListener implements DialogInterface.OnClickListener {
        final GoalStatusPopupDialog dialog;

        LockedAreaOkListener(GoalStatusPopupDialog goalStatusPopupDialog) {
            this.dialog = goalStatusPopupDialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Update the timer display in the event that the timer has timed out.
     * Also, invalidates the view and notifies the adapter that the dataset has changed.
     */
    static class GoalTimeUpListener implements OnTimeUpListener {
        final GoalStatusPopupDialog dialog;

        GoalTimeUpListener(GoalStatusPopupDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onTimeUp() {
            // Stopping the timer and clearing the listener first keeps the callback from firing
            // again while the display is rebuilt.
            dialog.mTimerView.stop();
            dialog.mTimerView.setOnTimeUpListener(null);
            // Changes the shared goal, so if onCreateView runs again it will choose the expiration
            // text.
            GoalStatusPopupDialog.getGoal(dialog).mIsExpired = true;
            GoalStatusPopupDialog.updateTimerDisplay(dialog);
            // Redraws the visible rows, and the data-change notice lets the adapter rebuild them
            // to reflect the expired state.
            dialog.mListView.invalidateViews();
            GoalStatusPopupDialog.getAdapter(dialog).notifyDataSetChanged();
        }
    }
}
