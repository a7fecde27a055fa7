/*
 * Renders the front face of a unit card from a LocalItemInterface. onCreateView only looks up the
 * views; binding happens in onStart(), so each start redraws from whatever item setData() last
 * stored, and the views already exist because the fragment lifecycle creates the view before
 * starting. With a null item the views keep their layout defaults and the flip button gets no
 * listener.
 */
package jp.talveren.rpgplus.fragments.flip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.LocalItemInterface;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class CardFrontFragment extends FlipableFragment {

    private TextView nameText;
    private RPGPlusAsyncImageView image;
    private TextView enhanceLevelText;
    private ImageView evolutionIcon;
    private TextView skillText;
    private TextView factionText;
    private TextView evolutionLevelText;
    private ImageView factionIcon;
    private TextView attackText;
    private TextView defenseText;
    /**
     * Set only through newInstance() or setData() and not restored by anything here, so a
     * recreated card without setData() stays unbound.
     */
    private LocalItemInterface item;
    private ImageView flipButton;

    public static CardFrontFragment newInstance(LocalItemInterface item) {
        CardFrontFragment ff = new CardFrontFragment();
        ff.setData(item);
        return ff;
    }

    public void setData(LocalItemInterface item) {
        this.item = item;
    }

    public LocalItemInterface getData() {
        return item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_card_front, container, false);

        nameText = (TextView) view.findViewById(R.id.name);
        image = (RPGPlusAsyncImageView) view.findViewById(R.id.image);
        enhanceLevelText = (TextView) view.findViewById(R.id.enhanceLevelText);
        evolutionIcon = (ImageView) view.findViewById(R.id.evolution_icon);
        skillText = (TextView) view.findViewById(R.id.skill);
        factionText = (TextView) view.findViewById(R.id.faction_text);
        evolutionLevelText = (TextView) view.findViewById(R.id.evolution_level_text);
        factionIcon = (ImageView) view.findViewById(R.id.faction_icon);
        attackText = (TextView) view.findViewById(R.id.attack_text);
        defenseText = (TextView) view.findViewById(R.id.defense_text);
        flipButton = (ImageView) view.findViewById(R.id.infoButton);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (item != null) {
            // String.valueOf is needed because TextView.setText(int) would treat the number as a
            // string resource id; the faction description below is an int passed to that resource
            // overload.
            attackText.setText(String.valueOf(item.getAttack()));
            defenseText.setText(String.valueOf(item.getDefense()));

            nameText.setText(item.getItem().mDisplayName);
            RarityHelper.updateColorByRarity(getActivity(), item.getItem().mRarity, nameText);
            image.loadPath(AssetUtils.getItemImagePath(item.getItem(), true));

            // Labels are joined to values by plain concatenation, so any separator between label
            // and value has to come from the string resource.
            enhanceLevelText.setText(getString(R.string.enhancement_colon_) + item.getEnhanceLevelString());
            evolutionIcon.setImageResource(item.getEvolutionImageResource());
            skillText.setText(item.getSkillDisplayText());
            factionText.setText(item.getFactionDescriptionResource());
            evolutionLevelText.setText(getString(R.string.evolution_colon_) + item.getEvolutionLevel());
            factionIcon.setImageResource(item.getFactionIconResource());

            // A new listener replaces the old one on every start; the button asks the parent to
            // flip through FlipableFragment.
            flipButton.setOnClickListener(new ThrottleOnClickListener() {

                @Override
                public void doOnClick(final View v) {

                    flipCard();
                }
            });
        }

    }
}
