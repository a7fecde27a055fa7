/*
 * Shows guild summaries to browse; each row has a join button and an info button, and both send
 * clicks to the list fragment's shared listener. The list is supplied through setList and can be
 * reordered in place with orderBy. Binding fills four texts from the summary and tags both buttons
 * with it. It then sets the join button's visibility from the player's guild data in the parent
 * tab fragment.
 */
package jp.talveren.rpgplus.fragments.guild.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.guild.GuildSummary;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildListFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.GuildListViewHolder;

public class GuildListAdapter extends BaseAdapter {
    /**
     * The fragment is fixed for the adapter's life, while the list can be swapped through setList.
     */
    private final   GuildListFragment   fragment;
    private         List<GuildSummary>  guilds;

    public GuildListAdapter(GuildListFragment fragment) {
        this.fragment = fragment;
        this.guilds = null;
    }

    public void setList(List<GuildSummary> guilds) {
        this.guilds = guilds;
    }

    @Override
    public int getCount() {
        return (this.guilds == null) ? 0 : this.guilds.size();
    }

    @Override
    public GuildSummary getItem(int i) {
        return this.guilds.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void clear() {
        this.guilds.clear();
    }

    public void remove(int i) {
        this.guilds.remove(i);
    }

    public void remove(GuildSummary summary) {
        this.guilds.remove(summary);
    }

    public void orderBy(Comparator<GuildSummary> comparer) {
        // A null list is skipped. The sort reorders the caller's list itself, and the list view
        // shows the new order only after the adapter reports a data change.
        if (this.guilds != null)
            Collections.sort(guilds, comparer);
    }

    @Override
    public View getView(int position, View view, ViewGroup root) {
        GuildListViewHolder holder = null;
        if (view == null) {
            holder = new GuildListViewHolder(this, null);
            LayoutInflater inflater;
            // The inflater comes through the fragment's activity, so new rows need the fragment to
            // be attached.
            inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.social_guild_row, root, false);

            holder.nameText = (CustomTextView) view.findViewById(R.id.guild_list_row_gang_text);
            holder.levelText = (CustomTextView) view.findViewById(2131427828);
            holder.memberCountText = (CustomTextView) view.findViewById(R.id.contacts_row_level_text);
            holder.regionText = (CustomTextView) view.findViewById(R.id.guild_list_row_region_text);
            holder.joinButton = (Button) view.findViewById(R.id.header_contacts_btn);
            holder.infoButton = (ImageButton) view.findViewById(R.id.contacts_row_avatar_image);
            // Both buttons get the fragment's listener once, when the row is created; the summary
            // tag written on every bind tells which guild was pressed.
            holder.joinButton.setOnClickListener(fragment.mOnClickListener);
            holder.infoButton.setOnClickListener(fragment.mOnClickListener);

            view.setTag(holder);
        } else {
            holder = (GuildListViewHolder) view.getTag();
        }

        GuildSummary summary = guilds.get(position);
        holder.joinButton.setTag(summary);
        holder.infoButton.setTag(summary);
        // Texts are filled from the summary fields as they stand: the name view gets the rank, the
        // level view gets the name, the member count view gets "count/limit" such as "12/30", and
        // the region view gets the war points.
        holder.nameText.setText(String.valueOf(summary.mRank));
        holder.levelText.setText(String.valueOf(summary.mName));
        holder.memberCountText.setText(summary.mMemberCount + "/" + summary.mMemberLimit);
        holder.regionText.setText(String.valueOf(summary.mWarPoints));


        // Only one fragment level up is read here, so this cast depends on the list fragment
        // sitting directly inside the tab fragment.
        GuildTabFragment tabFragment = (GuildTabFragment)(fragment.getParentFragment());
        // A nonzero rank id for the current player hides the join button. Otherwise the
        // button is shown again.
        if (tabFragment.mGuildSelf.mRankId != 0) {
            holder.joinButton.setVisibility(View.INVISIBLE);
        } else {
            holder.joinButton.setVisibility(View.VISIBLE);
        }
        return view;
    }

}
