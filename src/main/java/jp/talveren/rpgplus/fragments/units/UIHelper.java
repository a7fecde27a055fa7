/*
 * Sets a main-deck select button's state: disabled with the in-party label when the unit is
 * already in the party, otherwise enabled with the party-button label.
 */
package jp.talveren.rpgplus.fragments.units;

import android.content.Context;
import android.widget.Button;

import jp.talveren.rpgplus.R;

public class UIHelper {

    private static final String TAG = UIHelper.class.getSimpleName();


    public static void updateMainDeckSelectButton(Context context, Button btnSelect, boolean inParty) {
        if (inParty) {
            btnSelect.setEnabled(false);
            btnSelect.setText(context.getString(R.string.in_party));
        } else {
            btnSelect.setEnabled(true);
            btnSelect.setText(context.getString(R.string.party_button_text));
        }
    }

}
