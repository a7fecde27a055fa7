/*
 * Lists pending join requests; accept, decline and status image clicks all go to the request
 * fragment. The list is null until setList and is then read directly, and unlike the other
 * adapters here getItem returns a plain Object. On each bind the accept and decline buttons are
 * shown or hidden together, depending on whether the viewing player's permission string from the
 * parent tab fragment contains "accept_join_request". All three clickable views are then tagged
 * with the request.
 */
package jp.talveren.rpgplus.fragments.guild.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.guild.GuildJoinRequests;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildRequestFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.GuildRequestViewHolder;

public class GuildRequestListAdapter extends BaseAdapter {

    private List<GuildJoinRequests>     requests;
    private GuildRequestFragment        fragment;

    public GuildRequestListAdapter(GuildRequestFragment fragment){
        this.fragment = fragment;
        this.requests = null;
    }

    /**
     * Stores the caller's list as is and sends no change notification.
     */
    public void setList(List<GuildJoinRequests> requests){
        this.requests = requests;
    }

    @Override
    public int getCount() {
        return (this.requests == null) ? 0 : this.requests.size();
    }

    @Override
    public Object getItem(int i) {
        return this.requests.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        GuildRequestViewHolder holder;

        if(view == null){
            holder = new GuildRequestViewHolder(this, null);
            LayoutInflater inflater;
            inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The inflater comes through the fragment's activity, so new rows need the fragment to
            // be attached.
            view = inflater.inflate(R.layout.social_guild_pending_request_row, viewGroup, false);

            holder.avatarImage = (ImageView) view.findViewById(2131427865);
            holder.levelText = (CustomTextView) view.findViewById(2131427851);
            holder.nameText = (CustomTextView) view.findViewById(2131427866);
            holder.acceptButton = (Button) view.findViewById(2131427845);
            holder.declineButton = (Button) view.findViewById(R.id.guild_member_row_decline_btn);

            // Listeners are attached once, when the row is first inflated, and a recycled row
            // keeps them.
            holder.acceptButton.setOnClickListener(fragment);
            holder.declineButton.setOnClickListener(fragment);

            holder.statusImage = (ImageView) view.findViewById(R.id.pending_request_status_image);
            holder.statusImage.setOnClickListener(fragment);

            view.setTag(holder);
        }
        else{
            holder = (GuildRequestViewHolder)view.getTag();
        }

        // Permissions are read again on every bind, so each row reflects the tab fragment's
        // current player data.
        GuildTabFragment tabFragment = (GuildTabFragment)(fragment.getParentFragment());
        String permissions = tabFragment.mGuildSelf.mPermissions;

        // This is a substring test: any permission string containing "accept_join_request" shows
        // both buttons. Without it both become INVISIBLE, which keeps their space in the row.
        if(permissions.contains("accept_join_request")){
            holder.acceptButton.setVisibility(View.VISIBLE);
            holder.declineButton.setVisibility(View.VISIBLE);
        } else {
            holder.acceptButton.setVisibility(View.INVISIBLE);
            holder.declineButton.setVisibility(View.INVISIBLE);
        }


        GuildJoinRequests request = requests.get(position);
        // Both texts go through String.valueOf, so the level and the name are shown as their
        // string forms.
        holder.levelText.setText(String.valueOf(request.mLevel));
        holder.nameText.setText(String.valueOf(request.mUserName));

        // Tags are set again on every bind because otherwise a recycled row's views would still
        // carry the previous request.
        holder.acceptButton.setTag(request);
        holder.declineButton.setTag(request);
        holder.statusImage.setTag(request);

        return view;
    }


}
