package jp.talveren.assetloader.types;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.talveren.assetloader.Parser;
import jp.talveren.assetloader.concurrent.Task;

/**
 * This class handles Bitmap loading. It handles read the bitmap from an input stream and write it to an outputstream.
 * The API lets a result of type BitmapDrawable store a bitmap in memory
 * 
 */
public class BitmapDrawableParser extends Parser<BitmapDrawable> {

    public static final int SOURCE_SDCARD_RESIZED = 102;

    static final String logTag = BitmapDrawableParser.class.getCanonicalName();
    private final Resources resources;
    private final String cacheDirectory;
    /**
     * flag to save the resized bitmap on the cache
     */
    protected boolean saveResizedBitmap = false;

    public BitmapDrawableParser(Resources res, String cacheDirectory) {
        super(cacheDirectory);
        resources = res;
        this.cacheDirectory = cacheDirectory;
    }

    /**
     * Size in KB, rounded down, so a bitmap under 1 KB reports 0. Example: 256x256 ARGB_8888 is
     * 262144 bytes, giving 256.
     */
    @Override
    @SuppressLint("NewApi")
    public int getSizeOf(BitmapDrawable value) {
        int nbit = 0;
        Bitmap bitmap = value.getBitmap();
        if (bitmap != null) {
            if (Build.VERSION.SDK_INT > 12/*Build.VERSION_CODES.HONEYCOMB_MR1*/) {
                nbit = bitmap.getByteCount() / 1024;
            } else {
                // On older SDKs rowBytes times height gives the same byte count.
                nbit = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        }
        return nbit;
    }

    /**
     * Updates parameters based on application configuration requirements. Optional.
     * 
     * @param params the parameter to update
     * @return (optionally updated) parameter to set.
     */
    protected <CallbackParams> CallbackParams updateParams(CallbackParams params) {
        return params;
    }

    @Override
    public <CallbackParams> BitmapDrawable getFromCache(String path, CallbackParams param, Task<String, Integer, BitmapDrawable> task) {
        return super.getFromCache(path, updateParams(param), task);
    }

    /**
     * The caller's parameters are never passed on; the base check always gets null.
     */
    @Override
    public <CallbackParams> int isAvailable(String path, CallbackParams param) {
        param = null;
        return super.isAvailable(path, param);
    }

    /**
     * @param path
     * @param param
     * @return
     */
    @Override
    public <CallbackParams> String updatedPath(String path, CallbackParams param) {
        // The resize size is added to the file name so each size gets its own cache entry.
        // Example: "img/a.png" requested at 100x50 in power of 2 becomes "img/a_100_50_po2.png".
        if (param == null || path == null || !(param instanceof BitmapParams))
            return path;

        BitmapParams bp = (BitmapParams) param;
        int pos = path.lastIndexOf('.');
        String updatedPath;
        // A dot at index 0 does not count as an extension: ".png" becomes ".png_W_H".
        if (!(pos > 0)) {
            updatedPath = path + "_" + bp.getTargetWidth()
                    + "_" + bp.getTargetHeight() + (bp.isInPowerOf2() ? "_po2" : "");

        } else {
            updatedPath = path.substring(0, pos) + "_" + bp.getRequestedWidth()
                    + "_" + bp.getRequestedHeight() + (bp.isInPowerOf2() ? "_po2" : "") + path.substring(pos);
        }
        return updatedPath;
    }

    /**
     * 
     * @param source
     * @param path
     * @param param
     * @param in
     * @return
     * @throws IOException
     */
    protected <CallbackParams> Bitmap decodeBitmapAndResize(final int source, final String path,
            CallbackParams param, InputStream in) throws IOException {
        Bitmap bitmap = null;

        Log.d(logTag, "decodeBitmapAndResize " + param);

        // The bounds pass reads from the stream. mark() lets reset() rewind it, so the full decode
        // starts again from the first byte.
        BufferedInputStream bIn = new BufferedInputStream(in);

        bIn.mark(Integer.MAX_VALUE);
        BitmapParams bp = (BitmapParams) param;

        final BitmapFactory.Options o = new BitmapFactory.Options();

        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bIn, null, o);
        // report the original size
        bp.onDecodeOriginal(o.outWidth, o.outHeight);
        o.inSampleSize = bp.getInSampleSize();
        o.inJustDecodeBounds = false;
        bIn.reset();
        bitmap = BitmapFactory.decodeStream(bIn, null, o);
        if (bitmap != null) {
            // Resize first, then pad to a power of 2. Both steps may recycle the bitmap they are
            // given.
            bitmap = resizeBitmap(bitmap, bp);
        }
        if (bitmap != null && bp.isInPowerOf2()) {
            bitmap = scaleBitmapToPo2(bitmap);
        }
        return bitmap;
    }

