/*
 * Offers to buy a missing job requirement, an Item or a Building, for soft currency. onCreateView
 * works out which kind mData holds, computes the cost, and binds the image, the owned/required
 * count and the name. The buy button then checks level, funds, ownership limit and running
 * construction, in that order. Every buy outcome except the level lock tells popupListener whether
 * the purchase may go ahead, and every branch dismisses the dialog.
 */
package jp.talveren.rpgplus.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jp.talveren.rpgplus.MapModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.dialogs.store.CantPurchasePopup;
import jp.talveren.rpgplus.dialogs.store.ConstructionDeniedPopup;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalPlayerBonusMap;
import jp.talveren.rpgplus.models.MissingRequirement;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.FormatUtil;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

/**
 * Presents a user with a choice to purchase requirement items, or buildings
 */
public class BuyItemPerformJobDialog extends RPGPlusDialogFragment {

    /**
     * Set by resolveTargetType, and at most one of isItem and isBuilding is true. If mData is
     * neither, no name is bound and the cost stays 0.
     */
    private boolean isItem = false;
    boolean isBuilding = false;
    Building building;
    private final View.OnClickListener buyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // canPurchase never changes, so the refusal branches report false and only the final
            // branch reports true.
            boolean canPurchase = true;
            long currency;

            final ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
            currency = player.getMoney();

            // Track ownable buildings
            MapModel mapModel = RPGPlusApplication.mapModel();
            MapPlayerBuilding constructingBuilding = RPGPlusApplication.controller().mPlayerAreaMgr
                    .getConstructingBuilding();
            // The owned count includes a building of the same id now under construction. For
            // example, 2 placed plus 1 being built gives 3, which is then compared with
            // mMaxOwnable.
            int owned = 0;
            if (isBuilding) {
                owned = mapModel.numberOfPlayerBuilding(building.mId);
                if (constructingBuilding != null
                        && constructingBuilding.mPlayerBuilding.mBuilding.mId == building.mId) {
                    owned++;
                }
            }

