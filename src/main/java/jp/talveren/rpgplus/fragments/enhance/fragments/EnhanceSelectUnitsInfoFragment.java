/*
 * Fills the parent fragment's heading, subtitle, status and info texts for either choosing the
 * base hero or choosing material units, and hooks the auto-select button to the parent's
 * onAutoSelect. The mode comes from the int argument under TEXT_SELECT: SELECT gives the
 * unit-selection texts with the auto-select button visible, and any other value gives the
 * base-hero texts with it hidden. onAttach sets the listener before onStart uses it, and the
 * set-text methods read the parent fragment's view, so the parent must already have its view when
 * they run.
 */
package jp.talveren.rpgplus.fragments.enhance.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.enhance.interfaces.EnhanceListInterface;
import jp.talveren.rpgplus.models.EnhanceModel;

public class EnhanceSelectUnitsInfoFragment extends RPGPlusFragment {
    private static final String TAG = EnhanceSelectUnitsInfoFragment.class
            .getSimpleName();

    /**
     * Values for the TEXT_SELECT argument; only SELECT is compared, so BASE or any other value
     * selects base mode.
     */
    public static final int BASE = 0;
    public static final int SELECT = 1;

    public static final String TEXT_SELECT = "select";

    /**
     * Assigned in onStart; enableAllView does nothing before that.
     */
    private TextView selectText;

    EnhanceListInterface listener;

    public void enableAllView(boolean enable) {
        if (selectText != null) {
            selectText.setEnabled(enable);
        }
    }

    private View getParentView() {
        return this.getParentFragment().getView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (EnhanceListInterface) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().toString()
                    + " must implement EnhanceListListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enhance_select_units_info,
                container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Arguments must be set before the fragment starts; a missing TEXT_SELECT key reads as 0,
        // which equals BASE.
        Bundle bundle = getArguments();
        boolean isSelect = bundle.getInt(TEXT_SELECT) == EnhanceSelectUnitsInfoFragment.SELECT;

        if (isSelect) {
            setSelectUnitsText();
        } else {
            setSelectBaseText();
        }

        // Looked up in this fragment's own view, while the set-text methods look up the same id in
        // the parent view.
        selectText = (TextView) getView()
                .findViewById(R.id.button_enhance_auto_select);

        selectText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onAutoSelect();
            }
        });

    }

    public void setSelectBaseText() {
        View v = getParentView();
        TextView title = (TextView) v.findViewById(R.id.title_enhance);
        title.setText(getString(R.string.enhance_heading_select_hero));
        TextView subtitle = (TextView) v.findViewById(R.id.text_select_units);
        subtitle.setText(getString(R.string.enhance_substitle_select_hero));
        TextView status = (TextView) v.findViewById(R.id.text_selected_units);
        status.setText(getString(R.string.enhance_status_select_hero));
        TextView infoText = (TextView) v.findViewById(2131427612);
        infoText.setText(getString(R.string.button_enhance_auto_select_base));
        TextView selectAutoText = (TextView) v
                .findViewById(R.id.button_enhance_auto_select);
        // INVISIBLE keeps the button's layout space while hiding it in base mode.
        selectAutoText.setVisibility(View.INVISIBLE);
    }

    public void setSelectUnitsText() {
        View v = getParentView();
        TextView title = (TextView) v.findViewById(R.id.title_enhance);
        title.setText(getString(R.string.enhance_heading_select_units));
        TextView subtitle = (TextView) v.findViewById(R.id.text_select_units);
        subtitle.setText(getString(R.string.enhance_substitle_select_units));
        TextView status = (TextView) v.findViewById(R.id.text_selected_units);
        status.setText(getString(R.string.enhance_status_select_units));
        TextView eTextView = (TextView) v.findViewById(2131427612);
        // The count is read from the model only when this method runs, so the text does not follow
        // later selection changes unless it is called again.
        String count = String.format(
                getString(2131231639),
                EnhanceModel.getInstance().getNumberOfSelectedUnits(),
                10);
        eTextView.setText(count);

        TextView selectAutoText = (TextView) v
                .findViewById(R.id.button_enhance_auto_select);
        selectAutoText.setVisibility(View.VISIBLE);
    }

}
