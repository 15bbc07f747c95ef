package com.android.inputmethod.latin.utils;

import android.graphics.Paint;

public class t {
    /** The width of the text when drawn with the paint. */
    public static float a(String text, Paint paint) {
        return paint.measureText(text);
    }
}
