/*
 * Binds guild news feed entries into list tiles, choosing which child views to show and what to
 * put in them from each entry's type string. A view holder is created once per tile view and
 * stored in its tag, so a recycled view reuses its child lookups. Donation entries show an icon
 * and an amount. Member-joined entries show a date. Item entries show the item name coloured by
 * rarity, once the item has been attached to the entry.
 */
package jp.talveren.rpgplus.fragments.welcome;

import android.app.Activity;
import android.view.View;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Rarity;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.Feed;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter.Orientation;

import unnamed.NewsViewHolder;

public class WelcomeNewsAdapter extends AbstractNTileAdapter<Feed> {

    public WelcomeNewsAdapter(Activity context) {
        super(context, R.layout.welcome_news_adapter_view, 1, Orientation.HORIZONTAL);
        mContext = context;
    }

    /**
     * A null entry leaves the view untouched. Otherwise the type branches run first and the title
     * is written last.
     */
    @Override
    protected void bindViewData(int startPosition, boolean smoothScroll, View v, Feed news) {
        if (news != null) {
            NewsViewHolder holder;

            // Check for an existing view we can recycle
            if (v.getTag() == null) {
                // The new holder goes into the tag so that the next bind of this view takes the
                // else branch and skips creating it again.
                holder = new NewsViewHolder(this, v);
                v.setTag(holder);
            } else {
                holder = (NewsViewHolder) v.getTag();
            }

            if (Feed.GUILD_DONATION.equals(news.getTypeString())) {
                holder.container.setVisibility(View.VISIBLE);
                holder.bodyText.setVisibility(View.GONE);
                // getDonationType must be non-null for a donation entry, because equals is called
                // on it directly. Any other value leaves the image as it was.
                if (news.getDonationType().equals("soft_currency") || news.getDonationType().equals("money")) {
                    holder.imageView.setImageResource(R.drawable.journal_coins);
                } else
                    if (news.getDonationType().equals("item")) {
                        holder.imageView.setImageResource(R.drawable.journal_key_item);
                    }

                // The amount goes into the date text view, since donation tiles use the container
                // in place of the body text.
                holder.dateText.setText(news.getAmount());
                holder.dateText.setTextColor(news.getTextColor());
            } else
                //member joined
                if (Feed.GUILD_MEMBER_JOINED.equals(news.getTypeString())) {
                    holder.container.setVisibility(View.GONE);
                    holder.bodyText.setVisibility(View.VISIBLE);
                    holder.bodyText.setText(news.getDate().toString());
                    holder.bodyText.setTextColor(news.getTextColor());
                } else
                    if (Feed.GUILD_MEMBER_OBTAINED_ITEM.equals(news.getTypeString()) || Feed.GUILD_OBTAINED_ITEM.equals(news.getTypeString())) {
                        holder.container.setVisibility(View.GONE);
                        holder.bodyText.setVisibility(View.VISIBLE);
                        Item newsItem = news.getItem();
                        // The item stays null until WelcomeNewsFragment's background task attaches
                        // it, so the body text is only written after that load.
                        if (newsItem != null) {
                            holder.bodyText.setText(newsItem.mName);
                            // The rarity comes from the database's cached lookup by the item's
                            // rarity id. If nothing is found, the text colour stays unchanged.
                            Rarity itemRarity = RPGPlusApplication.database().getCachedRarityById(newsItem.mRarity);
                            if (itemRarity != null) {
                                int rarityColor = RarityHelper.getRarityColor(itemRarity);
                                holder.bodyText.setTextColor(rarityColor);
                            }
                        }
                    }

            // Every non-null entry gets its title, whatever its type.
            holder.titleText.setText(news.getTitle());
        }
    }

    /**
     * Empty, so this adapter never reorders the entries.
     */
    @Override
    protected void sort(List<Feed> list) {
    }

}
