// Stand-in for W3i's view switcher that fades from one child to the next.
package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.widget.ViewSwitcher;

public class FadingViewSwitcher extends ViewSwitcher {

    public FadingViewSwitcher(Context context) {
        super(context);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }
}
