/*
 * Holds one integer identifier for each drawable resource name, so that other code can name an
 * image or drawable through a compile-time constant instead of a string. All 269 values share the
 * upper half 0x7f02. Their lower 16 bits run from 0x0000 to 0x010c in declaration order with no
 * gaps or repeats, so each int matches exactly one field name. The class has no methods and no
 * mutable state; callers only read its fields. Each initializer is a constant expression, so javac
 * copies the value into every class that reads it, and a changed value reaches such a caller only
 * when that caller is recompiled.
 */
package com.mivorio.dev405395.app473043;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so it gets Java's
 * default public no-argument constructor. An instance would carry no data, because every field is
 * static. Code reads the constants through the class name rather than through an object.
 */
public final class R$drawable
{
    /**
     * This is the first entry, and its lower 16 bits are zero. Each following field is exactly one
     * greater than the field before it. Two fields several lines apart can therefore be compared
     * by subtracting their values: the difference is how many declarations apart they sit.
     */
    public static final int about45839_image = 0x7f020000;
    /**
     * The run of names that begin with abs__ starts here and ends at 0x7f02006f. That covers
     * values 0x0001 through 0x006f, which is 111 consecutive entries. Inside the run, names that
     * differ only in a final _dark or _light usually sit next to each other. Their values then
     * differ by one, as in the bottom_solid group at 0x7f020001 through 0x7f020003.
     */
    public static final int abs__ab_bottom_solid_dark_holo = 0x7f020001;
    public static final int abs__ab_bottom_solid_inverse_holo = 0x7f020002;
    public static final int abs__ab_bottom_solid_light_holo = 0x7f020003;
    public static final int abs__ab_bottom_transparent_dark_holo = 0x7f020004;
    public static final int abs__ab_bottom_transparent_light_holo = 0x7f020005;
    public static final int abs__ab_share_pack_holo_dark = 0x7f020006;
    public static final int abs__ab_share_pack_holo_light = 0x7f020007;
    /**
     * Worked example: 0x7f020008 minus the first entry's 0x7f020000 gives 8. So this is the ninth
     * field in the class, with eight declarations before it. Its _light partner on the next line
     * is 0x7f020009. Any offset worked out this way holds only while fields are neither inserted
     * nor removed above it.
     */
    public static final int abs__ab_solid_dark_holo = 0x7f020008;
    public static final int abs__ab_solid_light_holo = 0x7f020009;
    public static final int abs__ab_solid_shadow_holo = 0x7f02000a;
    public static final int abs__ab_stacked_solid_dark_holo = 0x7f02000b;
    public static final int abs__ab_stacked_solid_light_holo = 0x7f02000c;
    public static final int abs__ab_stacked_transparent_dark_holo = 0x7f02000d;
    public static final int abs__ab_stacked_transparent_light_holo = 0x7f02000e;
    public static final int abs__ab_transparent_dark_holo = 0x7f02000f;
    public static final int abs__ab_transparent_light_holo = 0x7f020010;
    public static final int abs__activated_background_holo_dark = 0x7f020011;
    public static final int abs__activated_background_holo_light = 0x7f020012;
    public static final int abs__btn_cab_done_default_holo_dark = 0x7f020013;
    public static final int abs__btn_cab_done_default_holo_light = 0x7f020014;
    public static final int abs__btn_cab_done_focused_holo_dark = 0x7f020015;
    public static final int abs__btn_cab_done_focused_holo_light = 0x7f020016;
    public static final int abs__btn_cab_done_holo_dark = 0x7f020017;
    public static final int abs__btn_cab_done_holo_light = 0x7f020018;
    public static final int abs__btn_cab_done_pressed_holo_dark = 0x7f020019;
    public static final int abs__btn_cab_done_pressed_holo_light = 0x7f02001a;
    public static final int abs__cab_background_bottom_holo_dark = 0x7f02001b;
    public static final int abs__cab_background_bottom_holo_light = 0x7f02001c;
    public static final int abs__cab_background_top_holo_dark = 0x7f02001d;
    public static final int abs__cab_background_top_holo_light = 0x7f02001e;
    public static final int abs__dialog_full_holo_dark = 0x7f02001f;
    public static final int abs__dialog_full_holo_light = 0x7f020020;
    public static final int abs__ic_ab_back_holo_dark = 0x7f020021;
    public static final int abs__ic_ab_back_holo_light = 0x7f020022;
    public static final int abs__ic_cab_done_holo_dark = 0x7f020023;
    public static final int abs__ic_cab_done_holo_light = 0x7f020024;
    public static final int abs__ic_clear = 0x7f020025;
    public static final int abs__ic_clear_disabled = 0x7f020026;
    public static final int abs__ic_clear_holo_light = 0x7f020027;
    public static final int abs__ic_clear_normal = 0x7f020028;
    public static final int abs__ic_clear_search_api_disabled_holo_light = 0x7f020029;
    public static final int abs__ic_clear_search_api_holo_light = 0x7f02002a;
    public static final int abs__ic_go = 0x7f02002b;
    public static final int abs__ic_go_search_api_holo_light = 0x7f02002c;
    /**
     * Four overflow-menu entries in two styles occupy 0x7f02002d through 0x7f020030. The plain
     * dark and light forms come first, then the _normal forms. Code that picks one of them by name
     * is tied to that exact spelling, because javac rejects a reference to a field name that is
     * not declared here.
     */
    public static final int abs__ic_menu_moreoverflow_holo_dark = 0x7f02002d;
    public static final int abs__ic_menu_moreoverflow_holo_light = 0x7f02002e;
    public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 0x7f02002f;
    public static final int abs__ic_menu_moreoverflow_normal_holo_light = 0x7f020030;
    public static final int abs__ic_menu_share_holo_dark = 0x7f020031;
    public static final int abs__ic_menu_share_holo_light = 0x7f020032;
    public static final int abs__ic_search = 0x7f020033;
    public static final int abs__ic_search_api_holo_light = 0x7f020034;
    public static final int abs__ic_voice_search = 0x7f020035;
    public static final int abs__ic_voice_search_api_holo_light = 0x7f020036;
    public static final int abs__item_background_holo_dark = 0x7f020037;
    public static final int abs__item_background_holo_light = 0x7f020038;
    public static final int abs__list_activated_holo = 0x7f020039;
    public static final int abs__list_divider_holo_dark = 0x7f02003a;
    public static final int abs__list_divider_holo_light = 0x7f02003b;
    public static final int abs__list_focused_holo = 0x7f02003c;
    public static final int abs__list_longpressed_holo = 0x7f02003d;
    public static final int abs__list_pressed_holo_dark = 0x7f02003e;
    public static final int abs__list_pressed_holo_light = 0x7f02003f;
    public static final int abs__list_selector_background_transition_holo_dark = 0x7f020040;
    public static final int abs__list_selector_background_transition_holo_light = 0x7f020041;
    public static final int abs__list_selector_disabled_holo_dark = 0x7f020042;
    public static final int abs__list_selector_disabled_holo_light = 0x7f020043;
    public static final int abs__list_selector_holo_dark = 0x7f020044;
    public static final int abs__list_selector_holo_light = 0x7f020045;
    public static final int abs__menu_dropdown_panel_holo_dark = 0x7f020046;
    public static final int abs__menu_dropdown_panel_holo_light = 0x7f020047;
    public static final int abs__progress_bg_holo_dark = 0x7f020048;
    public static final int abs__progress_bg_holo_light = 0x7f020049;
    public static final int abs__progress_horizontal_holo_dark = 0x7f02004a;
    public static final int abs__progress_horizontal_holo_light = 0x7f02004b;
    public static final int abs__progress_medium_holo = 0x7f02004c;
    public static final int abs__progress_primary_holo_dark = 0x7f02004d;
    public static final int abs__progress_primary_holo_light = 0x7f02004e;
    public static final int abs__progress_secondary_holo_dark = 0x7f02004f;
    public static final int abs__progress_secondary_holo_light = 0x7f020050;
    public static final int abs__search_dropdown_dark = 0x7f020051;
    public static final int abs__search_dropdown_light = 0x7f020052;
    public static final int abs__spinner_48_inner_holo = 0x7f020053;
    public static final int abs__spinner_48_outer_holo = 0x7f020054;
    public static final int abs__spinner_ab_default_holo_dark = 0x7f020055;
    public static final int abs__spinner_ab_default_holo_light = 0x7f020056;
    public static final int abs__spinner_ab_disabled_holo_dark = 0x7f020057;
    public static final int abs__spinner_ab_disabled_holo_light = 0x7f020058;
    public static final int abs__spinner_ab_focused_holo_dark = 0x7f020059;
    public static final int abs__spinner_ab_focused_holo_light = 0x7f02005a;
    public static final int abs__spinner_ab_holo_dark = 0x7f02005b;
    public static final int abs__spinner_ab_holo_light = 0x7f02005c;
    public static final int abs__spinner_ab_pressed_holo_dark = 0x7f02005d;
    public static final int abs__spinner_ab_pressed_holo_light = 0x7f02005e;
    public static final int abs__tab_indicator_ab_holo = 0x7f02005f;
    public static final int abs__tab_selected_focused_holo = 0x7f020060;
    public static final int abs__tab_selected_holo = 0x7f020061;
    public static final int abs__tab_selected_pressed_holo = 0x7f020062;
    public static final int abs__tab_unselected_pressed_holo = 0x7f020063;
    public static final int abs__textfield_search_default_holo_dark = 0x7f020064;
    public static final int abs__textfield_search_default_holo_light = 0x7f020065;
    public static final int abs__textfield_search_right_default_holo_dark = 0x7f020066;
    public static final int abs__textfield_search_right_default_holo_light = 0x7f020067;
    public static final int abs__textfield_search_right_selected_holo_dark = 0x7f020068;
    public static final int abs__textfield_search_right_selected_holo_light = 0x7f020069;
    public static final int abs__textfield_search_selected_holo_dark = 0x7f02006a;
    public static final int abs__textfield_search_selected_holo_light = 0x7f02006b;
    public static final int abs__textfield_searchview_holo_dark = 0x7f02006c;
    public static final int abs__textfield_searchview_holo_light = 0x7f02006d;
    public static final int abs__textfield_searchview_right_holo_dark = 0x7f02006e;
    public static final int abs__textfield_searchview_right_holo_light = 0x7f02006f;
    /**
     * A block of 13 entries with a shared prefix runs from 0x7f020070 to 0x7f02007c. The digits
     * inside these names are simply part of the field identifiers. Code must use them exactly as
     * written. Renaming one of these fields breaks every source reference to the old name at
     * compile time, not at run time.
     */
    public static final int mivorio_473043_405395_about_icon_45839 = 0x7f020070;
    public static final int mivorio_473043_405395_audio_icon_69674 = 0x7f020071;
    /**
     * The six custom_page_icon entries use consecutive values from 0x7f020072 to 0x7f020077. Their
     * trailing numbers are all different, so no two of them share a name. The order of the values
     * matches the order of the declarations, not the size of the trailing numbers.
     */
    public static final int mivorio_473043_405395_custom_page_icon_253589 = 0x7f020072;
    public static final int mivorio_473043_405395_custom_page_icon_253599 = 0x7f020073;
    public static final int mivorio_473043_405395_custom_page_icon_253694 = 0x7f020074;
    public static final int mivorio_473043_405395_custom_page_icon_255696 = 0x7f020075;
    public static final int mivorio_473043_405395_custom_page_icon_255722 = 0x7f020076;
    public static final int mivorio_473043_405395_custom_page_icon_255728 = 0x7f020077;
    public static final int mivorio_473043_405395_podcast_icon_13626 = 0x7f020078;
    public static final int mivorio_473043_405395_webview_icon_290526 = 0x7f020079;
    public static final int mivorio_473043_405395_webview_icon_303867 = 0x7f02007a;
    public static final int mivorio_473043_405395_youtube_icon_139342 = 0x7f02007b;
    public static final int mivorio_logo = 0x7f02007c;
    /**
     * After the prefixed block, numbering continues without a break at 0x7f02007d. It does not
     * restart at a group boundary. As a result, the first and last values of a group cannot be
     * inferred from its name alone; they follow only from where the group sits in the list.
     */
    public static final int audio69674_background_image = 0x7f02007d;
    public static final int card_bg_r4 = 0x7f02007e;
    public static final int card_bg_r4_flat_top = 0x7f02007f;
    public static final int card_bg_r4_focused = 0x7f020080;
    public static final int card_bg_r4_pressed = 0x7f020081;
    /**
     * The card background family has five r4 entries, at 0x7f02007e through 0x7f020082, followed
     * by a single r8 entry at 0x7f020083. The selector entry is the last of the r4 names.
     */
    public static final int card_bg_r4_selector = 0x7f020082;
    public static final int card_bg_r8 = 0x7f020083;
    /**
     * The common_signin family holds 24 entries, from 0x7f020084 to 0x7f02009b. There are twelve
     * icon names followed by twelve text names. Each group of twelve lists the same
     * state-and-theme suffixes in the same order. So the matching text entry for any icon entry is
     * its value plus 12; for example, 0x7f020084 + 12 = 0x7f020090.
     */
    public static final int common_signin_btn_icon_dark = 0x7f020084;
    public static final int common_signin_btn_icon_disabled_dark = 0x7f020085;
    public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020086;
    public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020087;
    public static final int common_signin_btn_icon_disabled_light = 0x7f020088;
    public static final int common_signin_btn_icon_focus_dark = 0x7f020089;
    public static final int common_signin_btn_icon_focus_light = 0x7f02008a;
    public static final int common_signin_btn_icon_light = 0x7f02008b;
    public static final int common_signin_btn_icon_normal_dark = 0x7f02008c;
    public static final int common_signin_btn_icon_normal_light = 0x7f02008d;
    public static final int common_signin_btn_icon_pressed_dark = 0x7f02008e;
    public static final int common_signin_btn_icon_pressed_light = 0x7f02008f;
    public static final int common_signin_btn_text_dark = 0x7f020090;
    public static final int common_signin_btn_text_disabled_dark = 0x7f020091;
    public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020092;
    public static final int common_signin_btn_text_disabled_focus_light = 0x7f020093;
    public static final int common_signin_btn_text_disabled_light = 0x7f020094;
    public static final int common_signin_btn_text_focus_dark = 0x7f020095;
    public static final int common_signin_btn_text_focus_light = 0x7f020096;
    public static final int common_signin_btn_text_light = 0x7f020097;
    public static final int common_signin_btn_text_normal_dark = 0x7f020098;
    public static final int common_signin_btn_text_normal_light = 0x7f020099;
    public static final int common_signin_btn_text_pressed_dark = 0x7f02009a;
    public static final int common_signin_btn_text_pressed_light = 0x7f02009b;
    public static final int dash_list_focused_holo = 0x7f02009c;
    public static final int dash_list_longpressed_holo = 0x7f02009d;
    public static final int dash_list_pressed_holo_dark = 0x7f02009e;
    public static final int dash_list_pressed_holo_light = 0x7f02009f;
    public static final int dash_list_selected_holo_dark = 0x7f0200a0;
    public static final int dash_list_selected_holo_light = 0x7f0200a1;
    public static final int dash_list_selector_background_transition_holo_dark = 0x7f0200a2;
    public static final int dash_list_selector_background_transition_holo_light = 0x7f0200a3;
    public static final int dash_list_selector_disabled_holo_dark = 0x7f0200a4;
    public static final int dash_list_selector_disabled_holo_light = 0x7f0200a5;
    /**
     * These selector names end in _000. That suffix is part of the identifier, so it must be
     * spelled out in full wherever the field is read. The custom and trans variants follow
     * directly, at 0x7f0200a8 and 0x7f0200a9.
     */
    public static final int dash_list_selector_holo_dark_000 = 0x7f0200a6;
    public static final int dash_list_selector_holo_light_000 = 0x7f0200a7;
    public static final int dash_list_selector_holo_light_custom_000 = 0x7f0200a8;
    public static final int dash_list_selector_holo_light_trans = 0x7f0200a9;
    /**
     * The three dashboard_000 images, at 0x7f0200aa through 0x7f0200ac, differ only in the words
     * within their names. Each one is a separate resource with its own distinct identifier.
     */
    public static final int dashboard_000_background = 0x7f0200aa;
    public static final int dashboard_000_logo_landscape_image = 0x7f0200ab;
    public static final int dashboard_000_logo_portrait_image = 0x7f0200ac;
    public static final int episode_date_background = 0x7f0200ad;
    public static final int ic_about_us_facebook_normal = 0x7f0200ae;
    public static final int ic_about_us_facebook_pressed = 0x7f0200af;
    public static final int ic_about_us_googleplus_normal = 0x7f0200b0;
    public static final int ic_about_us_googleplus_pressed = 0x7f0200b1;
    public static final int ic_about_us_linkedin_normal = 0x7f0200b2;
    public static final int ic_about_us_linkedin_pressed = 0x7f0200b3;
    public static final int ic_about_us_selector_facebook = 0x7f0200b4;
    public static final int ic_about_us_selector_googleplus = 0x7f0200b5;
    public static final int ic_about_us_selector_linkedin = 0x7f0200b6;
    public static final int ic_about_us_selector_twitter = 0x7f0200b7;
    public static final int ic_about_us_selector_website = 0x7f0200b8;
    public static final int ic_about_us_twitter_normal = 0x7f0200b9;
    public static final int ic_about_us_twitter_pressed = 0x7f0200ba;
    public static final int ic_about_us_website_normal = 0x7f0200bb;
    public static final int ic_about_us_website_pressed = 0x7f0200bc;
    public static final int ic_action_content_save_dark = 0x7f0200bd;
    public static final int ic_action_content_save_light = 0x7f0200be;
    public static final int ic_actionbar_logo = 0x7f0200bf;
    /**
     * Twelve numbered dashboard icons follow, with suffixes _01 to _12 and values 0x7f0200c0 to
     * 0x7f0200cb. Suffix n maps to 0x7f0200c0 + (n − 1); for example, _12 gives 0x7f0200c0 + 11 =
     * 0x7f0200cb. Computing a value from a suffix this way holds only while these twelve fields
     * stay contiguous and in this order.
     */
    public static final int ic_dashboard_000_01 = 0x7f0200c0;
    public static final int ic_dashboard_000_02 = 0x7f0200c1;
    public static final int ic_dashboard_000_03 = 0x7f0200c2;
    public static final int ic_dashboard_000_04 = 0x7f0200c3;
    public static final int ic_dashboard_000_05 = 0x7f0200c4;
    public static final int ic_dashboard_000_06 = 0x7f0200c5;
    public static final int ic_dashboard_000_07 = 0x7f0200c6;
    public static final int ic_dashboard_000_08 = 0x7f0200c7;
    public static final int ic_dashboard_000_09 = 0x7f0200c8;
    public static final int ic_dashboard_000_10 = 0x7f0200c9;
    public static final int ic_dashboard_000_11 = 0x7f0200ca;
    public static final int ic_dashboard_000_12 = 0x7f0200cb;
    /**
     * Five indicator entries cover repeat and shuffle states, at 0x7f0200cc through 0x7f0200d0.
     * Code that switches between them must read each one through its own field. No arithmetic
     * relation between state and value is guaranteed beyond the current declaration order.
     */
    public static final int ic_indicator_repeat_all = 0x7f0200cc;
    public static final int ic_indicator_repeat_off = 0x7f0200cd;
    public static final int ic_indicator_repeat_one = 0x7f0200ce;
    public static final int ic_indicator_shuffle_off = 0x7f0200cf;
    public static final int ic_indicator_shuffle_on = 0x7f0200d0;
    public static final int ic_launcher_dashboard = 0x7f0200d1;
    public static final int ic_launcher_icon = 0x7f0200d2;
    /**
     * The five media-transport icons occupy 0x7f0200d3 through 0x7f0200d7. They are separate from
     * the ic_menu_ entries that follow at 0x7f0200d8 onward. Both groups include stop, as
     * ic_media_stop and ic_menu_stop, but these are two distinct fields with different values.
     */
    public static final int ic_media_next = 0x7f0200d3;
    public static final int ic_media_pause = 0x7f0200d4;
    public static final int ic_media_play = 0x7f0200d5;
    public static final int ic_media_previous = 0x7f0200d6;
    public static final int ic_media_stop = 0x7f0200d7;
    public static final int ic_menu_about = 0x7f0200d8;
    public static final int ic_menu_add_contact = 0x7f0200d9;
    public static final int ic_menu_cancel = 0x7f0200da;
    public static final int ic_menu_collections_labels = 0x7f0200db;
    public static final int ic_menu_delete = 0x7f0200dc;
    public static final int ic_menu_download = 0x7f0200dd;
    public static final int ic_menu_exit_full_screen = 0x7f0200de;
    public static final int ic_menu_gallery = 0x7f0200df;
    public static final int ic_menu_goto = 0x7f0200e0;
    public static final int ic_menu_options_share = 0x7f0200e1;
    public static final int ic_menu_preferences = 0x7f0200e2;
    public static final int ic_menu_refresh = 0x7f0200e3;
    public static final int ic_menu_repeat = 0x7f0200e4;
    public static final int ic_menu_rewind = 0x7f0200e5;
    public static final int ic_menu_share = 0x7f0200e6;
    public static final int ic_menu_shuffle = 0x7f0200e7;
    public static final int ic_menu_stop = 0x7f0200e8;
    public static final int ic_menu_view_full_screen = 0x7f0200e9;
    public static final int ic_plusone_medium_off_client = 0x7f0200ea;
    public static final int ic_plusone_small_off_client = 0x7f0200eb;
    public static final int ic_plusone_standard_off_client = 0x7f0200ec;
    public static final int ic_plusone_tall_off_client = 0x7f0200ed;
    public static final int ic_stat_playing = 0x7f0200ee;
    /**
     * This field's name is a single word with no prefix, yet it holds the same kind of value as
     * every other entry: 0x7f0200ef, one greater than the field before it.
     */
    public static final int icon = 0x7f0200ef;
    public static final int indicator_current_track = 0x7f0200f0;
    public static final int indicator_paused = 0x7f0200f1;
    public static final int indicator_playing = 0x7f0200f2;
    /**
     * The list_ selector family spans 0x7f0200f3 to 0x7f020100. It uses the same suffixes as the
     * dash_list_ family above but has its own values. Passing one family's field where the other
     * is expected still compiles, because both are plain ints.
     */
    public static final int list_focused_holo = 0x7f0200f3;
    public static final int list_longpressed_holo = 0x7f0200f4;
    public static final int list_pressed_holo_dark = 0x7f0200f5;
    public static final int list_pressed_holo_light = 0x7f0200f6;
    public static final int list_selected_holo_dark = 0x7f0200f7;
    public static final int list_selected_holo_light = 0x7f0200f8;
    public static final int list_selector_background_transition_holo_dark = 0x7f0200f9;
    public static final int list_selector_background_transition_holo_light = 0x7f0200fa;
    public static final int list_selector_disabled_holo_dark = 0x7f0200fb;
    public static final int list_selector_disabled_holo_light = 0x7f0200fc;
    public static final int list_selector_holo_dark = 0x7f0200fd;
    public static final int list_selector_holo_light = 0x7f0200fe;
    public static final int list_selector_holo_light_custom = 0x7f0200ff;
    public static final int list_selector_holo_light_trans = 0x7f020100;
    public static final int media_button_background = 0x7f020101;
    public static final int media_controls_background = 0x7f020102;
    public static final int media_controls_divider = 0x7f020103;
    /**
     * Every field in the class is a plain int, so the type system cannot tell this identifier
     * apart from any other int. An arithmetic slip or a mixed-up field is not reported at compile
     * time.
     */
    public static final int podcast13626_background_image = 0x7f020104;
    public static final int powered_by_google_dark = 0x7f020105;
    public static final int powered_by_google_light = 0x7f020106;
    public static final int progress_small_holo = 0x7f020107;
    public static final int spinner_16_inner_holo = 0x7f020108;
    public static final int spinner_16_outer_holo = 0x7f020109;
    public static final int spinner_20_inner_holo = 0x7f02010a;
    public static final int spinner_20_outer_holo = 0x7f02010b;
    /**
     * This is the last entry, and its lower half is 0x010c, which is 268 in decimal. Counting from
     * zero, that makes 269 fields. The value 0x7f02010d, one past this entry, is not used by any
     * field in this class.
     */
    public static final int text_bar = 0x7f02010c;
}
