/*
 * Holds the ids of nine compiled menu resources, with consecutive values 2131623936 to 2131623944
 * in declaration order, for passing to a MenuInflater when an options menu is built.
 */
package com.mivorio.dev405395.app473043;

public final class R$menu {
    public static final int mivorio_preferences_options_menu = 2131623936;
    public static final int audio_list_options_menu = 2131623937;
    public static final int dashboard_options_menu = 2131623938;
    public static final int default_options_menu = 2131623939;
    public static final int podcast_episode_options_menu = 2131623940;
    public static final int podcast_list_options_menu = 2131623941;
    public static final int radio_list_options_menu = 2131623942;
    public static final int soundboard_list_options_menu = 2131623943;
    public static final int webview_options_menu = 2131623944;

    public R$menu() {
    }
}
