/*
 * Shows the details of one talent tile and, when the player may buy its next level, lets them
 * learn it. Subclasses supply the tile, look up prerequisite tiles by faction and id, and react in
 * onSkillLearned. onCreateView fills in the text, then uses four checks to choose between a buy
 * row and a locked panel that explains the reason: enough skill points, a player level at least
 * the shared minimum, a met faction prerequisite, and a talent that is not link-locked. Buying
 * shows a wait dialog and sends "save_skill_changes". SaveSkillCallback closes the wait dialog and
 * then either notifies the subclass and dismisses, or shows an error dialog.
 */
package jp.talveren.rpgplus.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;

import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.TalentTree;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.profile.model.TalentTile;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.text.CustomTextView;

public abstract class TalentDetailsDialog extends RPGPlusDialogFragment {
	
	/**
	 * Maps faction keys to localized faction names for the faction requirement text. The map is
	 * static, so it is filled once, on the first onCreate of any instance, and shared from then
	 * on.
	 */
	public static final HashMap<String, String> FACTION_TYPE_MAP = new HashMap<String, String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		if (FACTION_TYPE_MAP.isEmpty()) {
			FACTION_TYPE_MAP.put("alliance", getString(R.string.alliance));
			FACTION_TYPE_MAP.put("horde", getString(R.string.horde));
			FACTION_TYPE_MAP.put("legion", getString(R.string.legion));
		}

		// The dialog is drawn without a title bar, in the blackhallrfx_dialog style.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.blackhallrfx_dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// Without a tile there is nothing to show, so the dialog dismisses itself and returns no
		// view.
		if (getTalentTile() == null) {
			dismiss();
			return null;
		}
		View contentView = inflater.inflate(R.layout.talent_details_dialog, container, false);
				
        final TalentTile talentTile = getTalentTile();
        
        RPGPlusAsyncImageView image = (RPGPlusAsyncImageView) contentView.findViewById(R.id.talentImage);
        
        CustomTextView description = (CustomTextView) contentView.findViewById(R.id.description);
        CustomTextView title = (CustomTextView) contentView.findViewById(R.id.title);
        CustomTextView level = (CustomTextView) contentView.findViewById(R.id.level);
        CustomTextView buffDescription = (CustomTextView) contentView.findViewById(R.id.buffDescription);
        CustomTextView learnButton = (CustomTextView) contentView.findViewById(R.id.learnButton);
        
        LinearLayout buyLayout = (LinearLayout) contentView.findViewById(R.id.buyLayout);
        LinearLayout lockedLayout = (LinearLayout) contentView.findViewById(R.id.locked_layout);
        
        ImageView lockImage = (ImageView) contentView.findViewById(R.id.lockImage);
        
        description.setText(talentTile.getDescription());
        title.setText(talentTile.getName());
        buffDescription.setText(talentTile.getBonusDescription());
        // The level text takes the current level and the maximum, as in level 2 out of 5.
        level.setText(getString(R.string.level_x_out_of_x_news, talentTile.mLevel, talentTile.mMaxValue));
        
        // Get some data!
        int status = talentTile.getStatus();
        GameModel model = RPGPlusApplication.gameModel();
        // Example: at player level 4 with a minimum of 5, canUseSkillPoints is false and the
        // locked panel is shown even if the player has points to spare.
        boolean canUseSkillPoints = model.mActivePlayer.getLevel() >= model.mSharedGameProperties.mPlayerSkillPointMinLevel;
        boolean haveEnoughSkillPoints = model.mActivePlayer.getSkillPoints() >= talentTile.getSkillPointCost();
        boolean prereqsMet = talentTile.meetsFactionPrerequesite();
        // Status -2 means the talent is still locked
        boolean talentReady = status != TalentTile.TALENT_LINK_LOCKED;
        
        // Hidden by default; only the locked branch shows it, for a missing faction or talent
        // prerequisite.
        lockImage.setVisibility(View.GONE);
        
