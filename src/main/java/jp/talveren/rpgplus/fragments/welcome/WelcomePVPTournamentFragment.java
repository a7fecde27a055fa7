/*
 * Shows the player's PvP win streak and the next streak milestone, with buttons that open the
 * rivals browser and the streak reward info. On start, the streak is read from the active player.
 * The value -1 means it is unknown, so a battle list command is sent, and its result is stored on
 * the player before the view is drawn. Drawing the view writes the current streak, then queries
 * loot group locations whose action type matches the streak pattern. It parses the numbers from
 * the end of each action type, sorts them, and shows the smallest one above the current streak, or
 * hides the goal when none is above it.
 */
package jp.talveren.rpgplus.fragments.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.LootGroupLocation;
import jp.talveren.rpgplus.data.json.BattleListResponse;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.fragments.rivals.BrowseRivalsFragment;
import jp.talveren.rpgplus.fragments.rivals.StreakRewardInfoFragment;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.GetRivalsList.RivalsListParams;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.uilib.button.ThrottleOnClickListener;
import jp.talveren.uilib.text.CustomTextView;

public class WelcomePVPTournamentFragment extends Fragment {

    /**
     * Passed to the loot group location lookup. Each returned action type is expected to end in an
     * underscore followed by an integer.
     */
    public static final String STEAK_PRIZE_IDENTIFIER = "streak_%";

    View rootView;
    /**
     * Holds -1 until a streak is known. onStart resets it from the player every time.
     */
    int streakCount = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field for onStart and updateStreakView. The fragment lifecycle runs
        // onCreateView before onStart, so it is set by the time they use it.
        rootView = inflater.inflate(R.layout.welcome_pvp_tornament_view, container, false);
        rootView.findViewById(R.id.welcome_pvp_rivals_button).setOnClickListener(new ThrottleOnClickListener() {
            @Override
            public void doOnClick(View v) {
                new BrowseRivalsFragment().show(getFragmentManager());
            }
        });

        rootView.findViewById(R.id.pvp_tournament_questionmark).setOnClickListener(new ThrottleOnClickListener() {
            @Override
            public void doOnClick(View v) {
                new StreakRewardInfoFragment().show(getFragmentManager());
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        streakCount = RPGPlusApplication.gameModel().mActivePlayer.getStreakCount();
        // Both text views are cleared so that no old values show while the battle list command is
        // pending.
        if (streakCount == -1) {
            ((CustomTextView) rootView.findViewById(R.id.current_streak)).setText("");
            ((CustomTextView) rootView.findViewById(R.id.streak_goal)).setText("");

            new MapCommand("load_battle_list", "battle.battle", new RivalsListParams(), Command.SYNCHRONOUS, null, new CommandProtocol() {
                @Override
                public void onCommandError(CommandResponse response, String errorMessage, String payload) {
                    // An error is treated as a streak of 0, so the milestone lookup still runs and
                    // shows the first goal above zero.
                    streakCount = 0;
                    updateStreakView();
                }

                @Override
                public void onCommandSuccess(CommandResponse response) {
                    // Any other return type leaves both views cleared, and updateStreakView is not
                    // called.
                    if (BattleListResponse.class.isInstance(response.mReturnValue)) {
                        // These locals shadow the field. The field is updated below through the
                        // outer class reference.
                        int streakCount = ((BattleListResponse) response.mReturnValue).mStreakCount;
                        String streakTime = ((BattleListResponse) response.mReturnValue).mStreakTime;
                        RPGPlusApplication.gameModel().mActivePlayer.setStreak(streakCount, streakTime);
                        // The field is re-read from the player after setStreak, so it holds
                        // whatever the player now reports rather than the raw response value.
                        WelcomePVPTournamentFragment.this.streakCount = RPGPlusApplication.gameModel().mActivePlayer.getStreakCount();
                        updateStreakView();
                    }
                }
            });
        } else {
            updateStreakView();
        }
    }

    /**
     * Writes the current streak at once. The goal is filled in later on the database task's
     * onPostExecute, which reads the streakCount field at that time.
     */
    final void updateStreakView() {
        ((CustomTextView) rootView.findViewById(R.id.current_streak)).setText(Integer.toString(streakCount));

        // This Database Task finds LootGroupLocations with strings like "streak_%"
        // It then finds the numeric value for each of these streak LootGroups and puts them in order
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {

            private List<Integer> streakValues;
            private List<LootGroupLocation> locations;

            @Override
            protected void doInBackground(DatabaseAdapter databaseAdapter) {
                locations = RPGPlusApplication.database().getLootGroupLocationsByActionTypeLike(databaseAdapter, STEAK_PRIZE_IDENTIFIER);
            }

            @Override
            protected void onPostExecute() {
                streakValues = new ArrayList<>();
                for (LootGroupLocation loc : locations) {
                    String type = loc.mActionType;
                    // The number is the text after the last underscore. For example, "streak_10"
                    // has its last underscore at index 6, so substring(7) gives "10", which parses
                    // to 10.
                    int firstIndex = type.lastIndexOf("_");
                    String number = type.substring(firstIndex + 1, type.length());
                    streakValues.add(Integer.parseInt(number));
                }

                // Ascending order lets the loop below stop at the first value above the current
                // streak.
                Collections.sort(streakValues);

                int nextStreak = -1;
                // The check is strictly greater than. With values 5, 10 and 20 and a streak of 10,
                // the loop skips 5 and 10 and picks 20.
                for (int val : streakValues) {
                    if (streakCount < val) {
                        nextStreak = val;
                        break;
                    }
                }

                // With no milestone above the current streak, for example a streak of 20 against
                // 5, 10 and 20, both goal views are hidden.
                if (nextStreak == -1) {
                    rootView.findViewById(R.id.next_streak_wrapper).setVisibility(View.GONE);
                    rootView.findViewById(R.id.streak_goal).setVisibility(View.GONE);
                } else {
                    ((CustomTextView) rootView.findViewById(R.id.streak_goal)).setText(Integer.toString(nextStreak));
                }
            }
        }.execute();

    }
}
