package jp.talveren.rpgplus.fragments.enhance;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.models.LocalItemInterface;
import jp.talveren.rpgplus.models.LocalPlayerInventoryItem;
import jp.talveren.rpgplus.models.LocalPlayerItem;

/**
 * 어느 LocalPlayerItem기반으로 해당 데이터를 가지게 되는 아이템에 대한 정보를 담고 있는 class
 * 이는 하나의 Item 데이터가 Player 에 따라 다르게 결과로 갖게 되는 정보를 전문으로 취급을 해야 하는 이유로 만들었습니다.
 *
 */


public class EnhanceItem implements LocalItemInterface {

    private static final String logTag = EnhanceItem.class.getSimpleName();
    private final Item itemData;
    private LocalPlayerInventoryItem inventoryItem;
    /**
     * Every added item stays here in insertion order. Its head supplies the displayed stats, level
     * and skill text.
     */
    private final LinkedList<LocalPlayerItem> allPlayerItems = new LinkedList<LocalPlayerItem>();
    // 처음 생성자를 빼고는 바로 front에 있는 local player item을 사용하도록 하기위해 순서를 지킵니다.
    private final LinkedList<LocalPlayerItem> remainingItems = new LinkedList<LocalPlayerItem>();
    /**
     * Each added item is in exactly one of remainingItems, selectedItems or baseUnit. Items only
     * move between them and are never dropped.
     */
    private final LinkedList<LocalPlayerItem> selectedItems = new LinkedList<LocalPlayerItem>();
    private LocalPlayerItem baseUnit;


    /**
     * Null itemData gives null, not an item, so callers must check the result.
     */
    public static EnhanceItem of(Item itemData){
        if(itemData != null){
            return new EnhanceItem(itemData);
        }
        else{
            return null;
        }
    }

    private EnhanceItem(Item itemData) {
        this.itemData = itemData;
    }

    /**
     * Always returns true. Adding the same item twice puts it twice in both lists.
     */
    public boolean addLocalPlayerItem(LocalPlayerItem item){
        allPlayerItems.offer(item);
        remainingItems.offer(item);
        return true;
    }

    /**
     * 이는 Inventory 로 부터 갖고 온 데이터를 대상으로 선택된 데이터를 없애는 method 입니다.
     */
    public synchronized boolean decreseSelect(){
        // Inventory quantity is given back first. A player item returns only when that decrement
        // fails, and it is the oldest selected one, which goes to the tail of remainingItems.
        if(inventoryItem != null){
            // 여기서 만약 inventory item이 있다면 먼저 그것 부터 지웁니다.
            if(inventoryItem.decrementSelectedQuantity()){
                return true;
            }
        }
        LocalPlayerItem target = selectedItems.poll();
        if(target != null){
            if(remainingItems.offer(target)){
                return true;
            }
        }
        return false;
    }


    @Override
    public int getAttack() {
        // Falls back to the item's base data when no player item was added.
        LocalPlayerItem target = allPlayerItems.peek();
        if(target != null){
            return target.getAttack();
        }
        else{
            return itemData.mAttack;
        }
    }

    @Override
    public int getDefense() {
        LocalPlayerItem target = allPlayerItems.peek();
        if(target != null){
            return target.getDefense();
        }
        else {
            return itemData.mDefense;
        }
    }

    @Override
    public int getEnhanceLevel() {
        LocalPlayerItem target = allPlayerItems.peek();
        if(target != null && target.mPlayerItem != null){
            return target.mPlayerItem.mEnhancementLevel;
        }
        else {
            // Defaults to level 1 when there is no player item or it has no player data.
            return 1;
        }
    }

    @Override
    public String getEnhanceLevelString() {
        LocalPlayerItem target = allPlayerItems.peek();
        int maxLevel = RPGPlusApplication.database().getCachedRarityById(itemData.mRarity).mMaxEnhancementLevel;
        if(target != null && target.mPlayerItem != null){
            // For example, level 3 with a rarity maximum of 5 gives "3/5".
            return String.format("%1$s/%2$s", target.mPlayerItem.mEnhancementLevel, maxLevel);
        }
        else {
            return String.format("%1$s/%2$s", 1, maxLevel);
        }
    }

    @Override
    public int getEnhanceMaxLevel() {
        return RPGPlusApplication.database().getCachedRarityById(getItem().mRarity).mMaxEnhancementLevel;
    }

    @Override
    public float getEnhanceProgress() {
        // Always 0.
        return 0;
    }

    @Override
    public int getEvolutionImageResource() {
        int resourceId;
        switch(itemData.mEvolutionTier){
            case 1:
                resourceId = R.drawable.enhance_evolution_level_1;
                break;
            case 2:
                resourceId = R.drawable.enhance_evolution_level_2;
                break;
            case 3:
                resourceId = R.drawable.enhance_evolution_level_3;
                break;
            // Any tier outside 1 to 3, including 0 or negative, uses the level 4 image.
            default:
                resourceId = R.drawable.enhance_evolution_level_4;
        }
        return resourceId;
    }

    @Override
    public int getEvolutionLevel() {
        return itemData.mEvolutionTier;
    }

    @Override
    public int getFactionDescriptionResource() {
        // -1 when the type is not in the table.
        return LocalPlayerItem.ALLIANCE_DESCRIPTION_TABLE.containsKey(itemData.mType) ? LocalPlayerItem.ALLIANCE_DESCRIPTION_TABLE.get(itemData.mType) : -1;
    }

    @Override
    public int getFactionIconResource() {
        return LocalPlayerItem.FACTION_ICON_TABLE.containsKey(itemData.mType) ? LocalPlayerItem.FACTION_ICON_TABLE.get(itemData.mType) : -1;
    }

