/*
 * Offers to buy something that a goal still needs. The background step fetches the required row
 * for an item id and type, and onPostExecute decides whether to show a BuyItemPerformJobDialog for
 * it. The task's fields are read later by BuyPopupListener and BuyAfterTravelCallback, which reuse
 * itemType and itemId for buyMapItem after the dialog closes.
 */
package jp.talveren.rpgplus.activities.map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTaskWithResult;
import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.dialogs.BuyItemPerformJobDialog;
import jp.talveren.rpgplus.models.MissingRequirement;
import jp.talveren.rpgplus.utils.DBUtils$RequiredItems;

/**
 * Looks up a missing required row and offers to buy the shortfall.
 */
class MapViewActivity$BuyGoalItemsTask
extends DatabaseTaskWithResult {
    final MapViewActivity activity;
    final int itemId;
    final String itemType;
    final int quantity;

    MapViewActivity$BuyGoalItemsTask(MapViewActivity mapViewActivity, DatabaseAgent databaseAgent, int itemId, String itemType, int quantity) {
        // This binds the task to the given agent as its enclosing DatabaseAgent instance.
        databaseAgent.super();
        this.activity = mapViewActivity;
        this.itemId = itemId;
        this.itemType = itemType;
        this.quantity = quantity;
    }

    @Override
    protected Object doInBackground(DatabaseAdapter jdbDatabase) {
        return this.loadRequirementRow(jdbDatabase);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is whatever loadRequirementRow returned, which may be null.
        this.showBuyDialog((DatabaseRow)result);
    }

    protected DatabaseRow loadRequirementRow(DatabaseAdapter jdbDatabase) {
        // The row is chosen by both the id and the type string.
        DatabaseRow row = DBUtils$RequiredItems.get(jdbDatabase, this.itemId, this.itemType);
        if (row == null || this.quantity > 0) {
        }
        return row;
    }

    protected void showBuyDialog(DatabaseRow row) {
        // Nothing is shown for a missing row or for a quantity of zero or less.
        if (row == null || this.quantity <= 0) {
            return;
        }
        MissingRequirement missingItem = null;
        // Items compare the player's inventory count with the needed quantity. Other rows count as
        // owning 0 and are offered only when the quantity is exactly 1.
        if (row instanceof Item) {
            int inventoryQuantity = RPGPlusApplication.gameModel().mActivePlayer.getItemQuantity(this.itemId);
            // The owned count comes before the needed quantity, so a player holding 2 with a
            // quantity of 5 gives MissingRequirement(row, 2, 5).
            missingItem = new MissingRequirement(row, inventoryQuantity, this.quantity);
        } else {
            if (this.quantity != 1) {
                // For example, a Building with a quantity of 3 shows no dialog.
                return;
            }
            missingItem = new MissingRequirement(row, 0, this.quantity);
        }
        // The listener keeps this task and the row so that the close handler can check the row's
        // class and read itemType and itemId.
        BuyItemPerformJobDialog dialog = new BuyItemPerformJobDialog(missingItem, new MapViewActivity$BuyGoalItemsTask$BuyPopupListener(this, row));
        // The dialog is shown from onPostExecute through the activity's support fragment manager.
        dialog.show(this.activity.getSupportFragmentManager());
    }
}
