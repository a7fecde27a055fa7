/*
 * Builds the read-only card for the unit currently selected for evolution. It inflates the
 * selected-potion layout and hides the clear-selection button and its label. It then reads the
 * selection from the EvolveModel singleton and copies the unit's name, stats, image, levels, skill
 * text and faction details into the matching views. With no selection, the inflated layout is
 * returned unchanged.
 */
package jp.talveren.rpgplus.fragments.evolve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.EvolveModel;
import jp.talveren.rpgplus.models.LocalItemInterface;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class EvolveSelectedUnitFragment extends RPGPlusFragment{
	private static final String TAG = EvolveSelectedUnitFragment.class.getSimpleName();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.evolve_selected_potion_fragment, container, false);
		((Button)view.findViewById(R.id.evolve_clear_selection_button)).setVisibility(View.INVISIBLE);
		((TextView)view.findViewById(R.id.evolve_clear_selection_text)).setVisibility(View.INVISIBLE);
		// The selection is read once, when the view is created, so a later change in EvolveModel
		// is not shown until this view is recreated.
		LocalItemInterface selected = EvolveModel.getInstance().getSelectedUnit();
		if (selected != null){
			TextView potionName = (TextView)view.findViewById(R.id.potion_name_text);
			TextView potionAttack = (TextView)view.findViewById(R.id.unit_attack_text);
			TextView potionDefense = (TextView)view.findViewById(R.id.unit_defense_text);
			RPGPlusAsyncImageView potionImageView = (RPGPlusAsyncImageView)view.findViewById(R.id.unit_imageview);
			TextView enhanceLevelText = (TextView)view.findViewById(R.id.unit_enhance_level_text);
			ImageView evolutionImage = (ImageView)view.findViewById(R.id.phase_image);
			TextView evolveBonusText = (TextView)view.findViewById(R.id.unit_bonus_text);
	    	TextView typeText = (TextView)view.findViewById(R.id.item_type_text);
	    	TextView phaseLevelText = (TextView)view.findViewById(R.id.phase_level_text);
	    	ImageView typeIcon = (ImageView)view.findViewById(R.id.potion_type_icon);
	    	
	    	//Name, imageview, etc...
	        potionName.setText(selected.getItem().mDisplayName);
	        // The name is colored by the item's rarity, as EvolveItemAdapter colors each list
	        // tile, so the card and the list tiles look alike.
	        RarityHelper.updateColorByRarity(getContext(), selected.getItem().mRarity, potionName);
	        
	        potionDefense.setText(String.valueOf(selected.getDefense()));
	    	potionAttack.setText(String.valueOf(selected.getAttack()));
	    	// The true flag passed to getItemImagePath is the same one the list adapter uses for
	    	// its tiles.
	    	potionImageView.loadPath(AssetUtils.getItemImagePath(selected.getItem(), true));
	        
			// Each label is a localized prefix string joined to the raw value, e.g. the
			// enhance-level prefix followed by getEnhanceLevelString(); the evolve level below is
			// built the same way.
			enhanceLevelText.setText(getString(R.string.enhance_level_colon) + selected.getEnhanceLevelString());
	        evolutionImage.setImageResource(selected.getEvolutionImageResource());
	        evolveBonusText.setText(selected.getSkillDisplayText());
	        typeText.setText(selected.getFactionDescriptionResource());
	        phaseLevelText.setText(getString(R.string.evolve_level_colon) + selected.getEvolutionLevel());
	        typeIcon.setImageResource(selected.getFactionIconResource());
		}
		return view;
	}
}
