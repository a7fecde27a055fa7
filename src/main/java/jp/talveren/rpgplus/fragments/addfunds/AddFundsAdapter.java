/*
 * Feeds an Android list of purchasable offers, picking one of two row layouts per item from its
 * product type. getView asks getRowType whether the type is "starter", then sends starter items to
 * getStarterPackView and all others to getProductView. Each builder inflates its layout only when
 * the list offers no recycled row, caches the child views in a holder kept as the row's tag, and
 * then rebinds the fields from the item. The item list and the click listener are set from
 * outside, and each bound buy control carries its item as a tag so a shared listener can tell
 * which offer was tapped.
 */
package jp.talveren.rpgplus.fragments.addfunds;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.SharedGameProperties;
import jp.talveren.rpgplus.fragments.welcome.PromoStarterPackDialog;
import jp.talveren.rpgplus.models.LocalCommerceProduct;
import jp.talveren.rpgplus.utils.FormatUtil;
import jp.talveren.rpgplus.utils.TimeUtils;
import jp.talveren.uilib.text.TimerTextView;

import unnamed.AddFundsViewHolder;
import unnamed.ProductRowHolder;

public class AddFundsAdapter extends BaseAdapter {
	/**
	 * Used only by the starter row's click handler to show the promo dialog.
	 */
	final FragmentManager fragmentManager;
	
    public static class AddFundsListItem implements Comparable<AddFundsListItem> {
        public LocalCommerceProduct mCommerceProduct;

        @Override
        public int compareTo(AddFundsListItem another) {
            // Sorts ascending by display order: orders 1 and 3 give 1 - 3 = -2, so the first item
            // comes earlier.
            return mCommerceProduct.mCommerceProduct.mDisplayOrder - another.mCommerceProduct.mCommerceProduct.mDisplayOrder;
        }
    }
    
    /**
     * The caller's list is kept by reference, so later changes to it show through getCount and
     * getItem.
     */
    private List<AddFundsListItem> items = new ArrayList<AddFundsListItem>();
    private View.OnClickListener clickListener = null;
    /**
     * Created on the first starter-row bind and then shared by every starter row for the adapter's
     * lifetime.
     */
    private TimerTextView.ListViewTimerUpdater timerUpdater = null;
    private final LayoutInflater inflater;
    
