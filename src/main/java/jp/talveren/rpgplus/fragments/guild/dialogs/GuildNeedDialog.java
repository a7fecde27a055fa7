/*
 * Shows a pop-up comparing how much a guild needs against how much it has, either for item drops
 * ("item") or for fundraising (any other type). The constructor stores the activity, type and
 * amounts; onCreateView picks the title, icons and button text by type and formats both amounts.
 * onClick handles the single action button: for "soft_currency" it opens AddFundsDialog, and for
 * every type it then closes the pop-up.
 */
package jp.talveren.rpgplus.fragments.guild.dialogs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.addfunds.AddFundsDialog;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.utils.FormatUtil;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

public class GuildNeedDialog extends RPGPlusDialogFragment implements View.OnClickListener{

	private final FragmentActivity activity;
	private final long have;
	private final long need;
	private final String type;
	
	public GuildNeedDialog(FragmentActivity activity, String type, long need, long have){
		this.activity = activity;
		this.type = type;
		this.need = need;
		this.have = have;
	}

	/**
	 * Leaves type null, so onCreateView closes the dialog instead of rendering it.
	 */
	public GuildNeedDialog(){
		this(null, null, 0, 0);
	}
	
    @Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A null type means there is nothing to show: the dialog dismisses itself and returns no
        // view.
        if(type == null){
        	dismiss();
        	return null;
        }
        final View view = inflater.inflate(R.layout.guild_need_popup_dialog, container, false);
        // The default icon goes on both arrow images for non-item types; the item branch swaps in
        // the drop icon with 60x50 bounds.
        Drawable icon = getContext().getResources().getDrawable( R.drawable.powerico );
        
        if(type.equals("item")){
        	
        	((CustomTextView) view.findViewById(R.id.title)).setText(activity.getResources().getText(R.string.guild_drops));
        	icon = getContext().getResources().getDrawable(R.drawable.random_cdrop_ico);
        	icon.setBounds(0, 0, 60, 50);
        	
        	// When both amounts are zero or negative (for example need 0, have 0), a question mark
        	// replaces the bought figures.
        	if(need <= 0 && have <= 0){
        		
        		view.findViewById(R.id.guild_bought_layout).setVisibility(View.INVISIBLE);
        		view.findViewById(R.id.question_mark).setVisibility(View.VISIBLE);
        		
        	}else{
        		
        		view.findViewById(R.id.question_mark).setVisibility(View.INVISIBLE);
        		view.findViewById(R.id.guild_bought_layout).setVisibility(View.VISIBLE);
        		
        	}
        	((ImageView) view.findViewById(R.id.guild_need_icon)).setImageResource(R.drawable.random_cdrop_ico);
        	((StyleableButton)view.findViewById(R.id.action_button)).setText(activity.getResources().getText(R.string.buy));
        }else{
        	((CustomTextView) view.findViewById(R.id.title)).setText(activity.getResources().getText(R.string.fundraising));
        	((ImageView) view.findViewById(R.id.guild_need_icon)).setImageResource(R.drawable.new_soft_currency_ico);
        	view.findViewById(R.id.question_mark).setVisibility(View.INVISIBLE);
    		view.findViewById(R.id.guild_bought_layout).setVisibility(View.VISIBLE);
    		((StyleableButton)view.findViewById(R.id.action_button)).setText(activity.getResources().getText(R.string.money));
        }
        
        // Values of a million or more are shown in millions using integer division, which
        // truncates: 2,750,000 becomes 2 and displays as "2M", while 999,999 is shown in full.
        if(need >=1000000){
        	((CustomTextView) view.findViewById(R.id.guild_need_desc)).setText(FormatUtil.formatNumberToLocalCurrency(need/1000000)+"M");
        }else{
        	((CustomTextView) view.findViewById(R.id.guild_need_desc)).setText(FormatUtil.formatNumberToLocalCurrency(need));
        }
        
        if(have >=1000000){
        	((CustomTextView) view.findViewById(R.id.guild_bought_desc)).setText(FormatUtil.formatNumberToLocalCurrency(have/1000000)+"M");
        }else{
        	((CustomTextView) view.findViewById(R.id.guild_bought_desc)).setText(FormatUtil.formatNumberToLocalCurrency(have));
        }
        
        ((ImageView)view.findViewById(R.id.guild_need_arrow)).setImageDrawable(icon);
        ((ImageView)view.findViewById(R.id.guild_bought_arrow)).setImageDrawable(icon);
        // Only the action button is wired to onClick.
        view.findViewById(R.id.action_button).setOnClickListener(this);
      
        
        return view;
    }

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.action_button){
			// Only "soft_currency" opens the funds screen; "item" and any other type just close
			// the pop-up.
			if(type.equals("soft_currency")){
				AddFundsDialog soft_dialog = new AddFundsDialog();
				soft_dialog.show(activity.getSupportFragmentManager(),"addFundsFragment");
			}
        	this.dismiss();
        }		
	}

	@Override
	public boolean handleEvent(FZEvent event) {
		return false;
	}
}
