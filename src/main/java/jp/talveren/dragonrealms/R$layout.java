/*
 * Holds the integer IDs of the app's layout resources as public constants, one field per layout
 * name, for other classes to reference. Every value shares the upper half 0x7f03. The lower half
 * counts up by one from 0x0000 to 0x0165 in the alphabetical order of the names, giving 358
 * distinct IDs. There are no methods and no mutable state. Each field is a compile-time constant,
 * so classes that use one copy its number into their own code instead of reading this class at run
 * time.
 */
package jp.talveren.dragonrealms;

/**
 * Declared final with only static members, so it is used through its fields and cannot be
 * extended; its implicit constructor builds an object that carries nothing.
 */
public final class R$layout {
	/**
	 * Lowest ID in the range. The lower half of any field equals its zero-based rank in the sorted
	 * list, here 0x7f030000 - 0x7f030000 = 0, and each following field adds one.
	 */
	public static final int a_styles_button_preview = 0x7f030000;

	public static final int a_styles_image_preview = 0x7f030001;

	public static final int a_styles_text_preview = 0x7f030002;

	/**
	 * Because these are public static final ints set to literals, Java treats them as constant
	 * variables. They can serve as switch case labels, and code that uses them holds the literal
	 * value, so changing a number here does not reach classes that are not recompiled.
	 */
	public static final int about_respect_layout = 0x7f030003;

	public static final int add_funds = 0x7f030004;

	public static final int add_funds_item = 0x7f030005;

	public static final int add_funds_starterpack_item = 0x7f030006;

	public static final int archive_reward_list_item = 0x7f030007;

	/**
	 * 0x08 = 8 gives this field rank 8. Values must stay unique within the class; two names with
	 * the same number could not be told apart by a caller that switches on the ID.
	 */
	public static final int area_boss_item = 0x7f030008;

	public static final int area_mastery_complete_popup = 0x7f030009;

	public static final int area_mastery_info_popup = 0x7f03000a;

	public static final int avatar_outfit_grid = 0x7f03000b;

	public static final int avatar_outfit_item = 0x7f03000c;

	public static final int block_player_popup = 0x7f03000d;

	public static final int boss_info_dialog = 0x7f03000e;

	public static final int building_required = 0x7f03000f;

	public static final int buy_with_gems_button = 0x7f030010;

	public static final int cant_construct_popup = 0x7f030011;

	public static final int cant_purchase_popup = 0x7f030012;

	/**
	 * champion_selection and champion_selection_item take 0x13 and 0x14. As elsewhere, a name
	 * sorts directly before the longer name that extends it, so the base name gets the smaller
	 * number.
	 */
	public static final int champion_selection = 0x7f030013;

	public static final int champion_selection_item = 0x7f030014;

	public static final int class_selection = 0x7f030015;

	public static final int class_selection_item = 0x7f030016;

	/**
	 * The thirteen com_facebook_ names form one consecutive block from 0x17 to 0x23, ranks 23 to
	 * 35, because they sort next to each other; 0x23 - 0x17 + 1 = 13.
	 */
	public static final int com_facebook_friendpickerfragment = 0x7f030017;

	public static final int com_facebook_login_activity_layout = 0x7f030018;

	public static final int com_facebook_picker_activity_circle_row = 0x7f030019;

	public static final int com_facebook_picker_checkbox = 0x7f03001a;

	public static final int com_facebook_picker_image = 0x7f03001b;

	public static final int com_facebook_picker_list_row = 0x7f03001c;

	public static final int com_facebook_picker_list_section_header = 0x7f03001d;

	public static final int com_facebook_picker_search_box = 0x7f03001e;

	public static final int com_facebook_picker_title_bar = 0x7f03001f;

	public static final int com_facebook_picker_title_bar_stub = 0x7f030020;

	public static final int com_facebook_placepickerfragment = 0x7f030021;

	public static final int com_facebook_placepickerfragment_list_row = 0x7f030022;

	public static final int com_facebook_usersettingsfragment = 0x7f030023;