    /**
     * The resized cache file does not hold the original size, so it is read here from the original
     * file's bounds only.
     */
    private void loadOriginalSize(String path, BitmapParams param) {
        // decode only the bounds of the original file to report its size
        FileInputStream inputStream = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try {
            inputStream = new FileInputStream(cacheDirectory + path);
            BitmapFactory.decodeStream(inputStream, null, opts);
            param.onDecodeOriginal(opts.outWidth, opts.outHeight);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Decode the in stream in input and resize regarding the params if needed.
     * 
     * @param source the file source
     * @param path the path of the file
     * @param param contains information if we need to resize
     * @param in the in stream
     * @return the bitmap resized in a powerOf2 bitmap
     * @throws IOException
     */
    protected <CallbackParams> Bitmap decodeBitmap(final int source, final String path, CallbackParams param,
            InputStream in) throws IOException {
        Bitmap bitmap;

        // A file that was already resized is decoded as it is, and its size is reported as the
        // resized size.
        if (source == SOURCE_SDCARD_RESIZED || param == null || !(param instanceof BitmapParams)) {
            Log.d(logTag, "Decoding Bitmap Without Resizing");
            bitmap = BitmapFactory.decodeStream(in, null, null);
            if (bitmap != null && param != null && param instanceof BitmapParams) {
                ((BitmapParams) param).onDecodeResized(bitmap.getWidth(), bitmap.getHeight());
            }
        } else {
            // resize
            bitmap = decodeBitmapAndResize(source, path, param, in);
        }
        return bitmap;
    }

    /**
     * @param source
     * @param path
     * @param param
     * @param in
     * @return
     * @throws IOException
     */
    @Override
    public <CallbackParams>
            BitmapDrawable read(final int source, final String path, CallbackParams param, InputStream in)
                    throws IOException {
        BitmapDrawable drawable = null;

        Bitmap bitmap = decodeBitmap(source, path, param, in);
        if (bitmap != null) {
            drawable = new RecyclingBitmapDrawable(resources, bitmap);
        }
        return drawable;
    }

    /**
     * Write the (re)sized bitmap on the cache
     * 
     * @param param
     * @param outputStream
     */
    @Override
    public <CallbackParams> void write(String path, final CallbackParams param,
            final OutputStream outputStream, final BitmapDrawable result) {
        if (result != null) {
            final Bitmap bitmap = result.getBitmap();
            if (bitmap != null) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }
        }
    }

    /**
     * @param param
     * @return
     */
    @Override
    public <CallbackParams> boolean saveOnDiskAfterParsing(CallbackParams param) {
        return false;
    }

    /**
     * Resizes the bitmap to the target size of the parameters and recycles the original if a new bitmap was created
     * 
     * @param param parameters defining the resize action
     * @param originalBmp original bitmap size
     * @return resized bitmap (or original if the target width or height is not positive)
     */
    public static <CallbackParams> Bitmap resizeBitmap(Bitmap originalBmp,
            BitmapParams param) {
        // Returns the original when either target side is zero or below. The original is recycled
        // only if a different bitmap was created, because createScaledBitmap may return the same
        // instance.
        Bitmap bmp = originalBmp;
        if (param.getTargetWidth() > 0 && param.getTargetHeight() > 0) {
            bmp = Bitmap.createScaledBitmap(originalBmp, param.getTargetWidth(), param.getTargetHeight(), true);
            if (bmp != originalBmp) {
                originalBmp.recycle();
            }
        }
        return bmp;
    }

    /**
     * Pads the bitmap to power-of-2 sides and recycles the input when a new bitmap is made.
     * Returns null if every allocation fails; in that case the input is not recycled.
     */
    public static Bitmap scaleBitmapToPo2(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int new_w = getNextPO2(width);
        int new_h = getNextPO2(height);
        // Already power of 2 on both sides: the bitmap is returned unchanged.
        if (width != new_w || height != new_h) {
            Bitmap newBitmap = null;
            // create a powerOf 2 bitmap
            try {
                // On out-of-memory: retry once with the same config. An ARGB_8888 bitmap then
                // falls back to ARGB_4444; any other config gives up and returns null.
                newBitmap = Bitmap.createBitmap(new_w, new_h, bitmap.getConfig());
            } catch (OutOfMemoryError e) {
                try {
                    // retry once
                    newBitmap = Bitmap.createBitmap(new_w, new_h, bitmap.getConfig());
                } catch (OutOfMemoryError e2) {
                    if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
                        // fall back to the smaller ARGB_4444 format
                        try {
                            Log.w(logTag, "BITMAP CREATION FALLBACK: " + new_w + " x " + new_h, e2);
                            newBitmap = Bitmap.createBitmap(new_w, new_h, Bitmap.Config.ARGB_4444);
                        } catch (OutOfMemoryError e3) {
                            Log.e(logTag, "BITMAP CREATION FALLBACK ERROR: " + new_w + " x "
                                    + new_h, e3);
                            return null;
                        }
                    } else {
                        Log.e(logTag, "BITMAP CREATION ERROR: " + new_w + " x " + new_h, e);
                        return null;
                    }
                }
            }

            if (newBitmap == null) {
                Log.e(logTag, "BITMAP NULL ERROR: " + new_w + " x " + new_h, new Exception());
                bitmap = null;
            } else {
                // The image is drawn at (0,0), so the padding lies to the right and at the bottom.
                Canvas canvas = new Canvas(newBitmap);
                // copy the bitmap into the powerOf2 dimension bitmap.
                canvas.drawBitmap(bitmap, 0, 0, null);
                // recycle the original bitmap
                bitmap.recycle();
                bitmap = newBitmap;
            }
        }

        return bitmap;
    }

