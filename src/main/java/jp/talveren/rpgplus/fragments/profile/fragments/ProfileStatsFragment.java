/*
 * Fills a profile stats panel with the player's name, formatted friend code, avatar and bonus
 * list. The layout is inflated in onCreateView and filled again on every onResume. Subclasses
 * supply the player and draw the avatar.
 */
package jp.talveren.rpgplus.fragments.profile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.Collection;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusEventFragment;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalPlayerBonus;
import jp.talveren.rpgplus.utils.MafiaCodeUtil;

public abstract class ProfileStatsFragment extends RPGPlusEventFragment {
    View rootView;

    protected abstract ActivePlayer getPlayer();

    protected abstract void populateAvatar(View v);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_stats, container, false);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the panel shows the latest player data each time it returns to
        // the foreground.
        populateViews(rootView);
    }

    protected void populateViews(View v) {
        ActivePlayer player = getPlayer();
        // A missing player or view leaves the panel as it was.
        if (player == null || v == null) {
            return;
        }

        TextView mafiaID = (TextView) v.findViewById(R.id.mafia_id);
        TextView playerName = (TextView) v.findViewById(R.id.textview_player_name);

        playerName.setText(player.getUsername());
        // The friend id is formatted by MafiaCodeUtil.formatCode and inserted into the
        // mafia_id_message string resource.
        mafiaID.setText(getString(R.string.mafia_id_message, MafiaCodeUtil.formatCode(player.getFriendID())));

        populateAvatar(v);
        populateBonuses(v);
    }

    /**
     * Needs an attached activity for its inflater, and returns early without one. The player is
     * not null-checked here; populateViews checks it before calling.
     */
    protected void populateBonuses(View v) {
        if (getActivity() == null) {
            return;
        }

        ActivePlayer player = getPlayer();
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        TableLayout bonusTable = (TableLayout) v.findViewById(R.id.profile_main_bonus_list);

        // Old rows are cleared first, so repeated resumes do not stack duplicate rows.
        bonusTable.removeAllViews();
        Collection<LocalPlayerBonus> bonuses = player.getPlayerBonuses();
        if (bonuses != null && bonuses.size() > 0) {
            // Adds one row per bonus, labelled as the display name plus a colon and two spaces.
            for (LocalPlayerBonus bonus : bonuses) {
                LinearLayout bonusRow = (LinearLayout) mInflater.inflate(R.layout.bonus_display_row, null);
                ((TextView) bonusRow.findViewById(R.id.bonus_type)).setText(bonus.getDisplayName() + ":  ");
                ((TextView) bonusRow.findViewById(R.id.bonus_message)).setText(bonus.getDisplayText());
                bonusTable.addView(bonusRow);
            }
        } else {
            // A null or empty bonus collection produces a single row that shows only the large
            // message view.
            View bonusRow = mInflater.inflate(R.layout.bonus_display_row, null);
            ((TextView) bonusRow.findViewById(R.id.bonus_type)).setVisibility(View.GONE);
            ((TextView) bonusRow.findViewById(R.id.bonus_message)).setVisibility(View.GONE);
            ((TextView) bonusRow.findViewById(R.id.bonus_message_big)).setVisibility(View.VISIBLE);
            bonusTable.addView(bonusRow);
        }
    }

    /**
     * Hides the boosts button rather than disabling it, and relies on rootView having been
     * inflated.
     */
    protected void toggleViews(boolean buttonsEnabled) {
        int buttonVisibility = buttonsEnabled ? View.VISIBLE : View.GONE;
        Button boosts = (Button) rootView.findViewById(R.id.button_boosts);
        boosts.setVisibility(buttonVisibility);
    }
}
