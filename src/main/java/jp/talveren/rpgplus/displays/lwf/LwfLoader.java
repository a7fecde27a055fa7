/*
 * Loads an LWF movie in two stages and reports the outcome through an LwfLoadListener. The LWFData
 * is fetched asynchronously from the asset loader and registered with the scene's LWFManager. Each
 * of its textures is then requested from within a Runnable queued on the scene. Once the listener
 * says all textures are in, they are attached to the LWFObject and callOnCreated fires. A missing
 * data item, scene or manager, or a failed load, goes to callOnUnavailable instead. When
 * waitForDownload is false, checks that the data file and each texture are on local storage run
 * alongside the load, so callOnUnavailable can fire while loading still goes on.
 */
package jp.talveren.rpgplus.displays.lwf;

import com.funzio.pure2D.gl.gl10.textures.Texture;
import com.funzio.pure2D.gl.gl10.textures.TextureOptions;
import com.funzio.pure2D.lwf.LWFData;
import com.funzio.pure2D.lwf.LWFManager;
import com.funzio.pure2D.lwf.LWFObject;

import jp.talveren.assetloader.LoaderListener;
import jp.talveren.assetloader.interfaces.AvailabilityListener;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.RPGPlusScene;
import jp.talveren.rpgplus.displays.texture.RPGPlusTexture;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;
import jp.talveren.rpgplus.utils.AssetUtils;

/**
 * Loads LWF data with RPGPlus specific helper functions.
 * 
 */
public class LwfLoader {
    public static final String TAG = LwfLoader.class.getSimpleName();

    private static final String cdnUrl = RPGPlusApplication.getConfiguration().getAssetNetworkCdnUrlString();
    private static final TextureOptions textureOptions = TextureOptions.getDefault();

    /**
     * Load an LWF file into a new LWF Object.
     */
    public static void loadLwf(String lwfPath, RPGPlusScene scene, LwfLoadListener loadListener) {
        // Standalone objects keep their bounds updated automatically, and this overload never
        // waits for a download.
        LWFObject lwf = new LWFObject();
        lwf.setAutoUpdateBounds(true);
        loadLwf(lwf, lwfPath, scene, false, loadListener);
    }

    /**
     * Load an LWF Object into the scene
     */
    public static void loadLwf(LWFObject lwf, String lwfPath, RPGPlusScene scene, boolean waitForDownload,
            LwfLoadListener loadListener) {
        // The check runs alongside the load rather than in place of it: a file missing locally is
        // reported unavailable, yet loadLwfData still requests it.
        if (!waitForDownload) {
            checkLocalAvailability(lwfPath, loadListener);
        }
        loadLwfData(lwf, lwfPath, scene, waitForDownload, loadListener);
    }

    private static void loadLwfData(final LWFObject lwf, final String lwfPath, final RPGPlusScene scene,
            final boolean waitForDownload, final LwfLoadListener loadListener) {
        RPGPlusApplication.assets().loadAsync(LWFData.class, cdnUrl, lwfPath, null, new LoaderListener<Void, LWFData>() {
            @Override
            public void onStartLoading(String url, Void callbackParams) {
                reportStart(url, callbackParams);
            }

            @Override
            public void onProgress(String url, Void callbackParams, Integer progress) {
                reportProgress(url, callbackParams, progress);
            }

            @Override
            public void onFinishLoading(String url, Void callbackParams, LWFData loadedItem) {
                handleLoaded(url, callbackParams, loadedItem);
            }

            @Override
            public void onFailure(String url, Void callbackParams, int errorCode) {
                reportFailure(url, callbackParams, errorCode);
            }

            // The checks run in order (null data, then null scene, then null manager), and any
            // failure ends the chain before textures are requested.
            public void handleLoaded(String url, Void callbackParams, LWFData loadedItem) {
                if (loadedItem == null) {
                    loadListener.callOnUnavailable("LWFData was null for " + url);
                } else if (scene == null) {
                    loadListener.callOnUnavailable("Scene was null for " + url);
                } else {
                    LWFManager manager = scene.getLwfManager();
                    if (manager == null) {
                        loadListener.callOnUnavailable("LWFManager was null for " + url);
                    } else {
                        // Registering the data and giving it a reference to the manager matters
                        // later: attachTextures treats a null getLWFManager() as a sign that the
                        // data was unloaded while textures were loading.
                        manager.addLWFData(loadedItem);
                        loadedItem.setLWFManager(manager);
                        loadTextures(lwf, lwfPath, loadedItem, scene, waitForDownload, loadListener);
                    }
                }
            }

            public void reportStart(String url, Void callbackParams) {
            }

            public void reportProgress(String url, Void callbackParams, Integer progress) {
            }

            // The error code is not passed on; every failure gives the same message.
            public void reportFailure(String url, Void callbackParams, int errorCode) {
                loadListener.callOnUnavailable("LWF data load FAILURE for " + url);
            }
        });
    }

