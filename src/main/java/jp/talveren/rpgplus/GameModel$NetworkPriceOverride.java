package jp.talveren.rpgplus;

/**
 * The prices and store flag of a building or item as the server changed them
 * (LoginResult.mGameDataChanges); they replace the database's when the row is read.
 */
public class GameModel$NetworkPriceOverride {

    public final int mSoftCurrencyCost;
    public final int mHardCurrencyCost;
    public final int mFightCurrencyCost;
    public final boolean mInStore;

    public GameModel$NetworkPriceOverride(int softCurrencyCost, int hardCurrencyCost, int fightCurrencyCost, boolean inStore) {
        mSoftCurrencyCost = softCurrencyCost;
        mHardCurrencyCost = hardCurrencyCost;
        mFightCurrencyCost = fightCurrencyCost;
        mInStore = inStore;
    }
}
