/*
 * Holds 1412 public static final int constants, each binding a name to a number between 2131427328
 * (none) and 2131428740 (hud_news_time). The class has no methods and no mutable state, so it
 * works purely as a name-to-number table that other code reads. Every initializer is a literal, so
 * each field is a compile-time constant that javac copies into any class that refers to it. A
 * changed value therefore reaches callers only when they are recompiled too. Fields are listed
 * largely by name in character order, while related names usually hold consecutive numbers, so
 * groups are easier to follow by value than by position.
 */
package jp.talveren.dragonrealms;

/**
 * Being final, it cannot be subclassed, so no name can be added or hidden through a subclass. With
 * no declared constructor Java still supplies a public no-argument one, but an instance holds
 * nothing, because every member is static and is read through the class: R$id.about_button gives
 * 2131427877. Each field is a constant expression, so it may serve as a case label in a switch on
 * an int, where javac rejects two labels with the same value.
 */
public final class R$id
{
    /**
     * Listed first only because a capital P sorts before every lowercase letter. Its value
     * 2131428362 sits between header_background (2131428361) and number_of_skill_points_spent
     * (2131428363), so its numeric neighbours are found far down the list, not beside it.
     */
    public static final int PointToSpentLayout = 2131428362;
    /**
     * The four about_*_textview constants form the run 2131427579 to 2131427582 in the order
     * title, version, data, build, which is not their alphabetical order. about_button
     * (2131427877) lies outside that run, so a range test from 2131427579 to 2131427582 matches
     * only the four text constants.
     */
    public static final int about_build_textview = 2131427582;
    public static final int about_button = 2131427877;
    public static final int about_data_textview = 2131427581;
    /**
     * about_respect_title_tv (2131427339) is one below about_respect_text (2131427340) although it
     * is listed after it. Both sit just above parent_layout (2131427338), near the low end of the
     * whole range.
     */
    public static final int about_respect_text = 2131427340;
    public static final int about_respect_title_tv = 2131427339;
    public static final int about_title_textview = 2131427579;
    public static final int about_version_textview = 2131427580;
    /**
     * accept_button (2131427845) is followed directly by reject_button (2131427846), and
     * accept_all_button (2131427868) by reject_all_button (2131427869), so in both cases the
     * reject value is the accept value plus one.
     */
    public static final int accept_all_button = 2131427868;
    public static final int accept_button = 2131427845;
    /**
     * active_panel (2131427948) is bracketed by building_upgrade_button (2131427947) and
     * building_upgrade_instantly_button (2131427949). The other panel names sit elsewhere, with
     * ready_panel at 2131427942 and blocked_panel at 2131427952, so the panel values are not
     * adjacent to one another.
     */
    public static final int active_panel = 2131427948;
    /**
     * Nineteen add_funds_* constants plus the two addfunds_starter_pack_* constants fill every
     * value from 2131427341 (add_funds_title_textview) to 2131427361
     * (addfunds_starter_pack_title), 21 numbers with no gap.
     */
    public static final int add_funds_amount_textview = 2131427352;
    /**
     * add_funds_button (2131428281) is the one add_funds_ name outside the block ending at
     * 2131427361. By number it belongs beside settings_button (2131428280).
     */
    public static final int add_funds_button = 2131428281;
    public static final int add_funds_buy_button = 2131427358;
    public static final int add_funds_cash_textview = 2131427342;
    public static final int add_funds_currency_imageview = 2131427351;
    public static final int add_funds_footer = 2131427344;
    public static final int add_funds_gold_textview = 2131427343;
    public static final int add_funds_icon_imageview = 2131427349;
    public static final int add_funds_listview = 2131427345;
    public static final int add_funds_localized_cost_textview = 2131427356;
    public static final int add_funds_name_textview = 2131427350;
    /**
     * Inside the add_funds_ block the price values run add_funds_sale_price_textview 2131427353,
     * add_funds_sale_percentage_off_textview 2131427354, add_funds_percentage_off_textview
     * 2131427355, add_funds_localized_cost_textview 2131427356 and
     * add_funds_sale_crossout_imageview 2131427357. Then come add_funds_buy_button at 2131427358
     * and add_funds_percentage_off_extra_textview at 2131427359.
     */
    public static final int add_funds_percentage_off_extra_textview = 2131427359;
    public static final int add_funds_percentage_off_textview = 2131427355;
    public static final int add_funds_sale_crossout_imageview = 2131427357;
    public static final int add_funds_sale_percentage_off_textview = 2131427354;
    public static final int add_funds_sale_price_textview = 2131427353;
    public static final int add_funds_tap_to_earn_free_gold_button = 2131427348;
    public static final int add_funds_timer_imageview = 2131427346;
    public static final int add_funds_timer_textview = 2131427347;
    public static final int add_funds_title_textview = 2131427341;
    public static final int add_mafia_after_mafia_added_textview = 2131428152;
    /**
     * add_mafia_notification_textview (2131428279) lies between allies_button (2131428278) and
     * settings_button (2131428280) in the menu values. It is far from
     * add_mafia_after_mafia_added_textview (2131428152), which sits among the mafia_ numbers.
     */
    public static final int add_mafia_notification_textview = 2131428279;
    public static final int addfunds_starter_pack_description = 2131427360;
    public static final int addfunds_starter_pack_title = 2131427361;
    public static final int alert_icon = 2131427643;
    public static final int allies_button = 2131428278;
    /**
     * already_upgrading_title_textview (2131427880) and already_upgrading_hint_textview
     * (2131427884) are four apart. progress_imageview, building_name_textview and
     * is_already_upgrading_textview take 2131427881 to 2131427883 between them.
     */
    public static final int already_upgrading_hint_textview = 2131427884;
    public static final int already_upgrading_title_textview = 2131427880;
    public static final int amount_edittext = 2131427778;
    /**
     * archive_description (2131427364) sits in a run from timer (2131427362) to boss_info_button
     * (2131427372). The run goes referral_background 2131427363, reward_description 2131427365,
     * crate_image_asyncimageview 2131427366, rarities 2131427367 and checkmark 2131427368, then
     * boss_defeated_textview, boss_image and boss_name_textview.
     */
    public static final int archive_description = 2131427364;
    /**
     * area_type_imageview (2131428191), area_locked (2131428192) and area_level (2131428193) are
     * consecutive and are followed by base (2131428194) and ccmapview (2131428195). The area_
     * names therefore share a numeric neighbourhood with unrelated names instead of having a block
     * of their own.
     */
    public static final int area_level = 2131428193;
    public static final int area_locked = 2131428192;
    /**
     * Seventeen constants fill 2131427373 to 2131427389 in this order: the area mastery complete
     * title, icon, area name, job payout label and receive text. Then come image and text pairs
     * for money, xp, respect and mafia, the single skill point text, the loot image and text pair,
     * and finally area_mastery_complete_okay_button at 2131427389.
     */
    public static final int area_mastery_complete_area_name_textview = 2131427375;
    public static final int area_mastery_complete_icon_imageview = 2131427374;
    public static final int area_mastery_complete_job_payout_label_textview = 2131427376;
    public static final int area_mastery_complete_okay_button = 2131427389;
    public static final int area_mastery_complete_receive_textview = 2131427377;
    public static final int area_mastery_complete_title_textview = 2131427373;
    /**
     * The area mastery info values fill 2131427390 to 2131427404. They run title, info text, then
     * the three column titles for area name, current level and progress (2131427392 to
     * 2131427394). values_hor_layout comes at 2131427395, then area name 2131427396 and the
     * progress trio at 2131427397 to 2131427399. Current level (2131427400), progress text, reward
     * text, reward layout and gridview (2131427404) close the run.
     */
    public static final int area_mastery_info_area_name_textview = 2131427396;
    public static final int area_mastery_info_area_name_title_textview = 2131427392;
    public static final int area_mastery_info_curr_lvl_textview = 2131427400;
    public static final int area_mastery_info_curr_lvl_title_textview = 2131427393;
    public static final int area_mastery_info_progress_textview = 2131427401;
    public static final int area_mastery_info_progress_title_textview = 2131427394;
    public static final int area_mastery_info_reward_textview = 2131427402;
    public static final int area_mastery_info_textview = 2131427391;
    public static final int area_mastery_info_title_textview = 2131427390;
    public static final int area_mastery_loot_reward_imageview = 2131427387;
    public static final int area_mastery_loot_reward_textview = 2131427388;
    public static final int area_mastery_mafia_reward_imageview = 2131427384;
    public static final int area_mastery_mafia_reward_textview = 2131427385;
    public static final int area_mastery_money_reward_imageview = 2131427378;
    public static final int area_mastery_money_reward_textview = 2131427379;
    public static final int area_mastery_respect_reward_imageview = 2131427382;
    public static final int area_mastery_respect_reward_textview = 2131427383;
    public static final int area_mastery_reward_linearlayout = 2131427403;
    public static final int area_mastery_skill_point_reward_textview = 2131427386;
    public static final int area_mastery_xp_reward_imageview = 2131427380;
    public static final int area_mastery_xp_reward_textview = 2131427381;
    /**
     * area_name_textview (2131427418) sits among the boss_ values, between boss_progress
     * (2131427417) and boss_progress_background (2131427419). It is a different number from
     * area_mastery_info_area_name_textview (2131427396).
     */
    public static final int area_name_textview = 2131427418;
    public static final int area_progress = 2131427397;
    public static final int area_progress_background = 2131427398;
    public static final int area_progressbar = 2131427399;
    public static final int area_type_imageview = 2131428191;
    /**
     * weapon_togglebutton, armor_togglebutton and loot_togglebutton take 2131428328, 2131428329
     * and 2131428330 in that order, directly below items_gridview (2131428331).
     */
    public static final int armor_togglebutton = 2131428329;
    public static final int arrow = 2131428366;
    /**
     * Most attack values sit just below their defense counterpart. Examples are attack_button
     * 2131428145 and defense_button 2131428146, attack_leader_button 2131427726 and 2131427727,
     * attack_linearlayout 2131428511 and 2131428512, and attack_value 2131427546 and defense_value
     * 2131427547. The skill icon and value pairs are offset by two (2131427514 and 2131427515
     * against 2131427516 and 2131427517). icon_attack (2131427551) is instead one above
     * icon_defense (2131427550).
     */
    public static final int attack_button = 2131428145;
    public static final int attack_icon_imageview = 2131428073;
    public static final int attack_imageview = 2131427520;
    public static final int attack_leader_button = 2131427726;
    public static final int attack_linearlayout = 2131428511;
    public static final int attack_skill_icon_imageview = 2131427514;
    public static final int attack_skill_value_textview = 2131427515;
    public static final int attack_textview = 2131427521;
    public static final int attack_value = 2131427546;
    public static final int attack_value_textview = 2131428071;
    /**
     * attacker_units_linearlayout (2131428473) and defender_units_linearlayout (2131428474) are
     * adjacent. They follow the mirrored battle_attacker and battle_defender values that end at
     * 2131428472.
     */
    public static final int attacker_units_linearlayout = 2131428473;
    public static final int auto_select_button = 2131427613;
    public static final int avatar_bg_dialog = 2131428560;
    /**
     * b_load (2131428016), b_export_db (2131428017) and b_import_db (2131428018) are consecutive.
     * They come after sp_server_url (2131428014) and et_plist_version (2131428015) and before
     * layout_test_textview (2131428019). Sorting by name puts b_export_db ahead of b_load although
     * its value is one higher.
     */
    public static final int b_export_db = 2131428017;
    public static final int b_import_db = 2131428018;
    public static final int b_load = 2131428016;
    /**
     * back_button (2131428666), transfer_submit_button (2131428667) and transfer_back_button
     * (2131428668) are consecutive. back_button and transfer_back_button are separate constants
     * two apart, so the name a caller picks decides which number it compares against.
     */
    public static final int back_button = 2131428666;
    public static final int back_ground = 2131428688;
    /**
     * background (2131427820), back_ground (2131428688), background_panel (2131427768) and
     * bg_panel (2131427658) are four distinct values despite their similar names. background
     * itself sits between guild_information_textview (2131427819) and help_button (2131427821).
     */
    public static final int background = 2131427820;
    public static final int background_panel = 2131427768;
    /**
     * banner_action_button (2131428129) sits between lockbox_splash_popup_asyncimageview
     * (2131428128) and you_need_text (2131428130), so its numeric group is the lockbox popup
     * values.
     */
    public static final int banner_action_button = 2131428129;
    public static final int base = 2131428194;
    /**
     * base_attack_amount (2131428342) and base_defense_amount (2131428344) are two apart, with
     * player_level (2131428343) between them. All three lie inside the statistics run that starts
     * at user_personal_statistics_layout (2131428341).
     */
    public static final int base_attack_amount = 2131428342;
    public static final int base_defense_amount = 2131428344;
    public static final int base_expand_button = 2131427912;
    /**
     * base_top_item (2131427590) opens a run with talent_title, talent_title2 and talent_icon
     * (2131427591 to 2131427593). The run continues with status 2131427594, value 2131427595,
     * requirements 2131427596, update_progress 2131427597 and success_textview 2131427598.
     */
    public static final int base_top_item = 2131427590;
    /**
     * base_unit_item_border (2131427605), remove_button (2131427606) and base_unit_header_textview
     * (2131427607) are consecutive. The header is therefore two above the border although it is
     * listed before it.
     */
    public static final int base_unit_header_textview = 2131427607;
    public static final int base_unit_item_border = 2131427605;
    /**
     * battle_attacker_info_layout (2131428461) and battle_defender_info_layout (2131428467) each
     * start a block of six in the same order: info layout, level icon, level text, name, stat
     * icon, stat text. Adding six to an attacker value gives its defender counterpart. For
     * example, battle_attack_icon 2131428465 maps to battle_defense_icon 2131428471, and
     * battle_attcker_attack_tv 2131428466 maps to battle_defender_defend_tv 2131428472.
     */
    public static final int battle_attack_icon = 2131428465;
    public static final int battle_attacker_info_layout = 2131428461;
    public static final int battle_attacker_name_tv = 2131428464;
    public static final int battle_attcker_attack_tv = 2131428466;
    public static final int battle_attcker_level_icon = 2131428462;
    public static final int battle_attcker_level_tv = 2131428463;
    public static final int battle_defender_defend_tv = 2131428472;
    public static final int battle_defender_info_layout = 2131428467;
    public static final int battle_defender_level_icon = 2131428468;
    public static final int battle_defender_level_tv = 2131428469;
    public static final int battle_defender_name_tv = 2131428470;
    public static final int battle_defense_icon = 2131428471;
    /**
     * battle_tip_1 (2131428550) is one below battle_no_win_tip (2131428551). Both sit after
     * streak_info_button (2131428549) and before win_streak_goal_textview (2131428552).
     */
    public static final int battle_no_win_tip = 2131428551;
    /**
     * The battle result values start with the won title at 2131428449, the lost title at
     * 2131428450 and battle_result_summary_layout at 2131428451. Three icon and text pairs follow
     * for exp (2131428452, 2131428453), honor (2131428454, 2131428455) and loot (2131428456,
     * 2131428457). The two rivals_result_background values at 2131428458 and 2131428459 then
     * separate them from battle_result_button at 2131428460.
     */
    public static final int battle_result_button = 2131428460;
    public static final int battle_result_exp_tv = 2131428453;
    public static final int battle_result_honor_tv = 2131428455;
    public static final int battle_result_icon_exp = 2131428452;
    public static final int battle_result_icon_honor = 2131428454;
    public static final int battle_result_icon_loot = 2131428456;
    public static final int battle_result_loot_tv = 2131428457;
    public static final int battle_result_lost_title_tv = 2131428450;
    public static final int battle_result_summary_layout = 2131428451;
    public static final int battle_result_won_title_tv = 2131428449;
    public static final int battle_tip_1 = 2131428550;
    /**
     * battle_view (2131428446) follows the three rl_*_item values (2131428443 to 2131428445). It
     * precedes rivals_skip_button (2131428447) and rival_name_textview (2131428448).
     */
    public static final int battle_view = 2131428446;
    /**
     * battle_winning_streak_tip_layout (2131428491) is flanked by rivals_winning_streak_top_inset
     * (2131428490) and rivals_attack_winning_streak_count_tv (2131428492). By number it belongs to
     * the rivals winning streak values, not to the battle_ names listed beside it.
     */
    public static final int battle_winning_streak_tip_layout = 2131428491;
    /**
     * The record counters place each amount one below its label: battles_lost_amount 2131428336
     * and battles_lost_label 2131428337, then battles_won_amount 2131428338 and battles_won_label
     * 2131428339. battles_label closes the group at 2131428340, and record_layout sits just before
     * it at 2131428335.
     */
    public static final int battles_label = 2131428340;
    public static final int battles_lost_amount = 2131428336;
    public static final int battles_lost_label = 2131428337;
    public static final int battles_won_amount = 2131428338;
    public static final int battles_won_label = 2131428339;
    /**
     * infantry_togglebutton, magic_togglebutton, machine_togglebutton and beast_togglebutton hold
     * 2131428369 to 2131428372 in that order. Their alphabetical listing here does not follow that
     * numeric order.
     */
    public static final int beast_togglebutton = 2131428372;
    public static final int bevel = 2131427336;
    public static final int bg_panel = 2131427658;
    public static final int big_currency = 2131428296;
    /**
     * rank_button, members_button, points_button and blank_button take 2131427838 to 2131427841,
     * directly after search_button at 2131427837.
     */
    public static final int blank_button = 2131427841;
    public static final int block_input = 2131428241;
    /**
     * block_player_title (2131427411), block_player_name (2131427412), block_player_yes_button
     * (2131427413) and block_player_no_button (2131427414) are consecutive. Here yes is one below
     * no, the reverse of exit_dialog_no_button (2131427644) and exit_dialog_yes_button
     * (2131427645).
     */
    public static final int block_player_name = 2131427412;
    public static final int block_player_no_button = 2131427414;
    public static final int block_player_title = 2131427411;
    public static final int block_player_yes_button = 2131427413;
    public static final int blocked_panel = 2131427952;
    /**
     * bonus_asyncimageview (2131427729), cost_textview (2131427730), buy_button (2131427731) and
     * cannot_buy_textview (2131427732) run directly into the first bonus slot, which starts at
     * 2131427733.
     */
    public static final int bonus_asyncimageview = 2131427729;
    /**
     * Each bonus slot takes five consecutive values in the order bg, imageview, title,
     * description, level_textview. Slot 0 fills 2131427733 to 2131427737 and slot 1 fills
     * 2131427738 to 2131427742. Any slot 1 value is its slot 0 value plus five, as with
     * bonus_title_0 2131427735 and bonus_title_1 2131427740.
     */
    public static final int bonus_bg_0 = 2131427733;
    public static final int bonus_bg_1 = 2131427738;
    public static final int bonus_description_0 = 2131427736;
    public static final int bonus_description_1 = 2131427741;
    public static final int bonus_imageview_0 = 2131427734;
    public static final int bonus_imageview_1 = 2131427739;
    /**
     * bonus_name_textview (2131428352), bonus_num_textview (2131428353) and no_bonuses_text
     * (2131428354) follow income_per_hour_amount (2131428351). They come before talent_cost_layout
     * (2131428355).
     */
    public static final int bonus_name_textview = 2131428352;
    public static final int bonus_num_textview = 2131428353;
    public static final int bonus_panel = 2131427817;
    public static final int bonus_textview = 2131427518;
    /**
     * bonus_title (2131428691), bonus_title_0 (2131427735), bonus_title_1 (2131427740) and
     * bonus_title_textview (2131427986) are four unrelated values. bonus_title comes right after
     * party_full_icon (2131428690).
     */
    public static final int bonus_title = 2131428691;
    public static final int bonus_title_0 = 2131427735;
    public static final int bonus_title_1 = 2131427740;
    public static final int bonus_title_textview = 2131427986;
    public static final int bonuses_tablelayout = 2131427745;
    public static final int bonuses_view = 2131427775;
    /**
     * boss_defeated_textview (2131427369), boss_image (2131427370), boss_name_textview
     * (2131427371) and boss_info_button (2131427372) close the run that begins at timer
     * (2131427362).
     */
    public static final int boss_defeated_textview = 2131427369;
    public static final int boss_description_textview = 2131427421;
    public static final int boss_image = 2131427370;
    /**
     * From title_textview at 2131427415 the values run boss_imageview 2131427416, boss_progress
     * 2131427417, area_name_textview 2131427418, boss_progress_background 2131427419 and
     * boss_progressbar 2131427420. They continue with boss_description_textview 2131427421,
     * list_separator 2131427422, boss_listview 2131427423, damage_textview 2131427424,
     * damage_listview 2131427425 and dialog_title_tv 2131427426.
     */
    public static final int boss_imageview = 2131427416;
    public static final int boss_info_button = 2131427372;
    /**
     * boss_info_layout, boss_info_imageview and boss_info_textview are 2131428227 to 2131428229.
     * They follow the fight_result values (2131428221 to 2131428223) and the player_profile values
     * (2131428224 to 2131428226). boss_info_button (2131427372) is not part of this group.
     */
    public static final int boss_info_imageview = 2131428228;
    public static final int boss_info_layout = 2131428227;
    public static final int boss_info_textview = 2131428229;
    public static final int boss_listview = 2131427423;
    public static final int boss_name_textview = 2131427371;
    public static final int boss_progress = 2131427417;
    public static final int boss_progress_background = 2131427419;
    public static final int boss_progressbar = 2131427420;
    /**
     * right_fragment_container (2131427622), left_fragment_container (2131427623) and
     * bottom_fragment_container (2131427624) are consecutive. top_fragment_container is far away
     * at 2131428714.
     */
    public static final int bottom_fragment_container = 2131427624;
    public static final int bottom_item = 2131427567;
    public static final int bottom_item_linearlayout = 2131428602;
    public static final int bottom_right_icons_linearlayout = 2131428219;
    public static final int bottom_row = 2131428440;
    public static final int box = 2131428039;
    /**
     * bubble_nuf_right (2131428671) is one below bubble_nuf_left (2131428672). Both sit between
     * the constant at 2131428670 and tutorial_complete_title_textview (2131428673).
     */
    public static final int bubble_nuf_left = 2131428672;
    public static final int bubble_nuf_right = 2131428671;
    /**
     * The building detail values run without a gap from dialog_container (2131427879) to
     * building_sell_button (2131427901). Within that run the completes_in layout, title and value
     * take 2131427890 to 2131427892, and building_boost_layout and building_boost_value take
     * 2131427893 and 2131427894, so in each group the layout comes first and the value last.
     */
    public static final int building_boost_layout = 2131427893;
    public static final int building_boost_value = 2131427894;
    public static final int building_completes_in_layout = 2131427890;
    public static final int building_completes_in_title = 2131427891;
    public static final int building_completes_in_value = 2131427892;
    /**
     * building_cost_textview (2131427946) sits between
     * building_upgrade_dialog_collect_time_textview (2131427945) and building_upgrade_button
     * (2131427947). Both come after building_upgrade_dialog_collect_progress (2131427943) and
     * building_upgrade_dialog_completes_in_textview (2131427944).
     */
    public static final int building_cost_textview = 2131427946;
    /**
     * money_building_info_panel (2131427929) is followed by two income, icon, value triples that
     * differ by three. The first is money_building_current_income 2131427930, money_icon_1
     * 2131427931 and building_current_value_textview 2131427932. The second is
     * money_building_new_income 2131427933, money_icon_2 2131427934 and
     * building_future_value_textview 2131427935.
     */
    public static final int building_current_value_textview = 2131427932;
    public static final int building_description_layout = 2131427886;
    public static final int building_future_value_textview = 2131427935;
    public static final int building_green_button = 2131427895;
    /**
     * building_title_textview (2131427998) and building_image_asyncimageview (2131427999) are
     * followed by the income title, icon and value at 2131428000 to 2131428002. The collect_time
     * title and value follow at 2131428003 and 2131428004, and place_button at 2131428005.
     */
    public static final int building_image_asyncimageview = 2131427999;
    /**
     * The top and bottom item sets are twelve values each, in the same order: item, title, lock,
     * image, then title, icon and value for skill, range and currency. The top set is 2131427555
     * to 2131427566 and the bottom set 2131427567 to 2131427578. Each bottom value is its top
     * value plus twelve, as with building_image_top_asyncimageview 2131427558 and
     * building_image_bottom_asyncimageview 2131427570.
     */
    public static final int building_image_bottom_asyncimageview = 2131427570;
    public static final int building_image_top_asyncimageview = 2131427558;
    public static final int building_imageview = 2131427927;
    public static final int building_level = 2131427885;
    public static final int building_max_upgrade = 2131427899;
    public static final int building_move_button = 2131427900;
    public static final int building_name_textview = 2131427882;
    public static final int building_progress_bar = 2131427889;
    public static final int building_sell_button = 2131427901;
    public static final int building_title_bottom_textview = 2131427568;
    public static final int building_title_textview = 2131427998;
    public static final int building_title_top_textview = 2131427556;
    /**
     * building_type_buttons_layout (2131428614) precedes buildings_gold_button,
     * buildings_boost_button and buildings_props_button at 2131428615 to 2131428617. listview
     * follows at 2131428618.
     */
    public static final int building_type_buttons_layout = 2131428614;
    public static final int building_upgrade_button = 2131427947;
    public static final int building_upgrade_dialog_collect_progress = 2131427943;
    public static final int building_upgrade_dialog_collect_time_textview = 2131427945;
    public static final int building_upgrade_dialog_completes_in_textview = 2131427944;
    /**
     * building_upgrade_dialog_max_upgrade_reached_textview (2131427953) and building_max_upgrade
     * (2131427899) are separate values 54 apart.
     */
    public static final int building_upgrade_dialog_max_upgrade_reached_textview = 2131427953;
    /**
     * building_upgrade_instantly_button (2131427949) and building_upgrade_instantly_button_text1
     * (2131427950) are adjacent, with active_panel just below at 2131427948 and
     * upgrade_gold_cost_textview just above at 2131427951. upgrade_instantly_button at 2131428695
     * is a different constant.
     */
    public static final int building_upgrade_instantly_button = 2131427949;
    public static final int building_upgrade_instantly_button_text1 = 2131427950;
    public static final int buildings_boost_button = 2131428616;
    public static final int buildings_gold_button = 2131428615;
    public static final int buildings_props_button = 2131428617;
    public static final int button_layout = 2131427797;
    public static final int buy_button = 2131427731;
    /**
     * buy_styleable_button (2131427430), buy_button_text1 (2131427431), imageView1 (2131427432)
     * and buy_button_text2 (2131427433) are consecutive. The two buy_button_text values are
     * therefore two apart, with imageView1 between them.
     */
    public static final int buy_button_text1 = 2131427431;
    public static final int buy_button_text2 = 2131427433;
    /**
     * buy_crate_button, buy_crate_icon and buy_crate_price hold 2131428402 to 2131428404, right
     * after gift_container and gift_plus (2131428400, 2131428401). buy_crates_button sits far
     * lower at 2131427630.
     */
    public static final int buy_crate_button = 2131428402;
    public static final int buy_crate_icon = 2131428403;
    public static final int buy_crate_price = 2131428404;
    public static final int buy_crates_button = 2131427630;
    public static final int buy_styleable_button = 2131427430;
    public static final int cancel_button = 2131427746;
    /**
     * expansion_coin_imageview (2131427958), expansion_cost_text (2131427959),
     * cancel_expansion_button (2131427960) and expand_hood_button (2131427961) are consecutive.
     * expansion_cost_textview at 2131427911 is a different constant from expansion_cost_text.
     */
    public static final int cancel_expansion_button = 2131427960;
    public static final int cannot_buy_textview = 2131427732;
    /**
     * The cant_construct values run 2131427434 to 2131427442 in this order: title relativelayout,
     * title textview, building imageview, icon imageview, title, info, instantly button, finish
     * button and gold cost. cant_purchase_info_text (2131427443) and okay_button (2131427444)
     * follow directly.
     */
    public static final int cant_construct_building_imageview = 2131427436;
    public static final int cant_construct_finish_button = 2131427441;
    public static final int cant_construct_gold_cost_textview = 2131427442;
    public static final int cant_construct_icon_imageview = 2131427437;
    public static final int cant_construct_info_textview = 2131427439;
    public static final int cant_construct_instantly_button = 2131427440;
    public static final int cant_construct_title = 2131427438;
    public static final int cant_construct_title_relativelayout = 2131427434;
    public static final int cant_construct_title_textview = 2131427435;
    public static final int cant_purchase_info_text = 2131427443;
    /**
     * cash_panel (2131427770) opens cash_icon, cash_label, cash_textview and cash_button at
     * 2131427771 to 2131427774. These are followed by bonuses_view (2131427775), cash_imageview
     * (2131427776) and concrete_imageview (2131427777). cash_layout (2131427858) and
     * cash_cost_textview (2131427871) lie elsewhere.
     */
    public static final int cash_button = 2131427774;
    public static final int cash_cost_textview = 2131427871;
    public static final int cash_icon = 2131427771;
    public static final int cash_imageview = 2131427776;
    public static final int cash_label = 2131427772;
    public static final int cash_layout = 2131427858;
    public static final int cash_panel = 2131427770;
    public static final int cash_textview = 2131427773;
    /**
     * cash_title_ll (2131428611), gold_title_ll (2131428612) and gold_textview (2131428613) are
     * consecutive. They follow the range title, icon and value at 2131428608 to 2131428610.
     */
    public static final int cash_title_ll = 2131428611;
    public static final int ccmapview = 2131428195;
    public static final int cell_separator = 2131428524;
    /**
     * center (2131428138), footer (2131428139), centerPiece (2131428140) and xholder (2131428141)
     * are consecutive, so center and centerPiece are two apart with footer between them.
     * close_button sits just below at 2131428137.
     */
    public static final int center = 2131428138;
    public static final int centerPiece = 2131428140;
    public static final int center_row = 2131428439;
    public static final int challenge_boss_button = 2131428706;
    /**
     * choose_champion_title (2131427445), choose_champion_hint (2131427446) and
     * championsLinearLayout (2131427447) are consecutive. unit_name_CustomTextView (2131427448)
     * and unit_image_asyncimageview (2131427449) come next.
     */
    public static final int championsLinearLayout = 2131427447;
    public static final int character_class = 2131428379;
    public static final int character_hint_title = 2131427635;
    public static final int character_image = 2131428705;
    public static final int character_title = 2131427634;
    public static final int character_title_text = 2131428378;
    public static final int checkmark = 2131427368;
    public static final int choose_champion_hint = 2131427446;
    public static final int choose_champion_title = 2131427445;
    public static final int clan_textview = 2131428376;
    /**
     * class_selection_items (2131427455) is followed by the class imageview, name, description,
     * price container, price textview and free textview at 2131427456 to 2131427461.
     * class_selection_class_free_textview is the highest of the group.
     */
    public static final int class_selection_class_description_textview = 2131427458;
    public static final int class_selection_class_free_textview = 2131427461;
    public static final int class_selection_class_imageview = 2131427456;
    public static final int class_selection_class_name_textview = 2131427457;
    public static final int class_selection_class_price_container = 2131427459;
    public static final int class_selection_class_price_textview = 2131427460;
    public static final int class_selection_items = 2131427455;
    public static final int close_button = 2131428137;
    public static final int code_textview = 2131428375;
    /**
     * The income and collect-time values come in a top set, 2131428285 to 2131428289, ordered
     * income title, income icon, income value, collect title, collect value. A bottom set follows
     * in the same order at 2131428290 to 2131428294. Each bottom value is its top value plus five,
     * as with collect_time_title_top_textview 2131428288 and collect_time_title_bottom_textview
     * 2131428293.
     */
    public static final int collect_time_bottom_textview = 2131428294;
    public static final int collect_time_textview = 2131428004;
    public static final int collect_time_title_bottom_textview = 2131428293;
    public static final int collect_time_title_textview = 2131428003;
    public static final int collect_time_title_top_textview = 2131428288;
    public static final int collect_time_top_textview = 2131428289;
    public static final int collections_complete_amount = 2131428347;
    /**
     * The nineteen constants with the com_ prefix occupy 2131427462 to 2131427482, together with
     * search_box (2131427478) and picker_subtitle (2131427479). That makes 21 consecutive values,
     * numbered in an order unrelated to their listing here.
     */
    public static final int com_facebook_login_activity_progress_bar = 2131427464;
    public static final int com_facebook_picker_activity_circle = 2131427463;
    public static final int com_facebook_picker_checkbox = 2131427466;
    public static final int com_facebook_picker_checkbox_stub = 2131427470;
    public static final int com_facebook_picker_divider = 2131427474;
    public static final int com_facebook_picker_done_button = 2131427473;
    public static final int com_facebook_picker_image = 2131427467;
    public static final int com_facebook_picker_list_section_header = 2131427471;
    public static final int com_facebook_picker_list_view = 2131427462;
    public static final int com_facebook_picker_profile_pic_stub = 2131427468;
    public static final int com_facebook_picker_row_activity_circle = 2131427465;
    public static final int com_facebook_picker_title = 2131427469;
    public static final int com_facebook_picker_title_bar = 2131427476;
    public static final int com_facebook_picker_title_bar_stub = 2131427475;
    public static final int com_facebook_picker_top_bar = 2131427472;
    public static final int com_facebook_placepickerfragment_search_box_stub = 2131427477;
    public static final int com_facebook_usersettingsfragment_login_button = 2131427482;
    public static final int com_facebook_usersettingsfragment_logo_image = 2131427480;
    public static final int com_facebook_usersettingsfragment_profile_name = 2131427481;
    /**
     * commerce_products_button (2131428250) falls between hud_gold_textview (2131428249) and
     * hud_energy_stamina_container (2131428251), inside the hud_ numbers rather than beside any
     * similar name.
     */
    public static final int commerce_products_button = 2131428250;
    /**
     * concrete_imageview (2131427777) is far from concrete_layout (2131427872) and
     * concrete_cost_textview (2131427873). cash_cost_textview at 2131427871 sits just below
     * concrete_layout.
     */
    public static final int concrete_cost_textview = 2131427873;
    public static final int concrete_imageview = 2131427777;
    public static final int concrete_layout = 2131427872;
    public static final int confirm_button = 2131428561;
    /**
     * After the level-up title, overlay_top, icon and level_number_textview (2131427483 to
     * 2131427486), the level-up values hold three layout-first triples. They are talent points at
     * 2131427491 to 2131427493, map at 2131427494 to 2131427496, and building at 2131427497 to
     * 2131427499, where the building group has an asyncimageview in place of a title. The talents
     * button at 2131427500 and okay button at 2131427501 close the group.
     */
    public static final int congrats_levelup_area_info_relativelayout = 2131427488;
    public static final int congrats_levelup_building_asyncimageview = 2131427498;
    public static final int congrats_levelup_building_layout = 2131427497;
    public static final int congrats_levelup_building_textview = 2131427499;
    public static final int congrats_levelup_icon_imageview = 2131427485;
    public static final int congrats_levelup_map_layout = 2131427494;
    public static final int congrats_levelup_map_textview = 2131427496;
    public static final int congrats_levelup_map_title_textview = 2131427495;
    public static final int congrats_levelup_okay_button = 2131427501;
    public static final int congrats_levelup_talent_points_layout = 2131427491;
    public static final int congrats_levelup_talent_points_textview = 2131427493;
    public static final int congrats_levelup_talent_points_title_textview = 2131427492;
    public static final int congrats_levelup_talents_button = 2131427500;
    public static final int congrats_levelup_title_textview = 2131427483;
    public static final int congrats_levelup_unlocked_imageview = 2131427489;
    public static final int congrats_levelup_you_unlocked_textview = 2131427487;
    /**
     * conscript_panel (2131427806) and conscript_textview (2131427807) form a panel and text pair.
     * conscript_button sits at 2131427848, between member_button (2131427847) and
     * guild_member_listview (2131427849).
     */
    public static final int conscript_button = 2131427848;
    public static final int conscript_panel = 2131427806;
    public static final int conscript_textview = 2131427807;
    public static final int consumable_imageview = 2131428544;
    public static final int consumable_prize_layout = 2131428543;
    public static final int contact_support_button = 2131427876;
    public static final int container = 2131427602;
    public static final int continue_button = 2131428099;
    public static final int continue_button_relativelayout = 2131428098;
    public static final int continue_textview = 2131428100;
    public static final int copy_my_code_button = 2131428421;
    public static final int cost_icon_imageview = 2131427610;
    public static final int cost_textview = 2131427730;
    public static final int cost_value_textview = 2131427609;
    /**
     * crate_buy_text (2131428641), currency_image (2131428642) and crate_buy_price (2131428643)
     * follow store_buy_buy_button (2131428640). currency_image is therefore numbered among the
     * crate purchase values.
     */
    public static final int crate_buy_price = 2131428643;
    public static final int crate_buy_text = 2131428641;
    public static final int crate_description = 2131427510;
    /**
     * crate_guarantee_layout (2131428627) comes before crate_guarantee_1 (2131428628) and
     * crate_guarantee_2 (2131428629). Those lead into store_buy_units_layout at 2131428630.
     */
    public static final int crate_guarantee_1 = 2131428628;
    public static final int crate_guarantee_2 = 2131428629;
    public static final int crate_guarantee_layout = 2131428627;
    public static final int crate_image_asyncimageview = 2131427366;
    public static final int crate_price_layout = 2131428623;
    public static final int crate_rarities = 2131428707;
    public static final int crate_rarity_layout = 2131428429;
    public static final int crate_receive_mininum = 2131428626;
    public static final int crate_reset_bt = 2131428625;
    /**
     * crate_reset_button (2131428431) and crate_reset_bt (2131428625) are different values.
     * crate_reset_button follows crate_rarity_layout (2131428429) and crate_store_cell_rarity
     * (2131428430), and precedes name, quantity and items (2131428432 to 2131428434).
     */
    public static final int crate_reset_button = 2131428431;
    public static final int crate_store_cell_rarity = 2131428430;
    public static final int crate_title = 2131427506;
    public static final int crate_title_textview = 2131428622;
    /**
     * create_imageview, edit_name, edit_tag, tag_desc_textview and create_submit_button are
     * consecutive at 2131427757 to 2131427761. join_textview, join_desc_textview and
     * create_join_button follow at 2131427762 to 2131427764. create_guild_button is separate at
     * 2131428721.
     */
    public static final int create_guild_button = 2131428721;
    public static final int create_imageview = 2131427757;
    public static final int create_join_button = 2131427764;
    public static final int create_submit_button = 2131427761;
    public static final int currency_image = 2131428642;
    public static final int currency_image_bottom_imageview = 2131427577;
    public static final int currency_image_imageview = 2131428594;
    public static final int currency_image_top_imageview = 2131427565;
    public static final int currency_imageview = 2131428033;
    public static final int currency_layout = 2131428722;
    /**
     * you_need_text (2131428130) precedes currency_needed_imageview and currency_needed_textview
     * (2131428131, 2131428132). reach_top_tier and in_top_tier (2131428133, 2131428134) come next,
     * then currency_owned_imageview and currency_owned_textview (2131428135, 2131428136). Each
     * owned value is therefore its needed value plus four.
     */
    public static final int currency_needed_imageview = 2131428131;
    public static final int currency_needed_textview = 2131428132;
    public static final int currency_owned_imageview = 2131428135;
    public static final int currency_owned_textview = 2131428136;
    public static final int currency_textview = 2131428075;
    public static final int currency_title_textview = 2131428084;
    public static final int currency_value_bottom_textview = 2131427578;
    public static final int currency_value_textview = 2131428595;
    public static final int currency_value_top_textview = 2131427566;
    /**
     * current_win_layout (2131428724) and current_win_streak (2131428725) are followed by
     * next_prize_title (2131428726) and next_prize_text (2131428727). win_streak_count
     * (2131428532) is a separate value.
     */
    public static final int current_win_layout = 2131428724;
    public static final int current_win_streak = 2131428725;
    public static final int customTextView1 = 2131427928;
    public static final int custom_promo_background = 2131428387;
    public static final int customize_button = 2131428377;
    public static final int damage_listview = 2131427425;
    public static final int damage_textview = 2131427424;
    /**
     * top_item_linearlayout, decoration_title_top_textview and decoration_image_top_asyncimageview
     * are 2131428599 to 2131428601. The bottom linearlayout, title and image repeat that order at
     * 2131428602 to 2131428604, so each bottom value is its top value plus three.
     */
    public static final int decoration_image_bottom_asyncimageview = 2131428604;
    public static final int decoration_image_top_asyncimageview = 2131428601;
    public static final int decoration_title_bottom_textview = 2131428603;
    public static final int decoration_title_top_textview = 2131428600;
    public static final int defender_units_linearlayout = 2131428474;
    /**
     * defense_building_info_panel (2131427936) is followed by
     * defense_building_current_defense_textview (2131427937) and
     * defense_building_new_defense_textview (2131427938). The panel comes first here, as with
     * unit_building_info_panel at 2131427939.
     */
    public static final int defense_building_current_defense_textview = 2131427937;
    public static final int defense_building_info_panel = 2131427936;
    public static final int defense_building_new_defense_textview = 2131427938;
    public static final int defense_button = 2131428146;
    public static final int defense_icon_imageview = 2131428074;
    public static final int defense_imageview = 2131427522;
    public static final int defense_leader_button = 2131427727;
    public static final int defense_linearlayout = 2131428512;
    public static final int defense_skill_icon_imageview = 2131427516;
    public static final int defense_skill_value_textview = 2131427517;
    public static final int defense_textview = 2131427523;
    public static final int defense_value = 2131427547;
    public static final int defense_value_textview = 2131428072;
    /**
     * poster_name_textview, posted_time_textview, posted_message_textview and delete_button take
     * 2131427747 to 2131427750, right after cancel_button (2131427746). guild_message_title and
     * guild_message_text follow at 2131427751 and 2131427752.
     */
    public static final int delete_button = 2131427750;
    public static final int demote_button = 2131427728;
    public static final int desc_test = 2131427825;
    public static final int desc_textview = 2131427812;
    public static final int description_panel = 2131427811;
    public static final int description_text = 2131427887;
    public static final int description_value = 2131427888;
    public static final int detail_button = 2131428704;
    public static final int dialog_container = 2131427879;
    public static final int dialog_title_tv = 2131427426;
    public static final int donation_log_button = 2131427767;
    public static final int edit_button = 2131427856;
    /**
     * description_panel (2131427811), desc_textview (2131427812), edit_desc (2131427813) and
     * edit_desc_button (2131427814) are consecutive. desc_test at 2131427825 is not numbered with
     * them.
     */
    public static final int edit_desc = 2131427813;
    public static final int edit_desc_button = 2131427814;
    public static final int edit_guild_message_button = 2131427753;
    public static final int edit_name = 2131427758;
    public static final int edit_tag = 2131427759;
    public static final int edit_text = 2131428323;
    public static final int empty_textview = 2131427780;
    public static final int encouraging_textview = 2131428125;
    public static final int enemies_killed_amount = 2131428349;
    /**
     * The enhance values run progressbar 2131427599, progressbarText 2131427600, updatingSection
     * 2131427601, container 2131427602, enhance_animation_view 2131427603 and skip_button
     * 2131427604. Base-unit and cost values follow up to enhance_button at 2131427611, then info,
     * hint and selected-unit values up to selected_units_listview at 2131427619. The two
     * backgrounds, enhance_top_background and enhance_bottom_background, close the run at
     * 2131427620 and 2131427621.
     */
    public static final int enhance_animation_view = 2131427603;
    public static final int enhance_bottom_background = 2131427621;
    public static final int enhance_button = 2131427611;
    public static final int enhance_top_background = 2131427620;
    public static final int enter_funzioid_layout = 2131428154;
    /**
     * epic_item_imageview (2131428683) and epic_title_textview (2131428684) sit after
     * unit_building_bottom_description (2131428682) and before select_button (2131428685).
     */
    public static final int epic_item_imageview = 2131428683;
    public static final int epic_title_textview = 2131428684;
    /**
     * error_cant_textview (2131427907) and error_dialog_textview (2131427908) are adjacent.
     * error_title_textview, error_message_textview and error_okay_button form a separate run at
     * 2131428563 to 2131428565.
     */
    public static final int error_cant_textview = 2131427907;
    public static final int error_dialog_textview = 2131427908;
    public static final int error_message_textview = 2131428564;
    public static final int error_okay_button = 2131428565;
    public static final int error_title_textview = 2131428563;
    public static final int et_plist_version = 2131428015;
    /**
     * event_info_title_textview, event_info_asyncimageview, event_info_scrollview and
     * event_faq_asyncimageview are consecutive at 2131428064 to 2131428067. lockbox_cell_imageview
     * follows at 2131428068.
     */
    public static final int event_faq_asyncimageview = 2131428067;
    public static final int event_info_asyncimageview = 2131428065;
    public static final int event_info_scrollview = 2131428066;
    public static final int event_info_title_textview = 2131428064;
    /**
     * evolution_header_textview (2131428149) and evolution_layout (2131428150) are adjacent and
     * follow level_value_textview (2131428148). evolution_level_icon_imageview (2131427608) is
     * numbered among the enhance values.
     */
    public static final int evolution_header_textview = 2131428149;
    public static final int evolution_layout = 2131428150;
    public static final int evolution_level_icon_imageview = 2131427608;
    /**
     * evolve_animation_view (2131427631) opens a run that ends at evolve_units_listview
     * (2131427642). Inside it, evolve_cost_gold_icon (2131427638) is one below evolve_cost
     * (2131427639), and character_title and character_hint_title take 2131427634 and 2131427635.
     */
    public static final int evolve_animation_view = 2131427631;
    public static final int evolve_button = 2131427637;
    public static final int evolve_character_imageview = 2131427632;
    public static final int evolve_cost = 2131427639;
    public static final int evolve_cost_gold_icon = 2131427638;
    public static final int evolve_sub_background = 2131427636;
    public static final int evolve_units_listview = 2131427642;
    public static final int exit_dialog_no_button = 2131427644;
    public static final int exit_dialog_yes_button = 2131427645;
    /**
     * expansion_progress_bar, expansion_dialog_complete_time_textview, expansion_cost_textview,
     * base_expand_button, expansion_imageview and progress_textview are consecutive at 2131427909
     * to 2131427914. The hood_expand_instantly_button trio and expansion_gold_cost_textview then
     * take 2131427915 to 2131427918.
     */
    public static final int expand_hood_button = 2131427961;
    public static final int expansion_coin_imageview = 2131427958;
    public static final int expansion_cost_text = 2131427959;
    public static final int expansion_cost_textview = 2131427911;
    public static final int expansion_dialog_complete_time_textview = 2131427910;
    public static final int expansion_gold_cost_textview = 2131427918;
    public static final int expansion_imageview = 2131427913;
    public static final int expansion_progress_bar = 2131427909;
    /**
     * faction_text (2131427450) is one below faction_icon (2131427451). unit_faction_textview
     * (2131427452) and unit_bonus_textview (2131427453) follow.
     */
    public static final int faction_icon = 2131427451;
    public static final int faction_text = 2131427450;
    public static final int faction_togglebuttons = 2131427646;
    /**
     * feral_horde_button (2131427647), undead_legion_button (2131427648) and
     * silver_alliance_button (2131427649) are consecutive. items_feral_horde_button,
     * items_undead_legion_button and items_silver_alliance_button repeat that order at 2131427994
     * to 2131427996. Each items_ value is the plain value plus 347.
     */
    public static final int feral_horde_button = 2131427647;
    public static final int fight_button = 2131428728;
    /**
     * fight_result_button, fight_result_imageview and fight_result_textview are 2131428221 to
     * 2131428223, directly after include_job_info_bar (2131428220). fight_button is separate at
     * 2131428728.
     */
    public static final int fight_result_button = 2131428221;
    public static final int fight_result_imageview = 2131428222;
    public static final int fight_result_textview = 2131428223;
    /**
     * The first, second and third slots each take five consecutive values ordered layout, button,
     * cost, item, chance: first at 2131428101 to 2131428105, second at 2131428106 to 2131428110
     * and third at 2131428111 to 2131428115. second_cost_textview (2131428108) is therefore
     * first_cost_textview (2131428103) plus five. The continue_button trio at 2131428098 to
     * 2131428100 comes just before.
     */
    public static final int first_button = 2131428102;
    public static final int first_button_layout = 2131428101;
    public static final int first_chance_textview = 2131428105;
    public static final int first_cost_textview = 2131428103;
    public static final int first_currency_icon = 2131428298;
    public static final int first_item_textview = 2131428104;
    public static final int first_required_item_asyncimageview = 2131427975;
    public static final int flavor_textview = 2131427707;
    /**
     * flip (2131427502), flip_button (2131427512), flip_left (2131427537), flip_right (2131427538)
     * and flipButton (2131427544) are five separate values. flip_button and flipButton differ only
     * in spelling, yet their numbers are 32 apart.
     */
    public static final int flip = 2131427502;
    public static final int flipButton = 2131427544;
    public static final int flip_button = 2131427512;
    public static final int flip_left = 2131427537;
    public static final int flip_right = 2131427538;
    public static final int floater = 2131428653;
    public static final int floating_textview = 2131427997;
    public static final int flurry_cost_textview = 2131428319;
    public static final int flurry_earn_textview = 2131428318;
    public static final int flurry_imageview = 2131428315;
    public static final int flurry_layout = 2131428314;
    public static final int flurry_listview = 2131428321;
    public static final int flurry_name_textview = 2131428317;
    public static final int flurry_offers_title_tv = 2131428320;
    public static final int footer = 2131428139;
    /**
     * guild_listview (2131427791), fort_level_textview (2131427792), fort_owned_textview
     * (2131427793), hp_textview (2131427794) and upgrade_button (2131427795) are consecutive.
     * info_layout (2131427796) and button_layout (2131427797) follow.
     */
    public static final int fort_level_textview = 2131427792;
    public static final int fort_owned_textview = 2131427793;
    public static final int fortification_header = 2131427765;
    public static final int fortification_listview = 2131427781;
    public static final int forum_edit_text = 2131427754;
    /**
     * name_panel, tag_panel, founder_panel, members_panel, conscript_panel and rank_panel take the
     * even values 2131427798 to 2131427808 in steps of two. Each is followed on the next odd value
     * by a textview: founder_panel 2131427802 is followed by founder_textview 2131427803, and
     * members_panel 2131427804 by member_textview 2131427805.
     */
    public static final int founder_panel = 2131427802;
    public static final int founder_textview = 2131427803;
    public static final int gem = 2131427897;
    public static final int get_more_button = 2131428303;
    public static final int get_more_textview = 2131428097;
    public static final int gift_container = 2131428400;
    public static final int gift_plus = 2131428401;
    /**
     * goal_browser_listview (2131427657), bg_panel, limited_sticker, siv_goal_icon and
     * goal_label_textview (2131427661) begin a run. goal_time_ran_out_label_textview,
     * goal_new_icon_imageview and goal_progress_icon_imageview continue it at 2131427662 to
     * 2131427664. timer_textview, goal_status_label_textview and timer_layout take 2131427665 to
     * 2131427667.
     */
    public static final int goal_browser_listview = 2131427657;
    /**
     * The goal complete values run from the title at 2131427685 to the okay button at 2131427691,
     * directly after quest_button (2131427684). In between come goal_complete_descripion_layout,
     * the icon, the goal text, the completion text and item_reward (2131427690).
     */
    public static final int goal_complete_descripion_layout = 2131427686;
    public static final int goal_complete_popup_completion_text_textview = 2131427689;
    public static final int goal_complete_popup_goal_text_textview = 2131427688;
    public static final int goal_complete_popup_icon_imageview = 2131427687;
    public static final int goal_complete_popup_okay_button = 2131427691;
    public static final int goal_complete_popup_title_textview = 2131427685;
    /**
     * goal_detail_layout (2131427675), goal_icon, goal_title_text_1 and goal_title_text_2, the
     * timer image and timer text, goal_text_layout, goal_title and goal_text (2131427683) are
     * consecutive. goal_title_textview and goal_icon_imageview are separate values at 2131428710
     * and 2131428711.
     */
    public static final int goal_detail_layout = 2131427675;
    public static final int goal_icon = 2131427676;
    public static final int goal_icon_imageview = 2131428711;
    public static final int goal_label_textview = 2131427661;
    public static final int goal_middle_overlay = 2131427672;
    public static final int goal_new_icon_imageview = 2131427663;
    public static final int goal_progress_icon_imageview = 2131427664;
    public static final int goal_rewards_imageview = 2131427715;
    public static final int goal_rewards_textview = 2131427716;
    public static final int goal_status_label_textview = 2131427666;
    /**
     * goal_status_popup_listview (2131427717) is followed by goal_status_popup_cell (2131427718).
     * The cell's icon, label, button, status label and checkmark follow at 2131427719 to
     * 2131427723, so the button is numbered between the two labels.
     */
    public static final int goal_status_popup_cell = 2131427718;
    public static final int goal_status_popup_cell_button = 2131427721;
    public static final int goal_status_popup_cell_checkmark_imageview = 2131427723;
    public static final int goal_status_popup_cell_icon_imageview = 2131427719;
    public static final int goal_status_popup_cell_label_textview = 2131427720;
    public static final int goal_status_popup_cell_status_label_textview = 2131427722;
    /**
     * goals_status_title (2131427668), goal_status_popup_title_textview (2131427669),
     * goal_status_popup_icon_imageview (2131427670) and goal_status_popup_textview (2131427671)
     * are consecutive. The popup list values start much later, at 2131427717.
     */
    public static final int goal_status_popup_icon_imageview = 2131427670;
    public static final int goal_status_popup_listview = 2131427717;
    public static final int goal_status_popup_textview = 2131427671;
    public static final int goal_status_popup_title_textview = 2131427669;
    public static final int goal_text = 2131427683;
    public static final int goal_text_layout = 2131427681;
    public static final int goal_time_ran_out_label_textview = 2131427662;
    public static final int goal_title = 2131427682;
    public static final int goal_title_text_1 = 2131427677;
    public static final int goal_title_text_2 = 2131427678;
    public static final int goal_title_textview = 2131428710;
    public static final int goal_title_timer_image = 2131427679;
    public static final int goal_title_timer_text = 2131427680;
    /**
     * goals_wrapper_relativelayout, goals_linearlayout, goals_imagebutton, goals_textview and
     * goals_progress_imageview take 2131428198 to 2131428202. A news set follows at 2131428203 to
     * 2131428205 (wrapper, imagebutton, title), then a requests set at 2131428206 to 2131428209
     * (wrapper, imagebutton, title, count).
     */
    public static final int goals_imagebutton = 2131428200;
    public static final int goals_linearlayout = 2131428199;
    public static final int goals_progress_imageview = 2131428202;
    public static final int goals_status_title = 2131427668;
    public static final int goals_textview = 2131428201;
    public static final int goals_wrapper_relativelayout = 2131428198;
    /**
     * sort_buttons_layout (2131427788), name_button (2131427789) and gold_button (2131427790) are
     * consecutive and lead into guild_listview (2131427791).
     */
    public static final int gold_button = 2131427790;
    public static final int gold_cost_textview = 2131428047;
    public static final int gold_icon = 2131427712;
    public static final int gold_text = 2131427713;
    public static final int gold_textview = 2131428613;
    public static final int gold_title_ll = 2131428612;
    public static final int google_play_game_services_button = 2131428282;
    public static final int google_play_game_services_title = 2131428283;
    public static final int goto_myhood_button = 2131428276;
    public static final int gridview = 2131427404;
    /**
     * guild_1_edit to guild_3_edit take 2131427834 to 2131427836, right after guild_invite_label
     * (2131427833). guild_invite_1_edit to guild_invite_3_edit take 2131427692 to 2131427694, and
     * mafia_code_1_edittext to mafia_code_3_edittext take 2131428156 to 2131428158. In each
     * numbered set, entry n is the first value plus n minus one.
     */
    public static final int guild_1_edit = 2131427834;
    public static final int guild_2_edit = 2131427835;
    public static final int guild_3_edit = 2131427836;
    public static final int guild_button = 2131428271;
    /**
     * guild_donation_entry_player_icon (2131427783), then the level image, level textview, name
     * and money at 2131427784 to 2131427787, are consecutive. tab_button_tv sits just below at
     * 2131427782.
     */
    public static final int guild_donation_entry_level_image = 2131427784;
    public static final int guild_donation_entry_level_textview = 2131427785;
    public static final int guild_donation_entry_money = 2131427787;
    public static final int guild_donation_entry_name = 2131427786;
    public static final int guild_donation_entry_player_icon = 2131427783;
    public static final int guild_information_textview = 2131427819;
    public static final int guild_invite_1_edit = 2131427692;
    public static final int guild_invite_2_edit = 2131427693;
    public static final int guild_invite_3_edit = 2131427694;
    public static final int guild_invite_desc_textview = 2131427842;
    public static final int guild_invite_label = 2131427833;
    /**
     * guild_name_text (2131427826), panel_layout (2131427827), guild_list_item_name (2131427828),
     * guild_list_item_member (2131427829), request_button (2131427830) and join_guild_button
     * (2131427831) are consecutive. guild_list_item_rank and guild_list_item_point are separate at
     * 2131427843 and 2131427844.
     */
    public static final int guild_list_item_member = 2131427829;
    public static final int guild_list_item_name = 2131427828;
    public static final int guild_list_item_point = 2131427844;
    public static final int guild_list_item_rank = 2131427843;
    public static final int guild_listview = 2131427791;
    /**
     * guild_member_listview (2131427849), guild_member_background, member_level_textview,
     * member_name_textview, member_type_imageview, member_type_textview, view_button and
     * edit_button (2131427856) are consecutive.
     */
    public static final int guild_member_background = 2131427850;
    public static final int guild_member_listview = 2131427849;
    public static final int guild_message_text = 2131427752;
    public static final int guild_message_title = 2131427751;
    public static final int guild_name_text = 2131427826;
    /**
     * guild_request_background (2131427864), member_level_imageview, requester_name_textview,
     * request_no_pending_textview, accept_all_button, reject_all_button and guild_request_list
     * (2131427870) are consecutive. member_level_imageview is numbered here, not beside
     * member_level_textview at 2131427851.
     */
    public static final int guild_request_background = 2131427864;
    public static final int guild_request_list = 2131427870;
    /**
     * need_imageview (2131427857), cash_layout (2131427858), need_textview (2131427859), need_icon
     * (2131427860), have_icon (2131427861), have_textview (2131427862) and more_button
     * (2131427863) are consecutive. need_icon and have_icon are adjacent, with their texts on
     * either side.
     */
    public static final int have_icon = 2131427861;
    public static final int have_textview = 2131427862;
    public static final int header_background = 2131428361;
    public static final int header_bg = 2131427766;
    public static final int header_textview = 2131428698;
    public static final int help_button = 2131427821;
    public static final int help_title_textview = 2131427875;
    public static final int help_webview = 2131427878;
    public static final int heroes_button = 2131428267;
    public static final int hint = 2131427616;
    public static final int hint_header = 2131427615;
    public static final int hint_title_textview = 2131427823;
    /**
     * The hood_building_robbed icon, info text, collected title and collected amount are
     * consecutive at 2131427902 to 2131427905. building_sell_button is just below at 2131427901
     * and hood_error_imageview just above at 2131427906.
     */
    public static final int hood_building_robbed_collected_amt_textview = 2131427905;
    public static final int hood_building_robbed_collected_title_textview = 2131427904;
    public static final int hood_building_robbed_icon_imageview = 2131427902;
    public static final int hood_building_robbed_info_text = 2131427903;
    public static final int hood_error_imageview = 2131427906;
    public static final int hood_expand_instantly_button = 2131427915;
    public static final int hood_expand_instantly_button_icon = 2131427917;
    public static final int hood_expand_instantly_button_text = 2131427916;
    public static final int hood_expand_instr_textview = 2131428236;
    public static final int hood_layout_instr_textview = 2131428235;
    /**
     * The hood_sell are-you-sure text, section text, object name text, cancel button and
     * hood_sell_button are consecutive at 2131427922 to 2131427926. They come after
     * prop_asyncimageview, prop_move_button and prop_sell_button at 2131427919 to 2131427921.
     */
    public static final int hood_sell_are_you_sure_textview = 2131427922;
    public static final int hood_sell_button = 2131427926;
    public static final int hood_sell_cancel_button = 2131427925;
    public static final int hood_sell_object_name_textview = 2131427924;
    public static final int hood_sell_section_textview = 2131427923;
    public static final int horizontal_listview = 2131428364;
    public static final int hp_textview = 2131427794;
    /**
     * hud_level_relativelayout (2131428258) is followed by hud_bg_level_android_left,
     * hud_bg_level_android_right, hud_level_progressbar, hud_level_experience_textview and
     * hud_level_level_textview at 2131428259 to 2131428263.
     */
    public static final int hud_bg_level_android_left = 2131428259;
    public static final int hud_bg_level_android_right = 2131428260;
    /**
     * The energy and stamina values interleave: energy more layout 2131428252, energy progressbar
     * 2131428253, stamina more layout 2131428254, stamina progressbar 2131428255, energy textview
     * 2131428256 and stamina textview 2131428257. A stamina layout or progressbar is its energy
     * counterpart plus two, while the stamina text is the energy text plus one. The two
     * relativelayouts are far off at 2131428732 and 2131428733.
     */
    public static final int hud_energy_more_layout = 2131428252;
    public static final int hud_energy_progressbar = 2131428253;
    public static final int hud_energy_relativelayout = 2131428732;
    public static final int hud_energy_stamina_container = 2131428251;
    public static final int hud_energy_textview = 2131428256;
    public static final int hud_gold_textview = 2131428249;
    /**
     * hud_level_bar_popup_title_textview (2131427954) is one below hud_level_bar_popup_textview
     * (2131427955). Both follow building_upgrade_dialog_max_upgrade_reached_textview (2131427953).
     */
    public static final int hud_level_bar_popup_textview = 2131427955;
    public static final int hud_level_bar_popup_title_textview = 2131427954;
    public static final int hud_level_experience_textview = 2131428262;
    public static final int hud_level_level_textview = 2131428263;
    public static final int hud_level_progressbar = 2131428261;
    public static final int hud_level_relativelayout = 2131428258;
    public static final int hud_linearlayout = 2131428196;
    /**
     * hud_money_bar (2131428734), the hud_promo frame, text and countdown (2131428735 to
     * 2131428737) and the hud_news frame, body and time (2131428738 to 2131428740) end the
     * numbering. hud_news_time holds the largest value in the class.
     */
    public static final int hud_money_bar = 2131428734;
    public static final int hud_money_gold_layout = 2131428247;
    public static final int hud_money_textview = 2131428248;
    public static final int hud_more_button = 2131427652;
    public static final int hud_news_body = 2131428739;
    public static final int hud_news_frame = 2131428738;
    public static final int hud_news_time = 2131428740;
    public static final int hud_promo_countdown = 2131428737;
    public static final int hud_promo_frame = 2131428735;
    public static final int hud_promo_text = 2131428736;
    public static final int hud_sale_bg = 2131428211;
    public static final int hud_sale_text = 2131428212;
    public static final int hud_stamina_more_layout = 2131428254;
    public static final int hud_stamina_progressbar = 2131428255;
    public static final int hud_stamina_relativelayout = 2131428733;
    public static final int hud_stamina_textview = 2131428257;
    public static final int hud_status_info = 2131428730;
    public static final int hybrid = 2131427332;
    public static final int icon = 2131428368;
    public static final int icon_attack = 2131427551;
    public static final int icon_border = 2131428367;
    public static final int icon_defense = 2131427550;
    public static final int icon_imageview = 2131427519;
    public static final int image = 2131427545;
    public static final int imageDefense = 2131427508;
    public static final int imageView1 = 2131427432;
    public static final int image_asyncimageview = 2131428530;
    public static final int in_top_tier = 2131428134;
    public static final int include_area_info_bar = 2131428234;
    public static final int include_info_bar_expand = 2131428237;
    public static final int include_job_info_bar = 2131428220;
    public static final int income_icon_bottom_textview = 2131428291;
    public static final int income_icon_imageview = 2131428001;
    public static final int income_icon_top_imageview = 2131428286;
    public static final int income_per_hour_amount = 2131428351;
    public static final int income_title_bottom_textview = 2131428290;
    public static final int income_title_textview = 2131428000;
    public static final int income_title_top_textview = 2131428285;
    public static final int income_value_bottom_textview = 2131428292;
    public static final int income_value_textview = 2131428002;
    public static final int income_value_top_textview = 2131428287;
    public static final int infantry_togglebutton = 2131428369;
    public static final int info = 2131427614;
    public static final int info_button = 2131427534;
    public static final int info_header_textview = 2131427612;
    public static final int info_icon_imageview = 2131427957;
    public static final int info_layout = 2131427796;
    public static final int info_text = 2131427978;
    public static final int info_textview = 2131427454;
    public static final int info_title = 2131427977;
    public static final int instruction_2_textview = 2131427824;
    public static final int instruction_textview = 2131427822;
    /**
     * inventory_size (2131428346) and inventory_max_amount (2131428348) are two apart, with
     * collections_complete_amount (2131428347) between them. All three lie in the statistics run
     * from user_personal_statistics_layout (2131428341) to income_per_hour_amount (2131428351).
     */
    public static final int inventory_button = 2131428273;
    public static final int inventory_max_amount = 2131428348;
    public static final int inventory_size = 2131428346;
    public static final int invite_button = 2131427695;
    public static final int invite_panel = 2131427815;
    public static final int invite_textview = 2131427816;
    public static final int is_already_upgrading_textview = 2131427883;
    /**
     * info_title and info_text (2131427977, 2131427978) lead item_title, item_icon, item_count,
     * item_use_button, item_open_button and item_open_all_button at 2131427979 to 2131427984.
     * item_impact, item_next_set and item_next_set_title continue at 2131427991 to 2131427993,
     * after item_asyncicon at 2131427990.
     */
    public static final int item_asyncicon = 2131427990;
    public static final int item_background_imageview = 2131428333;
    public static final int item_border = 2131427641;
    public static final int item_count = 2131427981;
    public static final int item_description_layout = 2131428509;
    public static final int item_icon = 2131427980;
    public static final int item_icon_asyncimageview = 2131427985;
    public static final int item_imageview = 2131428508;
    public static final int item_impact = 2131427991;
    public static final int item_next_set = 2131427992;
    public static final int item_next_set_title = 2131427993;
    public static final int item_open_all_button = 2131427984;
    public static final int item_open_button = 2131427983;
    public static final int item_reward = 2131427690;
    public static final int item_textview = 2131428723;
    public static final int item_title = 2131427979;
    public static final int item_title_textview = 2131428699;
    public static final int item_use_button = 2131427982;
    public static final int items = 2131428434;
    public static final int items_feral_horde_button = 2131427994;
    public static final int items_gridview = 2131428331;
    public static final int items_list = 2131427989;
    public static final int items_silver_alliance_button = 2131427996;
    public static final int items_undead_legion_button = 2131427995;
    /**
     * tv_outfit_name (2131427405), iv_outfit_image, pb_outfit, ll_outfit_gold_cost,
     * tv_outfit_gold_cost and tv_outfit_money_cost (2131427410) are consecutive. They come just
     * after gridview (2131427404) and before the block_player values.
     */
    public static final int iv_outfit_image = 2131427406;
    /**
     * requires_title_textview (2131427972), job_consume_icon_imageview,
     * job_consume_quantity_textview, first_required_item_asyncimageview and
     * second_required_item_asyncimageview (2131427976) are consecutive.
     */
    public static final int job_consume_icon_imageview = 2131427973;
    public static final int job_consume_quantity_textview = 2131427974;
    /**
     * job_energy_needed_dialog_title_textview (2131427583) and
     * job_stamina_needed_dialog_title_textview (2131427584) are adjacent. The stamina values then
     * run icon 2131427585, hint 2131427586, buy button 2131427587, gold cost 2131427588 and apply
     * button 2131427589, with no energy counterparts beside them.
     */
    public static final int job_energy_needed_dialog_title_textview = 2131427583;
    /**
     * job_info_top_layout (2131427962) through line_lower_third_imageview (2131427971) are
     * consecutive. Within them, job_money_icon_imageview (2131427966) is one below
     * job_payout_textview (2131427967), and job_xp_icon_imageview (2131427968) is one below
     * job_xp_textview (2131427969).
     */
    public static final int job_info_top_layout = 2131427962;
    /**
     * The job item needed title (2131428007) and unit layout (2131428008) come first, directly
     * after relativeLayout1 (2131428006). The first image, quantity and title follow at 2131428009
     * to 2131428011, then the currency value (2131428012) and the buy button (2131428013).
     */
    public static final int job_item_needed_dialog_buy_item_button = 2131428013;
    public static final int job_item_needed_dialog_currency_value_textview = 2131428012;
    public static final int job_item_needed_dialog_first_image_asyncimageview = 2131428009;
    public static final int job_item_needed_dialog_first_quantity_textview = 2131428010;
    public static final int job_item_needed_dialog_first_title_textview = 2131428011;
    public static final int job_item_needed_dialog_title_textview = 2131428007;
    public static final int job_item_needed_dialog_unit_layout = 2131428008;
    public static final int job_loot_bag_imageview = 2131427970;
    public static final int job_money_icon_imageview = 2131427966;
    public static final int job_name_textview = 2131427964;
    public static final int job_payout_textview = 2131427967;
    public static final int job_stamina_needed_apply_button = 2131427589;
    public static final int job_stamina_needed_buy_button = 2131427587;
    public static final int job_stamina_needed_dialog_title_textview = 2131427584;
    public static final int job_stamina_needed_gold_cost_textview = 2131427588;
    public static final int job_stamina_needed_stamina_hint = 2131427586;
    public static final int job_stamina_needed_stamina_icon_imageview = 2131427585;
    public static final int job_xp_icon_imageview = 2131427968;
    public static final int job_xp_textview = 2131427969;
    public static final int jobs_count_textview = 2131427956;
    public static final int join_desc_textview = 2131427763;
    public static final int join_guild_button = 2131427831;
    public static final int join_textview = 2131427762;
    public static final int large = 2131427334;
    public static final int layout_2 = 2131427536;
    public static final int layout_24 = 2131428394;
    public static final int layout_test_textview = 2131428019;
    public static final int le_crate_open = 2131428709;
    /**
     * leaderboard_background (2131428021), then the congrats, finished, rank, receive and image
     * values, reward_name and the attack, defense and bonus rewards, run up to 2131428030.
     * leaderboard_element (2131428031) and username_textview (2131428032) follow. Here
     * leaderboard_reward_attack (2131428028) is below leaderboard_reward_defense (2131428029), the
     * reverse of the lockbox reward order.
     */
    public static final int leaderboard_background = 2131428021;
    public static final int leaderboard_congrats = 2131428022;
    public static final int leaderboard_element = 2131428031;
    public static final int leaderboard_finished = 2131428023;
    public static final int leaderboard_image = 2131428026;
    public static final int leaderboard_listview = 2131428085;
    public static final int leaderboard_progressbar = 2131428086;
    public static final int leaderboard_rank = 2131428024;
    public static final int leaderboard_rank_title_textview = 2131428083;
    public static final int leaderboard_rank_titlebar = 2131428082;
    public static final int leaderboard_receive = 2131428025;
    public static final int leaderboard_refresh_button = 2131428081;
    public static final int leaderboard_reward_attack = 2131428028;
    public static final int leaderboard_reward_bonus = 2131428030;
    public static final int leaderboard_reward_defense = 2131428029;
    public static final int leaderboard_reward_name = 2131428027;
    public static final int leaderboard_runnerups = 2131428054;
    public static final int leaderboard_winners = 2131428055;
    public static final int leave_button = 2131427818;
    public static final int left_fragment_container = 2131427623;
    public static final int level_number_textview = 2131427486;
    public static final int level_textview_0 = 2131427737;
    public static final int level_textview_1 = 2131427742;
    /**
     * The level_toggle title, imageview, description body and hint body are consecutive at
     * 2131428035 to 2131428038. settings_level_toggle_textview and settings_level_togglebutton are
     * a separate pair at 2131428571 and 2131428572.
     */
    public static final int level_toggle_description_body_textview = 2131428037;
    public static final int level_toggle_hint_body_textview = 2131428038;
    public static final int level_toggle_imageview = 2131428036;
    public static final int level_toggle_title_textview = 2131428035;
    public static final int level_value_textview = 2131428148;
    public static final int limited_item_banner = 2131428624;
    public static final int limited_sticker = 2131427659;
    public static final int line = 2131427540;
    public static final int line_lower_third_imageview = 2131427971;
    public static final int linearLayout1 = 2131428316;
    public static final int list_separator = 2131427422;
    public static final int listview = 2131428618;
    public static final int ll_goal_rewards = 2131427714;
    public static final int ll_outfit_gold_cost = 2131427408;
    /**
     * locbox_event_end_textview (2131428050) and lockbox_event_end_textview (2131428077) differ by
     * one letter in name and by 27 in value, so one cannot stand in for the other.
     */
    public static final int locbox_event_end_textview = 2131428050;
    public static final int lock_bottom_imageview = 2131427569;
    public static final int lock_imageview = 2131428592;
    public static final int lock_top_imageview = 2131427557;
    /**
     * lockbox_banner (2131428048), swipe_background, locbox_event_end_textview,
     * lockbox_event_end_timer_textview, lockbox_kit_item_listview and lockbox_top_prizes_layout
     * (2131428053) are consecutive. leaderboard_runnerups and leaderboard_winners follow at
     * 2131428054 and 2131428055.
     */
    public static final int lockbox_banner = 2131428048;
    public static final int lockbox_buttons_bottomview = 2131428063;
    public static final int lockbox_cell_imageview = 2131428068;
    public static final int lockbox_count_linearlayout = 2131428093;
    public static final int lockbox_count_textview = 2131428058;
    public static final int lockbox_count_view = 2131428056;
    public static final int lockbox_currency_asyncimageview = 2131428091;
    public static final int lockbox_event_count_textview = 2131428217;
    public static final int lockbox_event_earn_more_textview = 2131428080;
    public static final int lockbox_event_end_textview = 2131428077;
    public static final int lockbox_event_end_time_textview = 2131428078;
    public static final int lockbox_event_end_timer_textview = 2131428051;
    public static final int lockbox_event_imagebutton = 2131428215;
    public static final int lockbox_event_leaderboard_frozen_textview = 2131428079;
    public static final int lockbox_event_linearlayout = 2131428214;
    public static final int lockbox_event_relativelayout = 2131428213;
    public static final int lockbox_event_title_textview = 2131428216;
    public static final int lockbox_info_icon = 2131428089;
    public static final int lockbox_info_textview = 2131428090;
    public static final int lockbox_item_asyncimageview = 2131428094;
    public static final int lockbox_item_info_textview = 2131428095;
    public static final int lockbox_item_property_textview = 2131428076;
    public static final int lockbox_item_relativelayout = 2131428092;
    public static final int lockbox_item_spread_textview = 2131428096;
    public static final int lockbox_item_textview = 2131428069;
    public static final int lockbox_kit_item_listview = 2131428052;
    public static final int lockbox_kit_timer_hint_textview = 2131428060;
    public static final int lockbox_kititem_asyncimageview = 2131428070;
    public static final int lockbox_name_textview = 2131428059;
    public static final int lockbox_no_bottomview = 2131428062;
    public static final int lockbox_open_timer_linearlayout = 2131428040;
    public static final int lockbox_open_timer_textview = 2131428042;
    public static final int lockbox_progress_label = 2131428088;
    public static final int lockbox_progressbar = 2131428087;
    public static final int lockbox_reward_attack_imageview = 2131428122;
    public static final int lockbox_reward_attack_textview = 2131428123;
    public static final int lockbox_reward_defense_imageview = 2131428120;
    public static final int lockbox_reward_defense_textview = 2131428121;
    public static final int lockbox_reward_icon_asyncimageview = 2131428119;
    public static final int lockbox_reward_item_name_textview = 2131428118;
    public static final int lockbox_reward_title_textview = 2131428116;
    public static final int lockbox_reward_you_received_textview = 2131428117;
    public static final int lockbox_splash_popup_asyncimageview = 2131428128;
    public static final int lockbox_splash_popup_relativelayout = 2131428020;
    public static final int lockbox_timer_bottomview = 2131428061;
    public static final int lockbox_token_asyncimageview = 2131428057;
    public static final int lockbox_top_prizes_layout = 2131428053;
    public static final int loot_consumable_imageview = 2131428506;
    public static final int loot_consumable_layout = 2131428504;
    public static final int loot_consumable_title = 2131428505;
    public static final int loot_item_bonus_text = 2131428513;
    public static final int loot_item_layout = 2131428507;
    public static final int loot_item_title = 2131428510;
    public static final int loot_money_respect_layout = 2131428497;
    public static final int loot_money_respect_quantity = 2131428499;
    public static final int loot_mystery_group_imageview = 2131428502;
    public static final int loot_mystery_group_layout = 2131428500;
    public static final int loot_mystery_group_rarities = 2131428503;
    public static final int loot_mystery_group_title = 2131428501;
    public static final int loot_mystery_title = 2131428541;
    public static final int loot_togglebutton = 2131428330;
    public static final int machine_togglebutton = 2131428371;
    public static final int mafia_added_container_relativelayout = 2131428151;
    public static final int mafia_added_textview = 2131428153;
    public static final int mafia_code_1_edittext = 2131428156;
    public static final int mafia_code_2_edittext = 2131428157;
    public static final int mafia_code_3_edittext = 2131428158;
    public static final int mafia_code_imageview = 2131428155;
    public static final int mafia_code_textview = 2131428420;
    public static final int mafia_friend_code_add_button = 2131428159;
    public static final int mafia_hood_textview = 2131428177;
    public static final int mafia_mob_listview = 2131428162;
    public static final int mafia_more_textview = 2131428164;
    public static final int mafia_more_title_textview = 2131428163;
    public static final int mafia_num_textview = 2131428160;
    public static final int mafia_reward_energy_imageview = 2131428181;
    public static final int mafia_reward_energy_textview = 2131428182;
    public static final int mafia_reward_money_imageview = 2131428179;
    public static final int mafia_reward_money_textview = 2131428180;
    public static final int mafia_reward_stamina_imageview = 2131428183;
    public static final int mafia_reward_stamina_textview = 2131428184;
    public static final int mafia_size_close_button = 2131428174;
    public static final int mafia_size_message_textview = 2131428175;
    public static final int mafia_size_title_textview = 2131428173;
    public static final int mafia_visiting_title_textview = 2131428176;
    public static final int mafia_you_received_textview = 2131428178;
    public static final int magic_togglebutton = 2131428370;
    public static final int main_content = 2131428245;
    public static final int main_menu_imagebutton = 2131428233;
    public static final int main_menu_title_textview = 2131427653;
    public static final int male_female_buttons_layout = 2131428185;
    public static final int map_button = 2131428270;
    public static final int map_item_cells = 2131428189;
    public static final int map_top_left_cell = 2131428190;
    public static final int member_button = 2131427847;
    public static final int member_level_imageview = 2131427865;
    public static final int member_level_textview = 2131427851;
    public static final int member_name_textview = 2131427852;
    public static final int member_textview = 2131427805;
    public static final int member_type_imageview = 2131427853;
    public static final int member_type_textview = 2131427854;
    public static final int members_button = 2131427839;
    public static final int members_panel = 2131427804;
    public static final int menu_layout_sound_imagebutton = 2131428266;
    public static final int menu_title_cash_textview = 2131427832;
    public static final int message_highlight_title_textview = 2131428717;
    public static final int miter = 2131427335;
    public static final int mob_funzio_id_textview = 2131428167;
    public static final int mob_level_textview = 2131428165;
    public static final int mob_name_textview = 2131428166;
    public static final int money_building_current_income = 2131427930;
    public static final int money_building_info_panel = 2131427929;
    public static final int money_building_new_income = 2131427933;
    public static final int money_icon = 2131427708;
    public static final int money_icon_1 = 2131427931;
    public static final int money_icon_2 = 2131427934;
    public static final int money_imageview = 2131428535;
    public static final int money_prize_layout = 2131428534;
    public static final int money_quantity = 2131428536;
    public static final int money_respect_imageview = 2131428498;
    public static final int money_text = 2131427709;
    public static final int more_button = 2131427863;
    public static final int more_menu_fragment_frame = 2131428284;
    public static final int more_menu_title_textview = 2131428277;
    public static final int move_area_imageview = 2131428230;
    public static final int move_area_textview = 2131428231;
    public static final int mystery_gift_listview = 2131428708;
    public static final int mystery_group_image = 2131428399;
    public static final int mystery_group_name = 2131428398;
    public static final int mystery_imageview = 2131428542;
    public static final int mystery_prize_layout = 2131428540;
    public static final int name = 2131428432;
    public static final int name_button = 2131427789;
    public static final int name_panel = 2131427798;
    public static final int name_textview = 2131427799;
    public static final int need_icon = 2131427860;
    public static final int need_imageview = 2131427857;
    public static final int need_more_currency_title_textview = 2131428295;
    public static final int need_more_money_dialog_current_money_on_hand_textview = 2131428302;
    public static final int need_more_money_dialog_current_money_on_hand_title_textview = 2131428300;
    public static final int need_more_money_dialog_needed_money_textview = 2131428299;
    public static final int need_more_money_dialog_needed_money_title_textview = 2131428297;
    public static final int need_textview = 2131427859;
    public static final int neg_button = 2131427650;
    public static final int new_lockbox_event_imageview = 2131428218;
    public static final int new_requests_imageview = 2131428210;
    public static final int news_action_button = 2131428305;
    public static final int news_body_textview = 2131428309;
    public static final int news_entries_listview = 2131428313;
    public static final int news_imagebutton = 2131428204;
    public static final int news_imageview = 2131428304;
    public static final int news_item_textview = 2131428311;
    public static final int news_name_textview = 2131428310;
    public static final int news_of_the_day_textview = 2131428718;
    public static final int news_title_currency_view = 2131428306;
    public static final int news_title_textview = 2131428205;
    public static final int news_title_textview_value = 2131428307;
    public static final int news_when_textview = 2131428308;
    public static final int news_wrapper_relativelayout = 2131428203;
    public static final int next_prize_text = 2131428727;
    public static final int next_prize_title = 2131428726;
    public static final int no_bonuses_text = 2131428354;
    public static final int no_mob_textview = 2131428161;
    public static final int none = 2131427328;
    public static final int normal = 2131427329;
    public static final int not_in_guild_layout = 2131428720;
    public static final int number_of_skill_points_spent = 2131428363;
    public static final int number_of_skill_points_to_spend = 2131428356;
    public static final int number_required = 2131427743;
    public static final int ok_button = 2131427552;
    public static final int okay_button = 2131427444;
    public static final int open_crate_view = 2131428619;
    public static final int open_more_textview = 2131428041;
    public static final int overlay_top = 2131427484;
    public static final int page_background_asyncimageview = 2131428188;
    public static final int pager = 2131428275;
    public static final int panel_layout = 2131427827;
    public static final int parent_layout = 2131427338;
    public static final int party_button = 2131428264;
    public static final int party_full_icon = 2131428690;
    public static final int party_full_title = 2131428689;
    public static final int pb_outfit = 2131427407;
    public static final int picker_subtitle = 2131427479;
    public static final int place_button = 2131428005;
    public static final int player_area_popup_layout = 2131428238;
    public static final int player_avatar_layout = 2131428559;
    public static final int player_damage_textview = 2131427554;
    public static final int player_level = 2131428343;
    public static final int player_name_textview = 2131427553;
    public static final int player_profile_button = 2131428224;
    public static final int player_profile_imageview = 2131428225;
    public static final int player_profile_textview = 2131428226;
    public static final int points_button = 2131427840;
    public static final int pos_button = 2131427651;
    public static final int post_button = 2131427755;
    public static final int post_delete_imageview = 2131428324;
    public static final int post_in_app_store_button = 2131428422;
    public static final int post_message_edittext = 2131428327;
    public static final int posted_message_textview = 2131427749;
    public static final int posted_time_textview = 2131427748;
    public static final int poster_flag_iv = 2131428322;
    public static final int poster_name_textview = 2131427747;
    public static final int posts_listview = 2131427756;
    public static final int prize_list = 2131428496;
    public static final int prizes_scroll_view = 2131428495;
    public static final int profile_button = 2131428268;
    public static final int profile_imageview = 2131428380;
    public static final int profile_inventory_detail_listview = 2131428332;
    public static final int profile_notification_textview = 2131428269;
    public static final int profile_player_info = 2131428374;
    public static final int profile_view_frame = 2131428373;
    public static final int profiler_tv = 2131428246;
    public static final int progressBar1 = 2131428697;
    public static final int progress_imageview = 2131427881;
    public static final int progress_textview = 2131427914;
    public static final int progressbar = 2131427599;
    public static final int progressbarText = 2131427600;
    public static final int promo_background = 2131428381;
    public static final int promo_buy_button = 2131428410;
    public static final int promo_description = 2131428393;
    public static final int promo_description_background = 2131428392;
    public static final int promo_gift_dude_image = 2131428382;
    public static final int promo_gift_image = 2131428383;
    public static final int promo_gift_name = 2131428389;
    public static final int promo_gift_quantity = 2131428388;
    public static final int promo_gifts = 2131428411;
    public static final int promo_mystery_groups = 2131428397;
    public static final int promo_ok_button = 2131428386;
    public static final int promo_starter_pack_description = 2131428414;
    public static final int promo_starter_pack_okay_button = 2131428416;
    public static final int promo_starter_pack_timer_bar = 2131428412;
    public static final int promo_starter_pack_title = 2131428413;
    public static final int promo_text1 = 2131428384;
    public static final int promo_text2 = 2131428385;
    public static final int promo_timer = 2131428395;
    public static final int promo_timer_clock = 2131428396;
    public static final int promo_title = 2131428391;
    public static final int promo_unit1_container = 2131428405;
    public static final int promo_unit2_container = 2131428406;
    public static final int promo_unit_image = 2131428408;
    public static final int promo_unit_name = 2131428407;
    public static final int promo_unit_quantity = 2131428409;
    public static final int promo_unit_rarity_color = 2131428417;
    public static final int promo_units_container = 2131428390;
    public static final int promote_button = 2131427725;
    public static final int prop_asyncimageview = 2131427919;
    public static final int prop_image_asyncimageview = 2131428621;
    public static final int prop_move_button = 2131427920;
    public static final int prop_name_text = 2131427706;
    public static final int prop_popup = 2131428239;
    public static final int prop_sell_button = 2131427921;
    public static final int prop_title_textview = 2131428620;
    public static final int purchase_button = 2131427779;
    public static final int quantity = 2131428433;
    public static final int quantity_textview = 2131428334;
    public static final int quest_button = 2131427684;
    public static final int range_icon_bottom_imageview = 2131427575;
    public static final int range_icon_imageview = 2131428609;
    public static final int range_icon_top_imageview = 2131427563;
    public static final int range_title_bottom_textview = 2131427574;
    public static final int range_title_textview = 2131428608;
    public static final int range_title_top_textview = 2131427562;
    public static final int range_value_bottom_textview = 2131427576;
    public static final int range_value_textview = 2131428610;
    public static final int range_value_top_textview = 2131427564;
    public static final int rank_button = 2131427838;
    public static final int rank_panel = 2131427808;
    public static final int rank_textview = 2131427809;
    public static final int rarities = 2131427367;
    public static final int rarity_button = 2131428144;
    public static final int rarity_image1 = 2131427524;
    public static final int rarity_image2 = 2131427525;
    public static final int rarity_image3 = 2131427526;
    public static final int rarity_tv1 = 2131427527;
    public static final int rarity_tv2 = 2131427528;
    public static final int rarity_tv3 = 2131427529;
    public static final int reach_top_tier = 2131428133;
    public static final int ready_panel = 2131427942;
    public static final int record_layout = 2131428335;
    public static final int red_button_text = 2131427896;
    public static final int red_button_value = 2131427898;
    public static final int referral_background = 2131427363;
    public static final int referral_button = 2131428274;
    public static final int referral_description = 2131428419;
    public static final int referral_title = 2131428418;
    public static final int referrals_my_referrals_list = 2131428426;
    public static final int refresh_button = 2131428172;
    public static final int regular_item_imageview = 2131428428;
    public static final int regular_quantity_textview = 2131428581;
    public static final int regular_title_textview = 2131428427;
    public static final int reject_all_button = 2131427869;
    public static final int reject_button = 2131427846;
    public static final int relativeLayout1 = 2131428006;
    public static final int remove_all_button = 2131427618;
    public static final int remove_button = 2131427606;
    public static final int remove_mob_button = 2131428168;
    public static final int reply_button = 2131428325;
    public static final int request_button = 2131427830;
    public static final int request_header_linearlayout = 2131428170;
    public static final int request_no_news_textview = 2131428312;
    public static final int request_no_pending_textview = 2131427867;
    public static final int request_num_textview = 2131428171;
    public static final int requester_name_textview = 2131427866;
    public static final int requests_count_textview = 2131428209;
    public static final int requests_imagebutton = 2131428207;
    public static final int requests_title_textview = 2131428208;
    public static final int requests_wrapper_relativelayout = 2131428206;
    public static final int required_text_tv = 2131427428;
    public static final int requirements = 2131427596;
    public static final int requires_title_textview = 2131427972;
    public static final int reserves_amount = 2131428350;
    public static final int reset_button = 2131428044;
    public static final int reset_button_relativelayout = 2131428043;
    public static final int reset_linearlayout = 2131428045;
    public static final int reset_textview = 2131428046;
    public static final int respect_icon = 2131427710;
    public static final int respect_imageview = 2131428538;
    public static final int respect_prize_layout = 2131428537;
    public static final int respect_quantity = 2131428539;
    public static final int respect_text = 2131427711;
    public static final int respect_textview = 2131428546;
    public static final int respect_title_ll = 2131428545;
    public static final int restart_button = 2131427674;
    public static final int return_to_base_button = 2131427429;
    public static final int reward_consumable_imageview = 2131427703;
    public static final int reward_consumable_layout = 2131427702;
    public static final int reward_consumable_textview = 2131427704;
    public static final int reward_description = 2131427365;
    public static final int reward_experience_layout = 2131427698;
    public static final int reward_experience_textview = 2131427699;
    public static final int reward_hard_currency_layout = 2131428582;
    public static final int reward_hard_currency_textview = 2131428583;
    public static final int reward_layout = 2131427673;
    public static final int reward_money_layout = 2131427696;
    public static final int reward_money_textview = 2131427697;
    public static final int reward_respect_layout = 2131427700;
    public static final int reward_respect_textview = 2131427701;
    public static final int reward_title = 2131427724;
    public static final int reward_title_textview = 2131427965;
    public static final int rewards_layout = 2131427705;
    public static final int rewards_listview = 2131428425;
    public static final int rewards_scroll_view = 2131428521;
    public static final int right_fragment_container = 2131427622;
    public static final int right_fragment_linearlayout = 2131428716;
    public static final int right_fragment_scrollview = 2131428715;
    public static final int rival_info_linear_layout = 2131428437;
    public static final int rival_level_tv = 2131428436;
    public static final int rival_name_textview = 2131428448;
    public static final int rival_name_tv = 2131428435;
    public static final int rivals_attack_reward_layout = 2131428518;
    public static final int rivals_attack_reward_okay_button = 2131428523;
    public static final int rivals_attack_reward_title = 2131428494;
    public static final int rivals_attack_reward_title_container = 2131428520;
    public static final int rivals_attack_winning_streak_count_tv = 2131428492;
    public static final int rivals_attack_winning_streak_hint_layout = 2131428515;
    public static final int rivals_attack_winning_streak_hint_title = 2131428516;
    public static final int rivals_attack_winning_streak_hit_body = 2131428517;
    public static final int rivals_attacker_damage_layout = 2131428477;
    public static final int rivals_attacker_damage_title_tv = 2131428478;
    public static final int rivals_attacker_damage_tv = 2131428479;
    public static final int rivals_attacker_stats_layout = 2131428475;
    public static final int rivals_attck_reward = 2131428519;
    public static final int rivals_battle_attacker_unit_stats = 2131428481;
    public static final int rivals_defender_damage_layout = 2131428484;
    public static final int rivals_defender_damage_title_tv = 2131428485;
    public static final int rivals_defender_damage_tv = 2131428486;
    public static final int rivals_defender_inner = 2131428483;
    public static final int rivals_defender_stats_layout = 2131428482;
    public static final int rivals_defender_stats_lv = 2131428488;
    public static final int rivals_imagebutton = 2131428232;
    public static final int rivals_listview = 2131428554;
    public static final int rivals_loot_items_linearlayout = 2131428522;
    public static final int rivals_prizes = 2131428548;
    public static final int rivals_result_attacker_inner = 2131428476;
    public static final int rivals_result_background_left = 2131428458;
    public static final int rivals_result_background_right = 2131428459;
    public static final int rivals_skip_button = 2131428447;
    public static final int rivals_table_attack_button = 2131428441;
    public static final int rivals_table_level_imageview = 2131428555;
    public static final int rivals_table_level_textview = 2131428556;
    public static final int rivals_table_name_textview = 2131428557;
    public static final int rivals_table_power_attack_button = 2131428442;
    public static final int rivals_title_textview = 2131428547;
    public static final int rivals_unit_stats_title_tv1 = 2131428480;
    public static final int rivals_unit_stats_title_tv2 = 2131428487;
    public static final int rivals_winning_streak_desc_tv = 2131428493;
    public static final int rivals_winning_streak_top_inset = 2131428490;
    public static final int rivals_winning_title_textview = 2131428489;
    public static final int rl_left_item = 2131428443;
    public static final int rl_middle_item = 2131428444;
    public static final int rl_right_item = 2131428445;
    public static final int round = 2131427337;
    public static final int rpgplus_dialog_content = 2131428558;
    public static final int sale_new_price = 2131428587;
    public static final int sale_old_price = 2131428586;
    public static final int sale_only = 2131428585;
    public static final int sale_price = 2131428415;
    public static final int satellite = 2131427330;
    public static final int search_box = 2131427478;
    public static final int search_button = 2131427837;
    public static final int second_button = 2131428107;
    public static final int second_button_layout = 2131428106;
    public static final int second_chance_textview = 2131428110;
    public static final int second_cost_textview = 2131428108;
    public static final int second_currency_icon = 2131428301;
    public static final int second_item_textview = 2131428109;
    public static final int second_required_item_asyncimageview = 2131427976;
    public static final int section_title = 2131427744;
    public static final int select_button = 2131428685;
    public static final int selected_units_header_textview = 2131427617;
    public static final int selected_units_listview = 2131427619;
    public static final int send_email_button = 2131428423;
    public static final int send_sms_button = 2131428424;
    public static final int settings_animation_panel = 2131428577;
    public static final int settings_battle_textview = 2131428578;
    public static final int settings_battle_togglebutton = 2131428579;
    public static final int settings_button = 2131428280;
    public static final int settings_level_toggle_textview = 2131428571;
    public static final int settings_level_togglebutton = 2131428572;
    public static final int settings_music_textview = 2131428569;
    public static final int settings_music_togglebutton = 2131428570;
    public static final int settings_notifications_textview = 2131428575;
    public static final int settings_notifications_togglebutton = 2131428576;
    public static final int settings_one_click_jobs_textview = 2131428573;
    public static final int settings_one_click_togglebutton = 2131428574;
    public static final int settings_question_button = 2131427810;
    public static final int settings_sound_textview = 2131428567;
    public static final int settings_sound_togglebutton = 2131428568;
    public static final int settings_title_textview = 2131428566;
    public static final int silver_alliance_button = 2131427649;
    public static final int siv_goal_icon = 2131427660;
    public static final int skill = 2131427542;
    public static final int skillBackground = 2131428365;
    public static final int skill_detail = 2131427543;
    public static final int skill_icon_bottom_imageview = 2131427572;
    public static final int skill_icon_imageview = 2131428606;
    public static final int skill_icon_top_imageview = 2131427560;
    public static final int skill_prefix = 2131427541;
    public static final int skill_short = 2131427549;
    public static final int skill_title_bottom_textview = 2131427571;
    public static final int skill_title_textview = 2131428605;
    public static final int skill_title_top_textview = 2131427559;
    public static final int skill_value_bottom_textview = 2131427573;
    public static final int skill_value_textview = 2131428607;
    public static final int skill_value_top_textview = 2131427561;
    public static final int skip_button = 2131427604;
    public static final int small = 2131427333;
    public static final int sorry_title_textview = 2131428124;
    public static final int sort_buttons = 2131427625;
    public static final int sort_buttons_layout = 2131427788;
    public static final int sp_server_url = 2131428014;
    public static final int special_image_asyncimageview = 2131428632;
    public static final int special_title_textview = 2131428631;
    public static final int splash_progressbar = 2131428580;
    public static final int starterpack_hourglass = 2131428591;
    public static final int starterpack_price_parent = 2131428584;
    public static final int starterpack_timer = 2131428590;
    public static final int starterpack_timer_title = 2131428589;
    public static final int status = 2131427594;
    public static final int store_button = 2131428272;
    public static final int store_buy_buy_button = 2131428640;
    public static final int store_buy_crate_icon = 2131428634;
    public static final int store_buy_description = 2131428635;
    public static final int store_buy_info_layout = 2131428636;
    public static final int store_buy_title = 2131428633;
    public static final int store_buy_unit_title = 2131428638;
    public static final int store_buy_units_background = 2131428637;
    public static final int store_buy_units_description = 2131428639;
    public static final int store_buy_units_layout = 2131428630;
    public static final int store_equipment_buy_image_asyncimageview = 2131428646;
    public static final int store_equipment_dialog_buy_item_button = 2131428650;
    public static final int store_equipment_dialog_currency_image_imageview = 2131428651;
    public static final int store_equipment_dialog_currency_value_textview = 2131428652;
    public static final int store_item_available_textview = 2131428649;
    public static final int store_item_title_textview = 2131428648;
    public static final int store_unlocked_dialog_item_layout = 2131428645;
    public static final int store_unlocked_dialog_text_layout = 2131428647;
    public static final int store_unlocked_dialog_title_textview = 2131428644;
    public static final int streak_info_button = 2131428549;
    public static final int strikethrough = 2131428588;
    public static final int subtitle = 2131427769;
    public static final int success_textview = 2131427598;
    public static final int summon_button = 2131428265;
    public static final int summon_open = 2131428702;
    public static final int summon_timer = 2131428701;
    public static final int swipe_background = 2131428049;
    public static final int tab_button_guild = 2131427656;
    public static final int tab_button_individual = 2131427655;
    public static final int tab_button_layout = 2131427654;
    public static final int tab_button_tv = 2131427782;
    public static final int tag_desc_textview = 2131427760;
    public static final int tag_panel = 2131427800;
    public static final int tag_textview = 2131427801;
    public static final int talent_cost_layout = 2131428355;
    public static final int talent_icon = 2131427593;
    public static final int talent_needs_layout = 2131428357;
    public static final int talent_requirement_text0 = 2131428358;
    public static final int talent_requirement_text1 = 2131428359;
    public static final int talent_requirement_text2 = 2131428360;
    public static final int talent_title = 2131427591;
    public static final int talent_title2 = 2131427592;
    public static final int target_name_textview = 2131427963;
    public static final int terrain = 2131427331;
    public static final int text = 2131427874;
    public static final int third_button = 2131428112;
    public static final int third_button_layout = 2131428111;
    public static final int third_chance_textview = 2131428115;
    public static final int third_cost_textview = 2131428113;
    public static final int third_item_textview = 2131428114;
    public static final int timer = 2131427362;
    public static final int timer_background = 2131428700;
    public static final int timer_layout = 2131427667;
    public static final int timer_textview = 2131427665;
    public static final int tip_description_textview = 2131428127;
    public static final int tip_textview = 2131428126;
    public static final int title = 2131427535;
    public static final int title_cash_textview = 2131428142;
    public static final int title_gold_textview = 2131428143;
    public static final int title_textview = 2131427415;
    public static final int token_count_textview = 2131428034;
    public static final int top_background = 2131428674;
    public static final int top_fragment_container = 2131428714;
    public static final int top_item = 2131427555;
    public static final int top_item_border = 2131427633;
    public static final int top_item_linearlayout = 2131428599;
    public static final int top_left_icons_linearlayout = 2131428197;
    public static final int top_level_frame = 2131428326;
    public static final int top_row = 2131428438;
    public static final int transfer_all_set_layout = 2131428657;
    public static final int transfer_are_you_sure_layout = 2131428659;
    public static final int transfer_are_you_sure_textview = 2131428660;
    public static final int transfer_back_button = 2131428668;
    public static final int transfer_complete_layout = 2131428661;
    public static final int transfer_game_all_set_textview = 2131428658;
    public static final int transfer_game_id_edittext = 2131428664;
    public static final int transfer_game_password_edittext = 2131428665;
    public static final int transfer_game_submit_linearlayout = 2131428662;
    public static final int transfer_game_title_textview = 2131428654;
    public static final int transfer_new_device_button = 2131428656;
    public static final int transfer_old_device_button = 2131428655;
    public static final int transfer_submit_button = 2131428667;
    public static final int transfer_submit_id_textview = 2131428663;
    public static final int travel_popup_area = 2131428243;
    public static final int travel_popup_content = 2131428242;
    public static final int travel_popup_dim_background = 2131428240;
    public static final int tutorial_complete_ask_name_textview = 2131428675;
    public static final int tutorial_complete_edittext = 2131428676;
    public static final int tutorial_complete_info_title_textview = 2131428677;
    public static final int tutorial_complete_message_textview = 2131428678;
    public static final int tutorial_complete_play_button = 2131428679;
    public static final int tutorial_complete_title_textview = 2131428673;
    public static final int tutorial_general_picture = 2131428669;
    public static final int tutorial_mascot_imageview = 2131428680;
    public static final int tv_fps = 2131428244;
    public static final int tv_frankie_bubble = 2131428670;
    public static final int tv_outfit_gold_cost = 2131427409;
    public static final int tv_outfit_money_cost = 2131427410;
    public static final int tv_outfit_name = 2131427405;
    public static final int type_name = 2131427548;
    public static final int undead_legion_button = 2131427648;
    public static final int unit_attack_title_tv = 2131428528;
    public static final int unit_attack_tv = 2131428529;
    public static final int unit_attack_value = 2131427507;
    public static final int unit_bonus = 2131427533;
    public static final int unit_bonus_textview = 2131427453;
    public static final int unit_building_bottom_description = 2131428682;
    public static final int unit_building_description = 2131428593;
    public static final int unit_building_imageview = 2131427427;
    public static final int unit_building_info_panel = 2131427939;
    public static final int unit_building_top_description = 2131428681;
    public static final int unit_building_unlock_title_textview = 2131427940;
    public static final int unit_building_unlocked_units_textview = 2131427941;
    public static final int unit_damage_title_tv = 2131428526;
    public static final int unit_damage_tv = 2131428527;
    public static final int unit_defense_value = 2131427509;
    public static final int unit_description_icon = 2131428147;
    public static final int unit_evolution_progress = 2131428694;
    public static final int unit_faction_textview = 2131427452;
    public static final int unit_gridview = 2131428562;
    public static final int unit_group = 2131427530;
    public static final int unit_icon = 2131427504;
    public static final int unit_icon_asyncimageview = 2131427532;
    public static final int unit_icon_background = 2131427503;
    public static final int unit_image_asyncimageview = 2131427449;
    public static final int unit_item_border = 2131427627;
    public static final int unit_layout = 2131427626;
    public static final int unit_main_deck_parent_layout = 2131428686;
    public static final int unit_name = 2131427531;
    public static final int unit_name_CustomTextView = 2131427448;
    public static final int unit_name_detail = 2131427539;
    public static final int unit_quantity_textview = 2131427628;
    public static final int unit_reserve_parent_layout = 2131428692;
    public static final int unit_title_textview = 2131427513;
    public static final int unit_title_tv = 2131428525;
    public static final int unit_top_item = 2131427640;
    public static final int unit_type_icon = 2131427505;
    public static final int unit_type_textview = 2131427511;
    public static final int units_list = 2131427988;
    public static final int units_list_container = 2131427987;
    public static final int units_list_limit = 2131428598;
    public static final int units_preview_list = 2131428597;
    public static final int units_preview_list_container = 2131428596;
    public static final int units_listview = 2131427629;
    public static final int unlocked_item_relativelayout = 2131427490;
    public static final int update_progress = 2131427597;
    public static final int updatingSection = 2131427601;
    public static final int upgrade_button = 2131427795;
    public static final int upgrade_gold_cost_textview = 2131427951;
    public static final int upgrade_instantly_button = 2131428695;
    public static final int upper_left_button = 2131428693;
    public static final int upper_right_button = 2131428687;
    public static final int user_female_button = 2131428187;
    public static final int user_male_button = 2131428186;
    public static final int user_personal_statistics_layout = 2131428341;
    public static final int username_textview = 2131428032;
    public static final int value = 2131427595;
    public static final int values_hor_layout = 2131427395;
    public static final int view_button = 2131427855;
    public static final int view_quest_button = 2131428712;
    public static final int vip_tab_button_tv = 2131428696;
    public static final int visit_mob_button = 2131428169;
    public static final int weapon_togglebutton = 2131428328;
    public static final int welcome_character_icon = 2131428514;
    public static final int welcome_news_layout = 2131428703;
    public static final int welcome_news_listview = 2131428719;
    public static final int welcome_title_textview = 2131428713;
    public static final int widget = 2131428729;
    public static final int widget_hud_top = 2131428731;
    public static final int win_streak_count = 2131428532;
    public static final int win_streak_goal_textview = 2131428552;
    public static final int win_streak_layout = 2131428553;
    public static final int win_streak_textview = 2131428533;
    public static final int win_streak_title_layout = 2131428531;
    public static final int win_streaks_amount = 2131428345;
    public static final int xholder = 2131428141;
    public static final int you_need_text = 2131428130;
}
