/*
 * Immutable record of one shortfall. The gap, mRequiredQuantity minus mOwnedQuantity, is not
 * stored, so owning 1 of a required 3 leaves 2 to get.
 */
package jp.talveren.rpgplus.models;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A requirement of a job that the player lacks: the item or building, how many the player owns
 * and how many the job needs.
 */
public class MissingRequirement {

    public final DatabaseRow mData;
    public final int mOwnedQuantity;
    public final int mRequiredQuantity;

    public MissingRequirement(DatabaseRow data, int ownedQuantity, int requiredQuantity) {
        mData = data;
        mOwnedQuantity = ownedQuantity;
        mRequiredQuantity = requiredQuantity;
    }
}
