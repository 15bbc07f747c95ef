/*
 * Holds a fixed table of subtypes and stores the user's choices in the "settings" preferences:
 * "current_subtype" for the current locale, "layout_<locale>" for the chosen layout and
 * "enabled_<locale>" for whether it shows. getSubtype writes the stored layout back into the
 * shared table entry, so every caller sees the same object with the latest layout. Mixed subtypes
 * name two locales joined by '+', and their choices come from the union of those locales' layouts.
 * AppHolder.context must be set before any call.
 */
package com.baidu.simeji.inputmethod.subtype;

import android.content.SharedPreferences;

import app.base.shared.AppHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** The subtypes, which of them show, the current one and the layouts in use, kept in the settings. */
public class SubtypeUtils {
    /**
     * The first entry is the default current subtype, and getSubtypes keeps this order for the
     * others.
     */
    private static final Subtype[] SUBTYPES = {
            new Subtype("en_US", null, true, "qwerty", "dvorak", "colemak"),
            new Subtype("fr_FR", null, true, "azerty", "qwerty"),
            new Subtype("de_DE", null, false, "qwertz"),
            new Subtype("pt_BR", null, false, "qwerty"),
            new Subtype("en_fr", "English+French", true, "en_US+fr_FR"),
            new Subtype("fr_en", "French+English", false, "en_US+fr_FR"),
    };

    private static SharedPreferences settings() {
        return AppHolder.context.getSharedPreferences("settings", 0);
    }

    /** All subtypes, the current one last. */
    public static List<Subtype> getSubtypes() {
        // Identity comparison works because getSubtype returns the table's own entries.
        Subtype current = getCurrentSubtype();
        List<Subtype> subtypes = new ArrayList<>();
        for (Subtype subtype : SUBTYPES) {
            if (subtype != current) {
                // Calling getSubtype refreshes each plain entry's layout from the settings.
                subtypes.add(getSubtype(subtype.locale));
            }
        }
        // With fr_FR current the list is en_US, de_DE, pt_BR, en_fr, fr_en, then fr_FR.
        subtypes.add(current);
        return subtypes;
    }

    public static Subtype getSubtype(String locale) {
        for (Subtype subtype : SUBTYPES) {
            if (subtype.locale.equals(locale)) {
                // A mixed entry keeps its '+' layout so isMixed stays true; its chosen layout is
                // read in getMixedInfo instead.
                if (!isMixed(subtype)) {
                    subtype.layout = settings().getString("layout_" + locale, subtype.layouts[0]);
                }
                return subtype;
            }
        }
        return null;
    }

    public static Subtype getCurrentSubtype() {
        return getSubtype(settings().getString("current_subtype", SUBTYPES[0].locale));
    }

    public static void switchSubtype(String locale) {
        settings().edit().putString("current_subtype", locale).apply();
    }

    /** Makes the layout the one in use for the (plain or mixed) subtype of the locale. */
    public static void setLayout(String locale, String layout) {
        settings().edit().putString("layout_" + locale, layout).apply();
    }

    /** Whether the subtype is enabled in the settings. */
    public static boolean isDisplayable(Subtype subtype) {
        return settings().getBoolean("enabled_" + subtype.locale, subtype.enabledByDefault);
    }

    public static void setDisplayable(String locale, boolean displayable) {
        settings().edit().putBoolean("enabled_" + locale, displayable).apply();
    }

    public static boolean isMixed(Subtype subtype) {
        return subtype.layout.indexOf('+') != -1;
    }

    /** The layouts of a mixed subtype's locales; null for a plain subtype. */
    public static SubtypeKeyboardInfo getMixedInfo(Subtype subtype) {
        if (!isMixed(subtype)) {
            return null;
        }
        // A linked set drops repeats but keeps first-seen order: en_fr gives qwerty, dvorak,
        // colemak, azerty.
        Set<String> layouts = new LinkedHashSet<>();
        for (String locale : splitLocales(subtype.layout)) {
            layouts.addAll(Arrays.asList(getSubtype(locale).layouts));
        }
        String[] all = layouts.toArray(new String[0]);
        // The choice is stored under the mixed locale's own key and defaults to the first merged
        // layout.
        return new SubtypeKeyboardInfo(subtype.locale, all, settings().getString("layout_" + subtype.locale, all[0]));
    }

    public static String getMixedLayoutName(SubtypeKeyboardInfo info) {
        return info.layout;
    }

    public static String[] splitLocales(String layout) {
        return layout.split("\\+");
    }

    public static String getDisplayName(Subtype subtype) {
        return hasCustomName(subtype) ? getCustomName(subtype) : getFullDisplayName(subtype);
    }

    public static String getFullDisplayName(Subtype subtype) {
        return locale(subtype).getDisplayName();
    }

    public static String getLanguageName(Subtype subtype) {
        return locale(subtype).getDisplayLanguage();
    }

    public static boolean hasCustomName(Subtype subtype) {
        return subtype.customName != null;
    }

    public static String getCustomName(Subtype subtype) {
        return subtype.customName;
    }

    /** The space bar's side icons show when more than one subtype is enabled. */
    public static boolean showSpacebarIcons() {
        // With the defaults, en_US, fr_FR and en_fr are enabled, so three count and the icons
        // show.
        int displayable = 0;
        for (Subtype subtype : SUBTYPES) {
            if (isDisplayable(subtype)) {
                displayable++;
            }
        }
        return displayable > 1;
    }

    private static Locale locale(Subtype subtype) {
        // Underscores become hyphens so forLanguageTag accepts the tag: en_US becomes en-US, named
        // in the default locale's language.
        return Locale.forLanguageTag(subtype.locale.replace('_', '-'));
    }
}
