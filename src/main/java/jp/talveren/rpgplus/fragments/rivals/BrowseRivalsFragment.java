/*
 * Rival list dialog. In normal play it loads rivals and the player's streak from the battle
 * service, sends a fight when a row's attack button is pressed, plays BattleFragment with the
 * result, then shows the result and any streak prizes and reloads the list. In the main tutorial
 * it uses generated rivals and a generated result, makes no server calls, and closes after the
 * battle. Server replies go through Answer subclasses, which share one error handler, and a wait
 * dialog is shown from each request until its reply.
 */
package jp.talveren.rpgplus.fragments.rivals;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.tutorial.Tutorial;
import jp.talveren.rpgplus.controllers.tutorial.sections.SectionPVPRivalList;
import jp.talveren.rpgplus.data.json.BattleListResponse;
import jp.talveren.rpgplus.data.json.BattleListServicePlayer;
import jp.talveren.rpgplus.data.json.BattleResult;
import jp.talveren.rpgplus.data.json.BattleResultResponse;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.RivalInfo;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.rivals.animation.BattleFragment;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.GetRivalsList.RivalsListParams;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.ViewUtil;

/**
 * The list of rivals to fight. A fight plays the battle animation and then shows its result.
 * During the main tutorial the list holds made-up rivals and the fight is the tutorial's own.
 */
public class BrowseRivalsFragment extends RPGPlusDialogFragment implements View.OnClickListener, RivalInfoDialog.OnBattleRequestListener {

