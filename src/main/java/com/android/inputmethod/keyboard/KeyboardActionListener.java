/*
 * KeyboardService implements it to receive key codes and key releases from the keyboard.
 */
package com.android.inputmethod.keyboard;

/** Receives the keyboard's key actions. */
public interface KeyboardActionListener {
    /** A key's code, where it happened and whether it repeats. */
    void onCodeInput(int code, int x, int y, boolean repeat);

    void onReleaseKey(int code, boolean withSliding);
}
