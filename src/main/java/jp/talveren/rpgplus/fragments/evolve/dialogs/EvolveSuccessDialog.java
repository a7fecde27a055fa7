/*
 * Pops up after a successful evolve to show the evolved unit as a flip card. setUnit must be
 * called before the view is created, because onCreateView and onStart both read the unit. With a
 * unit set, the stats holder is hidden and the detail text dismisses the dialog when tapped;
 * onStart then adds a FlipFragment built from front and back card fragments of the same unit.
 * Without a unit, the dialog dismisses itself while building its view.
 */
package jp.talveren.rpgplus.fragments.evolve.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.flip.CardBackFragment;
import jp.talveren.rpgplus.fragments.flip.CardFrontFragment;
import jp.talveren.rpgplus.fragments.flip.FlipFragment;
import jp.talveren.rpgplus.models.LocalItemInterface;

public class EvolveSuccessDialog extends RPGPlusDialogFragment {
    private static final String TAG = EvolveSuccessDialog.class.getSimpleName();
    private LocalItemInterface unit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog has no title and uses a transparent theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_evolve_success, container, false);
        if (unit != null) {
            final View unitStatsHolder = view.findViewById(R.id.unitStatsHolder);
            unitStatsHolder.setVisibility(View.GONE);

            final TextView details = (TextView) view.findViewById(R.id.detailText);
            details.setText(getActivity().getString(R.string.dialog_check_upgraded_stats));
            details.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
            // closeButton is the same detailText view, so this listener replaces the one set just
            // above; both of them only dismiss.
            final View closeButton = view.findViewById(R.id.detailText);
            closeButton.setOnClickListener(clickListener);
        } else {
            // A missing unit ends the dialog right away, although the view is still returned.
            dismiss();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Adds a flip fragment for the unit to the container if it does not hold one yet.
        if (getChildFragmentManager().findFragmentById(R.id.flipFragment) == null) {
            final FlipFragment flipFragment = FlipFragment.newInstance(CardFrontFragment.newInstance(unit), CardBackFragment.newInstance(unit));
            getChildFragmentManager().beginTransaction().add(R.id.flipFragment, flipFragment).commit();
        }
    }

    /**
     * A shared listener whose only action is to dismiss the popup.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg) {
            dismiss();
        }
    };

    /**
     * The unit is held only in this field and is read when the view is built and on start.
     */
    public void setUnit(LocalItemInterface unit) {
        this.unit = unit;
    }
}
