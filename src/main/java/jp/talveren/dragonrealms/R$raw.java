/*
 * Holds integer IDs for raw resources: 22 compile-time constants under 0x7f07 whose lower half
 * counts from 0x00 to 0x15 in the alphabetical order of the names. The lower halves repeat values
 * used in the layout and plurals classes, so only the full ID tells the resource types apart.
 */
package jp.talveren.dragonrealms;

public final class R$raw {
	public static final int area_mastery = 0x7f070000;

	public static final int building_collect = 0x7f070001;

	public static final int building_upgrade = 0x7f070002;

	public static final int dragon_attack_2 = 0x7f070003;

	public static final int enhance_1 = 0x7f070004;

	public static final int evolve = 0x7f070005;

	public static final int goal_complete = 0x7f070006;

	public static final int goal_progress = 0x7f070007;

	public static final int level_up = 0x7f070008;

	/**
	 * music_area, music_battle and music_realm sit together at 9, 10 and 11.
	 */
	public static final int music_area = 0x7f070009;

	public static final int music_battle = 0x7f07000a;

	public static final int music_realm = 0x7f07000b;

	public static final int pickup_item = 0x7f07000c;

	public static final int pickup_money = 0x7f07000d;

	public static final int place_building = 0x7f07000e;

	public static final int player_dodge = 0x7f07000f;

	public static final int pvp_battle_start = 0x7f070010;

	public static final int pvp_building_destroyed = 0x7f070011;

	public static final int pvp_victory = 0x7f070012;

	public static final int rotate_building = 0x7f070013;

	public static final int store_buy = 0x7f070014;

	public static final int summon = 0x7f070015;

}
