/*
 * Dialog that shows an item's detail card as a FlipFragment. The front and back faces are both
 * built from the item given to the constructor. The flip is added to the child fragment manager
 * only on a fresh creation.
 */
package jp.talveren.rpgplus.fragments.rivals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.dialogs.store.UnitDetailCardBackFragment;
import jp.talveren.rpgplus.dialogs.store.UnitDetailCardFrontFragment;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.flip.FlipFragment;
import jp.talveren.rpgplus.models.LocalItemInterface;

public class ItemDetailsDialog extends RPGPlusDialogFragment {

    /**
     * Null when the no-argument constructor is used, and then passed on as-is to both card faces.
     */
    private final LocalItemInterface item;

    public ItemDetailsDialog() {
        this.item = null;
    }

    public ItemDetailsDialog(LocalItemInterface item) {
        this.item = item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_item_details, container, false);
        // Adding the flip again on restore would stack a second FlipFragment on top of the
        // restored one.
        if (savedInstanceState != null) {
            // The child fragments are restored by the child fragment manager.
            return view;
        }
        
        // Both faces receive the same item and the same true flag.
        FlipFragment flipFragment = FlipFragment.newInstance(UnitDetailCardFrontFragment.newInstance(item, true), UnitDetailCardBackFragment.newInstance(item, true));
        
        getChildFragmentManager().beginTransaction().add(R.id.flip_root, flipFragment).commit();
        
        return view;
    }
}
