/*
 * Gives touch feedback through the view's alpha only, so anything else drawn on the view stays as
 * it was.
 */
package com.baidu.simeji.util;

import android.view.View;

/** Shows a view pressed (half transparent) or normal. */
public class ViewTouchUtils {
    public static void applyPressedState(View view) {
        view.setAlpha(0.5f);
    }

    public static void applyNormalState(View view) {
        view.setAlpha(1f);
    }
}
