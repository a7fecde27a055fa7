/*
 * Shows one player item as a flippable card in a dialog with no title. The factory stores the item
 * in a field, and onCreateView inflates the layout. onStart then adds a FlipFragment to the
 * crateinfo frame, pairing a crate front card built from the item's underlying Item with a back
 * card built from the whole player item. The item must be set before the dialog starts, or onStart
 * closes it instead.
 */
package jp.talveren.rpgplus.dialogs.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.flip.CardBackFragment;
import jp.talveren.rpgplus.fragments.flip.CrateCardFrontFragment;
import jp.talveren.rpgplus.fragments.flip.FlipFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.LocalPlayerItem;

public class CrateInfoDialog extends RPGPlusDialogFragment {
	private static final String TAG = CrateInfoDialog.class.getSimpleName();
	
	private LocalPlayerItem item;
	
	public static CrateInfoDialog newInstance(LocalPlayerItem item){
		CrateInfoDialog dialog = new CrateInfoDialog();
		dialog.setData(item);
		
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState){
		return layoutInflater.inflate(2130903077,container, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 2131296282);
	}
	
	@Override
	public void onStart(){
		super.onStart();
		
		// Without an item there is nothing to put on either face, so the dialog closes rather than
		// adding cards.
		if (item != null) {
			FlipFragment flipFragment = FlipFragment.newInstance(
				CrateCardFrontFragment.newInstance(item.getItem()),
				CardBackFragment.newInstance(item)
			);
			getChildFragmentManager().beginTransaction().add(R.id.crateinfo_frame, flipFragment).commit();
		} else {
			dismiss();
		}
	}

	@Override
	public boolean handleEvent(FZEvent event) {
		// Returning false leaves every event unhandled by this dialog.
		return false;
	}
	
	public void setData(LocalPlayerItem item){
		this.item = item;
	}
	
	public LocalPlayerItem getData(){
		return item;
	}
}