        if (haveEnoughSkillPoints && canUseSkillPoints && talentReady && prereqsMet) { // Good

            image.loadPath(talentTile.getIconPath(true, true));
            lockedLayout.setVisibility(View.GONE);
            
            // Below the maximum level the buy row shows the cost; at the maximum the button only
            // closes.
            if (talentTile.mLevel < talentTile.mMaxValue) {
                buyLayout.setVisibility(View.VISIBLE);
                
                CustomTextView cost = (CustomTextView)buyLayout.findViewById(R.id.cost);
                int skillPointCost = talentTile.getSkillPointCost();
                cost.setText(getString(R.string.buy_for_x_skill_points, skillPointCost));
                
                learnButton.setText(R.string.buy);
                learnButton.setOnClickListener(new LearnClickListener(this));
                

            } else { // level == max level... maybe
                buyLayout.setVisibility(View.GONE);
                learnButton.setText(R.string.close);
                learnButton.setOnClickListener(new CloseClickListener(this));
            }
            
        } else { // not so good...
        	
            image.loadPath(talentTile.getIconPath(true, false));
            lockedLayout.setVisibility(View.VISIBLE);
            buyLayout.setVisibility(View.GONE);

            level.setVisibility(View.GONE);
            
            learnButton.setText(R.string.close);
            learnButton.setOnClickListener(new CloseClickListener(this));
            
            // Select proper reason for why they've not learned the skill yet
            
            final CustomTextView skillsAvailable = (CustomTextView) lockedLayout.findViewById(R.id.skillsAvailable);

            // Only one reason is shown, checked in this order: skill points, then player level,
            // then a general prerequisite message that covers an unmet faction or talent
            // requirement. Example: a cost of 5 with 3 points shows the skill point message even
            // when the level is also too low.
            if (!haveEnoughSkillPoints) { // needed: X             	
                skillsAvailable.setText(getString(R.string.need_x_skill_points_to_unlock, talentTile.getSkillPointCost()));
            } else if (!canUseSkillPoints) { // needed: level             	
                skillsAvailable.setText(getString(R.string.need_level_to_spend_points, model.mSharedGameProperties.mPlayerSkillPointMinLevel));
            } else { // needed: prereq level
                skillsAvailable.setText(R.string.need_prereq_for_talent_level);
            }
            
            final CustomTextView factionRequirement = (CustomTextView) lockedLayout.findViewById(R.id.factionRequirement);
            
            if (prereqsMet) { // no prereq need!
                factionRequirement.setVisibility(View.GONE);
            } else { // need X in faction
            	// If both prerequisites are missing, the talent check below runs later and its
            	// lock icon replaces this faction icon.
            	lockImage.setVisibility(View.VISIBLE);
            	lockImage.setImageResource(R.drawable.factionicon);
            	
                factionRequirement.setVisibility(View.VISIBLE);
                // The faction name is looked up in FACTION_TYPE_MAP with the tile's faction key.
                factionRequirement.setText(getString(R.string.need_to_buy_x_faction_talents, talentTile.getPrereqCount(), FACTION_TYPE_MAP.get(talentTile.getFaction())));
            }
            
            final CustomTextView talentRequirement = (CustomTextView) lockedLayout.findViewById(R.id.talentRequirement);
            
            if (talentReady) { // no talent need!
                talentRequirement.setVisibility(View.GONE);
            } else { // need X in talent
            	lockImage.setVisibility(View.VISIBLE);
            	lockImage.setImageResource(R.drawable.lockicon);
            	
                talentRequirement.setVisibility(View.VISIBLE);
                
                int talentId = talentTile.getPrerequisiteId();
                if (talentId != 0) { 
                    
                       // The subclass supplies the prerequisite tile by faction and id, and that
                       // tile's cost for the given talent tree id is shown as the required amount.
                       TalentTile talentNeeded = getTalentTile(talentTile.getFaction(), talentId);
                       int requiredCost = talentNeeded.getCostForTalentTree(talentId);
                       
                       talentRequirement.setVisibility(View.VISIBLE);
                       talentRequirement.setText(getString(R.string.need_level_of_talent_to_access, requiredCost, talentNeeded.getDescription()));
                       
                    }
            }
            
        }
		return contentView;
	}
	
    /**
     * Sends "save_skill_changes" with the talent tree id. SaveSkillCallback calls
     * onSkillLearned only after the server succeeds.
     */
    final void learnSkill() {
        // The activity is captured now so the callback can build its error message from it.
        final FragmentActivity activity = getActivity();
        final TalentTile talent = getTalentTile();

        // Show a wait dialog while the skill change is saved. //
        WaitDialog.show(activity);

        final TalentTree talentTree = talent.getTalentTree();
        ParamsMap params = new ParamsMap();
        // The server is sent the talent tree id, not the tile itself.
        params.put("talent_id", talentTree.mId);
        new MapCommand("save_skill_changes", "profile.profile", params,
                Command.SYNCHRONOUS, null, new SaveSkillCallback(this, talent, activity));
    }

    public abstract void onSkillLearned(TalentTile tile);
    public abstract TalentTile getTalentTile();
    public abstract TalentTile getTalentTile(String faction, int talentId);

    static class CloseClickListener implements View.OnClickListener {
        final TalentDetailsDialog dialog;

        CloseClickListener(TalentDetailsDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    static class LearnClickListener implements View.OnClickListener {
        final TalentDetailsDialog dialog;

        LearnClickListener(TalentDetailsDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.learnSkill();
        }
    }

    /**
     * Keeps the tile and context fixed at request time, so the result applies to the talent that
     * was bought.
     */
    static class SaveSkillCallback implements CommandProtocol {
        final TalentDetailsDialog dialog;
        final TalentTile tile;
        final Context context;

        SaveSkillCallback(TalentDetailsDialog dialog, TalentTile pTile, Context pContext) {
            this.dialog = dialog;
            tile = pTile;
            context = pContext;
        }

        @Override
        public void onCommandSuccess(CommandResponse commandResponse) {
            // The wait dialog closes first, then the subclass records the learned tile, and only
            // then is this dialog dismissed.
            WaitDialog.close();
            dialog.onSkillLearned(tile);
            dialog.dismiss();
        }

        @Override
        public void onCommandError(CommandResponse errorResponse, String errorMsg, String errorType) {
            WaitDialog.close();
            // The error text comes from the activity captured in learnSkill.
            ErrorDialogFragment errorDialog = new ErrorDialogFragment(context.getString(R.string.error_saving_skill));

            errorDialog.show(dialog.getFragmentManager());
        }
    }
}
