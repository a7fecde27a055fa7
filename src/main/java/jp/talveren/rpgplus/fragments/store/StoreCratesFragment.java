/*
 * Shows the store crates that are currently available in a horizontal list and lets the player buy
 * or reset one. loadCrates queries the database through a DatabaseAgent task, keeps the available
 * crates and hands them to a new CrateAdapter. The adapter gets this fragment as its click
 * listener, so row taps come back to onCratePurchaseClick or onCrateResetClick. Those open a
 * purchase or reset dialog, and both dialogs lead back to loadCrates when they finish. While the
 * main tutorial is unfinished and at section index 27, taps are ignored and the list is disabled.
 */
package jp.talveren.rpgplus.fragments.store;

import android.os.Bundle;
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
import jp.talveren.rpgplus.dialogs.ResetCrateDialog;
import jp.talveren.rpgplus.dialogs.store.StoreBuyItemDialog;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.utils.WorkDoneCallback;
import jp.talveren.uilib.common.HorizontalListView;

public class StoreCratesFragment extends RPGPlusFragment implements OnCrateResetListener,StoreCratesClickListener{

	/**
	 * Replaced with a new instance on every load, so it always holds the latest query result.
	 */
	CrateAdapter crateAdapter;
	/**
	 * Must be found in onCreateView before loadCrates runs, because onPostExecute sets its
	 * adapter.
	 */
	HorizontalListView crateList;
	
	/**
	 * On cratet reset complete we need to refresh the list 
	 */
	@Override
	public void onCrateResetSuccess() {
		loadCrates();
		
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View layout = inflater.inflate(R.layout.fragment_store_list, container, false);
		
		this.crateList = (HorizontalListView)layout.findViewById(R.id.fragment_store_list_layout);
		loadCrates();

		return layout;
	}

	/**
	 * requireNonNull throws NullPointerException if the application has no DatabaseAgent;
	 * otherwise doInBackground's filtered list is what onPostExecute receives.
	 */
	final void loadCrates() {
		DatabaseAgent dba = RPGPlusApplication.getDatabaseAgent();
		Objects.requireNonNull(dba).new DatabaseTaskWithResult<List<LocalMysteryGroup>>() {
			@Override
			protected List<LocalMysteryGroup> doInBackground(DatabaseAdapter dbAdapter) {
				List<LocalMysteryGroup> crates = RPGPlusApplication.database().getStoreMysteryGifts(dbAdapter);
				List<LocalMysteryGroup> availableCrates = new ArrayList<LocalMysteryGroup>();
				// Keeps only crates whose isAvailable() is true, in query order; for example,
				// three crates with the middle one unavailable leave two.
				for (LocalMysteryGroup crate : crates) {
					if (crate.isAvailable()) {
						availableCrates.add(crate);
					}
				}
				return availableCrates;
			}

			@Override
			protected void onPostExecute(List<LocalMysteryGroup> result) {
				// Passing this fragment as the listener is what routes purchase and reset taps
				// back to the click methods below.
				crateAdapter = new CrateAdapter(StoreCratesFragment.this.getContext(), StoreCratesFragment.this);
				crateList.setAdapter(crateAdapter);
				crateAdapter.setList(result);
				crateAdapter.notifyDataSetChanged();
				// Runs after the list is filled, so the tutorial lock applies to the populated
				// list.
				lockTutorialScroll();
			}
		}.execute();
	}
	
	@Override
	public void onCratePurchaseClick(View v) {
		// A tap proceeds if the main tutorial is finished or its current section index is anything
		// but 27; at 27 it does nothing.
		if (RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()
				|| RPGPlusApplication.controller().getTutorial().mCurrentSection.getIndex() != 27){
			// The tapped view's tag must be the CrateViewHolder set by the adapter; its group is
			// the crate shown in that row.
			CrateAdapter.CrateViewHolder vh = (CrateAdapter.CrateViewHolder) v.getTag();
			final LocalMysteryGroup crate = vh.group;
			
			// When the purchase dialog reports work done, the list reloads so crates that are no
			// longer available drop out.
			StoreBuyItemDialog.showDialog(getActivity(), crate, new WorkDoneCallback() {

				@Override
				public void onWorkDone() {
					loadCrates();	
				}
			});

		}
	}

	@Override
	public void onCrateResetClick(View v) {
		if (RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()
				|| RPGPlusApplication.controller().getTutorial().mCurrentSection.getIndex() != 27){
			CrateAdapter.CrateViewHolder vh = (CrateAdapter.CrateViewHolder) v.getTag();
			final LocalMysteryGroup crate = vh.group;
			// Passing this as the listener makes a completed reset call onCrateResetSuccess, which
			// reloads the list.
			ResetCrateDialog dialog = new ResetCrateDialog(getContext(), crate, this );
			dialog.show(getFragmentManager());
	    	
		}

	}

	/**
	 * Disables the crate list while the main tutorial is at section 27
	 */
	 final void lockTutorialScroll(){
			// Nothing in this class re-enables the list, so once locked it stays locked for this
			// view.
			if (!RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()){
				if (RPGPlusApplication.controller().getTutorial().mCurrentSection.getIndex() == 27){
					crateList.setScrollEnabled(false);
					crateList.setEnabled(false);
				}
			}
		}
}
