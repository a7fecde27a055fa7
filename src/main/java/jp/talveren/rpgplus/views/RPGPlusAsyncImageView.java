/*
 * Image view that loads bitmaps through the application's asset loader using a process-wide CDN
 * prefix, and records which RecyclingBitmapDrawable instances are currently on screen. It
 * overrides the AsyncImageView hooks for cache lookup, URL splitting and slow loading. loadPath
 * cancels any pending loadTask before handing the prefix and path to the base load. loadTask is
 * shared between the UI thread, the slow-load runnable and the loader callbacks, so it is volatile
 * and is cleared or cancelled under the view's own lock. setImageDrawable marks the new drawable
 * as displayed and the old one as not displayed, descending into layers.
 */
package jp.talveren.rpgplus.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.net.MalformedURLException;
import java.net.URL;

import jp.talveren.assetloader.LoaderListener;
import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.assetloader.types.BitmapParams;
import jp.talveren.assetloader.types.RecyclingBitmapDrawable;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.communication.ServiceLogger;
import jp.talveren.uilib.image.AsyncImageView;

public class RPGPlusAsyncImageView extends AsyncImageView {
    @SuppressWarnings("unused")
    private static final String TAG = RPGPlusAsyncImageView.class.getSimpleName();
    /**
     * Shared by all instances and null until setCDN is called; loadPath passes it on unchanged.
     */
    private static String cdnPrefix = null;

    /**
     * Written by the slow-load runnable and cleared by loader callbacks, while loadPath and
     * onDetachedFromWindow read it; volatile makes the latest reference visible across those
     * threads.
     */
    volatile Task<String, Integer, BitmapDrawable> loadTask;

    public RPGPlusAsyncImageView(Context context) {
        super(context);
    }

