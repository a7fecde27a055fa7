/*
 * Shows archive rewards as tiles. Each bind reuses a RewardViewHolder kept in the view's tag and
 * fills in the title. Mystery-group rewards also get their detail text, icon and rarity badges.
 * The tile's container is visible only when the referral count stored by
 * setActivePlayerReferralCount reaches that reward's requirement. sort orders the rewards by
 * requirement count, smallest first.
 */
package jp.talveren.rpgplus.fragments.rivals;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.databaserow.Rarity;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.LocalArchiveReward;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;

import unnamed.RewardViewHolder;

/**
 * Horizontal tile adapter listing archive rewards, sorted by the number of referrals they require.
 */
public class ArchiveRewardListAdapter extends AbstractNTileAdapter<LocalArchiveReward> {

    /**
     * Compared with each reward's requirement on every bind. It starts at 0, so until it is set
     * only rewards requiring zero referrals or fewer show their container.
     */
    private int activePlayerReferralCount = 0;

    public ArchiveRewardListAdapter(Context context) {
        super(context, R.layout.holo_view_reward, 1, Orientation.HORIZONTAL);
    }

    @Override
    protected void bindViewData(int position, boolean scrolling, View view, LocalArchiveReward reward) {
        // Creating the holder once per view and storing it in the tag lets a recycled tile skip
        // the findViewById lookups.
        RewardViewHolder holder = (RewardViewHolder) view.getTag();
        if (holder == null) {
            holder = new RewardViewHolder().bindViews(view);
            view.setTag(holder);
        }

        holder.titleView.setText(reward.getArchive().mDescription);

        // Only mystery-group rewards fill in the detail text, icon and rarity badges; for other
        // rewards these views are cleared and hidden.
        holder.detailView.setText("");
        // Tile views are reused, so this reset matters: without it, a view last bound to a
        // mystery-group reward would keep that reward's icon and badges.
        holder.iconView.setVisibility(View.GONE);
        holder.badgeView.setVisibility(View.GONE);
        if (reward.getRewardMysteryGroup() != null) {
            LocalMysteryGroup mysteryGroup = reward.getRewardMysteryGroup();
            holder.detailView.setText(mysteryGroup.getMysteryGroup().mName);
            String path = AssetUtils.getStoreItemImagePath(mysteryGroup.getMysteryGroup().mBaseCacheKey);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.iconView.loadPath(path);
            List<Rarity> rarities = mysteryGroup.getPossibleRarities();
            // The badges show every rarity the mystery group can yield, not one chosen rarity.
            RarityHelper.setRarityImages(getContext(), holder.badgeView, rarities);
        }
        else if (reward.getRewardItem() != null) {
            // nothing is shown for item rewards
        }

        // if you have the requisite number of referrals, show the view
        holder.containerView.setVisibility(activePlayerReferralCount >= reward.getRewardRequirementCount() ? View.VISIBLE
                : View.GONE);
    }

    /**
     * This only stores the count. Tiles already bound keep their visibility until they are bound
     * again.
     */
    public void setActivePlayerReferralCount(int count) {
        activePlayerReferralCount = count;
    }

    @Override
    protected void sort(List<LocalArchiveReward> itemList) {
        Collections.sort(itemList, new Comparator<LocalArchiveReward>() {

            @Override
            public int compare(LocalArchiveReward lhs, LocalArchiveReward rhs) {
                return compareRewardRequirements(lhs, rhs);
            }

            public int compareRewardRequirements(LocalArchiveReward lhs, LocalArchiveReward rhs) {
                // Sorts in ascending order: requirements 5, 1, 3 end up as 1, 3, 5.
                return lhs.getRewardRequirementCount() - rhs.getRewardRequirementCount();
            }
        });
    }
}
