/*
 * Handles a tap on one character class in the class selection dialog. Choosing the class the
 * active player already has just closes the dialog. Otherwise the player's gold is checked against
 * the cost. If there is enough, a wait dialog is shown and a select_character_class command is
 * sent, and its answer goes to ClassSelectCommandHandler.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.CharacterClass;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.dialogs.PlayerClassSelectionDialog;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.MapCommand;

public class ClassSelectClickListener implements View.OnClickListener {
    private final FragmentActivity activity;
    private final CharacterClass characterClass;
    final PlayerClassSelectionDialog dialog;
    private final int goldCost;

    public ClassSelectClickListener(PlayerClassSelectionDialog dialog1, FragmentActivity activity1, CharacterClass characterClass1, int goldCost1) {
        dialog = dialog1;
        activity = activity1;
        characterClass = characterClass1;
        goldCost = goldCost1;
    }

    @Override
    public void onClick(View v) {
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        // Choosing the current class again sends no command and costs nothing.
        if (player.getCharacterClassId() == characterClass.mId) {
            dialog.dismiss();
        } else {
            // Only gold strictly below goldCost stops the request; for example, 500 gold against a
            // cost of 500 passes.
            if (player.getGold() < goldCost) {
                NeedMoreCurrencyDialog.newInstance(NeedMoreCurrencyDialog.GEMS, goldCost, player.getGold()).show(activity.getSupportFragmentManager());
                return;
            }

            // The wait dialog stays open until ClassSelectCommandHandler closes it, on success or
            // on error.
            WaitDialog.show(activity);
            ParamsMap params = new ParamsMap();
            params.put("character_class_id", characterClass.mId);
            // The constructed command is not kept in any variable here.
            new MapCommand("select_character_class", "profile.profile", params, Command.SYNCHRONOUS, null, new ClassSelectCommandHandler (dialog, characterClass));
        }
    }
}