	/**
	 * congrats_levelup_popup resumes the count at 0x24 = 36, one past the end of the com_facebook_
	 * block.
	 */
	public static final int congrats_levelup_popup = 0x7f030024;

	/**
	 * The crate_ names run from 0x25 to 0x35, seventeen IDs; 0x35 - 0x25 + 1 = 17.
	 */
	public static final int crate_item_detail = 0x7f030025;

	public static final int crate_item_small = 0x7f030026;

	public static final int crate_item_tile = 0x7f030027;

	public static final int crate_large_with_frame = 0x7f030028;

	public static final int crate_loot_item_cell = 0x7f030029;

	public static final int crate_rarities_horizontal_layout = 0x7f03002a;

	public static final int crate_rarities_horizontal_small_layout = 0x7f03002b;

	public static final int crate_rarities_vertical_layout = 0x7f03002c;

	public static final int crate_rarities_vertical_layout_with_info = 0x7f03002d;

	public static final int crate_rarities_vertical_small_layout = 0x7f03002e;

	public static final int crate_summary_unit_tile = 0x7f03002f;

	/**
	 * crate_summon_dialog_1_frame sorts before crate_summon_dialog_2_frame and both before _back,
	 * because the digits 1 and 2 sort before letters; hence 0x30 and 0x31 ahead of 0x32.
	 */
	public static final int crate_summon_dialog_1_frame = 0x7f030030;

	public static final int crate_summon_dialog_2_frame = 0x7f030031;

	public static final int crate_summon_dialog_back = 0x7f030032;

	public static final int crate_summon_dialog_back_small = 0x7f030033;

	public static final int crate_summon_dialog_front = 0x7f030034;

	public static final int crate_summon_dialog_front_small = 0x7f030035;

	/**
	 * Worked rank: 0x7f030036 - 0x7f030000 = 0x36 = 54, so custom_alert_dialog is the 55th field
	 * counting from one.
	 */
	public static final int custom_alert_dialog = 0x7f030036;

	public static final int damage_history_item = 0x7f030037;

	public static final int defense_building_item = 0x7f030038;

	public static final int dialog_about = 0x7f030039;

	public static final int dialog_about_respect_layout = 0x7f03003a;

	public static final int dialog_max_energy_too_low = 0x7f03003b;

	public static final int dialog_need_resource = 0x7f03003c;

	public static final int dialog_talent_details = 0x7f03003d;

	public static final int dialog_unit_upgrade_success = 0x7f03003e;

	/**
	 * The enhance_ names take 0x3f to 0x47 (nine IDs) and the evolve_ names 0x48 to 0x4f (eight
	 * IDs); together they are seventeen consecutive values.
	 */
	public static final int enhance_animation = 0x7f03003f;

	public static final int enhance_base_unit = 0x7f030040;

	public static final int enhance_character = 0x7f030041;

	public static final int enhance_select_units_info = 0x7f030042;

	public static final int enhance_selected_units_list = 0x7f030043;

	public static final int enhance_tab = 0x7f030044;

	public static final int enhance_units_item = 0x7f030045;

	public static final int enhance_units_list = 0x7f030046;

	public static final int enhance_units_list_empty = 0x7f030047;

	public static final int evolve_animation = 0x7f030048;

	public static final int evolve_character = 0x7f030049;

	public static final int evolve_complete_fragment = 0x7f03004a;

	public static final int evolve_tab_fragment = 0x7f03004b;

	public static final int evolve_unit_big = 0x7f03004c;

	public static final int evolve_units_item = 0x7f03004d;

	public static final int evolve_units_list = 0x7f03004e;

	public static final int evolve_units_list_empty = 0x7f03004f;

	/**
	 * exit_dialog is 0x50 = 80, so eighty fields come before it.
	 */
	public static final int exit_dialog = 0x7f030050;

	public static final int factions_togglebuttons = 0x7f030051;

	public static final int fliper_container = 0x7f030052;

	public static final int general_dialog = 0x7f030053;

	public static final int general_info_dialog = 0x7f030054;

	public static final int get_more_button = 0x7f030055;

