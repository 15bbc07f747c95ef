package com.android.inputmethod.keyboard;

import android.graphics.Rect;

/** A key: its hit box spans its slot, the key itself sits inside it, short of the keyboard's gaps. */
public class c_2 {
    /** The hit box. */
    public final Rect l;
    /** y. */
    public final int k;
    /** The row index. */
    public final int m;
    /** Width and height. */
    public final int h_3, i;
    /** The label. */
    public String f_3;
    /** Enabled. */
    public boolean D = true;
    public boolean altCodeWhileTyping;
    private final int code;
    private final int x;

    public c_2(String label, int code, int row, Rect hitBox, f keyboard) {
        f_3 = label;
        this.code = code;
        m = row;
        l = hitBox;
        x = hitBox.left + keyboard.m / 2;
        k = hitBox.top + keyboard.l_2 / 2;
        h_3 = hitBox.width() - keyboard.m;
        i = hitBox.height() - keyboard.l_2;
    }

    /** x. */
    public int z() {
        return x;
    }

    /** The code. */
    public int b() {
        return code;
    }

    /** The label. */
    public String c() {
        return f_3;
    }

    public boolean p() {
        return altCodeWhileTyping;
    }
}
