/*
 * Tracks the player's progress through a sequenced tutorial as one current Section. The section is
 * chosen at init from configuration or saved PlayerTutorial records, and it advances when game
 * code reports a matching checkpoint through deactivate. Section indices act as one scale: below
 * 100 is part one, 100 up to 300 is part two, and 300 is the end, so most queries are index
 * comparisons. Lifecycle, loot and view events are forwarded to the current section. The chosen
 * champion and party items are cached here. init must run before start, because start activates
 * whatever section init picked.
 */
package jp.talveren.rpgplus.controllers.tutorial;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.funzio.pure2D.containers.DisplayGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.talveren.rpgplus.Config;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.controllers.communication.ServiceLogger;
import jp.talveren.rpgplus.controllers.tutorial.sections.Section;
import jp.talveren.rpgplus.controllers.tutorial.sections.SectionEnd;
import jp.talveren.rpgplus.data.databaserow.Loot;
import jp.talveren.rpgplus.data.databaserow.TutorialStartItem;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.PlayerTutorial;
import jp.talveren.rpgplus.dialogs.ExitDialog;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.loot.MapLoot;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.menu.MainMenuFragment;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.models.job.LootCloud;

public class Tutorial {
    public static final String TAG = Tutorial.class.getSimpleName();

    public static final int FIRST_GOAL_TARGET_ID = 2015;
    public static final int DRAGON_ID            = 118;
    public static final int DEMON_KING           = 119;

    /**
     * Starts at the end section 300, so before init, isFinished is true and start does nothing.
     */
    public Section          mCurrentSection      = new SectionEnd(300);
    /**
     * Filled lazily by getPlayerChampion; init resets it to null so the next lookup searches
     * again.
     */
    private LocalPlayerItem playerChampion;
    /**
     * Keyed by the item's mItem.mId, so a later item with the same id replaces the earlier entry.
     */
    private final Map<Integer, LocalPlayerItem> partyItems = new HashMap<>();

    /**
     * Makes start activate and log the first section only once; init clears it so a re-initialised
     * tutorial can start again.
     */
    private boolean started = false;

    public Tutorial() {
    }

    /**
     * The configured skip flag wins over everything; without it, a configured skip step or the
     * saved progress picks the start section. Party items are not cleared here.
     */
    public void init(ArrayList<PlayerTutorial> playerTutorials) {
        Config config = RPGPlusApplication.getConfiguration();
        int tutorialSkipToStep = config.getTutorialStepToSkipTo();
        boolean tutorialSkip = config.isTutorialSkipped();
        started = false;
        playerChampion = null;
        if(tutorialSkip) {
            this.mCurrentSection = new SectionEnd(300);
        } else {
            this.mCurrentSection = resolveStartSection(tutorialSkipToStep, playerTutorials);
        }
    }

    public void start(FragmentActivity activity) {
        if (!isFinished() && !started) {
            activate(activity);
            started = true;
            logTutorialEvent("Tutorial - Start");
        }
    }

    private Section resolveStartSection(int skipStep, ArrayList<PlayerTutorial> playerTutorials) {
        Section start = new SectionEnd(300);
        // A non-negative configured step overrides saved progress, so skipStep 5 creates section 5
        // directly.
        if(skipStep >= 0) {
            start = Section.createSection(skipStep);
        } else {
            String startStepName = findResumeStepName(playerTutorials);
            if(startStepName != null)
            start = Section.createSection(startStepName);
            else {
                // Without a resume name the end section is returned and the skip redirection below
                // is never consulted.
                return start;
            }
        }

        // Handling special sections that should be skipped.
        int skipTo = start.shouldSkipSection();
        // Only one redirection is followed; the redirected section is not asked about skipping
        // again.
        if(skipTo >= 0) {
            start = Section.createSection(skipTo);
        }
        return start;
    }

