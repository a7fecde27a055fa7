/*
 * Shows one wall post in full in a title-less dialog: poster name, message, creation time and a
 * class icon picked from the given player's class id, with a close button that dismisses it.
 */
package jp.talveren.rpgplus.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.Player;
import jp.talveren.rpgplus.data.json.PlayerWall;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;

public class ProfileCommentExpandDialog extends RPGPlusDialogFragment implements OnClickListener {
    private final PlayerWall post;
    private final Player player;

    /**
     * The post and player are held only in final fields, not in arguments.
     */
    public ProfileCommentExpandDialog(PlayerWall post, Player player) {
        this.post = post;
        this.player = player;
    }

    /**
     * An instance built this way has a null post, so onCreateView dismisses it at once.
     */
    public ProfileCommentExpandDialog() {
        this(null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 2131296285);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no post there is nothing to show, so the dialog is dismissed and no view is
        // returned.
        if (post == null) {
            dismiss();
            return null;
        }
        final View view  = inflater.inflate(R.layout.scrollable_comment_large, container, false);

        TextView username = (TextView) view.findViewById(R.id.scrollable_comment_view_username);
        TextView message = (TextView) view.findViewById(R.id.scrollable_comment_view_message);
        TextView timeCommentedAgo = (TextView) view.findViewById(R.id.scrollable_comment_view_time);
        ImageView classIcon = (ImageView) view.findViewById(R.id.scrollable_comment_class_icon);

        username.setText(post.mPosterUsername);
        message.setText(post.mMessage);
        // The creation time is shown as given, without formatting.
        timeCommentedAgo.setText(post.mTimeCreated);

        // Ids 2, 3 and 4 map to the warrior, mage and rogue icons; any other id, such as 1, gets
        // the default player icon.
        switch (player.mCharacterClassId) {
        case 2:
            classIcon.setImageResource(R.drawable.big_player_icon_warrior);
            break;
        case 3:
            classIcon.setImageResource(R.drawable.big_player_icon_mage);
            break;
        case 4:
            classIcon.setImageResource(R.drawable.big_player_icon_rogue);
            break;
        default:
            classIcon.setImageResource(R.drawable.big_player_icon);
        }

        // Only the close button gets this listener, so onClick dismisses without checking which
        // view was clicked.
        view.findViewById(R.id.profile_button_close_scrollable_comment_dialog).setOnClickListener(this);
        
        return view;
    }
    
    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }
}
