/*
 * Only mBonusTree is set at construction; mBonusItem and mBonusDisplayText stay null until they
 * are filled in through their public fields.
 */
package jp.talveren.rpgplus.models;

import jp.talveren.rpgplus.data.databaserow.GuildBonusTree;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * A guild bonus: its place in the bonus tree, the item that carries it and the text of its bonus.
 */
public class LocalGuildBonus {

    public final GuildBonusTree mBonusTree;
    public Item mBonusItem;
    public String mBonusDisplayText;

    public LocalGuildBonus(GuildBonusTree bonusTree) {
        mBonusTree = bonusTree;
    }
}
