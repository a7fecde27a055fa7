/*
 * Dialog that reads the current neighbor info from the map model and shows a thank-you title with
 * the visited player's username, plus a done button that dismisses it. For each of cash, energy
 * and stamina, it shows the amount with its icon when the reward is positive and hides the amount
 * otherwise.
 */
package jp.talveren.rpgplus.fragments.mafia;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.NeighborInfo;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.uilib.button.StyleableButton;

/**
 * Displays the rewards given to this player for visiting another players town.
 */
public class MafiaVisitRewardFragment extends RPGPlusDialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.mafia_visitreward, container, false);

        Resources res = getResources();
        // info and its mNeighbor must be non-null here, since the title dereferences them; only
        // mVisitReward is checked for null.
        NeighborInfo info = RPGPlusApplication.mapModel().mNeighborInfo;

        // Display the name of the person you're visiting
        ((TextView) root.findViewById(R.id.mafia_visitreward_title))
                .setText(res.getString(R.string.mafia_visitreward_thanks, info.mNeighbor.mUsername));

        // Set the onClick event of the button
        ((StyleableButton) root.findViewById(R.id.mafia_visitreward_done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Set the rewards if any
        if (info.mVisitReward != null) {
            setRewardText(root, R.id.mafia_visitreward_cash, info.mVisitReward.mSoftCurrency);
            setRewardText(root, R.id.mafia_visitreward_energy, info.mVisitReward.mEnergy);
            setRewardText(root, R.id.mafia_visitreward_stamina, info.mVisitReward.mStamina);
        }

        return root;
    }

    /**
     * Sets the rewards text
     * 
     * @param root
     *            View
     * @param id
     *            Id of the rewards text view
     * @param reward
     *            The rewards received for visiting
     */
    private void setRewardText(View root, int id, int reward) {
        TextView rewardTextView = ((TextView) root.findViewById(id));
        // The reward 5 for energy shows "5" and makes the energy icon visible. A reward of 0 or
        // less hides only the text view and leaves the icon as the layout sets it.
        if (reward > 0) {
            rewardTextView.setText(String.valueOf(reward));
            // The text view's id picks which icon to reveal; an id not matching the three leaves
            // every icon untouched but still shows the text.
            if (id == R.id.mafia_visitreward_cash) {
                rewardTextView.setText(String.valueOf(reward));
                ImageView icon = (ImageView) root.findViewById(R.id.mafia_visitreward_cash_icon);
                icon.setVisibility(View.VISIBLE);
            } else if (id == R.id.mafia_visitreward_stamina) {
                ImageView icon = (ImageView) root.findViewById(R.id.mafia_visitreward_stamina_icon);
                icon.setVisibility(View.VISIBLE);
            } else if (id == R.id.mafia_visitreward_energy) {
                ImageView icon = (ImageView) root.findViewById(R.id.mafia_visitreward_energy_icon);
                icon.setVisibility(View.VISIBLE);
            }
            rewardTextView.setVisibility(View.VISIBLE);
        } else {
            rewardTextView.setVisibility(View.GONE);
        }
    }
}
