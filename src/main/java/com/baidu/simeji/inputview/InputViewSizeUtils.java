/*
 * Derives key widths from the display's pixel size and reads density and font scale figures.
 */
package com.baidu.simeji.inputview;

import android.content.Context;
import android.util.DisplayMetrics;

import app.base.shared.AppHolder;
import com.baidu.simeji.common.util.CommonUtils;

public class InputViewSizeUtils {
    /** The display's density over its stable density: 1 on a display at its default size. */
    public static float getDensityDpi(Context context) {
        // For example 480 dpi over a stable 420 gives about 1.14.
        return (float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEVICE_STABLE;
    }

    /** The keyboard font scale setting, -1 when it is not set. */
    public static float getFontScale() {
        return AppHolder.context.getSharedPreferences("settings", 0).getFloat("keyboard_font_scale", -1);
    }

    /** A tenth of the display's short side. */
    public static int getPortraitKeyWidth(Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080 by 2340 display gives 108 in either orientation; the landscape width would be
        // 234.
        return Math.min(metrics.widthPixels, metrics.heightPixels) / 10;
    }

    /** A tenth of the display's long side. */
    public static int getLandscapeKeyWidth(Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels) / 10;
    }

    /** Seven keys wide. */
    public static int getSpaceKeyWidth(Context context) {
        // With 108-pixel keys the space key is 756 pixels, leaving three key widths for enter.
        return 7 * (CommonUtils.isLandscape(context) ? getLandscapeKeyWidth(context) : getPortraitKeyWidth(context));
    }
}
