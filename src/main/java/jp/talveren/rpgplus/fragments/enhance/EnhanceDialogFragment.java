/*
 * Shows the unit-enhancing popup. It inflates a single-tab dialog layout, titles it, and hosts a
 * new EnhanceTabFragment in the popup's content container through the child fragment manager. On
 * refresh it activates the tutorial for this dialog. On dismiss it deactivates tutorial step 105
 * and clears the shared EnhanceModel singleton before closing, so the selection state does not
 * outlive the dialog.
 */
package jp.talveren.rpgplus.fragments.enhance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.enhance.dialogs.EnhanceTabFragment;
import jp.talveren.rpgplus.models.EnhanceModel;

public class EnhanceDialogFragment extends RPGPlusDialogFragment {

    private EnhanceTabFragment tabFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.single_tab_dialog, container, false);

        TextView titleView = (TextView) rootView.findViewById(R.id.title_bar_tab_title_letters);
        // The layout may not contain the title view, so the title and its pixel size are applied
        // only when it is found.
        if (titleView != null) {
            titleView.setText(getString(R.string.unit_enhancing_enhancing));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.popup_title_text_size));
        }

        // A fresh tab fragment is created on every onCreateView, and the field is overwritten each
        // time, so getTabFragment returns the most recent one.
        tabFragment = (EnhanceTabFragment) Fragment.instantiate(getContext(), EnhanceTabFragment.class.getName());

        String tag = tabFragment.getClass().getName();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The class name serves as the fragment tag and the back-stack name.
        transaction.replace(R.id.popup_content_container, tabFragment, tag);
        transaction.addToBackStack(tag); // keep track of it
        transaction.commit();

        return rootView;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public EnhanceTabFragment getTabFragment() {
        return tabFragment;
    }

    @Override
    public void refresh() {
        RPGPlusApplication.controller().getTutorial().activate(this);
        super.refresh();
    }

    @Override
    public void dismiss() {
        RPGPlusApplication.controller().getTutorial().deactivate(105);
        // Clearing happens before super.dismiss, so the model is already empty by the time the
        // dialog closes.
        EnhanceModel.getInstance().clear();
        super.dismiss();
    }

}
