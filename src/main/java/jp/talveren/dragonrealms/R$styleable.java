/*
 * Maps each styleable attribute set to its attribute resource IDs and gives the position of each
 * listed attribute within that set. An int[] such as AsyncImageView is the list passed when
 * reading a view's XML attributes, for example through obtainStyledAttributes. The matching
 * Name_attr constant is the index to read from the returned TypedArray. The index constants hold
 * no IDs themselves and only make sense against their own array, so an array's order and its
 * constants must change together.
 */
package jp.talveren.dragonrealms;

public final class R$styleable {
	/**
	 * Index values follow the order of the AsyncImageView array, not the order of these names:
	 * defaultSrc reads slot 0, loadingSrc slot 1 and failedSrc slot 2, through url at slot 6, the
	 * last of its seven entries.
	 */
	public static final int AsyncImageView_defaultSrc = 0;
	public static final int AsyncImageView_failedSrc = 2;
	public static final int AsyncImageView_inAnimation = 3;
	public static final int AsyncImageView_loadNow = 4;
	public static final int AsyncImageView_loadingSrc = 1;
	public static final int AsyncImageView_prefix = 5;
	public static final int AsyncImageView_url = 6;
	/**
	 * The four android_shadow indices 0 to 3 point at the first four entries of the CustomTextView
	 * array, ahead of the custom attributes at 4 to 22.
	 */
	public static final int CustomTextView_android_shadowColor = 0;
	public static final int CustomTextView_android_shadowDx = 1;
	public static final int CustomTextView_android_shadowDy = 2;
	public static final int CustomTextView_android_shadowRadius = 3;
	public static final int CustomTextView_background = 10;
	public static final int CustomTextView_foreground = 9;
	public static final int CustomTextView_outerShadowColor = 4;
	public static final int CustomTextView_outerShadowDx = 6;
	public static final int CustomTextView_outerShadowDy = 7;
	public static final int CustomTextView_outerShadowRadius = 5;
	/**
	 * shadowColor at 8 is a different slot from android_shadowColor at 0, so the two names read
	 * separate attributes.
	 */
	public static final int CustomTextView_shadowColor = 8;
	/**
	 * Example: CustomTextView_shiny is 15, so a TypedArray obtained with CustomTextView returns
	 * the shiny value at index 15, while typeface at 22 is the last of the 23 entries.
	 */
	public static final int CustomTextView_shiny = 15;
	public static final int CustomTextView_shinyEndColor = 17;
	public static final int CustomTextView_shinyStartColor = 16;
	public static final int CustomTextView_shinyStartColorWeight = 18;
	public static final int CustomTextView_strokeColor = 13;
	public static final int CustomTextView_strokeJoinStyle = 14;
	public static final int CustomTextView_strokeMiter = 12;
	public static final int CustomTextView_strokeWidth = 11;
	/**
	 * textStroke, textStrokeWidth and textStrokeColor occupy slots 19 to 21, apart from
	 * strokeWidth, strokeMiter and strokeColor at 11 to 13, so each group names distinct
	 * attributes.
	 */
	public static final int CustomTextView_textStroke = 19;
	public static final int CustomTextView_textStrokeColor = 21;
	public static final int CustomTextView_textStrokeWidth = 20;
	public static final int CustomTextView_typeface = 22;
	/**
	 * MapAttrs indices run 0 to 13 in the same order as these names, one for each of the fourteen
	 * entries in the MapAttrs array.
	 */
	public static final int MapAttrs_mapType = 0;
	public static final int MapAttrs_cameraBearing = 1;
	public static final int MapAttrs_cameraTargetLat = 2;
	public static final int MapAttrs_cameraTargetLng = 3;
	public static final int MapAttrs_cameraTilt = 4;
	public static final int MapAttrs_cameraZoom = 5;
	public static final int MapAttrs_uiCompass = 6;
	public static final int MapAttrs_uiRotateGestures = 7;
	public static final int MapAttrs_uiScrollGestures = 8;
	public static final int MapAttrs_uiTiltGestures = 9;
	public static final int MapAttrs_uiZoomControls = 10;
	public static final int MapAttrs_uiZoomGestures = 11;
	public static final int MapAttrs_useViewLifecycle = 12;
	public static final int MapAttrs_zOrderOnTop = 13;
	/**
	 * These three sets each hold a single attribute, so their only index is 0.
	 */
	public static final int MaxWidthRelativeLayout_maxWidth = 0;
	public static final int PathResource_path = 0;
	public static final int ThrottleButton_duration = 0;

