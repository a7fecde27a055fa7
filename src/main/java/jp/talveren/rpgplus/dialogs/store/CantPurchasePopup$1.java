package jp.talveren.rpgplus.dialogs.store;

import android.view.View;

/**
 * The OK button only dismisses the popup.
 */
class CantPurchasePopup$1 implements android.view.View.OnClickListener {

    final CantPurchasePopup popup;

    CantPurchasePopup$1(CantPurchasePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
