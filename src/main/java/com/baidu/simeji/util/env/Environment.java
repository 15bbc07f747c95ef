/*
 * Keeps one eagerly created instance; the mode is read from preferences on every call, so a
 * changed setting applies at once.
 */
package com.baidu.simeji.util.env;

import app.base.shared.AppHolder;

public class Environment {
    private static final Environment INSTANCE = new Environment();

    public static Environment getInstance() {
        return INSTANCE;
    }

    /** The skin style mode setting; 2 is the default mode. */
    public int getSkinStyleMode() {
        return AppHolder.context.getSharedPreferences("settings", 0).getInt("skin_style_mode", 2);
    }
}
