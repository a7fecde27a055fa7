/*
 * Shows an image decoded from the app's assets, either right away or through a deferred runnable.
 * A load stores the prefix and path, records the request's index in pendingIndex and first decodes
 * mPath through fastLoad; if that gives nothing it shows mLoadingDrawable and then either runs the
 * slow-load runnable in place or hands it to LagManager. The notify methods drop any result whose
 * index no longer equals pendingIndex. Otherwise they post the drawable change and the listener
 * call to the main looper. Attributes read in the constructor can set the drawables, animation,
 * prefix, path or url, and can start a load at once.
 */
package jp.talveren.uilib.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import jp.talveren.uilib.adapter.LagManager;

import jp.talveren.uilib.R;

/**
 * {@link ImageView} with async image load feature. By using
 * {@link #load(String, String, int, boolean)}, the image can be fetched from
 * the assets.
 */
public class AsyncImageView extends ImageView {

    /**
     * Log tag used by every message from this class.
     */
    static final String TAG = AsyncImageView.class.getSimpleName();

    /**
     * context. e.g. activity.
     */
    protected Context mContext;

    /**
     * URL Prefix. e.g. "file:///android_asset/".
     * Different prefix can be reused for multiple scenarios.
     */
    protected String mPrefix = null;

    /**
     * Sub-fix path of URL. e.g. "default/flyer/xxx.png".
     */
    protected String mPath = null;

    /**
     * index is used to identify this {@link AsyncImageView} instance when used
     * in {@link AdapterView} subclass. In other words, don't care if you are
     * not using it in {@link AdapterView} subclass.
     */
    volatile int pendingIndex;

    /**
     * The {@link Drawable} shown when the loaded image is null, or when
     * loading fails and {@link #mFailedDrawable} is null.
     */
    protected Drawable mDefaultDrawable;

    /**
     * optional. The {@link Drawable} shown when loading is failed.
     */
    protected Drawable mFailedDrawable;

    /**
     * optional. The {@link Drawable} shown when image is on loading and
     * {@link #load(String, String, int, boolean)} is being called.
     */
    protected Drawable mLoadingDrawable;

    /**
     * optional. Animation started before the loaded image is shown.
     */
    protected Animation inAnimation;

    /**
     * Optional listener, called inside the posted main-thread runnable after the view's drawable
     * has changed; it receives pendingIndex as read when that runnable runs.
     */
    protected AsyncImageView.OnImageViewLoadListener mExternalListener;

    public AsyncImageView(Context context) {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here, so XML attributes are read, and a load may start, during
     * construction.
     */
    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Must be set before setCustomAttributes, which obtains attributes through it, and before
        // any load, which reads assets and the main looper through it.
        this.mContext = context;

        setCustomAttributes(attrs, defStyle);
    }

    /**
     * use default settings: index -1 and no lagged loading.
     * 
     * @see #loadUrl(String, int, boolean)
     */
    protected void loadUrl(String url) {
        // Index -1 with no lag: the result is applied as long as no later load has set a different
        // index.
        loadUrl(url, -1, false);
    }

    /**
     * convenient method to load url using default setting.
     * 
     * @see #load(int, boolean)
     */
    protected void loadUrl(final String url, final int index, final boolean isLag) {
        // setUrl splits the URL into mPrefix and mPath; load(int, boolean) then passes those same
        // fields back into the four-argument load.
        setUrl(url);
        load(index, isLag);
    }

    /**
     * use default settings: index -1 and no lagged loading.
     * 
     * @see #load(int, boolean)
     */
    protected void load() {
        load(-1, false);
    }

    /**
     * load with the current prefix and path.
     * 
     * @see #load(String, String, int, boolean)
     */
    protected void load(final int index, final boolean isLag) {
        load(mPrefix, mPath, index, isLag);
    }

