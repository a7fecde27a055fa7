/*
 * Shows the lockbox screen for a leaderboard lockbox event, building on LockBoxDialog through the
 * hooks it overrides. On creation it wires the leaderboard button and shows the currency count.
 * When the shared game model holds an event leaderboard, it also fetches that leaderboard from the
 * server; on success the result is stored back in the model and the progress text is rebuilt from
 * it. Reward ranks come from the model's first two LeaderboardReward entries, split by mMaxRank
 * into a smaller and a larger one, and each reward item is loaded from the database through a
 * DatabaseTask. The reward list uses a LeaderboardLockboxAdapter in place of the default adapter.
 */
package jp.talveren.rpgplus.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.LeaderboardEntry;
import jp.talveren.rpgplus.data.json.LeaderboardResult;
import jp.talveren.rpgplus.data.json.LeaderboardReward;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.text.CustomTextView;

public class LeaderboardLockboxDialog extends LockBoxDialog {

    public LeaderboardLockboxDialog() {
        // Selects the leaderboard variant of the lockbox layout; every findViewById in this class
        // relies on ids from it.
        setLayoutRessource(R.layout.dialog_leaderboard_lockbox);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // All setup below is skipped when mView is still null after the base call, and that same
        // field is returned either way.
        if (mView != null) {
            mView.findViewById(R.id.lockbox_leaderboard_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open the full leaderboard
                    new LeaderboardDialog().show(getFragmentManager());
                }
            });

            ((TextView) mView.findViewById(R.id.currency_count)).setText(Integer.toString(mActiveEvent.getLockboxCurrencyCount()));

