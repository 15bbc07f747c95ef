/*
 * Label colour and alpha, which applyTheme sets and drawKeyLabel reads; alpha starts fully opaque.
 */
package com.android.inputmethod.keyboard.internal;

/** What the keyboard view draws key labels with. */
public class KeyDrawParams {
    public int labelAlpha = 255;
    public int labelColor;
}
