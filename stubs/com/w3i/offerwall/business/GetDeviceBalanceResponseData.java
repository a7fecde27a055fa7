// Stand-in for W3i's answer with the currency balances the device has earned.
package com.w3i.offerwall.business;

import java.util.List;

public class GetDeviceBalanceResponseData extends ResponseData {
    private List<Balance> balances;

    public List<Balance> getBalances() {
        return balances;
    }
}
