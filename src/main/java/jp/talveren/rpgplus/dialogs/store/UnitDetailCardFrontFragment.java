/*
 * Renders the front face of a unit's detail card. The factory stores the item and the tile size.
 * onCreateView inflates the large or small layout and caches its views. onStart fills those views
 * from the item each time the fragment starts. The details button calls flipCard to turn the card
 * to its back. setData and setUseLargeTile must run before onCreateView, because the layout choice
 * is read only there.
 */
package jp.talveren.rpgplus.dialogs.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.flip.FlipableFragment;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.LocalItemInterface;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.UnitViewUtil;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class UnitDetailCardFrontFragment extends FlipableFragment {

    @SuppressWarnings("unused")
    private static final String TAG = UnitDetailCardFrontFragment.class.getSimpleName();

    private RPGPlusAsyncImageView itemImage;

    private TextView nameText;

    private TextView typeText;

    private TextView skillText;

    private LocalItemInterface item;

    private ImageView factionIcon;

    private TextView attackText;

    private TextView defenseText;

    /**
     * Defaults to the large tile, and is read only in onCreateView, so changing it after the view
     * exists has no effect until the view is recreated.
     */
    private boolean useLargeTile = true;

    /**
     * Creates a front card fragment for the given item, or returns null if there is no item.
     */
    public static UnitDetailCardFrontFragment newInstance(LocalItemInterface item, boolean useLargeTile) {
        // A null item gives a null fragment instead of an empty card, and UnitDetailDialog passes
        // that result straight into FlipFragment.newInstance.
        if (item == null) {
            return null;
        }

        UnitDetailCardFrontFragment fragment = new UnitDetailCardFrontFragment();
        fragment.setData(item);
        fragment.setUseLargeTile(useLargeTile);
        return fragment;
    }

    /**
     * Inflates the large or small tile layout and looks up its views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        int view;
        if (useLargeTile) {
            view = R.layout.item_detail_large_tile_front;
        } else {
            view = R.layout.item_detail_small_tile_front;
        }
        v = inflater.inflate(view, container, false);

        itemImage = (RPGPlusAsyncImageView) v.findViewById(R.id.item_img);
        nameText = (TextView) v.findViewById(R.id.name_text);
        skillText = (TextView) v.findViewById(R.id.skill_text);
        typeText = (TextView) v.findViewById(R.id.type_text);
        factionIcon = (ImageView) v.findViewById(R.id.unit_faction_icon);
        attackText = (TextView) v.findViewById(R.id.attack_text);
        defenseText = (TextView) v.findViewById(R.id.defense_text);

        // The listener keeps its own reference to this fragment, and its doOnClick turns the card
        // over through flipCard.
        v.findViewById(R.id.details_button).setOnClickListener(new DetailsClickListener(this));

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (item != null) {
            // Non-activatable items hide their stat views with INVISIBLE rather than GONE, so the
            // views keep their space and the rest of the layout does not move.
            if (!item.getItem().mIsActivatable) {
                View stats = getView().findViewById(R.id.DeployedText);
                View statsIcon = getView().findViewById(R.id.CombatStat);
                // findViewById returns null when the inflated layout lacks that id, so each view
                // is checked before it is hidden.
                if (stats != null) {
                    stats.setVisibility(View.INVISIBLE);
                }
                if (statsIcon != null) {
                    statsIcon.setVisibility(View.INVISIBLE);
                }
                if (attackText != null) {
                    attackText.setVisibility(View.INVISIBLE);
                }
                if (defenseText != null) {
                    defenseText.setVisibility(View.INVISIBLE);
                }
            } else {
                attackText.setText(String.valueOf(item.getAttack()));
                defenseText.setText(String.valueOf(item.getDefense()));
                // The name is tinted by rarity only in the activatable branch.
                RarityHelper.updateColorByRarity(getActivity(), item.getItem().mRarity, nameText);
            }

            if (nameText != null) {
                nameText.setText(item.getItem().mDisplayName);
            }

            itemImage.loadPath(AssetUtils.getItemImagePath(item.getItem()));
            skillText.setText(item.getSkillDisplayText());
            // The table maps the item type to a string resource id, which is passed to
            // setText(int). A type with no entry gets an empty string, so stale text is cleared.
            if (LocalPlayerItem.ALLIANCE_DESCRIPTION_TABLE.get(item.getItem().mType) != null) {
                typeText.setText(LocalPlayerItem.ALLIANCE_DESCRIPTION_TABLE.get(item.getItem().mType).intValue());
            } else {
                typeText.setText("");
            }

            factionIcon.setImageResource(UnitViewUtil.getFactionIconResource(item.getItem()));
        }
    }

    public void setData(LocalItemInterface item) {
        this.item = item;
    }

    public void setUseLargeTile(boolean largeTile) {
        this.useLargeTile = largeTile;
    }

    /**
     * A static nested class that holds the fragment in an explicit field, so the listener carries
     * only that one reference.
     */
    static class DetailsClickListener extends ThrottleOnClickListener {
        final UnitDetailCardFrontFragment fragment;

        DetailsClickListener(UnitDetailCardFrontFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void doOnClick(View v) {
            this.fragment.flipCard();
        }
    }
}
