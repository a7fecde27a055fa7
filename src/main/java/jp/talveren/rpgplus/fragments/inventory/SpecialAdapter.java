/*
 * Adapter for the special tab that lays consumables out in vertical tiles. Each tile shows the
 * name, icon and quantity, plus a use button. The button stays enabled unless an energy or stamina
 * consumable meets a full bar, in which case it shows a reason string instead. Taps on the button
 * read the consumable from its tag and go to the listener, which InventoryListFragment supplies.
 */
package jp.talveren.rpgplus.fragments.inventory;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalConsumable;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter.Orientation;

import unnamed.SpecialViewHolder;

public class SpecialAdapter extends AbstractNTileAdapter<LocalConsumable> implements View.OnClickListener {
    private static final String TAG = SpecialAdapter.class.getSimpleName();

    private final OnConsumableClickListener listener;
    /**
     * Read once at construction; InventoryListFragment builds a new adapter after each use, so the
     * state stays current.
     */
    private final ActivePlayer player;

    public SpecialAdapter(Context context, OnConsumableClickListener listener) {
        super(context, R.layout.item_special_tab, 2, Orientation.VERTICAL);
        this.listener = listener;
        this.player = RPGPlusApplication.gameModel().mActivePlayer;
    }

    @Override
    protected void sort(List<LocalConsumable> itemList) {

    }

    @Override
    protected void bindViewData(int position, boolean inTransition, View convertView, LocalConsumable data) {
        // The holder is cached on the view's tag so the view lookups run only the first time a
        // view is bound.
        SpecialViewHolder holder = (SpecialViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new SpecialViewHolder(this, null);
            convertView.setTag(holder);

            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.iconImage = (RPGPlusAsyncImageView) convertView.findViewById(R.id.icon);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.count);
            holder.useButton = (Button) convertView.findViewById(R.id.use);
        }

        holder.nameText.setText(data.getConsumable().mName);
        holder.iconImage.loadPath(AssetUtils.getStoreItemImagePath(data.getConsumable().mBaseCacheKey));
        // The quantity is shown with an x prefix, such as "x5".
        holder.descriptionText.setText("x" + data.getPlayerInventory().mQuantity);
        boolean enabled = true;
        // Only read when the button is disabled, which happens only in the energy or stamina
        // branches that set a real string.
        int disableReason = -1;
        if ("energy".equals(data.getConsumable().mType)) {
            enabled = player.getEnergy() < player.getMaxEnergy();
            disableReason = R.string.item_tab_special_energy_bar_full_msg;
        } else if ("stamina".equals(data.getConsumable().mType)) {
            enabled = player.getStamina() < player.getMaxStamina();
            disableReason = R.string.item_tab_special_stamina_bar_full_msg;
        }
        holder.useButton.setEnabled(enabled);

        if (enabled) {
            // The tag carries the consumable so the shared onClick knows which tile was tapped;
            // disabled buttons lose their listener so they send nothing.
            holder.useButton.setTag(data);
            holder.useButton.setOnClickListener(this);
        } else {
            holder.useButton.setText(disableReason);
            holder.useButton.setOnClickListener(null);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        LocalConsumable data = (LocalConsumable) v.getTag();
        // Only taps on a view with the use id reach the listener; other ids are ignored.
        switch (v.getId()) {
            case R.id.use:
                listener.onConsumableClicked(data, v);
            break;
            default:
            break;
        }
    }

    /**
     * Told when the use button of a consumable in the inventory's special tab is tapped.
     */
    public interface OnConsumableClickListener {
        void onConsumableClicked(LocalConsumable consumable, View view);
    }
}
