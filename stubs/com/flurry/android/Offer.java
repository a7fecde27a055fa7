// Stand-in for one offer of Flurry's offer circle: id, name, price in cents and icon. None is listed here.
package com.flurry.android;

public interface Offer {
    long getId();

    String getName();

    int getPrice();

    OfferImage getImage();
}
