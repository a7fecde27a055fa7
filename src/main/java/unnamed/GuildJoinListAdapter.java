/*
 * Supplies rows for the guild list in a GuildJoinConscriptionDialog. The dialog hands over the
 * list through setGuilds, and getCount reports its size, or zero while none is set. getView
 * inflates a row only when none is recycled, caches its views in a GuildJoinViewHolder stored as
 * the row's tag, and then fills in the name and member count for the position. Both row buttons
 * share the dialog's click listener and carry the row's GuildSummary as their tag, so the clicked
 * view identifies its guild.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.guild.GuildSummary;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildJoinConscriptionDialog;
import jp.talveren.uilib.text.CustomTextView;

/**
 * The adapter that populates the ListView with guilds for the join dialog.
 */
public class GuildJoinListAdapter extends BaseAdapter {
    private final GuildJoinConscriptionDialog dialog;
    private List<GuildSummary> guilds;

    public GuildJoinListAdapter(GuildJoinConscriptionDialog dialog) {
        this.dialog = dialog;
        this.guilds = null;
    }

    /**
     * Returns the guild at the given position.
     */
    @Override
    public Object getItem(int position) {
        return getGuild(position);
    }

    public void setGuilds(List<GuildSummary> guilds) {
        // The list is kept by reference and no change notification is sent from here.
        this.guilds = guilds;
    }

    @Override
    public int getCount() {
        return guilds == null ? 0 : guilds.size();
    }

    public GuildSummary getGuild(int position) {
        // Throws for a position outside the list, or when no list has been set.
        return guilds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with a guild when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuildJoinViewHolder viewHolder;

        // A recycled row already holds its holder as tag, so inflation and listener wiring happen
        // once per row view.
        if (convertView == null) {
            viewHolder = new GuildJoinViewHolder(this);
            LayoutInflater layoutInflater = (LayoutInflater) dialog.getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.partial_guild_join_lineitem, parent, false);

            viewHolder.nameText = (CustomTextView) convertView.findViewById(R.id.guild_join_list_item_name);
            viewHolder.countText = (CustomTextView) convertView.findViewById(R.id.guild_join_list_item_count);
            viewHolder.joinButton = (Button) convertView.findViewById(R.id.guild_join_list_item_join);
            viewHolder.infoButton = (ImageButton) convertView.findViewById(R.id.guild_join_list_item_info);

            viewHolder.joinButton.setOnClickListener(dialog.onGuildItemClickListener);
            viewHolder.infoButton.setOnClickListener(dialog.onGuildItemClickListener);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GuildJoinViewHolder) convertView.getTag();
        }

        GuildSummary guild = guilds.get(position);

        // Tags are reset on every bind because a recycled row may now show a different guild.
        viewHolder.joinButton.setTag(guild);
        viewHolder.infoButton.setTag(guild);

        viewHolder.nameText.setText(String.valueOf(guild.mName));
        // Shows the count and the limit joined by a slash, e.g. 12 members with a limit of 30
        // shows 12/30.
        viewHolder.countText.setText(guild.mMemberCount + "/" + guild.mMemberLimit);
        return convertView;
    }
}
