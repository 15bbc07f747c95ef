/*
 * Declares lookups of theme values by group and name; the model variants take the same arguments
 * as the plain colour and drawable lookups.
 */
package com.baidu.simeji.theme;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/** A keyboard theme: its values by group and name. */
public interface Theme {
    Drawable getDrawable(String group, String name);

    int getColor(String group, String name);

    int getInt(String group, String name);

    ColorStateList getColorStateList(String group, String name);

    int getModelColor(String group, String name);

    Drawable getModelDrawable(String group, String name);
}