            // The fetch only runs when the model already holds an event leaderboard object,
            // because on success the result is written into that object rather than replacing it.
            if (RPGPlusApplication.gameModel().mEventLeaderboard != null) {
                new MapCommand("get_lockbox_event_leaderboard", "leaderboards.leaderboards", null, Command.SYNCHRONOUS, null, new CommandProtocol() {
                    @Override
                    public void onCommandSuccess(CommandResponse response) {
                        WaitDialog.close();
                        // The return value is cast without a check, so this command is expected to
                        // yield a LeaderboardResult; a null mLeaderboard leaves both the model and
                        // the view unchanged.
                        LeaderboardResult result = (LeaderboardResult) response.mReturnValue;
                        if (result.mLeaderboard != null) {
                            // Stored before updateMainView because getRewardsForLevel reads the
                            // leaderboard back from the model, not from this response.
                            RPGPlusApplication.gameModel().mEventLeaderboard.setLeaderboard(result.mLeaderboard);
                            updateMainView();
                            generateLockboxInfoView(false);
                        }
                    }

                    @Override
                    public void onCommandError(CommandResponse response, String errorCode, String errorMessage) {
                        // The wait dialog is closed on both the success and the error path, so a
                        // failed command does not leave it open.
                        WaitDialog.close();
                        handleCommandError(response, errorCode, errorMessage);
                    }
                });
            }
        }
        return mView;
    }

    @Override
    protected void dataLoaded() {
        ((RPGPlusAsyncImageView) mView.findViewById(R.id.currency_image)).loadPath(getLockboxCurrencyImageURL());
        ((RPGPlusAsyncImageView) mView.findViewById(R.id.lockbox_currency_image)).loadPath(getLockboxCurrencyImageURL());
    }

    /**
     * Fills the two reward boxes, but only when the model holds exactly two rewards; any other
     * count leaves them as laid out. The first box also gets red rank text and the top-rank
     * background. The reward with the larger mMaxRank goes to reward_item1 and the other to
     * reward_item2, and on a tie the second list entry counts as larger. So ranks 10 and 100, in
     * either order, give item1 "Top 100" and item2 "Top 10".
     */
    private void hasEnoughCurrency() {
        List<LeaderboardReward> rewards = RPGPlusApplication.gameModel().mLeaderboardRewards;

        if (rewards != null && rewards.size() == 2) {
            View contributionLayout = mView.findViewById(R.id.reward_item1);
            View collectionLayout = mView.findViewById(R.id.reward_item2);

            TextView textView = (TextView) contributionLayout.findViewById(R.id.top_rank_text);
            textView.setTextColor(getContext().getResources().getColor(R.color.common_red));
            // Also change the image background
            ImageView image = (ImageView) contributionLayout.findViewById(R.id.rank_reward_background);
            image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.lb_lockbox_top_rank_background));

            // There are two LeaderboardReward objects we have to figure out which is what
            // one of them has the reward for the collector and the other for the contributor
            LeaderboardReward contributorReward;
            LeaderboardReward collectorReward;
            // We know we have two rewards here
            if (rewards.get(0).mMaxRank > rewards.get(1).mMaxRank) {
                // index 0 is the collector reward
                contributorReward = rewards.get(1);
                collectorReward = rewards.get(0);
            } else {
                // index 1 is the collector reward
                contributorReward = rewards.get(0);
                collectorReward = rewards.get(1);
            }

            showRewardRank(contributionLayout, collectorReward);
            showRewardRank(collectionLayout, contributorReward);

        }
    }

    @Override
    protected void loadLockboxTopView() {
        super.loadLockboxTopView();

        CustomTextView textView = (CustomTextView) mView.findViewById(R.id.lockbox_top_timer_prompt);
        // The prompt string is formatted with 1 as its first argument and the lockbox display name
        // as its second.
        final String topLeftText = getContext().getString(R.string.lockbox_top_timer_prompt_suppress_hours, 1, mLockboxItem.mDisplayName);
        textView.setText(topLeftText);
    }

    @Override
    protected void loadLockboxWithTimer(int minutesLeft) {
        super.loadLockboxWithTimer(minutesLeft);
        // Uses the plural name from the base class's mLockboxItem and shows it upper-cased with
        // the default locale.
        final String pluralLockboxName = getContext().getString(R.string.lockbox_display_name_plural, mLockboxItem.mPluralName);
        ((CustomTextView) mView.findViewById(R.id.lockbox_contains)).setText(pluralLockboxName.toUpperCase());
    }

    @Override
    protected void loadNoLockboxView() {
        super.loadNoLockboxView();
        ((CustomTextView) mView.findViewById(R.id.lockbox_you_have)).setVisibility(View.GONE);
    }

    @Override
    protected void loadRewardItems() {

        // The leaderboard adapter is installed before the base call, so it is already in place
        // when the base implementation loads the reward items.
        LockBoxAdapter adapter = new LeaderboardLockboxAdapter(getContext());
        setAdapter(adapter);
        super.loadRewardItems();

        HorizontalListView rewardsListView = (HorizontalListView) mView.findViewById(R.id.lootbox_loot_list);
        // With more than one item, the whole list is handed over as a subList view backed by
        // mLockboxRewardItemList. With one item or none, setList is skipped here and the adapter
        // keeps whatever list it already had.
        if (mLockboxRewardItemList.size() > 1) {
            getAdapter().setList(mLockboxRewardItemList.subList(0, mLockboxRewardItemList.size()));
        }
        getAdapter().notifyDataSetChanged();

        /*
         * Scrolling is only necessary when the lockbox has more than four items
         */
        if (mLockboxRewardItemList.size() <= 4) {
            // Scrolling is only ever turned off here, never turned back on.
            rewardsListView.setScrollEnabled(false);
        }
    }

    @Override
    protected void populateSpecializedInfo() {
        // Delegates to hasEnoughCurrency, which fills the reward boxes and does nothing unless
        // there are exactly two rewards.
        hasEnoughCurrency();
    }

    /**
     * Sets the box's "Top N" label at once, then looks up the reward item by mRewardTypeId in
     * doInBackground. Icon, name, attack, defense and description are filled in onPostExecute. A
     * null box or reward does nothing.
     */
    private void showRewardRank(View rewardBox, LeaderboardReward leaderboardReward) {
        if ((rewardBox == null) || (leaderboardReward == null)) {
            return;
        } else {
            int rank = leaderboardReward.mMaxRank;
            ((TextView) rewardBox.findViewById(R.id.top_rank_text)).setText("Top " + rank);
            RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
                private Item item = new Item();

                @Override
                protected void doInBackground(DatabaseAdapter database) {
                    item = RPGPlusApplication.database().getItem(database, leaderboardReward.mRewardTypeId);
                }

                @Override
                protected void onPostExecute() {
                    // A zero id is taken to mean no matching item, and the box keeps its previous
                    // item fields.
                    if (item.mId != 0) {
                        RPGPlusAsyncImageView icon = (RPGPlusAsyncImageView) rewardBox.findViewById(R.id.item_icon);
                        TextView name = (TextView) rewardBox.findViewById(R.id.item_title);
                        TextView damage = (TextView) rewardBox.findViewById(R.id.damage);
                        TextView defense = (TextView) rewardBox.findViewById(R.id.defense);
                        TextView description = (TextView) rewardBox.findViewById(R.id.item_description);

                        icon.loadPath(AssetUtils.getItemImagePath(item));
                        name.setText(item.mDisplayName);
                        damage.setText(Integer.toString(item.mAttack));
                        defense.setText(Integer.toString(item.mDefense));
                        // A null description, or the literal text "null" in any letter case,
                        // clears the description field instead of showing it.
                        if (leaderboardReward.mRewardDescription != null && !"null".equalsIgnoreCase(leaderboardReward.mRewardDescription)) {
                            description.setText(leaderboardReward.mRewardDescription);
                        } else {
                            description.setText("");
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Shows how many more lockbox tokens the player needs to reach a reward rank, or a
     * key-achieved message instead. It needs the model's leaderboard entries and at least two
     * rewards, and uses only the first two. Those are split by mMaxRank into contributor (smaller)
     * and collector (larger), the same way hasEnoughCurrency does. The current token count is
     * written to currency_count first, even when the method returns early.
     */
    private void getRewardsForLevel() {
        int currencyValue = RPGPlusApplication.gameModel().mActiveLockboxEvent.getLockboxCurrencyCount();

        ((CustomTextView) mView.findViewById(R.id.currency_count)).setText("" + currencyValue);

        ArrayList<LeaderboardEntry> entries = RPGPlusApplication.gameModel().mEventLeaderboard.getLeaderboard();
        ArrayList<LeaderboardReward> rewards = RPGPlusApplication.gameModel().mLeaderboardRewards;

        if (entries != null && rewards != null && rewards.size() >= 2) {
            // get the rewards now
            LeaderboardReward contributorReward;
            LeaderboardReward collectorReward;
            LeaderboardReward firstReward = rewards.get(0);
            LeaderboardReward secondReward = rewards.get(1);
            if (firstReward.mMaxRank > secondReward.mMaxRank) {
                contributorReward = secondReward;
                collectorReward = firstReward;
            } else {
                contributorReward = firstReward;
                collectorReward = secondReward;
            }
            int neededTokens;
            int secondBestNeededTokens;
            boolean keyCollected;
            boolean keyWithinRange;

            // When the list holds exactly contributorMax + 1 entries, index contributorMax is the
            // entry just past the contributor cut-off and index contributorMax - 1 is the last
            // entry inside it. Example: contributor 10, collector 100, 11 entries. Entry 10 has
            // rank 50, so keyCollected is true (50 < 100). Entry 9 has rank 12, so keyWithinRange
            // is false (12 < 10 fails). Their token counts, 400 and 500, become neededTokens and
            // secondBestNeededTokens.
            if (entries.size() == contributorReward.mMaxRank + 1) {

                keyCollected = entries.get(contributorReward.mMaxRank).mRank < collectorReward.mMaxRank;

                keyWithinRange = (entries.get(contributorReward.mMaxRank - 1).mRank < contributorReward.mMaxRank);

                neededTokens = entries.get(contributorReward.mMaxRank).mLockboxTokens;

                secondBestNeededTokens = entries.get(contributorReward.mMaxRank - 1).mLockboxTokens;

            } else if (entries.size() < 2) {

                // With fewer than two entries, the progress and summary views are left as they
                // were.
                return;

            } else {
                //The amount needed to get next key
                neededTokens = entries.get(entries.size() - 2).mLockboxTokens;
                secondBestNeededTokens = entries.get(entries.size() - 1).mLockboxTokens;

                keyCollected = false;
                keyWithinRange = true;

            }

            // Progress is shown only while the player has fewer tokens than secondBestNeededTokens
            // and is not within range; in every other case the summary names the contributor rank.
            if (currencyValue < secondBestNeededTokens && !keyWithinRange) {
                // Continuing the example with 300 tokens: 300 < 500 and not within range, so this
                // block runs. 300 < 400 holds, but keyCollected is true, so the else branch shows
                // 500 - 300 = 200 tokens toward the top 10.
                if (currencyValue < neededTokens && !keyCollected) {
                    ((TextView) mView.findViewById(R.id.lockbox_lb_currency_count)).setText("" + (neededTokens - currencyValue));
                    ((TextView) mView.findViewById(R.id.lockbox_lb_currency_name)).setText(getContext().getString(R.string.top_rank_lb_closer_to_key, collectorReward.mMaxRank));
                    ((TextView) mView.findViewById(R.id.lockbox_lb_close_icon)).setVisibility(View.VISIBLE);
                    ((RPGPlusAsyncImageView) mView.findViewById(R.id.currency_image)).setVisibility(View.VISIBLE);
                    ((CustomTextView) mView.findViewById(R.id.lockbox_lb_currency_count)).setVisibility(View.VISIBLE);
                    ((TextView) mView.findViewById(R.id.lockbox_lb_currency_name)).setVisibility(View.VISIBLE);
                    ((TextView) mView.findViewById(R.id.lockbox_lb_rank_summary)).setVisibility(View.GONE);
                } else {
                    int remainingTokens = secondBestNeededTokens - currencyValue;
                    ((TextView) mView.findViewById(R.id.lockbox_lb_currency_count)).setText("" + remainingTokens);
                    ((TextView) mView.findViewById(R.id.lockbox_lb_currency_name)).setText(getContext().getString(R.string.top_rank_lb_closer_to_key, contributorReward.mMaxRank));
                    ((TextView) mView.findViewById(R.id.lockbox_lb_close_icon)).setVisibility(View.VISIBLE);
                    ((RPGPlusAsyncImageView) mView.findViewById(R.id.currency_image)).setVisibility(View.VISIBLE);
                    ((CustomTextView) mView.findViewById(R.id.lockbox_lb_currency_count)).setVisibility(View.VISIBLE);
                    ((TextView) mView.findViewById(R.id.lockbox_lb_currency_name)).setVisibility(View.VISIBLE);
                    ((TextView) mView.findViewById(R.id.lockbox_lb_rank_summary)).setVisibility(View.GONE);
                }
            } else {
                ((TextView) mView.findViewById(R.id.lockbox_lb_close_icon)).setVisibility(View.GONE);
                ((ImageView) mView.findViewById(R.id.currency_image)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.lockbox_lb_currency_count)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.lockbox_lb_currency_name)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.lockbox_lb_rank_summary)).setVisibility(View.VISIBLE);
                ((TextView) mView.findViewById(R.id.lockbox_lb_rank_summary)).setText(getContext().getString(R.string.key_achieved_message, contributorReward.mMaxRank));
            }
        }
    }

    @Override
    protected void updateMainView() {
        // Rebuilds the token progress text from the leaderboard currently stored in the model.
        getRewardsForLevel();
    }

}
