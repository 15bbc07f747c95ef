/*
 * Describes one language entry with its locale, optional custom name, default enabled state and
 * layouts; only SubtypeUtils in this package creates them.
 */
package com.baidu.simeji.inputmethod.subtype;

/** A language of the keyboard and its layouts. */
public class Subtype {
    public final String locale;
    /** The layout in use; a mixed subtype's names its locales joined by '+'. */
    public String layout;
    /** The layouts it can use. */
    public final String[] layouts;
    final String customName;
    final boolean enabledByDefault;

    Subtype(String locale, String customName, boolean enabledByDefault, String... layouts) {
        this.locale = locale;
        this.customName = customName;
        this.enabledByDefault = enabledByDefault;
        this.layouts = layouts;
        // At least one layout is needed; the first is used until the settings say otherwise.
        layout = layouts[0];
    }
}
