/*
 * Immutable holder of one referral reward tier: the archive it belongs to, how many referrals
 * unlock it and what it gives. Nothing here checks that exactly one of rewardMysteryGroup and
 * rewardItem is set, so a reader has to test both for null.
 */
package jp.talveren.rpgplus.models;

import jp.talveren.rpgplus.data.databaserow.Archive;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * A referral reward of an archive: a mystery group or a unit, given once the player has the
 * required number of referrals.
 */
public class LocalArchiveReward {

    private final Archive archive;
    private final int rewardRequirementCount;
    private final LocalMysteryGroup rewardMysteryGroup;
    private final Item rewardItem;

    public LocalArchiveReward(Archive archive, int rewardRequirementCount, LocalMysteryGroup rewardMysteryGroup, Item rewardItem) {
        this.archive = archive;
        this.rewardRequirementCount = rewardRequirementCount;
        this.rewardMysteryGroup = rewardMysteryGroup;
        this.rewardItem = rewardItem;
    }

    public Archive getArchive() {
        return archive;
    }

    public int getRewardRequirementCount() {
        return rewardRequirementCount;
    }

    public LocalMysteryGroup getRewardMysteryGroup() {
        return rewardMysteryGroup;
    }

    public Item getRewardItem() {
        return rewardItem;
    }
}
