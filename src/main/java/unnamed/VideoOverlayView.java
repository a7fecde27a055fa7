/*
 * Builds an overlay drawn over a video: a close button pinned to the top-right corner, and a
 * bottom row with a left label, a progress bar and a right label. The constructor builds these in
 * a fixed order, and setupControls must run after addControlsRow because it fills controlsRow.
 * Static getters expose the child views. release clears the close button's listener and
 * background, calls the progress bar's release and removes all children.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w3i.offerwall.custom.views.CustomVideoViewLayout;
import com.w3i.offerwall.custom.views.LinearProgressBar;
import com.w3i.offerwall.manager.ImageService;

public class VideoOverlayView extends RelativeLayout{
	private Button closeButton = null;
	private LinearProgressBar progressBar = null;
	private TextView leftLabel = null;
	private TextView rightLabel = null;
	private LinearLayout controlsRow = null;
	final CustomVideoViewLayout videoLayout;
	
	public VideoOverlayView(CustomVideoViewLayout videoLayout, Context context){
		super(context);
		this.videoLayout = videoLayout;
		configureLayout();
		addCloseButton(context);
		addControlsRow(context);
		setupControls(context);
	}
	
	public static Button getCloseButton(VideoOverlayView olview){
		return olview.closeButton;
	}
	
	public static LinearProgressBar getProgressBar(VideoOverlayView olview){
		return olview.progressBar;
	}
	
	public static TextView getLeftLabel(VideoOverlayView olview){
		return olview.leftLabel;
	}
	
	public static TextView getRightLabel(VideoOverlayView olview){
		return olview.rightLabel;
	}
	
	private void configureLayout(){
		LayoutParams rlp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Margins set on rlp after this call still apply, because the view keeps a reference to
		// this same params object.
		setLayoutParams(rlp);
		//adjust margin of control layout
		rlp.setMargins(10, 10, 10, 10);
	}
	
	private void addControlsRow(Context context){
		controlsRow = new LinearLayout(context);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		//adjust margin of the controls row
		rlp.setMargins(5, 5, 5, 5);
		controlsRow.setLayoutParams(rlp);
		controlsRow.setId(1007);
		addView(controlsRow);
	}
	
	private void addCloseButton(Context context){
		// Makes the button square, with both sides taken from the video layout's button metrics
		// size.
		LayoutParams rlp = new LayoutParams(CustomVideoViewLayout.getButtonMetrics(videoLayout).size, CustomVideoViewLayout.getButtonMetrics(videoLayout).size);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeButton = new Button(context);
        closeButton.setLayoutParams(rlp);
        closeButton.setBackgroundDrawable(new ImageService().getDrawableImage(getContext(), "close_button.png"));
        closeButton.setId(1003);
        addView(closeButton);
	}
	
	//sets up leftLabel, rightLabel and progressBar within controls row
	private void setupControls(Context context){
        controlsRow.setWeightSum(100);
        controlsRow.setGravity(Gravity.CENTER_VERTICAL);
        // A weight of 100 against the row's weight sum of 100 lets the progress bar take all the
        // space left after the two wrap-content labels.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 100);
        progressBar = new LinearProgressBar(context);
        progressBar.setLayoutParams(llp);
        progressBar.setMax(1000);
        progressBar.setId(1004);
        
        leftLabel = new TextView(context);
        llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftLabel.setLayoutParams(llp);
        leftLabel.setId(1005);
        leftLabel.setMaxLines(1);
        
        rightLabel = new TextView(context);
        llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightLabel.setLayoutParams(llp);
        rightLabel.setId(1006);
        rightLabel.setMaxLines(1);
        
        // The order of adding sets the left-to-right order: label, bar, label.
        controlsRow.addView(leftLabel);
        controlsRow.addView(progressBar);
        controlsRow.addView(rightLabel);
	}
	
	public void release(){
		// Clears the listener and background first, so the button no longer holds them before the
		// children are removed.
		closeButton.setOnClickListener(null);
		closeButton.setBackgroundDrawable(null);
		progressBar.release();
		this.removeAllViews();
	}
}
