/*
 * Shows a unit's detail card in a dialog that flips between a front and a back face. newInstance
 * stores the item. onCreate wraps large-tile front and back fragments for that item in a
 * FlipFragment. That FlipFragment is added to R.id.parent in the layout returned by onCreateView.
 * dismiss informs the tutorial before the dialog closes.
 */
package jp.talveren.rpgplus.dialogs.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.flip.FlipFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.LocalItemInterface;

public class UnitDetailDialog extends RPGPlusDialogFragment {
    @SuppressWarnings("unused")
    private static final String TAG = UnitDetailDialog.class.getSimpleName();

    private LocalItemInterface item;

    public void setItem(LocalItemInterface item) {
        this.item = item;
    }

    /**
     * Creates a dialog for the given item, or returns null if there is no item.
     */
    public static UnitDetailDialog newInstance(LocalItemInterface item) {
        if (item == null) {
            return null;
        }

        UnitDetailDialog dialog = new UnitDetailDialog();
        dialog.setItem(item);
        return dialog;
    }

    /** Inflates the dialog layout that hosts the flip card */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.flipfragment_unit_dialog, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The child is added only on first creation, because after a restore the child fragment
        // manager brings back the existing FlipFragment, and adding another would stack a second
        // card.
        if (savedInstanceState == null) {
            FlipFragment fragment = FlipFragment.newInstance(UnitDetailCardFrontFragment.newInstance(item, true),
                    UnitDetailCardBackFragment.newInstance(item, true));
            getChildFragmentManager().beginTransaction().add(R.id.parent, fragment).commit();
        }
    }

    @Override
    public boolean handleEvent(FZEvent e) {
        // Returning false means this dialog handles no FZEvent.
        return false;
    }

    @Override
    public void dismiss() {
        // The tutorial is deactivated with 14 and this dialog before super.dismiss runs.
        RPGPlusApplication.controller().getTutorial().deactivate(14, this);
        super.dismiss();
    }
}
