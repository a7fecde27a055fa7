/*
 * Shows a picked reward item as a flipping card. newInstance stores the item and unit skill, and
 * onCreate then sets the style and adds a FlipFragment, built from the item's back and front
 * fragments, into the container. onCreateView inflates lockbox_reward_page. onStart wires both the
 * close button and the picked content to call the tutorial's deactivate with 4 and then dismiss.
 * setData must run before onCreate, since the flip fragment is built from the item.
 */
package jp.talveren.rpgplus.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.flip.FlipFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;

import unnamed.ItemBackFragment;
import unnamed.ItemFrontFragment;

public class LootDialogFragment extends RPGPlusDialogFragment {

    @SuppressWarnings("unused")
    private static final String TAG = LootDialogFragment.class.getSimpleName();

    /**
     * Set only through setData and not saved in the bundle, so a re-created fragment has a null
     * item and onStart dismisses it.
     */
    private Item item;
    private UnitSkill unitSkill;
    private FlipFragment flipFragment;
    public View mView;

    public static LootDialogFragment newInstance(Item item, UnitSkill unitSkill) {
        LootDialogFragment fragment = new LootDialogFragment();
        fragment.setData(item, unitSkill);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Without an inflated view or an item there is nothing to show, so the dialog closes at
        // once.
        if (mView == null || item == null) {
            dismiss();
            return;
        }

        // One listener is shared by the two views, so tapping either one has the same effect.
        final OnClickListener onCloseButtonClick = new OnClickListener() {

            @Override
            public void onClick(View v) {
                RPGPlusApplication.controller().getTutorial().deactivate(4, getActivity());
                dismiss();
            }
        };
        mView.findViewById(R.id.close_button).setOnClickListener(onCloseButtonClick);
        mView.findViewById(R.id.picked_content).setOnClickListener(onCloseButtonClick);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 2131296282);
        // On restore, the child fragment manager brings back the flip fragment it already had, so
        // adding another here would stack a second one.
        if (savedInstanceState != null) {
            return;
        }

        // The back and front fragments each get this dialog and the item; getUnitSkill gives them
        // access to the unit skill.
        flipFragment = FlipFragment.newInstance(new ItemBackFragment(this, item), new ItemFrontFragment(this, item));
        getChildFragmentManager().beginTransaction().add(R.id.container, flipFragment).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.lockbox_reward_page, container, false);
        return mView;
    }

    public void setData(Item data, UnitSkill unitSkill) {
        this.item = data;
        this.unitSkill = unitSkill;
    }

    /**
     * A static accessor, so code outside this class can read the skill that newInstance stored.
     */
    public static UnitSkill getUnitSkill(LootDialogFragment fragment) {
        return fragment.unitSkill;
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }
}
