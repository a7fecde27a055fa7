/*
 * Builds the server request for opening the tutorial crate: the constructor keeps the chosen unit,
 * and execute turns its id into the single parameter of a synchronous tutorial-service command.
 */
package jp.talveren.rpgplus.models.communication;

import android.content.Context;

import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.ParamsMap;

/**
 * Opens the tutorial's crate. The tutorial has already chosen the unit it gives (the one of the
 * champion's type) and shows it itself, so the server is only told which unit that is.
 */
public class TutorialCrateOpenCommand {

    /**
     * May be null, and execute then sends nothing.
     */
    private final Item item;

    public TutorialCrateOpenCommand(Context context, Item item) {
        this.item = item;
    }

    /**
     * Sends the tutorial crate's open with the unit's id; without a unit nothing is sent.
     */
    public void execute() {
        if (item == null) {
            return;
        }
        ParamsMap params = new ParamsMap();
        // This key is the only parameter, so the server learns the unit by its row id alone.
        params.put("tutorial_item_id", item.mId);
        new MapCommand(CommandProtocol.TUTORIAL_OPEN_CRATE, CommandProtocol.TUTORIAL_SERVICE, params, Command.SYNCHRONOUS, null, null);
    }
}
