/*
 * Caches typefaces loaded from app assets in a static map keyed by caller-chosen names, reached
 * through one lazily created instance; loadFont must run before any getter reads a name.
 */
package jp.talveren.uilib.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Pre load the fonts so they are not recreated each time
 */
public class FontManager {

	private static FontManager instance;
	/**
	 * Static, so shared by every caller; it stays null until the first loadFont call.
	 */
	private static Map<String, Typeface> fonts;

	private FontManager() {

	}

	public static FontManager getInstance() {
		if (instance == null) {
			instance = new FontManager();
		}
		return instance;
	}

	public void loadFont(Context ctx, String name, String path) {
		if (fonts == null)
			fonts = new HashMap<String, Typeface>();
		Typeface font = Typeface.createFromAsset(ctx.getAssets(), path);
		// Loading an existing name again replaces its cached typeface.
		fonts.put(name, font);
	}

	public Typeface getFontByName(String name) {
		// Requires at least one earlier loadFont call; returns null for a name never loaded.
		return fonts.get(name);
	}

	/**
	 * These getters expect fonts loaded under these exact lowercase keys.
	 */
	public Typeface getAardvarkFont() {
		return fonts.get("aardvark");
	}

	public Typeface getEuroTileFont() {
		return fonts.get("eurotile");
	}

	public Typeface getNovareseFont() {
		return fonts.get("novarese");
	}

	public Typeface getRubberFont() {
		return fonts.get("rubber");
	}

	public Typeface getTitaniaFont() {
		return fonts.get("titania");
	}

	public Typeface getVonnesFont() {
		return fonts.get("vonnes");
	}

}
