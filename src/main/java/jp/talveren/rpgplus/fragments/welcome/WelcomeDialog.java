package jp.talveren.rpgplus.fragments.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.data.json.PlayerFreeMysteryGroup;
import jp.talveren.rpgplus.data.json.StartupPopups;
import jp.talveren.rpgplus.fragments.FragmentUtils;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalPromotion;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.models.goal.LocalGoalChain;
import jp.talveren.rpgplus.utils.GoalHelper;
import jp.talveren.rpgplus.utils.StarterPackUtil;

import unnamed.WelcomeEntry;
import unnamed.WelcomeTab;

/**
 * Hosts the welcome screen: builds tabs from promotions, mystery group crates, free summons, timed
 * goals and a tournament entry, and shows them as child fragments.
 */
public class WelcomeDialog extends RPGPlusDialogFragment implements Observer {

    @SuppressWarnings("unused")
    private static final String TAG = WelcomeDialog.class.getSimpleName();

    /**
     * These fragments are in a dynamic list; they can be added and removed at any time.
     */
    private final List<Fragment> addedFragments = new ArrayList<Fragment>();
    /**
     * This is the list of data elements that will be used to instantiate the child fragments.
     */
    private final List<WelcomeTab> entries = new ArrayList<WelcomeTab>();
    /**
     * We keep references to every starter pack PromoFragment that we add so that they can be removed from the display later.
     */
    final List<PromoFragment> starterPackPromos = new ArrayList<PromoFragment>();

