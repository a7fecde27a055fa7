package jp.talveren.rpgplus.fragments.welcome;

import java.util.ArrayList;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.models.LocalMysteryGift;

/**
 * Loads the mystery group in the background, then calls refreshCrateView on completion.
 */
class WelcomeLECrateFragment$1 extends DatabaseTask {
    final WelcomeLECrateFragment fragment;
    final int mysteryGroupId;

    WelcomeLECrateFragment$1(WelcomeLECrateFragment fragment, DatabaseAgent agent, int mysteryGroupId) {
        agent.super();
        this.fragment = fragment;
        this.mysteryGroupId = mysteryGroupId;
    }

    @Override
    protected void doInBackground(DatabaseAdapter databaseAdapter) {
        fragment.mysteryGroup = RPGPlusApplication.database().getMysteryGroup(databaseAdapter, mysteryGroupId);

        // An id of 0 stands for a group that was not found; gifts then stay unset.
        if (fragment.mysteryGroup.getMysteryGroup().mId != 0) {
            fragment.gifts = new ArrayList<LocalMysteryGift>();
            // Stops at three featured gifts or the end of the list; featured gifts at indexes 0,
            // 2, 5 and 7 give the first three.
            for (int i = 0; i < fragment.mysteryGroup.getMysteryGifts().size() && fragment.gifts.size() < 3; i++) {
                LocalMysteryGift gift = fragment.mysteryGroup.getMysteryGifts().get(i);
                //preview up to three featured gifts
                if (gift.getMysteryGift().mIsFeatured) {
                    fragment.gifts.add(gift);
                }
            }
        }
    }

    @Override
    protected void onPostExecute() {
        fragment.refreshCrateView();
    }
}
