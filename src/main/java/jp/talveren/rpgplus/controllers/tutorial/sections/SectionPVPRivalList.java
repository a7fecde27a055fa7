/*
 * Tutorial step for choosing a PvP rival, plus static helpers that build the rival list and battle
 * result the tutorial displays locally. Activation with a BrowseRivalsFragment locks the fragment,
 * disables its views, and shows a mascot bubble and a downward arrow placed by two
 * dimension-resource offsets. generateFakeRivals builds one entry per name in rivalNames.
 * getFakeBattleResult builds a won battle against rivalNames[0] whose components reference each
 * other by bcId. Deactivation creates a fight_tutorial_rival MapCommand before the base
 * deactivation.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.AttributeMap;
import jp.talveren.rpgplus.data.json.BattleComponent;
import jp.talveren.rpgplus.data.json.BattleDetails;
import jp.talveren.rpgplus.data.json.BattleListServicePlayer;
import jp.talveren.rpgplus.data.json.BattleResult;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.Player;
import jp.talveren.rpgplus.fragments.rivals.BrowseRivalsFragment;
import jp.talveren.rpgplus.fragments.tutorial.ArrowPopupDown;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.MapCommand;

public class SectionPVPRivalList extends Section {
    public static final String SERVER_NAME = "pvp_complete";
    private static final String logTag = SectionPVPRivalList.class.getSimpleName();
    /**
     * Rival names; the first one is also the defender in getFakeBattleResult.
     */
    private static final String[] rivalNames = {"Greywolf", "Gafa", "Ariel", "Mireon"};
    /**
     * These item ids serve both as the bonus items on every generated rival and as the rival's
     * battle components. Their count of three sets the size of the rival's bcId block and the
     * rivalRange divisor.
     */
    private static final Integer[] bonusItemIds = { 33012, 30004, 30004};
    private static final String[] skillNames = {"First Strike", "Hunter's Mark", "Water Blast I", "Rain of Fire", "Shard Ward I"};
    /**
     * skillIds and skillNames are parallel arrays read with the same index, so they must keep
     * equal length (five each).
     */
    private static final int[] skillIds = { 1, 31, 361, 991, 921 };
    private ArrowPopupDown arrowPopup;
    private MascotBubblePopup mascotBubble;

    protected SectionPVPRivalList(int index) {
        super(index);
    }

    /**
     * Returns four rivals, one per rivalNames entry. Every other constructor argument is a fixed
     * literal except the name and the last string, which is computed as (i+99) and then
     * concatenated, giving "99", "100", "101" and "102".
     */
    public static ArrayList<BattleListServicePlayer> generateFakeRivals() {
        ArrayList<BattleListServicePlayer> rivals = new ArrayList<>();
        
        for (int i = 0; i < rivalNames.length; i++) {
            // Arrays.asList wraps the shared static array without copying, so each rival receives
            // a fixed-size list view over the same bonusItemIds.
            rivals.add(new BattleListServicePlayer(1, "mBaseCacheKey", 1, "1", 1, 1, "1", "1", Arrays.asList(bonusItemIds), 1, rivalNames[i], i+99 + ""));
        }
        
        return rivals;
    }

    // === inherits
    @Override
    public void activateSection(Object target) {
        if (target instanceof BrowseRivalsFragment) {
            BrowseRivalsFragment browseFragment = (BrowseRivalsFragment) target;
            browseFragment.setCancelable(false);
            browseFragment.enableAllViews(false);

            Activity activity = browseFragment.getActivity();
            mascotBubble = new MascotBubblePopup(activity, 4, getMascotImageResource(), browseFragment.getView());
            showMascot(mascotBubble, activity.getString(2131231461));

            arrowPopup = new ArrowPopupDown(activity);
            showArrow(arrowPopup, browseFragment.getView(), browseFragment.getResources().getDimensionPixelOffset(2131492951), browseFragment.getResources().getDimensionPixelOffset(2131493036));
        }
    }

    @Override
    public void deactivateSection(Object target) {
        // A MapCommand named fight_tutorial_rival on tutorials.tutorials is created with empty
        // params in ASYNCHRONOUS mode before the base deactivation; no reference to it is kept.
        new MapCommand("fight_tutorial_rival", "tutorials.tutorials", new ParamsMap(), Command.ASYNCHRONOUS, null, null);
        super.deactivateSection(target);
    }

    @Override
    protected void cleanUp() {
        hideArrow(arrowPopup);
        hideMascot(mascotBubble);
        arrowPopup = null;
        mascotBubble = null;
        super.cleanUp();
    }

    @Override
    public String getName() {
        return SERVER_NAME;
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }

    // === Helpers

    public static BattleResult getFakeBattleResult() {
        // Builds a winning result (mSuccess true, +10 soft currency, +1 XP) for the player,
        // labelled YOU at their real level, against a level-1 rival.
        ActivePlayer me = RPGPlusApplication.gameModel().mActivePlayer;

        BattleResult battleResult = new BattleResult();
        battleResult.mSuccess = true;
        battleResult.mAttacker = new Player();
        battleResult.mAttacker.mUsername = "YOU";
        battleResult.mAttacker.mLevel = me.getLevel();
        battleResult.mDefender = new Player();
        battleResult.mDefender.mUsername = rivalNames[0];
        battleResult.mDefender.mLevel = 1;
        battleResult.mAttackerSoftCurrencyChange = 10;
        battleResult.mAttackerXpChange = 1;
        battleResult.mBattleDetails = new BattleDetails();
        // Component ids run in three consecutive blocks through the shared counter i: party
        // members get 1..meCount, rival items get meCount+1..meCount+3, and the skills follow.
        // With three party members, that is 1-3, 4-6 and 7-11.
        Random r = new Random();
        List<LocalPlayerItem> championAndParty = RPGPlusApplication.controller().getTutorial().getChampionAndParty();
        // meCount must be positive, because nextInt(meCount) below throws for zero.
        int meCount = championAndParty.size();
        // Strengths are random: the player's is in 500..999, and the rival's is 0..199 lower, so
        // the rival is never stronger. Example: myStrength 700 and a roll of 80 give rivalStrength
        // 620.
        int myStrength = 500 + r.nextInt(500);
        int rivalStrength = myStrength - r.nextInt(200);
        // Each side's strength is split evenly into a per-component cap. With 700, 3 party members
        // and 620 rival strength, meRange is 233 and rivalRange is 206, and the attack and defense
        // rolls fall below those caps.
        int meRange = (int) (myStrength / (float) meCount);
        int rivalRange = (int) (rivalStrength / (float) bonusItemIds.length);
        ArrayList<BattleComponent> components = new ArrayList<>();
        int i = 1;

        for (LocalPlayerItem champOrGuardian: championAndParty) {
            BattleComponent newBC = new BattleComponent();
            newBC.mType = "item";
            newBC.mBcId = i++;
            newBC.mTypeId = champOrGuardian.mItem.mId;
            newBC.mAttributeMap = new AttributeMap();
            newBC.mAttributeMap.mIsAttacker = true;
            // Attackers target a random rival item: nextInt(3) + meCount + 1 lands in the rival
            // block, for example 4..6 for three party members.
            newBC.mAttributeMap.mBcTargetId = r.nextInt(bonusItemIds.length) + meCount + 1;
            newBC.mAttributeMap.mPlayerItemId = champOrGuardian.mPlayerItem.mId;
            newBC.mAttributeMap.mAttack = r.nextInt(meRange);
            newBC.mAttributeMap.mDefense = r.nextInt(meRange);

            components.add(newBC);
        }

        int playerItemId = 1;
        
        for (int itemId: bonusItemIds) {
            BattleComponent newBC = new BattleComponent();
            newBC.mType = "item";
            newBC.mBcId = i++;
            newBC.mTypeId = itemId;
            newBC.mAttributeMap = new AttributeMap();
            newBC.mAttributeMap.mIsAttacker = false;
            // Rival items target a random party member in 1..meCount, and their player item ids
            // are simply 1, 2 and 3 in order.
            newBC.mAttributeMap.mBcTargetId = r.nextInt(meCount) + 1;
            newBC.mAttributeMap.mPlayerItemId = playerItemId++;
            newBC.mAttributeMap.mAttack = r.nextInt(rivalRange);
            newBC.mAttributeMap.mDefense = r.nextInt(rivalRange);

            components.add(newBC);
        }
        
        // Skills are attributed by index: mBcSourceId is skill+1. The first meCount skills are
        // attacker skills targeting the rival block, and the rest are defender skills targeting
        // the party. With meCount 3, skills 0-2 belong to the player and skills 3-4 to the rival.
        for (int skill = 0; skill < skillIds.length; skill++) {
            BattleComponent newBC = new BattleComponent();
            newBC.mType = "unit_skill";
            newBC.mTypeId = skillIds[skill];
            newBC.mBcId = i++;
            newBC.mDisplayName = skillNames[skill];
            // Every skill shares display order 250 and gets a random attack below 500.
            newBC.mDisplayOrder = 250;
            newBC.mAttributeMap = new AttributeMap();
            newBC.mAttributeMap.mBcSourceId = skill + 1;
            newBC.mAttributeMap.mIsUnitSkill = true;
            newBC.mAttributeMap.mAttack = r.nextInt(500);
            if (skill < meCount) {
                newBC.mAttributeMap.mBcTargetId = r.nextInt(bonusItemIds.length) + meCount + 1;
                newBC.mAttributeMap.mIsAttacker = true;
            } else {
                newBC.mAttributeMap.mBcTargetId = r.nextInt(meCount) + 1;
                newBC.mAttributeMap.mIsAttacker = false;
            }
            
            components.add(newBC);
        }

        // The totals reported are the unsplit strengths drawn above, not sums of the per-component
        // rolls.
        battleResult.mBattleDetails.mBattleComponents = components;
        battleResult.mBattleDetails.mAttackerActualAttackStrength = myStrength;
        battleResult.mBattleDetails.mDefenderActualDefenseStrength = rivalStrength;

        return battleResult;
    }

}
