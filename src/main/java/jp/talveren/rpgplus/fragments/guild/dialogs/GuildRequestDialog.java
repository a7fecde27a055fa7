/*
 * Asks the player to confirm one guild join-request action and, on yes, hands the stored method
 * and params to GuildRequestFragment.sendCommand. The title passed in both labels the popup and
 * chooses its body text. It is compared with four string resources, and the two invite texts
 * include the requester's user name. If the title matches none of them, the body keeps the
 * layout's own text. The no-argument constructor leaves title null, so onCreateView dismisses the
 * popup and returns no view.
 */
package jp.talveren.rpgplus.fragments.guild.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.guild.GuildJoinRequests;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildRequestFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;

public class GuildRequestDialog extends RPGPlusDialogFragment implements View.OnClickListener {
    public GuildRequestDialog( GuildRequestFragment fragment, String title, GuildJoinRequests requester, String method, ParamsMap params ) {
        requestFragment = fragment;
        this.title = title;
        this.params = params;
        this.method = method;
        this.requester = requester;
    }

    public GuildRequestDialog() {
    }
    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        if ( title == null ) {
            dismiss();
            return null;
        }
        View popupView = inflater.inflate( R.layout.dialog_accept_invite, container, false );
        
        TextView labelView = (TextView) popupView.findViewById(R.id.popup_text);
        // Matching is exact string equality against the resource text, so the caller must pass the
        // same localized string.
        if (title.equals(requestFragment.getText(R.string.guild_request_accept_invite).toString())) {
            labelView.setText(requestFragment.getString(R.string.guild_request_accept_label, requester.mUserName).toString());
        } else if (title.equals(requestFragment.getText(R.string.guild_request_cancel_invite).toString())) {
            labelView.setText(requestFragment.getString(R.string.guild_request_cancel_label, requester.mUserName).toString());
        } else if (title.equals(requestFragment.getText(R.string.guild_request_accept_request).toString())) {
            labelView.setText(requestFragment.getString(R.string.guild_request_accept_text).toString());
        } else if (title.equals(requestFragment.getText(R.string.guild_request_decline_request).toString())) {
            labelView.setText(requestFragment.getString(R.string.guild_request_decline_text).toString());
        }
        
        TextView dialogTitle = (TextView) popupView.findViewById(R.id.dialog_title);
        dialogTitle.setText(title);
        
        popupView.findViewById(R.id.popup_btn_no).setOnClickListener(this);
        popupView.findViewById(R.id.popup_btn_yes).setOnClickListener(this);
        
        return popupView;
    }
    
    public void onClick( View v ) {
        // Runs before either button is checked, so any open wait dialog closes even on no.
        WaitDialog.close();
        
        if (v.getId() == R.id.popup_btn_no) {
            dismiss();
        } else if (v.getId() == R.id.popup_btn_yes) {
            // The command is sent before dismissing; its result is handled by requestFragment, not
            // here.
            requestFragment.sendCommand(method, params);
            dismiss();
        }
    }
    
    @Override
    public boolean handleEvent( FZEvent event ) {
        return false;
    }
    
    private GuildRequestFragment requestFragment;
    private String               method;
    private ParamsMap            params;
    private String               title;
    /**
     * Read only for its mUserName, and only in the two invite cases.
     */
    private GuildJoinRequests    requester;
}
