/*
 * Builds one row view per reward and appends it to a caller-supplied LinearLayout, for the goals
 * dialog and for the starter-pack dialog. Each reward's type string picks both the layout to
 * inflate and the subclass the reward is cast to: "item" means ItemGoalReward, "building"
 * BuildingGoalReward, "prop" PropGoalReward and, for starter packs only, "mystery_group"
 * MysteryGroupGoalReward. If the type and the subclass don't match, the cast throws
 * ClassCastException. Rewards whose item is activatable get a separate layout with attack and
 * defense values. Rows are added after any views already in the layout, which is never cleared
 * here, so filling the same layout twice shows every reward twice.
 */
package jp.talveren.rpgplus.dialogs.goals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.goal.BuildingGoalReward;
import jp.talveren.rpgplus.models.goal.ItemGoalReward;
import jp.talveren.rpgplus.models.goal.LocalGoalReward;
import jp.talveren.rpgplus.models.goal.MysteryGroupGoalReward;
import jp.talveren.rpgplus.models.goal.PropGoalReward;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public final class RewardsLayoutFiller {

    /**
     * Goal rewards come first, in list order, followed by one row per mystery group. Null entries
     * in rewardsList are skipped, but both lists must be non-null.
     */
    public static void fillGoalRewards(Context context, LayoutInflater infl, LinearLayout mRewardsLayout, List<LocalGoalReward> rewardsList, List<LocalMysteryGroup> mMysteryGroupRewards) {
        for (LocalGoalReward reward_wrapper : rewardsList) {
            if (reward_wrapper != null) {
                String bonusText;
                View rewardlayout;
                TextView bonusTextView;

                // The type check runs before the cast, so the cast to ItemGoalReward is only
                // reached for "item" rewards. Activatable items take this richer layout, and every
                // other reward falls through to the default layout below.
                if ("item".equals(reward_wrapper.goalReward.mType) && ((ItemGoalReward)reward_wrapper).item.mIsActivatable) {
                    rewardlayout = infl.inflate(R.layout.dialog_goals_reward_layout_item_activatable, mRewardsLayout, false);
                    bonusTextView = (TextView) rewardlayout.findViewById(R.id.dialog_goals_reward_bonus_text);
                    Item item = ((ItemGoalReward)reward_wrapper).item;
                    // When both stats are zero, only the attack and defense icons are hidden; the
                    // number texts below are still set to "0".
                    if (item.mAttack == 0 && item.mDefense == 0) {
                        View attackIcon = rewardlayout.findViewById(R.id.dialog_goal_reward_icon_attack);
                        View defenseIcon = rewardlayout.findViewById(R.id.dialog_goal_reward_icon_defense);
                        attackIcon.setVisibility(View.GONE);
                        defenseIcon.setVisibility(View.GONE);
                    }
                    TextView name = (TextView)rewardlayout.findViewById(R.id.dialog_goal_reward_item_txt_name);
                    RPGPlusAsyncImageView image = (RPGPlusAsyncImageView) rewardlayout.findViewById(R.id.dialog_goal_reward_item_img_item);
                    TextView attack = (TextView)rewardlayout.findViewById(R.id.dialog_goal_reward_item_txt_attack);
                    TextView defense = (TextView)rewardlayout.findViewById(R.id.dialog_goal_reward_item_txt_defense);

                    name.setText(item.mDisplayName);
                    // Item text color to rarity color
                    RarityHelper.updateColorByRarity(context, item.mRarity, name);

                    image.loadPath(AssetUtils.getStoreItemImagePath(item.mBaseCacheKey));
                    attack.setText(String.valueOf(item.mAttack));
                    defense.setText(String.valueOf(item.mDefense));
                    // Here the bonus text comes from the reward wrapper; a building row instead
                    // reuses the building description.
                    bonusText = ((ItemGoalReward)reward_wrapper).bonusText;

                } else {
                    // Both layouts contain a view with the same bonus text id, so the shared
                    // setText after the branches works for every row.
                    rewardlayout = infl.inflate(R.layout.dialog_goals_reward_layout_default, mRewardsLayout, false);
                    bonusTextView = (TextView) rewardlayout.findViewById(R.id.dialog_goals_reward_bonus_text);

                    TextView name = (TextView)rewardlayout.findViewById(R.id.dialog_goal_reward_txt_name);
                    RPGPlusAsyncImageView image = (RPGPlusAsyncImageView) rewardlayout.findViewById(R.id.dialog_goal_reward_img_item);

                    // Item
                    if ("item".equals(reward_wrapper.goalReward.mType)) {
                        Item item = ((ItemGoalReward)reward_wrapper).item;

                        name.setText(item.mDisplayName);

                        image.loadPath(AssetUtils.getStoreItemImagePath(item.mBaseCacheKey));
                        bonusText = ((ItemGoalReward)reward_wrapper).bonusText;
                    }
                    // Building
                    else if ("building".equals(reward_wrapper.goalReward.mType)) {
                        Building building = ((BuildingGoalReward)reward_wrapper).building;

                        name.setText(building.mDisplayName);

                        image.loadPath(AssetUtils.getStoreBuildingImagePath(building.mBaseCacheKey));
                        // Buildings carry no bonus text of their own, so the building description
                        // fills that slot.
                        bonusText = building.mDescription;
                    }
                    // Prop
                    else if("prop".equals(reward_wrapper.goalReward.mType)) {
                        Prop prop = ((PropGoalReward)reward_wrapper).prop;

                        name.setText(prop.mDisplayName);

                        image.loadPath(AssetUtils.getStorePropImagePath(prop.mBaseCacheKey));
                        bonusText = "";
                    }
                    else {
                        bonusText = "";
                    }
                }
                bonusTextView.setText(bonusText);
                // Each row was inflated with attachToRoot false, so it takes its layout params
                // from mRewardsLayout but is attached only here, after it is filled.
                mRewardsLayout.addView(rewardlayout);
            }
        }

        // Mystery groups show their mName, while the starter-pack path uses mDisplayName. Their
        // image is loaded through the store item image path, and the bonus text view is hidden
        // with GONE so it takes no space.
        for (LocalMysteryGroup mystery_group_wrapper : mMysteryGroupRewards) {
            View rewardlayout = infl.inflate(R.layout.dialog_goals_reward_layout_default, mRewardsLayout, false);

            TextView name = (TextView)rewardlayout.findViewById(R.id.dialog_goal_reward_txt_name);
            RPGPlusAsyncImageView image = (RPGPlusAsyncImageView) rewardlayout.findViewById(R.id.dialog_goal_reward_img_item);
            TextView bonusTextView = (TextView)rewardlayout.findViewById(R.id.dialog_goals_reward_bonus_text);

            name.setText(mystery_group_wrapper.getMysteryGroup().mName);

            image.loadPath(AssetUtils.getStoreItemImagePath(mystery_group_wrapper.getMysteryGroup().mBaseCacheKey));
            bonusTextView.setVisibility(View.GONE);

            mRewardsLayout.addView(rewardlayout);
        }
    }

    /**
     * Reads each reward's starterPackReward instead of goalReward and skips entries where it is
     * null. Unlike the goal path, it sets no bonus text, and only non-activatable rows get a
     * quantity label.
     */
    public static void fillStarterPackRewards(Context context, LayoutInflater infl, LinearLayout mRewardsLayout, List<LocalGoalReward> rewardsList) {
        for (LocalGoalReward reward_wrapper : rewardsList) {
            if (reward_wrapper != null && reward_wrapper.starterPackReward != null) {
                View rewardlayout;
                // As in fillGoalRewards, activatable items get the stat layout. That layout has no
                // quantity label, so a quantity above one is not shown for them.
                if ("item".equals(reward_wrapper.starterPackReward.mType) && ((ItemGoalReward)reward_wrapper).item.mIsActivatable)  {
                    rewardlayout = infl.inflate(R.layout.dialog_goals_reward_layout_item_activatable, mRewardsLayout, false);

                    Item item = ((ItemGoalReward)reward_wrapper).item;
                    if (item.mAttack == 0 && item.mDefense == 0) {
                        View attackIcon = rewardlayout.findViewById(R.id.dialog_goal_reward_icon_attack);
                        View defenseIcon = rewardlayout.findViewById(R.id.dialog_goal_reward_icon_defense);
                        attackIcon.setVisibility(View.GONE);
                        defenseIcon.setVisibility(View.GONE);
                    }
                    TextView name = (TextView)rewardlayout.findViewById(R.id.dialog_goal_reward_item_txt_name);
                    RPGPlusAsyncImageView image = (RPGPlusAsyncImageView) rewardlayout.findViewById(R.id.dialog_goal_reward_item_img_item);
                    TextView attack = (TextView)rewardlayout.findViewById(R.id.dialog_goal_reward_item_txt_attack);
                    TextView defense = (TextView)rewardlayout.findViewById(R.id.dialog_goal_reward_item_txt_defense);

                    name.setText(item.mDisplayName);
                    RarityHelper.updateColorByRarity(context, item.mRarity, name);
                    image.loadPath(AssetUtils.getStoreItemImagePath(item.mBaseCacheKey));
                    attack.setText(String.valueOf(item.mAttack));
                    defense.setText(String.valueOf(item.mDefense));

                } else {
                    // Every typed branch below looks up the dialog_goals_reward_quantity view in
                    // this starter-pack layout.
                    rewardlayout = infl.inflate(R.layout.dialog_goals_reward_layout_starterpack, mRewardsLayout, false);

                    TextView name = (TextView)rewardlayout.findViewById(R.id.dialog_goal_reward_txt_name);
                    RPGPlusAsyncImageView image = (RPGPlusAsyncImageView) rewardlayout.findViewById(R.id.dialog_goal_reward_img_item);

                    // Item
                    if ("item".equals(reward_wrapper.starterPackReward.mType)) {
                        Item item = ((ItemGoalReward)reward_wrapper).item;

                        name.setText(item.mDisplayName);

                        image.loadPath(AssetUtils.getStoreItemImagePath(item.mBaseCacheKey));
                        TextView quantity = (TextView) rewardlayout.findViewById(R.id.dialog_goals_reward_quantity);
                        setQuantityLabel(context, quantity, reward_wrapper.starterPackReward.mQuantity);
                    }
                    // Building
                    else if ("building".equals(reward_wrapper.starterPackReward.mType)) {
                        Building building = ((BuildingGoalReward)reward_wrapper).building;

                        name.setText(building.mDisplayName);
                        image.loadPath(AssetUtils.getStoreBuildingImagePath(building.mBaseCacheKey));

                        TextView quantity = (TextView) rewardlayout.findViewById(R.id.dialog_goals_reward_quantity);
                        setQuantityLabel(context, quantity, reward_wrapper.starterPackReward.mQuantity);
                    }
                    // Prop
                    else if("prop".equals(reward_wrapper.starterPackReward.mType)) {
                        Prop prop = ((PropGoalReward)reward_wrapper).prop;

                        name.setText(prop.mDisplayName);
                        image.loadPath(AssetUtils.getStorePropImagePath(prop.mBaseCacheKey));

                        TextView quantity = (TextView) rewardlayout.findViewById(R.id.dialog_goals_reward_quantity);
                        setQuantityLabel(context, quantity, reward_wrapper.starterPackReward.mQuantity);
                    }
                    else if("mystery_group".equals(reward_wrapper.starterPackReward.mType)) {
                        MysteryGroup mysteryGroup = ((MysteryGroupGoalReward)reward_wrapper).mysteryGroup.getMysteryGroup();

                        name.setText(mysteryGroup.mDisplayName);
                        image.loadPath(AssetUtils.getStoreItemImagePath(mysteryGroup.mBaseCacheKey));

                        TextView quantity = (TextView) rewardlayout.findViewById(R.id.dialog_goals_reward_quantity);
                        setQuantityLabel(context, quantity, reward_wrapper.starterPackReward.mQuantity);
                    }
                }

                mRewardsLayout.addView(rewardlayout);
            }
        }
    }

    /**
     * A quantity above one is passed to the R.string.unlocks_starterpack_quantity_label format;
     * for example, 3 shows the label with 3. A quantity of 0 or 1 hides the label with INVISIBLE
     * rather than GONE, so the row keeps the space the label would take.
     */
    private static void setQuantityLabel(Context context, TextView quantity, int quantityValue) {
        if (quantityValue > 1) {
            quantity.setText(String.format(context.getString(R.string.unlocks_starterpack_quantity_label), quantityValue));
            quantity.setVisibility(View.VISIBLE);
        } else {
            quantity.setVisibility(View.INVISIBLE);
        }
    }
}
