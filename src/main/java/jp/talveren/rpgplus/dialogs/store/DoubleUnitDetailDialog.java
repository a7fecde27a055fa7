/*
 * Shows two units side by side as flippable detail cards. newInstance builds the dialog only when
 * both units are non-null and returns null otherwise. onStart adds one FlipFragment per unit,
 * pairing front and back detail cards built with the small tile, into the left and right frames.
 */
package jp.talveren.rpgplus.dialogs.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.flip.FlipFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.LocalItemInterface;

public class DoubleUnitDetailDialog extends RPGPlusDialogFragment {
	private static final String TAG = DoubleUnitDetailDialog.class.getSimpleName();
	
	private LocalItemInterface one;
	private LocalItemInterface two;
	
	public static DoubleUnitDetailDialog newInstance(LocalItemInterface unitOne, LocalItemInterface unitTwo){
		DoubleUnitDetailDialog dialog = null;
		if(unitOne != null && unitTwo != null){
			dialog = new DoubleUnitDetailDialog();
			
			dialog.setItems(unitOne, unitTwo);
		}
		return dialog;
	}
	
	public void setItems(LocalItemInterface unitOne, LocalItemInterface unitTwo){
		one = unitOne;
		two = unitTwo;
	}
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState){
		View view = layoutInflater.inflate(2130903089,container, false);
		
		return view;
	}
	
	@Override
	public void onStart(){
		super.onStart();
		// onStart runs again each time the dialog is started, and the child manager keeps
		// fragments it has added. A card already in the left frame means both were added, so
		// returning here avoids stacking duplicates.
		if(getChildFragmentManager().findFragmentById(R.id.double_unit_frame_left) != null){
			return;
		}
		
		// Passing false for useLargeTile makes each card use the smaller layout.
		FlipFragment flipFragment = FlipFragment.newInstance(
				UnitDetailCardFrontFragment.newInstance(one, false),
				UnitDetailCardBackFragment.newInstance(one, false)
			);
		getChildFragmentManager().beginTransaction().add(R.id.double_unit_frame_left, flipFragment).commit();
		
		FlipFragment flipFragment2 = FlipFragment.newInstance(
				UnitDetailCardFrontFragment.newInstance(two, false),
				UnitDetailCardBackFragment.newInstance(two, false)
			);
		getChildFragmentManager().beginTransaction().add(R.id.double_unit_frame_right, flipFragment2).commit();
	}

	@Override
	public boolean handleEvent(FZEvent event) {
		// Returning false leaves every event unhandled by this dialog.
		return false;
	}
}
