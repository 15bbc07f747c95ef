/*
 * Measures text width in pixels with a given paint, using its size and typeface.
 */
package com.android.inputmethod.latin.utils;

import android.graphics.Paint;

public class TypefaceUtils {
    /** The width of the text when drawn with the paint. */
    public static float getStringWidth(String text, Paint paint) {
        return paint.measureText(text);
    }
}
