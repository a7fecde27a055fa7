package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.guild.GuildWall;
import jp.talveren.rpgplus.fragments.guild.adapters.GuildWallAdapter;

/**
 * The ViewHolder associated with the GuildWallAdapter.
 */
public class GuildWallViewHolder {
    final GuildWallAdapter adapter;

    /**
     * The TextView that shows the message poster's name.
     */
    private TextView posterText;

    /**
     * The TextView that shows the message.
     */
    private TextView messageText;

    /**
     * The TextView that shows when the message was posted.
     */
    private TextView timeText;

    /**
     * The Button that deletes the post, shown to players who may update the wall.
     */
    private Button replyButton;

    /**
     * The wall represented by this view.
     */
    private GuildWall wall;

    /**
     * The constructor takes the adapter and the row view.
     */
    public GuildWallViewHolder(GuildWallAdapter adapter, View v) {
        this.adapter = adapter;
        // All four ids must exist in the row layout. The reply button and message text get
        // listeners at once and would fail if missing.
        posterText = (TextView) v.findViewById(R.id.guild_wall_list_item_name);
        messageText = (TextView) v.findViewById(R.id.guild_wall_list_item_message);
        timeText = (TextView) v.findViewById(R.id.guild_wall_list_item_time);

        replyButton = (Button) v.findViewById(R.id.guild_wall_list_item_reply_button);
        // Reply button and message text share the fragment as click listener, so the fragment must
        // tell them apart by view.
        replyButton.setOnClickListener(GuildWallAdapter.getFragment(adapter));

        messageText.setOnClickListener(GuildWallAdapter.getFragment(adapter));
    }

    /**
     * Given a guild wall, populate the views.
     *
     * @param wall The guild wall to populate the views with.
     */
    public void bindWall(GuildWall wall) {
        this.wall = wall;
        posterText.setText(wall.mPosterUsername);
        messageText.setText(wall.mMessage);
        // This must run before mTimeCreated is read, since that field is what gets shown. Binding
        // therefore changes the wall itself.
        wall.setTimeFromRaw();
        timeText.setText(wall.mTimeCreated + "");
    }

    /**
     * Get the reply button of the given holder.
     */
    public static Button getReplyButton(GuildWallViewHolder holder) {
        // Static accessors expose the private views to callers holding a holder.
        return holder.replyButton;
    }

    public static TextView getMessageText(GuildWallViewHolder holder) {
        return holder.messageText;
    }


}
