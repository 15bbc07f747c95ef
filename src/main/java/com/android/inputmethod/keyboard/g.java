package com.android.inputmethod.keyboard;

/** Receives the keyboard's key actions. */
public interface g {
    /** A key press: its code, where it happened and whether it repeats. */
    void a(int code, int x, int y, boolean repeat);

    /** A key release. */
    void a(int code, boolean withSliding);
}
