package jp.talveren.rpgplus.dialogs;

import android.view.View;

import jp.talveren.rpgplus.models.LocalPlayerItem;

class SelectAvatarDialog$1 implements View.OnClickListener {
    final SelectAvatarDialog dialog;

    SelectAvatarDialog$1(SelectAvatarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The adapter tags each cell with its LocalPlayerItem. Cells whose item id is not
        // positive, such as the padding placeholders, do nothing when clicked.
        LocalPlayerItem rivalItem = (LocalPlayerItem) v.getTag();
        if (rivalItem.mItem.mId > 0) {
            dialog.onRivalItemClick(rivalItem);
        }
    }
}
