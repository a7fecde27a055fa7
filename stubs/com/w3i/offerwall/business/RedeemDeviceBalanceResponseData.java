// Stand-in for W3i's answer to redeeming the device balance: the receipt.
package com.w3i.offerwall.business;

public class RedeemDeviceBalanceResponseData extends ResponseData {
    private String receiptId;

    public String getReceiptId() {
        return receiptId;
    }
}
