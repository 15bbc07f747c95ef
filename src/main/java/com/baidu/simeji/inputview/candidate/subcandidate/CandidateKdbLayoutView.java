/*
 * Lists layout names as tappable text rows, prefixing the one in use with a check mark, for either
 * a plain subtype (setSubtypeName) or a mixed one (setMixedInput). A tap stores the tapped layout
 * for that subtype, rebuilds the keyboard and then replaces the candidate panel with a fresh
 * mushroom menu, which also takes this chooser out of the container.
 */
package com.baidu.simeji.inputview.candidate.subcandidate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.simeji.inputmethod.subtype.Subtype;
import com.baidu.simeji.inputmethod.subtype.SubtypeKeyboardInfo;
import com.baidu.simeji.inputmethod.subtype.SubtypeUtils;
import com.baidu.simeji.inputview.InputViewController;

/** The layout chooser: a subtype's layouts, the one in use checked; a tap makes one the layout in use. */
public class CandidateKdbLayoutView extends LinearLayout implements View.OnClickListener {
    private String locale;
    private SubtypeKeyboardInfo mixedInfo;

    public CandidateKdbLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lists a mixed subtype's layouts; null clears the list. */
    public void setMixedInput(SubtypeKeyboardInfo info) {
        mixedInfo = info;
        removeAllViews();
        if (info != null) {
            showLayouts(info.getLayouts(), info.layout);
        }
    }

    public void setSubtypeName(String locale) {
        this.locale = locale;
        final Subtype subtype = SubtypeUtils.getSubtype(locale);
        // getSubtype reads the stored layout first, so the check mark follows the settings.
        showLayouts(subtype.layouts, subtype.layout);
    }

    private void showLayouts(String[] layouts, String inUse) {
        removeAllViews();
        for (String layout : layouts) {
            final TextView view = new TextView(getContext());
            view.setText(layout.equals(inUse) ? "\u2713 " + layout : layout);
            // The tag carries the bare layout name, without the check mark prefix, for onClick.
            view.setTag(layout);
            view.setSelected(layout.equals(inUse));
            // Padding is in pixels.
            view.setPadding(32, 16, 32, 16);
            view.setOnClickListener(this);
            addView(view);
        }
    }

    @Override
    public void onClick(View view) {
        // A non-null mixedInfo decides the settings key ahead of locale.
        SubtypeUtils.setLayout(mixedInfo != null ? mixedInfo.locale : locale, (String) view.getTag());
        InputViewController.getInstance().refreshKeyboard();
        InputViewController.getInstance().showMushroomMenu();
    }
}
