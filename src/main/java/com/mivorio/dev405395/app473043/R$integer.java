/*
 * Holds integer resource ids as compile-time constants; the actual integers live in the compiled
 * resources and are read through these ids.
 */
package com.mivorio.dev405395.app473043;

public final class R$integer {
    public static final int abs__max_action_buttons = 2131230721;
    public static final int dashboard_button_columns = 2131230723;
    public static final int dashboard_custom_max_non_vert = 2131230722;
    public static final int google_play_services_version = 2131230720;

    public R$integer() {
    }
}
