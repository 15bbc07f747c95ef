package com.android.inputmethod.keyboard;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.baidu.simeji.inputmethod.subtype.Subtype;

/** What a keyboard is for: the subtype, the editor's mode and the keyboard element. */
public class h {
    public final Subtype c;
    /** The mode: 0 text, 1 url, 2 email, 3 im, 4 phone, 5 number, 6 date, 7 time, 8 datetime. */
    public final int g;
    /** The element id, 0 for the alphabet. */
    public final int h;
    private final int inputType;

    public h(Subtype subtype, EditorInfo editor, int elementId) {
        c = subtype;
        h = elementId;
        inputType = editor != null ? editor.inputType : InputType.TYPE_CLASS_TEXT;
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        switch (inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_PHONE:
                g = 4;
                break;
            case InputType.TYPE_CLASS_NUMBER:
                g = 5;
                break;
            case InputType.TYPE_CLASS_DATETIME:
                g = variation == InputType.TYPE_DATETIME_VARIATION_DATE ? 6
                        : variation == InputType.TYPE_DATETIME_VARIATION_TIME ? 7 : 8;
                break;
            default:
                g = variation == InputType.TYPE_TEXT_VARIATION_URI ? 1
                        : variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS ? 2
                        : variation == InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE ? 3 : 0;
        }
    }

    /** Whether the element is the alphabet keyboard. */
    public static boolean a(int elementId) {
        return elementId == 0;
    }

    private boolean is(int inputClass, int variation) {
        return (inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION)) == (inputClass | variation);
    }

    /** A text password field. */
    public boolean f() {
        return is(InputType.TYPE_CLASS_TEXT, InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /** A visible password field. */
    public boolean c() {
        return is(InputType.TYPE_CLASS_TEXT, InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    /** A web password field. */
    public boolean d() {
        return is(InputType.TYPE_CLASS_TEXT, InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
    }

    /** A number password field. */
    public boolean e() {
        return is(InputType.TYPE_CLASS_NUMBER, InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }
}
