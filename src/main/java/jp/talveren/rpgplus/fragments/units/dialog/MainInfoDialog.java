/*
 * Shows the detail dialog for one party item. It holds a flip card with front and back views of
 * the item and a button that asks for the item to be selected. The item and the event dispatcher
 * come in through newInstance before the dialog is shown. A click dispatches an ItemSelectEvent.
 * On success the button is marked selected and a DataChangedEvent is broadcast. Any
 * DataChangedEvent that reaches handleEvent re-reads the selection from the active player, and the
 * dialog closes itself on pause.
 */
package jp.talveren.rpgplus.fragments.units.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.EventDispatcher;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.flip.CardBackFragment;
import jp.talveren.rpgplus.fragments.flip.CardFrontFragment;
import jp.talveren.rpgplus.fragments.flip.FlipFragment;
import jp.talveren.rpgplus.fragments.units.UIHelper;
import jp.talveren.rpgplus.fragments.units.event.DataChangedEvent;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.fragments.units.event.ItemSelectEvent;
import jp.talveren.rpgplus.models.LocalPlayerItem;

public class MainInfoDialog extends RPGPlusDialogFragment {

    /**
     * Used as the source tag of the DataChangedEvent this dialog dispatches after a successful
     * selection.
     */
    static final String logTag = MainInfoDialog.class.getSimpleName();

    /**
     * The item and the dispatcher live only in these fields, set by setData, and nothing here
     * writes them into arguments or saved state.
     */
    private LocalPlayerItem      data;
    private Button               selectButton;
    EventDispatcher              eventHandler;

    public static MainInfoDialog newInstance(LocalPlayerItem data, EventDispatcher eventHandler) {
        MainInfoDialog fragment = new MainInfoDialog();
        fragment.setData(data, eventHandler);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_unitinfodialog, container, false);
        // Without an item the dialog dismisses, and selectButton is left null and never wired.
        if (data != null) {
            selectButton = (Button) v.findViewById(R.id.fragment_unitinfodialog_select);
            updateSelectButton(selectButton, data);
        } else {
            dismiss();
        }

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart adds a fresh FlipFragment into the flip container, and both faces are built
        // from the same item.
        FlipFragment flipFragment = FlipFragment.newInstance(CardFrontFragment.newInstance(data), CardBackFragment.newInstance(data));
        getChildFragmentManager().beginTransaction().add(R.id.fragment_unitinfodialog_flip, flipFragment).commit();
    }

    private void updateSelectButton(final Button selectButton, final LocalPlayerItem data) {
        // The initial button state comes from the active player's selection, looked up by the
        // item's mPlayerItem.mId.
        boolean s = RPGPlusApplication.gameModel().mActivePlayer.isSelectItem(this.data.mPlayerItem.mId);

        UIHelper.updateMainDeckSelectButton(getActivity(), selectButton, s);
        selectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback carries the result of the selection. On failure the button is left
                // as it was.
                ItemSelectEvent e = new ItemSelectEvent(data, new ItemSelectEvent.ItemSelectCallBack() {

                    @Override
                    public void onSuccess() {
                        UIHelper.updateMainDeckSelectButton(getActivity(), selectButton, true);
                        eventHandler.dispatchEvent(new DataChangedEvent(logTag));
                    }

                    @Override
                    public void onFailure() {
                        return;
                    }
                });
                eventHandler.dispatchEvent(e);
            }
        });

    }

    public void setData(LocalPlayerItem data, EventDispatcher handler) {
        this.data = data;
        this.eventHandler = handler;
    }

    public LocalPlayerItem getData() {
        return this.data;
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        if (event instanceof DataChangedEvent) {
            // The button is refreshed from the active player's current selection. The method
            // returns false.
            UIHelper.updateMainDeckSelectButton(getActivity(), selectButton,
                    RPGPlusApplication.gameModel().mActivePlayer.isSelectItem(data.mPlayerItem.mId));
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog closes whenever its host pauses, so it never outlives the screen.
        dismiss();
    }
}
