/*
 * Shown when there are no units to enhance, with a store button that opens the store dialog on the
 * crates tab. On a data-change notification it replaces itself: a single transaction shows
 * EnhanceUnitsFragment through FragmentUtils, removes this fragment and commits, so both changes
 * apply together. During some tutorial sections the store button starts disabled.
 */
package jp.talveren.rpgplus.fragments.enhance.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.tutorial.sections.Section;
import jp.talveren.rpgplus.dialogs.DialogHelper;
import jp.talveren.rpgplus.fragments.FragmentUtils;
import jp.talveren.rpgplus.fragments.NotifiableInterface;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.store.StoreFragment;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class EnhanceUnitsEmptyFragment extends RPGPlusFragment implements
        NotifiableInterface {

    private static final String TAG = EnhanceUnitsEmptyFragment.class
            .getSimpleName();
    private TextView storeButton;

    /**
     * The null check lets this be called before onCreateView has found the button.
     */
    public void enableAllViews(boolean enabled) {
        if (storeButton != null) {
            ViewUtil.enableView(storeButton, enabled);
        }
    }

    @Override
    public void notifyDataChanged(boolean sort) {
        // The sort flag is not read; every notification triggers the swap to EnhanceUnitsFragment.
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        FragmentUtils.showFragment(getActivity(), getFragmentManager(),
                EnhanceUnitsFragment.class, transaction);
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enhance_units_empty,
                container, false);

        storeButton = (TextView) view
                .findViewById(R.id.button_enhance_all_units_store);
        storeButton.setOnClickListener(new ThrottleOnClickListener() {
            @Override
            public void doOnClick(View v) {
                // The bundle tells the store to open on its crates tab.
                Bundle b = new Bundle();
                b.putInt(StoreFragment.ARGUMENT_SELECT_TAB, StoreFragment.SELECT_TAB_CRATES);
                DialogHelper.showStoreDialog(getContext(), b,
                        getFragmentManager());
            }
        });

        // The store button stays disabled during tutorial sections 102 to 104
        Section currentSection = RPGPlusApplication.controller()
                .getTutorial().mCurrentSection;
        // With no current section the button stays enabled; the check runs only when the view is
        // created, so later section changes do not alter it here.
        if (currentSection != null) {
            int sectionIndex = currentSection.getIndex();
            if (sectionIndex > 101 && sectionIndex <= 104) {
                storeButton.setEnabled(false);
            }
        }

        return view;
    }

}
