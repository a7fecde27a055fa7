/*
 * Maps tutorial step indexes to step objects and to the names the server records, and walks the
 * order from one step to the next. createSection picks the subclass for an index or a name, or
 * falls back to a plain waiting step or to the end. createNextSection steps forward, jumps from 31
 * to 100, ends after 110, and honours one skip. Subclasses override the activate, cleanup and
 * event hooks, and call notifyComplete to hand control back to the tutorial controller.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.util.SparseArray;
import android.view.View;

import com.funzio.pure2D.containers.DisplayGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.displays.loot.MapLoot;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.uilib.common.AnimatedImageViewPopup;

/**
 * One step of the tutorial, known by its index. Part 1 runs from 1 to 31, part 2 (enhance and
 * evolve) from 100 to 110, and 300 is the end. A step without a class of its own shows nothing and
 * only waits for its checkpoint.
 */
public class Section {

    /**
     * Step names, as the server stores them in the player's tutorial progress.
     */
    private static final SparseArray<String> NAMES = new SparseArray<String>();
    static {
        NAMES.put(1, "init");
        NAMES.put(2, SectionIntroDragon.SERVER_NAME);
        NAMES.put(3, "dragon_loot");
        NAMES.put(4, "dragon_close");
        NAMES.put(5, "quest_tap");
        NAMES.put(6, "quest_list");
        NAMES.put(7, "quest_view");
        NAMES.put(8, SectionQuestDemonKingAttack.SERVER_NAME);
        NAMES.put(9, "quest_close");
        NAMES.put(10, "level_up");
        NAMES.put(11, "gacha_tap");
        NAMES.put(12, "gacha_inventory");
        NAMES.put(13, SectionGachaOpenCrate.SERVER_NAME);
        NAMES.put(15, SectionSelectPartyHeroesTap.SERVER_NAME);
        NAMES.put(16, SectionSelectPartyTap.SERVER_NAME);
        NAMES.put(17, SectionSelectParty.SERVER_NAME);
        NAMES.put(18, SectionSelectPartyComplete.SERVER_NAME);
        NAMES.put(19, "pvp_tap");
        NAMES.put(20, SectionPVPRivalList.SERVER_NAME);
        NAMES.put(22, "pvp_close");
        NAMES.put(23, "go_to_kingdom");
        NAMES.put(24, "harvest_castle");
        NAMES.put(25, "building_tap");
        NAMES.put(26, SectionMenuTapStore.SERVER_NAME);
        NAMES.put(27, "building_buy");
        NAMES.put(28, SectionMagicAcademyPlace.SERVER_NAME);
        NAMES.put(29, "building_tap");
        NAMES.put(30, "building_finish");
        NAMES.put(31, "building_gold");
        NAMES.put(100, "intermission_enhance");
        NAMES.put(300, "end");
    }

    /**
     * Steps whose own service call already marks them complete on the server: the champion
     * choice, the tutorial crate, the tutorial fight, the tutorial enhance and evolve.
     */
    private static final int[] SERVICE_CALL_SENDERS = { 1, 13, 20, 104, 109 };

    /**
     * The step's fixed index; every comparison, name lookup and next-step choice reads it.
     */
    private final int mIndex;

    protected Section(int index) {
        mIndex = index;
    }

    /**
     * Known indexes get their own subclass. For example, 14 and 21 have no case, so they become
     * plain Section steps, while 40 or -1 fall outside both ranges and yield SectionEnd at 300.
     */
    public static Section createSection(int index) {
        switch (index) {
            case 1: return new SectionChampionSelection(index);
            case 2: return new SectionIntroDragon(index);
            case 3: return new SectionIntroPickUpLoot(index);
            case 4: return new SectionIntroSuccess(index);
            case 5: return new SectionQuestTapIcon(index);
            case 6: return new SectionQuestViewList(index);
            case 7: return new SectionQuestDemonKing(index);
            case 8: return new SectionQuestDemonKingAttack(index);
            case 9: return new SectionQuestComplete(index);
            case 10: return new SectionLevelUp(index);
            case 11: return new SectionGachaPartyTapMenuIcon(index);
            case 12: return new SectionGachaTapInventory(index);
            case 13: return new SectionGachaOpenCrate(index);
            case 15: return new SectionSelectPartyHeroesTap(index);
            case 16: return new SectionSelectPartyTap(index);
            case 17: return new SectionSelectParty(index);
            case 18: return new SectionSelectPartyComplete(index);
            case 19: return new SectionPVPTapIcon(index);
            case 20: return new SectionPVPRivalList(index);
            case 22: return new SectionPVPResult(index);
            case 23: return new SectionGoToKingdom(index);
            case 24: return new SectionHarvestCastle(index);
            case 25: return new SectionMenuTapIcon(index);
            case 26: return new SectionMenuTapStore(index);
            case 27: return new SectionMagicAcademyBuy(index);
            case 28: return new SectionMagicAcademyPlace(index);
            case 29: return new SectionMagicAcademyTap(index);
            case 30: return new SectionMagicAcademyFinish(index);
            case 31: return new SectionMenuTapGold(index);
            default:
                // Waiting steps of both parts; anything else ends the tutorial.
                if ((index > 0 && index <= 31) || (index >= 100 && index <= 110)) {
                    return new Section(index);
                }
                // Index 300 lands here too, so the end step is always built with index 300,
                // whatever index was asked for.
                return new SectionEnd(300);
        }
    }

