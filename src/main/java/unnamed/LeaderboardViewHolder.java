/*
 * Plain holder for the icon and the name, value and rank texts of one leaderboard row; its fields
 * are public and set by the caller, and the constructor keeps only the adapter.
 */
package unnamed;

import android.widget.TextView;

import jp.talveren.rpgplus.dialogs.LeaderboardAdapter;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class LeaderboardViewHolder {
    public RPGPlusAsyncImageView icon;
    public TextView nameText;
    public TextView valueText;
    public TextView rankText;
    final LeaderboardAdapter adapter;

    public LeaderboardViewHolder(LeaderboardAdapter leaderboardAdapter, Object accessMarker) {
        adapter = leaderboardAdapter;
    }
}
