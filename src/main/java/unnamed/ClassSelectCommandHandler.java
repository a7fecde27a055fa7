/*
 * Receives the answer to the class selection command. Both paths close the wait dialog first. On
 * success, the new class id is written to the local active player, the selection dialog closes,
 * and any registered listener is told which class was chosen. On error, a message dialog is shown.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.CharacterClass;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.PlayerClassSelectionDialog;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.R;

public class ClassSelectCommandHandler implements CommandProtocol {
    final PlayerClassSelectionDialog dialog;
    private final CharacterClass characterClass;

    public ClassSelectCommandHandler(PlayerClassSelectionDialog dialog1, CharacterClass characterClass1) {
        dialog = dialog1;
        characterClass = characterClass1;
    }

    @Override
    public void onCommandError(CommandResponse response, String i18n, String details) {
        WaitDialog.close();
        FragmentActivity activity = dialog.getActivity();
        // The dialog may no longer be attached to an activity when the answer arrives; the error
        // is then dropped without any message.
        if (activity != null) {
            // Only an exactly empty i18n string falls back to the generic unknown-error text.
            if (!"".equals(i18n)) {
                new ErrorDialogFragment(i18n).show(activity.getSupportFragmentManager());
            } else {
                new ErrorDialogFragment(activity.getString(R.string.prof_info_err_unknown)).show(activity.getSupportFragmentManager());
            }
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // The player is updated before the listener runs, so a listener that reads the active
        // player already sees the new class.
        RPGPlusApplication.gameModel().mActivePlayer.setCharacterClassId(characterClass.mId);
        WaitDialog.close();
        dialog.dismiss();

        if (PlayerClassSelectionDialog.getOnPlayerClassSelectedListener(dialog) != null) {
            PlayerClassSelectionDialog.getOnPlayerClassSelectedListener(dialog).onPlayerClassSelected(characterClass);
        }
    }
}
