/*
 * Derives a mode number from the editor's input type and answers password questions from the same
 * type bits.
 */
package com.android.inputmethod.keyboard;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.baidu.simeji.inputmethod.subtype.Subtype;

/** What a keyboard is for: the subtype, the editor's mode and the keyboard element. */
public class KeyboardId {
    public final Subtype subtype;
    /** The mode: 0 text, 1 url, 2 email, 3 im, 4 phone, 5 number, 6 date, 7 time, 8 datetime. */
    public final int mode;
    /** 0 for the alphabet. */
    public final int elementId;
    private final int inputType;

    public KeyboardId(Subtype subtype, EditorInfo editor, int elementId) {
        this.subtype = subtype;
        this.elementId = elementId;
        // With no editor, plain text is assumed, giving mode 0 and no password match.
        inputType = editor != null ? editor.inputType : InputType.TYPE_CLASS_TEXT;
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        // Only the class bits pick the branch and the variation refines it: a datetime type with
        // the date variation gives 6, one with the normal variation falls through to 8.
        switch (inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_PHONE:
                mode = 4;
                break;
            case InputType.TYPE_CLASS_NUMBER:
                mode = 5;
                break;
            case InputType.TYPE_CLASS_DATETIME:
                mode = variation == InputType.TYPE_DATETIME_VARIATION_DATE ? 6
                        : variation == InputType.TYPE_DATETIME_VARIATION_TIME ? 7 : 8;
                break;
            // Text and any other class land here: a URI variation gives 1, either email variation
            // 2, short message 3, anything else 0.
            default:
                mode = variation == InputType.TYPE_TEXT_VARIATION_URI ? 1
                        : variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS ? 2
                        : variation == InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE ? 3 : 0;
        }
    }

    public static boolean isAlphabetKeyboard(int elementId) {
        return elementId == 0;
    }

    /**
     * Flag bits such as no-suggestions are masked off, so text with the password variation plus
     * flags still matches; both class and variation must be equal.
     */
    private boolean is(int inputClass, int variation) {
        return (inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION)) == (inputClass | variation);
    }

    public boolean isTextPassword() {
        return is(InputType.TYPE_CLASS_TEXT, InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public boolean isVisiblePassword() {
        return is(InputType.TYPE_CLASS_TEXT, InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    public boolean isWebPassword() {
        return is(InputType.TYPE_CLASS_TEXT, InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
    }

    public boolean isNumberPassword() {
        return is(InputType.TYPE_CLASS_NUMBER, InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }
}
