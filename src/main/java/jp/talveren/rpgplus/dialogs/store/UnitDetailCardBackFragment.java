/*
 * Back face of a unit detail card. newInstance sets the item and tile size, or returns null for a
 * null item. onCreateView inflates the large or small layout and fills in the name coloured by
 * rarity, the description, the skill title and a list of skill descriptions. Tapping the back
 * flips the card through flipCard from FlipableFragment.
 */
package jp.talveren.rpgplus.dialogs.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.fragments.flip.FlipableFragment;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.LocalItemInterface;
import jp.talveren.uilib.button.ThrottleOnClickListener;
import jp.talveren.uilib.text.CustomTextView;

public class UnitDetailCardBackFragment extends FlipableFragment {
	static final private String TAG = UnitDetailCardBackFragment.class.getSimpleName();
	
	private LocalItemInterface item;
	private CustomTextView nameText;
	private CustomTextView descriptionText;
	private CustomTextView skillDisplayText;
	private CustomTextView skillsText;
	
	/**
	 * Defaults to the large layout when setUseLargeTile is never called.
	 */
	private boolean useLargeTile = true;
	
	/**
	 * Returns null for a null item; onCreateView leaves the card blank when no item is set.
	 */
	public static UnitDetailCardBackFragment newInstance(LocalItemInterface item, boolean useLargeTile){
		UnitDetailCardBackFragment fragment = null;
		if(item == null){
			return fragment;
		} else {
			fragment = new UnitDetailCardBackFragment();
			fragment.setData(item);
			fragment.setUseLargeTile(useLargeTile);
		}
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState){
		// The layout is chosen before the item check, so a blank card still takes the right size.
		View view = layoutInflater.inflate(useLargeTile ? 2130903090 : 2130903091, container,false);
		// With no item, the empty layout is returned with no click listener, so this face cannot
		// be flipped.
		if (item == null) {
			return view;
		}
		
		nameText = (CustomTextView) view.findViewById(R.id.unit_grid_name);
		nameText.setText(item.getItem().mDisplayName);
		RarityHelper.updateColorByRarity(getActivity(), item.getItem().mRarity, nameText);
		
		descriptionText = (CustomTextView) view.findViewById(R.id.unit_description);
		descriptionText.setText(item.getItem().mDescription);
		
		skillDisplayText = (CustomTextView) view.findViewById(R.id.skill_title);
		skillsText = (CustomTextView) view.findViewById(R.id.unit_skills_list);
		
		List<UnitSkill> skills = item.getUnitSkills();
		StringBuilder builder = new StringBuilder();
		// A null or empty skill list shows a placeholder string instead.
		if (skills == null || skills.isEmpty()) {
		    skillsText.setText(getString(2131231707));
		} else {
    		for (UnitSkill skill : skills) {
    		    // Each description goes on its own line, and trim drops the last newline; for
    		    // example, two skills build "A\nB\n", which is shown as "A\nB".
    		    builder.append(skill.mDescription).append("\n");
    		}
    		
    		skillsText.setText(builder.toString().trim());
		}
		
		skillDisplayText.setText(item.getSkillDisplayText());
		
		View detailView = view.findViewById(R.id.unit_detail_back);
		// The throttled listener ignores rapid repeat taps, so one tap flips the card once.
		detailView.setOnClickListener(new ThrottleOnClickListener() {
			
			@Override
			public void doOnClick(View v) {
				flipCard();
			}
		});
		
		return view;
	}
	
	public void setData(LocalItemInterface fullInfoItem){
		item = fullInfoItem;
	}
	
	public void setUseLargeTile(boolean useLargeTile){
		this.useLargeTile = useLargeTile;
	}
}