            // The level lock shows a warning and dismisses without calling popupListener.
            if (isBuilding && player.getLevel() < building.mUnlockLevel) {
                // Insufficient level
                WarnDialog.newInstance(
                        String.format(getString(R.string.building_popup_level_locked_title),
                                building.mUnlockLevel),
                        String.format(getString(R.string.building_popup_level_locked_body),
                                building.mUnlockLevel)).show(getFragmentManager(), "dialog");
                dismiss();

            } else if (currency < cost) {
                // Insufficient funds
                NeedMoreCurrencyDialog.newInstance(NeedMoreCurrencyDialog.GOLD,
                        cost - currency, currency).show(getFragmentManager());
                // The shortfall passed above is cost minus currency: a cost of 500 with 300 gold
                // asks for 200 more.
                popupListener.onItemsBuyPopupClosed(!canPurchase);
                dismiss();

            } else if (isBuilding && owned >= building.mMaxOwnable) {
                // Not ownable
                new CantPurchasePopup(building).show(getFragmentManager());
                popupListener.onItemsBuyPopupClosed(!canPurchase);
                dismiss();

            } else if (isBuilding && constructingBuilding != null
                    && constructingBuilding.mPlayerBuilding.isConstructing()) {
                // In construction
                ConstructionDeniedPopup.create(constructingBuilding).show(getFragmentManager());
                popupListener.onItemsBuyPopupClosed(!canPurchase);
                dismiss();

            } else {
                // Proceed with purchase
                popupListener.onItemsBuyPopupClosed(canPurchase);
                dismiss();
            }

        }

    };

    // Reports the purchase as declined and closes the dialog.
    public void onCancel() {
        boolean canPurchase = false;
        popupListener.onItemsBuyPopupClosed(canPurchase);
        dismiss();
    }

    private final View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            boolean canPurchase = false;
            popupListener.onItemsBuyPopupClosed(canPurchase);
            dismiss();
        }

    };
    /**
     * Set only by the constructor. The empty constructor passes null for both values, and a null
     * missingRequirement makes onCreateView dismiss before any button exists.
     */
    final BuyItemPerformJobDialog.OnItemsBuyPopupListener popupListener;
    /**
     * Soft-currency price, 0 until onCreateView fills it, which happens before the buy button can
     * be pressed.
     */
    int cost;
    private final MissingRequirement missingRequirement;

    public BuyItemPerformJobDialog(MissingRequirement missingItemForJob,
            BuyItemPerformJobDialog.OnItemsBuyPopupListener buyStatusListener) {
        this.popupListener = buyStatusListener;
        this.cost = 0;
        this.missingRequirement = missingItemForJob;
    }

    public BuyItemPerformJobDialog() {
        this(null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (missingRequirement == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.buy_items_dialog_view, container, false);

        // Determine if item or building being purchased
        resolveTargetType();

        // Must follow resolveTargetType, because getCost branches on the flags it sets.
        cost = getCost();

        bindRequirement(view, missingRequirement);

        // This local TextView shadows the cost field, hence this.cost in the next line.
        TextView cost = (TextView) view.findViewById(R.id.buy_items_dialog_popup_cost);
        cost.setText(FormatUtil.formatNumberToLocalCurrency(this.cost));

        View cancelButton = view.findViewById(R.id.buy_items_dialog_popup_cancel_button);
        cancelButton.setOnClickListener(cancelClickListener);

        Button buyButton = (Button) view.findViewById(R.id.buy_items_dialog_popup_buy_button);
        buyButton.setOnClickListener(buyClickListener);
        buyButton.setTypeface(RPGPlusApplication.font().getBitstreamBold());

        return view;
    }

    private void resolveTargetType() {
        if (missingRequirement.mData instanceof Building) {
            isBuilding = true;
            building = (Building) missingRequirement.mData;
        } else if (missingRequirement.mData instanceof Item) {
            isItem = true;
        }
    }

    /**
     * Items cost their listed mSoftCurrencyCost. Buildings cost mSoftCurrencyCost after the active
     * player's BUILDING_COST_REDUCTION bonus is applied. The long result is narrowed to int.
     */
    private int getCost() {
        long cost = 0;
        if (isItem) {
            cost = ((Item) missingRequirement.mData).mSoftCurrencyCost;
        } else if (isBuilding) {
            cost = (int) RPGPlusApplication.gameModel().mActivePlayer.applyBuildingBonus(
                    LocalPlayerBonusMap.BUILDING_COST_REDUCTION, building.mSoftCurrencyCost);
        }

        return (int) cost;
    }

    private void bindRequirement(View view, MissingRequirement requirement) {
        RPGPlusAsyncImageView itemImage = (RPGPlusAsyncImageView) view
                .findViewById(R.id.buy_items_dialog_popup_item_image_view);
        itemImage.loadPath(AssetUtils.getItemImagePath(requirement.mData));
        // Owning 1 of 3 required shows "1/3".
        String itemsOwnedString = requirement.mOwnedQuantity + "/" + requirement.mRequiredQuantity;
        TextView itemQuantityAndRequired = (TextView) view
                .findViewById(R.id.buy_items_dialog_popup_item_requirement_text);
        itemQuantityAndRequired.setText(itemsOwnedString);
        if (isItem) {
            Item item = (Item) requirement.mData;
            TextView itemNeeded = (TextView) view
                    .findViewById(R.id.buy_items_dialog_popup_item_requirement_needed_item_name);
            itemNeeded.setText(item.mDisplayName);
        } else if (isBuilding) {
            // A building requirement replaces the heading and the buy-button text. Its name comes
            // from mName, where an item uses mDisplayName.
            TextView text = (TextView) view.findViewById(R.id.buy_items_dialog_popup_text_heading);
            text.setText(R.string.buy_items_dialog_popup_building_message);
            Button button = (Button) view.findViewById(R.id.buy_items_dialog_popup_buy_button);
            button.setText(R.string.buy_items_dialog_popup_buy_building);
            building = (Building) requirement.mData;
            isBuilding = true;
            TextView itemNeeded = (TextView) view
                    .findViewById(R.id.buy_items_dialog_popup_item_requirement_needed_item_name);
            itemNeeded.setText(building.mName);
        }
    }

    public interface OnItemsBuyPopupListener {
        void onItemsBuyPopupClosed(boolean closedOnAdd);
    }
}
