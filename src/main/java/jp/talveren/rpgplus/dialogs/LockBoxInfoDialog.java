/*
 * Shows the details of the lockbox event that is currently active. The view is inflated from
 * dialog_lockbox_info, and two images are loaded whose paths come from that event in the game
 * model.
 */
package jp.talveren.rpgplus.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.LockboxEvent;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class LockBoxInfoDialog extends RPGPlusDialogFragment{

    protected OnClickListener onCloseButtonClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            LockBoxInfoDialog.this.dismiss();
        }
    };

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_lockbox_info, container, false);

        // This reads whichever event the game model holds at the moment the view is built, and
        // assumes one is active, since both field reads below use it without a check.
        LockboxEvent activeLockboxEvent = RPGPlusApplication.gameModel().mActiveLockboxEvent;

        RPGPlusAsyncImageView person = (RPGPlusAsyncImageView) v.findViewById(R.id.reproduction_lockbox_person);
        // Each image path is the fixed prefix plus the event's cache key, so a key "k.png" loads
        // "images/events/k.png".
        person.loadPath("images/events/" + activeLockboxEvent.mPersonBaseCacheKey);

        RPGPlusAsyncImageView help = (RPGPlusAsyncImageView) v.findViewById(R.id.reproduction_lockbox_help);
        help.loadPath("images/events/" + activeLockboxEvent.mHelpBaseCacheKey);

        return v;
    }
}
