/*
 * Shows one guild bonus item with its name, image, description and soft-currency cost, and lets a
 * member with "buy" permission buy one unit through a "buy_item" command to "guilds.guilds".
 * onCreateView reads the owned count from the parent GuildTabFragment's inventory map. It then
 * runs a database task whose onPostExecute picks the cost from the ItemCost rows and stores that
 * cost and the bonus tree in fields that onClick later checks. On success the response rebuilds
 * the parent's guild details, self member, inventory map and prerequisite count, and the donate
 * fragment's resources. On error an alert is chosen from the returned reason code, and either way
 * the dialog dismisses itself.
 */
package jp.talveren.rpgplus.fragments.guild.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.GuildBonusTree;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.ItemCost;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.guild.GuildDetails;
import jp.talveren.rpgplus.data.json.guild.GuildMember;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildDonateFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment.GUILD_ERROR_CODES;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.LocalGuildBonus;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.FormatUtil;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

public class GuildBonusDialog extends RPGPlusDialogFragment implements OnClickListener {

    final GuildDonateFragment donateFragment;
    final LocalGuildBonus bonus;
    final Item bonusItem;
    /**
     * Read from the parent's mGuildSelf.mPermissions in onCreateView and tested for the substring
     * "buy" both when the button is set up and again in onClick.
     */
    String permissions;
    /**
     * bonusTree and softCurrencyCost are filled only in the cost task's onPostExecute; until then
     * bonusTree is null, so onClick takes its dismiss branch.
     */
    GuildBonusTree bonusTree;
    long softCurrencyCost;
    /**
     * Owned count and tree max level captured in onCreateView; onClick allows a purchase only
     * while ownedQuantity is below maxLevel.
     */
    private int ownedQuantity;
    private int maxLevel;

    /**
     * Positive-button listener that only closes the alert; error cases that don't use the donate
     * fragment's restartButton keep it.
     */
    final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Receives the buy_item result; both callbacks first close the wait dialog that onClick opened
     * before sending the command.
     */
    private final CommandProtocol commandProtocol = new CommandProtocol() {
        @Override
        public void onCommandError(CommandResponse response, String errorMessage, String errorCode) {
            WaitDialog.close();
            // A null response keeps reason as "GENERIC_ERROR". A missing reason, or one that
            // matches no GUILD_ERROR_CODES constant name, is treated as GENERIC_ERROR.
            String reason = "GENERIC_ERROR";
            if (response != null) {
                // With a response, the reason is the "reason" entry of the return value, which is
                // cast to HashMap.
                reason = (String) ((HashMap) response.mReturnValue).get("reason");
            }
            // display error dialog and dismiss this dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(),  R.style.RPGPlusAlertDialogTheme));
            builder.setPositiveButton(R.string.ok, dismissListener);
            // Rank, resource and not-in-guild errors replace the OK listener with
            // donateFragment.restartButton; fortification, upgrade and parameter errors keep
            // dismissListener, and the default case uses a listener that only dismisses the alert.
            switch (GUILD_ERROR_CODES.of(reason)) {
                case INSUFFICIENT_RANK:
                    builder.setTitle(R.string.insufficient_rank_title);
                    builder.setMessage(R.string.insufficient_rank_message);
                    builder.setPositiveButton(R.string.ok, donateFragment.restartButton);
                    break;
                case MISSING_FORTIFICATION:
                    builder.setTitle(R.string.missing_fortification_title);
                    builder.setMessage(R.string.missing_fortification_message);
                    break;
                case NOT_UPGRADEABLE:
                    builder.setTitle(R.string.not_upgraded_title);
                    builder.setTitle(R.string.not_upgraded_message);
                    break;
                case INSUFFICIENT_RESOURCES:
                    builder.setTitle(R.string.insufficient_resources_title);
                    builder.setMessage(R.string.insufficient_resources_message);
                    builder.setPositiveButton(R.string.ok, donateFragment.restartButton);
                    break;
                case NOT_IN_GUILD:
                    builder.setTitle(R.string.not_in_guild_title);
                    builder.setMessage(R.string.not_in_guild_message);
                    builder.setPositiveButton(R.string.ok, donateFragment.restartButton);
                    break;
                case INVALID_PARAMETERS:
                    builder.setTitle(R.string.invalid_parameters_title);
                    builder.setMessage(R.string.invalid_parameters_message);
                    break;
                default:
                    builder.setTitle(R.string.generic_error_title);
                    builder.setMessage(R.string.generic_error_message);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            }
            // The alert uses a themed wrapper of this dialog's context and is shown before this
            // dialog dismisses itself.
            builder.show();
            dismiss();
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
        	WaitDialog.close();
        	// Load the return value into the guild class
            GuildTabFragment parentFragment = (GuildTabFragment)donateFragment.getParentFragment();
        	parentFragment.mGuildLoad = (GuildDetails)response.mReturnValue;
            parentFragment.mGuildLoad.updateMemberRanks();
            // establish member permissions
            GuildMember searchMember;
            // Every member is scanned: the one whose player ID equals the active player's becomes
            // mGuildSelf, and a member with rank ID 1 supplies the owner name; if several match,
            // the last one wins.
            for (Object currentMember : parentFragment.mGuildLoad.mGuildMembers.toArray()) {
            	searchMember = (GuildMember) currentMember;
            	if (searchMember.mPlayerID.equals(RPGPlusApplication.gameModel().mActivePlayer.getPlayerID())) {
            		parentFragment.mGuildSelf = (GuildMember) currentMember;
            	}
            	if (searchMember.mRankId == 1) {
            		parentFragment.mGuildLoad.mSummary.mOwnerName = searchMember.mUsername;
            	}
            }
        	// Update the inventory data list
            Map inventoryMap = new HashMap();
            // mPrereqCount is reset and rebuilt as the sum of all inventory quantities, e.g.
            // entries with quantities 2 and 3 give 5; bonus prerequisites are compared against
            // this total. A repeated item ID keeps only the later entry in the map but still adds
            // both quantities.
            parentFragment.mPrereqCount = 0;
            for(int i=0; i< parentFragment.mGuildLoad.mInventoryList.size(); i++){
                inventoryMap.put(parentFragment.mGuildLoad.mInventoryList.get(i).mItemId, parentFragment.mGuildLoad.mInventoryList.get(i));
                parentFragment.mPrereqCount = parentFragment.mPrereqCount + parentFragment.mGuildLoad.mInventoryList.get(i).mQuantity;
            }
            // Update the guild request button
            parentFragment.updateRequestTabText();
            // Update the resources
            donateFragment.mResourcesList = parentFragment.mGuildLoad.mResourceList;
            // place the list into the map
            Map resourceMap = new HashMap();
            // Keyed by resource type; onClick reads the "soft_currency" entry of this map as the
            // player's balance.
            for (int i=0; i < donateFragment.mResourcesList.size(); i++) {
            	resourceMap.put(donateFragment.mResourcesList.get(i).mResourceType, donateFragment.mResourcesList.get(i));
            }
            donateFragment.mResourceMap = resourceMap;
        	parentFragment.mInventoryMap = inventoryMap;
            dismiss();
        }
    };

