package jp.talveren.rpgplus.utils;

/**
 * This interface can be used to mark classes that apply a custom font to texts in their views
 */
public interface FontUser {
	/**
	 * Implementers apply their custom font to the texts in their own views.
	 */
	void applyFontToLayout();
}
