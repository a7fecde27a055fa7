package jp.talveren.rpgplus.fragments;

import android.content.DialogInterface;
import android.view.KeyEvent;

class RPGPlusDialogFragment$1 implements DialogInterface.OnKeyListener {
    RPGPlusDialogFragment$1(RPGPlusDialogFragment dialogfragment) {
        super();
        dialogFragment = dialogfragment;
    }

    public boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent keyevent) {
        // Acting only on key release means one press gives one onBackPressed. Returning true
        // consumes the back key so default dialog handling does not run.
        if (keyevent.getAction() == KeyEvent.ACTION_UP) {
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                dialogFragment.onBackPressed();
                return true;
            }
        }
        return false;
    }

    final RPGPlusDialogFragment dialogFragment;
}
