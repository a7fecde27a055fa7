package jp.talveren.rpgplus.fragments.store;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;

/**
 * Adapter for the "specials" display in the store.
 */
public class SpecialAdapter extends AbstractNTileAdapter<Consumable> {

	/**
	 * One listener is shared by every tile and only forwards the clicked view; the interface field
	 * is assigned in the constructor before any tile can be clicked.
	 */
	private final View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			listener.onSpecialPurchaseClick(v);
		}
	};
	final StoreSpecialClickInterface listener;

	public SpecialAdapter(Context context, StoreSpecialClickInterface newListener) {
		super(context, R.layout.event_home_item, 2, Orientation.VERTICAL);
		this.listener = newListener;
	}

	@Override
	protected void sort(List<Consumable> itemList) {
		// Specials are shown in the order given.
	}

	@Override
	protected void bindViewData(int position, boolean fromAsyncJob, View rowView, Consumable item) {
		SpecialViewHolder holder;

		// A row view without a tag is new, so its holder and click listener are set up only once;
		// reused views skip straight to binding.
		if (rowView.getTag() == null) {
			holder = new SpecialViewHolder(this, rowView);
			rowView.setTag(holder);
			holder.rootView.setOnClickListener(clickListener);
		} else {
			holder = (SpecialViewHolder) rowView.getTag();
		}
		populateLayout(holder, item);
		// Reset on every bind so a reused tile always refers to the consumable it now shows.
		holder.item = item;
	}

	/**
	 * Sets the row view ViewHolder data to match the consumable provided.
	 */
	public void populateLayout(SpecialViewHolder holder, Consumable item) {

		holder.image.loadPath(AssetUtils.getItemImagePath(item));
		holder.nameText.setText(item.mName);
		// Shows the raw hard-currency number, so a cost of 25 displays as "25".
		holder.costText.setText(String.valueOf(item.mHardCurrencyCost));
	}

	/**
	 * Holds the child views of one special tile so they are looked up only once.
	 */
	public class SpecialViewHolder {
		final SpecialAdapter adapter;
		View rootView;
		TextView nameText;
		RPGPlusAsyncImageView image;
		ImageView icon;
		TextView costText;
		Consumable item;

		/**
		 * Looks up the child views of the given tile view.
		 */
		public SpecialViewHolder(SpecialAdapter mainAdapter, View view) {
			this.adapter = mainAdapter;

			rootView = view.findViewById(R.id.event_home_outer_layout);
			nameText = (TextView) rootView.findViewById(R.id.event_home_title);
			image = (RPGPlusAsyncImageView) rootView.findViewById(R.id.event_home_image);
			icon = (ImageView) rootView.findViewById(R.id.store_consumable_detail_price_icon);
			costText = (TextView) rootView.findViewById(R.id.store_consumable_detail_price);

		}
	}
}
