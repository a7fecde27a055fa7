/*
 * Lockbox screen without a leaderboard. The constructor sets this screen's own layout, the root
 * view from the base onCreateView is kept, and the base hooks are overridden to fill in that view.
 * populateSpecializedInfo loads the last reward entry from the database and shows it as the token
 * goal. loadRewardItems lists every entry except that last one. loadLockboxTopView draws token
 * progress against tokensRequired, which stays 0 until the database load finishes.
 */
package jp.talveren.rpgplus.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.LockboxEventItem;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.text.CustomTextView;

public class NoLeaderboardLockboxDialog extends LockBoxDialog{

	/**
	 * This is null until onCreateView runs, and every hook below reads views from it.
	 */
	View rootView;
	/**
	 * Set only when the prize lookup completes with a found item; until then it holds 0.
	 */
	int tokensRequired;
	
	public NoLeaderboardLockboxDialog(){
		setLayoutRessource(R.layout.dialog_no_leaderboard_lockbox);
	}
	
	/**
	 * Keeps the base class's view for the overrides below, which fill it in.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	@Override
	protected void dataLoaded(){}
	
	private void hasEnoughCurrency(){
		// With no reward entries, no lookup runs: the prize views keep their layout defaults and
		// tokensRequired stays 0.
		if (mLockboxRewardItemList.isEmpty()){ return;}
		// The last entry is the prize; with four entries, index 3 is shown here and indexes 0 to 2
		// go to the list.
		final LockboxEventItem item = mLockboxRewardItemList.get(mLockboxRewardItemList.size() - 1);
		
		RPGPlusApplication.getDatabaseAgent().new DatabaseTask(){
	
			private Item rewardItem = new Item();
			@Override
			protected void doInBackground(DatabaseAdapter adapter) {
				// Looks up the database row for the entry's reward id, using the adapter that the
				// task supplies.
				rewardItem = RPGPlusApplication.database().getItem(adapter, item.mRewardId);				
			}
			
			@Override
			protected void onPostExecute(){
				// An id of 0 means no row was found, so the views and tokensRequired are left
				// unchanged.
				if (rewardItem.mId == 0){ return;}
				// The token goal is copied here so that later progress drawing uses the prize's
				// requirement.
				tokensRequired = item.mTokensRequired;
				((CustomTextView)rootView.findViewById(R.id.item_name)).setText(rewardItem.mDisplayName);
				((RPGPlusAsyncImageView)rootView.findViewById(R.id.item_image)).loadPath(AssetUtils.getItemImagePath(rewardItem));
				((CustomTextView)rootView.findViewById(R.id.pick_item_attack_bonus_text)).setText("" + rewardItem.mAttack);
				((CustomTextView)rootView.findViewById(R.id.pick_item_defense_bonus_text)).setText("" + rewardItem.mDefense);
				((CustomTextView)rootView.findViewById(R.id.prize_info_text)).setText(item.mRewardDescription);
				((TextView)rootView.findViewById(R.id.num_tokens_required_view)).setText("" + item.mTokensRequired);
				((RPGPlusAsyncImageView)rootView.findViewById(R.id.lockbox_token_needed_icon)).loadPath(getLockboxCurrencyImageURL());
				
			}			
		}.execute();
	}
	
	@Override
	protected void loadLockboxTopView(){
		super.loadLockboxTopView();
		
		// The current token count comes from the active event and is drawn against the stored
		// goal.
		int lockboxCurrencyCount = mActiveEvent.getLockboxCurrencyCount();
		int requiredTokens = this.tokensRequired;		

		ProgressBar progressBar = ((ProgressBar)rootView.findViewById(R.id.lockbox_token_progress_bar));
		// The goal sets the bar's maximum; with 12 tokens of 30 the bar is 12/30, and the text
		// below reads "12/30 ".
		progressBar.setMax(requiredTokens);
		progressBar.setProgress(lockboxCurrencyCount);

		((CustomTextView)rootView.findViewById(R.id.lockbox_token_progress_bar_amount)).setText(lockboxCurrencyCount 
				+ "/" + requiredTokens + " ");
		((RPGPlusAsyncImageView)rootView.findViewById(R.id.lockbox_token_reward_icon)).loadPath(getLockboxCurrencyImageURL()); 
		((CustomTextView)rootView.findViewById(R.id.lockbox_token_progress_bar_label)).setText(getContext().getString(R.string.discover_items_to_lockbox, 
				mLockboxCurrency.mPluralName, mLockboxItem.mPluralName).toUpperCase());
		((CustomTextView)rootView.findViewById(R.id.lockbox_count)).setText("" + mActiveEvent.getLockboxCount());
		((CustomTextView)rootView.findViewById(R.id.lockbox_name)).setText(mLockboxItem.mDisplayName);
		((RPGPlusAsyncImageView)rootView.findViewById(R.id.lockbox_reward_icon)).loadPath(getLockboxImageURL()); 
	}

	@Override
	protected void loadLockboxWithNoTimer(){
		// The base fills its part first; this override then writes the event's lockpick kit names
		// and info, in upper case.
		super.loadLockboxWithNoTimer();
		((CustomTextView)rootView.findViewById(R.id.lockpick_item_detail_header)).setText(
            getContext().getString(R.string.uppercase_template_lockpicks, mActiveEvent.mLockpickKitName.toUpperCase()));
		((CustomTextView)rootView.findViewById(R.id.lockpick_item_detail_name_0)).setText(mActiveEvent.mNoviceLockpickKitName.toUpperCase());
		((CustomTextView)rootView.findViewById(R.id.lockpick_item_detail_info_0)).setText(mActiveEvent.mNoviceLockpickKitInfo.toUpperCase());
		((CustomTextView)rootView.findViewById(R.id.lockpick_item_detail_name_1)).setText(mActiveEvent.mExpertLockpickKitName.toUpperCase());
		((CustomTextView)rootView.findViewById(R.id.lockpick_item_detail_info_1)).setText(mActiveEvent.mExpertLockpickKitInfo.toUpperCase());
		((CustomTextView)rootView.findViewById(R.id.lockpick_item_detail_name_2)).setText(mActiveEvent.mMasterLockpickKitName.toUpperCase());
		((CustomTextView)rootView.findViewById(R.id.lockpick_item_detail_info_2)).setText(mActiveEvent.mMasterLockpickKitInfo.toUpperCase());
	}
	
	@Override
	protected void loadNoLockboxView(){
		super.loadNoLockboxView();
		CustomTextView text = (CustomTextView)rootView.findViewById(R.id.claim_lockbox_text);
	    // In the no-lockbox state the lockpick header is hidden, and only the claim text is set.
	    rootView.findViewById(R.id.lockpick_item_detail_header).setVisibility(View.GONE);
		text.setText(getContext().getString(R.string.claim_template_lockbox, mLockboxItem.mPluralName).toUpperCase());
	}
	
	@Override
	protected void loadRewardItems(){
		// A new LockBoxAdapter is installed on each call, before the base loading runs.
		setAdapter(new LockBoxAdapter(getContext()));
		super.loadRewardItems();
		// With more than one entry, the list shows all but the last one, which is the prize; five
		// entries give a sublist of four. subList is a view backed by the full list, not a copy.
		if (mLockboxRewardItemList.size() > 1){
			mAdapter.setList(mLockboxRewardItemList.subList(0, mLockboxRewardItemList.size()-1));
		}
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void populateSpecializedInfo(){
		// Starts the background prize lookup in hasEnoughCurrency.
		hasEnoughCurrency();		
	}

}
