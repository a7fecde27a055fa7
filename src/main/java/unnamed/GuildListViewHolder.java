package unnamed;

import android.widget.Button;
import android.widget.ImageButton;

import jp.talveren.rpgplus.fragments.guild.adapters.GuildListAdapter;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Used to cache view detail elements for guild rows.
 */
public class GuildListViewHolder {
    /**
     * The adapter that created this holder. It is never reassigned.
     */
    final GuildListAdapter adapter;

    /**
     * Creates a holder for the given adapter.
     */
    private GuildListViewHolder(GuildListAdapter adapter) {
        this.adapter = adapter;
        // this constructor does nothing else
    }

    /**
     * The marker argument is ignored. This overload only delegates to the private constructor, so
     * every holder keeps its adapter.
     */
    public GuildListViewHolder(GuildListAdapter adapter, Object accessMarker) {
        this(adapter);
    }

    /**
     * The name of the guild.
     */
    public CustomTextView nameText;

    /**
     * The level of the guild.
     */
    public CustomTextView levelText;

    /**
     * The head count of the guild.
     */
    public CustomTextView memberCountText;

    /**
     * The region of the guild.
     */
    public CustomTextView regionText;

    /**
     * The button the player uses to join.
     */
    public Button joinButton;

    /**
     * The button the player uses to view guild info.
     */
    public ImageButton infoButton;
}
