/*
 * Sets up the asset loader with the game's own parsers, then checks disk space. The constructor
 * drops the default Bitmap and BitmapDrawable parsers and registers parsers for drawables, tile
 * XML, LWF data and SQLite files. It then calls checkMemorySpace, which can turn off disk caching
 * for the whole loader.
 */
package jp.talveren.rpgplus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.funzio.pure2D.lwf.LWFData;

import java.io.File;

import jp.talveren.assetloader.AssetLoader;
import jp.talveren.assetloader.types.XmlParser;
import jp.talveren.rpgplus.controllers.area.TileProcessor;
import jp.talveren.rpgplus.displays.lwf.LwfParser;
import jp.talveren.rpgplus.displays.texture.RPGPlusBitmapParser;
import jp.talveren.assetloader.types.SQLiteFile;
import jp.talveren.rpgplus.services.backgroundloader.SQLiteProcessor;

public class RPGPlusAssetLoader extends AssetLoader {

	private final static String className = RPGPlusAssetLoader.class.getCanonicalName();

	private String indexMd5;
	private final Context appContext;

	public RPGPlusAssetLoader(Context context) {
		super(context);

		// Add custom parser
		appContext = context;
		// Bitmap gets no replacement parser, so after this only BitmapDrawable requests go through
		// a custom bitmap parser.
		unRegisterParser(Bitmap.class);
		unRegisterParser(BitmapDrawable.class);
		registerParser(BitmapDrawable.class, new RPGPlusBitmapParser(context.getResources(), getDefaultCacheDirectory()));
		registerParser(TileProcessor.class, new XmlParser(getDefaultCacheDirectory()));
		registerParser(LWFData.class, new LwfParser(getDefaultCacheDirectory()));

		// The SQLite parser works in the files directory, not the cache directory, and gets a
		// retry count of 5.
		SQLiteProcessor sqliteProcessor = new SQLiteProcessor(getDefaultFilesDirectory(), RPGPlusApplication.getContext());
		sqliteProcessor.setRetryCount(5);
		registerParser(SQLiteFile.class, sqliteProcessor);

		// Check storage space
		checkMemorySpace();

	}

	public void loadIndexFile(String cdnUrl, String currentMd5, boolean updateDB){
		indexMd5 = currentMd5;
	}

	public boolean checkMemorySpace() {
		boolean enoughMemory = true;

		long freeSpace = getParser(File.class).mDiskStats.getFreeMemory();

		//If free space is low but not all used up, we cannot cache. Return false
		if ((freeSpace > -1) && (freeSpace <= 128)) {
			clearDiskCache(File.class);
			useWriteToDiskCache(false);
			enoughMemory = false;
		}
		return enoughMemory;
	}
}