    /**
     * Finds the step name to resume to from the player tutorials data.
     * Returns the name of the furthest completed step of an incomplete tutorial.
     */
    private String findResumeStepName(ArrayList<PlayerTutorial> playerTutorials) {
        // Null or empty data resumes at "init".
        String result = "init";
        if(playerTutorials == null || playerTutorials.size() <= 0)
            return result;
        // Shared across all records, so a later incomplete tutorial only wins with a completed
        // step of higher index than any seen before. Because it starts at 0, a step whose index is
        // 0 is never chosen.
        int currentStepIndex = 0;
        for (final PlayerTutorial pt : playerTutorials) {
            // Update start only if tutorial for this player is not complete
            if (pt.mIsComplete == 0) {
                final ArrayList<String> completedTutorials = new ArrayList<>(pt.mStepsCompleted.keySet());
                for (int index = 0; index < completedTutorials.size(); index++) {
                    if (pt.mStepsCompleted.get(completedTutorials.get(index)) == 1) {
                        // If done, find the corresponding index
                        if(currentStepIndex < Section.getIndexForName(completedTutorials.get(index))) {
                            result = completedTutorials.get(index);
                            currentStepIndex = Section.getIndexForName(result);
                        }
                    }
                }
            } else {
                // else, if player finished Tutorial Part 1
                if(pt.mTutorialId == 1) {
                    result = "intermission_enhance";
                }
                // else, if player finished Tutorial Part 2
                else if(pt.mTutorialId == 2) {
                    result = "end";
                }
            }
        }
        return result;
    }

    public void activate(Object caller) {
        mCurrentSection.activateSection(caller);
    }

    public void deactivate(int section) {
        deactivate(section, null);
    }

    /**
     * Tutorial checkpoints are triggered here. If the current section has the same
     * index as the given 'checkpoint', the section is deactivated and the next section is created
     * and, depending on the caller, activated.
     */
    public void deactivate(int checkpoint, Object caller) {
        // Reports for any other section have no effect, so repeated or stale checkpoint calls are
        // ignored.
        if (!isFinished() && mCurrentSection.isAt(checkpoint)) {
            // Logged before the section changes, so the formatted entry describes the section
            // being completed.
            logTutorialEvent("Tutorial - Step Completed - %d:%s:%d:%s:%s");

            mCurrentSection.deactivateSection(caller);
            // The report reads mCurrentSection for the step name and tutorial id, so it must run
            // before the section is replaced below.
            if (mCurrentSection.isCheckpoint()) {
                reportStepComplete(mCurrentSection.getIndex());
            }

            mCurrentSection = mCurrentSection.createNextSection();

            // The next section is activated at once only when a MapViewActivity triggered the
            // change, or for section 101 when it comes from MainMenuFragment; other callers leave
            // it inactive until a later activate call.
            if (isFinished()) {
                logTutorialEvent("Tutorial - Completed");
            } else if (caller instanceof MapViewActivity) {
                mCurrentSection.activateSection(caller);
            } else if (mCurrentSection.isAt(101) && caller instanceof MainMenuFragment) {
                mCurrentSection.activateSection(caller);
            }

        }

    }

    /**
     * <pre>
     * Sends out the tutorials.tutorials.mark_tutorial_step_as_complete
     * service call, unless the section that just got completed is
     * a service call sender itself.
     * </pre>
     */
    private void reportStepComplete(int currentSection) {
        String currentStepName = getCurrentStepName();
        int tutorialId = getCurrentTutorialId();

        // A tutorial id of -1, which an index of 300 or more produces, suppresses the call, as do
        // sections that send their own service call.
        if (!Section.isServiceCallSender(currentSection) && tutorialId > 0) {
            ParamsMap args = new ParamsMap();
            args.put("step_name", currentStepName);
            args.put("tutorial_id", tutorialId);
            // The command object is not kept; it is only constructed here, with no callbacks.
            new MapCommand("mark_tutorial_step_as_complete", "tutorials.tutorials", args, Command.ASYNCHRONOUS, null, null);
        }
    }

    /**
     * Marks a checkpoint as incomplete.
     */
    public void notifyIncomplete(int checkpointSection, Object activity) {
        // Only section 28 recovers: after deactivation it is replaced by section 31, which is
        // activated. Any other matching section is left deactivated without advancing.
        if (mCurrentSection.isAt(checkpointSection)) {
            mCurrentSection.deactivateSection(activity);

            if (mCurrentSection.getIndex() == 28) {
                mCurrentSection = Section.createSection(31);
                mCurrentSection.activateSection(activity);
            }
        }
    }

