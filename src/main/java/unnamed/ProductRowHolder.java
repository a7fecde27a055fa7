/*
 * Gathers the views of one product row as public fields, so the code that fills a row can set them
 * directly without looking them up again.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.fragments.addfunds.AddFundsAdapter;

/**
 * Holds the views of one product row in the add-funds list.
 */
public class ProductRowHolder {
    public ImageView iconLeft;
    public TextView nameText;
    public ImageView iconRight;
    public TextView amountText;
    public TextView bonusText;
    public TextView bonusLabel;
    public TextView priceText;
    public Button buyButton;
    public ImageView saleIcon;
    public TextView salePriceText;
    public TextView salePercentText;

    /**
     * Set only in the constructor, so a holder stays bound to the adapter it was made for.
     */
    final AddFundsAdapter adapter;

    // The second argument is not used, as in AddFundsViewHolder.
    public ProductRowHolder(AddFundsAdapter adapter, Object accessTag) {
        this.adapter = adapter;
    }
}
