package jp.talveren.uilib.common;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * A popup containing an ImageView.
 */
public class AnimatedImageViewPopup extends PopupWindow {
    protected static float DEFAULT_PADDING_RATIO = 0.25f;
    protected ImageView mImageView;
    Context context;

    /**
     * Created during construction, so the popup must be constructed on a thread with a Looper;
     * posted animations run there.
     */
    protected Handler mHandler = new Handler();
    
    /**
     * Constructor.
     * @param context The context for the created views.
     * @param imageResId The drawable id for the image to display in the popup.
     */
    public AnimatedImageViewPopup(Context context, int imageResId) {
        super(context);
        this.context = context;
        
        createImageView(context, imageResId);
        RelativeLayout newContent = new RelativeLayout(context);
        
        newContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is in raw pixels, not dp.
        newContent.setPadding(10, 10, 10, 10);
        
        // Clipping is off so an animation that scales or moves the image can draw outside the
        // layout and its padding.
        newContent.setClipChildren(false);
        newContent.setClipToPadding(false);
        
        newContent.addView(mImageView);
        
        newContent.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
       

        setupContent(newContent);
    }
    /**
     * Constructor.
     * @param context The context for the created views.
     * @param imageResId The drawable id for the image view.
     * @param contentView The layout used as the popup content.
     */
    public AnimatedImageViewPopup(Context context, int imageResId, RelativeLayout contentView) {
        super(context);
        this.context = context;
        createImageView(context, imageResId);
        // contentView is used as given; the created image view is not added to it here.
        setupContent(contentView);
    }

    private void setupContent(RelativeLayout contentView) {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lets the popup extend past the screen edges.
        setClippingEnabled(false);
        setBackgroundDrawable(null);
        // Touches pass through the popup to the views beneath it.
        setTouchable(false);
        // -1 selects the platform default window animation; 0 would disable it.
        setAnimationStyle(-1);
    }

    private void createImageView(Context context, int imageResId) {
        
        mImageView = new ImageView(context);
        mImageView.setImageResource(imageResId);
        mImageView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
    }

    public void startAnimation(final int animResId, int animDelay){
        // animDelay is in milliseconds; the animation resource is loaded when the delay expires,
        // not at call time.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                final Animation anim = AnimationUtils.loadAnimation(context, animResId);
                mImageView.startAnimation(anim);
            }

        }, animDelay);
    }
    
    @Override
    public void dismiss() {
        // Drops pending animation posts so none start after dismissal; null matches every callback
        // and message on this Handler.
        mHandler.removeCallbacksAndMessages(null);
        super.dismiss();
    }
    
    /**
     * Show this popup, positioned relative to the supplied view.
     * @param anchor the view to which this popup will be anchored
     * @param xOffset the x offset from the left of the anchor's visible area.
     * @param yOffset the y offset from the top of the anchor's visible area.
     */
    public void showAt(View anchor, int xOffset, int yOffset) {
        Rect anchorRect = new Rect();
        anchor.getGlobalVisibleRect(anchorRect);
        // getGlobalVisibleRect gives screen coordinates of the anchor's visible part, so offsets
        // count from its visible top-left, not its full bounds.
        showAtLocation(anchor, Gravity.NO_GRAVITY, anchorRect.left + xOffset, anchorRect.top + yOffset);
    }

}
