package jp.talveren.rpgplus.models.communication;

/**
 * Reports a buy outcome as a single boolean.
 */
public interface PlayerObjectPurchasePrepUtil$OnPlayerObjectBoughtStatusListener {
    void playerObjectBuyStatusListener(boolean response);
}
