/*
 * Immutable triple describing one possible crate gift. typeObject is typed only as DatabaseRow, so
 * a user has to test its row class or cast it before reading that row's own columns.
 */
package jp.talveren.rpgplus.models;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;
import jp.talveren.rpgplus.data.databaserow.Rarity;

/**
 * One gift a mystery group (crate) can give: the gift row, its rarity and the row it gives.
 */
public class LocalMysteryGift {

    private final MysteryGift mysteryGift;
    private final Rarity rarity;
    private final DatabaseRow typeObject;

    public LocalMysteryGift(MysteryGift mysteryGift, Rarity rarity, DatabaseRow typeObject) {
        this.mysteryGift = mysteryGift;
        this.rarity = rarity;
        this.typeObject = typeObject;
    }

    public MysteryGift getMysteryGift() {
        return mysteryGift;
    }

    public Rarity getRarity() {
        return rarity;
    }

    public DatabaseRow getTypeObject() {
        return typeObject;
    }
}
