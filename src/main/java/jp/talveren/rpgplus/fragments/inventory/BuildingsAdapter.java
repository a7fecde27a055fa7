/*
 * Shows the player's building and prop inventory as two-column vertical tiles and, when a tile is
 * tapped, hands the chosen item to the map so it can be placed. bindViewData fills each recycled
 * row from either a building or a prop entry and stores that entry in the row's tag. onClick reads
 * the tag back and passes it to sendToMap. sendToMap builds a place-object Intent and gives it to
 * the parent fragment, which closes open dialogs and delivers it to the map.
 */
package jp.talveren.rpgplus.fragments.inventory;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.models.LocalPlayerInventory;
import jp.talveren.rpgplus.models.LocalPlayerInventoryBuilding;
import jp.talveren.rpgplus.models.LocalPlayerInventoryProp;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter.Orientation;

import unnamed.BuildingsViewHolder;

public class BuildingsAdapter extends AbstractNTileAdapter<LocalPlayerInventory> implements View.OnClickListener {

	public static final String TAG = BuildingsAdapter.class.getSimpleName();

	private RPGPlusFragment parentFragment;

	/**
	 * Colours and text of the count view, taken from the first row whose holder is built here;
	 * building rows put these back after a prop row's hint has overwritten them.
	 */
	private ColorStateList defaultCountColors;

	private CharSequence defaultCountText;

	public BuildingsAdapter(Context ctx, RPGPlusFragment parentFragment) {
		super(ctx, R.layout.inventory_building_row_view, 2, Orientation.VERTICAL);
		this.parentFragment = parentFragment;
	}

	/**
	 * Builds the holder only for a row without one, then chooses the building or the prop layout.
	 * A row can be recycled between the two kinds, so each branch resets every view the other
	 * branch changes.
	 */
	@Override
	protected void bindViewData(int position, boolean fling, View rowView, LocalPlayerInventory object) {
		BuildingsViewHolder holder = (BuildingsViewHolder) rowView.getTag();

		if (holder == null) {
			holder = new BuildingsViewHolder(this, null);
			rowView.setTag(holder);
			holder.nameText = (TextView) rowView.findViewById(R.id.building_name);
			holder.iconImage = (RPGPlusAsyncImageView) rowView.findViewById(R.id.building_icon);
			holder.typeImage = (ImageView) rowView.findViewById(R.id.building_type_image);
			holder.countText = (TextView) rowView.findViewById(R.id.building_count);
			// Captured once, before any binding has changed the count view, so the values are the
			// layout's own defaults.
			if (defaultCountColors == null) {
				defaultCountColors = holder.countText.getTextColors();
				defaultCountText = holder.countText.getText();
			}
			holder.levelText = (TextView) rowView.findViewById(R.id.building_level);
			holder.priceText = (TextView) rowView.findViewById(R.id.building_sales_price);
			holder.descriptionText = (TextView) rowView.findViewById(R.id.building_desc);
			holder.rowView = rowView.findViewById(R.id.building_row);
		} else {
			holder = (BuildingsViewHolder) rowView.getTag();
		}

		if (LocalPlayerInventoryBuilding.class.isInstance(object)) {
			Building building = ((LocalPlayerInventoryBuilding) object).getBuilding();
			// When the entry's building is null, the row is not rebound here and keeps its
			// previous content and click tag.
			if (building != null) {
				// The title joins the name and quantity; for example "Farm" with quantity 3 shows
				// "Farm x3". The level view shows the building's soft-currency payout.
				holder.nameText.setText(building.mName + " x" + object.getQuantity());
				holder.levelText.setText(String.valueOf(building.mSoftCurrencyPayout));
				holder.countText.setTextColor(defaultCountColors);
				holder.countText.setText(defaultCountText);
				holder.levelText.setVisibility(View.VISIBLE);
				holder.priceText.setVisibility(View.VISIBLE);
				holder.descriptionText.setVisibility(View.VISIBLE);
				holder.typeImage.setVisibility(View.VISIBLE);
				// Position and fling state are passed to the image loader along with the store
				// image path built from the cache key.
				holder.iconImage.loadPath(AssetUtils.getStoreItemImagePath(building.mBaseCacheKey), position, fling);
				// The inventory entry on the tag is what onClick reads to decide what to send to
				// the map.
				holder.rowView.setTag(object);
				holder.rowView.setOnClickListener(this);
			}

		} else if (LocalPlayerInventoryProp.class.isInstance(object)) {

			Prop prop = ((LocalPlayerInventoryProp) object).getProp();
			if (prop != null) {
				holder.nameText.setText(prop.mName + " x" + object.getQuantity());
				// Prop rows reuse the count view as a green placement hint and hide the level,
				// price, description and type views, which only building rows show.
				holder.countText.setTextColor(getContext().getResources().getColor(R.color.lime_green));
				holder.countText.setText("Select the prop and place anywhere on the map.");
				holder.iconImage.loadPath(AssetUtils.getStoreItemImagePath(prop.mBaseCacheKey), position, fling);
				holder.levelText.setVisibility(View.GONE);
				holder.priceText.setVisibility(View.GONE);
				holder.descriptionText.setVisibility(View.GONE);
				holder.typeImage.setVisibility(View.GONE);

				holder.rowView.setTag(object);
				holder.rowView.setOnClickListener(this);
			}

		}
	}

