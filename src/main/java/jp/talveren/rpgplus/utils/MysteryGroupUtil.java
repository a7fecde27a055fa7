/*
 * Static helpers that build small item views for mystery gifts and units, and pick which reward
 * dialog to show. Views are inflated with attachToRoot set to false, so the caller adds them to
 * the parent. The number of rewards decides which dialog opens.
 */
package jp.talveren.rpgplus.utils;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.dialogs.store.CrateSummaryDialog;
import jp.talveren.rpgplus.dialogs.store.DoubleUnitDetailDialog;
import jp.talveren.rpgplus.dialogs.store.UnitDetailDialog;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.fragments.store.RewardDialog;
import jp.talveren.rpgplus.models.LocalItem;
import jp.talveren.rpgplus.models.LocalMysteryGift;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.rewards.LocalReward;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class MysteryGroupUtil {
    public static View createMysteryGiftPreviewView(LayoutInflater inflater, LocalMysteryGift gift, ViewGroup parent) {
        // Builds a preview tile: a background matching the gift's rarity, and an image loaded from
        // the path of the gift's item type.
        View giftView = inflater.inflate(R.layout.crate_container_preview, parent, false);

        ImageView rarityBackground = (ImageView) giftView.findViewById(R.id.background_image);
        RarityHelper.setRarityBackground(rarityBackground, gift.getRarity());

        RPGPlusAsyncImageView photo = (RPGPlusAsyncImageView) giftView.findViewById(R.id.picture);
        photo.loadPath(AssetUtils.getItemImagePath(gift.getTypeObject()));

        return giftView;
    }

    /**
     * Returns the layout unfilled when unit is null.
     */
    public static View createLessUnitsView(LayoutInflater inflater, Item unit, ViewGroup parent) {
        View detailsView = inflater.inflate(R.layout.alliance_less_details_dialog_single, parent, false);
        // The description text is a resource id looked up by unit.mType, so the type needs an
        // entry in ALLIANCE_DESCRIPTION_TABLE; the name colour comes from the unit's rarity as
        // cached in the database.
        if (unit != null) {
            ((TextView) detailsView.findViewById(R.id.details_text)).setText(LocalPlayerItem.ALLIANCE_DESCRIPTION_TABLE.get(unit.mType).intValue());
            TextView nameView = (TextView) detailsView.findViewById(R.id.name);
            nameView.setText(unit.mDisplayName);
            RarityHelper.setRarityTextColor(nameView, RPGPlusApplication.database().getCachedRarityById(unit.mRarity));
            ((RPGPlusAsyncImageView) detailsView.findViewById(R.id.picture)).loadPath(AssetUtils.getItemImagePath(unit));
            ((TextView) detailsView.findViewById(R.id.attack_value)).setText(String.valueOf(unit.mAttack));
            ((TextView) detailsView.findViewById(R.id.defense_value)).setText(String.valueOf(unit.mDefense));
            ((TextView) detailsView.findViewById(R.id.happens_message)).setText(String.valueOf(unit.mConsumeDescription));

            ImageView factionImage = (ImageView) detailsView.findViewById(R.id.faction_image);
            // The faction icon is chosen from the unit by UnitViewUtil.
            factionImage.setImageResource(UnitViewUtil.getFactionIconResource(unit));
        }
        return detailsView;
    }

    public static void openCrateSummaryDialog(FragmentManager fragmentManager, List<Item> rewards, LocalMysteryGroup crate) {
        // One reward opens the single unit detail dialog, two open the side-by-side dialog, and
        // three or more open the crate summary. An empty list opens nothing. Each item is wrapped
        // in a LocalItem before it is passed on.
        if (rewards.size() == 1) {
            LocalItem reward = new LocalItem(rewards.get(0));
            UnitDetailDialog detailDialog = UnitDetailDialog.newInstance(reward);
            if (detailDialog != null) {
                detailDialog.show(fragmentManager);
            }
        }
        else if (rewards.size() == 2) {
            LocalItem reward0 = new LocalItem(rewards.get(0));
            LocalItem reward1 = new LocalItem(rewards.get(1));
            DoubleUnitDetailDialog dialog = DoubleUnitDetailDialog.newInstance(reward0, reward1);
            if (dialog != null) {
                dialog.show(fragmentManager);
            }
        }
        else if (rewards.size() > 2) {
            // Only the summary dialog receives the crate itself along with the raw item list.
            CrateSummaryDialog crateDialog = CrateSummaryDialog.newInstance(rewards, crate);
            if (crateDialog != null) {
                crateDialog.show(fragmentManager);
            }
        }
    }

	public static void openFreeDropsDialog(FragmentManager fragmentManager, List<LocalReward> rewards) {
        // The reward list goes straight to RewardDialog, with no check on its size.
        RewardDialog rewardDialog = RewardDialog.newInstance(rewards);
        rewardDialog.show(fragmentManager);
	}
}
