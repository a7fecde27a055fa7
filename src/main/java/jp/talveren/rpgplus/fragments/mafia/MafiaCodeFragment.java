/*
 * Lets the player type a three-part invite code, or paste one from a context menu, and send it to
 * the server as a neighbor request. onCreateView inflates the layout once, keeps it and wires the
 * inputs through setupViews. The add button leads to onClickAddFriend, which checks the inputs,
 * rejects the player's own friend ID and otherwise sends send_neighbor_request with this fragment
 * as its CommandProtocol. onCommandSuccess and onCommandError close the wait dialog, clear the
 * inputs and show the outcome, and onResume resets the form whenever the fragment resumes.
 */
package jp.talveren.rpgplus.fragments.mafia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.ClipboardUtil;
import jp.talveren.rpgplus.utils.MafiaCodeUtil;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.MafiaCodeForm;

public class MafiaCodeFragment extends RPGPlusFragment implements CommandProtocol {

    private View rootView;

    MafiaCodeForm views;

    /**
     * Set in onClickAddFriend just before the request is built and read back by onCommandSuccess
     * to show the code that was accepted; it holds only the most recent code.
     */
    private long inviteCode;

    private void setupViews(View rootView) {
        views = new MafiaCodeForm(this, rootView);

        // Each listener is given the input that follows its own, and the third gets null because
        // no input follows it.
        views.codePart1Input.addTextChangedListener(new MafiaCodeTextChangeListener(views.codePart2Input));
        views.codePart2Input.addTextChangedListener(new MafiaCodeTextChangeListener(views.codePart3Input));
        views.codePart3Input.addTextChangedListener(new MafiaCodeTextChangeListener(null));

        // Registering the three inputs lets a long press open the Paste menu built in
        // onCreateContextMenu; onDetach undoes this registration.
        registerForContextMenu(views.codePart1Input);
        registerForContextMenu(views.codePart2Input);
        registerForContextMenu(views.codePart3Input);
    }

