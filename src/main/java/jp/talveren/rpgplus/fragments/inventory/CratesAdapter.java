/*
 * Lists the active player's crates as two-column tiles with an "open" action and, for stacks above
 * one, an "open all" action. Taps are routed through InventoryCrateInfo tags to the abstract
 * openCrate, which a subclass implements. While the main tutorial is unfinished, setEnable picks
 * the only crate row whose action area stays enabled. getView reports each built view to an
 * optional listener.
 */
package jp.talveren.rpgplus.fragments.inventory;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalPlayerInventoryCrate;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter.Orientation;

import unnamed.CrateQuantityListener;
import unnamed.CratesViewHolder;

public abstract class CratesAdapter extends AbstractNTileAdapter<LocalPlayerInventoryCrate> implements View.OnClickListener {
	private static final String TAG = CratesAdapter.class.getSimpleName();

	/**
	 * Option codes stored in InventoryCrateInfo.playerOption; onClick maps OPEN_ALL to
	 * openCrate(..., true) and OPEN to openCrate(..., false).
	 */
	public static final int OPEN_ALL = 0;
	public static final int OPEN = 1;

	/**
	 * Position of the only crate that stays enabled while the main tutorial is not
	 * finished. When this value is -1, every crate is enabled.
	 */
	private int enabledPosition = -1;

	/**
	 * Created with the adapter, so it is bound to the looper of the thread that constructs it, and
	 * it is handed to each crate's quantity listener.
	 */
	private final Handler handler = new Handler();

	private Loader.OnLoadCompleteListener<View> listener;

	/**
	 * The constructor loads the data at once, so the game model's active player must already
	 * exist.
	 */
	public CratesAdapter(Context ctx) {
		super(ctx, R.layout.crate_row, 2, Orientation.VERTICAL);
		setData();
	}

	/**
	 * Copies the player's crate list into a new ArrayList before handing it to the adapter, then
	 * refreshes the views.
	 */
	public void setData() {
		final ActivePlayer myPlayer = RPGPlusApplication.gameModel().mActivePlayer;
		setList(new ArrayList<LocalPlayerInventoryCrate>(myPlayer.getPlayerInventoryCrates()));
		notifyDataSetChanged();
	}

	private void disableOtherCrates(final View rowView, final int position) {
		if (enabledPosition <= -1) {
			// We don't have anything to enforce... leave every crate enabled
			return;
		}

		// Disable every crate except the one at enabledPosition
		if (position != enabledPosition) {
			ViewUtil.enableView(rowView.findViewById(R.id.crate_action_container), false);
		}
	}

	/**
	 * The value is read only while binding, so rows already on screen change only when they are
	 * rebound.
	 */
	public void setEnable(int enabled) {
		enabledPosition = enabled;
	}

	public abstract void openCrate(LocalPlayerInventoryCrate data, boolean all);

	public void setListener(Loader.OnLoadCompleteListener<View> onLoadCompleteListener) {
		this.listener = onLoadCompleteListener;
	}

	/**
	 * Each bind replaces the crate's quantity listener with one tied to this row's quantity view,
	 * so a recycled row's previous crate is no longer the one updating it.
	 */
	@Override
	protected void bindViewData(int position, boolean fling, View rowView, LocalPlayerInventoryCrate object) {
		CratesViewHolder holder = (CratesViewHolder) rowView.getTag();

		if (holder == null) {
			holder = new CratesViewHolder(this, null);
			rowView.setTag(holder);
			holder.nameText = (TextView) rowView.findViewById(R.id.crate_name);
			holder.iconImage = (RPGPlusAsyncImageView) rowView.findViewById(R.id.crate_icon);
			holder.quantityText = (TextView) rowView.findViewById(R.id.crate_quantity);
			holder.rowView = rowView.findViewById(R.id.open_crate);
			holder.priceText = (TextView) rowView.findViewById(R.id.open_all_crates);
			holder.rowView.setOnClickListener(this);
			holder.priceText.setOnClickListener(this);
		} else {
			holder = (CratesViewHolder) rowView.getTag();
		}

		final MysteryGroup crate = object.getCrate();

		holder.nameText.setText(crate.mName);
		holder.iconImage.loadPath(AssetUtils.getStoreItemImagePath(crate.mBaseCacheKey));
		holder.quantityText.setText("x" + object.getQuantity());

		// Listen to any quantity changes in this crate
		object.setOnQuantityChangedListener(new CrateQuantityListener(this, holder.quantityText, handler));

		// Each tag is a new object naming the crate and the action, and onClick needs nothing
		// else.
		holder.rowView.setTag(new InventoryCrateInfo(this, object, OPEN));
		// With 2 to 10 crates the label is not set here. With 25 crates the label is formatted
		// with 10.
		if (object.getQuantity() > 1) {
			holder.priceText.setVisibility(View.VISIBLE);
			holder.priceText.setTag(new InventoryCrateInfo(this, object, OPEN_ALL));
			if (object.getQuantity() > 10) {
				holder.priceText.setText(mContext.getString(R.string.crate_open_all, Integer.valueOf(10)));
			}
		} else {
			holder.priceText.setVisibility(View.GONE);
		}

		// The action area is re-enabled first because a recycled row may have been disabled for
		// another crate. Then, during the tutorial, the crate's index in the list decides gating;
		// for example, with enabledPosition 0 the row at index 1 is disabled.
		ViewUtil.enableView(rowView.findViewById(R.id.crate_action_container), true);
		if (!RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
			disableOtherCrates(rowView, getList().indexOf(object));
		}

		// Asks the parent to lay out again after the open-all view may have switched between
		// VISIBLE and GONE.
		holder.priceText.getParent().requestLayout();
	}

	@Override
	protected void sort(List<LocalPlayerInventoryCrate> itemList) {
	}

	@Override
	public void onClick(View v) {
		InventoryCrateInfo tag = (InventoryCrateInfo) v.getTag();

		switch (tag.playerOption) {
		case OPEN_ALL:
			openCrate(tag.crate, true);
			break;

		case OPEN:
			openCrate(tag.crate, false);
			break;

		}
	}

	/**
	 * Every view produced by the base class is passed to the listener, with a null loader.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (listener != null) {
			listener.onLoadComplete(null, view);
		}
		return view;

	}

	/**
	 * Click tag pairing a crate with an option code; onClick switches on playerOption.
	 */
	public static class InventoryCrateInfo {
		final CratesAdapter adapter;
		LocalPlayerInventoryCrate crate;
		int playerOption;

		public InventoryCrateInfo(CratesAdapter adapter, LocalPlayerInventoryCrate crate, int playerOption) {
			this.adapter = adapter;
			this.crate = crate;
			this.playerOption = playerOption;
		}
	}
}
