/*
 * Invite tab that shows the player's formatted invite code, the referral count and a share button.
 * Unless the "type" argument is 1, it also builds a horizontal reward list: loadRewards reads the
 * local archives in a database task, keeps those with a "referral" member, and hands the collected
 * rewards to the adapter once the task finishes. The share button sends the formatted code as
 * plain text through the system chooser.
 */
package jp.talveren.rpgplus.fragments.referral;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.ArchiveMember;
import jp.talveren.rpgplus.data.databaserow.ArchiveTarget;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.rivals.ArchiveRewardListAdapter;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalArchive;
import jp.talveren.rpgplus.models.LocalArchiveReward;
import jp.talveren.rpgplus.utils.MafiaCodeUtil;
import jp.talveren.uilib.common.HorizontalListView;

/**
 * Shows the player's invite code with a button that shares it, and the rewards that referrals
 * earn. In the allies screen ("type" 1) only the code is shown.
 */
public class InviteReferralFragment extends RPGPlusFragment implements View.OnClickListener {

    private ArchiveRewardListAdapter mRewardAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.referral_invite, container, false);
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        ((TextView) view.findViewById(R.id.referral_title)).setText(MafiaCodeUtil.formatCode(player.getFriendID()));
        ((TextView) view.findViewById(R.id.referral_description)).setText(
                getString(R.string.referrals_count, player.getReferralCount()));
        view.findViewById(R.id.referral_button).setOnClickListener(this);

        HorizontalListView rewards = (HorizontalListView) view.findViewById(R.id.referral_rewards_list);
        // With "type" 1 the reward adapter is never made and loadRewards never runs, so
        // mRewardAdapter stays null in that mode.
        if (getArguments() != null && getArguments().getInt("type") == 1) {
            rewards.setVisibility(View.GONE);
        } else {
            mRewardAdapter = new ArchiveRewardListAdapter(getActivity());
            // The adapter gets the player's current referral count, to set against each reward's
            // required count.
            mRewardAdapter.setActivePlayerReferralCount(player.getReferralCount());
            rewards.setAdapter(mRewardAdapter);
            loadRewards();
        }
        return view;
    }

    /**
     * A referral reward is an archive whose member of type "referral" names the number of
     * referrals needed, and whose targets name the mystery group or unit given.
     */
    private void loadRewards() {
        // mRewards is filled in doInBackground and given to the adapter only in onPostExecute, so
        // the adapter never sees a list that is still growing.
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
            private final List<LocalArchiveReward> mRewards = new ArrayList<LocalArchiveReward>();

            @Override
            protected void doInBackground(DatabaseAdapter adapter) {
                for (LocalArchive archive : RPGPlusApplication.database().getLocalArchives(adapter)) {
                    for (ArchiveMember member : archive.getMembers()) {
                        // Only members of type "referral" make rewards; for those, mTypeId is the
                        // number of referrals the reward needs.
                        if (!"referral".equals(member.mType)) {
                            continue;
                        }
                        // Each referral member is paired with every target, so an archive with one
                        // referral member and two valid targets gives two rewards; targets of
                        // other types are skipped.
                        for (ArchiveTarget target : archive.getTarget()) {
                            if ("mystery_group".equals(target.mType)) {
                                // A mystery group reward passes a null item, and an item reward
                                // below passes a null mystery group, so exactly one of the two is
                                // set.
                                mRewards.add(new LocalArchiveReward(archive.getArchive(), member.mTypeId,
                                        RPGPlusApplication.database().getMysteryGroup(adapter, target.mTypeId), null));
                            } else if ("item".equals(target.mType)) {
                                mRewards.add(new LocalArchiveReward(archive.getArchive(), member.mTypeId, null,
                                        RPGPlusApplication.database().getItem(adapter, target.mTypeId)));
                            }
                        }
                    }
                }
            }

            @Override
            protected void onPostExecute() {
                // The list replaces whatever the adapter held, so the rewards appear once, after
                // the whole scan.
                mRewardAdapter.setList(mRewards);
            }
        }.execute();
    }

    /**
     * Shares the invite code through the apps that the device offers.
     */
    @Override
    public void onClick(View v) {
        String code = MafiaCodeUtil.formatCode(RPGPlusApplication.gameModel().mActivePlayer.getFriendID());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.referrals_share_text, code));
        // The chooser lets the user pick the app each time instead of a stored default.
        startActivity(Intent.createChooser(share, getString(R.string.invitemafiatabtitle)));
    }
}