	/**
	 * The goal_ names fill 0x56 through 0x60, eleven IDs, including the three goal_status_popup
	 * variants at 0x5e, 0x5f and 0x60.
	 */
	public static final int goal_browser_table_view = 0x7f030056;

	public static final int goal_browser_table_view_cell = 0x7f030057;

	public static final int goal_chain_status_popup = 0x7f030058;

	public static final int goal_complete_popup = 0x7f030059;

	public static final int goal_invite_dialog = 0x7f03005a;

	public static final int goal_item_reward = 0x7f03005b;

	public static final int goal_restart_dialog = 0x7f03005c;

	public static final int goal_rewards = 0x7f03005d;

	public static final int goal_status_popup = 0x7f03005e;

	public static final int goal_status_popup_cell = 0x7f03005f;

	public static final int goal_status_popup_reward_items_cell = 0x7f030060;

	/**
	 * The guild_ names form the largest block, 0x61 to 0x86. That is 0x86 - 0x61 + 1 = 38 IDs.
	 */
	public static final int guild_action_dialog = 0x7f030061;

	public static final int guild_bonus_dialog = 0x7f030062;

	public static final int guild_bonus_row = 0x7f030063;

	public static final int guild_bonus_section = 0x7f030064;

	public static final int guild_chat_dialog = 0x7f030065;

	public static final int guild_chat_item = 0x7f030066;

	public static final int guild_chat_layout = 0x7f030067;

	public static final int guild_create = 0x7f030068;

	public static final int guild_dialog = 0x7f030069;

	public static final int guild_donate = 0x7f03006a;

	public static final int guild_donate_bank = 0x7f03006b;

	public static final int guild_donate_bonuses = 0x7f03006c;

	public static final int guild_donate_dialog = 0x7f03006d;

	public static final int guild_donate_fortification = 0x7f03006e;

	public static final int guild_donate_tab_button = 0x7f03006f;

	public static final int guild_donation_entry = 0x7f030070;

	public static final int guild_donation_log = 0x7f030071;

	public static final int guild_fortification_item = 0x7f030072;

	public static final int guild_header_dialog = 0x7f030073;

	public static final int guild_information = 0x7f030074;

	public static final int guild_information_dialog = 0x7f030075;

	public static final int guild_invite_dialog = 0x7f030076;

	public static final int guild_join_conscription = 0x7f030077;

	public static final int guild_join_conscription_item = 0x7f030078;

	public static final int guild_join_guild_dialog = 0x7f030079;

	public static final int guild_layout = 0x7f03007a;

	public static final int guild_list = 0x7f03007b;

	public static final int guild_list_item = 0x7f03007c;

	/**
	 * guild_list_item_accept (0x7d) directly follows guild_list_item (0x7c), since the longer name
	 * extends the shorter one.
	 */
	public static final int guild_list_item_accept = 0x7f03007d;

	public static final int guild_member = 0x7f03007e;

	public static final int guild_member_list_item = 0x7f03007f;

	public static final int guild_member_old = 0x7f030080;

	public static final int guild_need_dialog = 0x7f030081;

	public static final int guild_request_dialog = 0x7f030082;

	public static final int guild_request_list_item = 0x7f030083;

	public static final int guild_requests = 0x7f030084;

	public static final int guild_upgrade_purchase_dialog = 0x7f030085;

	public static final int guild_what_are_guilds_fragment = 0x7f030086;

	/**
	 * help at 0x87 = 135 sits alone between the guild_ and hood_ blocks.
	 */
	public static final int help = 0x7f030087;

	/**
	 * The hood_ names run 0x88 to 0x92, eleven IDs.
	 */
	public static final int hood_building_already_upgrading_dialog = 0x7f030088;

	public static final int hood_building_dialog = 0x7f030089;

	public static final int hood_building_robbed = 0x7f03008a;

	public static final int hood_error_dialog = 0x7f03008b;

	public static final int hood_expansion_complete_dialog = 0x7f03008c;

	public static final int hood_expansion_dialog = 0x7f03008d;

