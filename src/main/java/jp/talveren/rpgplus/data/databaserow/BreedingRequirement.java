/*
 * One requirement of a breeding, found by mBreedingId: a fulfil type string, an id of that type
 * and a quantity.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the breeding_requirements table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class BreedingRequirement extends DatabaseRow {

    public int mId;
    public int mBreedingId;
    public String mRequirementFulfillType;
    public int mRequirementFulfillId;
    public int mRequirementFulfillQuantity;
}
