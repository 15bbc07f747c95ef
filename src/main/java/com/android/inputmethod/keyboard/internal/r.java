package com.android.inputmethod.keyboard.internal;

/** What the keyboard view draws key labels with. */
public class r {
    /** The label alpha. */
    public int T = 255;
    /** The label colour. */
    public int a;
}