    public AddFundsAdapter(Context context, FragmentManager manager) {
    	inflater = LayoutInflater.from(context);
        fragmentManager = manager;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
 
    @Override
    public AddFundsListItem getItem(int position) {
        return items.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the product.
        return position;
    }
 
    @Override
    public int getViewTypeCount() {
        // Matches the two values from getRowType, so the list only recycles a row into a row of
        // the same layout, which the holder casts in both builders rely on.
        return 2;
    }
 
    @Override
    public int getItemViewType(int position) {
        return getRowType(getItem(position));
    }
 
    private int getRowType(AddFundsListItem item) {
        // Any type other than "starter" falls to the regular product layout.
        return (item.mCommerceProduct.mCommerceProduct.mType.equals("starter"))
                ? 0
                : 1;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddFundsListItem item = getItem(position);
 
        return getRowType(item) == 1
        		? getProductView(convertView, parent, item)
                : getStarterPackView(convertView, parent, item);
    }
    
    /**
     * Set the regular row display parts here.
     *
     * @param item :The prepared item of this list.
     */
    private View getProductView(View convertView, ViewGroup parent, AddFundsListItem item) {
        ProductRowHolder holder;
    	View newView;
   		// A recycled row already has its holder in the tag, so lookups run only on first
   		// inflation.
   		if (convertView == null) {
    		newView = inflater.inflate(R.layout.row_list_add_funds_rpgplus,
                    parent,
                    false);

    		holder = new ProductRowHolder(this, null);
    		holder.iconLeft = (ImageView)newView.findViewById(R.id.row_add_funds_icon_left);
    		holder.nameText = (TextView)newView.findViewById(R.id.row_add_funds_name_text);
    		holder.iconRight = (ImageView)newView.findViewById(R.id.row_add_funds_icon_right);
    		holder.amountText = (TextView)newView.findViewById(R.id.row_add_funds_amount_text);
    		holder.bonusText = (TextView)newView.findViewById(R.id.row_add_funds_bonus_text);
    		holder.bonusLabel = (TextView)newView.findViewById(R.id.row_add_funds_bonus_label);
    		holder.priceText = (TextView)newView.findViewById(R.id.row_add_funds_price_text);
    		holder.buyButton = (Button)newView.findViewById(R.id.row_add_funds_buy_button);
    		holder.saleIcon = (ImageView)newView.findViewById(R.id.row_add_funds_sale_icon);
    		holder.salePriceText = (TextView)newView.findViewById(R.id.row_add_funds_sale_price_text);
    		holder.salePercentText = (TextView)newView.findViewById(R.id.row_add_funds_sale_off_text);

    		newView.setTag(holder);
    	} else {
    		newView = convertView;
    		holder = (ProductRowHolder)newView.getTag();
    	}

    	String description = item.mCommerceProduct.mCommerceProduct.mName;
        String price = item.mCommerceProduct.getLocalizedPrice();
        String amountStr = FormatUtil.formatNumberToLocalCurrency(item.mCommerceProduct.mCommerceProduct.mCalculatedAmount);

        holder.nameText.setText(description);
        holder.priceText.setText(price);
        holder.amountText.setText(amountStr);

        int bonusAmount = item.mCommerceProduct.getBonusAmount();
        // A bonus of zero or less hides both views; INVISIBLE keeps their space so row layout
        // stays the same.
        if (bonusAmount > 0) {
            // A bonus of 20 shows as "20%".
            holder.bonusText.setText(Integer.toString(bonusAmount) + '%');
            holder.bonusText.setVisibility(View.VISIBLE);
            holder.bonusLabel.setVisibility(View.VISIBLE);
        } else {
            holder.bonusText.setVisibility(View.INVISIBLE);
            holder.bonusLabel.setVisibility(View.INVISIBLE);
        }

        holder.amountText.setTextColor(newView.getResources().getColor(R.color.add_funds_menu_text_color));

        // Types outside these five leave both icons as the view's previous binding set them.
        if (item.mCommerceProduct.mCommerceProduct.mType.equals("soft_currency") || item.mCommerceProduct.mCommerceProduct.mType.equals("money")) {
            holder.iconLeft.setImageResource(R.drawable.shop_coin);
            holder.iconRight.setImageResource(2130837839);
        } else if (item.mCommerceProduct.mCommerceProduct.mType.equals("hard_currency") || item.mCommerceProduct.mCommerceProduct.mType.equals("gold")) {
            holder.iconLeft.setImageResource(R.drawable.shop_token);
            holder.iconRight.setImageResource(R.drawable.currency_cash_bundleiosflat);
        } else if (item.mCommerceProduct.mCommerceProduct.mType.equals("iap")) {
            holder.iconLeft.setImageResource(R.drawable.shop_goods);
            holder.iconRight.setImageResource(R.drawable.currency_cash_bundleiosflat);

            String text = FormatUtil.formatNumberToLocalCurrency(item.mCommerceProduct.mCommerceProduct.mCalculatedAmount);
            // For an amount formatted as "500" this shows "500 + items".
            holder.amountText.setText(text + " + items");
        }

		// Non-iap rows reset the label here because iap rows overwrite it with "Special" below,
		// and a recycled iap row would otherwise keep that text.
		if (!item.mCommerceProduct.mCommerceProduct.mType.equals("iap")) {
            holder.bonusLabel.setText(R.string.bonus);
		}

        // If there is a sale, show the sale icon, sale price and discount.
        GameModel gameModel = RPGPlusApplication.gameModel();
        if (gameModel.isCurrencySale() && !item.mCommerceProduct.mCommerceProduct.mType.equals("iap")) {
            SharedGameProperties props = gameModel.mSharedGameProperties;

            holder.saleIcon.setVisibility(View.VISIBLE);
            holder.salePriceText.setVisibility(View.VISIBLE);
            holder.salePercentText.setVisibility(View.VISIBLE);

            holder.salePriceText.setText(item.mCommerceProduct.getLocalizedSalePrice());
            // The discount is taken as a whole percentage: 25 becomes 0.25, which the percent
            // formatter shows as "25%" in a typical locale.
            holder.salePercentText.setText(NumberFormat.getPercentInstance().format(props.mUserSaleDiscount / 100.0f));
        } else {
            holder.saleIcon.setVisibility(View.INVISIBLE);
            holder.salePriceText.setVisibility(View.INVISIBLE);
            holder.salePercentText.setVisibility(View.INVISIBLE);
        }
        
        // Google specific
        if (item.mCommerceProduct.mCommerceProduct.mType.equals("iap")) {
        	holder.bonusText.setText("Google Play");
        	holder.bonusLabel.setText("Special");
        	
        	holder.bonusText.setVisibility(View.VISIBLE);
            holder.bonusLabel.setVisibility(View.VISIBLE);
            holder.amountText.setVisibility(View.VISIBLE);
            holder.bonusText.setVisibility(View.VISIBLE);
        }
        
        if (clickListener != null) {
            holder.buyButton.setOnClickListener(clickListener);
        }
        // The tag is set even when no listener exists, so a listener attached later still finds
        // the item.
        holder.buyButton.setTag(item);
        
    	newView.setTag(holder);
    	
        return newView;
    }

    /**
     * Set the specialized starter pack row text here.
     *
     * @param item: The prepared item of this list.
     */
    private View getStarterPackView(View convertView, ViewGroup parent, AddFundsListItem item) {
        AddFundsViewHolder holder;
        View newView;

        // On first inflation the holder is stored in the tag before its fields are filled; the
        // fields are set on the same object, so the order has no effect.
        if (convertView == null) {
            newView = inflater.inflate(R.layout.row_list_add_funds_special_sale,
                    parent,
                    false);

            holder = new AddFundsViewHolder(this, null);
            newView.setTag(holder);

            holder.root = newView.findViewById(R.id.row_add_funds_buy_button);
            holder.label = (TextView)newView.findViewById(R.id.row_add_funds_special_sale_text);
            holder.subLabel = (TextView)newView.findViewById(R.id.row_add_funds_price_text);
            holder.timer = (TimerTextView)newView.findViewById(R.id.row_add_funds_timer);

            // The starter pack is read once, when the row is inflated, so recycled rows keep that
            // reference for their timer.
            holder.starterPack = RPGPlusApplication.gameModel().mStarterPack;

            // This handler covers the whole row, while the external listener goes on holder.root,
            // the buy button, so tapping the button and tapping elsewhere in the row lead to
            // different actions.
            newView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new PromoStarterPackDialog().show(fragmentManager, "starterPackFragment");
				}
				
			});
        } else {
            newView = convertView;
            holder = (AddFundsViewHolder)newView.getTag();
        }

        holder.label.setText(item.mCommerceProduct.mCommerceProduct.mDisplayName);
        holder.subLabel.setText(item.mCommerceProduct.getLocalizedSalePrice());

        holder.timer.setFixedFieldsNum(4);
        // The countdown end comes from the pack's start date plus its duration in hours, and the
        // value is recomputed on every bind.
        long endTime = TimeUtils.getAvailableUntilTimeMillis(holder.starterPack.starterPack.mStartDate, holder.starterPack.starterPack.mDurationHours);
        holder.timer.setEndTime(endTime);
        // This cast needs the parent to be a ListView. One updater is started on the first bind of
        // this row and reused on later binds.
        if (timerUpdater == null) {
            timerUpdater = new TimerTextView.ListViewTimerUpdater((ListView)parent, 50, R.id.row_add_funds_timer);
            timerUpdater.start();
        }

        // Unlike product rows, the item tag is set here only when a listener is present.
        if (clickListener != null) {
            holder.root.setOnClickListener(clickListener);
            holder.root.setTag(item);
        }
        
        return newView;
    }
    
    public void setAddFundsListItems(List<AddFundsListItem> addFundsListItems) {
        // BaseAdapter does not redraw on its own, so callers need notifyDataSetChanged after this
        // for the list to show the new items.
        items = addFundsListItems;
    }
    
    public void setOnClickListener(View.OnClickListener clickListener) {
        // Only rows bound after this call get the listener; rows already on screen keep their old
        // one until they are rebound.
        this.clickListener = clickListener;
    }
}
