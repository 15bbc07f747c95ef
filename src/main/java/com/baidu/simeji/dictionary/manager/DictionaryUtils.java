/*
 * Maps a locale to its dictionary file name and records per locale the info last prepared; a
 * second prepare for a locale replaces the first.
 */
package com.baidu.simeji.dictionary.manager;

import java.util.HashMap;
import java.util.Map;

public class DictionaryUtils {
    /** The dictionary to use for each locale. */
    public static final Map<String, String> preparedDictionaries = new HashMap<>();

    /** The name of the locale's dictionary. */
    public static String getDictionaryInfo(String locale) {
        // fr_FR gives main_fr_FR.dict.
        return "main_" + locale + ".dict";
    }

    public static void prepareDictionary(String locale, String info) {
        preparedDictionaries.put(locale, info);
    }
}
