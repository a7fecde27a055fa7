/*
 * Lists the store's consumables in a horizontal list and buys one unit of the tapped item with
 * hard currency. onCreateView loads the consumables through a DatabaseAgent task and passes them
 * to a SpecialAdapter that uses this fragment as its click listener. On a tap, the player's gold
 * is compared with the item's cost. A shortfall opens NeedMoreCurrencyDialog; otherwise a wait
 * dialog covers a synchronous "buy" MapCommand. On success the parent StoreFragment's money bar is
 * reduced by the cost and floating texts rise from the tapped view; on error a message is shown.
 */
package jp.talveren.rpgplus.fragments.store;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ConsumableBuyParams;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.uilib.common.HorizontalListView;

public class StoreSpecialFragment extends RPGPlusFragment  implements StoreSpecialClickInterface {
	private static final String TAG = StoreSpecialFragment.class.getSimpleName();
	private HorizontalListView listView;
	/**
	 * Stays null until the database task finishes; updateList passes whatever is stored here to
	 * the adapter.
	 */
	List<Consumable> consumables ;
	private SpecialAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once in onCreate and reused by every view this fragment inflates.
		this.adapter = new SpecialAdapter(this.getActivity(), this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View layout = inflater.inflate(R.layout.fragment_store_list, container, false);
		this.listView = (HorizontalListView)layout.findViewById(R.id.fragment_store_list_layout);
		
		DatabaseAgent dba = RPGPlusApplication.getDatabaseAgent();
		// requireNonNull throws NullPointerException if the application has no DatabaseAgent.
		Objects.requireNonNull(dba).new DatabaseTaskWithResult<List<Consumable>>() {

			@Override
			protected List<Consumable> doInBackground(DatabaseAdapter dbAdapter) {
				return RPGPlusApplication.database().getStoreConsumables(dbAdapter);
			}

			@Override
			protected void onPostExecute(List<Consumable> result) {
				consumables = result;
				// Relies on listView having been assigned above, before the task started.
				updateList();
			}
		}.execute();
		return layout;
	}
	
	final void updateList() {
		// The adapter is set on every update, so a newly inflated listView also gets the existing
		// adapter.
		listView.setAdapter(adapter);
		this.adapter.setList(consumables);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onSpecialPurchaseClick(final View v) {
		ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
		// The tag must be the SpecialViewHolder set by the adapter; its item is the consumable
		// shown in that row.
		SpecialAdapter.SpecialViewHolder vh = (SpecialAdapter.SpecialViewHolder) v.getTag();
		final Consumable consumable = vh.item;
		long price = consumable.mHardCurrencyCost;
		long gold = player.getGold();
		// Equal gold is enough: with 50 gold, a price of 50 passes, while a price of 51 opens the
		// dialog with the cost and the current gold.
		if (gold < price ) {
			NeedMoreCurrencyDialog.newInstance(2, consumable.mHardCurrencyCost, gold).show(getFragmentManager());
			return;
		}
		// Closed again in both onCommandError and onCommandSuccess.
		WaitDialog.show(getContext());
		// Always buys a quantity of one.
		ConsumableBuyParams params = new ConsumableBuyParams(consumable, 1);

		new MapCommand(
				"buy",
				"consumables.consumables",
				params,
				Command.SYNCHRONOUS,
				null,
				new CommandProtocol() {

					@Override
					public void onCommandError(CommandResponse command_response, String error_message, String error_title) {
						WaitDialog.close();
						// With an empty message the wait dialog just closes and no error dialog
						// appears.
						if(!"".equals(error_message)){
							ErrorDialogFragment dialog = new ErrorDialogFragment(error_message);
							dialog.show(getFragmentManager());
						}
					}

					@Override
					public void onCommandSuccess(CommandResponse command_response) {
						// The money bar is reduced locally by the item's cost; for example, 120
						// gold and a cost of 30 leave 90.
						long spentGold = consumable.mHardCurrencyCost;
						((StoreFragment)getParentFragment()).mMoneyBarUtil.setGold(((StoreFragment)getParentFragment()).mMoneyBarUtil.getGold() - spentGold);
						WaitDialog.close();
						// Any parent other than StoreFragment raises ClassCastException here.
						Fragment target = getParentFragment();
						if(!(target instanceof StoreFragment)) {
							throw new ClassCastException("Parent Fragment of StoreSpecialFragment has to be StoreFragment");
						}

		    			StoreFragment fragment = (StoreFragment)target;
		    			List<String> msg = new ArrayList<String>();
		    			// Two texts with two colors, as showFloatingTexts requires: the cost in
		    			// red and the item name in green.
		    			msg.add(String.format("-%s gems", consumable.mHardCurrencyCost));
		    			msg.add(consumable.mName);
		    			List<Integer> color = new ArrayList<Integer>();
		    			color.add(Color.RED);
		    			color.add(Color.GREEN);
		    			int[] xy = new int[2];
		    			// Texts start at the centre of the tapped view; a view at (100, 400) that
		    			// is 80x60 gives (140, 430).
		    			v.getLocationOnScreen(xy);
		    			fragment.showFloatingTexts(msg, color, xy[0] + (v.getWidth()/2), xy[1] + (v.getHeight()/2));
						
					}
				});
		
	}

}
