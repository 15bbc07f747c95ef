package com.baidu.simeji.inputview;

import android.content.Context;
import android.graphics.Rect;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.keyboard.c_2;
import com.android.inputmethod.keyboard.f;
import com.android.inputmethod.keyboard.g;
import com.android.inputmethod.keyboard.h;
import com.baidu.simeji.common.util.CommonUtils;
import com.baidu.simeji.inputmethod.subtype.Subtype;
import com.baidu.simeji.inputmethod.subtype.SubtypeUtils;
import com.baidu.simeji.inputview.spacebar.SpacebarView;

/** Builds the keyboard of the current subtype for the editor and shows it in the keyboard view. */
public class KeyboardController {
    public g actionListener;
    public SpacebarView keyboardView;

    public void loadKeyboard(EditorInfo editor) {
        final Context context = keyboardView.getContext();
        final Subtype subtype = SubtypeUtils.getCurrentSubtype();
        final String layout = SubtypeUtils.isMixed(subtype)
                ? SubtypeUtils.getMixedLayoutName(SubtypeUtils.getMixedInfo(subtype)) : subtype.layout;
        final f keyboard = new f();
        keyboard.a = new h(subtype, editor, 0);
        final int keyWidth = CommonUtils.isLandscape(context)
                ? InputViewSizeUtils.getLandscapeKeyWidth(context) : InputViewSizeUtils.getPortraitKeyWidth(context);
        final int rowHeight = CommonUtils.dp2px(context, 54);
        keyboard.m = CommonUtils.dp2px(context, 4);
        keyboard.l_2 = CommonUtils.dp2px(context, 8);
        keyboard.e_3 = 10 * keyWidth;
        keyboard.d = 4 * rowHeight;
        final String[] letters = letterRows(layout).split(",");
        for (int row = 0; row < 4; row++) {
            final int top = row * rowHeight;
            keyboard.v.add(new f.n(top + keyboard.l_2 / 2));
            if (row == 3) {
                final int spaceWidth = InputViewSizeUtils.getSpaceKeyWidth(context);
                add(keyboard, null, 32, row, new Rect(0, top, spaceWidth, top + rowHeight));
                add(keyboard, "Enter", 10, row, new Rect(spaceWidth, top, keyboard.e_3, top + rowHeight));
                continue;
            }
            final String line = letters[row];
            int x = (keyboard.e_3 - (line.length() + (row == 2 ? 1 : 0)) * keyWidth) / 2;
            for (int i = 0; i < line.length(); i++, x += keyWidth) {
                add(keyboard, line.substring(i, i + 1), line.charAt(i), row, new Rect(x, top, x + keyWidth, top + rowHeight));
            }
            if (row == 2) {
                add(keyboard, "Del", -5, row, new Rect(x, top, x + keyWidth, top + rowHeight));
            }
        }
        keyboardView.setKeyboard(keyboard);
    }

    private static void add(f keyboard, String label, int code, int row, Rect hitBox) {
        keyboard.keys.add(new c_2(label, code, row, hitBox, keyboard));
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
                return "qwertyuiop,asdfghjkl,zxcvbnm";
        }
    }
}
