/*
 * Holds one lazily created instance whose theme is built from the saved theme name on the first
 * call: a PianoTheme for "piano", a ThemeHelper otherwise. Listeners are called at registration
 * only when asked to, and assigning currentTheme directly notifies nobody.
 */
package com.baidu.simeji.theme;

import app.base.shared.AppHolder;

import java.util.ArrayList;
import java.util.List;

/** The current theme, the one named in the settings, and who listens for it. */
public class ThemeManager {
    private static ThemeManager instance;
    public Theme currentTheme;
    public final List<ThemeChangeListener> listeners = new ArrayList<>();

    private ThemeManager() {
        final String name = AppHolder.context.getSharedPreferences("settings", 0).getString("theme", "default");
        currentTheme = name.equals("piano") ? new PianoTheme() : new ThemeHelper(name);
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public void registerThemeChangeListener(ThemeChangeListener listener, boolean notifyNow) {
        // Backed by a list, so the same listener can be added more than once, and remove drops
        // only the first copy.
        listeners.add(listener);
        if (notifyNow) {
            listener.onThemeChanged(currentTheme);
        }
    }

    public void unregisterThemeChangeListener(ThemeChangeListener listener) {
        listeners.remove(listener);
    }

    public interface ThemeChangeListener {
        void onThemeChanged(Theme theme);
    }
}
