/*
 * Collects a nine-digit player invite code split across three text fields and builds a
 * send_join_invite command with it. The fields are chained by MafiaCodeTextChangeListener, each
 * given the next field and the last given null. A long-press context menu offers a single Paste
 * item that fills all three fields through ClipboardUtil. The OK button checks the joined code
 * locally first, and a bad code gets an alert without any command. Server errors are mapped from
 * the response's reason to specific messages, and every error path ends by dismissing this dialog.
 */
package jp.talveren.rpgplus.fragments.guild.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.HashMap;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.rpgplus.fragments.mafia.MafiaCodeTextChangeListener;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.ClipboardUtil;

public class GuildInviteDialog extends RPGPlusDialogFragment {

    /**
     * Set in onCreateView and read in order 1, 2, 3 by buildInviteCode. The click listener, the
     * context menu and onDetach all need onCreateView to have run first.
     */
    EditText codePart1, codePart2, codePart3;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View rootView = inflater.inflate( R.layout.dialog_guild_invite_diaog, container, false );

        codePart1 = (EditText) rootView.findViewById( R.id.code_part_1 );
        codePart2 = (EditText) rootView.findViewById( R.id.code_part_2 );
        codePart3 = (EditText) rootView.findViewById( R.id.code_part_3 );

        codePart1.addTextChangedListener( new MafiaCodeTextChangeListener( codePart2 ) );
        codePart2.addTextChangedListener( new MafiaCodeTextChangeListener( codePart3 ) );
        codePart3.addTextChangedListener( new MafiaCodeTextChangeListener( null ) );

        // Registered so that long-pressing any part opens onCreateContextMenu; onDetach removes
        // these registrations.
        registerForContextMenu( codePart1 );
        registerForContextMenu( codePart2 );
        registerForContextMenu( codePart3 );

        rootView.findViewById( R.id.guild_invite_ok_button ).setOnClickListener( inviteClickListener );