    public void finish() {
        if (!isFinished()) {
            // Jumps straight to the end without deactivating the current section or reporting a
            // step.
            mCurrentSection = new SectionEnd(300);
        }
    }

    public void onBackPressed(RPGPlusDialogFragment fragment) {
        // A back press on the exit dialog closes it; on any other dialog it opens a tutorial exit
        // dialog.
        if (fragment instanceof ExitDialog) {
            fragment.dismiss();
        } else {
            ExitDialog dialog = new ExitDialog();
            dialog.setIsTutorial(true);
            dialog.show(fragment.getFragmentManager());
        }
    }

    public void onStop() {
        mCurrentSection.onStop();
    }

    public void onDismiss(RPGPlusDialogFragment rpgPlusDialogFragmentxt) {
        mCurrentSection.onDismiss(rpgPlusDialogFragmentxt);
    }

    public void onPause(RPGPlusFragment fragment) {
        mCurrentSection.onPause(fragment);
    }

    public Loot getLootFor(LootCloud loot, int activeCampaignId) {
        if (loot == null || getPlayerChampion() == null) {
            return null;
        }
        // Picks the loot item matching the champion's item type; with no champion there is no
        // tutorial loot.
        return loot.getItemByType(getPlayerChampion().mItem.mType);
    }

    public String getTutorialArea() {
        // Before section 24 the area is "Coliseum"; from 24 on, and once finished, it is
        // "Hometown".
        return !isFinished() && mCurrentSection != null ? (mCurrentSection.isBefore(24)) ? "Coliseum" : "Hometown" : "Hometown";
    }

    public boolean isBuildingFinish() {
        return !isFinished() && mCurrentSection.isAfter(30);
    }

    /**
     * Returns true if current section is in the Intermission between Part 1 and Part 2 of the Tutorial.
     */
    public boolean isIntermission() {
    	// Only the exact sections 100, 101 and 106 count as intermission.
    	return mCurrentSection.isAt(100) || mCurrentSection.isAt(101) || mCurrentSection.isAt(106);
    }

    /**
     * Returns true if tutorial is finished (last section is end section)
     */
    public boolean isFinished() {
        return mCurrentSection.isAt(300);
    }

    /**
     * Returns the player's chosen champion
     */
    public LocalPlayerItem getPlayerChampion() {
        // Walks the tutorial start items in order and scans the player's items for each. The first
        // matching item id becomes the champion and is also registered as a selected item on the
        // active player. With no match it returns null and the next call searches again.
        if (playerChampion == null) {
            // If we got here, it means the selected champion isn't in memory,
            // so let's load it
            ActivePlayer activePlayer = RPGPlusApplication.gameModel().mActivePlayer;
            List<LocalPlayerItem> items = activePlayer.getPlayerItems();
            // Find the selected champion over all of this player's items
            for (TutorialStartItem tutoItem : RPGPlusApplication.gameModel().mTutoItems) {
                for (LocalPlayerItem anItem : items) {
                    if (anItem.mItem.mId == tutoItem.mItemId) {
                        activePlayer.addSelectedPlayerItem(anItem.mPlayerItem.mId);
                        playerChampion = anItem;
                        return playerChampion;
                    }
                }
            }

            return null;
        } else {
            return playerChampion;
        }


    }

    public void setPlayerChampion(LocalPlayerItem championItem) {
        playerChampion = championItem;
    }

    /**
     * Decorations such as the flying bird stay hidden until the main tutorial is finished.
     */
    public boolean isSpriteHidden() {
        return !isMainTutorialFinished();
    }

    /**
     * Returns true if tutorial part 1 is finished
     */
    public boolean isMainTutorialFinished() {
        // True past section 31, which also covers the intermission, part two and the end section.
        return (mCurrentSection.isAfter(31));
    }


    /**
     * Returns true if player is in EE's tutorial
     */
    public boolean isEETutorial() {
        // Covers the sections after 100 up to and including 110.
        return mCurrentSection.isAfter(100) && (mCurrentSection.isBefore(110) || mCurrentSection.isAt(110));
    }


    /**
     * Called to check either the player should see the quit game
     * dialog while in the tutorial EE
     *
     * @return true if player can quit, false otherwise
     */
    public boolean shouldQuitGameEETutorial() {
        // Quitting is allowed in two windows: after 101 and before 105, and after 106 and before
        // 110.
        return ((mCurrentSection.isAfter(101) && mCurrentSection.isBefore(105)) ||
                mCurrentSection.isAfter(106) && mCurrentSection.isBefore(110));
    }