	public static final int hood_expansion_in_progress = 0x7f03008e;

	public static final int hood_expansion_maxed_out = 0x7f03008f;

	public static final int hood_prop_menu = 0x7f030090;

	public static final int hood_sell_dialog = 0x7f030091;

	public static final int hood_upgrade_building_dialog = 0x7f030092;

	public static final int hud_level_bar_popup = 0x7f030093;

	public static final int info_bar_area = 0x7f030094;

	public static final int info_bar_expand = 0x7f030095;

	public static final int info_bar_job = 0x7f030096;

	public static final int info_fragment = 0x7f030097;

	/**
	 * The inventory_ names take 0x98 to 0xa0, nine IDs.
	 */
	public static final int inventory_consumable_list_item = 0x7f030098;

	public static final int inventory_crates_list_item = 0x7f030099;

	public static final int inventory_detail_items_list_item = 0x7f03009a;

	public static final int inventory_detail_screen = 0x7f03009b;

	public static final int inventory_detail_units_list_item = 0x7f03009c;

	public static final int inventory_items_list_item = 0x7f03009d;

	public static final int inventory_items_screen = 0x7f03009e;

	public static final int inventory_main_screen = 0x7f03009f;

	/**
	 * Worked rank: 0x7f0300a0 - 0x7f030000 = 0xa0 = 160.
	 */
	public static final int inventory_money_building_item = 0x7f0300a0;

	public static final int job_items_needed_dialog = 0x7f0300a1;

	public static final int json_generation = 0x7f0300a2;

	public static final int layout_test_tool = 0x7f0300a3;

	public static final int layout_test_tool_list_item = 0x7f0300a4;

	public static final int leaderboard_congrats = 0x7f0300a5;

	public static final int leaderboard_entry_item = 0x7f0300a6;

	public static final int level_toggle_help_view = 0x7f0300a7;

	public static final int listview_item_container = 0x7f0300a8;

	/**
	 * The lockbox_ names take 0xa9 to 0xb9; 0xb9 - 0xa9 + 1 = 17 IDs.
	 */
	public static final int lockbox_disabled = 0x7f0300a9;

	public static final int lockbox_disabled_leaderboard = 0x7f0300aa;

	public static final int lockbox_event = 0x7f0300ab;

	public static final int lockbox_event_info = 0x7f0300ac;

	public static final int lockbox_event_item = 0x7f0300ad;

	public static final int lockbox_event_item_leaderboard = 0x7f0300ae;

	public static final int lockbox_event_leaderboard = 0x7f0300af;

	public static final int lockbox_event_no_leaderboard = 0x7f0300b0;

	public static final int lockbox_major_reward_cell = 0x7f0300b1;

	public static final int lockbox_none = 0x7f0300b2;

	public static final int lockbox_open_buttons = 0x7f0300b3;

	public static final int lockbox_open_buttons_leaderboard = 0x7f0300b4;

	public static final int lockbox_reward_popup = 0x7f0300b5;

	public static final int lockbox_sorry = 0x7f0300b6;

	public static final int lockbox_splash_popup = 0x7f0300b7;

	public static final int lockbox_top_banner = 0x7f0300b8;

	public static final int lockbox_welcome_popup = 0x7f0300b9;

	public static final int loot_dialog = 0x7f0300ba;

	/**
	 * The m_background_dialog_ names run 0xbb to 0xc7, thirteen IDs. The m_ names as a whole reach
	 * 0xd4, twenty-six IDs.
	 */
	public static final int m_background_dialog_a = 0x7f0300bb;

	public static final int m_background_dialog_a_header = 0x7f0300bc;

	public static final int m_background_dialog_a_header_short = 0x7f0300bd;

	public static final int m_background_dialog_b = 0x7f0300be;

	public static final int m_background_dialog_b_wide = 0x7f0300bf;

	public static final int m_background_dialog_c = 0x7f0300c0;

	public static final int m_background_dialog_c_noclose = 0x7f0300c1;

	public static final int m_background_dialog_d = 0x7f0300c2;

