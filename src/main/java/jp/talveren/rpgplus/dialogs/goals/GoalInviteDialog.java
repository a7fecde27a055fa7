/*
 * Collects a nine-digit invite code typed across three text fields, checks it locally, and sends
 * it to the server as a synchronous "enter_referral_code" command on the "profile.profile"
 * service. Text watchers link each field to the next, and a context menu on any field pastes the
 * whole code into all three. The server's answer arrives through onCommandError or
 * onCommandSuccess. Each of these closes the wait dialog opened by the click, reports any failure
 * and dismisses this dialog. On success every goal is rechecked, and goals the referral just
 * completed are announced to observers.
 */
package jp.talveren.rpgplus.dialogs.goals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.mafia.MafiaCodeTextChangeListener;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.utils.ClipboardUtil;

public class GoalInviteDialog extends RPGPlusDialogFragment implements View.OnClickListener, CommandProtocol {
    /**
     * Set to true only when the server answers with success; nothing in this class resets it.
     */
    public boolean mDidReferal = false;
    /**
     * The three fields hold consecutive pieces of the code, and getInviteCode joins them in the
     * order 1, 2, 3.
     */
    EditText mInviteCodePart1 ;
    EditText mInviteCodePart2 ;
    EditText mInviteCodePart3 ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.dialog_goal_battle_invite, container, false);


        mInviteCodePart1 = (EditText) content.findViewById(R.id.dialog_goal_invite_code_1);
        mInviteCodePart2 = (EditText) content.findViewById(R.id.dialog_goal_invite_code_2);
        mInviteCodePart3 = (EditText) content.findViewById(R.id.dialog_goal_invite_code_3);
        // Must run after all three fields are looked up, because each listener is handed the next
        // field.
        setupListeners();

        View continueButton = content.findViewById(R.id.dialog_goal_invite_continue_button);
        continueButton.setOnClickListener(this);

        return content;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_goal_invite_continue_button) {
            Context c = getContext();
            // The wait dialog opens before validation, so the invalid branch has to close it
            // itself; on the valid path it stays open until a command callback closes it.
            WaitDialog.show(c);
            // The joined code must be exactly nine characters and parse completely as an integer.
            // For example "123"+"456"+"789" passes, while "12a456789" stops parsing at index 2 and
            // fails; nine digits always fit in a long.
            if (getInviteCode().length() == 9 && isNumeric(getInviteCode())) {
                ParamsMap paramsMap = new ParamsMap();
                paramsMap.put("invite_code", Long.parseLong(getInviteCode()));
                // This dialog is passed as the CommandProtocol, so the result comes back to
                // onCommandSuccess or onCommandError here.
                new MapCommand("enter_referral_code", "profile.profile", paramsMap, Command.SYNCHRONOUS, null, this);
            } else {
                // A local validation failure only shows an alert and leaves this dialog open so
                // the code can be corrected.
                AlertDialog.Builder alert = new AlertDialog.Builder(
                        new ContextThemeWrapper(c, R.style.Dialog));

                alert.setTitle(c.getResources().getString(R.string.goal_invite_error))
                        .setMessage(c.getResources().getString(R.string.goal_invite_error_no_nums))
                        .setPositiveButton(c.getResources().getString(R.string.okay_button_message),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                alert.show();
                // Balances the WaitDialog.show above, since no command was sent on this path.
                WaitDialog.close();
            }
        }
    }

    /**
     * Each text watcher receives the following field (null for the last one), and every field gets
     * the same paste-only context menu built by this fragment.
     */
    private void setupListeners () {
        mInviteCodePart1.addTextChangedListener(new MafiaCodeTextChangeListener(mInviteCodePart2));
        mInviteCodePart2.addTextChangedListener(new MafiaCodeTextChangeListener(mInviteCodePart3));
        mInviteCodePart3.addTextChangedListener(new MafiaCodeTextChangeListener(null));

        registerForContextMenu(mInviteCodePart1);
        registerForContextMenu(mInviteCodePart2);
        registerForContextMenu(mInviteCodePart3);

        mInviteCodePart1.setOnCreateContextMenuListener(this);
        mInviteCodePart2.setOnCreateContextMenuListener(this);
        mInviteCodePart3.setOnCreateContextMenuListener(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Clearing first removes the default text-editing entries, leaving Paste as the only item.
        menu.clear();
        MenuItem pasteItem = menu.add(0, 0, 0, "Paste");
        pasteItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                // Whichever field was long-pressed, the paste writes into all three fields.
                ClipboardUtil.pasteMafiaCode(getContext(), mInviteCodePart1, mInviteCodePart2, mInviteCodePart3);
                return true;
            }
        });
    }

    /**
     * Parses from index 0 and reports true only if the parser consumed the whole string. Because
     * grouping is off, a separator such as a comma ends the parse early and fails the check.
     * onClick checks the length before calling this.
     */
    private boolean isNumeric (String str)
    {
        NumberFormat formatter = NumberFormat.getIntegerInstance();
        formatter.setGroupingUsed(false);
        ParsePosition pos = new ParsePosition(0);
        formatter.parse(str, pos);
        return str.length() == pos.getIndex();
    }

    /**
     * The parts are concatenated with no separator, so the length check in onClick covers all
     * three fields together.
     */
    private String getInviteCode () {
        StringBuilder code = new StringBuilder();
        code.append(mInviteCodePart1.getText().toString());
        code.append(mInviteCodePart2.getText().toString());
        code.append(mInviteCodePart3.getText().toString());
        return code.toString();
    }

    final DialogInterface.OnClickListener mDismissListener = new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String error) {
        WaitDialog.close();
        // If the dialog is no longer attached to an activity, nothing is shown and the dialog is
        // not dismissed.
        if (this.getActivity() != null) {
            // Any errorMessage other than the empty string is shown as given and takes precedence
            // over the response's reason.
            if (!"".equals(errorMessage)) {
                new ErrorDialogFragment(errorMessage).show(this.getFragmentManager());
            } else if (response != null) {
                // Expects the return value to be a map with a String "reason"; any reason not
                // matched below keeps the generic message.
                HashMap<String, Object> errorMap = (HashMap<String, Object>) response.mReturnValue;
                String reason = (String) errorMap.get("reason");
                Context c = getContext();

                String message = c.getString(R.string.goal_battle_invite_generic_error);

                if ("INVALID_FRIEND_ID".equals(reason)) {
                    message = c.getString(R.string.goal_invite_err_invalid);
                } else if ("ALREADY_NEIGHBORS".equals(reason)) {
                    message = c.getString(R.string.goal_invite_err_already_neighbor);
                } else if ("CANT_ADD_SELF".equals(reason)) {
                    message = c.getString(R.string.goal_invite_err_self);
                } else if ("INVALID_INVITE_CODE".equals(reason)) {
                    message = c.getString(R.string.goal_invite_err_self);
                }

                new ErrorDialogFragment(message).show(this.getFragmentManager());
            } else {
                // Used when there is neither a message nor a response, and shows a fixed header
                // and text.
                ErrorDialogFragment.displayError(R.string.goal_battle_invite_error_header, R.string.goal_invite_err_self, getContext());
            }

            // Every error handled while attached closes the invite dialog.
            dismiss();
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        WaitDialog.close();
        // Expects a map whose "success" entry is a Boolean.
        HashMap<String, Object> content = (HashMap<String, Object>) response.mReturnValue;

        if ((Boolean) content.get("success")) {
            mDidReferal = true;
            List<Goal> goals = RPGPlusApplication.gameModel().getAllGoals();
            // Each goal is asked whether the referral completes it. Goals that are now complete
            // but not yet shown are wrapped in a GoalContainer and sent to observers one at a
            // time.
            for (Goal goal : goals) {
                goal.willReferalCompleteGoal();
                if (goal.mIsComplete && !goal.mIsCompleteShown) {
                    GoalContainer goalContainer = new GoalContainer();
                    goalContainer.mGoal = goal;
                    RPGPlusApplication.controller().notifyObservers(goalContainer);
                }
            }
        } else if (getActivity() != null) {
            Resources resources = getResources();

            AlertDialog.Builder alert = new AlertDialog.Builder(
                    new ContextThemeWrapper(getContext(), R.style.Dialog));
            alert.setTitle(resources.getString(R.string.dialog_did_receive_neighbor_header));
            alert.setPositiveButton(resources.getString(R.string.dialog_did_receive_neighbor_positive_button_text),
                    null);

            String reason = (String) content.get("reason");
            if ("INVALID_INVITE_CODE".equals(reason)) {
                alert.setMessage(resources.getString(R.string.goal_invite_err_self));
            } else {
                alert.setMessage(reason);
            }
            alert.show();
        }
        // Dismisses on both success and failure, whether or not an alert was shown.
        dismiss();

    }

    @Override
    public void onDetach () {
        // Releases the context-menu registrations made in setupListeners and hides the fields
        // before the fragment detaches.
        unregisterForContextMenu(mInviteCodePart1);
        unregisterForContextMenu(mInviteCodePart2);
        unregisterForContextMenu(mInviteCodePart3);
        mInviteCodePart1.setVisibility(View.GONE);
        mInviteCodePart2.setVisibility(View.GONE);
        mInviteCodePart3.setVisibility(View.GONE);
        super.onDetach();
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        // Returns false for every event, reporting that none were handled.
        return false;
    }
}
