/*
 * Shows guild wall posts. Each row's holder is built from the inflated view, and the holder binds
 * the post itself. The static getFragment accessor exposes the chat fragment outside the instance.
 * Each bind shows or removes the reply button according to the viewing player's "update_wall"
 * permission, read from the parent tab fragment, then tags the reply button and the message text
 * with the post.
 */
package jp.talveren.rpgplus.fragments.guild.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.guild.GuildWall;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildChatFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;

import unnamed.GuildWallViewHolder;

public class GuildWallAdapter extends BaseAdapter {

    // Gives the row view holders access to the owning fragment
    public static GuildChatFragment getFragment(GuildWallAdapter adapter) {
        return adapter.fragment;
    }

    private List<GuildWall> posts;
    private GuildChatFragment fragment;

    public GuildWallAdapter(GuildChatFragment fragment){
        this.fragment = fragment;
        this.posts = null;
    }

    /**
     * Keeps the caller's list itself, so clear and the two remove methods also change the caller's
     * copy without sending a change notification.
     */
    public void setList(List<GuildWall> posts){
        this.posts = posts;
    }

    @Override
    public int getCount() {
        return (this.posts == null) ? 0 : this.posts.size();
    }

    @Override
    public GuildWall getItem(int i) {
        return posts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void clear(){
        this.posts.clear();
    }

    public void remove(int i){
        this.posts.remove(i);
    }

    /**
     * Removes the first element equal to the given post, does nothing if none matches, and differs
     * from the index-based overload above.
     */
    public void remove(GuildWall removePost){
        this.posts.remove(removePost);
    }

    @Override
    public View getView(int position, View view, ViewGroup root) {
        GuildWallViewHolder holder;
        if (view == null) {
            // The inflater comes through the fragment's activity, so new rows need the fragment to
            // be attached.
            LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.guild_wall_row, root, false);
            // Unlike the other adapters here, the holder gets the adapter and the inflated view at
            // construction instead of having its fields assigned afterwards.
            holder = new GuildWallViewHolder(this, view);
            view.setTag(holder);
        }
        else {
            holder = (GuildWallViewHolder) view.getTag();
        }
        GuildTabFragment tabFragment = (GuildTabFragment)(fragment.getParentFragment());
        String permissions = tabFragment.mGuildSelf.mPermissions;
        if(permissions.contains("update_wall")){
            GuildWallViewHolder.getReplyButton(holder).setVisibility(View.VISIBLE);
        }
        else{
            // GONE rather than INVISIBLE, so without the permission the row gives up the reply
            // button's space.
            GuildWallViewHolder.getReplyButton(holder).setVisibility(View.GONE);
        }

        // getItem and the posts.get below read the same position, so the bound post and the tagged
        // post are the same object.
        holder.bindWall(this.getItem(position));
        GuildWall wall = posts.get(position);

        // Both tags are rewritten on every bind, so a recycled row never keeps the post it showed
        // before.
        GuildWallViewHolder.getReplyButton(holder).setTag(wall);
        GuildWallViewHolder.getMessageText(holder).setTag(wall);

        return view;
    }
}