	public static final int m_background_dialog_d_baroque = 0x7f0300c3;

	public static final int m_background_dialog_f = 0x7f0300c4;

	public static final int m_background_dialog_f_baroque = 0x7f0300c5;

	public static final int m_background_dialog_h = 0x7f0300c6;

	public static final int m_background_dialog_traveling = 0x7f0300c7;

	public static final int m_custom_tab_host_center = 0x7f0300c8;

	public static final int m_custom_tab_host_guild = 0x7f0300c9;

	public static final int m_custom_tab_host_right = 0x7f0300ca;

	public static final int m_menu_title_bar = 0x7f0300cb;

	public static final int m_sort_buttons = 0x7f0300cc;

	public static final int m_unit_description = 0x7f0300cd;

	public static final int m_unit_description_medium = 0x7f0300ce;

	public static final int m_unit_large = 0x7f0300cf;

	public static final int m_unit_large_hide_frame = 0x7f0300d0;

	public static final int m_unit_large_with_frame = 0x7f0300d1;

	public static final int m_unit_medium = 0x7f0300d2;

	public static final int m_unit_medium_with_frame = 0x7f0300d3;

	public static final int m_unit_small_stats = 0x7f0300d4;

	/**
	 * The mafia_ names fill 0xd5 to 0xdc, eight IDs. male_female_button_layout follows at 0xdd,
	 * since "male" sorts after "mafia".
	 */
	public static final int mafia_friend_code = 0x7f0300d5;

	public static final int mafia_layout = 0x7f0300d6;

	public static final int mafia_mob = 0x7f0300d7;

	public static final int mafia_mob_footer = 0x7f0300d8;

	public static final int mafia_mob_list_item = 0x7f0300d9;

	public static final int mafia_requests = 0x7f0300da;

	public static final int mafia_size_popup = 0x7f0300db;

	public static final int mafia_visit_reward = 0x7f0300dc;

	public static final int male_female_button_layout = 0x7f0300dd;

	public static final int map_item = 0x7f0300de;

	public static final int map_item_cell = 0x7f0300df;

	/**
	 * mapview (0xe0) sorts after map_item_cell (0xdf) because the underscore character comes
	 * before lowercase letters in this ordering.
	 */
	public static final int mapview = 0x7f0300e0;

	public static final int mapview_energy_bar = 0x7f0300e1;

	public static final int menu_heroes_layout = 0x7f0300e2;

	public static final int menu_layout = 0x7f0300e3;

	public static final int menu_map = 0x7f0300e4;

	public static final int menu_more_layout = 0x7f0300e5;

	public static final int money_building_item = 0x7f0300e6;

	public static final int need_more_currency_dialog = 0x7f0300e7;

	public static final int news_entry_layout = 0x7f0300e8;

	public static final int news_layout = 0x7f0300e9;

	public static final int no_more_heroes = 0x7f0300ea;

	public static final int offers_flurry_item = 0x7f0300eb;

	public static final int offers_flurry_layout = 0x7f0300ec;

	/**
	 * The profile_ names run 0xed to 0xfc; 0xfc - 0xed + 1 = 16 IDs.
	 */
	public static final int profile_comment_dialog = 0x7f0300ed;

	public static final int profile_comment_layout = 0x7f0300ee;

	public static final int profile_comment_list_item = 0x7f0300ef;

	public static final int profile_comment_posting = 0x7f0300f0;

	public static final int profile_equipment = 0x7f0300f1;

	public static final int profile_inventory_detail_view = 0x7f0300f2;

	public static final int profile_inventory_item = 0x7f0300f3;

	public static final int profile_stats = 0x7f0300f4;

	public static final int profile_stats_bonus_layout = 0x7f0300f5;

	public static final int profile_tab = 0x7f0300f6;

	public static final int profile_talent_requirements = 0x7f0300f7;

	public static final int profile_talents_tree = 0x7f0300f8;

	public static final int profile_talents_tree_item = 0x7f0300f9;

	public static final int profile_units = 0x7f0300fa;

	public static final int profile_user_info = 0x7f0300fb;

