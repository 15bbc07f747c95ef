/*
 * Resolves theme values from Android resources, trying a name prefixed with the theme's own name
 * first and falling back to the shared one. Every getter goes through id(), so a theme can
 * override any single value by adding one resource. The model getters delegate to the plain ones,
 * and the static checks compare only the theme name.
 */
package com.baidu.simeji.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import app.base.shared.AppHolder;

/** A theme whose values are the resources named group_name, or name_group_name where the theme sets its own. */
public class ThemeHelper implements Theme {
    public static int pianoHintCount;
    final String name;
    public final boolean reducedAlpha;

    public ThemeHelper(String name) {
        this.name = name;
        // The name must be assigned first because the lookup prefixes resources with it. A missing
        // integer resource reads as 0, so the flag stays off unless some resource sets it.
        reducedAlpha = getInt("keyboard", "reduced_alpha") != 0;
    }

    private int id(String group, String key, String type) {
        final Context context = AppHolder.context;
        final int own = context.getResources().getIdentifier(name + "_" + group + "_" + key, type, context.getPackageName());
        // For theme "dark", group "keyboard" and key "reduced_alpha", dark_keyboard_reduced_alpha
        // is tried before keyboard_reduced_alpha; 0 means neither exists.
        return own != 0 ? own : context.getResources().getIdentifier(group + "_" + key, type, context.getPackageName());
    }

    @Override
    public Drawable getDrawable(String group, String name) {
        final int id = id(group, name, "drawable");
        return id == 0 ? null : AppHolder.context.getResources().getDrawable(id);
    }

    @Override
    public int getColor(String group, String name) {
        return AppHolder.context.getResources().getColor(id(group, name, "color"));
    }

    @Override
    public int getInt(String group, String name) {
        final int id = id(group, name, "integer");
        return id == 0 ? 0 : AppHolder.context.getResources().getInteger(id);
    }

    @Override
    public ColorStateList getColorStateList(String group, String name) {
        return AppHolder.context.getResources().getColorStateList(id(group, name, "color"));
    }

    @Override
    public int getModelColor(String group, String name) {
        return getColor(group, name);
    }

    @Override
    public Drawable getModelDrawable(String group, String name) {
        return getDrawable(group, name);
    }

    public static boolean isDarkTheme(Theme theme) {
        return theme instanceof ThemeHelper && ((ThemeHelper) theme).name.equals("dark");
    }

    public static boolean isXiaomiTheme(Theme theme) {
        return theme instanceof ThemeHelper && ((ThemeHelper) theme).name.equals("xiaomi");
    }

    public static void onPianoHintShown() {
        pianoHintCount++;
    }
}
