/*
 * Confirms the reset of a mystery crate group. It shows the group's possible rarities, and when
 * the reset button is pressed it shows a wait dialog and sends a CrateResetCommand with itself as
 * the OnCrateResetListener. On success it closes the wait dialog, dismisses itself and passes the
 * success on to the listener given at construction.
 */
package jp.talveren.rpgplus.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.store.OnCrateResetListener;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.communication.CrateResetCommand;

public class ResetCrateDialog extends RPGPlusDialogFragment implements OnCrateResetListener {
    private final LocalMysteryGroup mysteryGroup;
    private final OnCrateResetListener listener;

    public ResetCrateDialog(Context context, LocalMysteryGroup mysteryGroup, OnCrateResetListener listener) {
        this.mysteryGroup = mysteryGroup;
        this.listener = listener;
    }

    public ResetCrateDialog() {
        // The framework recreates fragments through this constructor, which leaves mysteryGroup
        // null, so onCreateView dismisses instead of drawing.
        this(null, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mysteryGroup == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.reset_crate_dialog, container, false);

        View rarityBar = view.findViewById(R.id.rarity);
        RarityHelper.setRarityImages(getContext(), rarityBar, mysteryGroup.getPossibleRarities());

        view.findViewById(R.id.reset_button).setOnClickListener(new ResetClickListener(this));

        return view;
    }


    @Override
    public void onCrateResetSuccess() {
        // The wait dialog opened in requestReset is closed before this dialog goes away and the
        // caller is told.
        WaitDialog.close();
        dismiss();
        listener.onCrateResetSuccess();
    }

    /**
     * Send the crate reset command to the server.
     */
    final void requestReset() {
        WaitDialog.show(getContext());

        // The command reports back through onCrateResetSuccess on this dialog.
        new CrateResetCommand(getActivity(), mysteryGroup.getMysteryGroup(), this).execute();
    }

    static class ResetClickListener implements View.OnClickListener {
        final ResetCrateDialog dialog;

        ResetClickListener(ResetCrateDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(final View v) {
            dialog.requestReset();
        }
    }
}
