// Stand-in for the look of a W3i offer wall row's labels: text sizes in sp, background images by asset name
// (not shipped, so none shows) and the title's padding.
package com.w3i.offerwall.ui;

import com.w3i.common.PixelSize;

public class OfferwallRowSettings {
    final float labelTitleTextSize = 12;
    final String labelTitleBackground = "label_title.png";
    final PixelSize labelTitlePadding = new PixelSize(0);
    final float labelDescriptionTextSize = 12;
    final String labelDescriptionBackground = "label_description.png";
}
