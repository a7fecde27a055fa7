/*
 * Wraps the shared FontManager in a lazily created, synchronized singleton that loads the app's
 * typefaces from asset paths and returns them by key. registerFonts must run before the getters,
 * because each getter only looks up a key in the shared manager.
 */
package jp.talveren.rpgplus;

import android.content.Context;
import android.graphics.Typeface;

import jp.talveren.uilib.util.FontManager;

/*
 * Singleton class to hold all of the TypeFaces used by the app.
 * Refers to FontNames for the font keys
 */

public class RPGPlusFontManager {

	private static RPGPlusFontManager instance;
	/**
	 * Static, so every call reads the same FontManager that registerFonts fills.
	 */
	private static FontManager fontManager = FontManager.getInstance();

	public static synchronized RPGPlusFontManager getInstance() {
		if (instance == null) {
			instance = new RPGPlusFontManager();
		}
		return instance;
	}

	private RPGPlusFontManager() {
	}


	public void registerFonts(Context context) {
		fontManager.loadFont(context, FontNames.BLOODCROW, "Fonts/bloodcrow.ttf");		
		fontManager.loadFont(context, FontNames.GRIFFON_BOLD, "Fonts/Flat-it - Griffon Bold.otf");
		fontManager.loadFont(context, FontNames.BITSTREAM_ROMAN, "Fonts/Bitstream - Flareserif821 BT Roman.ttf");
		fontManager.loadFont(context, FontNames.BITSTREAM_BOLD, "Fonts/Bitstream - Flareserif821 Lt BT Bold.ttf");
		fontManager.loadFont(context, FontNames.BITSTREAM_LIGHT, "Fonts/Bitstream - Flareserif821 Lt BT Light.ttf");
	}

	public Typeface getFontByName(String fontName) {
		return fontManager.getFontByName(fontName);
	}

	public Typeface getGriffonBold() {
		return getFontByName(FontNames.GRIFFON_BOLD);
	}

	public Typeface getBitstreamRoman() {
		return getFontByName(FontNames.BITSTREAM_ROMAN);
	}

	public Typeface getBitstreamBold() {
		return getFontByName(FontNames.BITSTREAM_BOLD);
	}

	public Typeface getBitstreamLight() {
		return getFontByName(FontNames.BITSTREAM_LIGHT);
	}
	
	/**
	 * Each key is used both to load a font in registerFonts and to look it up, so changing a value
	 * changes both sides. BLOODCROW has no dedicated getter and is read through getFontByName.
	 */
	public static class FontNames {
			public static String BLOODCROW = "bloodcrow";
			public static String GRIFFON_BOLD = "griffonbold";
			public static String BITSTREAM_ROMAN = "bitstreamroman";
			public static String BITSTREAM_BOLD = "bitstreambold";
			public static String BITSTREAM_LIGHT = "bitstreamlight";
	}
}
