/*
 * Lists every member of the player's guild with their soft-currency donation, and lets the column
 * headers sort the list by name or by donation. The two comparators are static and shared by every
 * instance of the dialog. SortingHelper joins the adapter, the member list and the header click
 * listeners, and starts from the donation comparator.
 */
package jp.talveren.rpgplus.fragments.guild.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.guild.GuildMember;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.guild.adapters.GuildDonationAdapter;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.utils.InvertableComparator;
import jp.talveren.rpgplus.utils.SortingHelper;

public class GuildDonationLogDialog extends RPGPlusDialogFragment{
	
	private TextView nameHeader;
	private TextView donationHeader;
	
	/**
	 * Compares usernames through SortingHelper.compareNames; being static, any inversion state it
	 * holds is shared across dialog instances.
	 */
	private static final InvertableComparator<GuildMember> nameComparator = new InvertableComparator<GuildMember>() {
		public int invertableCompare(GuildMember m1, GuildMember m2) {
			return SortingHelper.compareNames(m1.mUsername, m2.mUsername);
		}
	};
	
	/**
	 * Compares the members' soft-currency donation totals through SortingHelper.comparePoints.
	 */
	private static final InvertableComparator<GuildMember> donationComparator = new InvertableComparator<GuildMember>() {
		public int invertableCompare(GuildMember m1, GuildMember m2) {
			return SortingHelper.comparePoints(m1.mSoftCurrencyDonation, m2.mSoftCurrencyDonation);
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_guild_donation_sort_list, container, false);
		nameHeader = (TextView) view.findViewById(R.id.guild_member_sort_name);
	    donationHeader = (TextView) view.findViewById(R.id.guild_member_sort_total);
	    
	    // initialize with donation high to low sort
	    donationComparator.invert();
	    
	    // create SortingHelper
	    ArrayList<GuildMember> p = RPGPlusApplication.gameModel().mGuild.mGuildMembers;
	    GuildDonationAdapter arrayAdapter = new GuildDonationAdapter(p);
	    SortingHelper<GuildMember> sortingHelper = new SortingHelper<GuildMember>(getContext(), donationComparator, arrayAdapter, p, donationHeader);
	    
	    // set adapter and listeners
	    ((ListView)view.findViewById(R.id.guild_donation_sort_list_view)).setAdapter(sortingHelper.getAdapter());
	    // Clicking a header sorts the list with the comparator paired with that header.
	    sortingHelper.setClickSortListener(nameHeader, nameComparator);
	    sortingHelper.setClickSortListener(donationHeader, donationComparator);
	    
		return view;
	}

	@Override
	public boolean handleEvent(FZEvent event) {
		return false;
	}
}
