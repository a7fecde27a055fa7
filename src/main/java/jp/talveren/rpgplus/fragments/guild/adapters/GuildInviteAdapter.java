/*
 * Lists guild invitations for the player, and sends accept, decline and avatar clicks to the
 * owning invites fragment. The list is null until setList and counts as empty until then; clear
 * and remove change that same list in place. Each bind tags all three clickable views with the
 * invite at that row, so the clicked view's tag holds the invite itself rather than a position.
 */
package jp.talveren.rpgplus.fragments.guild.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.guild.GuildPlayerInvite;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildInvitesFragment;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.GuildInviteViewHolder;

public class GuildInviteAdapter extends BaseAdapter {
    private List<GuildPlayerInvite> invites;
    private GuildInvitesFragment    fragment;
    public GuildInviteAdapter(GuildInvitesFragment fragment){
        this.fragment = fragment;
        this.invites = null;
    }

    /**
     * Stores the caller's list as is, and no change notification is sent here or by clear and
     * remove.
     */
    public void setList(List<GuildPlayerInvite> invites){
        this.invites = invites;
    }

    @Override
    public int getCount() {
        return (this.invites == null) ? 0 : this.invites.size();
    }

    @Override
    public GuildPlayerInvite getItem(int i) {
        return this.invites.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void clear(){
        this.invites.clear();
    }

    public void remove(int i){
        this.invites.remove(i);
    }

    /**
     * Removes the first element equal to the given invite and does nothing if none matches, while
     * the int overload above removes by index.
     */
    public void remove(GuildPlayerInvite invite){
        this.invites.remove(invite);
    }

    @Override
    public View getView(int position, View view, ViewGroup root) {
        GuildInviteViewHolder holder = null;
        if(view == null){
            holder = new GuildInviteViewHolder(this, null);
            LayoutInflater inflater;
            // The inflater comes through the fragment's activity, so new rows need the fragment to
            // be attached.
            inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.player_invite_row, root, false);

            holder.nameText = (CustomTextView)view.findViewById(R.id.player_invite_text);
            holder.acceptButton = (StyleableButton)view.findViewById(R.id.player_invite_accept_btn);
            holder.declineButton = (StyleableButton)view.findViewById(R.id.player_invite_decline_btn);
            holder.avatarImage = (ImageView)view.findViewById(R.id.contacts_row_avatar_image);
            holder.acceptButton.setOnClickListener(fragment);
            holder.declineButton.setOnClickListener(fragment);
            // The listeners are set only when the row is first inflated; a recycled row keeps them
            // from its first bind.
            holder.avatarImage.setOnClickListener(fragment);

            view.setTag(holder);
        }
        else{
            holder = (GuildInviteViewHolder)view.getTag();
        }

        GuildPlayerInvite invite = invites.get(position);
        // Tags are set again on every bind because otherwise a recycled row's views would still
        // point at the invite they showed before.
        holder.acceptButton.setTag(invite);
        holder.declineButton.setTag(invite);
        holder.avatarImage.setTag(invite);
        holder.nameText.setText(String.valueOf(invite.mGuildName));
        return view;
    }
}
