/*
 * Carries the sizes of one decode. getInSampleSize and the target sizes are computed from the
 * recorded original size, so onDecodeOriginal must come first; before that, the sample is 1 and
 * both targets are 0.
 */
package jp.talveren.assetloader.types;

/**
 * The size wanted for a decoded bitmap. When a requested width and height are set, a larger
 * bitmap is sampled down and scaled to fit inside them, keeping its aspect ratio.
 */
public class BitmapParams {

    private int mRequestedWidth;
    private int mRequestedHeight;
    private int mOriginalWidth;
    private int mOriginalHeight;
    private int mDecodedWidth;
    private int mDecodedHeight;
    private boolean mInPowerOf2;

    public int getRequestedWidth() {
        return mRequestedWidth;
    }

    public void setRequestedWidth(int width) {
        mRequestedWidth = width;
    }

    public int getRequestedHeight() {
        return mRequestedHeight;
    }

    public void setRequestedHeight(int height) {
        mRequestedHeight = height;
    }

    /**
     * @return whether the bitmap is padded to power-of-2 sides
     */
    public boolean isInPowerOf2() {
        return mInPowerOf2;
    }

    /**
     * @return true when a size was requested
     */
    public boolean isResizing() {
        // Both sides must be positive; a width alone does not resize.
        return mRequestedWidth > 0 && mRequestedHeight > 0;
    }

    /**
     * Records the size of the file before decoding.
     */
    public void onDecodeOriginal(int width, int height) {
        mOriginalWidth = width;
        mOriginalHeight = height;
    }

    /**
     * Records the size of the bitmap as finally decoded.
     */
    public void onDecodeResized(int width, int height) {
        mDecodedWidth = width;
        mDecodedHeight = height;
    }

    /**
     * @return the largest power of 2 that keeps the decoded bitmap at least the requested size
     */
    public int getInSampleSize() {
        int sample = 1;
        if (isResizing()) {
            // Example: a 4000x3000 file with 1000x700 requested doubles to 2 (2000x1500), then 4
            // (1000x750), and stops before 8 because 500 < 1000, so it decodes at 1000x750.
            while (mOriginalWidth / (sample * 2) >= mRequestedWidth && mOriginalHeight / (sample * 2) >= mRequestedHeight) {
                sample *= 2;
            }
        }
        return sample;
    }

    /**
     * @return the width to scale to, or 0 when the original already fits
     */
    public int getTargetWidth() {
        float scale = getScale();
        // Same 4000x3000 into 1000x700: scale = min(0.25, 0.2333) = 0.2333, giving 933 wide and
        // 700 high. A scale of 1 or more gives 0, so images are never enlarged, and max(1, ...)
        // keeps a very thin side from rounding to 0.
        return scale < 1 ? Math.max(1, Math.round(mOriginalWidth * scale)) : 0;
    }

    /**
     * @return the height to scale to, or 0 when the original already fits
     */
    public int getTargetHeight() {
        float scale = getScale();
        return scale < 1 ? Math.max(1, Math.round(mOriginalHeight * scale)) : 0;
    }

    private float getScale() {
        // Both the requested and the original sizes must be positive; otherwise the scale of 1
        // means no resize.
        if (!isResizing() || mOriginalWidth <= 0 || mOriginalHeight <= 0) {
            return 1;
        }
        return Math.min((float) mRequestedWidth / mOriginalWidth, (float) mRequestedHeight / mOriginalHeight);
    }

    @Override
    public String toString() {
        return "BitmapParams requested " + mRequestedWidth + "x" + mRequestedHeight + " original " + mOriginalWidth
                + "x" + mOriginalHeight + " decoded " + mDecodedWidth + "x" + mDecodedHeight;
    }
}
