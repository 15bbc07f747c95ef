/*
 * Builds a four-row keyboard for the current subtype each time loadKeyboard runs: three centred
 * letter rows from the layout's letter strings, the third ending in Del, and a bottom row of space
 * and enter. Sizes come from the display: ten keys span the width and each row is 54 dp tall. The
 * result replaces the keyboard in keyboardView, which must be set before the first load.
 */
package com.baidu.simeji.inputview;

import android.content.Context;
import android.graphics.Rect;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.android.inputmethod.keyboard.KeyboardId;
import com.baidu.simeji.common.util.CommonUtils;
import com.baidu.simeji.inputmethod.subtype.Subtype;
import com.baidu.simeji.inputmethod.subtype.SubtypeUtils;
import com.baidu.simeji.inputview.spacebar.SpacebarView;

/** Builds the keyboard of the current subtype for the editor and shows it in the keyboard view. */
public class KeyboardController {
    public KeyboardActionListener actionListener;
    public SpacebarView keyboardView;

    public void loadKeyboard(EditorInfo editor) {
        final Context context = keyboardView.getContext();
        final Subtype subtype = SubtypeUtils.getCurrentSubtype();
        // For a mixed subtype the chosen plain layout name, such as azerty, is used; otherwise the
        // subtype's own layout.
        final String layout = SubtypeUtils.isMixed(subtype)
                ? SubtypeUtils.getMixedLayoutName(SubtypeUtils.getMixedInfo(subtype)) : subtype.layout;
        final Keyboard keyboard = new Keyboard();
        keyboard.id = new KeyboardId(subtype, editor, 0);
        final int keyWidth = CommonUtils.isLandscape(context)
                ? InputViewSizeUtils.getLandscapeKeyWidth(context) : InputViewSizeUtils.getPortraitKeyWidth(context);
        final int rowHeight = CommonUtils.dp2px(context, 54);
        keyboard.horizontalGap = CommonUtils.dp2px(context, 4);
        keyboard.verticalGap = CommonUtils.dp2px(context, 8);
        keyboard.width = 10 * keyWidth;
        keyboard.height = 4 * rowHeight;
        final String[] letters = letterRows(layout).split(",");
        for (int row = 0; row < 4; row++) {
            final int top = row * rowHeight;
            // Same y as its keys, which start half a vertical gap below the row top.
            keyboard.rows.add(new Keyboard.Row(top + keyboard.verticalGap / 2));
            if (row == 3) {
                final int spaceWidth = InputViewSizeUtils.getSpaceKeyWidth(context);
                add(keyboard, null, 32, row, new Rect(0, top, spaceWidth, top + rowHeight));
                add(keyboard, "Enter", 10, row, new Rect(spaceWidth, top, keyboard.width, top + rowHeight));
                continue;
            }
            final String line = letters[row];
            // Row 2 reserves one extra slot for Del. With 108-pixel keys and a 1080 width,
            // qwerty's row 1 (9 letters) starts at 54 and row 2 (7 letters plus Del) at 108.
            int x = (keyboard.width - (line.length() + (row == 2 ? 1 : 0)) * keyWidth) / 2;
            for (int i = 0; i < line.length(); i++, x += keyWidth) {
                // The character itself is the key code, so 'q' gives 113.
                add(keyboard, line.substring(i, i + 1), line.charAt(i), row, new Rect(x, top, x + keyWidth, top + rowHeight));
            }
            if (row == 2) {
                // x has already moved past the last letter, so Del takes the next slot, 864 to 972
                // in the example.
                add(keyboard, "Del", -5, row, new Rect(x, top, x + keyWidth, top + rowHeight));
            }
        }
        keyboardView.setKeyboard(keyboard);
    }

    private static void add(Keyboard keyboard, String label, int code, int row, Rect hitBox) {
        keyboard.keys.add(new Key(label, code, row, hitBox, keyboard));
    }

    private static String letterRows(String layout) {
        switch (layout) {
            case "azerty":
                return "azertyuiop,qsdfghjklm,wxcvbn";
            case "qwertz":
                return "qwertzuiop,asdfghjkl,yxcvbnm";
            case "dvorak":
                return "pyfgcrl,aoeuidhtns,qjkxbmwvz";
            case "colemak":
                return "qwfpgjluy,arstdhneio,zxcvbkm";
            default:
                // Unknown names, as well as qwerty, get this row set.
                return "qwertyuiop,asdfghjkl,zxcvbnm";
        }
    }
}
