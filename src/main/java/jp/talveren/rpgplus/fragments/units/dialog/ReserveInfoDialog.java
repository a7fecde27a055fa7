/*
 * Shows a read-only detail dialog for an inventory item. It uses the same layout and flip card as
 * the main info dialog, but its select button reads confirm and only closes the dialog. The item
 * comes in through newInstance. With no item the dialog dismisses when its view is created, and it
 * also dismisses on pause.
 */
package jp.talveren.rpgplus.fragments.units.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.flip.CardBackFragment;
import jp.talveren.rpgplus.fragments.flip.CardFrontFragment;
import jp.talveren.rpgplus.fragments.flip.FlipFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.LocalPlayerInventoryItem;

public class ReserveInfoDialog extends RPGPlusDialogFragment {

    private Button                    selectButton;
    private static final String       logTag = ReserveInfoDialog.class.getSimpleName();
    /**
     * Set only through setData. Nothing here keeps it in arguments or saved state.
     */
    private LocalPlayerInventoryItem    data;

    public static ReserveInfoDialog newInstance(LocalPlayerInventoryItem data) {
        ReserveInfoDialog fragment = new ReserveInfoDialog();
        fragment.setData(data);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new FlipFragment is added on every start, with the front and back built from the same
        // inventory item.
        FlipFragment flipFragment = FlipFragment.newInstance(CardFrontFragment.newInstance(data), CardBackFragment.newInstance(data));
        getChildFragmentManager().beginTransaction().add(R.id.fragment_unitinfodialog_flip, flipFragment).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the no-title style with the app's Dialog theme, set in onCreate so it is in place
        // before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_unitinfodialog, container, false);
        // The button is set up only when an item is present. Otherwise the dialog dismisses right
        // away.
        if (data != null) {
            selectButton = (Button) v.findViewById(R.id.fragment_unitinfodialog_select);
            setupButton(selectButton, data);
        } else {
            dismiss();
        }

        return v;
    }

    /**
     * The method is protected, so a subclass can give the shared layout's button a different label
     * or action.
     */
    protected void setupButton(final Button selectButton, final LocalPlayerInventoryItem data) {

        // Replaces the layout's select text with the confirm string.
        selectButton.setText(getActivity().getString(R.string.confirm));

        selectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(LocalPlayerInventoryItem data) {
        this.data = data;
    }

    public LocalPlayerInventoryItem getData() {
        return this.data;
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        // Handles no events and returns false.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

}