    public LocalPlayerInventoryItem getInventoryItem() {
        return inventoryItem;
    }

    @Override
    public Item getItem() {
        return itemData;
    }

    public int getRemainPlayerItemSize() {
        return remainingItems.size();
    }

    public int getRemainSize() {
        // For example, 3 remaining player items plus 5 remaining inventory units gives 8.
        return remainingItems.size() + (inventoryItem==null?0:inventoryItem.getRemainingQuantity());
    }

    public List<LocalPlayerItem> getSelectedLocalPlayerItems(){
        return selectedItems;
    }

    public int getSelectedSize() {
        return selectedItems.size() + (inventoryItem==null?0:inventoryItem.getSelectedQuantity());
    }

    @Override
    public String getSkillDisplayText() {
        LocalPlayerItem target = allPlayerItems.peek();
        if(target != null){
            return target.getSkillDisplayText();
        }
        else{
            return itemData.mSkill;
        }
    }

    public LocalPlayerItem getTheBaseUnit() {
        return baseUnit;
    }

    /**
     * Always null, so callers must handle null.
     */
    @Override
    public List<UnitSkill> getUnitSkills() {
        // 아직 여기까지는 안와도 됩니다...
        // 이것은 enhance시에 필요한 것이 아니라서...
        return null;
    }

    /**
     * 해당 아이템을 선택 합니다.
     * 먼저 inventoryItem으로 부터 갖고 온 것을 선택하고 그 이후에 LocalPlayerItem으로부터 갖고온
     * 것을 선택에 추가 하는 방식입니다.
     */
    public synchronized boolean increaseSelection(){
        // Inventory stock is used first. A player item moves from the head of remainingItems to
        // selectedItems only once that increment fails.
        if(inventoryItem != null){
            // 여기서 만약 inventory item이 있다면 먼저 그것 부터 선택합니다.
            if(inventoryItem.incrementSelectedQuantity()){
                return true;
            }
        }
        LocalPlayerItem target = remainingItems.poll();
        if(target != null){
            if(selectedItems.offer(target)){
                return true;
            }
        }
        return false;
    }

    /**
     * Only player items count here, so inventory stock alone never makes this a candidate.
     */
    public boolean isEnhanceCandidate(){
        // LocalPlayerInventoryItem은 선택된 데이터가 없어도 가능한 데이터 이어야 하기 때문에
        // 다른 조건으로 넣습니다.
        return remainingItems.size() > 0;
    }

    public boolean isMaxLevel(){
        int maxLevel = RPGPlusApplication.database().getCachedRarityById(itemData.mRarity).mMaxEnhancementLevel;
        // False when no base unit is set.
        return (baseUnit != null && baseUnit.getEnhanceLevel() >= maxLevel);
    }

    public boolean isMaxSkill(){
        // With no base unit this is not max. A base unit with no skills, or a null skill list,
        // counts as max.
        if(baseUnit == null){
            return false;
        }
        List<UnitSkill> unitSkills = baseUnit.getUnitSkills();
        if(unitSkills == null){
            return true;
        }
        if(unitSkills.isEmpty()){
            return true;
        }
        // 인자가 있는 것을 돌면서 검사를 하도록 시작을 합니다.
        Iterator<UnitSkill> iterator = unitSkills.iterator();
        while(iterator.hasNext()){
            // Any skill below level 10 means not max. All skills at 10 or above means max.
            if(iterator.next().mLevel < 10){
                // 만약 해당 unitSkill의 level이 10이 되지 못할 정도로 낮다면
                return false;
            }
        }
        // 하지만 이것이 유지가 된채로 끝이 나도록 되면 max에 도달한것으로 봅니다.
        return true;
    }

    /**
     * Clears the inventory selection and returns every selected player item, in order, to the tail
     * of remainingItems.
     */
    public void resetSelected() {
        if(inventoryItem != null){
            inventoryItem.clearSelectedQuanitity();
        }
        for(LocalPlayerItem selected = selectedItems.poll(); selected!=null ; selected = selectedItems.poll()){
            remainingItems.offer(selected);
        }
    }

    public synchronized void resignBaseUnit(){
        if(baseUnit != null){
            // The base unit goes to the tail, not back to its former position.
            remainingItems.offer(baseUnit);
            baseUnit = null;
        }
    }
    /**
     * 이것은  remain에서 1개의 db데이터만 지원을 하는 식입니다.
     */
    public synchronized boolean setAsBaseUnit() {
        // 만약 remain에 남은 것이 없으면 false를 돌려보냅니다.
        LocalPlayerItem newBaseUnit = remainingItems.poll();
        // Takes the head of remainingItems. A base unit that is already set is replaced without
        // being returned, so call resignBaseUnit first to keep it in remainingItems.
        if(newBaseUnit != null){
            baseUnit = newBaseUnit;
            return true;
        }
        else
            return false;
    }

    public void setInventoryItem(LocalPlayerInventoryItem inventoryItem){
        this.inventoryItem = inventoryItem;
    }

    /**
     * True only when the tier is 1 or lower and no remaining item is above enhance level 1.
     * Selected items and the base unit are not checked.
     */
    public boolean isAutoSelectable(){
        boolean isCandidate = false;
        // 먼저 현재 아이템이 evolution upgrade가 된 아이템인지 알아 본다.
        isCandidate = itemData.mEvolutionTier > 1;
        for(LocalPlayerItem item : remainingItems){
            // 하나라고 그 어떤 게 대해서 level이 올라간 것의 등급이 있다면,
            isCandidate = item.getEnhanceLevel() > 1 || isCandidate;
            if(isCandidate){
                // 그것은 선택이 될 수 없다.
                break;
            }
        }
        return !isCandidate;
    }
}
