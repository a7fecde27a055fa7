/*
 * Shows the base unit currently held by the EvolveModel singleton: its name coloured by rarity,
 * attack, defence, image, enhancement level, evolution star and level, skill and faction. A
 * "removeable" boolean argument decides whether the remove button is visible. Tapping the button
 * calls onBaseUnitRemoved on the parent fragment, which onAttach requires to implement
 * EvolveListClickInterface. When the model has no base unit, the layout is returned with nothing
 * filled in and removeButton stays null. enableAllView allows for that null.
 */
package jp.talveren.rpgplus.fragments.evolve;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.evolve.interfaces.EvolveListClickInterface;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.EvolveModel;
import jp.talveren.rpgplus.models.LocalItemInterface;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class EvolveBaseUnitFragment extends RPGPlusFragment {
    private static final String TAG = EvolveBaseUnitFragment.class.getSimpleName();
    /**
     * Argument key for the remove flag. onCreateView reads the same literal string, so the two
     * must stay equal.
     */
    public static final String REMOVEABLE = "removeable";
    private boolean removeable = false;
    EvolveListClickInterface listener;
    private Button removeButton;

    @Override // android.support.v4.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casts the parent fragment, not the activity, even though the error text names the
            // activity. A null parent passes the cast and leaves listener null.
            this.listener = (EvolveListClickInterface) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement EvolveListClickInterface");
        }
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.evolve_base_unit_info_fragment, container, false);
        LocalItemInterface buffer = EvolveModel.getInstance().getBaseUnit();
        // All binding happens only when a base unit exists, including the lookup of the remove
        // button.
        if (buffer != null) {
            Bundle args = getArguments();
            // With no arguments, or no such key, removeable stays false and the button is hidden.
            if (args != null) {
                this.removeable = args.getBoolean("removeable");
            }
            this.removeButton = (Button) rootView.findViewById(R.id.evolve_base_unit_info_fragment_remove_button);
            if (this.removeable) {
                this.removeButton.setVisibility(View.VISIBLE);
                this.removeButton.setOnClickListener(new View.OnClickListener() {

                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        EvolveBaseUnitFragment.this.listener.onBaseUnitRemoved();
                    }
                });
            } else {
                // INVISIBLE rather than GONE, so the button's space in the layout is kept.
                this.removeButton.setVisibility(View.INVISIBLE);
            }
            TextView unitName = (TextView) rootView.findViewById(R.id.evolve_base_unit_info_fragment_unit_name_text);
            TextView unitAttack = (TextView) rootView.findViewById(R.id.evolve_base_unit_info_fragment_unit_attack_text);
            TextView unitDefence = (TextView) rootView.findViewById(R.id.evolve_base_unit_info_fragment_unit_defence_text);
            RPGPlusAsyncImageView unitImage = (RPGPlusAsyncImageView) rootView.findViewById(R.id.evolve_base_unit_info_fragment_unit_image);
            TextView enhanceLevel = (TextView) rootView.findViewById(R.id.evolve_base_unit_info_fragment_plus_level_text);
            ImageView evolveImage = (ImageView) rootView.findViewById(R.id.evolve_base_unit_info_fragment_star_image);
            TextView skillText = (TextView) rootView.findViewById(R.id.evolve_base_unit_info_fragment_unit_skill_text);
            TextView factionText = (TextView) rootView.findViewById(R.id.evolve_base_unit_info_fragment_unit_faction_description_text);
            TextView evolveLevelText = (TextView) rootView.findViewById(R.id.evolve_base_unit_info_fragment_star_number_text);
            ImageView factionImage = (ImageView) rootView.findViewById(R.id.evolve_base_unit_info_fragment_faction_unit_unit_emblem_image);
            unitName.setText(buffer.getItem().mDisplayName);
            RarityHelper.updateColorByRarity(getContext(), buffer.getItem().mRarity, unitName);
            // Converted to a String first because setText with a bare int would be read as a
            // string resource id.
            unitDefence.setText("" + buffer.getDefense());
            unitAttack.setText("" + buffer.getAttack());
            unitImage.loadPath(AssetUtils.getItemImagePath(buffer.getItem(), true));
            // Joins the localized label with the unit's enhancement text.
            enhanceLevel.setText(getString(R.string.common_enhanced) + buffer.getEnhanceLevelString());
            evolveImage.setImageResource(buffer.getEvolutionImageResource());
            skillText.setText(buffer.getSkillDisplayText());
            // Passes a resource id, so TextView looks up the string itself.
            factionText.setText(buffer.getFactionDescriptionResource());
            // Joins the rarity label with the numeric evolution level.
            evolveLevelText.setText(getString(R.string.common_rarity) + buffer.getEvolutionLevel());
            factionImage.setImageResource(buffer.getFactionIconResource());
        }
        return rootView;
    }

    /**
     * Turns only the remove button on or off. Before onCreateView, or when no base unit was shown,
     * it does nothing.
     */
    public void enableAllView(boolean enable) {
        if (this.removeButton != null) {
            this.removeButton.setEnabled(enable);
        }
    }
}
