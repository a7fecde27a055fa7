/*
 * Shows the enhance result: a flip card of the new unit and lines such as level, attack and
 * defense in the form "old > new". The units come in only through the constructor and are not
 * saved in arguments. A dialog rebuilt through the no-argument constructor has null units and
 * dismisses itself when creating its view. The flip card is added as a child fragment in onStart.
 */
package jp.talveren.rpgplus.fragments.enhance.dialogs;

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

/**
 * Popup after an enhance: the flip card of the enhanced unit and its level, attack and defense
 * before and after.
 */
public class EnhanceSuccessDialog extends RPGPlusDialogFragment {
    /**
     * Not kept across recreation; only the constructor sets them.
     */
    private final LocalItemInterface newUnit;
    private final LocalItemInterface oldUnit;

    /**
     * The enhance tab passes the enhanced unit first, then the base unit as it was before.
     */
    public EnhanceSuccessDialog(LocalItemInterface newUnit, LocalItemInterface oldUnit) {
        this.newUnit = newUnit;
        this.oldUnit = oldUnit;
    }

    /**
     * Used when the framework recreates the dialog. It leaves both units null.
     */
    public EnhanceSuccessDialog() {
        this(null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style applies before the dialog's window is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_evolve_success, container, false);
        // Without a new unit there is nothing to show, so the dialog closes and returns the bare
        // layout.
        if (newUnit == null) {
            dismiss();
            return view;
        }
        // oldUnit must be non-null whenever newUnit is. Attack 120 before and 150 after shows "120
        // > 150".
        setText(view, R.id.enhanceLevelText, oldUnit.getEnhanceLevelString() + " > " + newUnit.getEnhanceLevelString());
        setText(view, R.id.base_attack_amount, oldUnit.getAttack() + " > " + newUnit.getAttack());
        setText(view, R.id.base_defense_amount, oldUnit.getDefense() + " > " + newUnit.getDefense());

        TextView details = (TextView) view.findViewById(R.id.detailText);
        details.setText(getString(R.string.dialog_check_upgraded_stats));
        // Tapping the detail text only closes the dialog.
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Adds the card only if none is there yet, so a later onStart does not stack another one.
        if (getChildFragmentManager().findFragmentById(R.id.flipFragment) == null) {
            FlipFragment flipFragment = FlipFragment.newInstance(CardFrontFragment.newInstance(newUnit), CardBackFragment.newInstance(newUnit));
            getChildFragmentManager().beginTransaction().add(R.id.flipFragment, flipFragment).commit();
        }
    }
}
