/*
 * Shows the chosen base unit's stats, works out the enhancement cost, and wires the remove and
 * enhance buttons to the parent fragment. onAttach takes the parent fragment as the
 * EnhanceListInterface listener. onStart looks up views, most in the parent fragment's view, fills
 * the stats from the EnhanceModel singleton's base unit, and ends with notifyDataChanged.
 * notifyDataChanged stores the cost in enhanceCost, and the enhance click handler reads that field
 * to choose between a confirmation dialog, a need-more-currency dialog, or a direct onEnhance
 * call. notifyDataChanged uses costText and enhanceButton without null checks, so it relies on
 * onStart having run first.
 */
package jp.talveren.rpgplus.fragments.enhance.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.tutorial.sections.Section;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.GeneralDialog;
import jp.talveren.rpgplus.dialogs.GeneralDialogListener;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.fragments.NotifiableInterface;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.enhance.EnhanceItem;
import jp.talveren.rpgplus.fragments.enhance.interfaces.EnhanceListInterface;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.EnhanceModel;
import jp.talveren.rpgplus.models.LocalItemInterface;
import jp.talveren.rpgplus.models.LocalPlayerBonusMap;
import jp.talveren.rpgplus.models.LocalPlayerInventoryItem;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class EnhanceBaseUnitFragment extends RPGPlusFragment implements NotifiableInterface {

    private static final String TAG = EnhanceBaseUnitFragment.class
            .getSimpleName();

    /**
     * Set in onAttach from the parent fragment; receives the remove and enhance callbacks from the
     * button handlers.
     */
    EnhanceListInterface listener;

    /**
     * Last cost computed by notifyDataChanged, 0 when enhancing is free; the click handler
     * compares it with the player's money and truncates it to int for onEnhance and the currency
     * dialog.
     */
    float enhanceCost;

    /**
     * Assigned in onStart; the enable methods null-check these so they can be called before the
     * views exist.
     */
    private View removeButton;
    private View enhanceButton;
    private TextView costText;

    /**
     * Returns true if any already selected unit has a higher enhance level or
     * a higher rarity than the given item.
     * 
     * @param item
     * @return
     */
    final boolean hasStrongerSelectedUnit(EnhanceItem item) {
        List<EnhanceItem> selectedItems = EnhanceModel.getInstance()
                .getAlreadySelectedUnits();
        // Either test alone is enough, so a selected unit of lower level but higher rarity still
        // returns true; an empty selection returns false.
        for (EnhanceItem selectedItem : selectedItems) {
            if (selectedItem.getEnhanceLevel() > item.getEnhanceLevel()
                    || selectedItem.getItem().mRarity > item.getItem().mRarity) {
                return true;
            }
        }
        return false;
    }

    /**
     * Buttons not yet looked up by onStart are skipped rather than failing.
     */
    public void enableAllView(boolean enable) {
        if (removeButton != null) {
            removeButton.setEnabled(enable);
        }
        if (enhanceButton != null) {
            enhanceButton.setEnabled(enable);
        }
    }

    public void enableEnhanceButton() {
        if (enhanceButton != null) {
            enhanceButton.setEnabled(true);
        }
    }

    public View getEnhanceButton() {
        return enhanceButton;
    }

    /**
     * The sort flag is not read. Cost is base coefficient × base enhancement level, plus material
     * coefficient × each selected player item's enhancement level and × each inventory item's
     * selected quantity, then passed through the player's LOWER_ENHANCE_COST bonus for the base
     * item's type. Example: coefficients 100 and 50, base level 2, one selected item at level 3
     * and an inventory item with quantity 4 give 200 + 150 + 200 = 550 before the bonus.
     */
    @Override
    public void notifyDataChanged(boolean sort) {

        int costAdjustValue = RPGPlusApplication.gameModel().mSharedGameProperties.mEnhancementBaseItemCostCoefficient;

        int costMaterAdjustValue = RPGPlusApplication.gameModel().mSharedGameProperties.mEnhancementMaterialItemCostCoefficient;

        // If the base unit or its player item is missing, the cost text and enhanceCost keep their
        // previous values and only the button visibility is updated.
        if (EnhanceModel.getInstance().getBaseUnit() != null
                && EnhanceModel.getInstance().getBaseUnit().getTheBaseUnit() != null
                && EnhanceModel.getInstance().getBaseUnit().getTheBaseUnit()
                        .getPlayerItem() != null) {
            int baseOnCostBase = costAdjustValue
                    * EnhanceModel.getInstance().getBaseUnit()
                            .getTheBaseUnit().getPlayerItem().mEnhancementLevel;

            List<EnhanceItem> selectedItemList = EnhanceModel.getInstance()
                    .getAlreadySelectedUnits();
            if (selectedItemList != null) {
                int baseOnCostMater = 0;

                for (EnhanceItem item : selectedItemList) {
                    List<LocalPlayerItem> localList = item
                            .getSelectedLocalPlayerItems();
                    // Each player item adds by its enhancement level, so a level-0 item adds
                    // nothing to the cost.
                    for (LocalPlayerItem localInventoryItem : localList) {
                        int temp = costMaterAdjustValue
                                * localInventoryItem.getPlayerItem().mEnhancementLevel;
                        baseOnCostMater += temp;
                    }
                    LocalPlayerInventoryItem inventoryItem = item
                            .getInventoryItem();
                    // Inventory items add by the selected quantity rather than by level, so
                    // selecting 4 adds four times the coefficient.
                    if (inventoryItem != null) {
                        int temp = costMaterAdjustValue
                                * inventoryItem.getSelectedQuantity();
                        baseOnCostMater += temp;
                    }
                }

                // The bonus result is truncated toward zero by the int cast.
                int amount = (int) RPGPlusApplication.gameModel().mActivePlayer
                        .applyBonus(LocalPlayerBonusMap.LOWER_ENHANCE_COST,
                                EnhanceModel.getInstance().getBaseUnit()
                                        .getTheBaseUnit().mItem.mType, null,
                                null, baseOnCostBase + baseOnCostMater);

                // Enhancing is free during tutorial sections 101 to 105
                boolean isFree = false;
                Section currentSection = RPGPlusApplication.controller()
                        .getTutorial().mCurrentSection;
                // With no current tutorial section, enhancing is never free.
                if (currentSection != null) {
                    int sectionIndex = currentSection.getIndex();
                    isFree = sectionIndex >= 101 && sectionIndex <= 105;
                }

                // A computed amount of 0 also shows "FREE", so in both cases enhanceCost is 0 and
                // any money balance passes the check in the click handler.
                if (amount != 0 && !isFree) {
                    costText.setText(Integer.toString(amount));
                    enhanceCost = amount;
                } else {
                    costText.setText("FREE");
                    enhanceCost = 0;
                }
            }
        }

        // Runs even when the cost was not recomputed, so the button tracks the model state on
        // every notification.
        updateEnhanceButtonVisibility();
    }

    /**
     * The parent fragment must implement EnhanceListInterface; a failed cast is rethrown with the
     * parent's description in the message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (EnhanceListInterface) getParentFragment();

        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().toString()
                    + " must implement EnhanceListInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enhance_base_unit, container,
                false);
    }

    /**
     * All views except the remove button come from the parent fragment's view, so its layout must
     * contain those ids. The click handler captures the base unit as it is now, not as it is at
     * click time.
     */
    @Override
    public void onStart() {
        super.onStart();

        View v = this.getParentFragment().getView();
        final EnhanceItem baseUnit = EnhanceModel.getInstance()
                .getBaseUnit();
        boolean empty = baseUnit == null;

        costText = (TextView) v.findViewById(R.id.text_enhance_cost_value);

        removeButton = getView().findViewById(R.id.button_unselect_base_unit);
        removeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onBaseUnitRemoved();
            }
        });

        enhanceButton = v.findViewById(R.id.button_enhance);
        enhanceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The error shows both when there is no base unit and when level and skill are
                // both maxed; a unit maxed in only one of them can still be enhanced.
                if (baseUnit == null
                        || (baseUnit.isMaxLevel() && baseUnit.isMaxSkill()))
                {
                    String message = "Hero and its skill are both max leveled!";
                    new ErrorDialogFragment(message).show(getFragmentManager());
                } else {
                    boolean isMaxLevel = baseUnit.isMaxLevel();
                    boolean isMaxSkill = baseUnit.isMaxSkill();

                    float money = RPGPlusApplication.gameModel().mActivePlayer
                            .getMoney();
                    // A stronger selected unit needs confirmation first when the player can pay
                    // the cost; otherwise the money check below applies.
                    if (money >= enhanceCost && hasStrongerSelectedUnit(baseUnit)) {
                        GeneralDialogListener handler = new GeneralDialogListener() {

                            @Override
                            public void onConfirmed() {
                                // enhanceCost is read when the player confirms, so a recalculation
                                // while the dialog is open changes the amount passed.
                                listener.onEnhance((int) enhanceCost);
                            }
                        };
                        new GeneralDialog(getActivity(), handler,
                                getString(R.string.enhance_hint_title),
                                getString(R.string.enhance_hint_message))
                                .show(getFragmentManager());
                        // Returning here keeps the money check below from also calling onEnhance
                        // for the same click.
                        return;
                    }
                    // Example: money 300 against a cost of 550 opens the currency dialog with 550
                    // and 300, both truncated to int.
                    if (money < enhanceCost) {
                        NeedMoreCurrencyDialog.newInstance(
                                1,
                                (int) enhanceCost, (int) money).show(
                                getChildFragmentManager());
                    } else {
                        listener.onEnhance((int) enhanceCost);
                    }

                }
            }
        });

        TextView name = (TextView) v.findViewById(R.id.text_base_unit_name);
        TextView attack = (TextView) v.findViewById(R.id.text_base_offense);
        TextView defense = (TextView) v.findViewById(R.id.text_base_defense);
        RPGPlusAsyncImageView image = (RPGPlusAsyncImageView) v
                .findViewById(R.id.image_unit);
        TextView enhanceLevel = (TextView) v
                .findViewById(R.id.text_base_enhance_level);
        ImageView evolutionLevel = (ImageView) v
                .findViewById(R.id.image_base_evolution_level);
        TextView skillView = (TextView) v
                .findViewById(R.id.text_base_skill_description);
        ImageView faction = (ImageView) v
                .findViewById(R.id.image_base_faction);

        // With no base unit the stat views are left as they are.
        if (empty == false) {
            LocalItemInterface baseItem = EnhanceModel.getInstance()
                    .getBaseUnit().getTheBaseUnit();

            name.setText(baseItem.getItem().mDisplayName);
            RarityHelper.updateColorByRarity(getContext(),
                    baseItem.getItem().mRarity, name);
            defense.setText("" + baseItem.getDefense());
            attack.setText("" + baseItem.getAttack());
            image.loadPath(AssetUtils.getItemImagePath(baseItem.getItem(),
                    true));
            enhanceLevel.setText(getString(R.string.unit_menu_description_level)
                    + baseItem.getEnhanceLevelString());
            evolutionLevel.setImageResource(baseItem.getEvolutionImageResource());
            skillView.setText(baseItem.getSkillDisplayText());
            faction.setImageResource(baseItem.getFactionIconResource());
        }
        // Called last so the cost and button visibility are computed only after costText and
        // enhanceButton are assigned.
        notifyDataChanged(false);
    }

    /**
     * The enhance button is shown only in EnhanceModel.STATE_SELECT and hidden with GONE
     * otherwise; an INVISIBLE button counts as not visible and is switched to VISIBLE.
     */
    private void updateEnhanceButtonVisibility() {
        boolean shouldBeVisible = EnhanceModel.getInstance().getState() == EnhanceModel.STATE_SELECT;

        boolean isVisible = enhanceButton.getVisibility() == View.VISIBLE;

        if (shouldBeVisible == false && isVisible == true) {
            enhanceButton.setVisibility(View.GONE);
        } else if (shouldBeVisible == true && isVisible == false) {
            enhanceButton.setVisibility(View.VISIBLE);
        }
    }
}
