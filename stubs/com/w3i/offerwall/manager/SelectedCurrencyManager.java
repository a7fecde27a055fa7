// Stand-in for W3i's choice of currency: the currencies on offer and which one is selected; the first is the default.
package com.w3i.offerwall.manager;

import com.w3i.offerwall.business.PublisherCurrency;

import java.util.List;

public final class SelectedCurrencyManager {
    private static final SelectedCurrencyManager sInstance = new SelectedCurrencyManager();
    private List<PublisherCurrency> mCurrencies;
    private int mSelectedCurrencyIndex;

    private SelectedCurrencyManager() {
    }

    public static SelectedCurrencyManager getInstance() {
        return sInstance;
    }

    public void setCurrencies(List<PublisherCurrency> currencies) {
        mCurrencies = currencies;
    }

    public int getDefaultCurrencyIndex() {
        return 0;
    }

    public void setSelectedCurrencyIndex(int index) {
        mSelectedCurrencyIndex = index;
    }
}