    /**
     * Returns the name that corresponds to the current tutorial step
     */
    private String getCurrentStepName() {
        // For example, index 20 gives its own name, 31 gives "initial", 150 its own name, and 300
        // or more gives "enhanceEvolve".
        return mCurrentSection.getIndex() < 31 ?
                mCurrentSection.getName() :
                (mCurrentSection.getIndex() == 31 ?
                        "initial" :
                        (mCurrentSection.getIndex() < 300 ?
                                mCurrentSection.getName() :
                            "enhanceEvolve"));
    }

    private int getCurrentTutorialId() {
        // For example, 45 maps to 1, 150 to 2 and 300 to -1.
        return mCurrentSection.getIndex() < 100 ? 1 : (mCurrentSection.getIndex() < 300 ? 2 : -1);
    }

    /*
     * ACTIVATE SECTIONS TRANSITION BY COMPLETING ACTIONS 
     */
    
    public void onJobComplete(MapObject job, MapViewActivity r) {
        // The demon king check comes first and reports checkpoint 8; the dragon reports checkpoint
        // 2. Passing the activity makes deactivate activate the next section immediately.
        if (job != null && job instanceof EnemyDisplay) {
            if (((EnemyDisplay) job).isTutorialDemonKing())
                deactivate(8, r);
            else if (((EnemyDisplay) job).isTutorialDragon())
                deactivate(2, r);
        }
    }

    public void onLootActivate(MapLoot loot, MapViewActivity r) {
        // Loot events reach the section only until part one is finished.
        if (!isMainTutorialFinished())
            mCurrentSection.onLootActivate(loot, r);
    }

    public void onLootDrop(MapLoot loot) {
        if (!isMainTutorialFinished())
            mCurrentSection.onLootDrop(loot);
    }

    public void onViewSelected(View view) {
        if (!isFinished())
            mCurrentSection.onViewSelected(view);
    }

    
    public boolean userCanInteractWith(DisplayGroup displayGroup) {
        // Without a current section every display group stays interactive.
        return mCurrentSection == null ? true : mCurrentSection.userCanInteractWith(displayGroup);
    }

    
    private void logTutorialEvent(String event) {
        // Only the step-completed template is filled in; other events are logged as given. The
        // tutorial id here is 1 only at section 31 and 0 otherwise, unlike getCurrentTutorialId.
        // Reading the champion may trigger its lookup and selection.
        if (event.equals("Tutorial - Step Completed - %d:%s:%d:%s:%s")) {
            int tutorialId = mCurrentSection.getIndex() == 31 ? 1 : 0;
            String championId = getPlayerChampion() != null ? Integer.toString(getPlayerChampion().mItem.mId) : "null";
            String stage = isIntermission() ? "enhanceEvolve" : "initial";
            event = String.format(Locale.getDefault(), event, mCurrentSection.getIndex(), mCurrentSection.getName(), tutorialId, championId, stage);
        }
        ServiceLogger.logSimpleMessage("Tutorial", event);
    }

    public void addPartyItem(LocalPlayerItem partyItem) {
        partyItems.put(partyItem.mItem.mId, partyItem);
    }

    public List<LocalPlayerItem> getChampionAndParty() {
        List<LocalPlayerItem> items = new ArrayList<>();
        // The champion is always first in the result.
        LocalPlayerItem champion = getPlayerChampion();
        if (champion != null) {
            items.add(champion);
        }

        // Pull in all the non-champion selected player items
        for (LocalPlayerItem item : RPGPlusApplication.gameModel().mActivePlayer.getSelectedPlayerItems()) {
            int id = item.mItem.mId;
            // Selected items other than the champion are merged into partyItems and stay there for
            // later calls. With no champion, selected items are not merged at all.
            if (champion != null && id != champion.mItem.mId) {
                partyItems.put(id, item);
            }
        }

        // Party items follow in HashMap key order, which is not insertion order.
        for (Integer id : partyItems.keySet()) {
            items.add(partyItems.get(id));
        }
        return items;
    }
}
