/*
 * Defines a fixed table of named int identifiers, with no methods and no state beyond these
 * constants. The values start at 0x7f020000 and each later constant is exactly one higher, in
 * ASCII order of the names, ending at 0x7f020210. That gives 529 distinct values that all share
 * the upper half 0x7f02. Each field is a static final int with a constant initializer, so javac
 * copies the number itself into every class that names it. An edited value therefore reaches those
 * classes only when they are recompiled.
 */
package jp.talveren.dragonrealms;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so the compiler
 * supplies a public no-argument one, but an instance carries nothing because every member is
 * static.
 */
public final class R$drawable {
    /**
     * This is the first and lowest value, at offset 0. In decimal it is 2130837504, which is the
     * form a logged int shows. Any other constant's offset is its value minus this one:
     * hud_icon_alliance is 0x7f020127, so its offset is 0x127 = 295. Because these are
     * compile-time constants, they can also serve as case labels in a switch.
     */
    public static final int areaboss_title                             = 0x7f020000;
    /**
     * The arrow_ names take offsets 1 through 9. Order is by character code, so arrow_down_nuf
     * comes before arrow_goal_big because 'd' (0x64) is below 'g' (0x67).
     */
    public static final int arrow_down_nuf                             = 0x7f020001;
    public static final int arrow_goal_big                             = 0x7f020002;
    public static final int arrow_guild_goal                           = 0x7f020003;
    public static final int arrow_left_nuf                             = 0x7f020004;
    public static final int arrow_limited                              = 0x7f020005;
    public static final int arrow_new                                  = 0x7f020006;
    public static final int arrow_progress                             = 0x7f020007;
    public static final int arrow_right_nuf                            = 0x7f020008;
    public static final int arrow_up_nuf                               = 0x7f020009;
    /**
     * Offset 10 is written 0x0a, not 0x10, because the count is in hexadecimal. Digits a to f
     * continue the sequence before it carries into the next digit at offset 16 (0x10).
     */
    public static final int attack                                     = 0x7f02000a;
    public static final int bar_health_background                      = 0x7f02000b;
    public static final int bar_health_middle                          = 0x7f02000c;
    public static final int bar_job                                    = 0x7f02000d;
    public static final int battle_btn                                 = 0x7f02000e;
    public static final int bg_blue                                    = 0x7f02000f;
    public static final int bg_green                                   = 0x7f020010;
    public static final int bg_guild_medium                            = 0x7f020011;
    public static final int bg_magenta                                 = 0x7f020012;
    public static final int bg_promo_singlepurch                       = 0x7f020013;
    public static final int bg_promo_singlepurch_wgifts                = 0x7f020014;
    public static final int bg_skip                                    = 0x7f020015;
    /**
     * The longer name sorts first here because the names split at their fifth word, where 'g' of
     * grey is below 'r' of rectangle. Length plays no part in the order.
     */
    public static final int black_round_grey_border_rectangle          = 0x7f020016;
    public static final int black_round_rectangle                      = 0x7f020017;
    public static final int boss_progress                              = 0x7f020018;
    public static final int box                                        = 0x7f020019;
    public static final int box_comment_post                           = 0x7f02001a;
    public static final int box_mafia                                  = 0x7f02001b;
    /**
     * The btn_ names come before every button_ name because "btn" and "but" first differ at 't'
     * versus 'u'. That is why btn_units_select (0x25) and button_units_select (0x8f) are far apart
     * despite similar names.
     */
    public static final int btn_arrow_left                             = 0x7f02001c;
    public static final int btn_arrow_right                            = 0x7f02001d;
    public static final int btn_back_blue                              = 0x7f02001e;
    public static final int btn_bossarea                               = 0x7f02001f;
    public static final int btn_bossarea_hit                           = 0x7f020020;
    public static final int btn_docked_red_fixed                       = 0x7f020021;
    public static final int btn_header_blue                            = 0x7f020022;
    public static final int btn_remove_unit                            = 0x7f020023;
    public static final int btn_reset                                  = 0x7f020024;
    public static final int btn_units_select                           = 0x7f020025;
    public static final int btn_units_select_disabled                  = 0x7f020026;
    public static final int btn_units_select_hit                       = 0x7f020027;
    public static final int bubble_nuf_center                          = 0x7f020028;
    public static final int bubble_nuf_left                            = 0x7f020029;
    public static final int bubble_nuf_left_flipped                    = 0x7f02002a;
    public static final int bubble_nuf_right                           = 0x7f02002b;
    public static final int bubble_nuf_right_flipped                   = 0x7f02002c;
    public static final int building_level_circle                      = 0x7f02002d;
    /**
     * These three names get 0x2e, 0x2f and 0x30. The bare name sorts first because a name that is
     * a prefix of another always sorts before it. Nothing in the class links the three values
     * beyond their adjacency.
     */
    public static final int button_add                                 = 0x7f02002e;
    public static final int button_add_pressed                         = 0x7f02002f;
    public static final int button_add_unpressed                       = 0x7f020030;
    public static final int button_audio                               = 0x7f020031;
    public static final int button_audio_highlight                     = 0x7f020032;
    public static final int button_audio_off                           = 0x7f020033;
    public static final int button_audio_off_highlight                 = 0x7f020034;
    public static final int button_buildingmenu_accept                 = 0x7f020035;
    public static final int button_buildingmenu_reject                 = 0x7f020036;
    public static final int button_buildingmenu_rotate                 = 0x7f020037;
    public static final int button_close                               = 0x7f020038;
    public static final int button_female                              = 0x7f020039;
    public static final int button_female_on                           = 0x7f02003a;
    public static final int button_female_selector                     = 0x7f02003b;
    public static final int button_frame_quest_rare                    = 0x7f02003c;
    public static final int button_frame_quests                        = 0x7f02003d;
    public static final int button_framegold_landscape                 = 0x7f02003e;
    public static final int button_guild                               = 0x7f02003f;
    public static final int button_guild_hit                           = 0x7f020040;
    public static final int button_guild_sort                          = 0x7f020041;
    public static final int button_hint                                = 0x7f020042;
    public static final int button_hud_bossarea                        = 0x7f020043;
    public static final int button_hud_menu                            = 0x7f020044;
    public static final int button_hud_my_hood                         = 0x7f020045;
    public static final int button_hud_news                            = 0x7f020046;
    public static final int button_hud_quests                          = 0x7f020047;
    public static final int button_hud_rivals                          = 0x7f020048;
    public static final int button_hud_to_elsewhere                    = 0x7f020049;
    public static final int button_info                                = 0x7f02004a;
    public static final int button_info_grey                           = 0x7f02004b;
    public static final int button_info_grey_highlight                 = 0x7f02004c;
    /**
     * These eight tier-named entries run 0x4d to 0x54 in alphabetical order: common, devine,
     * empty, epic, legendary, novice, rare, uncommon. Adding one to a value here moves to the next
     * name alphabetically, not to a higher rank.
     */
    public static final int button_large_unit_thumbnail_common         = 0x7f02004d;
    public static final int button_large_unit_thumbnail_devine         = 0x7f02004e;
    public static final int button_large_unit_thumbnail_empty          = 0x7f02004f;
    public static final int button_large_unit_thumbnail_epic           = 0x7f020050;
    public static final int button_large_unit_thumbnail_legendary      = 0x7f020051;
    public static final int button_large_unit_thumbnail_novice         = 0x7f020052;
    public static final int button_large_unit_thumbnail_rare           = 0x7f020053;
    public static final int button_large_unit_thumbnail_uncommon       = 0x7f020054;
    public static final int button_large_x                             = 0x7f020055;
    public static final int button_large_x_gray                        = 0x7f020056;
    public static final int button_large_x_hit                         = 0x7f020057;
    public static final int button_male                                = 0x7f020058;
    public static final int button_male_on                             = 0x7f020059;
    public static final int button_male_selector                       = 0x7f02005a;
    public static final int button_map_location                        = 0x7f02005b;
    public static final int button_menu_about                          = 0x7f02005c;
    public static final int button_menu_add_funds                      = 0x7f02005d;
    public static final int button_menu_allies                         = 0x7f02005e;
    public static final int button_menu_evolve_units                   = 0x7f02005f;
    public static final int button_menu_google_play                    = 0x7f020060;
    public static final int button_menu_guild                          = 0x7f020061;
    public static final int button_menu_help                           = 0x7f020062;
    public static final int button_menu_inventory                      = 0x7f020063;
    public static final int button_menu_level_up_units                 = 0x7f020064;
    public static final int button_menu_map                            = 0x7f020065;
    public static final int button_menu_more                           = 0x7f020066;
    public static final int button_menu_party                          = 0x7f020067;
    public static final int button_menu_profile                        = 0x7f020068;
    public static final int button_menu_referral                       = 0x7f020069;
    public static final int button_menu_settings                       = 0x7f02006a;
    public static final int button_menu_store                          = 0x7f02006b;
    public static final int button_menu_summon                         = 0x7f02006c;
    public static final int button_nav                                 = 0x7f02006d;
    public static final int button_nav2_active                         = 0x7f02006e;
    public static final int button_nav2_active_hit                     = 0x7f02006f;
    public static final int button_nav_down                            = 0x7f020070;
    public static final int button_nav_down_hit                        = 0x7f020071;
    public static final int button_nav_on                              = 0x7f020072;
    public static final int button_other_profile                       = 0x7f020073;
    public static final int button_primary                             = 0x7f020074;
    public static final int button_primary_grey_small                  = 0x7f020075;
    public static final int button_primary_grey_small_hit              = 0x7f020076;
    public static final int button_primary_small                       = 0x7f020077;
    public static final int button_primaryw_fx                         = 0x7f020078;
    public static final int button_primaryw_fx_hit                     = 0x7f020079;
    public static final int button_secondary                           = 0x7f02007a;
    public static final int button_secondary_small                     = 0x7f02007b;
    public static final int button_secondaryw_fx                       = 0x7f02007c;
    public static final int button_secondaryw_fx_hit                   = 0x7f02007d;
    public static final int button_soundoff                            = 0x7f02007e;
    public static final int button_soundon                             = 0x7f02007f;
    public static final int button_subnav                              = 0x7f020080;
    public static final int button_subnav_hit                          = 0x7f020081;
    public static final int button_subnav_on                           = 0x7f020082;
    public static final int button_tab_text                            = 0x7f020083;
    public static final int button_tertiary                            = 0x7f020084;
    public static final int button_tertiaryw_fx                        = 0x7f020085;
    public static final int button_tertiaryw_fx_hit                    = 0x7f020086;
    /**
     * This eight-entry series runs 0x87 to 0x8e. Each member sits exactly 0x3a (58) above its
     * counterpart in the larger series above; for example, 0x87 - 0x4d = 0x3a for common. This
     * holds only while no constant is placed between or inside the two runs.
     */
    public static final int button_unit_thumbnail_common               = 0x7f020087;
    public static final int button_unit_thumbnail_divine               = 0x7f020088;
    public static final int button_unit_thumbnail_empty                = 0x7f020089;
    public static final int button_unit_thumbnail_epic                 = 0x7f02008a;
    public static final int button_unit_thumbnail_legendary            = 0x7f02008b;
    public static final int button_unit_thumbnail_novice               = 0x7f02008c;
    public static final int button_unit_thumbnail_rare                 = 0x7f02008d;
    public static final int button_unit_thumbnail_uncommon             = 0x7f02008e;
    /**
     * The next value, button_units_select_text_color at 0x90, follows directly because it extends
     * this name by a suffix. No other name falls alphabetically between them.
     */
    public static final int button_units_select                        = 0x7f02008f;
    public static final int button_units_select_text_color             = 0x7f020090;
    public static final int button_visit_allies                        = 0x7f020091;
    public static final int button_visit_allies_hit                    = 0x7f020092;
    public static final int character_enhance                          = 0x7f020093;
    public static final int character_evolve                           = 0x7f020094;
    public static final int character_promo_king_george_panel          = 0x7f020095;
    public static final int character_win_streak                       = 0x7f020096;
    public static final int character_wise_one                         = 0x7f020097;
    /**
     * The digit suffixes sort as characters, so circle_1 (0x98) comes before circle_2 (0x99).
     * circle_badge follows at 0x9a because '1' and '2' sort below any lowercase letter.
     */
    public static final int circle_1                                   = 0x7f020098;
    public static final int circle_2                                   = 0x7f020099;
    public static final int circle_badge                               = 0x7f02009a;
    public static final int class_character_mage                       = 0x7f02009b;
    public static final int class_character_rogue                      = 0x7f02009c;
    public static final int class_character_scion                      = 0x7f02009d;
    public static final int class_character_warrior                    = 0x7f02009e;
    public static final int class_input_field                          = 0x7f02009f;
    public static final int class_input_field_choose                   = 0x7f0200a0;
    public static final int class_panel_gold                           = 0x7f0200a1;
    public static final int class_panel_grey                           = 0x7f0200a2;
    /**
     * The names sharing this prefix form one unbroken run of 31 values, 0x7f0200a3 through
     * 0x7f0200c1 (0xc1 - 0xa3 = 30, plus one).
     */
    public static final int com_facebook_button_check                  = 0x7f0200a3;
    public static final int com_facebook_button_check_off              = 0x7f0200a4;
    public static final int com_facebook_button_check_on               = 0x7f0200a5;
    public static final int com_facebook_button_grey_focused           = 0x7f0200a6;
    public static final int com_facebook_button_grey_normal            = 0x7f0200a7;
    public static final int com_facebook_button_grey_pressed           = 0x7f0200a8;
    public static final int com_facebook_close                         = 0x7f0200a9;
    public static final int com_facebook_icon                          = 0x7f0200aa;
    public static final int com_facebook_list_divider                  = 0x7f0200ab;
    /**
     * This name is wider than the alignment column, so only one space precedes '='. The layout
     * does not affect the value, which still continues the run at 0xac.
     */
    public static final int com_facebook_list_section_header_background = 0x7f0200ac;
    public static final int com_facebook_loginbutton_blue              = 0x7f0200ad;
    public static final int com_facebook_loginbutton_blue_focused      = 0x7f0200ae;
    public static final int com_facebook_loginbutton_blue_normal       = 0x7f0200af;
    public static final int com_facebook_loginbutton_blue_pressed      = 0x7f0200b0;
    public static final int com_facebook_loginbutton_silver            = 0x7f0200b1;
    public static final int com_facebook_logo                          = 0x7f0200b2;
    public static final int com_facebook_picker_item_background        = 0x7f0200b3;
    public static final int com_facebook_picker_list_focused           = 0x7f0200b4;
    public static final int com_facebook_picker_list_longpressed       = 0x7f0200b5;
    public static final int com_facebook_picker_list_pressed           = 0x7f0200b6;
    public static final int com_facebook_picker_list_selector          = 0x7f0200b7;
    public static final int com_facebook_picker_list_selector_background_transition = 0x7f0200b8;
    public static final int com_facebook_picker_list_selector_disabled = 0x7f0200b9;
    public static final int com_facebook_picker_top_button             = 0x7f0200ba;
    public static final int com_facebook_place_default_icon            = 0x7f0200bb;
    public static final int com_facebook_profile_default_icon          = 0x7f0200bc;
    public static final int com_facebook_profile_picture_blank_portrait = 0x7f0200bd;
    public static final int com_facebook_profile_picture_blank_square  = 0x7f0200be;
    public static final int com_facebook_top_background                = 0x7f0200bf;
    public static final int com_facebook_top_button                    = 0x7f0200c0;
    public static final int com_facebook_usersettingsfragment_background_gradient = 0x7f0200c1;
    /**
     * The names sharing this prefix form a run of 24 values, 0xc2 through 0xd9. Within it the dark
     * variant of each pair comes before the light one because 'd' is below 'l'.
     */
    public static final int common_signin_btn_icon_dark                = 0x7f0200c2;
    public static final int common_signin_btn_icon_disabled_dark       = 0x7f0200c3;
    public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f0200c4;
    public static final int common_signin_btn_icon_disabled_focus_light = 0x7f0200c5;
    public static final int common_signin_btn_icon_disabled_light      = 0x7f0200c6;
    public static final int common_signin_btn_icon_focus_dark          = 0x7f0200c7;
    public static final int common_signin_btn_icon_focus_light         = 0x7f0200c8;
    public static final int common_signin_btn_icon_light               = 0x7f0200c9;
    public static final int common_signin_btn_icon_normal_dark         = 0x7f0200ca;
    public static final int common_signin_btn_icon_normal_light        = 0x7f0200cb;
    public static final int common_signin_btn_icon_pressed_dark        = 0x7f0200cc;
    public static final int common_signin_btn_icon_pressed_light       = 0x7f0200cd;
    public static final int common_signin_btn_text_dark                = 0x7f0200ce;
    public static final int common_signin_btn_text_disabled_dark       = 0x7f0200cf;
    public static final int common_signin_btn_text_disabled_focus_dark = 0x7f0200d0;
    public static final int common_signin_btn_text_disabled_focus_light = 0x7f0200d1;
    public static final int common_signin_btn_text_disabled_light      = 0x7f0200d2;
    public static final int common_signin_btn_text_focus_dark          = 0x7f0200d3;
    public static final int common_signin_btn_text_focus_light         = 0x7f0200d4;
    public static final int common_signin_btn_text_light               = 0x7f0200d5;
    public static final int common_signin_btn_text_normal_dark         = 0x7f0200d6;
    public static final int common_signin_btn_text_normal_light        = 0x7f0200d7;
    public static final int common_signin_btn_text_pressed_dark        = 0x7f0200d8;
    public static final int common_signin_btn_text_pressed_light       = 0x7f0200d9;
    /**
     * Single-letter names mix with longer ones in plain character order: dialog_b (0xdb) is
     * followed by dialog_blade and dialog_button_x_holder before dialog_c (0xde) comes at all.
     */
    public static final int dialog_a                                   = 0x7f0200da;
    public static final int dialog_b                                   = 0x7f0200db;
    public static final int dialog_blade                               = 0x7f0200dc;
    public static final int dialog_button_x_holder                     = 0x7f0200dd;
    public static final int dialog_c                                   = 0x7f0200de;
    public static final int dialog_center_piece                        = 0x7f0200df;
    public static final int dialog_d                                   = 0x7f0200e0;
    public static final int dialog_f                                   = 0x7f0200e1;
    public static final int dialog_g                                   = 0x7f0200e2;
    public static final int dialog_h                                   = 0x7f0200e3;
    public static final int dialog_knight                              = 0x7f0200e4;
    public static final int dialog_necro                               = 0x7f0200e5;
    public static final int dialog_nuf_wiseman                         = 0x7f0200e6;
    public static final int dialog_traveling                           = 0x7f0200e7;
    /**
     * This name follows dialog_traveling because '_' (0x5F) is below 'v' (0x76) at the seventh
     * character.
     */
    public static final int dialogv_v2_header_overlay                  = 0x7f0200e8;
    public static final int dr_logo                                    = 0x7f0200e9;
    public static final int dragon_realm_loading_screen_final_color_3_send = 0x7f0200ea;
    public static final int expand_bottom                              = 0x7f0200eb;
    public static final int expand_left                                = 0x7f0200ec;
    public static final int expand_right                               = 0x7f0200ed;
    public static final int expand_top                                 = 0x7f0200ee;
    public static final int fireball_grey                              = 0x7f0200ef;
    public static final int fireball_small                             = 0x7f0200f0;
    public static final int flag_feudal                                = 0x7f0200f1;
    public static final int flag_silver                                = 0x7f0200f2;
    public static final int flag_undead                                = 0x7f0200f3;
    public static final int frame_bossimage                            = 0x7f0200f4;
    public static final int frame_referall_options_popup               = 0x7f0200f5;
    public static final int gems_3slot                                 = 0x7f0200f6;
    /**
     * The glow_ names make a run of 14 values, 0xf7 to 0x104, as color pairs with fill before
     * ring. The run crosses from 0xff (offset 255) at glow_red_fill to 0x100 (offset 256) at
     * glow_red_ring. That is a carry into the third hex digit, but the two are still exactly one
     * apart.
     */
    public static final int glow_blue_fill                             = 0x7f0200f7;
    public static final int glow_blue_ring                             = 0x7f0200f8;
    public static final int glow_gray_fill                             = 0x7f0200f9;
    public static final int glow_gray_ring                             = 0x7f0200fa;
    public static final int glow_green_fill                            = 0x7f0200fb;
    public static final int glow_green_ring                            = 0x7f0200fc;
    public static final int glow_purple_fill                           = 0x7f0200fd;
    public static final int glow_purple_ring                           = 0x7f0200fe;
    public static final int glow_red_fill                              = 0x7f0200ff;
    public static final int glow_red_ring                              = 0x7f020100;
    public static final int glow_white_fill                            = 0x7f020101;
    public static final int glow_white_ring                            = 0x7f020102;
    public static final int glow_yellow_fill                           = 0x7f020103;
    public static final int glow_yellow_ring                           = 0x7f020104;
    /**
     * These seven tier-named values run 0x105 to 0x10b in the same alphabetical tier order as the
     * thumbnail series. "legend" here sorts where "legendary" did, so the positions line up.
     */
    public static final int graphic_common_no_border                   = 0x7f020105;
    public static final int graphic_devine_no_border                   = 0x7f020106;
    public static final int graphic_epic_no_border                     = 0x7f020107;
    public static final int graphic_legend_no_border                   = 0x7f020108;
    public static final int graphic_novice_no_border                   = 0x7f020109;
    public static final int graphic_rare_no_border                     = 0x7f02010a;
    public static final int graphic_uncommon_no_border                 = 0x7f02010b;
    public static final int gree_logo_280px                            = 0x7f02010c;
    public static final int guild_list_header                          = 0x7f02010d;
    public static final int guild_sub_nav                              = 0x7f02010e;
    public static final int guild_sub_nav_arrow_down                   = 0x7f02010f;
    public static final int guild_sub_nav_arrow_up                     = 0x7f020110;
    public static final int header_damagehistory                       = 0x7f020111;
    public static final int help_level_toggle                          = 0x7f020112;
    public static final int hover_collect                              = 0x7f020113;
    public static final int hover_icon_invaded                         = 0x7f020114;
    public static final int hover_tab_robbed                           = 0x7f020115;
    public static final int hud_areadescription                        = 0x7f020116;
    public static final int hud_bg                                     = 0x7f020117;
    public static final int hud_bg_level_center                        = 0x7f020118;
    public static final int hud_bg_level_left                          = 0x7f020119;
    public static final int hud_bg_level_right                         = 0x7f02011a;
    public static final int hud_bg_stamina_energy                      = 0x7f02011b;
    /**
     * The three _android bar names are not adjacent to each other. Each sits alphabetically among
     * its own hud_ neighbours at 0x11c, 0x128 and 0x131.
     */
    public static final int hud_energy_bar_android                     = 0x7f02011c;
    public static final int hud_energy_stamina_bar                     = 0x7f02011d;
    public static final int hud_get_more                               = 0x7f02011e;
    public static final int hud_ico_menu                               = 0x7f02011f;
    public static final int hud_ico_menu_hit                           = 0x7f020120;
    public static final int hud_ico_my_hood                            = 0x7f020121;
    public static final int hud_ico_my_hood_hit                        = 0x7f020122;
    public static final int hud_ico_rivals                             = 0x7f020123;
    public static final int hud_ico_rivals_hit                         = 0x7f020124;
    public static final int hud_ico_to_elsewhere                       = 0x7f020125;
    public static final int hud_ico_to_elsewhere_hit                   = 0x7f020126;
    public static final int hud_icon_alliance                          = 0x7f020127;
    public static final int hud_level_bar_android                      = 0x7f020128;
    public static final int hud_level_bar_background                   = 0x7f020129;
    public static final int hud_line_lower_third                       = 0x7f02012a;
    public static final int hud_overlay_energy                         = 0x7f02012b;
    public static final int hud_overlay_level_star                     = 0x7f02012c;
    public static final int hud_overlay_stamina                        = 0x7f02012d;
    public static final int hud_requests                               = 0x7f02012e;
    public static final int hud_results                                = 0x7f02012f;
    public static final int hud_sale_bg                                = 0x7f020130;
    public static final int hud_stamina_bar_android                    = 0x7f020131;
    public static final int hud_stamina_dividers                       = 0x7f020132;
    public static final int ic_launcher                                = 0x7f020133;
    /**
     * The bare name sits at 0x134, just before icon_add_allies at 0x135, because a prefix sorts
     * before its extensions.
     */
    public static final int icon                                       = 0x7f020134;
    public static final int icon_add_allies                            = 0x7f020135;
    public static final int icon_addfunds_fortknox                     = 0x7f020136;
    public static final int icon_alert_lg                              = 0x7f020137;
    public static final int icon_alert_sm                              = 0x7f020138;
    public static final int icon_attack_medium                         = 0x7f020139;
    public static final int icon_cannot_move                           = 0x7f02013a;
    public static final int icon_checkmark                             = 0x7f02013b;
    public static final int icon_defense                               = 0x7f02013c;
    public static final int icon_drop_gold                             = 0x7f02013d;
    public static final int icon_drop_honor                            = 0x7f02013e;
    public static final int icon_drop_loot                             = 0x7f02013f;
    public static final int icon_energy_large                          = 0x7f020140;
    public static final int icon_expand_in_progress                    = 0x7f020141;
    public static final int icon_expansion                             = 0x7f020142;
    public static final int icon_faction_feudal                        = 0x7f020143;
    public static final int icon_faction_silver                        = 0x7f020144;
    public static final int icon_faction_undead                        = 0x7f020145;
    public static final int icon_feature_gems                          = 0x7f020146;
    public static final int icon_feudal_sm                             = 0x7f020147;
    public static final int icon_gem_currency_small                    = 0x7f020148;
    public static final int icon_gem_lg                                = 0x7f020149;
    public static final int icon_gems_add_funds                        = 0x7f02014a;
    public static final int icon_gold_add_funds                        = 0x7f02014b;
    public static final int icon_gold_currency_lg                      = 0x7f02014c;
    public static final int icon_gold_currency_medium                  = 0x7f02014d;
    public static final int icon_gold_currency_micro                   = 0x7f02014e;
    public static final int icon_gold_currency_small                   = 0x7f02014f;
    public static final int icon_gold_med_dr                           = 0x7f020150;
    public static final int icon_guild_concrete                        = 0x7f020151;
    public static final int icon_honor_medium                          = 0x7f020152;
    public static final int icon_honor_sm                              = 0x7f020153;
    public static final int icon_locked_medium                         = 0x7f020154;
    public static final int icon_map_unlocked                          = 0x7f020155;
    public static final int icon_new                                   = 0x7f020156;
    public static final int icon_news                                  = 0x7f020157;
    public static final int icon_news_hit                              = 0x7f020158;
    public static final int icon_pickup_repair                         = 0x7f020159;
    public static final int icon_price_scratch_out                     = 0x7f02015a;
    public static final int icon_progress                              = 0x7f02015b;
    public static final int icon_quests                                = 0x7f02015c;
    public static final int icon_quests_hit                            = 0x7f02015d;
    public static final int icon_range_2x                              = 0x7f02015e;
    public static final int icon_silver_sm                             = 0x7f02015f;
    public static final int icon_skill_tree_padlock_sm                 = 0x7f020160;
    public static final int icon_stamina                               = 0x7f020161;
    public static final int icon_talent_point                          = 0x7f020162;
    public static final int icon_timer                                 = 0x7f020163;
    public static final int icon_timer_med                             = 0x7f020164;
    public static final int icon_undead_sm                             = 0x7f020165;
    public static final int icon_unlocked_big                          = 0x7f020166;
    public static final int icon_upgrade_progress_notext               = 0x7f020167;
    public static final int icon_xp_med                                = 0x7f020168;
    /**
     * This name comes after icon_xp_med because at the fifth character 's' is compared with '_',
     * and '_' (0x5F) is below 's' (0x73).
     */
    public static final int icons_addfunds_crossout                    = 0x7f020169;
    public static final int info_bar_missing_req_background            = 0x7f02016a;
    public static final int input_field_alliance                       = 0x7f02016b;
    public static final int input_field_gems                           = 0x7f02016c;
    public static final int input_field_gold                           = 0x7f02016d;
    public static final int input_field_honor                          = 0x7f02016e;
    public static final int input_timer                                = 0x7f02016f;
    public static final int input_timer_bar                            = 0x7f020170;
    public static final int inset_panel_profile                        = 0x7f020171;
    public static final int inset_panelb_short                         = 0x7f020172;
    public static final int item_frame_inventory                       = 0x7f020173;
    public static final int item_frame_skill                           = 0x7f020174;
    public static final int item_frame_skill_blueglow                  = 0x7f020175;
    public static final int item_frame_skill_blueglow_pressed          = 0x7f020176;
    public static final int item_frame_skill_pressed                   = 0x7f020177;
    public static final int job_popup_background                       = 0x7f020178;
    public static final int job_popup_background_guild                 = 0x7f020179;
    /**
     * The ka_ names make a run of nine values, 0x17a through 0x182.
     */
    public static final int ka_druid                                   = 0x7f02017a;
    public static final int ka_guilds_background                       = 0x7f02017b;
    public static final int ka_guilds_bonuses_section_header           = 0x7f02017c;
    public static final int ka_guilds_guild_sub_nav                    = 0x7f02017d;
    public static final int ka_guilds_guild_sub_nav_off                = 0x7f02017e;
    public static final int ka_guilds_guild_sub_nav_on                 = 0x7f02017f;
    public static final int ka_guilds_ico_member_founder               = 0x7f020180;
    public static final int ka_guilds_knight                           = 0x7f020181;
    public static final int ka_loading_gree_logo                       = 0x7f020182;
    public static final int leaderboard_item_bg                        = 0x7f020183;
    public static final int level_frame_pvp                            = 0x7f020184;
    public static final int limited_item_selector                      = 0x7f020185;
    public static final int limited_left_corner                        = 0x7f020186;
    public static final int limited_time                               = 0x7f020187;
    public static final int limited_timer_bar                          = 0x7f020188;
    public static final int load_bar_meter_slice_lightblue             = 0x7f020189;
    public static final int lockbox_scroll_panel                       = 0x7f02018a;
    public static final int lockbox_timer_panel                        = 0x7f02018b;
    public static final int map_progress                               = 0x7f02018c;
    /**
     * From here on, 30 values (0x18d to 0x1aa) form 15 pairs. In each pair a base name is followed
     * directly by the same name plus _hit, so every _hit value is its base plus one; for example,
     * 0x18d and 0x18e. Code that derives one from the other by adding one depends on nothing being
     * placed between them.
     */
    public static final int menu_button_add_allies                     = 0x7f02018d;
    public static final int menu_button_add_allies_hit                 = 0x7f02018e;
    public static final int menu_button_add_funds                      = 0x7f02018f;
    public static final int menu_button_add_funds_hit                  = 0x7f020190;
    public static final int menu_button_evolve_units                   = 0x7f020191;
    public static final int menu_button_evolve_units_hit               = 0x7f020192;
    public static final int menu_button_help                           = 0x7f020193;
    public static final int menu_button_help_hit                       = 0x7f020194;
    public static final int menu_button_info                           = 0x7f020195;
    public static final int menu_button_info_hit                       = 0x7f020196;
    public static final int menu_button_inventory                      = 0x7f020197;
    public static final int menu_button_inventory_hit                  = 0x7f020198;
    public static final int menu_button_level_up_units                 = 0x7f020199;
    public static final int menu_button_level_up_units_hit             = 0x7f02019a;
    public static final int menu_button_map                            = 0x7f02019b;
    public static final int menu_button_map_hit                        = 0x7f02019c;
    public static final int menu_button_more_android                   = 0x7f02019d;
    public static final int menu_button_more_android_hit               = 0x7f02019e;
    public static final int menu_button_party                          = 0x7f02019f;
    public static final int menu_button_party_hit                      = 0x7f0201a0;
    public static final int menu_button_profile                        = 0x7f0201a1;
    public static final int menu_button_profile_hit                    = 0x7f0201a2;
    public static final int menu_button_settings                       = 0x7f0201a3;
    public static final int menu_button_settings_hit                   = 0x7f0201a4;
    public static final int menu_button_store                          = 0x7f0201a5;
    public static final int menu_button_store_hit                      = 0x7f0201a6;
    public static final int menu_button_summon                         = 0x7f0201a7;
    public static final int menu_button_summon_hit                     = 0x7f0201a8;
    public static final int menu_google_play                           = 0x7f0201a9;
    public static final int menu_google_play_hit                       = 0x7f0201aa;
    public static final int meter_bar_guildboss                        = 0x7f0201ab;
    public static final int meter_bar_map                              = 0x7f0201ac;
    public static final int meter_base_guildboss                       = 0x7f0201ad;
    public static final int meter_bg_general                           = 0x7f0201ae;
    /**
     * The four numbered meter names run 0x1af to 0x1b2. Their digit order matches numeric order
     * only while the suffixes stay single digits. A name ending in _10 would sort between _1 and
     * _2 and shift every value after it.
     */
    public static final int meter_evolve_1                             = 0x7f0201af;
    public static final int meter_evolve_2                             = 0x7f0201b0;
    public static final int meter_evolve_3                             = 0x7f0201b1;
    public static final int meter_evolve_4                             = 0x7f0201b2;
    public static final int meter_holder_map                           = 0x7f0201b3;
    public static final int mountain                                   = 0x7f0201b4;
    public static final int overlay_footer_a                           = 0x7f0201b5;
    public static final int overlay_footer_add_funds                   = 0x7f0201b6;
    public static final int overlay_footer_b                           = 0x7f0201b7;
    public static final int overlay_header_a                           = 0x7f0201b8;
    public static final int overlay_header_a_short                     = 0x7f0201b9;
    public static final int overlay_inset_dark_top                     = 0x7f0201ba;
    public static final int overlay_inset_dark_top_b_tall              = 0x7f0201bb;
    public static final int overlay_inset_level_units_blue             = 0x7f0201bc;
    public static final int overlay_limited_timer_clock                = 0x7f0201bd;
    public static final int panel_activeboss                           = 0x7f0201be;
    public static final int panel_avatar_select                        = 0x7f0201bf;
    public static final int panel_bg_enhance_bottom                    = 0x7f0201c0;
    public static final int panel_bg_enhance_top                       = 0x7f0201c1;
    public static final int panel_bg_mega                              = 0x7f0201c2;
    public static final int panel_buildingmenu                         = 0x7f0201c3;
    public static final int panel_damagehistory                        = 0x7f0201c4;
    public static final int panel_evolve_portrait                      = 0x7f0201c5;
    public static final int panel_goal_item                            = 0x7f0201c6;
    public static final int panel_grey_unit_landscape                  = 0x7f0201c7;
    public static final int panel_inner_pvp                            = 0x7f0201c8;
    public static final int panel_inventory                            = 0x7f0201c9;
    public static final int panel_level_up_blue                        = 0x7f0201ca;
    public static final int panel_lowerthird_expand                    = 0x7f0201cb;
    public static final int panel_lowerthird_require                   = 0x7f0201cc;
    public static final int panel_profile_avatar                       = 0x7f0201cd;
    public static final int panel_pvp_item                             = 0x7f0201ce;
    public static final int panel_pvp_lost                             = 0x7f0201cf;
    public static final int panel_pvp_won                              = 0x7f0201d0;
    public static final int panel_quest_reward                         = 0x7f0201d1;
    public static final int panel_quest_rewardmed                      = 0x7f0201d2;
    public static final int panel_referral                             = 0x7f0201d3;
    public static final int panel_starter_pack_reward                  = 0x7f0201d4;
    public static final int panel_starter_pack_timer                   = 0x7f0201d5;
    public static final int panel_starterpack_reward                   = 0x7f0201d6;
    public static final int panel_unit_mega                            = 0x7f0201d7;
    public static final int panel_vault                                = 0x7f0201d8;
    public static final int party_tab_button                           = 0x7f0201d9;
    public static final int photo_holder_medium                        = 0x7f0201da;
    public static final int popup_complete_tutorial                    = 0x7f0201db;
    public static final int popup_complete_tutorial_done               = 0x7f0201dc;
    public static final int power_attack                               = 0x7f0201dd;
    public static final int progress_bar_energy                        = 0x7f0201de;
    public static final int progress_bar_level                         = 0x7f0201df;
    public static final int progress_bar_stamina                       = 0x7f0201e0;
    public static final int progress_small_background                  = 0x7f0201e1;
    public static final int promo_button                               = 0x7f0201e2;
    public static final int pvp_nameplate_left                         = 0x7f0201e3;
    public static final int radio_button_female                        = 0x7f0201e4;
    public static final int radio_button_male                          = 0x7f0201e5;
    /**
     * The bare name gets 0x1e6, and its two suffixed forms follow at 0x1e7 and 0x1e8, with '_e'
     * before '_t'.
     */
    public static final int red_24                                     = 0x7f0201e6;
    public static final int red_24_enabled                             = 0x7f0201e7;
    public static final int red_24_tint                                = 0x7f0201e8;
    public static final int sales_popup_bg                             = 0x7f0201e9;
    public static final int separator_bosscell                         = 0x7f0201ea;
    public static final int separator_guildarea                        = 0x7f0201eb;
    public static final int separator_pvp                              = 0x7f0201ec;
    public static final int settings_rect                              = 0x7f0201ed;
    public static final int skill_button                               = 0x7f0201ee;
    public static final int skill_button_blueglow                      = 0x7f0201ef;
    public static final int skill_tree_arrow                           = 0x7f0201f0;
    public static final int skill_tree_cell                            = 0x7f0201f1;
    public static final int skill_tree_cell_dark                       = 0x7f0201f2;
    public static final int skill_tree_cell_mixed                      = 0x7f0201f3;
    public static final int skill_tree_chain_icon_lg                   = 0x7f0201f4;
    public static final int skill_tree_chain_icon_sm                   = 0x7f0201f5;
    public static final int skill_tree_header                          = 0x7f0201f6;
    public static final int skill_tree_level_container_sm              = 0x7f0201f7;
    public static final int sortable_tab_button                        = 0x7f0201f8;
    public static final int splash_progress                            = 0x7f0201f9;
    public static final int starterpack_assorted_items                 = 0x7f0201fa;
    public static final int subnav_button                              = 0x7f0201fb;
    /**
     * These four tab-arrow values run 0x1fc to 0x1ff, with down before up and selected before
     * unselected in each direction. The next constant, tab_button, takes 0x200 after a carry.
     */
    public static final int tab_arrow_down_selected                    = 0x7f0201fc;
    public static final int tab_arrow_down_unselected                  = 0x7f0201fd;
    public static final int tab_arrow_up_selected                      = 0x7f0201fe;
    public static final int tab_arrow_up_unselected                    = 0x7f0201ff;
    public static final int tab_button                                 = 0x7f020200;
    public static final int timerbase_heropack                         = 0x7f020201;
    public static final int title_container_9                          = 0x7f020202;
    public static final int title_container_lg                         = 0x7f020203;
    public static final int title_panel_a                              = 0x7f020204;
    public static final int title_panel_b                              = 0x7f020205;
    public static final int title_panel_b_narrow                       = 0x7f020206;
    public static final int title_panel_b_wide                         = 0x7f020207;
    public static final int underline_faction                          = 0x7f020208;
    public static final int vault_progress                             = 0x7f020209;
    public static final int welcome_daily_crate_left                   = 0x7f02020a;
    public static final int welcome_daily_crate_right                  = 0x7f02020b;
    public static final int welcome_dialog_module_panel                = 0x7f02020c;
    public static final int welcome_dialog_module_time_input           = 0x7f02020d;
    public static final int welcome_dialog_news_panel                  = 0x7f02020e;
    public static final int welcome_dialog_news_panel_bg               = 0x7f02020f;
    /**
     * This is the last and highest value. Its offset is 0x210 = 528, so the class holds 529
     * constants, and in decimal it reads 2130838032. Every value stays below 0x7fffffff, so none
     * is negative when treated as a signed int.
     */
    public static final int widget                                     = 0x7f020210;
}