	public static final int profile_view_renderer = 0x7f0300fc;

	/**
	 * The promo_ names take 0xfd to 0x10c, sixteen IDs.
	 */
	public static final int promo_custom_banner = 0x7f0300fd;

	public static final int promo_custom_detail_dialog = 0x7f0300fe;

	public static final int promo_custom_panel = 0x7f0300ff;

	/**
	 * promo_gift at 0x100 = 256 shows the count carrying past 0xff into the next digit with no
	 * gap. IDs stay below 0x7f040000, and so keep the 0x7f03 upper half, only while the lower half
	 * does not exceed 0xffff.
	 */
	public static final int promo_gift = 0x7f030100;

	public static final int promo_gift_banner = 0x7f030101;

	public static final int promo_gift_panel = 0x7f030102;

	public static final int promo_mystery_group_banner = 0x7f030103;

	public static final int promo_mystery_group_detail_dialog = 0x7f030104;

	public static final int promo_mystery_group_item = 0x7f030105;

	public static final int promo_mystery_group_panel = 0x7f030106;

	public static final int promo_single_purchase_slot_detail_dialog = 0x7f030107;

	public static final int promo_single_purchase_slot_gift_detail_dialog = 0x7f030108;

	public static final int promo_starter_pack_banner = 0x7f030109;

	public static final int promo_starter_pack_info = 0x7f03010a;

	public static final int promo_starter_pack_panel = 0x7f03010b;

	public static final int promo_unit = 0x7f03010c;

	public static final int referral_invite = 0x7f03010d;

	public static final int referral_layout = 0x7f03010e;

	public static final int referral_my_referrals = 0x7f03010f;

	public static final int regular_item = 0x7f030110;

	/**
	 * reset_crate_dialog and reset_talent_fragment take 0x111 and 0x112; reward_ and rewards_
	 * names follow at 0x113 to 0x115.
	 */
	public static final int reset_crate_dialog = 0x7f030111;

	public static final int reset_talent_fragment = 0x7f030112;

	public static final int reward_info_card = 0x7f030113;

	public static final int reward_info_card_large = 0x7f030114;

	public static final int rewards_dialog_fragment = 0x7f030115;

	/**
	 * The rival_ and rivals_ names together occupy 0x116 to 0x123, fourteen IDs. The three rival_
	 * names come first because "rival_" sorts before "rivals".
	 */
	public static final int rival_info_popup = 0x7f030116;

	public static final int rival_item_detail_popup = 0x7f030117;

	public static final int rival_item_row = 0x7f030118;

	public static final int rivals_battle_animation = 0x7f030119;

	public static final int rivals_battle_background = 0x7f03011a;

	public static final int rivals_battle_result = 0x7f03011b;

	public static final int rivals_battle_rewards_info = 0x7f03011c;

	public static final int rivals_battle_streak_loot_item_cell = 0x7f03011d;

	public static final int rivals_battle_streak_reward = 0x7f03011e;

	public static final int rivals_battle_view_stats_cell = 0x7f03011f;

	public static final int rivals_item_cell = 0x7f030120;

	public static final int rivals_streak_prize_cell = 0x7f030121;

	public static final int rivals_table_view = 0x7f030122;

	public static final int rivals_table_view_cell = 0x7f030123;

	/**
	 * The rpgplus_dialog_ names take 0x124 to 0x12b, eight IDs.
	 */
	public static final int rpgplus_dialog_a_short_header = 0x7f030124;

	public static final int rpgplus_dialog_a_tall_header = 0x7f030125;

	public static final int rpgplus_dialog_b = 0x7f030126;

	public static final int rpgplus_dialog_c = 0x7f030127;

	public static final int rpgplus_dialog_d = 0x7f030128;

	public static final int rpgplus_dialog_d_baroque = 0x7f030129;

	public static final int rpgplus_dialog_f_baroque = 0x7f03012a;

	public static final int rpgplus_dialog_g = 0x7f03012b;

	public static final int select_avatar_dialog = 0x7f03012c;

	public static final int select_avatar_item_layout = 0x7f03012d;