    protected void load(String prefix, String path, final int index, final boolean isLag) {

        Log.i(TAG, "load prefix:" + prefix + " path:" + path + " index:" + index + " isLag:" + isLag);

        // The given prefix and path replace the fields first, so fastLoad below, which reads
        // mPath, works on this request.
        setPrefix(prefix);
        setPath(path);

        // Recorded before any result can arrive. notifySuccess, notifyFail and
        // notifyStartSlowLoading apply a result only while its index still equals this value, so
        // when a reused view is given a new index, an older load's result is logged and dropped.
        // Being volatile, the write is visible to whichever thread later delivers the result.
        pendingIndex = index;

        // Decodes synchronously on the calling thread; a non-null result is delivered at once,
        // without the loading drawable ever being shown.
        BitmapDrawable bitmapDrawable = fastLoad(mPath);
        if (bitmapDrawable != null) {
            Log.i(TAG, "load index:" + index + " path" + mPath + " cache hit!");
            notifySuccess(index, bitmapDrawable);

        } else {

            Log.i(TAG, "onNeedLoading: index:" + index + "isLag:" + isLag);

            // Posted instead of set directly, so the view is only touched on the main looper
            // whichever thread calls load; the current image stays when no loading drawable is
            // configured.
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDrawable != null) {
                        setDrawable(mLoadingDrawable);
                    }
                }
            });

            // The callback forwards each outcome to the notify methods, which keep the index check
            // and main-thread posting in one place.
            Runnable loadRunnable = getSlowLoadRunnable(index, prefix, path, new ImageLoaderCallback() {

                @Override
                public void onStartSlowLoading(int index) {
                    notifyStartSlowLoading(index);
                }

                @Override
                public void onSuccess(int index, BitmapDrawable bitmapDrawable) {
                    notifySuccess(index, bitmapDrawable);
                }

                @Override
                public void onFail(int index) {
                    notifyFail(index);
                }
            });

            // With isLag the runnable and index go to LagManager; otherwise it runs on the calling
            // thread before load returns.
            if (isLag) {
                LagManager.startLagged(index, loadRunnable);
            }
            else {
                loadRunnable.run();
            }
        }
    }

    protected void setUrl(String url) {

        Log.v(TAG, "setUrl:" + url);

        mPath = getPathFromUrl(url);
        mPrefix = getPrefixFromUrl(url);

        Log.v(TAG, "path:" + mPath);
        Log.v(TAG, "prefix:" + mPrefix);
    }

    public String getPath() {
        return mPath;
    }

    /**
     * set image path. Usually you MUST use "load()" after this method.
     */
    protected void setPath(String path) {
        this.mPath = path;
    }

    public String getPrefix() {
        return mPrefix;
    }

    /**
     * set url prefix.
     */
    public void setPrefix(String prefix) {
        this.mPrefix = prefix;
    }

    /**
     * get the default {@link Drawable}.
     */
    public Drawable getDefaultDrawable() {
        return mDefaultDrawable;
    }

    /**
     * set default {@link Drawable}.
     */
    public void setDefaultDrawable(Drawable defaultDrawable) {
        this.mDefaultDrawable = defaultDrawable;
    }

    protected void runOnUIThread(Runnable runnable) {
        // A new Handler is created per call and the runnable always runs later, even from the main
        // thread; runnables posted this way run in the order they were posted.
        new Handler(mContext.getMainLooper()).post(runnable);
    }

    protected void setCustomAttributes(AttributeSet attrs, int defStyle) {
        Log.v(TAG, "setCustomAttributes");

        // Values come from two styleables, and both arrays are recycled only after every value has
        // been read.
        TypedArray typedArrayNative = mContext.obtainStyledAttributes(
                attrs, R.styleable.AsyncImageView, defStyle, 0);

        // Defaults to true, so a view given a prefix and a path in XML loads without any code.
        boolean autoLoad = typedArrayNative.getBoolean(R.styleable.AsyncImageView_loadNow, true);

        setLoadingDrawable(getAssetDrawable(typedArrayNative, R.styleable.AsyncImageView_loadingSrc));
        setDefaultDrawable(getAssetDrawable(typedArrayNative, R.styleable.AsyncImageView_defaultSrc));
        setFailedDrawable(getAssetDrawable(typedArrayNative, R.styleable.AsyncImageView_failedSrc));

        int inAnim = typedArrayNative.getResourceId(R.styleable.AsyncImageView_inAnimation, 0);
        if (inAnim != 0) {
            this.inAnimation = AnimationUtils.loadAnimation(mContext, inAnim);
        }

        // An empty or missing prefix attribute leaves mPrefix unchanged.
        String prefix = typedArrayNative.getString(R.styleable.AsyncImageView_prefix);
        if (!TextUtils.isEmpty(prefix)) {
            setPrefix(prefix);
        }

        TypedArray pathArray = mContext.obtainStyledAttributes(
                attrs, R.styleable.PathResource, defStyle, 0);

        // set path
        String path = pathArray.getString(R.styleable.PathResource_path);
        if (!TextUtils.isEmpty(path)) {
            setPath(path);
        }

        // set url
        String url = typedArrayNative.getString(R.styleable.AsyncImageView_url);
        // Applied after prefix and path, so a url attribute replaces both fields, with null when
        // it cannot be parsed.
        if (!TextUtils.isEmpty(url)) {
            setUrl(url);
        }

        pathArray.recycle();
        typedArrayNative.recycle();

        // Auto-load needs both fields non-empty, although the decode in fastLoad opens the asset
        // by mPath alone.
        if (autoLoad && !TextUtils.isEmpty(mPrefix) && !TextUtils.isEmpty(mPath)) {
            load();
        }
    }

    /**
     * Protected hook for how the three state drawables are read; TypedArray.getDrawable returns
     * null when the attribute is not set.
     */
    protected Drawable getAssetDrawable(TypedArray typedArray, int index) {
        return typedArray.getDrawable(index);
    }

    private void notifySuccess(final int index, final BitmapDrawable drawable) {
        Log.i(TAG, "onSuccess: prefix:" + mPrefix + " path:" + mPath + " index:" + index);

        // A mismatch means a newer load owns the view, so the result is only logged. A null
        // drawable shows mDefaultDrawable, and the listener still receives the null.
        if (index == this.pendingIndex) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (drawable != null) {
                        Log.i(TAG, "onSuccess index:" + index);

                        setBitmapDrawable(drawable);
                    }
                    else {
                        Log.w(TAG, "onSuccess:bitMap is null index:" + index);
                        setDrawable(mDefaultDrawable);
                    }

                    if (mExternalListener != null) {
                        mExternalListener.onLoadingSuccess(AsyncImageView.this.pendingIndex, AsyncImageView.this,
                                drawable);
                    }
                }
            });
        }
        else {
            Log.w(TAG, "onSuccess: wrong index:" + index + " AsyncImageView.this.index:" + pendingIndex);
        }
    }

    final void notifyFail(final int index) {
        Log.w(TAG, "onFail: prefix:" + mPrefix + " path:" + mPath + " index:" + index);

        if (index == this.pendingIndex) {

            runOnUIThread(new Runnable() {
                @Override
                public void run() {

                    // mFailedDrawable takes priority; with neither drawable set, setDrawable(null)
                    // leaves the view with no image.
                    if (mFailedDrawable != null) {
                        Log.i(TAG, "use mFailedDrawable, index:" + index);
                        setDrawable(mFailedDrawable);
                    }
                    else {
                        Log.i(TAG, "mFailedDrawable is null, index:" + index);
                        setDrawable(mDefaultDrawable);
                    }

                    if (mExternalListener != null) {
                        mExternalListener.onLoadingFailed(AsyncImageView.this.pendingIndex, AsyncImageView.this);
                    }
                }
            });
        }
        else {
            Log.w(TAG, "onFail: wrong index:" + index + " AsyncImageView.this.index:" + pendingIndex);
        }
    }

    public void setDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    /**
     * With an in-animation, the new drawable is set only in onAnimationEnd, so the animation plays
     * over whatever image is already shown and the swap happens when it finishes. The same
     * Animation object is reused, and its listener is replaced on each call.
     */
    protected void setBitmapDrawable(final BitmapDrawable drawable) {

        if (inAnimation != null) {

            inAnimation.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    AsyncImageView.this.setImageDrawable(drawable);
                }
            });

            startAnimation(inAnimation);
        }
        else {
            AsyncImageView.this.setImageDrawable(drawable);
        }
    }

    final void notifyStartSlowLoading(final int index) {
        Log.i(TAG, "onStartSlowLoading: index:" + index);

        // Same index rule as notifySuccess: the loading drawable is shown if one is set, and then
        // the listener is told.
        if (index == this.pendingIndex) {

            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDrawable != null) {
                        setDrawable(mLoadingDrawable);
                    }

                    if (mExternalListener != null) {
                        mExternalListener.onStartSlowLoading(AsyncImageView.this.pendingIndex, AsyncImageView.this);
                    }
                }
            });
        }
        else {
            Log.w(TAG, "onStartSlowLoading: wrong index:" + index + " AsyncImageView.this.index:" + pendingIndex);
        }
    }

    public Drawable getFailedDrawable() {
        return mFailedDrawable;
    }

    public void setFailedDrawable(Drawable failedDrawable) {
        this.mFailedDrawable = failedDrawable;
    }

    public void setInAnimation(Animation inEffect) {
        this.inAnimation = inEffect;
    }

    public Drawable getLoadingDrawable() {
        return mLoadingDrawable;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.mLoadingDrawable = loadingDrawable;
    }

    /**
     * The runnable decodes through fastLoad again and reports onSuccess for a non-null drawable
     * and onFail otherwise. Each report is tagged with aIndex so the notify methods can discard it
     * if the view has since moved on.
     */
    protected Runnable getSlowLoadRunnable(final int aIndex, String fullUrl, final String path,
            final ImageLoaderCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                BitmapDrawable bitmapDrawable;

                bitmapDrawable = AsyncImageView.this.fastLoad(path);

                Log.i(TAG, "bitmapDrawable from fastLoad path:" + path + " result:" + bitmapDrawable);

                if (bitmapDrawable != null) {
                    callback.onSuccess(aIndex, bitmapDrawable);
                }
                else {
                    callback.onFail(aIndex);
                }
            }
        };
    }

    /**
     * Returns null when mPath is null or the asset cannot be opened; the IOException is printed,
     * not thrown. Once opened, the stream is closed in finally whether decoding succeeds or not.
     */
    protected BitmapDrawable fastLoad(String aPath) {

        BitmapDrawable result = null;

        if (mPath == null) {
            return null;
        }

        InputStream istr = null;
        try {
            istr = mContext.getAssets().open(mPath);

            BitmapFactory.Options opt = new BitmapFactory.Options();

            // ARGB_8888 keeps full alpha. inDensity of 160 marks the bitmap as mdpi, so the
            // BitmapDrawable built with the app's resources scales its intrinsic size: a 100 px
            // wide asset reports 200 px on a 320 dpi screen.
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.inDensity = DisplayMetrics.DENSITY_DEFAULT;
            opt.inPurgeable = true;

            result = new BitmapDrawable(
                    mContext.getResources(),
                    BitmapFactory.decodeStream(istr, null, opt));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Rebuilds only the scheme and host followed by a slash, dropping any port, path and query;
     * malformed input returns null without logging.
     */
    protected String getPrefixFromUrl(String loadingUrl) {
        URL url;
        String prefix = null;
        try {
            if (loadingUrl != null) {
                url = new URL(loadingUrl);
                prefix = url.getProtocol() + "://" + url.getHost() + "/";
            }
        } catch (MalformedURLException e) {
        }
        return prefix;
    }

    protected String getPathFromUrl(String loadingUrl) {
        URL url;
        String path = null;
        try {
            if (loadingUrl != null) {
                url = new URL(loadingUrl);
                path = url.getPath();
                // Only a leading /android_asset/ is removed, turning an asset file URL into a
                // relative name for AssetManager.open; other paths keep their leading slash.
                if (path != null && path.startsWith("/android_asset/")) {
                    path = path.substring("/android_asset/".length());
                }
            }
        } catch (MalformedURLException e) {
            Log.w(TAG, "getPathFromUrl: malformed url:" + loadingUrl, e);
        }
        return path;
    }

    public void setOnImageViewLoadListener(OnImageViewLoadListener listener) {
        mExternalListener = listener;
    }

    /**
     * Receives the outcome of a slow load for the given index.
     */
    public interface ImageLoaderCallback {
        void onStartSlowLoading(int index);

        void onSuccess(int index, BitmapDrawable bitmapDrawable);

        void onFail(int index);
    }

    /**
     * Told on the main thread when a load of the view starts slowly, succeeds or fails.
     */
    public interface OnImageViewLoadListener {
        /**
         * Called on the main thread after the view's drawable has been updated for that outcome.
         */
        void onStartSlowLoading(int index, AsyncImageView view);

        void onLoadingSuccess(int index, AsyncImageView view, BitmapDrawable drawable);

        void onLoadingFailed(int index, AsyncImageView view);
    }
}