    /**
     * Rounds up to a power of 2. Example: 100 gives 128, 128 stays 128 because of the first
     * decrement, and 0 gives 0. Inputs above 2^30 overflow to a negative value.
     */
    public static int getNextPO2(int width) {
        int i = width;
        i--;
        i |= i >> 1;
        i |= i >> 2;
        i |= i >> 4;
        i |= i >> 8;
        i |= i >> 16;
        i |= i >> 32;
        i++;
        return i;
    }

    /**
     * Retrieve the content from disk cache. If the flag is set to true, look first for a resized version.
     * 
     * @param path
     * @param param
     * @param task
     * @return
     */
    @Override
    public <CallbackParams> BitmapDrawable getFromDiskCache(String path, final CallbackParams param,
            Task<String, Integer, BitmapDrawable> task) {
        BitmapDrawable drawable = null;
        if (path != null) {
            final String pathResized = updatedPath(path, param);
            // The resized copy is tried first, and only when resized files are saved and these
            // params ask for a resize.
            if (saveResizedBitmap && needsResize(param)) {
                // the parameter has requested a resizing otherwise the raw bitmap could be directly retrieved by the
                // disk cache
                Log.d(logTag, "Trying to getFromDiskCache from resized file " + pathResized + " " + param);
                if (mDiskCache.isInCache(pathResized)) {
                    // the resized file is already in the cache
                    InputStream in = null;
                    try {
                        in = mDiskCache.openInputstream(pathResized);
                        if (in != null) {
                            drawable = read(SOURCE_SDCARD_RESIZED, pathResized, param, in);
                            if (drawable != null && param != null && param instanceof BitmapParams) {
                                loadOriginalSize(path, (BitmapParams) param);
                            }
                            if (drawable != null) {
                                Log.i(logTag, "Loaded from resized DiskCache " + pathResized + " " + param);
                            }
                            // The finally block still closes the stream after this return. An
                            // IOException falls through to the original lookup.
                            return drawable;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            // look the original file up in the disk cache
            drawable = mDiskCache.getFromCache(path, param, task);
            // The original was found but a resize is wanted, so a resized copy is made and saved
            // under pathResized for the next lookup.
            if (saveResizedBitmap && drawable != null && needsResize(param)) {
                // the raw bitmap was stored in the cache, we need to resize it and store it
                // into the cache
                final BitmapDrawable original = drawable;
                new Thread(new Runnable() {
                    public void run() {
                        final BitmapParams bp = (BitmapParams) param;
                        // The original stays in use by the caller, so it is scaled without being recycled.
                        Bitmap newone = (bp.getTargetWidth() > 0 && bp.getTargetHeight() > 0)
                                ? Bitmap.createScaledBitmap(original.getBitmap(), bp.getTargetWidth(),
                                        bp.getTargetHeight(), true)
                                : original.getBitmap();
                        if (newone != null) {
                            // save on sync
                            final OutputStream outputStream = mDiskCache
                                    .openOutputStream(pathResized, param);
                            if (outputStream != null) {
                                try {
                                    write(pathResized, param, outputStream, new RecyclingBitmapDrawable(resources,
                                            newone));
                                    // If the commit fails or anything throws, the entry is
                                    // aborted.
                                    if (!mDiskCache.commit(pathResized, param)) {
                                        mDiskCache.abort(pathResized, param);
                                    } else {
                                        Log.w(logTag, "Saved Resized file on DiskCache " + pathResized
                                                + " " + param);
                                    }
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                    mDiskCache.abort(pathResized, param);
                                }
                            }
                        }
                    }
                }
                        ).run();
            }
        }
        return drawable;
    }

    /**
     * Indicates that the BitmapProperties requires to resize this bitmap.
     * 
     * @param param Parameter to check
     * @return True if we need to resize the bitmap
     */
    private <CallbackParams> boolean needsResize(CallbackParams param) {
        return param != null && param instanceof BitmapParams && ((BitmapParams) param).isResizing();
    }

}
