/*
 * Shows, as a dialog, the rewards from a win streak, taken from a BattleResult passed in the
 * fragment arguments. onCreateView shows the current streak and calls addLootViews, which inflates
 * one row per loot entry and adds it to the container at once. Item, mystery group and consumable
 * rows are filled later by database tasks: the background step loads the row data and the post
 * step writes it into that row's views. Currency and other loot types are filled on the spot with
 * a quantity and an icon. The OK button dismisses the dialog, and setVisible toggles the root
 * view.
 */
package jp.talveren.rpgplus.fragments.rivals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Rarity;
import jp.talveren.rpgplus.data.json.BattleResult;
import jp.talveren.rpgplus.data.json.BattleResultStreakLootList;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.text.CustomTextView;

public class StreakRewardFragment extends RPGPlusDialogFragment implements View.OnClickListener {
    private View               rootView;
    private BattleResult       battleResult;
    private LinearLayout       lootContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.streak_reward_dialog, container, false);
        rootView.findViewById(R.id.streak_reward_ok_button).setOnClickListener(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The argument key is the simple class name of BattleResult, so callers must store the
            // result under that same key.
            battleResult = (BattleResult)arguments.getSerializable(BattleResult.class.getSimpleName());
            CustomTextView streakCount = (CustomTextView) rootView.findViewById(R.id.attack_score_text);
            // The number shown is the streak carried in the battle result, not one read from the
            // game model.
            streakCount.setText(Integer.toString(battleResult.mCurrentStreak));

            lootContainer = (LinearLayout)rootView.findViewById(R.id.streak_row_container);
            // A null loot list leaves the row container empty but still shows the streak count.
            if (battleResult.mStreakLootList != null) {
                addLootViews(inflater);
            }

            // Bundle.getBoolean returns false when the key is absent, so the dialog is visible
            // unless "hide" was set; setVisible can show it later.
            boolean hide = arguments.getBoolean("hide");
            if (hide) {
                rootView.setVisibility(View.GONE);
            }
        }

        return rootView;
    }

    /**
     * Each row layout holds one hidden section per loot type, and each branch below makes only its
     * own section visible.
     */
    private void addLootViews(final LayoutInflater inflater) {
        for (final BattleResultStreakLootList.BattleResultStreakLoot loot : battleResult.mStreakLootList.mLootList) {
            // Inflating with lootContainer as parent but without attaching gives the row the
            // container's layout params; it is attached at the end of the loop.
            final View view = inflater.inflate(R.layout.personal_attack_results_loot_row, lootContainer, false);
            if (loot.mLootType.equals("item")) {
                LinearLayout attackDefenseLayout = (LinearLayout) view.findViewById(R.id.item_attack_defense_layout);
                attackDefenseLayout.setVisibility(View.VISIBLE);
                final TextView nameText = (TextView) view.findViewById(R.id.item_name_text);
                // The item and rarity fields carry the background lookup results to onPostExecute,
                // which runs after doInBackground.
                RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
                    private Rarity rarity;
                    private Item   item;

                    @Override
                    protected void doInBackground(DatabaseAdapter database) {
                        item = RPGPlusApplication.database().getItem(database, loot.mLootId);
                        // The rarity is looked up by the item's mRarity value, so it depends on
                        // the item loaded on the line before.
                        rarity = RPGPlusApplication.database().getRarity(database, item.mRarity);
                    }

                    @Override
                    protected void onPostExecute() {
                        // An id of 0 is taken to mean no matching item, and the row keeps its
                        // empty item section.
                        if (item.mId != 0) {
                            RPGPlusAsyncImageView rpgPlusAsyncImageView = (RPGPlusAsyncImageView) view.findViewById(R.id.item_picture);
                            rpgPlusAsyncImageView.loadPath(AssetUtils.getItemImagePath(item));
                            ((TextView) view.findViewById(R.id.attack_text)).setText(Integer.toString(item.mAttack));
                            ((TextView) view.findViewById(R.id.defense_text)).setText(Integer.toString(item.mDefense));
                            nameText.setText(item.mDisplayName);
                            // When no rarity is found, the name keeps its default text colour.
                            if (rarity.mId != 0) {
                                RarityHelper.setRarityTextColor(nameText, rarity);
                            }
                        }
                    }
                }.execute();
            } else if (loot.mLootType.equals("mystery_group")) {
                View mysteryGroupLayout = view.findViewById(R.id.mystery_group_layout);
                mysteryGroupLayout.setVisibility(View.VISIBLE);
                // The value returned by doInBackground is the one passed to onPostExecute.
                RPGPlusApplication.getDatabaseAgent().new DatabaseTaskWithResult<LocalMysteryGroup>() {
                    @Override
                    protected LocalMysteryGroup doInBackground(DatabaseAdapter adapter) {
                        return loadMysteryGroup(adapter);
                    }

                    @Override
                    protected void onPostExecute(LocalMysteryGroup result) {
                        showMysteryGroup(result);
                    }

                    protected LocalMysteryGroup loadMysteryGroup(DatabaseAdapter adapter) {
                        return RPGPlusApplication.database().getMysteryGroup(adapter, loot.mLootId);
                    }

                    protected void showMysteryGroup(LocalMysteryGroup mysteryGroup) {
                        // As with items, an id of 0 leaves the mystery group section empty.
                        if (mysteryGroup.getMysteryGroup().mId != 0) {
                            TextView mysteryGroupText = (TextView) view.findViewById(R.id.mystery_group_name_text);
                            mysteryGroupText.setText(mysteryGroup.getMysteryGroup().mDisplayName);

                            RPGPlusAsyncImageView mysteryGroupPicture = (RPGPlusAsyncImageView) view.findViewById(R.id.mystery_group_picture);
                            // The picture path is built from the group's base cache key through
                            // the store image path, not the item image path.
                            mysteryGroupPicture.loadPath(AssetUtils.getStoreItemImagePath(mysteryGroup.getMysteryGroup().mBaseCacheKey));

                            View rarityImages = view.findViewById(R.id.mystery_group_rarity_images);
                            RarityHelper.setRarityImages(getContext(), rarityImages, mysteryGroup.getPossibleRarities());
                        }
                    }
                }.execute();
            } else if (loot.mLootType.equals("consumable")) {
                View consumablesLayout = view.findViewById(R.id.consumables_layout);
                consumablesLayout.setVisibility(View.VISIBLE);
                RPGPlusApplication.getDatabaseAgent().new DatabaseTaskWithResult<Consumable>() {
                    @Override
                    protected Consumable doInBackground(DatabaseAdapter adapter) {
                        return loadConsumable(adapter);
                    }

                    @Override
                    protected void onPostExecute(Consumable result) {
                        showConsumable(result);
                    }

                    protected Consumable loadConsumable(DatabaseAdapter adapter) {
                        return RPGPlusApplication.database().getConsumableById(adapter, loot.mLootId);
                    }

                    protected void showConsumable(Consumable consumable) {
                        // A consumable with id 0 leaves its section visible but without text or
                        // picture.
                        if (consumable.mId != 0) {
                            TextView consumableText = (TextView) view.findViewById(R.id.consumable_name_text);
                            consumableText.setText(consumable.mName);

                            RPGPlusAsyncImageView consumablePicture = (RPGPlusAsyncImageView) view.findViewById(R.id.consumable_picture);
                            consumablePicture.loadPath(AssetUtils.getItemImagePath(consumable));
                        }
                    }
                }.execute();
            } else {
                // Every loot type other than the three above lands here and shows only its
                // quantity.
                View lootLayout = view.findViewById(R.id.loot_layout);
                lootLayout.setVisibility(View.VISIBLE);
                final TextView nameText = (TextView) view.findViewById(R.id.loot_name_text);
                nameText.setText(Integer.toString(loot.mQuantity));
                RPGPlusAsyncImageView rpgPlusAsyncImageView = (RPGPlusAsyncImageView) view.findViewById(R.id.loot_picture);
                // Only these four type strings get an icon; any other type shows the quantity with
                // no picture set.
                if (loot.mLootType.equals("soft_currency") || loot.mLootType.equals("money")) {
                    rpgPlusAsyncImageView.setImageResource(R.drawable.icon_attack_cash);
                } else if (loot.mLootType.equals("fight_currency") || loot.mLootType.equals("respect")) {
                    rpgPlusAsyncImageView.setImageResource(R.drawable.icon_lust);
                }
            }
            // Rows are added in list order even though the database tasks may finish in any order,
            // because each task fills the view it captured.
            lootContainer.addView(view);
        }
    }

    @Override
    public void onClick(View arg0) {
        // Only the OK button is registered with this listener, so any click here closes the
        // dialog.
        this.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * rootView is assigned only in onCreateView, so this must be called after the view has been
     * created.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }
}
