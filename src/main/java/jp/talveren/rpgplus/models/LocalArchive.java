/*
 * Read-only holder built from an archive's database rows: the constructor stores the five
 * references and the getters return them unchanged. The lists are not copied, so a change made to
 * a returned list shows in this object too. Nothing here checks that targetUnits lines up with the
 * target rows.
 */
package jp.talveren.rpgplus.models;

import java.util.List;

import jp.talveren.rpgplus.data.databaserow.Archive;
import jp.talveren.rpgplus.data.databaserow.ArchiveMember;
import jp.talveren.rpgplus.data.databaserow.ArchiveReward;
import jp.talveren.rpgplus.data.databaserow.ArchiveTarget;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * An archive (a collection set) with its members, rewards, targets and the units its targets name.
 */
public class LocalArchive {

    private final Archive archive;
    private final List<ArchiveMember> members;
    private final List<ArchiveReward> rewards;
    /**
     * The name is singular, but the field holds all of the archive's target rows.
     */
    private final List<ArchiveTarget> target;
    private final List<Item> targetUnits;

    public LocalArchive(Archive archive, List<ArchiveMember> members, List<ArchiveReward> rewards, List<ArchiveTarget> target,
            List<Item> targetUnits) {
        this.archive = archive;
        this.members = members;
        this.rewards = rewards;
        this.target = target;
        this.targetUnits = targetUnits;
    }

    public Archive getArchive() {
        return archive;
    }

    public List<ArchiveMember> getMembers() {
        return members;
    }

    public List<ArchiveReward> getRewards() {
        return rewards;
    }

    public List<ArchiveTarget> getTarget() {
        return target;
    }

    public List<Item> getTargetUnits() {
        return targetUnits;
    }
}
