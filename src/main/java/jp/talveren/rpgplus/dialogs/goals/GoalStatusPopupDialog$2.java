package jp.talveren.rpgplus.dialogs.goals;

import jp.talveren.rpgplus.data.databaserow.CharacterClass;
import jp.talveren.rpgplus.dialogs.PlayerClassSelectionDialog.OnPlayerClassSelectedListener;

/**
 * Dismisses the goal popup once a player class has been selected.
 */
class GoalStatusPopupDialog$2 implements OnPlayerClassSelectedListener {
    final GoalStatusPopupDialog dialog;

    GoalStatusPopupDialog$2(GoalStatusPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPlayerClassSelected(CharacterClass selectedClass) {
        dialog.dismiss();
    }
}
