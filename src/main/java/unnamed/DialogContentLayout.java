/*
 * A vertical LinearLayout that holds a dialog's content and caps its measured size. On each
 * measure pass it works out a fallback limit as the screen size times the dialog's size ratio, and
 * stores that limit on the dialog through BaseDialog.setMaxSize. It then rewrites the width and
 * height specs before LinearLayout measures the children. Any exception during measuring falls
 * back to the unchanged specs.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.w3i.common.Log;
import com.w3i.offerwall.dialogs.custom.BaseDialog;

public class DialogContentLayout extends LinearLayout {
	final BaseDialog dialog;
	
	public DialogContentLayout(BaseDialog dialog, Context context) {
		super(context);
		this.dialog=dialog;
		
		try {
			this.setWeightSum(1.0f);
			setOrientation(VERTICAL);
		} catch(Exception e) {
			Log.e("BaseDialog.DialogContent: Unexpected exception caught in DialogContent()");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Overrides the onMeasure method
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		try {
			int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
			int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		
			int width = MeasureSpec.getSize(widthMeasureSpec);
		    int height = MeasureSpec.getSize(heightMeasureSpec);
			
			int newHeight = heightMeasureSpec;
			int newWidth = widthMeasureSpec;
			
			DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
			// Example: a 1280-pixel-high screen with a ratio of 0.8 gives maxHeight 1024, and the
			// int cast drops any fraction.
			int maxHeight = (int)(metrics.heightPixels * BaseDialog.getSizeRatio(dialog));
			int maxWidth = (int)(metrics.widthPixels * BaseDialog.getSizeRatio(dialog));

			BaseDialog.setMaxSize(dialog, maxHeight, maxWidth);
			switch(wSpecMode) {
				// EXACTLY and any unlisted mode pass the incoming spec through unchanged.
				case  MeasureSpec.EXACTLY:
				default:
						newWidth = widthMeasureSpec;
						break;
				// For AT_MOST or UNSPECIFIED, a positive dialog max width takes priority. Above
				// it, the spec becomes AT_MOST that max; below the dialog's min width, it becomes
				// EXACTLY that min; otherwise the spec is kept.
				case MeasureSpec.UNSPECIFIED:
				case MeasureSpec.AT_MOST:
						if(BaseDialog.getMaxWidth(dialog) > 0) {		
							if(BaseDialog.getMaxWidth(dialog) < width) {
								newWidth = MeasureSpec.makeMeasureSpec(BaseDialog.getMaxWidth(dialog), MeasureSpec.AT_MOST);
							}
							else if(BaseDialog.getMinWidth(dialog) > width) {
								newWidth = MeasureSpec.makeMeasureSpec(BaseDialog.getMinWidth(dialog), MeasureSpec.EXACTLY);
							} else
								newWidth = widthMeasureSpec;
						} else {
							// Without a positive dialog max, only the screen-derived cap applies,
							// as an AT_MOST limit.
							if(width>maxWidth)
								newWidth = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
							else
								newWidth = widthMeasureSpec;
						}
						break;
			}
		
			switch(hSpecMode) {
				case  MeasureSpec.EXACTLY:
				default:
						newHeight = heightMeasureSpec;
						break;
				case MeasureSpec.UNSPECIFIED:
				case MeasureSpec.AT_MOST:
						if(BaseDialog.getMaxHeight(dialog) > 0) {
							if(BaseDialog.getMaxHeight(dialog) < height) {
								newHeight = MeasureSpec.makeMeasureSpec(BaseDialog.getMaxHeight(dialog), MeasureSpec.AT_MOST);
							} 
							else if(BaseDialog.getMinHeight(dialog) > height)
								newHeight = MeasureSpec.makeMeasureSpec(BaseDialog.getMinHeight(dialog), MeasureSpec.EXACTLY);
							else
								newHeight = heightMeasureSpec;
						} else {
							if(height > maxHeight)
								newHeight = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
							else
								newHeight = heightMeasureSpec;
						}
						break;
			}
		
			super.onMeasure(newWidth, newHeight);
		} catch(Exception e) {
			Log.e("BaseDialog.DialogContent: Unexpected exception caught in onMeasure()");
			e.printStackTrace();
			// Measures again with the original specs, so the measured dimension is still set even
			// after a failure.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	public void clearContent() {
		this.removeAllViews();
	}
}
