/*
 * Shows a confirmation popup for buying or upgrading a guild fortification and sends the matching
 * server command when the player accepts. onCreateView reads the next level's costs from the
 * owning GuildDonateFragment and fills in the popup. onClick sends either buy_fortification or
 * upgrade_fortification, with commandProtocol as the callback. On success the callback writes the
 * returned fortification and resource lists back into the same fragment and closes the popup. On
 * error it builds an ErrorDialogFragment whose text depends on the command's method and the
 * server's reason code.
 */
package jp.talveren.rpgplus.fragments.guild.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.guild.GuildBuyFortificationResult;
import jp.talveren.rpgplus.data.json.guild.GuildFortificationUpgradeCosts;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildDonateFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment.GUILD_ERROR_CODES;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.uilib.text.CustomTextView;

public class GuildPurchaseDialog extends RPGPlusDialogFragment implements View.OnClickListener {
    /**
     * Listener that only dismisses the error dialog; it is the positive button unless a case below
     * replaces it.
     */
    final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
                                                      public void onClick(DialogInterface dialog, int which) {
                                                          dialog.dismiss();
                                                      }
                                                  };
    
    /**
     * Fortification level the player has now; 0 means none is owned yet, so accepting buys one
     * instead of upgrading.
     */
    private final int             level;
    /**
     * Supplies the cost table and host activity, and receives the server's results; null only
     * through the no-argument constructor.
     */
    final GuildDonateFragment     donateFragment;
    
    /**
     * Both callbacks close the WaitDialog opened in onClick and then dismiss this popup.
     */
    private final CommandProtocol commandProtocol = new CommandProtocol() {        
        @Override
        public void onCommandSuccess( CommandResponse response ) {
            // handle server's response for success
            GuildBuyFortificationResult result = (GuildBuyFortificationResult)response.mReturnValue;
            // Replaces the fragment's fortification list and refreshes it before the resource data
            // is touched.
            donateFragment.mFortificationLoad.mFortificationList = result.mFortificationList;
            donateFragment.updateFortification(donateFragment.mFortificationLoad);
            
            // Update mResource list 
            donateFragment.mResourcesList = result.mResourcesList;            
            // Rebuilds the lookup keyed by mResourceType; if two entries share a type, the later
            // one in the list wins.
            Map resourceMap = new HashMap();
            
            for (int j = 0; j < donateFragment.mResourcesList.size(); j++) {
                resourceMap.put(donateFragment.mResourcesList.get(j).mResourceType, donateFragment.mResourcesList.get(j));
            }
            donateFragment.mResourceMap = resourceMap;
            
            WaitDialog.close();
            dismiss();
        }

        // Starts from an empty method and a generic type, so a null response always leads to the
        // generic message.
        @Override
        public void onCommandError( CommandResponse response, String errorMessage, String defaultTitle ) {
            // handle server's response for error
            WaitDialog.close();
            String method = "";
            String type = "GENERIC_ERROR";
            if (response != null) {
                HashMap<String, String> hash = (HashMap<String, String>) response.mReturnValue;
                method = response.mMethod;
                // A reason that is absent or doesn't exactly name a GUILD_ERROR_CODES constant
                // clears method, so the generic branch below runs and valueOf is never reached.
                type = hash.get("reason");
                boolean knownType = false;
                for (GUILD_ERROR_CODES code : GUILD_ERROR_CODES.values()) {
                    if (code.name().equals(type)) {
                        knownType = true;
                    }
                }
                if (!knownType) {
                    method = "";
                }
            }
            
            // Defaults that stay in place for any case below that doesn't override them.
            ErrorDialogFragment dialog = new ErrorDialogFragment();
            dialog.setDefaultTitle(R.string.guild_purchase_fail_alert_title);
            dialog.setDefaultMessage(R.string.default_error_message);
            dialog.setPositiveButton(R.string.dialog_ok, dismissListener);
              	
           	// valueOf is reached only when the reason matched a constant, so it cannot throw here.
           	if (method.equals("buy_fortification")) {
           		switch(GUILD_ERROR_CODES.valueOf(type)) {
           			case INSUFFICIENT_RANK:
           				dialog.setTitle(R.string.guild_rank_error_label);
           				dialog.setMessage(R.string.guild_rank_error_text);
           				// Known failures use the fragment's restartButton listener instead of a
           				// plain dismiss.
           				dialog.setPositiveButton(R.string.dialog_ok, donateFragment.restartButton);
           				break;
                   	case INSUFFICIENT_RESOURCES:
	                	dialog.setTitle(R.string.guild_insufficient_resources_label);
	                	dialog.setMessage(R.string.guild_insufficient_resources_text);
	                	dialog.setPositiveButton(R.string.dialog_ok, donateFragment.restartButton);
	                	break;
                	case NOT_IN_GUILD:
    	            	dialog.setTitle(R.string.guild_not_in_guild_label);
    	            	dialog.setMessage(R.string.guild_not_in_guild_text);
    	            	dialog.setPositiveButton(R.string.dialog_ok, donateFragment.restartButton);
	                	break;
           			default:
            		// Generic Error Handling
            		dialog.setTitle(defaultTitle);
            		dialog.setMessage(errorMessage);
            		dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            			public void onClick(DialogInterface dialog, int which) {
            				dialog.dismiss();
            			}
            		});  
            		break;
           		}
           	}
           	else if (method.equals("buy_item")) {
           		// This branch handles more reason codes than the buy_fortification branch does.
           		switch(GUILD_ERROR_CODES.valueOf(type)) {
           			case INSUFFICIENT_RANK:
           				dialog.setTitle(R.string.guild_rank_error_label);
           				dialog.setMessage(R.string.guild_rank_error_text);
           				dialog.setPositiveButton(R.string.dialog_ok, donateFragment.restartButton);
           				break;
                   	case INSUFFICIENT_RESOURCES:
	                	dialog.setTitle(R.string.guild_insufficient_resources_label);
	                	dialog.setMessage(R.string.guild_insufficient_resources_text);
	                	dialog.setPositiveButton(R.string.dialog_ok, donateFragment.restartButton);
	                	break;
                	case NOT_IN_GUILD:
    	            	dialog.setTitle(R.string.guild_not_in_guild_label);
    	            	dialog.setMessage(R.string.guild_not_in_guild_text);
    	            	dialog.setPositiveButton(R.string.dialog_ok, donateFragment.restartButton);
	                	break;
                	// Sets no button, so the dismissListener from the defaults stays in place; the
                	// same applies to NOT_UPGRADEABLE.
                	case INVALID_PARAMETERS:
                		dialog.setTitle(R.string.guild_invalid_parameters_label);
	                	dialog.setMessage(R.string.guild_invalid_parameters_text);
                		break;
                	case MISSING_FORTIFICATION:
                		dialog.setTitle(R.string.guild_missing_fortification_label);
	                	dialog.setMessage(R.string.guild_missing_fortification_text);
	                	dialog.setPositiveButton(R.string.dialog_ok, donateFragment.restartButton);
                		break;
                	case NOT_UPGRADEABLE:
                		dialog.setTitle(R.string.guild_not_upgradeable_label);
                		dialog.setMessage(R.string.guild_not_upgradeable_text);
                		break;
            		default:
                		// Generic Error Handling
                		dialog.setTitle(defaultTitle);
                		dialog.setMessage(errorMessage);
                		dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                			public void onClick(DialogInterface dialog, int which) {
                				dialog.dismiss();
                			}
                		}); 
                		break;
            		}
    			}
           	else {
           		// Generic Error Handling
           		dialog.setTitle(defaultTitle);
           		dialog.setMessage(errorMessage);
           		dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
           			public void onClick(DialogInterface dialog, int which) {
           				dialog.dismiss();
           			}
           		}); 
           	}
           	
          	// Shown through the donate fragment's activity, because this popup is dismissed right
          	// after.
          	dialog.show(donateFragment.getActivity().getSupportFragmentManager());
            dismiss();
        }
    };
    
    public GuildPurchaseDialog( GuildDonateFragment fragment, int level ) {
        donateFragment = fragment;
        this.level = level;
    }

    /**
     * Leaves donateFragment null, so onCreateView dismisses at once and draws nothing.
     */
    public GuildPurchaseDialog() {
        this( null, 0 );
    }
    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Without a fragment there is no cost data or activity, so the popup closes and returns no
        // view.
        if ( donateFragment == null ) {
            dismiss();
            return null;
        }
        View popupView = inflater.inflate( R.layout.dialog_guild_purchase, container, false );
        
        // Assumes the donate fragment's parent is a GuildTabFragment; its mConcreteId picks which
        // item cost applies.
        int concreteId = ((GuildTabFragment)donateFragment.getParentFragment()).mConcreteId;
        
        // Costs stay 0 when the table has no matching entry for the next level.
        long softCost = 0;
        long itemCost = 0;
        
        // Grab resource costs for next level
        List<GuildFortificationUpgradeCosts> list  = donateFragment.mFortificationLoad.mCostsList;
        // Scans for entries at level+1: a soft_currency entry sets softCost, and an item entry
        // sets itemCost only when its mResourceId equals concreteId. If several entries match, the
        // last one wins. For example, at level 2 only entries with mLevel 3 count.
        for (int i=0; i<list.size();i++) {
            GuildFortificationUpgradeCosts upgrade = list.get(i);
            if(upgrade.mLevel == level+1 && upgrade.mResourceType.equals("soft_currency")) {
                softCost = upgrade.mResourceAmount;
            } else if(upgrade.mLevel == level+1 && upgrade.mResourceType.equals("item")) {
                if (upgrade.mResourceId == concreteId) {
                    itemCost = upgrade.mResourceAmount;
                }
            }
        }
        // update UI
        if((level+1) == 1) {
            // A next level of 1 (current level 0) shows the buy wording; any other level shows the
            // upgrade wording.
            CustomTextView dialogTitle = (CustomTextView) popupView.findViewById(R.id.dialog_title);
            dialogTitle.setText(donateFragment.getResources().getString(R.string.guild_fort_buy_title));
            CustomTextView labelView = (CustomTextView) popupView.findViewById(R.id.popup_text);
            labelView.setText(donateFragment.getResources().getString(R.string.guild_fortification_buy));
        } else {
            CustomTextView dialogTitle = (CustomTextView) popupView.findViewById(R.id.dialog_title);
            dialogTitle.setText(donateFragment.getResources().getString(R.string.guild_fort_upgrade_title));
            CustomTextView labelView = (CustomTextView) popupView.findViewById(R.id.popup_text);
            labelView.setText(donateFragment.getResources().getString(R.string.guild_fortification_upgrade));
        }
               
        CustomTextView softCurrency = (CustomTextView) popupView.findViewById(R.id.popup_cost_label);
        // Costs are turned into plain decimal strings, with no grouping.
        softCurrency.setText(""+softCost);
        CustomTextView itemCurrency = (CustomTextView) popupView.findViewById(R.id.popup_item_label);
        itemCurrency.setText(""+itemCost);
        
        popupView.findViewById(R.id.popup_btn_no).setOnClickListener(this);
        popupView.findViewById(R.id.popup_btn_yes).setOnClickListener(this);
        
        return popupView;
    }
    
    /**
     * The no button only closes the popup; the yes button starts a server command.
     */
    public void onClick( View v ) {
        if (v.getId() == R.id.popup_btn_no) {
            dismiss();
        } else if (v.getId() == R.id.popup_btn_yes) {
            // The wait dialog stays open until a commandProtocol callback closes it.
            WaitDialog.show(donateFragment.getActivity());
            // Level 0 sends buy_fortification with no parameters. Otherwise upgrade_fortification
            // is sent with the current level, not level+1; for example, level 2 sends level 2. No
            // reference to the command is kept.
            if (level == 0) {
                new MapCommand( "buy_fortification", "guilds.guilds", null, Command.SYNCHRONOUS, null, commandProtocol );               
            } else {
                ParamsMap params = new ParamsMap();
                params.put("level", level);      
                new MapCommand( "upgrade_fortification", "guilds.guilds", params, Command.SYNCHRONOUS, null, commandProtocol );
            }
        }
    }
    
    /**
     * Returns false for every event, so this popup handles none of them.
     */
    @Override
    public boolean handleEvent( FZEvent event ) {
        return false;
    }
}
