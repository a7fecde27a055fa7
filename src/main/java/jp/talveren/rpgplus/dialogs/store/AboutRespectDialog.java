/*
 * A dialog with no title bar that only inflates a fixed layout; it has no behaviour of its own and
 * returns false from handleEvent for every event.
 */
package jp.talveren.rpgplus.dialogs.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;

public class AboutRespectDialog extends RPGPlusDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before the dialog is built, so that STYLE_NO_TITLE takes effect.
        setStyle(STYLE_NO_TITLE, 2131296286);
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2130903043, container, false);
    }
}
