package jp.talveren.rpgplus.fragments;

import android.view.View;

class RPGPlusDialogFragment$2 implements View.OnClickListener {
    /**
     * Goes through the overridden dismiss, so nothing happens unless the dialog is showing.
     */
    public void onClick(View view) {
        dialogFragment.dismiss();
    }

    RPGPlusDialogFragment$2(RPGPlusDialogFragment dialogfragment) {
        super();
        dialogFragment = dialogfragment;
    }

    final RPGPlusDialogFragment dialogFragment;
}
