package jp.talveren.assetloader.types;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import unnamed.BitmapRefCounter;

/**
 * This RecyclingBitmapDrawable is an implementation of the BitmapDrawable that manages dynamically the Bitmap backed up
 * the Drawable. It allows safe recycling of the bitmap when not setCached or setDisplayed. The BitmapDrawable become
 * independent of the exterior : not recycled by others non-cached places or bitmap not recycled but no more used.
 * use especially to work with gestion cache, sharing bitmap between UI task & background worker.
 * 
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    private static final String logTag = RecyclingBitmapDrawable.class.getCanonicalName();
    /**
     * reference counter deciding when the bitmap can be recycled
     */
    private BitmapRefCounter tracker;

    /**
     * Shares the source's counter, so every drawable wrapping this bitmap counts toward the same
     * total.
     */
    public RecyclingBitmapDrawable(Resources res, RecyclingBitmapDrawable rbd) {
        super(res, rbd.getBitmap());
        tracker = rbd.tracker;
    }

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        tracker = new BitmapRefCounter(this);
    }

    /**
     * Invoked when the drawable is displayed (loading is finished) or no more displayed(visibility gone, recycling
     * widget, new widget content ....)
     * 
     * @param isDisplayed True the bitmap is displayed, false otherwise
     */
    public void setIsDisplayed(boolean isDisplayed) {
        // Every true call must be paired with a later false call. Otherwise the bitmap is either
        // never freed or freed while still shown.
        if (isDisplayed) {
            BitmapRefCounter.acquire(tracker);
        } else {
            BitmapRefCounter.release(tracker);
        }
        // Checked after every change, so the bitmap can be recycled as soon as no display or cache
        // holds it.
        BitmapRefCounter.recycleIfUnused(tracker);
    }

    /**
     * Invoked when the drawable is put in the cache (or removed from the cache).
     * 
     * @param isCached
     */
    public void setIsCached(boolean isCached) {
        if (isCached) {
            BitmapRefCounter.acquire(tracker);
        } else {
            BitmapRefCounter.release(tracker);
        }
        BitmapRefCounter.recycleIfUnused(tracker);
    }

    /**
     * The drawable must not be null. The check fails once the bitmap has been recycled.
     */
    public static boolean isDrawableValid(RecyclingBitmapDrawable drawable) {
        return drawable.hasValidBitmap();
    }

    private boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

}
