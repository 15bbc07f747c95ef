/*
 * Builds a two-entry colour list; the selected spec must come first because the empty spec matches
 * every state.
 */
package com.baidu.simeji.util;

import android.content.res.ColorStateList;

public class ColorUtils2 {
    public static ColorStateList createColorStateList(int selected, int normal) {
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selected, normal});
    }
}
