/*
 * List adapter that shows one row per guild member's progress record for a boss, with the member's
 * name and damage as text. The fragment that shows a boss builds a fresh adapter from that boss's
 * progress list on each selection, so the adapter never changes its list itself. Row views are
 * recycled through a view holder kept in the view's tag.
 */
package jp.talveren.rpgplus.fragments.guild.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.GuildAreaBossEnemyPlayerProgress;

import unnamed.BossDamageViewHolder;

/**
 * The damage that each guild member has done to the selected boss.
 */
public class BossDamageListAdapter extends BaseAdapter {

    private final List<GuildAreaBossEnemyPlayerProgress> progresses;

    BossDamageListAdapter(List<GuildAreaBossEnemyPlayerProgress> progresses) {
        this.progresses = progresses;
    }

    @Override
    public int getCount() {
        // A null progress list counts as empty, so the list view shows no rows instead of failing.
        return progresses == null ? 0 : progresses.size();
    }

    @Override
    public GuildAreaBossEnemyPlayerProgress getItem(int position) {
        return progresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BossDamageViewHolder holder;
        if (view == null) {
            // Inflation and the findViewById lookups run only for a new row; a recycled view
            // brings its holder back through its tag.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.damage_history_item, parent, false);
            holder = new BossDamageViewHolder(this, null);
            holder.nameText = (TextView) view.findViewById(R.id.player_name_textview);
            holder.damageText = (TextView) view.findViewById(R.id.player_damage_textview);
            view.setTag(holder);
        } else {
            holder = (BossDamageViewHolder) view.getTag();
        }
        GuildAreaBossEnemyPlayerProgress progress = progresses.get(position);
        holder.nameText.setText(progress.mUsername);
        // The damage number is turned into a string first, because an int passed to setText would
        // be read as a string resource id.
        holder.damageText.setText(String.valueOf(progress.mProgress));
        return view;
    }
}
