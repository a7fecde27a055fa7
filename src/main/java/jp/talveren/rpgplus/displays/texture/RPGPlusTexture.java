/*
 * A GL texture that starts an asynchronous bitmap load through the application's asset loader as
 * soon as it is built, and reports the result to the callbacks it has collected. All instances
 * share a static counter that goes up when a load starts and down when it fails or its upload
 * runs, so isTextureLoading reports whether any load is still in progress. On success, the bitmap
 * upload is queued on the GL state's event queue, together with the scaling and power-of-two flags
 * that setBitmapSize reads. Callbacks run once per load and are then cleared, and reload repeats
 * the load with the stored path and options.
 */
package jp.talveren.rpgplus.displays.texture;

import android.graphics.drawable.BitmapDrawable;

import com.funzio.pure2D.gl.gl10.GLState;
import com.funzio.pure2D.gl.gl10.textures.Texture;
import com.funzio.pure2D.gl.gl10.textures.TextureOptions;

import jp.talveren.assetloader.LoaderListener;
import jp.talveren.assetloader.types.RecyclingBitmapDrawable;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.utils.SafeConcurrentList;

public class RPGPlusTexture extends Texture {
    public static final String TAG = RPGPlusTexture.class.getSimpleName();
    /**
     * Shared by every instance and changed from loader and GL callbacks. resetCount forces it back
     * to zero whatever loads are still pending.
     */
    volatile static int loadingCount = 0;
    float scaling;
    boolean inPowerOf2;
    TextureOptions options;
    String filePath;
    /**
     * Filled before a load ends and emptied right after notifying, so a callback is called at most
     * once. After a reload, only callbacks added since the previous load are told.
     */
    final SafeConcurrentList<RPGPlusTextureManager.TextureLoadedCallback> callbacks = new SafeConcurrentList<RPGPlusTextureManager.TextureLoadedCallback>();

    private final RPGPlusTextureManager textureManager;

    public static boolean isTextureLoading() {
        return loadingCount > 0;
    }

    public static void resetCount() {
        loadingCount = 0;
    }

    /**
     * The given callback is added before loadTexture runs, so it is already in the list when any
     * notification arrives.
     */
    public RPGPlusTexture(final GLState glState, final String resName, TextureOptions options, RPGPlusTextureManager manager, RPGPlusTextureManager.TextureLoadedCallback callback) {
        super(glState);
        this.filePath = resName;
        this.textureManager = manager;
        if (callback != null) {
            callbacks.add(callback);
        }
        loadTexture(resName, options);
    }

    public void addCallback(RPGPlusTextureManager.TextureLoadedCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /**
     * When this object is garbage collected, it asks its manager to drop it.
     */
    @Override
    protected void finalize() throws Throwable {
        textureManager.removeTexture(this);
        super.finalize();
    }

    private void loadTexture(final String resName, TextureOptions options) {
        this.filePath = resName;
        this.options = options;
        final RPGPlusTextureParams params = new RPGPlusTextureParams(options);

        // The listener passes each loader event to a notify method. The base URL comes from the
        // configured asset CDN and the path from resName.
        RPGPlusApplication.assets().loadAsync(BitmapDrawable.class, RPGPlusApplication.getConfiguration().getAssetNetworkCdnUrlString(), filePath, params,
                new LoaderListener<RPGPlusTextureParams, BitmapDrawable>() {

                    @Override
                    public void onFailure(String url, RPGPlusTextureParams bundle, int a) {
                        notifyFailure(url, bundle, a);
                    }

                    @Override
                    public void onFinishLoading(String url, RPGPlusTextureParams bundle, BitmapDrawable b) {
                        notifySuccess(url, bundle, b);
                    }

                    @Override
                    public void onProgress(String url, RPGPlusTextureParams bundle, Integer a) {
                        notifyProgress(url, bundle, a);
                    }

                    @Override
                    public void onStartLoading(String url, RPGPlusTextureParams bundle) {
                        notifyStart(url, bundle);

                    }

                    void notifyStart(String url, RPGPlusTextureParams bundle) {
                        loadingCount++;
                    }

                    // Every waiting callback gets the stored filePath with a null texture. The url
                    // argument is not used.
                    void notifyFailure(String url, RPGPlusTextureParams bundle, int a) {
                        for (RPGPlusTextureManager.TextureLoadedCallback callback : callbacks) {
                            callback.onTextureLoaded(filePath, null);
                        }
                        callbacks.clear();
                        loadingCount--;
                    }

                    void notifySuccess(String url, final RPGPlusTextureParams bundle, final BitmapDrawable drawable) {
                        // The upload is deferred through the GL state's queue, so loadingCount
                        // stays raised until this runnable runs, not just until the download
                        // finishes.
                        mGLState.queueEvent(new Runnable() {

                            @Override
                            public void run() {
                                // These flags are assigned before load is called, and
                                // setBitmapSize branches on them.
                                scaling = bundle.getScaling();
                                inPowerOf2 = bundle.isInPowerOf2();
                                // When the texture was created with null options, no mipmap value
                                // is available, so 0 is passed.
                                load(drawable.getBitmap(), bundle.getOriginalWidth(), bundle.getOriginalHeight(), RPGPlusTexture.this.options != null ? RPGPlusTexture.this.options.inMipmaps : 0);
                                // A recycling drawable is only marked as no longer displayed,
                                // while a plain drawable's bitmap is recycled right after load.
                                if (drawable instanceof RecyclingBitmapDrawable) {
                                    ((RecyclingBitmapDrawable)drawable).setIsDisplayed(false);
                                } else {
                                    drawable.getBitmap().recycle();
                                }
                                for (RPGPlusTextureManager.TextureLoadedCallback callback : callbacks) {
                                    callback.onTextureLoaded(filePath, RPGPlusTexture.this);
                                }
                                callbacks.clear();
                                loadingCount--;

                            }
                        });

                    }

                    void notifyProgress(String url, RPGPlusTextureParams bundle, Integer a) {

                    }

                });
    }

    @Override
    protected void setBitmapSize(final int width, final int height, int realTextureWidth, int realTextureHeight) {
        // When the params report a scaling other than 1, the size comes from the real texture
        // dimensions with coordinate scale 1. For example, 300x200 with inPowerOf2 becomes
        // 512x256. A scaling of exactly 1 defers to the base class.
        if (scaling != 1) {
            if (inPowerOf2) {
                mSize.x = nextPowerOfTwo(realTextureWidth);
                mSize.y = nextPowerOfTwo(realTextureHeight);
            } else {
                mSize.x = realTextureWidth;
                mSize.y = realTextureHeight;
            }
            mCoordScaleX = 1;
            mCoordScaleY = 1;
        } else {
            super.setBitmapSize(width, height, realTextureWidth, realTextureHeight);
        }
    }

    /**
     * Subtracts one, copies the highest set bit into every lower bit, then adds one. For 300: 299
     * becomes 511, then 512. For 256: 255 stays 255, then 256. For 0: -1 stays -1, then 0. Inputs
     * above 2^30 wrap to Integer.MIN_VALUE.
     */
    private int nextPowerOfTwo(int a) {
        a--;
        a |= a >> 1;
        a |= a >> 2;
        a |= a >> 4;
        a |= a >> 8;
        a |= a >> 16;
        a++;
        return a;
    }

    /**
     * This starts a new asynchronous load, so the shared counter rises again once the loader
     * reports the start.
     */
    @Override
    public void reload() {
        loadTexture(filePath, options);
    }
}
