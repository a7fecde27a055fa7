package jp.talveren.rpgplus.dialogs;

import android.view.View;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Apply button handler, throttled against repeated taps. The change is sent when no avatar is set
 * yet, or when the selection differs from the active avatar by player item id. Otherwise the
 * dialog just closes.
 */
class SelectAvatarDialog$2 extends ThrottleOnClickListener {
    final SelectAvatarDialog dialog;

    SelectAvatarDialog$2(SelectAvatarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void doOnClick(View view) {
        LocalPlayerItem lpItem = RPGPlusApplication.gameModel().mActivePlayer.getAvatar();
        if (lpItem == null && dialog.mNewProfileUnit != null) {
            dialog.setAvatar(dialog.mNewProfileUnit);
        } else if (dialog.mNewProfileUnit != null && lpItem != null && dialog.mNewProfileUnit.mPlayerItem.mId != lpItem.mPlayerItem.mId) {
            dialog.setAvatar(dialog.mNewProfileUnit);
        } else {
            dialog.dismiss();
        }
    }
}
