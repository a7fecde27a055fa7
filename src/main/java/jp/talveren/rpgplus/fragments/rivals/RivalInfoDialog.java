/*
 * Modal view of a rival's name, level and item tiles. Each of the two attack buttons dismisses the
 * dialog and then forwards the rival to OnBattleRequestListener, with powerAttack false or true.
 * onCreateView creates one slot per item ID and maps the slots onto tiles row by row. A background
 * DatabaseTask looks up each item and its rarity; onPostExecute then loads the image and rarity
 * background and attaches a click listener on tiles with complete data. dismiss clears the slots,
 * and the task checks itemSlots for null, so its work stops once the dialog is gone.
 */
package jp.talveren.rpgplus.fragments.rivals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.BattleListServicePlayer;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.LocalItem;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.ItemDetailsClickListener;

/**
 * Class to display a Rival's information as a modal dialog window.
 */
public class RivalInfoDialog extends RPGPlusDialogFragment implements View.OnClickListener {

    private final BattleListServicePlayer rival;
    private final OnBattleRequestListener listener;
    /**
     * One entry per item ID in the rival's list, and null where no tile matches. The array is
     * shared by onCreateView, the background task and dismiss, and dismiss sets it to null.
     */
    ItemDetailsClickListener[] itemSlots;

    public RivalInfoDialog(BattleListServicePlayer user, OnBattleRequestListener listener) {
        rival = user;
        this.listener = listener;
    }

    public RivalInfoDialog() {
        this(null, null);
    }

    @Override
    public void dismiss() {
        // Clearing each slot's icon, item and rarity drops its references. Setting the array to
        // null makes the task's callbacks return early.
        if (itemSlots != null) {
            for (int i = 0; i < itemSlots.length; ++i) {
                if (itemSlots[i] == null) continue;
                itemSlots[i].icon = null;
                itemSlots[i].item = null;
                itemSlots[i].rarity = null;
            }
            itemSlots = null;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dismiss the dialog on any click, then pass attack requests to our listener.
        dismiss();
        // The dialog is dismissed before the listener runs: attack_btn passes powerAttack false,
        // attack_from_rivals_btn passes true.
        switch (v.getId()) {
            case R.id.attack_btn:
                listener.onAttackRequest(this, rival, false);
                break;
            case R.id.attack_from_rivals_btn:
                listener.onAttackRequest(this, rival, true);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no rival, as after the no-argument constructor, the dialog dismisses itself and
        // shows no view.
        if (rival == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_user_info, container, false);

        CustomTextView nameText = (CustomTextView) view.findViewById(R.id.rival_name_txt);
        nameText.setText(rival.mName);

        TextView levelText = (TextView) view.findViewById(2131428436);
        levelText.setText(Integer.toString(rival.mLevel));

        view.findViewById(R.id.attack_btn).setOnClickListener(this);
        view.findViewById(R.id.attack_from_rivals_btn).setOnClickListener(this);

        List<Integer> itemIds = rival.mItemIds;
        // The array length equals the item count, so items beyond the available tiles get no slot
        // and stay null.
        itemSlots = new ItemDetailsClickListener[itemIds.size()];
        // The holder contains rows of item tiles
        LinearLayout iconHolder = (LinearLayout) view.findViewById(R.id.rival_items_holder);
        for (int i = 0; i < iconHolder.getChildCount(); i++) {
            LinearLayout linear = (LinearLayout) iconHolder.getChildAt(i);
            int numChildren = linear.getChildCount();
            for (int j = 0; j < numChildren; j++) {
                // The index assumes every row holds the same number of tiles: with rows of 4, row
                // 1 column 2 gives 1 * 4 + 2 = 6. Tiles past the item count get no slot and keep
                // their layout visibility.
                int index = i * numChildren + j;
                RPGPlusAsyncImageView bitmap = (RPGPlusAsyncImageView) linear.getChildAt(j);
                if (index < itemIds.size()) {
                    itemSlots[index] = new ItemDetailsClickListener(this, bitmap);
                }
            }
        }

        DatabaseAgent.DatabaseTask fetchTask = Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()).new DatabaseTask() {
            @Override
            protected void doInBackground(DatabaseAdapter adapter) {
                // The field is read once. If the dialog was dismissed before this point, nothing
                // is loaded.
                ItemDetailsClickListener[] slots = itemSlots;
                if (slots == null) return;
                for (int i = 0; i < slots.length; ++i) {
                    ItemDetailsClickListener slot = slots[i];
                    if (slot == null) continue;
                    // Slot i lines up with item ID i, because both follow the same indexing.
                    Item item = RPGPlusApplication.database().getItem(adapter, itemIds.get(i));
                    LocalItem localItem = new LocalItem(item);
                    slot.item = localItem;
                    // The rarity is looked up only for a found item, one with a nonzero ID.
                    // Otherwise rarity stays null and onPostExecute skips the slot.
                    if (localItem.getItem().mId != 0) {
                        slot.rarity = RPGPlusApplication.database().getRarity(adapter, localItem.getItem().mRarity);
                    }
                }
            }


            @Override
            protected void onPostExecute() {
                if (itemSlots == null) return;
                for (ItemDetailsClickListener slot : itemSlots) {
                    if (slot == null) continue;
                    RPGPlusAsyncImageView image = slot.icon;
                    // A tile is filled and shown only when both the item and its rarity have
                    // nonzero IDs. Every other tile keeps its layout visibility.
                    if (slot.item != null && slot.item.getItem().mId != 0 && slot.rarity != null && slot.rarity.mId != 0) {
                        image.loadPath(AssetUtils.getItemImagePath(slot.item.getItem()));
                        RarityHelper.setItemTileRarityBackground(getContext(), image, slot.rarity);
                        // The slot itself becomes the tile's click listener.
                        image.setOnClickListener(slot);
                        image.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        fetchTask.execute();

        return view;
    }

    /**
     * powerAttack is true only for the attack_from_rivals_btn button.
     */
    public interface OnBattleRequestListener {
        void onAttackRequest(RivalInfoDialog dialog, BattleListServicePlayer rival, boolean powerAttack);
    }
}
