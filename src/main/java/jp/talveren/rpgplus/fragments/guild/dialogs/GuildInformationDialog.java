/*
 * Shows a guild's summary in a dialog. onCreateView fills the text views from the GuildSummary
 * given to the constructor, then builds a load_guild_by_guild_id command with that guild's id.
 * commandListener refills the same views from the returned summary, this time including the owner
 * name. Errors are shown in an ErrorDialogFragment whose title and message depend on the reason in
 * the response. The rules button opens a GuildAlertDialog through the activity passed to the
 * constructor.
 */
package jp.talveren.rpgplus.fragments.guild.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.guild.GuildSummary;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.uilib.text.CustomTextView;

public class GuildInformationDialog extends RPGPlusDialogFragment implements View.OnClickListener {

    /**
     * Held from the constructor rather than read from getActivity(). onClick uses it for strings
     * and the fragment manager, so it must be non-null when the rules button is pressed.
     */
    private final FragmentActivity activity;
    private final GuildSummary guild;
    View rootView;

    public GuildInformationDialog( FragmentActivity pActivity, GuildSummary pGulid ) {
        this.activity = pActivity;
        this.guild = pGulid;
    }

    /**
     * The no-argument form leaves guild null, which makes onCreateView dismiss the dialog and
     * return no view.
     */
    public GuildInformationDialog() {
        this( null, null );
    }

    @Override
    public boolean handleEvent( final FZEvent pEvent ) {
        // no events
        return false;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Without a summary there is nothing to show or request, so the dialog closes itself.
        if ( guild == null ) {
            dismiss();
            return null;
        }
        // rootView is kept in a field because commandListener writes into the same views later.
        // The owner text starts blank, and the member text reads count/limit, for example 12/30.
        rootView = inflater.inflate( R.layout.dialog_guild_information, container, false );
        rootView.findViewById( R.id.status_rules_guild ).setOnClickListener( this );

        ((CustomTextView) rootView.findViewById( R.id.guild_name_summary_text )).setText( guild.mName + "" );
        ((CustomTextView) rootView.findViewById( R.id.guild_tag_summary_text )).setText( guild.mTag + "" );
        ((CustomTextView) rootView.findViewById( R.id.guild_owner_summary_text )).setText( "" );
        ((CustomTextView) rootView.findViewById( R.id.guild_member_summary_text )).setText( guild.mMemberCount + "/" + guild.mMemberLimit );
        ((CustomTextView) rootView.findViewById( R.id.guild_wars_won_summary_text )).setText( guild.mRank + "" );
        ((CustomTextView) rootView.findViewById( R.id.guild_description_summary_text )).setText( guild.mGuildDesc + "" );

        // The id of the passed summary is the only parameter, and the reply is handled by
        // commandListener below.
        ParamsMap map = new ParamsMap();
        map.put( "guild_id", guild.mGuildId );
        new MapCommand( "load_guild_by_guild_id", "guilds.guilds", map, Command.SYNCHRONOUS, null,
                commandListener );

        return rootView;
    }

    @Override
    public void onClick( View pView ) {
        switch ( pView.getId() ){

            case R.id.status_rules_guild: {
                GuildAlertDialog dialog = new GuildAlertDialog( this.activity, activity.getText( R.string.GUILD_RULES )
                        .toString(), activity.getText( R.string.GUILD_TEXT ).toString(), null );
                dialog.show( activity.getSupportFragmentManager() );
                break;
            }
            default:
                break;
        }
    }

    /**
     * Callbacks for the load command; both paths close the WaitDialog.
     */
    private final CommandProtocol commandListener = new CommandProtocol() {

        @Override
        public void onCommandSuccess( CommandResponse pResponse ) {

            // The return value is taken to be a full GuildSummary. It replaces only what is
            // displayed, not the guild field.
            GuildSummary guild = (GuildSummary) pResponse.mReturnValue;

            ((CustomTextView) rootView.findViewById( R.id.guild_name_summary_text )).setText( guild.mName + "" );
            ((CustomTextView) rootView.findViewById( R.id.guild_tag_summary_text )).setText( guild.mTag + "" );
            ((CustomTextView) rootView.findViewById( R.id.guild_owner_summary_text )).setText( guild.mOwnerName + "" );
            ((CustomTextView) rootView.findViewById( R.id.guild_member_summary_text )).setText( guild.mMemberCount + "/"
                    + guild.mMemberLimit );
            ((CustomTextView) rootView.findViewById( R.id.guild_wars_won_summary_text )).setText( guild.mRank + "" );
            ((CustomTextView) rootView.findViewById( R.id.guild_description_summary_text )).setText( guild.mGuildDesc + "" );
            WaitDialog.close();
        }

        @Override
        public void onCommandError( CommandResponse pResponse, String pErrorMsg, String pErrorTitle ) {

            WaitDialog.close();

            // Used when there is no response at all. A missing reason, or one that is not a
            // constant name from GUILD_ERROR_CODES, maps to GENERIC_ERROR too.
            String errorCode = "GENERIC_ERROR";
            // With a response, the return value is read as a string map, and its "reason" entry
            // becomes the code.
            if ( pResponse != null ) {
                errorCode = ((HashMap<String, String>) pResponse.mReturnValue).get( "reason" );
            }
            ErrorDialogFragment dialog_error = new ErrorDialogFragment();

            // Defaults are set first; both branches of the switch then set their own title and
            // message.
            dialog_error.setDefaultTitle( R.string.GUILD_ERROR_DEFAULT_TITLE );
            dialog_error.setDefaultMessage( R.string.GUILD_ERROR_DEFAULT_MESSAGE );
            dialog_error.setPositiveButton( R.string.GENERIC_OKAY, errorDismissListener );

            // Only GUILD_NOT_FOUND gets its own strings. Every other code shows the title and
            // message passed in with the error.
            switch ( GuildTabFragment.GUILD_ERROR_CODES.of( errorCode ) ){

                case GUILD_NOT_FOUND: {
                    dialog_error.setTitle( R.string.GUILD_ERROR_NOT_FOUND_TITLE );
                    dialog_error.setMessage( R.string.GUILD_ERROR_NOT_FOUND_MESSAGE );
                    break;
                }
                default:
                    dialog_error.setTitle( pErrorTitle );
                    dialog_error.setMessage( pErrorMsg );
                    break;
            }

            // Shown through the activity hosting this fragment, not through the activity field.
            dialog_error.show( GuildInformationDialog.this.getActivity().getSupportFragmentManager() );
        }
    };

    /**
     * Closes only the error dialog; this dialog stays open.
     */
    final DialogInterface.OnClickListener errorDismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick( DialogInterface dialog, int which ) {
            dialog.dismiss();
        }
    };
}
