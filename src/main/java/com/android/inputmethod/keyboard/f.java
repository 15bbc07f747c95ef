package com.android.inputmethod.keyboard;

import com.android.inputmethod.keyboard.internal.r;
import com.baidu.simeji.theme.Theme;

import java.util.ArrayList;
import java.util.List;

/** A keyboard: its keys, rows, sizes and id. */
public class f {
    /** Horizontal gap, vertical gap, height, width and left padding. */
    public int m, l_2, d, e_3, p;
    public final List<n> v = new ArrayList<>();
    public final List<c_2> keys = new ArrayList<>();
    public h a;

    /** Whether the row is the last one. */
    public boolean c(int row) {
        return row == v.size() - 1;
    }

    /** Puts the theme's key label colour into the draw params. */
    public void a(Theme theme, r params) {
        params.a = theme.getColor("keyboard", "key_color");
    }

    /** A row; h is its keys' y. */
    public static final class n {
        public final int h;

        public n(int h) {
            this.h = h;
        }
    }
}
