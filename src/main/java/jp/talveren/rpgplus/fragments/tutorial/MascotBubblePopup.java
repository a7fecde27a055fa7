/*
 * Builds a wrap-content popup from the tutorial_general layout and sets the mascot image once, at
 * construction. Each show call sets the bubble text, picks the parent and derives the gravity and
 * the vertical offset from the position. It then moves the popup if it is already open, or shows
 * it for the first time, so repeated calls reuse one window.
 */
package jp.talveren.rpgplus.fragments.tutorial;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import jp.talveren.rpgplus.R;

/**
 * The tutorial's mascot with a speech bubble, shown over the screen (or over the anchor's window).
 * The position picks the corner: even numbers put the mascot on the left, odd ones on the right,
 * and the higher the number the higher up it stands.
 */
public class MascotBubblePopup extends PopupWindow {
    private final Context mContext;
    private final int mPosition;
    private final View mAnchor;
    private final TextView mBubbleText;

    public MascotBubblePopup(Context context, int position, int imageResId) {
        this(context, position, imageResId, null);
    }

    public MascotBubblePopup(Context context, int position, int imageResId, View anchor) {
        super(LayoutInflater.from(context).inflate(R.layout.tutorial_general, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = context;
        mPosition = position;
        mAnchor = anchor;
        ((ImageView) getContentView().findViewById(R.id.tutorial_mascot_imageview)).setImageResource(imageResId);
        mBubbleText = (TextView) getContentView().findViewById(R.id.tv_frankie_bubble);
    }

    public void show(String text) {
        mBubbleText.setText(text);
        // With no anchor the context is cast to Activity, so a popup without an anchor needs an
        // Activity context or it throws ClassCastException.
        View parent = mAnchor != null ? mAnchor : ((Activity) mContext).getWindow().getDecorView();
        int gravity = Gravity.BOTTOM | (mPosition % 2 == 0 ? Gravity.LEFT : Gravity.RIGHT);
        // Offsets are quarters of the root view's height, multiplied before the division. Position
        // 3 on a 1600-pixel root gives BOTTOM|RIGHT and 1*1600/4 = 400, while positions 0 and 1
        // both sit at 0.
        int yOffset = (mPosition / 2) * parent.getRootView().getHeight() / 4;
        if (isShowing()) {
            update(0, yOffset, -1, -1);
        } else {
            showAtLocation(parent, gravity, 0, yOffset);
        }
    }
}