    public void onClickAddFriend(final View view) {
        Resources resources = getResources();
        // Nothing is sent unless validateInputs passes; otherwise the else branch shows the
        // invite-mafia message dialog and the form stays visible.
        if (views.validateInputs()) {
            views.container.setVisibility(View.GONE);
            WaitDialog.show(getContext());

            // The code must parse as a long here, since it is compared numerically with the friend
            // ID and sent as a number.
            inviteCode = Long.parseLong(views.getCode());

            final ActivePlayer activePlayer = RPGPlusApplication.gameModel().mActivePlayer;
            final String strFriendID = activePlayer.getFriendID();

            if (strFriendID == null || strFriendID.length() == 0) {
                return;
            }

            long friendID = Long.parseLong(strFriendID);

            // The player's own code is caught before any request: for friend ID 123456789 and
            // entered code 123456789 the dialog below is shown and no command is built.
            if (inviteCode == friendID) {
                WaitDialog.close();

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
                        R.style.AlertDialogStyle));
                builder.setTitle(resources.getString(R.string.invitememmafiamsgtitle))
                        .setMessage(resources.getString(R.string.invitememmafiamsg))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
            } else {
                ParamsMap paramsMap = new ParamsMap();

                paramsMap.put("invite_code", inviteCode);
                // This fragment is passed as the CommandProtocol, so the server's answer lands in
                // onCommandSuccess or onCommandError, both of which close the wait dialog shown
                // above.
                new MapCommand("send_neighbor_request", "neighbors.neighbors", paramsMap,
                        Command.SYNCHRONOUS, null, this);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
                    R.style.AlertDialogStyle));

            builder.setTitle(resources.getString(R.string.invitemafiamsgtitle))
                    .setMessage(resources.getString(R.string.invitemafiamsg))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }

    @Override
    public void onCommandError(CommandResponse cr, String serviceErrorMessage, String responseErrorCode) {
        // A non-empty service message is shown as is; otherwise the reason in the response map
        // picks the text, and with no response at all a fixed invalid-code error is shown.
        if (!"".equals(serviceErrorMessage)) {
            new ErrorDialogFragment(serviceErrorMessage).show(getFragmentManager());
        } else if (cr != null) {
            // Requires the response's return value to be a HashMap; a reason that matches none of
            // the four codes below keeps the default message fetched next.
            String reason = (String) ((HashMap) (cr.mReturnValue)).get("reason");

            String errorMessage = getString(2131231064);
            if ("INVALID_FRIEND_ID".equals(reason)) {
                errorMessage = getString(R.string.invite_invalid_backup_code);
            } else if ("ALREADY_NEIGHBORS".equals(reason)) {
                errorMessage = getString(R.string.not_enough_capacity_msg);
            } else if ("CANT_ADD_SELF".equals(reason)) {
                errorMessage = getString(R.string.invite_invalid_code);
            } else if ("INVALID_INVITE_CODE".equals(reason)) {
                errorMessage = getString(R.string.invite_invalid_code);
            }

            new ErrorDialogFragment(errorMessage).show(getFragmentManager());
        } else {
            ErrorDialogFragment.displayError(R.string.error, R.string.invite_invalid_code, getContext());
        }

        // The inputs are cleared and the wait dialog closed whichever branch ran.
        views.clearInputs();
        WaitDialog.close();
    }

    @Override
    public void onCommandSuccess(CommandResponse cr) {
        HashMap hm = (HashMap) cr.mReturnValue;
        WaitDialog.close();
        views.clearInputs();
        Resources resources = getResources();
        // The map must hold a Boolean under success, since a missing value cannot be unboxed. On
        // success the success text appears and the title shows the sent code as formatted by
        // MafiaCodeUtil.
        if ((Boolean) hm.get("success")) {
            CustomTextView success = (CustomTextView) rootView.findViewById(R.id.todaysSuccessTextView);
            success.setVisibility(View.VISIBLE);
            views.titleText.setText(resources.getString(R.string.invitemafiamsg2,
                    MafiaCodeUtil.formatCode(String.valueOf(inviteCode))));

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
                    R.style.AlertDialogStyle));
            builder.setTitle(resources.getString(R.string.failed_to_invite));
            builder.setPositiveButton(resources.getString(R.string.ok), null);

            String reason = (String) hm.get("reason");

            // INVALID_INVITE_CODE gets a localized message, ALREADY_NEIGHBORS leaves the dialog
            // with its title only, and any other reason string is shown to the user verbatim.
            if ("INVALID_INVITE_CODE".equals(reason)) {
                builder.setMessage(resources.getString(R.string.invite_invalid_code));
            } else if ("ALREADY_NEIGHBORS".equals(reason)) {
                // shown with the title only
            } else {
                builder.setMessage(reason);
            }

            builder.show();

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls so typed codes and the success state survive;
        // when reused it is first removed from its old parent, because Android will not add a view
        // that already has one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mafiacodeview, container, false);
            setupViews(rootView);

            views.container.setVisibility(View.VISIBLE);
            views.clearInputs();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // The click listener is set on every call, after either branch, so the button always leads
        // to onClickAddFriend.
        rootView.findViewById(R.id.addFriendImageButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onClickAddFriend(arg0);
            }

        });

        return rootView;
    }

    @Override
    public void onDetach() {
        // Undoes the context-menu registration made in setupViews and hides the inputs before the
        // fragment leaves its activity.
        unregisterForContextMenu(views.codePart1Input);
        unregisterForContextMenu(views.codePart2Input);
        unregisterForContextMenu(views.codePart3Input);

        views.codePart1Input.setVisibility(View.GONE);
        views.codePart2Input.setVisibility(View.GONE);
        views.codePart3Input.setVisibility(View.GONE);

        super.onDetach();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu is cleared so only the single Paste item appears; ClipboardUtil fills all three
        // code parts at once, whichever input was long-pressed.
        menu.clear();
        final MenuItem item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Paste");

        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                ClipboardUtil
                        .pasteMafiaCode(getContext(), views.codePart1Input, views.codePart2Input, views.codePart3Input);

                return true;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs after onCreateView, so rootView and views are set here; hiding the success
        // text and reopening an empty form means a finished invite is not shown again when the
        // fragment resumes.
        CustomTextView success = (CustomTextView) rootView.findViewById(R.id.todaysSuccessTextView);
        success.setVisibility(View.GONE);
        views.container.setVisibility(View.VISIBLE);
        views.clearInputs();
    }

}
