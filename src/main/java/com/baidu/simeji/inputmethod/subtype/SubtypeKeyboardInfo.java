/*
 * Pairs a mixed subtype's locale with the merged layouts of its languages and the chosen one, as
 * built by SubtypeUtils.getMixedInfo.
 */
package com.baidu.simeji.inputmethod.subtype;

/** The layouts that a mixed subtype can use, and the one in use. */
public class SubtypeKeyboardInfo {
    public final String locale;
    public final String layout;
    private final String[] layouts;

    SubtypeKeyboardInfo(String locale, String[] layouts, String layout) {
        this.locale = locale;
        this.layouts = layouts;
        this.layout = layout;
    }

    public String[] getLayouts() {
        return layouts;
    }
}
