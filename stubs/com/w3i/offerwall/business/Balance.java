// Stand-in for one currency balance in a W3i answer: the amount earned and its signature.
package com.w3i.offerwall.business;

public class Balance {
    private int amount;
    private String signature;

    public int getAmount() {
        return amount;
    }

    public String getSignature() {
        return signature;
    }
}
