// Stand-in for the Amazon Appstore's answer to a purchase request: the status, the user and, when made, the receipt.
package com.amazon.inapp.purchasing;

public class PurchaseResponse {
    private final PurchaseResponse$PurchaseRequestStatus mStatus;
    private final String mUserId;
    private final Receipt mReceipt;

    PurchaseResponse(PurchaseResponse$PurchaseRequestStatus status, String userId, Receipt receipt) {
        mStatus = status;
        mUserId = userId;
        mReceipt = receipt;
    }

    public PurchaseResponse$PurchaseRequestStatus getPurchaseRequestStatus() {
        return mStatus;
    }

    public String getUserId() {
        return mUserId;
    }

    /** Null unless the purchase was made. */
    public Receipt getReceipt() {
        return mReceipt;
    }
}
