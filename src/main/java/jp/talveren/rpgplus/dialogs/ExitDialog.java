/*
 * Asks the player to confirm leaving: cancel and back simply dismiss. Confirm either restarts
 * MapViewActivity with an exit request when in tutorial mode, or ends the game and finishes the
 * hosting MapViewActivity.
 */
package jp.talveren.rpgplus.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;

public class ExitDialog extends RPGPlusDialogFragment implements View.OnClickListener {

    /**
     * False by default; setIsTutorial must be called before the confirm tap for the tutorial path
     * to be taken.
     */
    private boolean isTutorial = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_exit, container, false);
        view.findViewById(R.id.btnConfirm).setOnClickListener(this);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);

        return view;
    }

    public void setIsTutorial(boolean isTut) {
        isTutorial = isTut;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancel) {
            this.dismiss();
        } else if (v.getId() == R.id.btnConfirm) {
            if (isTutorial) {
                this.dismiss();
                // CLEAR_TOP removes activities above an existing MapViewActivity in the task, and
                // the INTENT_TYPE_EXIT extra tells that activity which request this is.
                Intent intent = new Intent(getContext(), MapViewActivity.class);
                intent.putExtra(MapViewActivity.INTENT_EXTRA_TYPE, MapViewActivity.INTENT_TYPE_EXIT);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
            } else {
                FragmentActivity act = this.getActivity();
                // When the host is not a MapViewActivity, nothing happens and the dialog stays
                // open.
                if (act instanceof MapViewActivity) {
                    final MapViewActivity mapAct = (MapViewActivity) act;
                    // endGame, finish and dismiss run in that order on the UI thread.
                    mapAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RPGPlusApplication.endGame();
                            mapAct.finish();
                            ExitDialog.this.dismiss();
                        }
                    });
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * jp.talveren.rpgplus.fragments.units.event.FZEventListener#handleEvent(jp.talveren.rpgplus.fragments
     * .units.event.FZEvent)
     */
    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

}
