package unnamed;

import jp.talveren.assetloader.types.RecyclingBitmapDrawable;

/**
 * A simple reference counter for a drawable. When the count is 0 or less and the drawable
 * allows it, the bitmap is recycled.
 */
public class BitmapRefCounter
{
    private volatile int refCount;
    final RecyclingBitmapDrawable drawable;

    public BitmapRefCounter(RecyclingBitmapDrawable drawable)
    {
        this.drawable = drawable;
        // A new counter starts at 0, so it allows recycling until acquired.
        refCount = 0;
    }

    public static void acquire(BitmapRefCounter counter)
    {
        counter.increment();
    }

    public static void release(BitmapRefCounter counter)
    {
        counter.decrement();
    }

    /*
     * Recycles the bitmap only if no reference is held and the drawable reports it as valid.
     */
    public static void recycleIfUnused(BitmapRefCounter counter)
    {
        counter.recycleBitmapIfUnused();
    }

    private synchronized void increment()
    {
        refCount++;

    }

    private synchronized void decrement()
    {
        refCount--;

    }

    /**
     * Synchronized with increment and decrement, so the count cannot change between the check and
     * the recycle. A count below zero also lets the bitmap be recycled.
     */
    private synchronized void recycleBitmapIfUnused()
    {
        boolean isValid = RecyclingBitmapDrawable.isDrawableValid(drawable);
        if (refCount <= 0 && isValid)
        {
            drawable.getBitmap().recycle();
        }
    }
}
