/*
 * Holds the integer resource ids that Android layouts, menus and code use to find views and items,
 * each exposed as a compile-time constant so callers can pass it to lookups such as findViewById
 * or use it as a switch case label. Nothing in the class reads or writes these fields, and the
 * empty constructor is its only member with code. The values mean something only as identities
 * matched against the same compiled resources.
 */
package com.mivorio.dev405395.app473043;

/**
 * Being final and holding only static final int fields, the class carries no per-instance state;
 * javac copies each value into any class that references it, so a changed value here takes effect
 * in a caller only once that caller is recompiled.
 */
public final class R$id {
    /**
     * Values are not assigned in declaration order: RootView is 2131493028 while the next field,
     * about, is 2131493052, so code must compare ids for equality and never rely on their ordering
     * or on arithmetic between neighbours.
     */
    public static final int RootView = 2131493028;
    public static final int about = 2131493052;
    /**
     * The five aboutUs entries hold 2131492951 to 2131492955 in the order Facebook, Twitter,
     * LinkedIn, GooglePlus, Website, which differs from their listing here; a click handler that
     * tells them apart must switch on the named constants, not on offsets.
     */
    public static final int aboutUsFacebook = 2131492951;
    public static final int aboutUsGooglePlus = 2131492954;
    public static final int aboutUsLinkedIn = 2131492953;
    public static final int aboutUsTwitter = 2131492952;
    public static final int aboutUsWebsite = 2131492955;
    public static final int about_mivorio = 2131492958;
    public static final int about_separator = 2131492961;
    /**
     * The abs__ entries share this class with the app's own ids, so abs__title (2131492978) and
     * title (2131492948) are distinct constants; code that looks up the prefixed or unprefixed
     * view must use the matching name.
     */
    public static final int abs__action_bar = 2131492985;
    public static final int abs__action_bar_container = 2131492984;
    public static final int abs__action_bar_subtitle = 2131492968;
    public static final int abs__action_bar_title = 2131492967;
    public static final int abs__action_context_bar = 2131492986;
    public static final int abs__action_menu_divider = 2131492866;
    public static final int abs__action_menu_presenter = 2131492867;
    public static final int abs__action_mode_bar = 2131492989;
    public static final int abs__action_mode_bar_stub = 2131492988;
    public static final int abs__action_mode_close_button = 2131492971;
    public static final int abs__activity_chooser_view_content = 2131492972;
    public static final int abs__checkbox = 2131492981;
    public static final int abs__content = 2131492980;
    public static final int abs__default_activity_button = 2131492975;
    public static final int abs__expand_activities_button = 2131492973;
    public static final int abs__home = 2131492864;
    public static final int abs__icon = 2131492977;
    public static final int abs__image = 2131492974;
    public static final int abs__imageButton = 2131492969;
    public static final int abs__list_item = 2131492976;
    public static final int abs__progress_circular = 2131492868;
    public static final int abs__progress_horizontal = 2131492869;
    public static final int abs__radio = 2131492983;
    public static final int abs__search_badge = 2131492992;
    public static final int abs__search_bar = 2131492991;
    public static final int abs__search_button = 2131492993;
    public static final int abs__search_close_btn = 2131492998;
    public static final int abs__search_edit_frame = 2131492994;
    public static final int abs__search_go_btn = 2131493000;
    public static final int abs__search_mag_icon = 2131492995;
    public static final int abs__search_plate = 2131492996;
    public static final int abs__search_src_text = 2131492997;
    public static final int abs__search_voice_btn = 2131493001;
    public static final int abs__shortcut = 2131492982;
    public static final int abs__split_action_bar = 2131492987;
    public static final int abs__submit_area = 2131492999;
    public static final int abs__textButton = 2131492970;
    public static final int abs__title = 2131492978;
    public static final int abs__titleDivider = 2131492979;
    public static final int abs__up = 2131492865;
    public static final int adHeader = 2131493002;
    public static final int adView = 2131493003;
    /**
     * ad_stub and adView hold different values, 2131492872 and 2131493003, so a lookup on one
     * never yields the view tagged with the other.
     */
    public static final int ad_stub = 2131492872;
    /**
     * The heading, line and text ids for album, artist, title, year, shoutcast and description
     * mostly come in runs of three consecutive values, album being 2131493015 to 2131493017;
     * title_line at 2131493039 sits outside the title run of 2131493010 and 2131493011, so nothing
     * may depend on this adjacency.
     */
    public static final int album_heading = 2131493015;
    public static final int album_line = 2131493016;
    public static final int album_text = 2131493017;
    public static final int alignBounds = 2131492914;
    public static final int alignMargins = 2131492915;
    public static final int analytics_notice = 2131492960;
    public static final int mivorio_banner = 2131492962;
    public static final int mivorio_logo = 2131492963;
    public static final int app_developer = 2131492957;
    public static final int app_version = 2131492956;
    public static final int artist_heading = 2131493012;
    public static final int artist_line = 2131493013;
    public static final int artist_text = 2131493014;
    public static final int background_frosting = 2131493006;
    public static final int background_image = 2131493005;
    public static final int book_now = 2131492906;
    public static final int bottom = 2131492916;
    public static final int build_version = 2131492966;
    public static final int buttonLayout = 2131492950;
    public static final int buttons = 2131493035;
    public static final int buyButton = 2131492902;
    public static final int buy_now = 2131492907;
    public static final int buy_with_google = 2131492908;
    public static final int cancel_download = 2131493054;
    public static final int center = 2131492917;
    public static final int center_horizontal = 2131492918;
    public static final int center_vertical = 2131492919;
    public static final int classic = 2131492909;
    public static final int clip_horizontal = 2131492920;
    public static final int clip_vertical = 2131492921;
    public static final int contentLayout = 2131492944;
    public static final int copyright = 2131492965;
    public static final int custom_text = 2131492959;
    public static final int dashboard = 2131493029;
    public static final int dashboard_selector = 2131492876;
    public static final int dashboard_subtitle = 2131492875;
    public static final int dashboard_thumbnail = 2131492873;
    public static final int dashboard_title = 2131492874;
    public static final int date = 2131493042;
    public static final int date_text = 2131493038;
    public static final int delete = 2131493057;
    public static final int description = 2131492949;
    public static final int description_heading = 2131493024;
    public static final int description_line = 2131493025;
    public static final int description_text = 2131493026;
    public static final int disableHome = 2131492932;
    public static final int divider = 2131493034;
    public static final int download = 2131493053;
    public static final int download_progress = 2131493033;
    public static final int edit_query = 2131492990;
    public static final int end = 2131492922;
    public static final int fill = 2131492923;
    public static final int fill_horizontal = 2131492924;
    /**
     * fill_parent (2131492940) and match_parent (2131492904) are different ids here even though
     * both names match layout size keywords; like left, gone or wrap_content they are plain int
     * constants and tie to no layout behaviour by themselves.
     */
    public static final int fill_parent = 2131492940;
    public static final int fill_vertical = 2131492925;
    public static final int gone = 2131492941;
    public static final int goto_current_track = 2131493055;
    public static final int grayscale = 2131492910;
    public static final int gridview = 2131493004;
    public static final int height = 2131492938;
    public static final int holo_dark = 2131492897;
    public static final int holo_light = 2131492898;
    public static final int homeAsUp = 2131492933;
    public static final int horizontal = 2131492912;
    public static final int hybrid = 2131492892;
    public static final int image = 2131492946;
    public static final int imageLayout = 2131492945;
    public static final int indicator_repeat = 2131492884;
    public static final int indicator_repeat_box = 2131492885;
    public static final int indicator_shuffle = 2131492882;
    public static final int indicator_shuffle_box = 2131492883;
    public static final int invisible = 2131492942;
    public static final int item_refresh = 2131492870;
    public static final int item_share = 2131492871;
    public static final int left = 2131492926;
    public static final int listMode = 2131492930;
    public static final int logo = 2131493032;
    public static final int logo_area = 2131493031;
    public static final int match_parent = 2131492904;
    public static final int monochrome = 2131492911;
    public static final int music_controls = 2131493007;
    public static final int name = 2131492947;
    public static final int next = 2131492881;
    public static final int none = 2131492893;
    public static final int normal = 2131492894;
    public static final int panel_area = 2131493030;
    /**
     * The transport ids run play 2131492877, stop 2131492878, pause 2131492879, prev 2131492880,
     * next 2131492881, so their value order differs from their listing; handlers must match each
     * constant by equality.
     */
    public static final int pause = 2131492879;
    public static final int play = 2131492877;
    public static final int play_marker = 2131493008;
    public static final int play_marker_box = 2131493040;
    public static final int preferences = 2131492891;
    public static final int prev = 2131492880;
    public static final int production = 2131492899;
    public static final int refresh = 2131493043;
    /**
     * repeat_mode at 2131493048 is followed in value by its three choices, off 2131493049, single
     * 2131493050 and all 2131493051, and shuffle_mode at 2131493045 precedes on 2131493046 and off
     * 2131493047; a handler that maps these to modes must list each constant explicitly.
     */
    public static final int repeat_mode = 2131493048;
    public static final int repeat_mode_all = 2131493051;
    public static final int repeat_mode_off = 2131493049;
    public static final int repeat_mode_single = 2131493050;
    public static final int rewind = 2131493056;
    public static final int right = 2131492927;
    public static final int samsung_image = 2131492964;
    public static final int sandbox = 2131492900;
    public static final int satellite = 2131492895;
    public static final int scrollview = 2131493009;
    /**
     * seekbar, time_current, time_total, track_title and status_text hold 2131492886 to 2131492890
     * in that order, and findViewById returns null for any of them when the inflated layout lacks
     * a view with that id.
     */
    public static final int seekbar = 2131492886;
    public static final int selectionDetails = 2131492903;
    public static final int share = 2131493044;
    public static final int shoutcast_heading = 2131493021;
    public static final int shoutcast_line = 2131493022;
    public static final int shoutcast_text = 2131493023;
    public static final int showCustom = 2131492934;
    public static final int showHome = 2131492935;
    public static final int showTitle = 2131492936;
    public static final int shuffle_mode = 2131493045;
    public static final int shuffle_mode_off = 2131493047;
    public static final int shuffle_mode_on = 2131493046;
    public static final int start = 2131492928;
    public static final int status = 2131493041;
    public static final int status_text = 2131492890;
    public static final int stop = 2131492878;
    public static final int strict_sandbox = 2131492901;
    public static final int tabMode = 2131492931;
    public static final int terrain = 2131492896;
    public static final int textrow = 2131493036;
    public static final int time_current = 2131492887;
    public static final int time_total = 2131492888;
    public static final int title = 2131492948;
    public static final int title_heading = 2131493010;
    public static final int title_line = 2131493039;
    public static final int title_text = 2131493011;
    public static final int top = 2131492929;
    public static final int track_text = 2131493037;
    public static final int track_title = 2131492889;
    public static final int useLogo = 2131492937;
    public static final int vertical = 2131492913;
    public static final int visible = 2131492943;
    public static final int webView1 = 2131493027;
    public static final int width = 2131492939;
    public static final int wrap_content = 2131492905;
    public static final int year_heading = 2131493018;
    public static final int year_line = 2131493019;
    public static final int year_text = 2131493020;

    /**
     * The public no-argument constructor does nothing; an instance gives no access beyond what the
     * static fields already offer.
     */
    public R$id() {
    }
}
