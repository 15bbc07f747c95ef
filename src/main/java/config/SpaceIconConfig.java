/*
 * Reads the flag from the shared settings preferences on every call, so a change takes effect at
 * the next check.
 */
package config;

import app.base.shared.AppHolder;

public class SpaceIconConfig {
    /** Whether the space bar takes the theme's own icon variants; a config value, off unless set. */
    public static boolean useThemedIcons() {
        return AppHolder.context.getSharedPreferences("settings", 0).getBoolean("space_themed_icons", false);
    }
}