    private StartupPopups startupPopups;
    private Fragment bannerFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.welcome_dialog_container, container, false);

        // Kept for commitChildFragments and removeChildFragment, so both rely on the view having
        // been created first.
        mChildFragmentManager = getChildFragmentManager();

        startupPopups = RPGPlusApplication.gameModel().mStartupPopups;

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregisterObserver in onStop, so the registration lasts from start to stop.
        RPGPlusApplication.controller().registerObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads; loadDialogData clears the previous entries, so repeated loads do
        // not duplicate tabs.
        startDataLoad();
    }

    @Override
    public void onStop() {
        super.onStop();
        RPGPlusApplication.controller().unregisterObserver(this);
    }

    private void startDataLoad() {
        // Throws NullPointerException here when there is no database agent.
        new DataLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute();
    }
    /**
     * Runs in the database task's background step. The call order fixes the tab order: promotions,
     * crates, free summons, goals, then the tournament tab last.
     */
    final void loadDialogData(DatabaseAdapter adapter) {
        entries.clear();
        bannerFragment = null;
        addPromoEntries(adapter);
        addMysteryGroupEntries();
        addFreeSummonEntries(adapter);
        addGoalEntries();
        addTournamentEntry();
    }

    private void addPromoEntries(DatabaseAdapter adapter) {
        for (LocalPromotion local : RPGPlusApplication.database().getLocalPromotions(adapter)) {
            if (local.isAvailable() && local.isKnownPromoType()) {
                PromoFragment pf = PromoFragment.newInstance(local, this);
                // Banner promos go to the news container, not the tab list; if several are
                // banners, the last one wins.
                if (pf.isBanner()) {
                    bannerFragment = pf;
                } else {
                    entries.add(new WelcomeTab(this, pf));
                }

                //have to keep track of these so if the purchase is complete, we can remove the fragment
                if (StarterPackUtil.isStarterPack(local.getPromotion())) {
                    starterPackPromos.add(pf);
                }
            }
        }
    }

    private void addMysteryGroupEntries() {
        if (startupPopups != null && startupPopups.mMysteryGroupItems != null) {
            // One crate tab per id in the list, so a repeated id gives repeated tabs.
            for (int mysteryGroupId : startupPopups.mMysteryGroupItems) {
                Bundle bundle = new Bundle();
                bundle.putInt(WelcomeLECrateFragment.ARGUMENT_MYSTERY_GROUP_ID, mysteryGroupId);
                entries.add(new WelcomeTab(this, WelcomeLECrateFragment.class, bundle));
            }
        }
    }

    private void addFreeSummonEntries(DatabaseAdapter adapter) {
        //get the player's free summon data
        ActivePlayer ap = RPGPlusApplication.gameModel().mActivePlayer;

        //ap will expose the player's free summon data, but it is organized into a list. We want it to be organized by group
        SparseArray<List<PlayerFreeMysteryGroup>> freeByGroup = new SparseArray<List<PlayerFreeMysteryGroup>>();
        // Groups the flat list by mystery group id; each group's list keeps the input order.
        for (PlayerFreeMysteryGroup pfm : ap.getPlayerFreeMysteryGroups()) {
            List<PlayerFreeMysteryGroup> freeList = freeByGroup.get(pfm.mMysteryGroupId);
            if (freeList == null) {
                freeList = new ArrayList<PlayerFreeMysteryGroup>();
                freeByGroup.put(pfm.mMysteryGroupId, freeList);
            }
            freeList.add(pfm);
        }

        //get information about free summons from the local database
        List<MysteryGroup> freeGroups = RPGPlusApplication.database().getMysteryGroups(adapter);

        //for every summon group, make a fragment for each available free summon
        for (MysteryGroup mg : freeGroups) {

            //make one dialog for each summon available
            for (int i = 0; i < mg.mFreeRewardQuantity; i++) {
                // One tab per free reward; a quantity of 0 or less adds none for that group.
                Bundle bundle = new Bundle();
                bundle.putInt("mystery_group_id", mg.mId);

                entries.add(new WelcomeTab(this, WelcomeDailySummonFragment.class, bundle));
            }
        }
    }

    /*
     * Adds a quest entry for every incomplete goal with a running timer, and for expired goals whose goal chain is still running.
     * Goals whose expiry time has passed are marked as expired instead.
     */
    private void addGoalEntries() {
        List<WelcomeEntry> goalQuests = new ArrayList<WelcomeEntry>();

        for (Goal goal : RPGPlusApplication.gameModel().getAllGoals()) {
            boolean shouldAddQuestDialogToEndScreen = false;

            if (!goal.mIsComplete) {
                if (goal.mIsExpired) {
                    //only when the goal belongs to a goal chain that has not expired
                    if (goal.mGoalChainId != 0 && !GoalHelper.hasGoalChainExpired(goal)) {
                        shouldAddQuestDialogToEndScreen = true;
                    }
                } else if (goal.mDurationHours != 0 && goal.mStartDate != null && goal.mStartDate.length() > 0) {
                    // A running timer needs a non-zero duration and a non-empty start date.
                    shouldAddQuestDialogToEndScreen = true;
                }

                if (shouldAddQuestDialogToEndScreen) {
                    // The entry's fields carry goal data into the bundle below: title is the goal
                    // kind, type the goal id, url the start date, imageResId the hours, date the
                    // expiry in ms.
                    WelcomeEntry qd = new WelcomeEntry(this, null);
                    qd.title = goal.mGoalKind;
                    qd.type = goal.mGoalId;
                    qd.priority = goal.mGoalChainId;

                    // Chain goals take start date and duration from their chain; if the chain is
                    // missing from mGoalChains, both stay unset.
                    if (goal.mGoalChainId != 0) {
                        LocalGoalChain chain = RPGPlusApplication.gameModel().mGoalChains.get(goal.mGoalChainId);
                        if (chain != null) {
                            qd.url = chain.mStartDate;
                            qd.imageResId = chain.mDurationHours;
                        }
                    } else {
                        qd.url = goal.mStartDate;
                        qd.imageResId = goal.mDurationHours;
                    }
                    // An expiry equal to the current time counts as passed. The else branch writes
                    // mIsExpired on the shared goal, so loading changes game state.
                    qd.date = GoalHelper.getGoalExpireMs(goal);

                    //only goals that have not expired yet get a popup
                    if (qd.date > RPGPlusApplication.time().inMillis()) {
                        goalQuests.add(qd);
                    } else {
                        //the goal's time has run out, so mark it as expired
                        goal.mIsExpired = true;
                    }
                }
            }
        }

        //we will see popups for these goals in order of expiration. First to expire will be the first to show
        Collections.sort(goalQuests, new ExpiryComparator(this));

        // Filled after sorting, so quest tabs run soonest-expiring first; Collections.sort is
        // stable, so equal expiries keep their goal order.
        for (WelcomeEntry entry : goalQuests) {
            Bundle b = new Bundle();
            b.putString(WelcomeLEQuestFragment.ARGUMENT_GOAL_KIND, entry.title);
            b.putInt(WelcomeLEQuestFragment.ARGUMENT_GOAL_ID, entry.type);
            b.putString(WelcomeLEQuestFragment.ARGUMENT_START_DATE, entry.url);
            b.putInt(WelcomeLEQuestFragment.ARGUMENT_DURATION_HOURS, entry.imageResId);
            b.putLong(WelcomeLEQuestFragment.ARGUMENT_EXPIRES_AT, entry.date);

            entries.add(new WelcomeTab(this, WelcomeLEQuestFragment.class, b));
        }
    }

    private void addTournamentEntry() {
        entries.add(new WelcomeTab(this, WelcomePVPTournamentFragment.class, null));
    }
    /**
     * Runs after the load completes. Removes the previous child fragments and adds the new ones in
     * one transaction, so the whole set is swapped at once.
     */
    final void commitChildFragments() {
        FragmentTransaction mFragmentTransaction = mChildFragmentManager.beginTransaction();

        if (bannerFragment != null) {
            mFragmentTransaction.replace(R.id.welcome_news_container, bannerFragment);
        }

        FragmentUtils.replaceFragment(getActivity(), mFragmentTransaction, WelcomeNewsFragment.class, R.id.page_indicator_container);

        //get rid of old fragments
        for (int i = addedFragments.size() - 1; i >= 0; i--) {
            // Walking from the end means each remove(i) takes the last element; addedFragments
            // ends up empty before the new ones are added.
            mFragmentTransaction.remove(addedFragments.remove(i));
        }

        for (WelcomeTab dataElement : entries) {
            // Promo tabs carry a ready fragment instance; other tabs are built from their class
            // and arguments.
            if (dataElement.isInstance()) {
                Fragment prepackagedFragment = dataElement.getFragment();
                addedFragments.add(prepackagedFragment);
                mFragmentTransaction.add(R.id.preturn_fragment_container, prepackagedFragment);
                continue;
            }
            Fragment fragment = FragmentUtils.addFragment(getContext(), mFragmentTransaction, dataElement.getFragmentClass(),
                    R.id.preturn_fragment_container, dataElement.getArguments());
            addedFragments.add(fragment);
        }

        // Plain commit; the load task only calls this while the dialog is resumed.
        mFragmentTransaction.commit();
    }

    /**
     * Removes the given child fragment while the dialog is still attached to an activity.
     */
    public void removeChildFragment(Fragment parentFragment) {
        // Does nothing once detached. Allows state loss because the quest timer can call this
        // after the state was saved.
        if (getActivity() != null) {
            FragmentTransaction transaction = mChildFragmentManager.beginTransaction();
            transaction.remove(parentFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
    }

    /**
     * Removes all starter pack promotions. The removal is posted to the UI thread.
     */
    public void removeStarterPackPromotions() {
        // Does nothing when detached; the removal is posted to the UI thread, so callers may be on
        // any thread.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new StarterPackRemovalRunnable(this));
        }
    }

    /**
     * Loads the dialog data in the background, then commits child fragments only if the dialog is
     * still resumed; otherwise nothing is shown.
     */
    public static class DataLoadTask extends DatabaseTask {
        final WelcomeDialog dialog;

        DataLoadTask(WelcomeDialog dialog, DatabaseAgent agent) {
            agent.super();
            this.dialog = dialog;
        }

        @Override
        protected void doInBackground(DatabaseAdapter databaseAdapter) {
            dialog.loadDialogData(databaseAdapter);
        }

        @Override
        protected void onPostExecute() {
            if (dialog.isResumed()) {
                dialog.commitChildFragments();
            }
        }
    }

    /**
     * Orders goal entries by expiry in ms, soonest first; Long.compare avoids the overflow a
     * subtraction could give.
     */
    static class ExpiryComparator implements Comparator {
        final WelcomeDialog dialog;

        ExpiryComparator(WelcomeDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public int compare(Object first, Object second) {
            return compareByExpiry((WelcomeEntry) first, (WelcomeEntry) second);
        }

        public int compareByExpiry(WelcomeEntry lhs, WelcomeEntry rhs) {
            //soonest expiry first
            return Long.compare(lhs.date, rhs.date);
        }
    }

    /**
     * Removes every tracked starter pack promo in a single transaction; with an empty list it commits
     * an empty transaction.
     */
    static class StarterPackRemovalRunnable implements Runnable {
        final WelcomeDialog dialog;

        StarterPackRemovalRunnable(WelcomeDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            FragmentTransaction transaction = dialog.getChildFragmentManager().beginTransaction();
            for (PromoFragment pf : dialog.starterPackPromos) {
                transaction.remove(pf);
            }
            transaction.commit();
        }
    }
}
