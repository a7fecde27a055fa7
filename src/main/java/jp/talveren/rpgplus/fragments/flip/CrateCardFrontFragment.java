/*
 * Renders the front face of a crate card straight from an Item row rather than a
 * LocalItemInterface, reading its public fields and getting faction text and icon through
 * UnitViewUtil. As with the unit card front, views are looked up in onCreateView and filled in
 * onStart(), so nothing is drawn and the flip button has no listener while the item is null.
 */
package jp.talveren.rpgplus.fragments.flip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.UnitViewUtil;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class CrateCardFrontFragment extends FlipableFragment {
    private static final String TAG = CrateCardFrontFragment.class.getSimpleName();

    private TextView nameText;
    private RPGPlusAsyncImageView image;
    private TextView skillText;
    private TextView factionText;
    private ImageView factionIcon;
    private TextView attackText;
    private TextView defenseText;
    private Item item;
    private ImageView flipButton;

    /**
     * The parameter named controller is the Item the card shows; it is stored before the fragment
     * is attached.
     */
    public static CrateCardFrontFragment newInstance(Item controller) {
        CrateCardFrontFragment ff = new CrateCardFrontFragment();
        ff.setData(controller);
        return ff;
    }

    public void setData(Item item) {
        this.item = item;
    }

    public Item getData() {
        return item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_crate_card_front, container, false);

        nameText = (TextView) view.findViewById(R.id.name);
        image = (RPGPlusAsyncImageView) view.findViewById(R.id.image);
        skillText = (TextView) view.findViewById(R.id.skill);
        factionText = (TextView) view.findViewById(R.id.faction_text);
        factionIcon = (ImageView) view.findViewById(R.id.faction_icon);
        attackText = (TextView) view.findViewById(R.id.attack_text);
        defenseText = (TextView) view.findViewById(R.id.defense_text);
        flipButton = (ImageView) view.findViewById(R.id.flip_button);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (item != null) {
            // String.valueOf keeps setText from reading the attack and defense numbers as string
            // resource ids.
            attackText.setText(String.valueOf(item.mAttack));
            defenseText.setText(String.valueOf(item.mDefense));
            nameText.setText(item.mDisplayName);
            RarityHelper.updateColorByRarity(getActivity(), item.mRarity, nameText);
            image.loadPath(AssetUtils.getItemImagePath(item, true));
            skillText.setText(item.mSkill);
            // Faction description and icon are derived from the Item by UnitViewUtil.
            factionText.setText(UnitViewUtil.getFactionDescriptionResource(item));
            factionIcon.setImageResource(UnitViewUtil.getFactionIconResource(item));

            // A plain OnClickListener is attached here rather than the ThrottleOnClickListener
            // used by the unit card faces, so each tap reaches flipCard().
            flipButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    flipCard();
                }
            });
        }

    }
}
