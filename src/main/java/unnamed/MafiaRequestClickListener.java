package unnamed;

import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.Player;
import jp.talveren.rpgplus.fragments.mafia.MafiaRequestsFragment;

/**
 * Handles both buttons of a request row by view id.
 */
public class MafiaRequestClickListener implements View.OnClickListener {

    /***** Fields *****/

    private final Player player;
    final MafiaRequestsFragment fragment;

    /***** Constructors *****/

    /**
     * Populates {@link #fragment} and {@link #player}.
     */
    public MafiaRequestClickListener(MafiaRequestsFragment fragment, Player player) {
        this.fragment = fragment;
        this.player = player;
    }

    /***** Inherited methods *****/

    @Override
    public void onClick(View v) {
        // The request row is a mob_list_row (MafiaListAdapter): its relabelled visit button accepts,
        // its remove button rejects; a click from any other view id is ignored.
        switch (v.getId()) {
            case R.id.visitMobButton:
                MafiaRequestsFragment.acceptRequest(this.fragment, this.player);
                break;
            case R.id.removeMobButton:
                MafiaRequestsFragment.showRejectConfirmation(this.fragment, this.player);
                break;
        }
    }
}
