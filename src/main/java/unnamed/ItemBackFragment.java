/*
 * Builds the back face of a flippable loot card for one item. It shows faction text and icon, a
 * title coloured by rarity, enhancement and evolution levels, attack, defence, skill and the item
 * picture. A tap on the root layout calls flipCard to turn the card over again.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.dialogs.LootDialogFragment;
import jp.talveren.rpgplus.fragments.flip.FlipableFragment;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.StringUtil;
import jp.talveren.rpgplus.utils.UnitViewUtil;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.R;

/**
 * As with the front side, data comes through the constructor; a card that the system recreates
 * through the no-argument constructor has no item and stays blank.
 */
@SuppressLint("ValidFragment")
public class ItemBackFragment extends FlipableFragment {
    private final Item item;
    final LootDialogFragment fragment;

    public ItemBackFragment(LootDialogFragment lootDialogFragment, Item item1) {
        fragment = lootDialogFragment;
        item = item1;
    }

    public ItemBackFragment() {
        this(null, null);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_loot_item_back, container, false);
        // Without an item, the bare layout is returned with none of the texts or images filled and
        // no flip listener attached, so tapping such a card does nothing.
        if (item == null) {
            return view;
        }

        int resId = UnitViewUtil.getFactionDescriptionResource(item);
        // UnitViewUtil returns -1 when there is no resource. The view is then made INVISIBLE
        // rather than GONE, so it still keeps its space in the layout.
        if (resId != -1) {
            ((TextView) view.findViewById(R.id.faction_text)).setText(resId);
        } else {
            ((TextView) view.findViewById(R.id.faction_text)).setVisibility(View.INVISIBLE);
        }

        // The faction icon follows the same -1 rule as the faction text.
        resId = UnitViewUtil.getFactionIconResource(item);
        if (resId != -1) {
            ((ImageView) view.findViewById(R.id.faction_icon)).setImageResource(resId);
        } else {
            ((ImageView) view.findViewById(R.id.faction_icon)).setVisibility(View.INVISIBLE);
        }


        TextView title = (TextView) view.findViewById(2131427513);
        title.setText(item.mDisplayName);
        // The title colour is chosen from the item's rarity, not from the text itself.
        RarityHelper.updateColorByRarity(getActivity(), item.mRarity, title);
        ((TextView) view.findViewById(R.id.enhancement_level)).setText(String.format(getString(R.string.item_preview_enhancement_level), UnitViewUtil.getEnhanceLevelString(1, item)));
        ((TextView) view.findViewById(R.id.attack_number_text)).setText(String.valueOf(item.mAttack));
        ((TextView) view.findViewById(R.id.defense_number_text)).setText(String.valueOf(item.mDefense));
        ((TextView) view.findViewById(R.id.skill_text)).setText(StringUtil.checkValue(item.mSkill));


        ImageView imageView = (ImageView) view.findViewById(R.id.evolution_icon);
        // The evolution icon and the tier text next to it are both taken from the same item.
        imageView.setImageResource(UnitViewUtil.getEvolutionImageResource(item));
        ((TextView) view.findViewById(R.id.evolution_level)).setText(String.format(getString(R.string.item_preview_evolution_level), item.mEvolutionTier));

        // The picture path comes from AssetUtils with the true flag, as with the avatar tiles and
        // the lockbox loot icon.
        RPGPlusAsyncImageView itemImage = (RPGPlusAsyncImageView) view.findViewById(2131427449);
        itemImage.loadPath(AssetUtils.getItemImagePath(item, true));

        // The whole root layout acts as the flip button, so a tap anywhere on the card turns it.
        View flipCardButton = view.findViewById(R.id.loot_root_layout);
        flipCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipCard();
            }
        });

        return view;
    }
}
