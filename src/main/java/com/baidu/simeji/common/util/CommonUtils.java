/*
 * Reads display density, orientation and the compact setting from a context.
 */
package com.baidu.simeji.common.util;

import android.content.Context;
import android.content.res.Configuration;

public class CommonUtils {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 4 dp at density 2.625 is 10.5, stored as
        // 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The compact mode setting. */
    public static boolean isCompactMode(Context context) {
        return context.getSharedPreferences("settings", 0).getBoolean("compact_mode", false);
    }
}
