/*
 * Lists, as a dialog, which reward each streak length gives, next to the active player's current
 * streak from the game model. One database task finds loot group locations whose action type
 * matches "streak_%", reads the streak length from the number after the last underscore, and keys
 * it by loot group id. It then loads the loots of those groups and prefetches each mystery group
 * and consumable into maps. The post step inflates one row per loot, and the bind methods read
 * those maps and the streak counts. The shared fields are filled in the background step before the
 * UI step reads them.
 */
package jp.talveren.rpgplus.fragments.rivals;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.databaserow.Loot;
import jp.talveren.rpgplus.data.databaserow.LootGroupLocation;
import jp.talveren.rpgplus.data.databaserow.Rarity;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

/**
 * Usage of this class requires that the GameModel be loaded
 */
public class StreakRewardInfoFragment extends RPGPlusDialogFragment {
    private LinearLayout                   lootContainer;
    /**
     * Keys are the same Loot objects later passed to the bind methods, so lookups hit the entries
     * stored in the background step.
     */
    final Map<Loot, Consumable>            consumablesByLoot   = new HashMap<Loot, Consumable>();
    final Map<Loot, LocalMysteryGroup>     mysteryGroupsByLoot = new HashMap<Loot, LocalMysteryGroup>();
    /**
     * Maps a loot group id to its streak length; a group id listed twice keeps the value appended
     * last.
     */
    final SparseIntArray                   streakCounts        = new SparseIntArray();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.streak_reward_info_dialog, container, false);

        TextView streakCount = (TextView) rootView.findViewById(R.id.attack_score_text);
        // This reads the game model directly, which is why the class needs the GameModel loaded.
        streakCount.setText(String.valueOf(RPGPlusApplication.gameModel().mActivePlayer.getStreakCount()));

        lootContainer = (LinearLayout)rootView.findViewById(R.id.info_row_container);
        // Rows are appended only when the database task finishes, so the container starts empty.
        loadLoots(inflater);
        return rootView;
    }

    private void loadLoots(final LayoutInflater inflater) {
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
            private List<Loot> lootList;
            @Override
            protected void doInBackground(DatabaseAdapter database) {
                List<LootGroupLocation> lootGroupLocations = RPGPlusApplication.database().getLootGroupLocationsByActionTypeLike(database, "streak_%");
                List<Integer> lootGroupIdList = new ArrayList<Integer>();
                for (LootGroupLocation ll : lootGroupLocations) {
                    String actionType = ll.mActionType;
                    // For an action type "streak_10", lastIndexOf("_") is 6 and the substring from
                    // 7 is "10", giving 10; a suffix that is not an integer makes parseInt throw
                    // NumberFormatException.
                    int thisStreakCount = Integer.parseInt(actionType.substring(actionType.lastIndexOf("_")+1, actionType.length()));
                    streakCounts.append(ll.mLootGroupId, thisStreakCount);
                    lootGroupIdList.add(ll.mLootGroupId);
                }
                // Only mystery groups and consumables need extra lookups; other loot types use the
                // loot's own quantity when bound.
                lootList = RPGPlusApplication.database().getLootsByLootGroupIds(database, lootGroupIdList);
                for (Loot loot : lootList) {
                    if (loot.mLootType.equals("mystery_group")) {
                        LocalMysteryGroup localMysteryGroup = RPGPlusApplication.database().getMysteryGroup(database, loot.mLootId);
                        mysteryGroupsByLoot.put(loot, localMysteryGroup);
                    } else if (loot.mLootType.equals("consumable")) {
                        Consumable consumable = RPGPlusApplication.database().getConsumableById(database, loot.mLootId);
                        consumablesByLoot.put(loot, consumable);
                    }
                }
            }

            @Override
            protected void onPostExecute() {
                for (Loot loot : lootList) {
                    addLootView(inflater, loot);
                }
            }
        }.execute();
    }

    private void addLootView(LayoutInflater inflater, Loot loot) {
        View lootLayout = inflater.inflate(R.layout.streak_reward_info_loot_row, lootContainer, false);

        TextView streakCountText = (TextView) lootLayout.findViewById(R.id.streak_count_text);
        // SparseIntArray.get returns 0 for a group id it does not hold, so such a row shows a
        // streak of 0.
        streakCountText.setText(Integer.toString(streakCounts.get(loot.mLootGroupId)));

        // Handle loot types
        if (loot.mLootType.equals("soft_currency") || loot.mLootType.equals("money")) {
            // A loot type matching none of these branches still gets a row, showing only its
            // streak count.
            bindMoney(loot, lootLayout);
        } else if (loot.mLootType.equals("mystery_group")){
            bindMysteryGroup(loot, lootLayout);
        } else if (loot.mLootType.equals("fight_currency") || loot.mLootType.equals("respect")) {
            bindCurrency(loot, lootLayout);
        } else if (loot.mLootType.equals("consumable")) {
            bindConsumable(loot, lootLayout);
        }

        lootContainer.addView(lootLayout);
    }

    private void bindMoney(Loot loot, View lootLayout) {
        View moneyLayout = lootLayout.findViewById(R.id.money_layout);
        moneyLayout.setVisibility(View.VISIBLE);

        RPGPlusAsyncImageView moneyPicture = (RPGPlusAsyncImageView) lootLayout.findViewById(R.id.money_picture);
        moneyPicture.setImageResource(R.drawable.icon_attack_cash);

        final TextView lootNameText = (TextView) lootLayout.findViewById(R.id.money_name_text);
        lootNameText.setText(Integer.toString(loot.mQuantity));
    }

    private void bindMysteryGroup(Loot loot, View lootLayout) {
        View mysteryGroupLayout = lootLayout.findViewById(R.id.info_mystery_group_layout);
        mysteryGroupLayout.setVisibility(View.VISIBLE);
        LocalMysteryGroup localMysteryGroup = mysteryGroupsByLoot.get(loot);
        // Without a prefetched group the section is made visible but stays empty.
        if (localMysteryGroup != null) {

            TextView mysteryGroupText = (TextView) lootLayout.findViewById(R.id.info_mystery_group_name_text);
            mysteryGroupText.setText(localMysteryGroup.getMysteryGroup().mDisplayName);

            RPGPlusAsyncImageView mysteryGroupPicture = (RPGPlusAsyncImageView) lootLayout.findViewById(R.id.info_mystery_group_picture);
            // Unlike the reward dialog, the mystery group picture uses the item image path.
            mysteryGroupPicture.loadPath(AssetUtils.getItemImagePath(localMysteryGroup.getMysteryGroup()));

            List<Rarity> rarities = localMysteryGroup.getPossibleRarities();
            // Rarity images are set on the whole row view rather than on a sub-view of the mystery
            // group section.
            RarityHelper.setRarityImages(getContext(), lootLayout, rarities);
        }
    }

    private void bindCurrency(Loot loot, View lootLayout) {
        View currencyLayout = lootLayout.findViewById(R.id.currency_layout);
        currencyLayout.setVisibility(View.VISIBLE);

        RPGPlusAsyncImageView currencyPicture = (RPGPlusAsyncImageView) lootLayout.findViewById(R.id.currency_picture);
        currencyPicture.setImageResource(R.drawable.icon_lust);

        TextView currencyAmount = (TextView) lootLayout.findViewById(R.id.currency_amount);
        currencyAmount.setText(Integer.toString(loot.mQuantity));
    }

    private void bindConsumable(Loot loot, View lootLayout) {
        Consumable consumable = consumablesByLoot.get(loot);
        // Unlike mystery groups, the consumable section is made visible only when a consumable was
        // prefetched.
        if (consumable != null) {
            View consumablesLayout = lootLayout.findViewById(R.id.info_consumables_layout);
            consumablesLayout.setVisibility(View.VISIBLE);

            RPGPlusAsyncImageView consumablePicture = (RPGPlusAsyncImageView) lootLayout.findViewById(R.id.info_consumable_picture);
            consumablePicture.loadPath(AssetUtils.getItemImagePath(consumable));

            // This id has no "info_" prefix, unlike the other views in this section.
            TextView consumableText = (TextView) lootLayout.findViewById(R.id.consumable_name_text);
            consumableText.setText(consumable.mName);
        }
    }

}
