package jp.talveren.rpgplus;

/**
 * Keys passed to FontManager. registerFonts and the getters must use the same key for each font.
 */
public class RPGPlusFontManager$FontNames {
		public static String BLOODCROW = "bloodcrow";
		public static String GRIFFON_BOLD = "griffonbold";
		public static String BITSTREAM_ROMAN = "bitstreamroman";
		public static String BITSTREAM_BOLD = "bitstreambold";
		public static String BITSTREAM_LIGHT = "bitstreamlight";
}