    /**
     * Keeps the donate fragment, whose parent GuildTabFragment holds the guild state, and the
     * bonus whose item is shown and bought.
     */
    public GuildBonusDialog(GuildDonateFragment fragment, LocalGuildBonus bonus) {
        donateFragment = fragment;
        this.bonus = bonus;
        bonusItem = bonus.mBonusItem;
    }

    /**
     * Leaves bonus null, so onCreateView dismisses at once and returns no view.
     */
    public GuildBonusDialog() {
        donateFragment = null;
        bonus = null;
        bonusItem = null;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (bonus == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_guild_bonus_detail, container, false);
        // Find the permitted quantity for purchase of the asset
    	int maxLevel = bonus.mBonusTree.mMaxLevel;
    	GuildTabFragment parentFragment = (GuildTabFragment) donateFragment.getParentFragment();
    	// The owned count stays 0 when the inventory map is null or has no entry for this item;
    	// e.g. with maxLevel 3 and 3 owned, atMaxLevel is true.
    	int ownedCount = 0;
    	if (parentFragment.mInventoryMap != null && parentFragment.mInventoryMap.containsKey(bonus.mBonusItem.mId)) {
    		ownedCount = parentFragment.mInventoryMap.get(bonus.mBonusItem.mId).mQuantity;
    	}
    	final boolean atMaxLevel = (ownedCount >= maxLevel);
    	DatabaseTask getSoftCurrencyCost;
    	final int finalOwnedCount = ownedCount;
    	// doInBackground only loads all ItemCost rows through the database agent; every view
    	// update waits for onPostExecute.
    	getSoftCurrencyCost = Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()).new DatabaseTask() {
    		List<ItemCost> itemCosts;

			@Override
			protected void doInBackground(DatabaseAdapter db) {
				itemCosts = RPGPlusApplication.database().getItemCosts(db);
			}

			@Override
			protected void onPostExecute() {
                // Starts from the item's base cost and overrides it with the ItemCost row whose
                // item ID matches and whose mNumberOwned equals the owned count, e.g. owning 2
                // picks the row for 2 owned; if several rows match, the last one wins.
                long softCurrencyCost = bonusItem.mSoftCurrencyCost;
	        	if (itemCosts != null) {
	        		for (ItemCost itemCost : itemCosts){
	        			if ((itemCost.mItemId == bonus.mBonusItem.mId) && (itemCost.mNumberOwned == finalOwnedCount)) {
	        				softCurrencyCost = itemCost.mSoftCurrencyCost;
	        			}
	        		}
	        	}
                // onClick checks these fields, so a purchase can pass its checks only after this
                // runs.
                GuildBonusDialog.this.softCurrencyCost = softCurrencyCost;
                GuildBonusDialog.this.bonusTree = bonus.mBonusTree;
                // The confirm button reads "buy" only with buy permission, a guild total that
                // meets the prerequisite and a level below max. Otherwise it shows the
                // potential-purchase text, and if the prerequisite is what blocks the purchase,
                // the bonus description is replaced by the required count.
                if ((permissions.contains("buy")) && (bonusTree.mPrereqCount <= parentFragment.mPrereqCount) && !atMaxLevel) {
	                ((StyleableButton) view.findViewById(R.id.button_confirm)).setText(donateFragment.getResources().getString(R.string.buy_button_text));
	        	} else {
	        		((StyleableButton) view.findViewById(R.id.button_confirm)).setText(donateFragment.getResources().getString(R.string.potential_purchase_text));
	        		if (bonusTree.mPrereqCount > parentFragment.mPrereqCount) {
	        			 ((CustomTextView) view.findViewById(R.id.bonus_name_text)).setText(donateFragment.getResources().getString(R.string.level_prerequisite_text, bonusTree.mPrereqCount));
	        		}
	        	}
                ((CustomTextView) view.findViewById(R.id.cost_text)).setText(FormatUtil.formatNumberToLocalCurrency(softCurrencyCost));
                // A zero cost hides the whole cost row.
                if (softCurrencyCost == 0) {
                	view.findViewById(R.id.item_cost_relative).setVisibility(View.GONE);
                }
			}
    	};
    	getSoftCurrencyCost.execute();
        // Taken from the current player's member entry, which the parent fragment sets.
        permissions = parentFragment.mGuildSelf.mPermissions;
        ((CustomTextView) view.findViewById(R.id.item_name_text)).setText(bonusItem.mName);
        ((RPGPlusAsyncImageView) view.findViewById(R.id.bonus_image_view)).loadPath(AssetUtils.getStoreItemImagePath(bonusItem.mBaseCacheKey));
        ((CustomTextView) view.findViewById(R.id.bonus_name_text)).setText(bonus.mBonusDisplayText);
        ownedQuantity = ownedCount;
        this.maxLevel = maxLevel;
        // Without buy permission the confirm button is hidden and the own-bonus text is shown in
        // its place.
        if ((permissions != null) && permissions.contains("buy")) {
            view.findViewById(R.id.button_confirm).setOnClickListener(this);
        } else {
        	view.findViewById(R.id.button_confirm).setVisibility(View.GONE);
        	view.findViewById(R.id.own_bonus_text).setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_confirm:
            	// The balance stays 0 when there is no resource map or no "soft_currency" entry.
            	long playerTokens = 0;
            	if ((donateFragment.mResourceMap != null) && donateFragment.mResourceMap.containsKey("soft_currency")) {
            		playerTokens = donateFragment.mResourceMap.get("soft_currency").mResourceAmount;
            	}
            	// Repeats the display checks using the stored fields; failing any of them,
            	// including a bonusTree still null before the cost task ends, only dismisses.
            	if ((permissions != null) && (permissions.contains("buy")) && (bonusTree != null) && (bonusTree.mPrereqCount <= ((GuildTabFragment) donateFragment.getParentFragment()).mPrereqCount) && (ownedQuantity < maxLevel)) {
            		long purchaseCost = softCurrencyCost;
            		// A balance that covers the cost sends a synchronous buy of quantity 1 behind
            		// a wait dialog; e.g. a cost of 500 with a balance of 400 opens
            		// GuildNeedDialog with both numbers instead.
            		if (purchaseCost <= playerTokens) {
						WaitDialog.show(donateFragment.getActivity());
	            		// Buy the item
	                    ParamsMap parameters = new ParamsMap();
	                    parameters.put("item_id", bonusItem.mId);
	                    parameters.put("quantity", 1);
	                    new MapCommand("buy_item", "guilds.guilds", parameters, Command.SYNCHRONOUS, null, commandProtocol);
            		} else {
            			new GuildNeedDialog(donateFragment.getActivity(), "soft_currency", purchaseCost, playerTokens).show(donateFragment.getActivity().getSupportFragmentManager());
            		}
            	} else {
            		dismiss();
            	}
                break;
            default:
                // Do nothing
        }
    }

	/**
	 * Reports every event as unhandled.
	 */
	@Override
	public boolean handleEvent(FZEvent event) {
		return false;
	}
}
