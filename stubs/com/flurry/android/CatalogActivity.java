// Stand-in for Flurry's offer catalog screen: its "previous" button closes it.
package com.flurry.android;

import android.app.Activity;
import android.view.View;

public class CatalogActivity extends Activity implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        finish();
    }
}
