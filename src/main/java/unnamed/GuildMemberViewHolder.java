package unnamed;

import android.widget.ImageView;

import jp.talveren.rpgplus.fragments.guild.adapters.GuildMemberAdapter;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

/**
 * This class is used to store the views for each guild member.
 */
public class GuildMemberViewHolder {
    /**
     * The adapter that created this holder. It is never reassigned.
     */
    final GuildMemberAdapter adapter;

    /**
     * Creates a holder for the given adapter.
     */
    private GuildMemberViewHolder(GuildMemberAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The marker argument is ignored. This overload only delegates to the private constructor, so
     * every holder keeps its adapter.
     */
    public GuildMemberViewHolder(GuildMemberAdapter adapter, Object accessMarker) {
        this(adapter);
    }

    /**
     * The avatar image.
     */
    public ImageView avatarImage;

    /**
     * The players name.
     */
    public CustomTextView nameText;

    /**
     * The players guild rank.
     */
    public CustomTextView rankText;

    /**
     * The players total amount of guild resources donated.
     */
    public CustomTextView donationText;

    /**
     * Button used to kick the member.
     */
    public StyleableButton kickButton;

    /**
     * Button used to promote the member.
     */
    public StyleableButton promoteButton;
}