	public static final int server_error_layout = 0x7f03012e;

	public static final int settings = 0x7f03012f;

	/**
	 * sort_button (0x130) and splash (0x131) separate the settings entry from the starterpack_
	 * names at 0x132 to 0x136.
	 */
	public static final int sort_button = 0x7f030130;

	public static final int splash = 0x7f030131;

	public static final int starterpack_regular_item = 0x7f030132;

	public static final int starterpack_reward = 0x7f030133;

	public static final int starterpack_reward_cell = 0x7f030134;

	public static final int starterpack_sale = 0x7f030135;

	public static final int starterpack_timer_textview = 0x7f030136;

	/**
	 * The store_ names run 0x137 to 0x144; 0x144 - 0x137 + 1 = 14 IDs.
	 */
	public static final int store_boostbuilding = 0x7f030137;

	public static final int store_crate_sumary_screen = 0x7f030138;

	public static final int store_decoration_item = 0x7f030139;

	public static final int store_defensebuilding = 0x7f03013a;

	public static final int store_equipment = 0x7f03013b;

	public static final int store_items_detail_list = 0x7f03013c;

	public static final int store_moneybuilding = 0x7f03013d;

	public static final int store_open_crate_animation = 0x7f03013e;

	public static final int store_prop = 0x7f03013f;

	public static final int store_runestone = 0x7f030140;

	public static final int store_special = 0x7f030141;

	public static final int store_tab_button = 0x7f030142;

	public static final int store_unit_dialog = 0x7f030143;

	public static final int store_unlocked_dialog = 0x7f030144;

	public static final int tab_button = 0x7f030145;

	public static final int transfer_game_layout = 0x7f030146;

	public static final int transfer_game_submit = 0x7f030147;

	/**
	 * The tutorial_ names take 0x148 to 0x14f, eight IDs.
	 */
	public static final int tutorial_bubble_left = 0x7f030148;

	public static final int tutorial_bubble_left_short = 0x7f030149;

	public static final int tutorial_bubble_right = 0x7f03014a;

	public static final int tutorial_bubble_right_short = 0x7f03014b;

	public static final int tutorial_complete = 0x7f03014c;

	public static final int tutorial_general = 0x7f03014d;

	public static final int tutorial_reward_layout = 0x7f03014e;

	public static final int tutorial_start_reward_layout = 0x7f03014f;

	/**
	 * The unit_ names take 0x150 to 0x159, ten IDs.
	 */
	public static final int unit_boost_building_item = 0x7f030150;

	public static final int unit_item = 0x7f030151;

	public static final int unit_item_detail = 0x7f030152;

	public static final int unit_list_layout = 0x7f030153;

	public static final int unit_main_deck_tab_fragment = 0x7f030154;

	public static final int unit_party_full_warning = 0x7f030155;

	public static final int unit_party_tile = 0x7f030156;

	public static final int unit_reserve_tab_fragment = 0x7f030157;

	public static final int unit_tab_fragment = 0x7f030158;

	public static final int unit_tile = 0x7f030159;

	public static final int upgrade_instantly_button = 0x7f03015a;

	public static final int vip_tab_button = 0x7f03015b;

	public static final int wait_dialog = 0x7f03015c;

	/**
	 * The welcome_ names fill 0x15d to 0x164, eight IDs.
	 */
	public static final int welcome_daily_summon = 0x7f03015d;

	public static final int welcome_epic_boss_fragment = 0x7f03015e;

	public static final int welcome_le_crate_fragment = 0x7f03015f;

	public static final int welcome_le_quest_fragment = 0x7f030160;

	public static final int welcome_main = 0x7f030161;

	public static final int welcome_news_fragment = 0x7f030162;

	public static final int welcome_news_item = 0x7f030163;

	public static final int welcome_pvp_tournament_fragment = 0x7f030164;

	/**
	 * Highest ID in the class: 0x165 = 357, so the fields have ranks 0 through 357, which makes
	 * 358 fields.
	 */
	public static final int widget_layout = 0x7f030165;

}
