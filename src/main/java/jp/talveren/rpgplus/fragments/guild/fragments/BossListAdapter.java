/*
 * List adapter for the guild area's boss rows, fed two parallel lists built by the boss info
 * fragment: boss models and their map keys at the same index. Each row's image gets a
 * GuildBossClickListener and its attack button gets the fragment as listener. The boss's key is
 * written into both views' tags on every bind, and the fragment later reads it back to find the
 * boss.
 */
package jp.talveren.rpgplus.fragments.guild.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.models.area.PlayerEnemyModel;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.button.StyleableButton;

import unnamed.BossListViewHolder;
import unnamed.GuildBossClickListener;

/**
 * The guild area's bosses. A tap on a boss's image shows its details; its attack button goes to
 * the boss. Both carry the boss key as their tag.
 */
public class BossListAdapter extends BaseAdapter {

    private final GuildAreaBossInfoFragment fragment;
    /**
     * Same length and order as bosses: keys.get(i) is the game-model key of bosses.get(i).
     */
    private final List<Integer>             keys;
    private final List<PlayerEnemyModel>    bosses;

    BossListAdapter(GuildAreaBossInfoFragment fragment, List<Integer> keys, List<PlayerEnemyModel> bosses) {
        this.fragment = fragment;
        this.keys = keys;
        this.bosses = bosses;
    }

    @Override
    public int getCount() {
        return bosses.size();
    }

    @Override
    public PlayerEnemyModel getItem(int position) {
        return bosses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BossListViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.area_boss_item, parent, false);
            holder = new BossListViewHolder(this, null);
            holder.nameText = (TextView) view.findViewById(R.id.boss_name_textview);
            holder.bossImage = (RPGPlusAsyncImageView) view.findViewById(R.id.boss_imageview);
            holder.attackButton = (StyleableButton) view.findViewById(R.id.challenge_boss_button);
            // Listeners are attached once, when the row is inflated, and stay with the row as it
            // is recycled; only the tags below change per position.
            holder.bossImage.setOnClickListener(new GuildBossClickListener(fragment, null));
            holder.attackButton.setOnClickListener(fragment);
            view.setTag(holder);
        } else {
            holder = (BossListViewHolder) view.getTag();
        }
        PlayerEnemyModel boss = bosses.get(position);
        // The tags are set on every bind, not only on inflation, because a recycled row still
        // carries the previous boss's key; skipping this would send taps to the wrong boss.
        holder.bossImage.setTag(keys.get(position));
        holder.attackButton.setTag(keys.get(position));
        holder.nameText.setText(boss.guildEnemyModel.guildAreaBoss.mDisplayName);
        holder.bossImage.loadPath(AssetUtils.getEnemyImagePath(boss.guildEnemyModel.guildAreaBoss.mBaseCacheKey));
        return view;
    }
}