    public static Section createSection(String name) {
        // An unknown name maps to -1 and so starts the end step.
        return createSection(getIndexForName(name));
    }

    /**
     * The index of a step name, or -1 for a name this client does not know.
     */
    public static int getIndexForName(String name) {
        // SparseArray keeps its keys in ascending order, so a name stored twice resolves to the
        // lower index: "building_tap" gives 25, never 29.
        for (int i = 0; i < NAMES.size(); i++) {
            // The stored name is the receiver, so a null name returns -1 instead of throwing.
            if (NAMES.valueAt(i).equals(name)) {
                return NAMES.keyAt(i);
            }
        }
        return -1;
    }

    public static boolean isServiceCallSender(int index) {
        // A linear scan of the fixed list; for example, 13 gives true and 12 gives false.
        for (int sender : SERVICE_CALL_SENDERS) {
            if (sender == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * The step after this one: part 1 leads into part 2 at 100, and part 2 into the end. As at the
     * start, a step that should be skipped gives way to the one it names.
     */
    public Section createNextSection() {
        // Any index of 110 or more, 300 included, leads to a fresh SectionEnd and never advances
        // further.
        if (mIndex >= 110) {
            return new SectionEnd(300);
        }
        // 31 is the last step of part 1, so it jumps to 100; otherwise the next index is one
        // higher, for example 13 goes to 14, a plain waiting step.
        Section next = createSection(mIndex == 31 ? 100 : mIndex + 1);
        // Only the candidate is asked; the step it names is built as is and not asked again, so
        // skips do not chain.
        int skipTo = next.shouldSkipSection();
        return skipTo >= 0 ? createSection(skipTo) : next;
    }

    /**
     * The index to resume at instead of this step, or -1 to run it.
     */
    public int shouldSkipSection() {
        // Whatever a subclass returns goes straight to createSection, so an index outside both
        // ranges ends the tutorial.
        return -1;
    }

    public void activateSection(Object caller) {
    }

    public void deactivateSection(Object caller) {
        // Leaving a step always hides what it showed, through the same cleanUp that onStop uses.
        cleanUp();
    }

    /**
     * Hides what this step shows.
     */
    protected void cleanUp() {
    }

    /**
     * Completes this step from inside it, activating the next one on the map.
     */
    protected void notifyComplete() {
        notifyComplete(null);
    }

    protected void notifyComplete(MapViewActivity activity) {
        // Passes this step's own index, so completion is tied to the step that called it.
        RPGPlusApplication.controller().getTutorial().deactivate(mIndex, activity);
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean isAt(int index) {
        return mIndex == index;
    }

    public boolean isBefore(int index) {
        return mIndex < index;
    }

    public boolean isAfter(int index) {
        return mIndex > index;
    }

    /**
     * Only named steps are reported to the server.
     */
    public boolean isCheckpoint() {
        // For example, 14, 21 and 101 to 110 are not checkpoints, because they have no entry in
        // NAMES.
        return getName() != null;
    }

    public String getName() {
        // SparseArray.get gives null for a missing key, which is what isCheckpoint tests.
        return NAMES.get(mIndex);
    }

    public String getLogMessage() {
        // Gives, for example, "SectionEnd 300"; getSimpleName is read at runtime, so subclasses
        // log their own class name.
        return getClass().getSimpleName() + " " + mIndex;
    }

    public void onStop() {
        cleanUp();
    }

    public void onDismiss(RPGPlusDialogFragment fragment) {
    }

    public void onPause(RPGPlusFragment fragment) {
    }

    public boolean onLootActivate(MapLoot loot, MapViewActivity activity) {
        // The base step answers false for loot, drop and view events; subclasses override the ones
        // they need.
        return false;
    }

    public boolean onLootDrop(MapLoot loot) {
        return false;
    }

    public boolean onViewSelected(View view) {
        return false;
    }

    /**
     * Every map object can be used unless a step limits it.
     */
    public boolean userCanInteractWith(DisplayGroup displayGroup) {
        return true;
    }

    protected int getMascotImageResource() {
        return R.drawable.dialog_nuf_wiseman;
    }

    protected void showMascot(MascotBubblePopup mascot, String text) {
        if (mascot != null) {
            mascot.show(text);
        }
    }

    protected void hideMascot(MascotBubblePopup mascot) {
        // Only a showing popup is dismissed, so calling this twice, or before showing, does
        // nothing.
        if (mascot != null && mascot.isShowing()) {
            mascot.dismiss();
        }
    }

    protected void showArrow(AnimatedImageViewPopup arrow, View anchor, int xOffset, int yOffset) {
        // Both the popup and its anchor must exist; with either one null, the arrow stays hidden.
        if (arrow != null && anchor != null) {
            arrow.showAt(anchor, xOffset, yOffset);
        }
    }

    protected void hideArrow(AnimatedImageViewPopup arrow) {
        if (arrow != null && arrow.isShowing()) {
            arrow.dismiss();
        }
    }

    /**
     * Disables the close button of a menu page, so the player cannot leave the step.
     */
    protected void disableFragmentBCloseButton(View root, int closeImageResId) {
        // A null root, or a page without close_button, leaves the page unchanged.
        View close = root == null ? null : root.findViewById(R.id.close_button);
        if (close != null) {
            // The button gets the given image as its background before it is disabled through
            // ViewUtil.
            close.setBackgroundResource(closeImageResId);
            ViewUtil.enableView(close, false);
        }
    }
}
