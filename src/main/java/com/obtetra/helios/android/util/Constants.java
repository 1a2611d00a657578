/*
 * Holds shared string constants, shortcut string resource ids and a local broadcast action name;
 * the private constructor blocks instantiation.
 */
package com.obtetra.helios.android.util;

import com.obtetra.helios.android.R;

public final class Constants {
    public static final String STATUS_SEPARATION_STRING = "  |  ";
    /**
     * These hold R.string resource ids rather than text, so resolve them through a Context to get
     * the strings.
     */
    public static final int SHORTCUT_DESTINATION_CAMERAS_FRAGMENT_RESROUCE = R.string.shortcut_destination_cameras_fragment;
    public static final int SHORTCUT_DESTINATION_FABORITES_FRAGMENT_RESROUCE = R.string.shortcut_destination_favorites_fragment;
    public static final int SHORTCUT_DESTINATION_LAST_NOTIFICATION_RESROUCE = R.string.shortcut_destination_last_notification;

    public static final String SHORTCUT_DESTINATION_FRAGMENT = "destinationFragment";

    public enum LocalBroadcasts {
        ACTION_FORCE_LOGOUT
    }

    private Constants() {
    }
}
