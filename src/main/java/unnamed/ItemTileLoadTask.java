package unnamed;

import android.view.View;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Rarity;
import jp.talveren.rpgplus.fragments.rivals.BattleResultFragment;
import jp.talveren.rpgplus.fragments.rivals.ItemDetailsDialog;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.LocalItem;
import jp.talveren.rpgplus.models.LocalItemInterface;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

/**
 * Task to load all item tiles on the players list
 */
public final class ItemTileLoadTask extends DatabaseAgent.DatabaseTask {
    final BattleResultFragment resultFragment;
    // List of populated item tiles
    private final List<RPGPlusAsyncImageView> tileViews;
    // List of slots for each player item tile
    private final List<Combatant> slots;
    // Array of current player items
    private final LocalItemInterface[] items;
    // Rarities of the current player items
    private final Rarity[] rarities;
    // Number of items the player is allowed to use
    private final int itemCount;
    // Load selected items instead of all items
    private final boolean useSelectedItems;

    public ItemTileLoadTask(BattleResultFragment fragment, int itemCount, List tileViews, List slots,
            boolean useSelectedItems, Object accessMarker) {
        // DatabaseTask is an inner class, so the superclass needs the application's DatabaseAgent
        // as its enclosing instance.
        RPGPlusApplication.getDatabaseAgent().super();
        resultFragment = fragment;
        this.itemCount = itemCount;
        this.tileViews = tileViews;
        this.slots = slots;
        // Both arrays are sized to itemCount, and the loops below index slots by the same range.
        // slots must therefore hold at least itemCount entries.
        this.items = new LocalItemInterface[this.itemCount];
        this.rarities = new Rarity[this.itemCount];
        this.useSelectedItems = useSelectedItems;
    }

    protected void doInBackground(DatabaseAdapter adapter) {
        if (useSelectedItems) {
            List<LocalPlayerItem> selected = RPGPlusApplication.gameModel().mActivePlayer.getSelectedPlayerItems();
            int i;
            // The selected list must not be larger than itemCount, or the array write overflows.
            for (i = 0; i < selected.size(); i++) {
                LocalPlayerItem pi = selected.get(i);
                items[i] = pi;
                rarities[i] = pi.getRarity();
            }

            // pad out the slots with null items if they didn't select as many as allowed.
            for (; i < itemCount; i++) {
                items[i] = new LocalItem(null);
            }
        } else {
            // retrieve the items from our slot mapping
            for (int i = 0; i < itemCount; i++) {
                // The slot's speed value is passed to getItem as the item key.
                items[i] = new LocalItem(RPGPlusApplication.database().getItem(adapter, slots.get(i).speed));
                // Id 0 marks an empty slot. Its name and rarity stay unset.
                if (items[i].getItem().mId != 0) {
                    slots.get(i).name = items[i].getItem().mDisplayName;
                    rarities[i] = RPGPlusApplication.database().getRarity(adapter, items[i].getItem().mRarity);
                }
            }
        }
    }

    protected void onPostExecute() {
        // Tiles at or beyond itemCount are left untouched.
        for (int index = 0; index < tileViews.size(); ++index) {
            if (index < itemCount) {
                LocalItemInterface i = items[index];
                Rarity r = rarities[index];
                showTile(tileViews.get(index), slots.get(index), i, r);
            }
        }
    }

    private void showTile(RPGPlusAsyncImageView tile, Combatant combatant, final LocalItemInterface i, Rarity rarity) {
        // Only items with a nonzero id get an icon, a click handler and visibility. For other
        // items the tile's visibility is not changed.
        if (i != null && i.getItem() != null && i.getItem().mId != 0) {
            // load the tile icon
            tile.loadPath(AssetUtils.getItemImagePath(i.getItem()));

            // Both the name colour and the tile background need a rarity with a nonzero id.
            if (rarity != null && rarity.mId != 0) {
                // apply the rarity color to the combatant
                combatant.nameColor = RarityHelper.getRarityColor(rarity);

                // Apply rarity to item tile background
                RarityHelper.setItemTileRarityBackground(resultFragment.getContext(), tile, rarity);
            }

            // allow users to click on the tile and display item details
            tile.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    new ItemDetailsDialog(i).show(resultFragment.getChildFragmentManager(), "select");
                }
            });
            tile.setVisibility(View.VISIBLE);
        } else {
            // no item for this slot: clear the combatant's name
            combatant.name = null;
        }
    }
}
