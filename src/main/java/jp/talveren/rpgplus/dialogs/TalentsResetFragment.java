/*
 * Shows the talent reset screen. Tapping its reset button covers the screen with the wait spinner
 * and sends the skill refund command, whose result comes back to this fragment's CommandProtocol
 * callbacks. Success and failure both close the spinner first. On success the optional listener is
 * told; on failure an error dialog is shown.
 */
package jp.talveren.rpgplus.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;

/**
 * Asks the player to confirm a talent reset, then has the server refund the spent skill points.
 */
public class TalentsResetFragment extends RPGPlusFragment implements View.OnClickListener, CommandProtocol {

    /**
     * Called only from onCommandSuccess, after the refund command has succeeded.
     */
    public interface OnResetItemsListener {
        void onResetItems();
    }

    private OnResetItemsListener mListener;

    public void setOnResetItemsListener(OnResetItemsListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reset_talent_fragment, container, false);
        view.findViewById(R.id.reset_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        WaitDialog.show(getActivity());
        new MapCommand(CommandProtocol.REFUND_SKILLS, "profile.profile", new ParamsMap(), Command.SYNCHRONOUS, null, this);
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        WaitDialog.close();
        // The listener is optional; with none set, success only closes the spinner.
        if (mListener != null) {
            mListener.onResetItems();
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title) {
        WaitDialog.close();
        // A fragment no longer attached has no activity, so the error is dropped. An empty message
        // is replaced by the default error text.
        if (getActivity() != null) {
            new ErrorDialogFragment("".equals(errorMessage) ? getString(R.string.default_error_message) : errorMessage)
                    .show(getActivity().getSupportFragmentManager());
        }
    }
}
