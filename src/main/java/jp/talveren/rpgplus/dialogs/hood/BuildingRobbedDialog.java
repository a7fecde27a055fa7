/*
 * Shows how much was collected against the full amount and closes on the close button. The two
 * numbers are each formatted by FormatUtil with a slash between them, for example 750 / 1000.
 */
package jp.talveren.rpgplus.dialogs.hood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.utils.FormatUtil;

/**
 * Tells the player that a collection was reduced because the building was robbed.
 */
public class BuildingRobbedDialog extends RPGPlusDialogFragment implements View.OnClickListener {

    private int mCollected;
    private int mFull;

    /**
     * Must be called before the view is created. The numbers are plain fields, not fragment
     * arguments, and stay at zero if never set.
     */
    public void setData(int collected, int full) {
        mCollected = collected;
        mFull = full;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hood_building_robbed, container, false);
        ((TextView) view.findViewById(R.id.hood_building_robbed_collected_amt_textview)).setText(
                FormatUtil.formatNumberToLocalCurrency(mCollected) + " / " + FormatUtil.formatNumberToLocalCurrency(mFull));
        mCloseButton = view.findViewById(R.id.close_button);
        registerOnClick(view, R.id.close_button);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
