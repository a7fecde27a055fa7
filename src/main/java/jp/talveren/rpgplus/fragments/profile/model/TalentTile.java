/*
 * One cell of a talent grid, holding the tree rows placed at its row and column together with each
 * row's item and running skill point cost. mLevel picks the current row, which the icon, name,
 * cost and prerequisite getters read. updateStatus sets the tile's lock status from its level, its
 * linked prerequisite tile and the faction points spent, and can also mark the prerequisite tile
 * as link-locked.
 */
package jp.talveren.rpgplus.fragments.profile.model;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.TalentTree;
import jp.talveren.rpgplus.utils.AssetUtils;

public class TalentTile {

    /**
     * Status values used both for the tile's own status and for its column status.
     */
    public final static int TALENT_UNLOCKED = 0;
    public final static int TALENT_LOCKED = -1;
    public final static int TALENT_LINK_LOCKED = -2;

    private List<TalentTree> talentTrees;
    private List<Item> talentItems;
    private List<Integer> costSums;

    public int mRow;
    public int mCol;
    public int mMaxValue;
    public int mLevel;
    public int mFactionPointSpent;
    public int mColStatus;
    public boolean mIsLinkLocked = false;

    private int status;

    public boolean isEmpty() {
        return talentTrees == null || talentTrees.size() <= 0;
    }

    public TalentTile(int row, int col) {
        mRow = row;
        mCol = col;
        mLevel = 0;
        status = TalentTile.TALENT_LOCKED;
    }

    /**
     * Rows whose depth and breadth differ from this tile are ignored. Each accepted row appends
     * its item and a running cost total; for example, costs 1, 2 and 3 give totals 1, 3 and 6, and
     * mMaxValue becomes 3.
     */
    public void AddTalentTree(TalentTree talentTree, Item item) {
        if (talentTree.mDepth == mRow && talentTree.mBreadth == mCol) {
            if (talentTrees == null) {
                talentTrees = new ArrayList<>();
                talentItems = new ArrayList<>();
                costSums = new ArrayList<>();
            }

            talentTrees.add(talentTree);
            talentItems.add(item);

            int sum = 0;
            if (costSums.size() > 0) {
                sum = costSums.get(costSums.size() - 1);
            }
            costSums.add(sum + talentTree.mSkillPointCost);

            mMaxValue++;
        }
    }

    public int hasPrerequisite() {
        return talentTrees != null ? talentTrees.get(0).mPrereqTalentId : 0;
    }

    private String cachedIconPath;

    /**
     * The path from the last item found is kept, so a call that finds no item returns the earlier
     * path, or null if there was none.
     */
    public String getIconPath(boolean big, boolean color) {
        Item item = getCurrentItem();
        if (item != null) {
            cachedIconPath = AssetUtils.getTalentImagePath(item, big, color);
        }
        return cachedIconPath;
    }

    public String getDescription() {
        Item item = getCurrentItem();
        return item != null ? item.mDisplayName : null;
    }

    public CharSequence getBonusDescription() {
        return talentTrees == null ? null : getTalentTree().mDescription;
    }

    public CharSequence getName() {
        return talentTrees == null ? null : getTalentTree().mName;
    }

    public int getSkillPointCost() {
        return talentTrees == null ? 0 : getTalentTree().mSkillPointCost;
    }

    public String getFaction() {
        return talentTrees == null ? null : getTalentTree().mTreeType;
    }

    public int getPrereqCount() {
        return talentTrees == null ? 0 : getTalentTree().mPrereqCount;
    }
    
    public int getPrerequisiteId() {
        return talentTrees == null ? 0 : getTalentTree().mPrereqTalentId;
    }

    /**
     * mLevel indexes the next level's item, and once the level reaches the number of levels the
     * last item is used; for example, with 3 levels, level 1 gives index 1 and level 3 gives index
     * 2.
     */
    private Item getCurrentItem() {
        return talentItems == null ? null : mLevel < talentItems.size() ? talentItems.get(mLevel) : talentItems.get(mLevel-1);
    }

    public TalentTree getTalentTree() {
        return talentTrees == null ? null : mLevel < talentTrees.size() ? talentTrees.get(mLevel) : talentTrees.get(mLevel-1);
    }

    public int getStatus() {
        return status;
    }

    public boolean meetsFactionPrerequesite() {
        TalentTree talent = getTalentTree();
        return talent.mPrereqCount == 0 || mFactionPointSpent >= talent.mPrereqCount;
    }

    /**
     * True when this tile's level reaches the upgrade level of the row with the given id; false
     * when no row on this tile has that id.
     */
    private boolean isTreeUnlockedFor(int prerequisiteId) {
        if (talentTrees != null) {
            for (int i = 0; i < talentTrees.size(); ++i) {
                TalentTree talentTree = talentTrees.get(i);
                if (talentTree.mId == prerequisiteId) {
                    return mLevel >= talentTree.mUpgradeLevel;
                }
            }
        }
        return false;
    }

    public void updateStatus(TalentTile prerequisite) {

        // The flag is cleared on each call and is set again only by this call or by a dependent
        // tile's call.
        mIsLinkLocked = false;
        if (!isEmpty()) {
            // Any level above 0 unlocks the tile. Otherwise an unmet linked prerequisite
            // link-locks both tiles; failing that, the tile stays locked while the faction points
            // spent are below the row's prerequisite count, for example 5 required with 3 spent.
            if (mLevel > 0) {
                status = TalentTile.TALENT_UNLOCKED;
            }
            else {
                boolean locked;

                if (prerequisite != null && !prerequisite.isTreeUnlockedFor(getPrerequisiteId())) {
                    status = TalentTile.TALENT_LINK_LOCKED;
                    mIsLinkLocked = true;
                    prerequisite.mIsLinkLocked = true;
                }
                else {
                    TalentTree talent = getTalentTree();
                    locked = talent.mPrereqCount > 0 && talent.mPrereqCount > mFactionPointSpent;
                    status = locked ? TalentTile.TALENT_LOCKED : TalentTile.TALENT_UNLOCKED;
                }
            }
        }
        else {
            status = TalentTile.TALENT_LOCKED;
        }
    }

    /**
     * Sums the costs of the rows up to and including the given id; for example, costs 1, 2 and 3
     * with the id on the second row give 3. Returns 0 when no row on this tile has the id.
     */
    public int getCostForTalentTree(int talentTreeId) {
        if (talentTrees != null) {
            int cost = 0;
            for (int i = 0; i < talentTrees.size(); ++i) {
                TalentTree talentTree = talentTrees.get(i);
                cost += talentTree.mSkillPointCost;

                if (talentTree.mId == talentTreeId) {
                    return cost;
                }
            }
        }
        return 0;
    }

}
