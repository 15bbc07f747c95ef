/*
 * Gathers the keys, rows, gap and size figures and the id that KeyboardController fills in and
 * KeyboardView draws from.
 */
package com.android.inputmethod.keyboard;

import com.android.inputmethod.keyboard.internal.KeyDrawParams;
import com.baidu.simeji.theme.Theme;

import java.util.ArrayList;
import java.util.List;

/** A keyboard: its keys, rows, sizes and id. */
public class Keyboard {
    public int horizontalGap, verticalGap, height, width, leftPadding;
    public final List<Row> rows = new ArrayList<>();
    public final List<Key> keys = new ArrayList<>();
    public KeyboardId id;

    /**
     * With the four rows KeyboardController builds, only row index 3 is the last.
     */
    public boolean isLastRow(int row) {
        return row == rows.size() - 1;
    }

    /** Puts the theme's key label colour into the draw params. */
    public void applyTheme(Theme theme, KeyDrawParams params) {
        // Only the colour is set; labelAlpha keeps whatever value it had.
        params.labelColor = theme.getColor("keyboard", "key_color");
    }

    /** A row; y is its keys' y. */
    public static final class Row {
        public final int y;

        public Row(int y) {
            this.y = y;
        }
    }
}
