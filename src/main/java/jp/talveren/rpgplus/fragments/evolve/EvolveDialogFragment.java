/*
 * A dialog that shows an evolve title and hosts an EvolveTabFragment in its bordered container
 * through the child fragment manager. Each refresh turns the tutorial on for this dialog before
 * the base refresh runs. dismiss turns off tutorial 110 before closing.
 */
package jp.talveren.rpgplus.fragments.evolve;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.evolve.dialogs.EvolveTabFragment;

public class EvolveDialogFragment extends RPGPlusDialogFragment {

    private EvolveTabFragment tabFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {
        View rootView = inflater.inflate(R.layout.evolve_bordered_tabbed_title_fragment, container, false);

        TextView title = (TextView) rootView.findViewById(R.id.header);
        // The layout may have no header view, so it is checked for null. The size uses pixel units
        // because getDimension already returns pixels.
        if (title != null) {
            title.setText(getString(R.string.startpop_evolve));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.evolve_dialog_title_textsize));
        }

        // A new tab fragment is made every time the view is created. It replaces whatever is in
        // the container and goes on the child back stack under its class name. The commit is
        // queued, so the fragment may not be attached yet when this method returns.
        tabFragment = (EvolveTabFragment) Fragment.instantiate(getContext(), EvolveTabFragment.class.getName());
        String fragmentName = tabFragment.getClass().getName();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.evolve_bordered_tabbed_title_fragment_container, tabFragment, fragmentName);
        fragmentTransaction.addToBackStack(fragmentName);
        fragmentTransaction.commit();

        return rootView;
    }

    /**
     * Null until onCreateView has run. After each view rebuild it refers to the newest instance.
     */
    public EvolveTabFragment getTabFragment() {
        return tabFragment;
    }

    @Override
    public void refresh(){
        RPGPlusApplication.controller().getTutorial().activate(this);
        super.refresh();
    }

    @Override
    public void dismiss() {
        RPGPlusApplication.controller().getTutorial().deactivate(110);
        super.dismiss();
    }
}