	/**
	 * Does nothing, so this adapter applies no reordering of its own.
	 */
	@Override
	protected void sort(List<LocalPlayerInventory> itemList) {
	}

	/**
	 * send to the map
	 */
	private void sendToMap(LocalPlayerInventory item) {

		// Both branches send the same extras and differ only in the item-type string and the id
		// source. The inventory unique id tells the map which owned copy is being placed. An entry
		// whose building or prop is null sends nothing.
		if (LocalPlayerInventoryBuilding.class.isInstance(item)) {

			Building building = ((LocalPlayerInventoryBuilding) item).getBuilding();
			if (building != null) {
				Intent goBackToMapIntent = new Intent();
				goBackToMapIntent.putExtra(MapViewActivity.INTENT_EXTRA_TYPE, MapViewActivity.INTENT_TYPE_PLACE_MAP_OBJECT);
				goBackToMapIntent.putExtra(MapViewActivity.INTENT_EXTRA_ITEM_TYPE, "building");
				goBackToMapIntent.putExtra(MapViewActivity.INTENT_EXTRA_ITEM_ID, ((LocalPlayerInventoryBuilding) item).getBuilding().mId);
				goBackToMapIntent.putExtra(MapViewActivity.INTENT_EXTRA_INVENTORY_ID, item.getPlayerInventory().mUniqueId);

				// The parent fragment closes its open dialogs before the Intent reaches the map.
				parentFragment.dismissAllOpenDialogsAndSendIntentToMap(goBackToMapIntent);
			}

		} else if (LocalPlayerInventoryProp.class.isInstance(item)) {

			Prop prop = ((LocalPlayerInventoryProp) item).getProp();
			if (prop != null) {
				Intent goBackToMapIntent = new Intent();
				goBackToMapIntent.putExtra(MapViewActivity.INTENT_EXTRA_TYPE, MapViewActivity.INTENT_TYPE_PLACE_MAP_OBJECT);
				goBackToMapIntent.putExtra(MapViewActivity.INTENT_EXTRA_ITEM_TYPE, "prop");
				goBackToMapIntent.putExtra(MapViewActivity.INTENT_EXTRA_ITEM_ID, ((LocalPlayerInventoryProp) item).getProp().mId);
				goBackToMapIntent.putExtra(MapViewActivity.INTENT_EXTRA_INVENTORY_ID, item.getPlayerInventory().mUniqueId);

				parentFragment.dismissAllOpenDialogsAndSendIntentToMap(goBackToMapIntent);
			}

		}
	}

	/**
	 * Only building and prop rows register this listener, so the tag here is the entry set during
	 * binding.
	 */
	@Override
	public void onClick(View v) {
		sendToMap((LocalPlayerInventory) v.getTag());
	}
}
