// Stand-in for W3i's image view that loads its picture from an address; with no network it stays empty.
package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public void setImageFromInternet(String imageUrl) {
    }
}
