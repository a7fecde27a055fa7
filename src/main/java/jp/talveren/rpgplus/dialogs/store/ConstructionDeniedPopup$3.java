package jp.talveren.rpgplus.dialogs.store;

import jp.talveren.uilib.text.TimerTextView;

/**
 * Closes the popup when the timer runs out.
 */
class ConstructionDeniedPopup$3 implements TimerTextView.OnTimeUpListener {

    final ConstructionDeniedPopup popup;

    ConstructionDeniedPopup$3(ConstructionDeniedPopup constructionDeniedPopup) {
        popup = constructionDeniedPopup;
    }

    @Override
    public void onTimeUp() {
        popup.dismiss();
    }
}
