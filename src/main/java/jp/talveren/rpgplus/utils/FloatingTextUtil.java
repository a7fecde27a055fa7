/*
 * Builds and shows short animated text popups: energy, damage, success and experience messages
 * over a map object, and signed stat changes on a HUD text view. Texts and colors travel as
 * parallel lists, so each string is drawn in the color at the same index. Map-object helpers skip
 * a null target.
 */
package jp.talveren.rpgplus.utils;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.uilib.text.FloatingTextsView;

public class FloatingTextUtil {
	public static final String EXPERIENCE_FLOATING_TEXT_FORMAT = "+%d EXPERIENCE";
	public static final String DAMAGE_FLOATING_TEXT_FORMAT = "%d Damage";
	public static final String ENERGY_FLOATING_TEXT_FORMAT = "-%d Energy";
	public static final String SUCCESS_TEXT = "Success";

	public static final int ENERGY_COLOR = Color.parseColor("#ffff0000");
	public static final int DAMAGE_COLOR = Color.parseColor("#ffaa00");

	/**
	 * Locale.US keeps the number in ASCII digits whatever the device locale; 5 gives "-5 Energy".
	 */
	public static String energyText(int numEnergy) {
		return String.format(Locale.US, ENERGY_FLOATING_TEXT_FORMAT, numEnergy);
	}

	public static String damageText(int numDmg) {
		return String.format(Locale.US, DAMAGE_FLOATING_TEXT_FORMAT, numDmg);
	}

	public static void showFloatingText(MapObject mapObject, String text, int color) {
		if (mapObject != null)
			mapObject.animateText(text, color);
	}

	public static void showFloatingText(MapObject mapObject, List<String> texts, List<Integer> colors) {
		if (mapObject != null)
			mapObject.animateText(texts, colors);
	}

	public static void showEnergyText(MapObject mapObject, int numEnergy) {
		showFloatingText(mapObject, energyText(numEnergy), ENERGY_COLOR);
	}

	public static void showDamageText(MapObject mapObject, int numDmg) {
		showFloatingText(mapObject, damageText(numDmg), DAMAGE_COLOR);
	}

	/**
	 * Shows two lines, "Success" in green and, for 30, "+30 EXPERIENCE" in white, at matching
	 * indices.
	 */
	public static void showSuccessText(MapObject mapObject, int numXP) {
		List<String> texts = new ArrayList<String>();
		List<Integer> colors = new ArrayList<Integer>();

		texts.add(SUCCESS_TEXT);
		texts.add(String.format(EXPERIENCE_FLOATING_TEXT_FORMAT, numXP));

		colors.add(Color.GREEN);
		colors.add(Color.WHITE);

		showFloatingText(mapObject, texts, colors);
	}

	/**
	 * Energy and stamina changes both use green and go through showHudUpdate.
	 */
	public static void hudEnergyUpdate(FloatingTextsView floatingTextsView, int energyChange, int textAnchorX, int textAnchorY) {
		showHudUpdate(floatingTextsView, energyChange, Color.GREEN, textAnchorX, textAnchorY);
	}

	public static void hudStaminaUpdate(FloatingTextsView floatingTextsView, int staminaChange, int textAnchorX, int textAnchorY) {
		showHudUpdate(floatingTextsView, staminaChange, Color.GREEN, textAnchorX, textAnchorY);
	}

	private static void showHudUpdate(FloatingTextsView floatingTextsView, int change, int color, int anchorX, int anchorY) {
		// Non-negative values get an explicit plus sign: 7 gives "+7", 0 gives "+0", and -3 stays
		// "-3".
		String decoratedChange = (change < 0) ? String.valueOf(change) : ("+" + String.valueOf(change));
		List<String> texts = new ArrayList<String>();
		texts.add(decoratedChange);
		List<Integer> colors = new ArrayList<Integer>();
		colors.add(color);
		// One jump flag per text, matching the single-entry texts and colors lists.
		List<Boolean> jumps = new ArrayList<Boolean>();
		jumps.add(true);

		floatingTextsView.addFloatingText(texts, colors, anchorX, anchorY, FloatingTextsView.AnimationType.NONE, jumps);
	}
}
