/*
 * Wires the keyboard together in the order Android calls it: onCreate registers the service with
 * InputViewController and makes the controller, onCreateInputView builds the view and hands the
 * controller its keyboard view, and onStartInputView loads a keyboard for the editor and shows the
 * mushroom panel. Loading needs that view, so it only works after onCreateInputView.
 */
package com.baidu.simeji;

import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.baidu.simeji.inputview.InputViewController;
import com.baidu.simeji.inputview.KeyboardController;

/** The input method service: Android starts the keyboard here. */
public class KeyboardService extends InputMethodService implements KeyboardActionListener {
    public KeyboardController keyboardController;

    @Override
    public void onCreate() {
        super.onCreate();
        InputViewController.getInstance().inputMethodService = this;
        keyboardController = new KeyboardController();
        // Key actions from the controller come back to this service.
        keyboardController.actionListener = this;
    }

    @Override
    public View onCreateInputView() {
        return InputViewController.getInstance().createInputView(this);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        keyboardController.loadKeyboard(info);
        InputViewController.getInstance().showMushroomMenu();
    }

    @Override
    public void onCodeInput(int code, int x, int y, boolean repeat) {
        // -16 follows a language switch: the new language's keyboard shows its label highlighted.
        if (code == -16) {
            keyboardController.loadKeyboard(getCurrentInputEditorInfo());
            keyboardController.keyboardView.highlighted = true;
        }
    }

    @Override
    public void onReleaseKey(int code, boolean withSliding) {
    }
}
