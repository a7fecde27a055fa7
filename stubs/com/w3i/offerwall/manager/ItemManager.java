// Stand-in for W3i's list of items loaded so far, with how many the server holds in all.
package com.w3i.offerwall.manager;

import java.util.ArrayList;
import java.util.List;

public class ItemManager<T> {
    private final List<T> mItems = new ArrayList<T>();
    private int mMaxItemsAvailable;

    public void add(T item) {
        mItems.add(item);
    }

    public void setMaxItemsAvailable(int maxItemsAvailable) {
        mMaxItemsAvailable = maxItemsAvailable;
    }
}