	/**
	 * Attributes for TwoWayView.
	 */
	public static final int TwoWayView_android_alpha = 51;
	/**
	 * TwoWayView indices range from 0 to 69 over its 70-entry array, and every TwoWayView constant
	 * carries the android_ prefix.
	 */
	public static final int TwoWayView_android_background = 13;
	public static final int TwoWayView_android_choiceMode = 37;
	public static final int TwoWayView_android_clickable = 30;
	public static final int TwoWayView_android_contentDescription = 45;
	public static final int TwoWayView_android_drawSelectorOnTop = 36;
	public static final int TwoWayView_android_drawingCacheQuality = 33;
	public static final int TwoWayView_android_duplicateParentState = 34;
	public static final int TwoWayView_android_fadeScrollbars = 48;
	public static final int TwoWayView_android_fadingEdge = 24;
	public static final int TwoWayView_android_fadingEdgeLength = 25;
	public static final int TwoWayView_android_filterTouchesWhenObscured = 50;
	public static final int TwoWayView_android_fitsSystemWindows = 22;
	public static final int TwoWayView_android_focusable = 19;
	public static final int TwoWayView_android_focusableInTouchMode = 20;
	public static final int TwoWayView_android_hapticFeedbackEnabled = 43;
	public static final int TwoWayView_android_id = 9;
	public static final int TwoWayView_android_isScrollContainer = 42;
	public static final int TwoWayView_android_keepScreenOn = 41;
	public static final int TwoWayView_android_layerType = 63;
	public static final int TwoWayView_android_layoutDirection = 67;
	public static final int TwoWayView_android_listSelector = 35;
	public static final int TwoWayView_android_longClickable = 31;
	public static final int TwoWayView_android_minHeight = 39;
	public static final int TwoWayView_android_minWidth = 38;
	public static final int TwoWayView_android_nextFocusDown = 29;
	public static final int TwoWayView_android_nextFocusForward = 62;
	public static final int TwoWayView_android_nextFocusLeft = 26;
	public static final int TwoWayView_android_nextFocusRight = 27;
	public static final int TwoWayView_android_nextFocusUp = 28;
	public static final int TwoWayView_android_onClick = 44;
	public static final int TwoWayView_android_orientation = 8;
	public static final int TwoWayView_android_overScrollMode = 49;
	public static final int TwoWayView_android_padding = 14;
	public static final int TwoWayView_android_paddingBottom = 18;
	public static final int TwoWayView_android_paddingEnd = 69;
	public static final int TwoWayView_android_paddingLeft = 15;
	public static final int TwoWayView_android_paddingRight = 17;
	public static final int TwoWayView_android_paddingStart = 68;
	public static final int TwoWayView_android_paddingTop = 16;
	public static final int TwoWayView_android_requiresFadingEdge = 64;
	public static final int TwoWayView_android_rotation = 58;
	public static final int TwoWayView_android_rotationX = 59;
	public static final int TwoWayView_android_rotationY = 60;
	public static final int TwoWayView_android_saveEnabled = 32;
	public static final int TwoWayView_android_scaleX = 56;
	public static final int TwoWayView_android_scaleY = 57;
	public static final int TwoWayView_android_scrollX = 11;
	public static final int TwoWayView_android_scrollY = 12;
	public static final int TwoWayView_android_scrollbarAlwaysDrawHorizontalTrack = 5;
	public static final int TwoWayView_android_scrollbarAlwaysDrawVerticalTrack = 6;
	public static final int TwoWayView_android_scrollbarDefaultDelayBeforeFade = 47;
	public static final int TwoWayView_android_scrollbarFadeDuration = 46;
	/**
	 * scrollbarSize at 0 is the first array slot; the constants are sorted by name, so find a slot
	 * by its value, not by its place in this list.
	 */
	public static final int TwoWayView_android_scrollbarSize = 0;
	public static final int TwoWayView_android_scrollbarStyle = 7;
	public static final int TwoWayView_android_scrollbarThumbHorizontal = 1;
	public static final int TwoWayView_android_scrollbarThumbVertical = 2;
	public static final int TwoWayView_android_scrollbarTrackHorizontal = 3;
	public static final int TwoWayView_android_scrollbarTrackVertical = 4;
	public static final int TwoWayView_android_scrollbars = 23;
	public static final int TwoWayView_android_soundEffectsEnabled = 40;
	public static final int TwoWayView_android_tag = 10;
	public static final int TwoWayView_android_textAlignment = 66;
	public static final int TwoWayView_android_textDirection = 65;
	public static final int TwoWayView_android_transformPivotX = 52;
	public static final int TwoWayView_android_transformPivotY = 53;
	public static final int TwoWayView_android_translationX = 54;
	public static final int TwoWayView_android_translationY = 55;
	public static final int TwoWayView_android_verticalScrollbarPosition = 61;
	public static final int TwoWayView_android_visibility = 21;
	/**
	 * Constants of different sets can share a value, such as 0 here and below, because each is an
	 * index into its own array and never an ID.
	 */
	public static final int com_facebook_friend_picker_fragment_multi_select = 0;
	public static final int com_facebook_login_view_confirm_logout = 0;
	public static final int com_facebook_login_view_fetch_user_info = 1;
	public static final int com_facebook_login_view_login_text = 2;
	public static final int com_facebook_login_view_logout_text = 3;
	/**
	 * In the picker fragment set, done_button_background at 6 is the last of seven entries, with
	 * done_button_text at 4 and title_bar_background at 5.
	 */
	public static final int com_facebook_picker_fragment_done_button_background = 6;
	public static final int com_facebook_picker_fragment_done_button_text = 4;
	public static final int com_facebook_picker_fragment_extra_fields = 1;
	public static final int com_facebook_picker_fragment_show_pictures = 0;
	public static final int com_facebook_picker_fragment_show_title_bar = 2;
	public static final int com_facebook_picker_fragment_title_bar_background = 5;
	public static final int com_facebook_picker_fragment_title_text = 3;
	/**
	 * radius_in_meters through show_search_box take slots 0 to 3, the four entries of
	 * com_facebook_place_picker_fragment.
	 */
	public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
	public static final int com_facebook_place_picker_fragment_results_limit = 1;
	public static final int com_facebook_place_picker_fragment_search_text = 2;
	public static final int com_facebook_place_picker_fragment_show_search_box = 3;
	/**
	 * is_cropped is 1 and preset_size is 0, the two slots of com_facebook_profile_picture_view.
	 */
	public static final int com_facebook_profile_picture_view_is_cropped = 1;
	public static final int com_facebook_profile_picture_view_preset_size = 0;
	/**
	 * Each array lists attribute IDs in the order its index constants expect; moving an entry
	 * without renumbering its constant makes reads return the wrong attribute.
	 */
	public static final int[] AsyncImageView = {0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b};
	/**
	 * Twenty-three IDs: four for the android_shadow indices 0 to 3, then nineteen for the custom
	 * indices 4 to 22.
	 */
	public static final int[] CustomTextView = {0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
											  0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033};
	/**
	 * Fourteen IDs, read through the MapAttrs indices 0 to 13.
	 */
	public static final int[] MapAttrs = {0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
											  0x7f01000d};
	/**
	 * Single-entry arrays, so maxWidth, path and duration each read index 0.
	 */
	public static final int[] MaxWidthRelativeLayout = {0x7f01003c};
	public static final int[] PathResource = {0x7f010034};
	public static final int[] ThrottleButton = {0x7f010020};

