/*
 * Shows one or more received rewards as child card fragments. A factory method stores the rewards
 * and returns null for null or empty input. onCreateView picks a single-card or multi-card layout
 * by count, sets the heading text, and adds one RewardInfoCardFragment per reward through the
 * child fragment manager.
 */
package jp.talveren.rpgplus.fragments.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.models.rewards.LocalReward;

public class RewardDialog extends RPGPlusDialogFragment {

    private static final String TAG = RewardDialog.class.getSimpleName();
    /**
     * Set by the factory methods before display. onCreateView dereferences it, so the dialog must
     * not be shown without rewards set.
     */
    private List<LocalReward> rewards;

    public static RewardDialog newInstance(LocalReward reward) {
        // Null input yields no dialog, so callers must check the result.
        if (reward == null) {
            return null;
        }
        RewardDialog fragment = new RewardDialog();
        fragment.setReward(reward);
        return fragment;
    }

    public static RewardDialog newInstance(List<LocalReward> rewards) {
        // A null or empty list also yields no dialog.
        if (rewards == null || rewards.size() == 0) {
            return null;
        }
        RewardDialog fragment = new RewardDialog();
        fragment.setRewards(rewards);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Exactly one reward uses a large card in the single-card frame; any other count uses
        // small cards in a shared layout.
        if (rewards.size() == 1) {
            view = inflater.inflate(R.layout.store_fragment_unit_unlocked_dialog, container, false);
            ((TextView) view.findViewById(R.id.store_fragment_message_text)).setText(R.string.store_mystery_box_detail_reward_recieved);
            // commit() is asynchronous, so the card is attached after this view is returned and
            // its container exists.
            addSingleRewardCard();
        }
        else {
            view = inflater.inflate(R.layout.store_fragment_multiple_reward_dialog, container, false);
            ((TextView) view.findViewById(R.id.store_fragment_message_text)).setText(R.string.store_mystery_box_detail_rewards_recieved);
            addRewardCards();
        }

        return view;
    }

    private void addSingleRewardCard() {
        getChildFragmentManager().beginTransaction().add(R.id.store_fragment_card_frame, createRewardCard(rewards.get(0), true)).commit();
    }

    private void addRewardCards() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // One transaction adds all cards, in list order, into the same container.
        for (LocalReward rewardCardToAdd: rewards) {
            transaction.add(R.id.store_fragment_card_layout, createRewardCard(rewardCardToAdd, false));
        }
        transaction.commit();
    }
    
    private Fragment createRewardCard(LocalReward rewardCard, boolean useLargeLayout) {
        return RewardInfoCardFragment.newInstance(rewardCard, useLargeLayout);
    }
    
    /**
     * Wraps the single reward in a new list so the rest of the class only deals with lists.
     */
    public void setReward(LocalReward reward) {
        List<LocalReward> rewards = new ArrayList<LocalReward>();
        rewards.add(reward);
        setRewards(rewards);
    }
    
    /**
     * Keeps the caller's list by reference, so changes to it before onCreateView affect which
     * cards appear.
     */
    public void setRewards(List<LocalReward> rewards) {
        this.rewards = rewards;
    }

}
