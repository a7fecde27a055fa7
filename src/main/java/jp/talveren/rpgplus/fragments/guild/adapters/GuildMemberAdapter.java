/*
 * Renders guild members with promote and kick buttons whose clicks go to the members fragment. The
 * list arrives through setList and may be sorted in place with orderBy. Binding runs only while
 * the fragment has an activity. It fills the name, the level and a rank title, then sets the
 * promote button and the crown image from the member's rank id and the viewing player's
 * permissions in the parent tab fragment, and tags both buttons with the member.
 */
package jp.talveren.rpgplus.fragments.guild.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.guild.GuildMember;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildMembersFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.GuildMemberViewHolder;

public class GuildMemberAdapter extends BaseAdapter {
    private List<GuildMember>    members;
    private GuildMembersFragment fragment;

    public GuildMemberAdapter(GuildMembersFragment fragment){
        this.fragment = fragment;
        this.members = null;
    }

    /**
     * Keeps the caller's list itself, so sorting, clearing and removing here also change the
     * caller's copy.
     */
    public void setList(List<GuildMember> members){
        this.members = members;
    }

    @Override
    public int getCount() {
        return (this.members == null) ? 0 : this.members.size();
    }

    @Override
    public GuildMember getItem(int i) {
        return this.members.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void clear(){
        this.members.clear();
    }

    public void remove(int i){
        this.members.remove(i);
    }

    public void orderBy(Comparator<GuildMember> comparer){
        // A null list is skipped. The sort changes order in place, and the rows show it only after
        // a data change is reported.
        if(this.members != null)
         Collections.sort(this.members, comparer);
    }

    @Override
    public View getView(int position, View view, ViewGroup root) {
        GuildMemberViewHolder holder = null;
        if(view == null){
            holder = new GuildMemberViewHolder(this, null);
            LayoutInflater inflater;
            inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The inflater comes through the fragment's activity, so new rows need the fragment to
            // be attached.
            view = inflater.inflate(R.layout.social_guild_leaderboard_row, root, false);

            holder.nameText = (CustomTextView)view.findViewById(R.id.guild_leaderboard_row_name_text);
            holder.rankText = (CustomTextView)view.findViewById(R.id.guild_leaderboard_row_rank_text);
            holder.donationText = (CustomTextView)view.findViewById(R.id.guild_member_row_donation_text);
            holder.promoteButton = (StyleableButton)view.findViewById(R.id.guild_member_row_promote_btn);
            holder.kickButton = (StyleableButton)view.findViewById(R.id.guild_member_row_kick_btn);
            holder.avatarImage = (ImageView)view.findViewById(R.id.guild_member_row_avatar_image);

            holder.promoteButton.setOnClickListener(fragment);
            holder.kickButton.setOnClickListener(fragment);

            view.setTag(holder);
        }
        else{
            holder = (GuildMemberViewHolder)view.getTag();
        }

        // When the fragment is detached the whole bind is skipped and the row is returned as it
        // already was; getStringFromRank also needs the fragment's resources.
        if(fragment.getActivity() != null) {
            GuildMember member = members.get(position);

            holder.nameText.setText(member.mUsername);
            // Appending "" turns the numeric level into text. The rank view shows the level, and
            // the donation view shows the rank title.
            holder.rankText.setText(member.mLevel + "");
            holder.donationText.setText(getStringFromRank(member.mRankId));

            GuildTabFragment tabFragment = (GuildTabFragment)(fragment.getParentFragment());
            String permissions = tabFragment.mGuildSelf.mPermissions;

            // Either permission is enough, and each check is a substring test; for example, a
            // string holding only "update_member" shows the button.
            if(permissions.contains("remove_member") || permissions.contains("update_member")){
                holder.promoteButton.setVisibility(View.VISIBLE);
            } else {
                holder.promoteButton.setVisibility(View.INVISIBLE);
            }

            // Rank 1 overrides the permission check above, so the leader row always shows the
            // crown and hides promote; ranks 2 and all others hide the image.
            if(member.mRankId == 1){
                holder.avatarImage.setBackgroundResource(R.drawable.guild_crown);
                holder.avatarImage.setVisibility(View.VISIBLE);
                holder.promoteButton.setVisibility(View.INVISIBLE);
            } else if(member.mRankId == 2){
                holder.avatarImage.setVisibility(View.INVISIBLE);
            } else {
                holder.avatarImage.setVisibility(View.INVISIBLE);
            }

            // Tags are rewritten on every bind, so a recycled row's buttons carry the member now
            // shown.
            holder.promoteButton.setTag(member);
            holder.kickButton.setTag(member);
        }
        return view;
    }

    /**
     * Rank 1 maps to the leader title and 2 to the officer title; every other value, including 0
     * or a negative, falls to the member title.
     */
    public String getStringFromRank(int rank){
        String newString = null;
        switch(rank){
            case 1:
                newString = (String) fragment.getResources().getText(R.string.guild_with_region_leader);
                break;
            case 2:
                newString = (String) fragment.getResources().getText(R.string.guild_with_region_officer);
                break;
            default:
                newString = (String) fragment.getResources().getText(R.string.guild_with_region_member);
        }

        return newString;
    }


}
