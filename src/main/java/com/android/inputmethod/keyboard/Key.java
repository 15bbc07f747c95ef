/*
 * Holds one key's slot and the smaller drawn box inside it, both in keyboard coordinates, plus its
 * code, label and row.
 */
package com.android.inputmethod.keyboard;

import android.graphics.Rect;

/** A key: its hit box spans its slot, the key itself sits inside it, short of the keyboard's gaps. */
public class Key {
    public final Rect hitBox;
    public final int y;
    /** The row index. */
    public final int row;
    public final int width, height;
    public String label;
    public boolean enabled = true;
    public boolean altCodeWhileTyping;
    private final int code;
    private final int x;

    public Key(String label, int code, int row, Rect hitBox, Keyboard keyboard) {
        this.label = label;
        this.code = code;
        this.row = row;
        this.hitBox = hitBox;
        // Half of each gap goes on either side, so neighbours keep a full gap between them: with
        // hitBox (0, 0, 108, 162) and gaps 12 and 24, x is 6, y is 12, width 96 and height 138.
        x = hitBox.left + keyboard.horizontalGap / 2;
        y = hitBox.top + keyboard.verticalGap / 2;
        width = hitBox.width() - keyboard.horizontalGap;
        height = hitBox.height() - keyboard.verticalGap;
    }

    public int getX() {
        return x;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public boolean altCodeWhileTyping() {
        return altCodeWhileTyping;
    }
}
