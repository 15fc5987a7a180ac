/*
 * Holds the ids of the compiled layout resources as compile-time constants, for passing to calls
 * such as setContentView or a LayoutInflater to build a screen or row from its XML. Because javac
 * inlines each value, callers compiled against an older copy keep the old numbers until rebuilt.
 */
package com.mivorio.dev405395.app473043;

public final class R$layout {
    /**
     * Unlike the id class, these values rise by one in declaration order, from 2130903040 for
     * about45839 to 2130903094 for website303867, 55 entries in all; inserting a layout shifts
     * every later value, which is harmless only when all callers are recompiled together.
     */
    public static final int about45839 = 2130903040;
    public static final int about_dialog = 2130903041;
    public static final int abs__action_bar_home = 2130903042;
    public static final int abs__action_bar_tab = 2130903043;
    public static final int abs__action_bar_tab_bar_view = 2130903044;
    public static final int abs__action_bar_title_item = 2130903045;
    public static final int abs__action_menu_item_layout = 2130903046;
    public static final int abs__action_menu_layout = 2130903047;
    public static final int abs__action_mode_bar = 2130903048;
    public static final int abs__action_mode_close_item = 2130903049;
    public static final int abs__activity_chooser_view = 2130903050;
    public static final int abs__activity_chooser_view_list_item = 2130903051;
    public static final int abs__dialog_title_holo = 2130903052;
    public static final int abs__list_menu_item_checkbox = 2130903053;
    public static final int abs__list_menu_item_icon = 2130903054;
    public static final int abs__list_menu_item_layout = 2130903055;
    public static final int abs__list_menu_item_radio = 2130903056;
    public static final int abs__popup_menu_item_layout = 2130903057;
    public static final int abs__screen_action_bar = 2130903058;
    public static final int abs__screen_action_bar_overlay = 2130903059;
    public static final int abs__screen_simple = 2130903060;
    public static final int abs__screen_simple_overlay_action_mode = 2130903061;
    public static final int abs__search_dropdown_item_icons_2line = 2130903062;
    public static final int abs__search_view = 2130903063;
    public static final int abs__simple_dropdown_hint = 2130903064;
    public static final int actionbar_indeterminate_progress = 2130903065;
    public static final int ad_blank = 2130903066;
    public static final int ad_mob_user = 2130903067;
    public static final int adzerk = 2130903068;
    public static final int airpush = 2130903069;
    public static final int mivorio_dashboard_gallery = 2130903070;
    public static final int mivorio_dashboard_gallery_row = 2130903071;
    public static final int audio_list = 2130903072;
    public static final int audio_list_row_audio69674 = 2130903073;
    public static final int audio_track_info = 2130903074;
    /**
     * The numbered custompage entries are six separate layouts with values 2130903075 to
     * 2130903080; the digits in each name are part of the identifier and are not read by anything
     * in this class.
     */
    public static final int custompage253589 = 2130903075;
    public static final int custompage253599 = 2130903076;
    public static final int custompage253694 = 2130903077;
    public static final int custompage255696 = 2130903078;
    public static final int custompage255722 = 2130903079;
    public static final int custompage255728 = 2130903080;
    public static final int dashboard_000_layout = 2130903081;
    public static final int dashboard_logo_area = 2130903082;
    public static final int episode_controls = 2130903083;
    public static final int javascript_ad_layout = 2130903084;
    public static final int music_controls = 2130903085;
    public static final int no_controls = 2130903086;
    public static final int podcast_episode_podcast13626 = 2130903087;
    public static final int podcast_list_row_podcast13626 = 2130903088;
    public static final int sherlock_spinner_dropdown_item = 2130903089;
    public static final int sherlock_spinner_item = 2130903090;
    public static final int static_ad_mivorio = 2130903091;
    public static final int static_ad_user = 2130903092;
    public static final int unused = 2130903093;
    public static final int website303867 = 2130903094;

    /**
     * The empty public constructor leaves nothing to initialise, since every field is a static
     * constant.
     */
    public R$layout() {
    }
}
