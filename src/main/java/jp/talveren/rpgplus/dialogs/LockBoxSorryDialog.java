/*
 * Shows a fixed lockbox "sorry" message from dialog_lockboxsorry. It holds no state, and its close
 * button dismisses it.
 */
package jp.talveren.rpgplus.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;

public class LockBoxSorryDialog extends RPGPlusDialogFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_lockboxsorry, container, false);
        // The listener is attached to each newly inflated view, so the close button works again
        // when the view is re-created.
        v.findViewById(R.id.close_button).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return v;
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }
}
