// Stand-in for the icon of a Flurry offer: the encoded image bytes.
package com.flurry.android;

public interface OfferImage {
    byte[] getImageData();
}