        return rootView;
    }

    private final View.OnClickListener inviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            switch ( v.getId() ){
                case R.id.guild_invite_ok_button: {

                    // The wait dialog is shown before validation, so the invalid branch must close
                    // it again.
                    WaitDialog.show( getActivity() );
                    ParamsMap map = new ParamsMap();
                    // The code goes into the map before it is checked; on the invalid path the map
                    // is not used.
                    map.put( "player_invite_code", buildInviteCode() );

                    // Both checks must hold: exactly nine characters, and the whole string parses
                    // as an integer. For example "123" + "456" + "789" passes, while "12345678a"
                    // is nine long but fails isNumeric.
                    if ( buildInviteCode().length() == 9 && isNumeric( buildInviteCode() ) ) {
                        new MapCommand( "send_join_invite", "guilds.guilds", map, Command.SYNCHRONOUS, null,
                                commandListener );
                    }
                    else {
                        // A locally rejected code reuses the player-not-found strings instead of
                        // sending anything.
                        AlertDialog.Builder builder = new AlertDialog.Builder( new ContextThemeWrapper( getActivity(),
                                R.style.Alert ) );
                        builder.setTitle( getResources().getString( R.string.GUILD_ERROR_PLAYER_NOT_FOUND_TITLE ) )
                                .setMessage( getResources().getString( R.string.GUILD_ERROR_PLAYER_NOT_FOUND_MESSAGE ) )
                                .setPositiveButton( getResources().getString( R.string.GENERIC_OKAY ), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick( DialogInterface dialog, int id ) {
                                        dialog.dismiss();
                                    }
                                } );
                        builder.show();
                        WaitDialog.close();
                    }

                    break;
                }

            }
        }
    };

    /**
     * Parses from index 0 with the default locale's integer format and checks that the parse
     * consumed every character. For "12345678a", parsing stops at index 8, and 8 is not 9, so the
     * result is false. For "abc" nothing parses, the index stays 0 and the result is false.
     */
    final boolean isNumeric( String str ) {
        NumberFormat formatter = NumberFormat.getIntegerInstance();
        ParsePosition pos = new ParsePosition( 0 );
        formatter.parse( str, pos );
        return str.length() == pos.getIndex();
    }

    /**
     * Joins the three parts with no separator, so an empty part simply shortens the result.
     */
    final String buildInviteCode() {
        return codePart1.getText().toString() + codePart2.getText().toString() + codePart3.getText().toString();
    }

    final CommandProtocol commandListener = new CommandProtocol() {

        @Override
        public void onCommandSuccess( CommandResponse pResponse ) {
            // Success closes the invite dialog and the wait dialog without showing any message.
            dismiss();
            WaitDialog.close();
        }

        @Override
        public void onCommandError( CommandResponse pResponse, String pErrorMsg, String pErrorTitle ) {
            WaitDialog.close();
            // Used when no response arrived; otherwise the response's "reason" entry replaces it.
            String errorCode = "GENERIC_ERROR";
            if ( pResponse != null ) {
                errorCode = ((HashMap<String, String>) pResponse.mReturnValue).get( "reason" );
            }
            ErrorDialogFragment dialog_error = new ErrorDialogFragment();

            // Defaults are set first, and every branch below then sets its own title and message.
            dialog_error.setDefaultTitle( R.string.GUILD_ERROR_DEFAULT_TITLE );
            dialog_error.setDefaultMessage( R.string.GUILD_ERROR_DEFAULT_MESSAGE );
            dialog_error.setPositiveButton( R.string.GENERIC_OKAY, dismissListener );
            // The reason is matched against the constant names; a missing or unknown reason goes
            // to the default branch.
            switch ( GuildTabFragment.GUILD_ERROR_CODES.of( errorCode ) ){
                case INVALID_PARAMETERS: {
                    dialog_error.setTitle( R.string.GUILD_ERROR_INVALID_PARAMETERS_TITLE );
                    dialog_error.setMessage( R.string.GUILD_ERROR_INVALID_PARAMETERS_MESSAGE );
                    break;
                }
                case PLAYER_NOT_FOUND: {
                    dialog_error.setTitle( R.string.GUILD_ERROR_PLAYER_NOT_FOUND_TITLE );
                    dialog_error.setMessage( R.string.GUILD_ERROR_PLAYER_NOT_FOUND_MESSAGE );
                    break;
                }
                // This case and INSUFFICIENT_RANK dismiss early and route OK to the parent's
                // restartButton. That cast, like the one in the default branch, needs the parent
                // fragment to be a GuildTabFragment.
                case NOT_IN_GUILD: {
                    dismiss();
                    dialog_error.setTitle( R.string.GUILD_ERROR_NOT_IN_GUILD_TITLE );
                    dialog_error.setMessage( R.string.GUILD_ERROR_NOT_IN_GUILD_MESSAGE );
                    dialog_error.setPositiveButton( R.string.GENERIC_OKAY, ((GuildTabFragment) getParentFragment()).restartButton );
                    break;
                }
                case WD_EVENT_ACTIVE: {
                    dialog_error.setTitle( R.string.GUILD_ERROR_WD_ACTIVE_TITLE );
                    dialog_error.setMessage( R.string.GUILD_ERROR_WD_ACTIVE_MESSAGE );
                    break;
                }
                case ALREADY_IN_GUILD: {
                    dialog_error.setTitle( R.string.GUILD_ERROR_ALREADY_IN_GUILD_TITLE );
                    dialog_error.setMessage( R.string.GUILD_ERROR_ALREADY_IN_GUILD_MESSAGE );
                    break;
                }
                case INSUFFICIENT_RANK: {
                    dismiss();
                    dialog_error.setTitle( R.string.GUILD_ERROR_INSUFFICIENT_RANK_TITLE );
                    dialog_error.setMessage( R.string.GUILD_ERROR_INSUFFICIENT_RANK_MESSAGE );
                    dialog_error.setPositiveButton( R.string.GENERIC_OKAY, ((GuildTabFragment) getParentFragment()).restartButton );
                    break;
                }
                case DUPLICATE_REQUEST: {
                    dialog_error.setTitle( R.string.GUILD_ERROR_DUPLICATE_REQUEST_TITLE );
                    dialog_error.setMessage( R.string.GUILD_ERROR_DUPLICATE_REQUEST_MESSAGE );
                    break;
                }
                case INVALID_INVITE_CODE: {

                    dialog_error.setTitle( R.string.GUILD_ERROR_INVALID_INVITE_CODE_TITLE );
                    dialog_error.setMessage( R.string.GUILD_ERROR_INVALID_INVITE_CODE_MESSAGE );
                    break;
                }
                // Unmatched codes show the title and message passed in with the error and route OK
                // to the parent's finishButton.
                default: {
                    dialog_error.setTitle( pErrorTitle );
                    dialog_error.setMessage( pErrorMsg );
                    dialog_error.setPositiveButton( R.string.GENERIC_OKAY, ((GuildTabFragment) getParentFragment()).finishButton );
                }
            }
            // Shown through this dialog's fragment manager before the final dismiss. That dismiss
            // runs on every error branch, including those that already dismissed.
            dialog_error.show( getFragmentManager() );
            dismiss();
        }

    };

    /**
     * Closes only the error dialog.
     */
    final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick( DialogInterface dialog, int which ) {
            dialog.dismiss();
        }
    };

    @Override
    public void onDetach() {
        // Undoes the three registrations made in onCreateView before the fragment is detached.
        unregisterForContextMenu( codePart1 );
        unregisterForContextMenu( codePart2 );
        unregisterForContextMenu( codePart3 );
        codePart1.setVisibility( View.GONE );
        codePart2.setVisibility( View.GONE );
        codePart3.setVisibility( View.GONE );
        super.onDetach();
    }

    @Override
    public void onCreateContextMenu( ContextMenu menu, final View v, ContextMenu.ContextMenuInfo menuInfo ) {
        // Cleared first so the menu holds only the Paste item, whichever field was pressed.
        menu.clear();
        final MenuItem item = menu.add( Menu.NONE, Menu.NONE, Menu.NONE, "Paste" );
        MenuItem.OnMenuItemClickListener listener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick( MenuItem item ) {
                // Pastes into all three fields at once, not only the one that was pressed;
                // returning true marks the click as handled.
                ClipboardUtil.pasteMafiaCode( getContext(), codePart1, codePart2, codePart3 );
                return true;
            }
        };
        item.setOnMenuItemClickListener( listener );
    }
}