    public RPGPlusAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // mDefaultDrawable comes from the base class; only the constructors that take attributes
        // show it right away.
        if (mDefaultDrawable != null)
            super.setDrawable(mDefaultDrawable);
    }

    public RPGPlusAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (mDefaultDrawable != null)
            super.setDrawable(mDefaultDrawable);
    }

    @Override
    protected Drawable getAssetDrawable(TypedArray a, int index) {
        Drawable result = null;
        Resources r = getResources();
        TypedValue v = new TypedValue();
        // getValue is true when the attribute is set, and its resourceId is then decoded as a
        // bitmap so the result takes part in displayed-flag tracking.
        if (a.getValue(index, v)) {
            try {
                Bitmap b = BitmapFactory.decodeResource(r, v.resourceId);
                if (b != null) {
                    result = new RecyclingBitmapDrawable(r, b);
                } else {
                    result = r.getDrawable(android.R.drawable.toast_frame);
                }
            } catch (OutOfMemoryError e) {
                // Out-of-memory errors are logged with the attribute's string value and use the
                // same fallback drawable.
                String msg = "While loading Layout with drawable : " + v.string;
                ServiceLogger.logSimpleMessage("Out of memory error", msg);
                result = r.getDrawable(android.R.drawable.toast_frame);
            }
        } else {
            result = super.getAssetDrawable(a, index);
        }
        return result;
    }

    public static void setCDN(String prefix) {
        cdnPrefix = prefix;
    }

    public void loadPath(String path) {
        // Index -1 and isLag false are the defaults for callers that pass only a path.
        loadPath(path, -1, false);
    }

    public void loadPath(String path, int index, boolean isLag) {
        // The earlier request is cancelled and dropped first, so its task is no longer tracked as
        // the current one.
        if (loadTask != null) {
            loadTask.cancel(false);
            loadTask = null;
        }
        load(cdnPrefix, path, index, isLag);
    }

    @Override
    protected BitmapDrawable fastLoad(String url) {
        RecyclingBitmapDrawable result = null;
        // Returns null for a null url or a cache miss; a hit is wrapped in a new
        // RecyclingBitmapDrawable built from the cached one rather than returned as is.
        if (url != null) {
            result = (RecyclingBitmapDrawable) RPGPlusApplication.assets().getParser(BitmapDrawable.class)
                    .getFromCache(url, null);
            if (result != null) {
                result = new RecyclingBitmapDrawable(getResources(), result);
            }
        }
        return result;
    }

    @Override
    protected String getPathFromUrl(String url) {
        String result = null;
        if (url != null) {
            try {
                URL u = new URL(url);
                result = u.getPath();
            } catch (MalformedURLException e) {
                // Unable to get the relative path from an absolute URL.
            }
        }
        return result;
    }

    @Override
    protected String getPrefixFromUrl(String url) {
        String result = null;
        if (url != null) {
            try {
                URL u = new URL(url);
                // Port and user info are dropped, and the prefix always ends in a slash.
                result = u.getProtocol() + "://" + u.getHost() + "/";
            } catch (MalformedURLException e) {
                // Unable to get the prefix from an absolute URL.
            }
        }
        return result;
    }

    @Override
    protected Runnable getSlowLoadRunnable(final int tag, final String prefix, final String path,
            final ImageLoaderCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                callback.onStartSlowLoading(tag);
                // The requested size is the view's width and height when the runnable runs, which
                // are 0 if the view has not been laid out yet.
                BitmapParams bp = new BitmapParams();
                bp.setRequestedWidth(getWidth());
                bp.setRequestedHeight(getHeight());
                // The returned task is kept so that loadPath and onDetachedFromWindow can cancel
                // it.
                loadTask = RPGPlusApplication.assets().loadAsync(BitmapDrawable.class,
                        2, prefix, path, bp, new LoaderListener<BitmapParams, BitmapDrawable>() {
                            @Override
                            public void onStartLoading(String prefix, BitmapParams params) {
                                handleStart(prefix, params);
                            }

                            @Override
                            public void onProgress(String url, BitmapParams params,
                                    Integer progress) {
                                handleProgress(url, params, progress);
                            }

                            @Override
                            public void onFinishLoading(String url, BitmapParams params,
                                    BitmapDrawable result) {
                                handleSuccess(url, params, result);
                            }

                            @Override
                            public void onFailure(String url, BitmapParams params, int errorCode) {
                                handleFailure(url, params, errorCode);
                            }

                            public void handleStart(String url, BitmapParams params) {
                            }

                            public void handleProgress(String url, BitmapParams params,
                                    Integer progress) {
                            }

                            public void handleSuccess(String url, BitmapParams params,
                                    BitmapDrawable result) {
                                // The tag is handed back so the callback can match this result to
                                // its request; the task reference is then cleared under the same
                                // lock that onDetachedFromWindow uses.
                                callback.onSuccess(tag, result);
                                synchronized (RPGPlusAsyncImageView.this) {
                                    loadTask = null;
                                }
                            }

                            public void handleFailure(String url, BitmapParams params,
                                    int errorCode) {
                                callback.onFail(tag);
                                synchronized (RPGPlusAsyncImageView.this) {
                                    loadTask = null;
                                }
                            }
                        });
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Going through the override marks the outgoing drawable as not displayed.
        this.setImageDrawable(null);
        // The lock keeps a loader callback from clearing loadTask between the null check and the
        // cancel.
        synchronized (this) {
            if (loadTask != null) {
                loadTask.cancel(false);
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The old drawable must be captured before the replacement so its flag can be cleared
        // afterwards.
        Drawable oldDrawable = getDrawable();
        super.setImageDrawable(drawable);
        updateDisplayedFlag(drawable, true);
        updateDisplayedFlag(oldDrawable, false);
    }

    /**
     * Null and other drawable types fail both instanceof checks and are left alone; a
     * LayerDrawable passes the flag to each of its layers recursively.
     */
    private static void updateDisplayedFlag(Drawable drawable, boolean isDisplayed) {
        if (drawable instanceof RecyclingBitmapDrawable) {
            RecyclingBitmapDrawable recyclingDrawable = (RecyclingBitmapDrawable) drawable;
            recyclingDrawable.setIsDisplayed(isDisplayed);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int layerCount = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < layerCount; i++) {
                Drawable layer = layerDrawable.getDrawable(i);
                updateDisplayedFlag(layer, isDisplayed);
            }
        }
    }
}
