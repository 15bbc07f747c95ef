/*
 * Singleton that builds the input view and swaps panels in its candidate container.
 * KeyboardService.onCreate must set inputMethodService before createInputView, which hands the
 * inflated keyboard view to the service's controller; showMushroomMenu and showSubCandidateView
 * need the context and container that createInputView stores. refreshKeyboard rebuilds the
 * keyboard from the current subtype for the current editor.
 */
package com.baidu.simeji.inputview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.baidu.simeji.KeyboardService;
import com.baidu.simeji.inputview.spacebar.SpacebarView;
import com.baidu.simeji.theme.ThemeManager;
import com.simejikeyboard.R;

import java.lang.ref.WeakReference;

/** Builds the input view and puts the views of the candidate area into its container. */
public class InputViewController {
    private static final InputViewController INSTANCE = new InputViewController();
    public KeyboardService inputMethodService;
    public CandidateController candidateController;
    public WeakReference<View> kdbLayoutViewRef;
    public Context context;
    public ViewGroup candidateContainer;
    public Toolbar subCandidateBar;

    public static InputViewController getInstance() {
        return INSTANCE;
    }

    /** The sub-candidate bar, the candidate container (showing the mushroom panel from input start) and the keyboard. */
    public View createInputView(Context context) {
        this.context = context;
        final View view = LayoutInflater.from(context).inflate(R.layout.input_view, null);
        subCandidateBar = view.findViewById(R.id.sub_candidate_bar);
        candidateContainer = view.findViewById(R.id.candidate_container);
        final SpacebarView keyboardView = view.findViewById(R.id.keyboard_view);
        keyboardView.setTheme(ThemeManager.getInstance().currentTheme);
        // The controller draws into this view, so loadKeyboard works only after this line has run.
        inputMethodService.keyboardController.keyboardView = keyboardView;
        candidateController = new CandidateController();
        return view;
    }

    /** Shows a fresh mushroom panel, its language list built anew. */
    public void showMushroomMenu() {
        // Clears any title a previous panel left on the bar.
        subCandidateBar.setTitle(null);
        // Inflated without attaching, so showSubCandidateView adds it as the container's only
        // child.
        showSubCandidateView(LayoutInflater.from(context).inflate(R.layout.layout_candidate_mushroom_menu, candidateContainer, false));
    }

    /** Shows the view alone in the candidate container. */
    public void showSubCandidateView(View view) {
        // Android throws when a view that already has a parent is added to another group, so it is
        // detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        candidateContainer.removeAllViews();
        candidateContainer.addView(view);
    }

    public void refreshKeyboard() {
        inputMethodService.keyboardController.loadKeyboard(inputMethodService.getCurrentInputEditorInfo());
    }

    /** The candidate area's state. */
    public static class CandidateController {
        public boolean needRefresh;
    }
}
