/*
 * Names the piano theme: both getters return the "piano" string that the shared resource lookup
 * uses as its prefix.
 */
package com.baidu.simeji.theme;

/** The piano theme; its keyboard plays only the layouts that InputMethodSubtypeSettingActivity.supportsPiano names. */
public class PianoTheme extends ThemeHelper {
    public PianoTheme() {
        super("piano");
    }

    public String getName() {
        return name;
    }

    public String getThemeName() {
        return name;
    }
}
