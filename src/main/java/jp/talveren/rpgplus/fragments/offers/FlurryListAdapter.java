package jp.talveren.rpgplus.fragments.offers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.Offer;

import java.util.List;

import jp.talveren.rpgplus.R;

import unnamed.FlurryListViewHolder;

/**
 * Adapts a list of Flurry Offer objects to rows for FlurryFragment's ListView. The fragment passes
 * the list in through setList. getView builds a row showing the price, name, reward label and
 * icon, stores the row position as its tag, and makes the fragment the row's click listener. The
 * fragment then reads that tag in onClick to find the offer again through getItem.
 */
public class FlurryListAdapter extends BaseAdapter {

    private FlurryFragment mFragment;
    private List<Offer> mOffers;

    public FlurryListAdapter(FlurryFragment aFragment) {
        mFragment = aFragment;
        mOffers = null;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows before setList is called.
        return mOffers == null ? 0 : mOffers.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and a position below getCount().
        return mOffers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a fresh row and ignores convertView.
        FlurryListViewHolder holder = new FlurryListViewHolder(this, null);

        LayoutInflater inflater = (LayoutInflater) mFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.flurry_listitem, parent, false);

        holder.icon = (ImageView) view.findViewById(R.id.FlurryItemIcon);
        holder.subtitle = (TextView) view.findViewById(R.id.FlurryItemSubtitle);
        holder.rewardText = (TextView) view.findViewById(R.id.FlurryItemRewardText);
        holder.title = (TextView) view.findViewById(R.id.FlurryItemTitle);

        Offer offer = mOffers.get(position);

        // The price is treated as hundredths. A price of 0 is shown as a green "FREE". A price of
        // 199 becomes 1.99 and is shown as "$1.99" in cyan, while 100 is printed as "$1.0" because
        // it is a plain double.
        if (offer.getPrice() / 100.0 == 0.0) {
            holder.title.setText("FREE");
            holder.title.setTextColor(Color.GREEN);
        }
        else {
            holder.title.setText("$" + (offer.getPrice() / 100.0));
            holder.title.setTextColor(Color.CYAN);
        }

        holder.subtitle.setText(offer.getName());

        holder.rewardText.setText(mFragment.getActivity().getString(R.string.offer_getMoneyLabel, 4));

        view.setClickable(true);
        view.setOnClickListener(mFragment);
        // The position stored here is what FlurryFragment.onClick passes back to getItem.
        view.setTag(position);

        byte[] imageBytes = offer.getImage().getImageData();
        // decodeByteArray returns null for bytes it cannot decode, and in that case the icon keeps
        // whatever the layout gives it.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        if (bitmap != null) {
            holder.icon.setImageBitmap(bitmap);
        }

        return view;
    }

    /**
     * The list is stored as given and notifyDataSetChanged is not called.
     */
    public void setList(List<Offer> aOffers) {
        mOffers = aOffers;
    }

}
