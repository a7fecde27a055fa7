/*
 * Supplies list rows for item sets, each showing the set's name, image, description, full-set
 * count and set info. The list is swapped through setList, and rows reuse their view holder when
 * Android passes back a recycled view.
 */
package jp.talveren.rpgplus.fragments.inventory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.models.LocalInventoryItemSet;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

import unnamed.InventoryItemsViewHolder;

public class InventoryItemsAdapter extends BaseAdapter {

	/**
	 * May be null before the first setList or when a category has no sets; getCount then reports
	 * 0.
	 */
	private List<LocalInventoryItemSet> list;
	private final LayoutInflater inflater;

	public InventoryItemsAdapter(final Context ctx) {
		inflater = LayoutInflater.from(ctx);
	}

	public void setList(List<LocalInventoryItemSet> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public LocalInventoryItemSet getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each row reports id 0, so callers must work from the position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InventoryItemsViewHolder holder;

		// Views are looked up only when a row is first inflated. Recycled rows take the holder
		// from their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.inventory_items_row, parent, false);
			holder = new InventoryItemsViewHolder(this, null);
			convertView.setTag(holder);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_set_name);
			holder.iconImage = (RPGPlusAsyncImageView) convertView.findViewById(R.id.item_set_image);
			holder.countText = (TextView) convertView.findViewById(R.id.item_desc);
			holder.levelText = (TextView) convertView.findViewById(R.id.crate_quantity);
			holder.priceText = (TextView) convertView.findViewById(R.id.item_set_count);
		} else {
			holder = (InventoryItemsViewHolder) convertView.getTag();
		}

		LocalInventoryItemSet item = getItem(position);
		if (item != null) {
			holder.nameText.setText(item.getArchive().getArchive().mName);
			// The icon comes from the first target unit, so each set's archive needs at least one
			// unit.
			holder.iconImage.loadPath(AssetUtils.getItemImagePath(item.getArchive().getTargetUnits().get(0), true),
					position, false);
			holder.countText.setText(item.getArchive().getArchive().mDescription);
			// The count view shows, for example, "X2" for two full sets, and the info view wraps
			// the set string in parentheses, such as "(3/5)".
			holder.levelText.setText("X" + item.getFullSetCount());
			holder.priceText.setText(String.format("(%s)", item.getSetInfoString()));
		}

		return convertView;
	}
}