	/**
	 * Attributes for TwoWayView.
	 */
	public static final int[] TwoWayView = {0x01010063, 0x01010064, 0x01010065, 0x01010066, 0x01010067, 0x01010068, 0x01010069, 0x0101007f, 0x010100c4, 0x010100d0, 0x010100d1, 0x010100d2, 0x010100d3,
												0x010100d4, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9, 0x010100da, 0x010100db, 0x010100dc, 0x010100dd, 0x010100de, 0x010100df, 0x010100e0,
												0x010100e1, 0x010100e2, 0x010100e3, 0x010100e4, 0x010100e5, 0x010100e6, 0x010100e7, 0x010100e8, 0x010100e9, 0x010100fb, 0x010100fc, 0x0101012b, 0x0101013f,
												0x01010140, 0x01010215, 0x01010216, 0x0101024e, 0x0101025e, 0x0101026f, 0x01010273, 0x010102a8, 0x010102a9, 0x010102aa, 0x010102c1, 0x010102c4, 0x0101031f,
												0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x01010334, 0x0101033c, 0x01010354, 0x010103a5,
												0x010103b0, 0x010103b1, 0x010103b2, 0x010103b3, 0x010103b4};

	/**
	 * Each of these arrays has one more entry than its highest index constant;
	 * com_facebook_login_view, for example, has four IDs for indices 0 to 3.
	 */
	public static final int[] com_facebook_friend_picker_fragment = {0x7f010015};
	public static final int[] com_facebook_login_view = {0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d};
	/**
	 * Seven IDs, indexed 0 to 6 by the com_facebook_picker_fragment constants.
	 */
	public static final int[] com_facebook_picker_fragment = {0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014};
	public static final int[] com_facebook_place_picker_fragment = {0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019};
	/**
	 * Two IDs: preset_size reads slot 0 and is_cropped slot 1.
	 */
	public static final int[] com_facebook_profile_picture_view = {0x7f01001e, 0x7f01001f};
}
