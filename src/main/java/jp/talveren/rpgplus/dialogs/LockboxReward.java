/*
 * Holds one lockbox reward: a loot id, a loot type string and a quantity, all set by the
 * constructor.
 */
package jp.talveren.rpgplus.dialogs;

public class LockboxReward{
    public int mLootID;
    public String mLootType;
    public int mLootQty;
    public LockboxReward(int id, String type, int qty){
        this.mLootID = id;
        this.mLootType = type;
        this.mLootQty = qty;
    }
}
