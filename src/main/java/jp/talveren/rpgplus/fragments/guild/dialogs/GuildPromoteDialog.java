/*
 * Offers promote, demote and kick actions for one guild member. Button visibility comes from the
 * local player's permission string, and enabled state comes from the member's rank id. A click
 * builds a ParamsMap for the request, hands it to a GuildAlertDialog for confirmation, and
 * dismisses this dialog. Lower rank numbers are higher ranks: promote sends mRankId - 1 and demote
 * sends mRankId + 1, but promoting a rank-2 member sends new_owner_id instead. The no-arg
 * constructor leaves membersFragment null, which makes onCreateView dismiss at once.
 */
package jp.talveren.rpgplus.fragments.guild.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.guild.GuildMember;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildMembersFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.uilib.button.StyleableButton;

public class GuildPromoteDialog extends RPGPlusDialogFragment implements View.OnClickListener {
    /**
     * Supplies the parent GuildTabFragment for permissions, the text resources, and the activity
     * used to show the confirmation dialog.
     */
    private GuildMembersFragment membersFragment;
    /**
     * Holds the player id, username and rank id read by both onCreateView and onClick.
     */
    private GuildMember          member;

    public GuildPromoteDialog(GuildMembersFragment membersFragment, GuildMember aMember) {
        this.membersFragment = membersFragment;
        member = aMember;
    }

    /**
     * Leaves both fields null; onCreateView then dismisses before either one is read.
     */
    public GuildPromoteDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (membersFragment == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_guild_promote_demote, container, false);
        // This dialog is the single listener for all three buttons, and onClick tells them apart
        // by view id.
        view.findViewById(R.id.guild_promote_dialog_promote_button).setOnClickListener(this);
        view.findViewById(R.id.guild_promote_dialog_demote_button).setOnClickListener(this);
        view.findViewById(R.id.guild_promote_dialog_kick_button).setOnClickListener(this);

        /*
         * Get the permissions of the local player and request permission from their model
         * To see who they can update/remove
         */
        String playerPermissions = ((GuildTabFragment) membersFragment.getParentFragment()).mGuildSelf.mPermissions;
        // Can I update this player?
        if (playerPermissions.contains("update_member")) {
            // contains is a substring check on the permission string, so a string such as
            // "update_member,remove_member" shows all three buttons.
            view.findViewById(R.id.guild_promote_dialog_promote_button).setVisibility(View.VISIBLE);
            view.findViewById(R.id.guild_promote_dialog_demote_button).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the buttons but keeps their space in the layout, so the remaining
            // buttons do not shift.
            view.findViewById(R.id.guild_promote_dialog_promote_button).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.guild_promote_dialog_demote_button).setVisibility(View.INVISIBLE);
        }

        // The kick button is only shown with remove permission
        if (playerPermissions.contains("remove_member")) {
            // Kick visibility depends only on remove_member.
            view.findViewById(R.id.guild_promote_dialog_kick_button).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.guild_promote_dialog_kick_button).setVisibility(View.INVISIBLE);
        }

        // A member with rank 3 cannot be demoted
        if (member.mRankId == 3) {
            // Demote is blocked both by turning off clickability and by the button's disabled
            // look.
            view.findViewById(R.id.guild_promote_dialog_demote_button).setClickable(false);
            ((StyleableButton)view.findViewById(R.id.guild_promote_dialog_demote_button)).disable();
        } else {
            view.findViewById(R.id.guild_promote_dialog_demote_button).setClickable(true);
            ((StyleableButton)view.findViewById(R.id.guild_promote_dialog_demote_button)).enable();
        }

        // The leader cannot be promoted, demoted or removed
        if (member.mRankId == 1) {
            ((StyleableButton)view.findViewById(R.id.guild_promote_dialog_promote_button)).disable();
            ((StyleableButton)view.findViewById(R.id.guild_promote_dialog_demote_button)).disable();
            ((StyleableButton)view.findViewById(R.id.guild_promote_dialog_kick_button)).disable();
        }

        // Always disable the edit and view buttons
        ((StyleableButton)view.findViewById(R.id.guild_promote_dialog_edit_button)).disable();
        ((StyleableButton)view.findViewById(R.id.guild_promote_dialog_view_button)).disable();
        // The edit and view buttons get no click listener, so only the three action ids reach
        // onClick.
        return view;
    }

    /**
     * Callback for promote, demote, and kick buttons.
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Each branch builds the request, shows the confirmation and then dismisses, so this
        // dialog never stays open behind the confirmation.
        if (view.getId() == R.id.guild_promote_dialog_promote_button) {
            // For a rank-2 member, 2 - 1 == 1, the leader rank, so the request is an ownership
            // transfer rather than a rank change.
            if (member.mRankId -1 == 1) {
                // Promote the member to leader by changing the guild owner
                ParamsMap params = new ParamsMap();
                // A leader change is keyed only by the new owner's player id, with no rank id.
                params.put("new_owner_id", member.mPlayerID);

                // Create the alert and show it
                GuildAlertDialog diag = new GuildAlertDialog(this.membersFragment, membersFragment.getText(R.string.guild_change_leader_title).toString(), 2,
                        membersFragment.getString(R.string.guild_change_leader_body, member.mUsername).toString(), params);
                diag.show(membersFragment.getActivity().getSupportFragmentManager());
            } else {
                // Promote the member
                ParamsMap params = new ParamsMap();
                // Example: a rank-4 member is promoted with rank_id 3.
                params.put("player_id", member.mPlayerID);
                params.put("rank_id", member.mRankId - 1);

                // Create the alert and show it
                GuildAlertDialog diag = new GuildAlertDialog(this.membersFragment, membersFragment.getText(R.string.guild_change_leader_title).toString(), membersFragment
                        .getString(R.string.guild_promote_body, member.mUsername).toString(), params);
                diag.show(membersFragment.getActivity().getSupportFragmentManager());
            }

            // Dismiss this dialog (the other dialog is the confirm/cancel)
            dismiss();
        } else if (view.getId() == R.id.guild_promote_dialog_demote_button) {
            // Demote the member by one rank
            ParamsMap params = new ParamsMap();
            params.put("player_id", member.mPlayerID);
            // Example: a rank-2 member is demoted with rank_id 3.
            params.put("rank_id", member.mRankId + 1);

            // Create the alert and show it
            GuildAlertDialog diag = new GuildAlertDialog(this.membersFragment, membersFragment.getText(R.string.guild_demote_player_title).toString(), membersFragment.getString(
                    R.string.guild_demote_body, member.mUsername).toString(), params);
            diag.show(membersFragment.getActivity().getSupportFragmentManager());

            // Dismiss this dialog
            dismiss();
        } else if (view.getId() == R.id.guild_promote_dialog_kick_button) {
            ParamsMap params = new ParamsMap();
            // A kick uses its own key, player_id_to_remove, and sends no rank.
            params.put("player_id_to_remove", member.mPlayerID);

            // Create the alert and show it
            GuildAlertDialog diag = new GuildAlertDialog(this.membersFragment, membersFragment.getText(R.string.guild_kick_player_title).toString(), membersFragment.getString(
                    R.string.guild_kick_body, member.mUsername).toString(), params);
            diag.show(membersFragment.getActivity().getSupportFragmentManager());

            // Dismiss this dialog
            dismiss();
        }
    }

    /**
     * Returns false, so this dialog consumes no FZEvent.
     */
    @Override
    public boolean handleEvent(FZEvent e) {
        return false;
    }

}
