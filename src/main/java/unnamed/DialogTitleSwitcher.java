/*
 * A FadingViewSwitcher holding two children for a dialog header: a plain title line and a reward
 * line. Both children stretch to full width and sit at the bottom. setTitle and setReward push
 * text into the matching child. After clear() releases the children, both setters do nothing
 * instead of failing.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.w3i.offerwall.custom.views.FadingViewSwitcher;
import com.w3i.offerwall.dialogs.custom.CTADialogTitle;

public class DialogTitleSwitcher extends FadingViewSwitcher {
	
	TitleTextView titleView;
	RewardTitleView rewardView;
	
	final CTADialogTitle dialogTitle;

	public DialogTitleSwitcher(CTADialogTitle title,
			Context context) {
		super(context);
		dialogTitle=title;
		buildViews();
	}
	
	/**
	 * Runs from the constructor, so both children exist before any setter is called. titleView is
	 * added first and rewardView second.
	 */
	private void buildViews ()
	{
		// Create required components
		titleView = new TitleTextView(dialogTitle, getContext());
		rewardView = new RewardTitleView(dialogTitle, getContext());

		// Add views to self
		addView(titleView);
		addView(rewardView);

		// Set layout params
		FrameLayout.LayoutParams params1 = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params1.gravity = Gravity.BOTTOM;
		titleView.setLayoutParams(params1);

		FrameLayout.LayoutParams params2 = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.BOTTOM;
		rewardView.setLayoutParams(params2);
	}
	
	public void setTitle (String title)
	{
		if (titleView != null)
			titleView.setTitle(title);
	}
	
	public void setReward (String reward, String currencyName)
	{
		if (rewardView != null)
			rewardView.setReward(reward, currencyName);
	}
	
	/**
	 * Each child drops its own views first. The fields are then nulled, which the setters' null
	 * checks rely on.
	 */
	public void clear ()
	{
		// De-reference the child views for GC
		if (titleView != null)
		{
			titleView.clear();
			titleView = null;
		}

		if (rewardView != null)
		{
			rewardView.clear();
			rewardView = null;
		}
	}
}
