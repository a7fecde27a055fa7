/*
 * Supplies list rows for guild members' donations from a list that is handed in at construction
 * and never replaced. Each row is inflated once from the action feed layout. Its three text views
 * are cached in a holder stored as the view's tag, and recycled rows reuse that holder before
 * their texts are filled from the member at that position.
 */
package jp.talveren.rpgplus.fragments.guild.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.guild.GuildMember;
import jp.talveren.rpgplus.utils.FormatUtil;

import unnamed.GuildDonationViewHolder;

public class GuildDonationAdapter extends BaseAdapter {
    private final List<GuildMember> members;
    private final LayoutInflater    inflater;

    public GuildDonationAdapter(List<GuildMember> members) {
        this.members = members;
        // The inflater is taken once from the application context, so rows can be inflated without
        // any activity or fragment.
        this.inflater = (LayoutInflater) RPGPlusApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows instead of failing.
        return members == null ? 0 : members.size();
    }

    @Override
    public GuildMember getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not stay with a member once the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup root) {

        GuildDonationViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.action_feed_row, root, false);
            holder = new GuildDonationViewHolder(null);
            holder.amountText = (TextView) view.findViewById(R.id.action_feed_amount_text);
            holder.dateText = (TextView) view.findViewById(R.id.action_feed_date_text);
            holder.nameText = (TextView) view.findViewById(R.id.action_feed_name_text);

            view.setTag(holder);
        } else {
            holder = (GuildDonationViewHolder) view.getTag();
        }

        GuildMember donation = getItem(position);

        // Texts are filled from the member's fields as they stand: the amount view gets the level,
        // the date view gets the username, and the name view gets the formatted soft currency
        // donation.
        holder.amountText.setText(String.valueOf(donation.mLevel));
        holder.dateText.setText(donation.mUsername);
        holder.nameText.setText(FormatUtil.formatNumberToLocalCurrency(donation.mSoftCurrencyDonation));

        return view;
    }


}
