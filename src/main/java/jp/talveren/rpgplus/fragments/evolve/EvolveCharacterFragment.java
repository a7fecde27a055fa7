/*
 * Inflates the next-unit dialog layout into its container without attaching it, and adds no
 * behaviour of its own. Unlike the other fragments here, it extends the plain support Fragment.
 */
package jp.talveren.rpgplus.fragments.evolve;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;

public class EvolveCharacterFragment extends Fragment {

    private static final String TAG = EvolveCharacterFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.evolve_next_unit_dialog_fragment, container, false);
    }
}