    private RivalsListAdapter             mAdapter;
    private List<BattleListServicePlayer> mRivals;
    /**
     * Decided once, when the view is created; finishing the tutorial while the dialog is open does
     * not change the mode.
     */
    private boolean                       mTutorial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rivals_table_view, container, false);
        mCloseButton = view.findViewById(R.id.close_button);
        registerOnClick(view, R.id.close_button);
        // The adapter gets the flag too, so tutorial rows can be built differently.
        mTutorial = !tutorial().isMainTutorialFinished();
        mAdapter = new RivalsListAdapter(this, mTutorial);
        ((ListView) view.findViewById(R.id.rivals_listview)).setAdapter(mAdapter);
        if (mTutorial) {
            setRivals(SectionPVPRivalList.generateFakeRivals());
        } else {
            loadRivals();
        }
        return view;
    }

    private static Tutorial tutorial() {
        return RPGPlusApplication.controller().getTutorial();
    }

    /**
     * Keeps the list for onClick, which reads rivals by index, and gives the same list to the
     * adapter.
     */
    final void setRivals(List<BattleListServicePlayer> rivals) {
        mRivals = rivals;
        mAdapter.setList(rivals);
        mAdapter.notifyDataSetChanged();
    }

    private void loadRivals() {
        WaitDialog.show(getActivity());
        // The streak count and time from the reply are stored on the active player before the new
        // rivals are shown.
        new MapCommand(CommandProtocol.REFRESH_RIVALS_LIST_METHOD, CommandProtocol.BATTLE_SERVICE, new RivalsListParams(),
                Command.SYNCHRONOUS, null, new Answer() {
                    @Override
                    public void onCommandSuccess(CommandResponse response) {
                        WaitDialog.close();
                        BattleListResponse list = (BattleListResponse) response.mReturnValue;
                        RPGPlusApplication.gameModel().mActivePlayer.setStreak(list.mStreakCount, list.mStreakTime);
                        setRivals(list.mBattleListOpponents);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The close button is handled first, as it carries no row index in its tag.
        if (v.getId() == R.id.close_button) {
            dismiss();
            return;
        }
        // Row buttons carry their position as an Integer tag, which is used as an index into
        // mRivals.
        BattleListServicePlayer rival = mRivals.get((Integer) v.getTag());
        switch (v.getId()) {
        case R.id.attack_btn:
            attack(rival, false);
            break;
        case R.id.attack_from_rivals_btn:
            // The rivals-list attack button sends a power attack; the plain attack button does
            // not.
            attack(rival, true);
            break;
        case R.id.info_btn:
            showRivalInfo(rival);
            break;
        }
    }

    /**
     * Loads the rival's details and shows them with the attack buttons.
     */
    private void showRivalInfo(BattleListServicePlayer rival) {
        WaitDialog.show(getActivity());
        ParamsMap params = new ParamsMap();
        params.put("player_id", rival.mPlayerId);
        new MapCommand(CommandProtocol.LOAD_RIVAL, CommandProtocol.BATTLE_SERVICE, params, Command.SYNCHRONOUS, null, new Answer() {
            @Override
            public void onCommandSuccess(CommandResponse response) {
                WaitDialog.close();
                new RivalInfoDialog(((RivalInfo) response.mReturnValue).mRival, BrowseRivalsFragment.this).show(getFragmentManager());
            }
        });
    }

    @Override
    public void onAttackRequest(RivalInfoDialog dialog, BattleListServicePlayer rival, boolean powerAttack) {
        attack(rival, powerAttack);
    }

    /**
     * In tutorial mode the battle is shown at once with the generated result and nothing is sent
     * to the server.
     */
    private void attack(final BattleListServicePlayer rival, final boolean powerAttack) {
        if (mTutorial) {
            // The tutorial step sends the tutorial fight as it completes.
            tutorial().deactivate(20, getActivity());
            showBattle(rival, powerAttack, SectionPVPRivalList.getFakeBattleResult());
            return;
        }
        WaitDialog.show(getActivity());
        ParamsMap params = new ParamsMap();
        params.put("player_id", rival.mPlayerId);
        // The server gets the rival's id and whether this is a power attack, and replies with the
        // battle result shown below.
        params.put("is_power_attack", powerAttack);
        new MapCommand(CommandProtocol.FIGHT_METHOD, CommandProtocol.BATTLE_SERVICE, params, Command.SYNCHRONOUS, null, new Answer() {
            @Override
            public void onCommandSuccess(CommandResponse response) {
                WaitDialog.close();
                showBattle(rival, powerAttack, ((BattleResultResponse) response.mReturnValue).mBattleResult);
            }
        });
    }

    /**
     * Plays the battle, then shows its result.
     */
    final void showBattle(BattleListServicePlayer rival, boolean powerAttack, final BattleResult result) {
        // The rival, the attack kind and the result go in the arguments; the result key is the
        // BattleResult class's simple name, which BattleResultFragment and StreakRewardFragment
        // get as well.
        Bundle args = new Bundle();
        args.putSerializable(BattleFragment.INTENT_EXTRA_RIVAL, rival);
        args.putBoolean(BattleFragment.INTENT_EXTRA_POWER_ATTACK, powerAttack);
        args.putSerializable(BattleResult.class.getSimpleName(), result);
        BattleFragment battle = new BattleFragment();
        battle.setArguments(args);
        battle.setOnDismissListener(new OnDialogDismissListener() {
            @Override
            public void onDismiss(Intent intent) {
                // Order after the battle: tutorial step, result dialog, streak prize dialog if
                // any, then a list reload or, in the tutorial, closing this dialog.
                if (mTutorial) {
                    tutorial().deactivate(21, getActivity());
                }
                Bundle resultArgs = new Bundle();
                resultArgs.putSerializable(BattleResult.class.getSimpleName(), result);
                BattleResultFragment resultFragment = new BattleResultFragment();
                resultFragment.setArguments(resultArgs);
                resultFragment.show(getFragmentManager());
                // A win that reaches a streak prize shows the prizes as well.
                if (result.mStreakLootList != null && !result.mStreakLootList.mLootList.isEmpty()) {
                    StreakRewardFragment streakFragment = new StreakRewardFragment();
                    streakFragment.setArguments(resultArgs);
                    streakFragment.show(getFragmentManager());
                }
                // Reloading refreshes the rival list and the streak after each real fight.
                if (!mTutorial) {
                    loadRivals();
                } else {
                    dismiss();
                }
            }
        });
        battle.show(getFragmentManager());
    }

    /**
     * The tutorial locks the screen down to the rows that it leaves enabled.
     */
    public void enableAllViews(boolean enable) {
        // Only the close button is switched here; the rows are left as they are.
        ViewUtil.enableView(mCloseButton, enable);
    }

    /**
     * Shows the server's error; the subclasses handle the answer.
     */
    private abstract class Answer implements CommandProtocol {
        /**
         * Every request path shows the wait dialog, so the error path closes it too before
         * reporting.
         */
        @Override
        public void onCommandError(CommandResponse response, String errorMessage, String title) {
            WaitDialog.close();
            if (getActivity() != null) {
                // An empty server message falls back to the default error text; with no activity
                // no dialog is shown.
                new ErrorDialogFragment("".equals(errorMessage) ? getString(R.string.default_error_message) : errorMessage)
                        .show(getFragmentManager());
            }
        }
    }
}