    private static void loadTextures(final LWFObject lwf, final String lwfPath, final LWFData lwfData,
            final RPGPlusScene scene, final boolean waitForDownload, final LwfLoadListener loadListener) {

        if (!waitForDownload) {
            checkAllTexturesAvailable(lwfData, lwfPath, loadListener);
        }

        final int textureNum = lwfData.getTextureNum();
        // The listener learns the count before any texture is requested, so that
        // areAllTexturesLoaded has a total to compare against.
        loadListener.setNumberOfTextures(textureNum);

        final RPGPlusTextureManager rpgPlusTextureManager = (RPGPlusTextureManager) scene.getTextureManager();

        // Texture creation runs inside a Runnable queued on the scene rather than directly in the
        // asset loader callback.
        scene.queueEvent(new Runnable() {
            @Override
            public void run() {
                // With a texture count of zero no texture callback ever runs, so neither
                // callOnCreated nor callOnUnavailable is reached from this stage.
                for (int i = 0; i < textureNum; i++) {
                    loadTexture(i, lwf, lwfData, lwfPath, rpgPlusTextureManager, loadListener);
                }
            }
        });
    }

    private static void loadTexture(final int textureId, final LWFObject lwf, final LWFData lwfData, final String lwfPath,
            final RPGPlusTextureManager rpgPlusTextureManager, final LwfLoadListener loadListener) {
        RPGPlusTextureManager.TextureLoadedCallback textureCallback = new RPGPlusTextureManager.TextureLoadedCallback() {
            @Override
            public void onTextureLoaded(String filePath, RPGPlusTexture texture) {
                // Callbacks can arrive in any order; textureId records each texture's slot, and
                // whichever callback completes the set triggers the attach.
                loadListener.textureLoaded(texture, textureId, filePath);
                if (loadListener.areAllTexturesLoaded()) {
                    // A false result means the data was unloaded or disposed before the last
                    // texture arrived.
                    if (attachTextures(lwfData, loadListener.getTextures(), lwf)) {
                        loadListener.callOnCreated(lwf, lwfData);
                    } else {
                        loadListener.callOnUnavailable("LWFData was disposed of before loading textures could complete");
                    }
                }
            }
        };
        String lwfImagePath = AssetUtils.getLwfImagePath(lwfPath, lwfData.getTextureName(textureId));
        rpgPlusTextureManager.createRPGPlusTexture(lwfImagePath, textureOptions, textureCallback);
    }

    /**
     * Returns true only when the data is non-null and still has a manager. Data whose manager has
     * been cleared is disposed of here and gives false. Null data also gives false, with nothing
     * disposed.
     */
    static boolean attachTextures(LWFData lwfData, Texture[] textures, LWFObject lwf) {
        boolean result = false;
        if (lwfData != null) {
            // Verify that the LWFData is still loaded
            if (lwfData.getLWFManager() == null) {
                lwfData.dispose();
            } else {
                // Add textures to LWFData and attach it to the LWFObject
                lwfData.setTextures(textures);
                lwf.attachLWF(lwfData);
                result = true;
            }
        }
        return result;
    }

    private static void checkLocalAvailability(String url, final LwfLoadListener loadListener) {
        queryAvailability(url, loadListener);
    }

    private static void checkAllTexturesAvailable(LWFData lwfData, String lwfPath, final LwfLoadListener loadListener) {
        // Each texture path is built the same way as in loadTexture, so the check covers the exact
        // files that are later requested.
        int textureNumber = lwfData.getTextureNum();
        for (int i = 0; i < textureNumber; i++) {
            String textureUrl = AssetUtils.getLwfImagePath(lwfPath, lwfData.getTextureName(i));
            queryAvailability(textureUrl, loadListener);
        }
    }

    private static void queryAvailability(final String file, final LwfLoadListener loadListener) {
        // Only absence is reported; a file found locally produces no listener call.
        RPGPlusApplication.assets().isAvailable(file, new AvailabilityListener() {
            @Override
            public void isAvailable(int source) {
                // -1: the file is not available locally
                if (source == -1) {
                    loadListener.callOnUnavailable(file + " was not available locally. Downloading for next time.");
                }
            }
        });
    }

}
