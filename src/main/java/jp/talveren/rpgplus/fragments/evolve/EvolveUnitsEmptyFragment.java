/*
 * Placeholder shown while there are no units to evolve; apart from swapping itself out, it only
 * inflates its layout.
 */
package jp.talveren.rpgplus.fragments.evolve;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.FragmentUtils;
import jp.talveren.rpgplus.fragments.NotifiableInterface;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;

public class EvolveUnitsEmptyFragment extends RPGPlusFragment implements NotifiableInterface{
	private static final String TAG = EvolveUnitsEmptyFragment.class.getSimpleName();
	@Override
	public void notifyDataChanged(boolean showUpdateAnimation){
		// On a data change the placeholder replaces itself. EvolveUnitsFragment is shown through
		// the same transaction that removes this fragment, so the single commit applies the swap
		// as one step.
		FragmentManager fManager = getFragmentManager();
		FragmentTransaction trans = fManager.beginTransaction();
		FragmentUtils.showFragment(getActivity(), fManager, EvolveUnitsFragment.class, trans);
		trans.remove(this);
		trans.commit();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.evolve_units_empty_fragment, container, false);
		return view;
	}
}
