/*
 * Throttled click handler for rows of a goal status popup. It routes the player toward whatever
 * can progress the clicked requirement. The row index comes from the clicked view's tag and
 * selects an item from the dialog's adapter. If the dialog's goal has expired, a restart dialog is
 * shown instead, and a successful restart clears the expiry and refreshes the popup. Otherwise the
 * requirement's type string selects one of the dialog's static helpers.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.dialogs.goals.GoalRestartDialog;
import jp.talveren.rpgplus.dialogs.goals.GoalStatusPopupAdapter;
import jp.talveren.rpgplus.dialogs.goals.GoalStatusPopupDialog;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class GoalStatusClickListener extends ThrottleOnClickListener {
    final GoalStatusPopupDialog dialog;

    private GoalStatusClickListener(GoalStatusPopupDialog dialog) {
        this.dialog = dialog;
    }

    // Access constructor; the second argument is not used.
    public GoalStatusClickListener(GoalStatusPopupDialog dialog, GoalStatusPopupDialog.AreaLaunchTask accessTag) {
        this(dialog);
    }

    @Override
    public void doOnClick(View target) {
        // The row view's tag must hold an Integer position; a missing tag or another type makes
        // this unboxing cast throw.
        int position = (Integer) target.getTag();
        // The item is fetched before the expiry check, so the position must be valid even when the
        // restart path is taken.
        final GoalStatusPopupAdapter.GoalStatusPopupListItem item = GoalStatusPopupDialog.getAdapter(this.dialog).mGoalStatusPopupListItems.get(position);
        if (GoalStatusPopupDialog.getGoal(this.dialog).mIsExpired) {
            // Declared final so the dismiss listener below can read whether a restart happened.
            final GoalRestartDialog restartDialog = new GoalRestartDialog();

            restartDialog.setGoal(GoalStatusPopupDialog.getGoal(this.dialog));
            restartDialog.setOnDismissListener(new OnDialogDismissListener() {
                @Override
                public void onDismiss(Intent completionIntent) {
                    // State changes only after an actual restart: the goal is marked unexpired,
                    // the popup records the restart, and the timer, list views and adapter are
                    // refreshed so the rows redraw.
                    if (restartDialog.mDidRestart) {
                        GoalStatusPopupDialog.getGoal(GoalStatusClickListener.this.dialog).mIsExpired = false;

                        GoalStatusClickListener.this.dialog.mDidRestart = true;
                        GoalStatusPopupDialog.updateTimerDisplay(GoalStatusClickListener.this.dialog);
                        GoalStatusClickListener.this.dialog.mListView.invalidateViews();
                        GoalStatusPopupDialog.getAdapter(GoalStatusClickListener.this.dialog).notifyDataSetChanged();
                    }
                }
            });
            restartDialog.show(this.dialog.getFragmentManager());
        } else {
            // Each type is compared with constant.equals(type), so a null type or any unlisted
            // type matches no branch and the click does nothing.
            String requirementType = item.mGoalRequirement.mGoalRequirement.mType;
            // The three kill-type requirements all go through navigateToAreaIfAvailable.
            if (("killbuilding".equals(requirementType))
                || ("killenemy".equals(requirementType))
                || ("killguildareaboss".equals(requirementType))) {
                GoalStatusPopupDialog.navigateToAreaIfAvailable(this.dialog, item);
            } else if (("pvpfight".equals(requirementType))
                || ("pvprob".equals(requirementType))
                || ("pvpwinlevel".equals(requirementType))
                || ("pvpwinmafia".equals(requirementType))
                || ("pvpwinstreak".equals(requirementType))
                || ("pvpwinstreakmafia".equals(requirementType))
                || ("fight_currency".equals(requirementType))) {
                // Every player-versus-player type and fight_currency share the rival browser.
                GoalStatusPopupDialog.showBrowseRivals(this.dialog, item);
            } else if ("level".equals(requirementType)) {
                // For level requirements the click only closes the popup.
                this.dialog.dismiss();
            } else if ("nummafia".equals(requirementType)) {
                GoalStatusPopupDialog.showMafiaDialog(this.dialog, item);
            } else if (("decoration".equals(requirementType))
                || ("building".equals(requirementType))) {
                // decoration and building use the quantity variant, while buyitem uses the plain
                // item requirement helper.
                GoalStatusPopupDialog.finishWithItemQuantityRequirement(this.dialog, item);
            } else if ("buyitem".equals(requirementType)) {
                GoalStatusPopupDialog.finishWithItemRequirement(this.dialog, item);
            } else if ("areamastery".equals(requirementType)) {
                GoalStatusPopupDialog.launchAreaFromRequirement(this.dialog, item);
            } else if (("collect".equals(requirementType))
                || ("upgrade".equals(requirementType))) {
                // collect and upgrade share the building upgrade path.
                GoalStatusPopupDialog.returnWithBuildingUpgrade(this.dialog, item);
            } else if ("expansion".equals(requirementType)) {
                GoalStatusPopupDialog.returnWithExpansionRequirement(this.dialog, item);
            } else if ("referral".equals(requirementType)) {
                GoalStatusPopupDialog.showGoalInviteDialog(this.dialog, item);
            } else if ("chooseclass".equals(requirementType)) {
                GoalStatusPopupDialog.showClassSelection(this.dialog, item);
            } else if ("enhanceitem".equals(requirementType)) {
                GoalStatusPopupDialog.completeEeRequirement(this.dialog, item);
            } else if ("breeding".equals(requirementType)) {
                // breeding and breedingconsumeitem both lead to the same evolve requirement call.
                GoalStatusPopupDialog.returnWithEvolveRequirement(this.dialog, item);
            } else if ("breedingconsumeitem".equals(requirementType))
                GoalStatusPopupDialog.returnWithEvolveRequirement(this.dialog, item);
        }
    }
}
