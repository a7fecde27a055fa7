// Stand-in for the Amazon Appstore's purchase status: whether the purchase was made.
package com.amazon.inapp.purchasing;

public enum PurchaseResponse$PurchaseRequestStatus {
    SUCCESSFUL,
    FAILED
}
