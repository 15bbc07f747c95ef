/*
 * Shows every subtype, the current one last, in a multiple-choice list whose checks mirror the
 * enabled settings; tapping a row saves its new check state. items and names are parallel lists,
 * so one list position indexes both. SubtypeItem turns a subtype into the name, layout and
 * single-layout flag the lists show.
 */
package com.baidu.simeji.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.simeji.inputmethod.subtype.Subtype;
import com.baidu.simeji.inputmethod.subtype.SubtypeKeyboardInfo;
import com.baidu.simeji.inputmethod.subtype.SubtypeUtils;

import java.util.ArrayList;
import java.util.List;

/** The language settings: every subtype with a check mark that enables or disables it. */
public class InputMethodSubtypeSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<SubtypeItem> items = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        for (Subtype subtype : SubtypeUtils.getSubtypes()) {
            final SubtypeItem item = new SubtypeItem(subtype);
            // Checks start from the stored enabled state, or each subtype's default.
            item.selected = SubtypeUtils.isDisplayable(subtype);
            items.add(item);
            names.add(item.displayName);
        }
        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < items.size(); i++) {
            list.setItemChecked(i, items.get(i).selected);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple-choice mode the list flips the check before calling this listener,
                // so isItemChecked gives the new state.
                SubtypeUtils.setDisplayable(items.get(position).locale, list.isItemChecked(position));
            }
        });
        setContentView(list);
    }

    /** Whether the piano theme's keyboard plays the layout. */
    public static boolean supportsPiano(String layout) {
        // Only qwerty returns true; every other name gives false.
        return "qwerty".equals(layout);
    }

    /** A subtype as the lists show it. */
    public static class SubtypeItem {
        public boolean selected;
        public String locale;
        public String displayName;
        public String layout;
        public boolean singleLayout;

        public SubtypeItem(Subtype subtype) {
            final SubtypeKeyboardInfo mixedInfo = SubtypeUtils.getMixedInfo(subtype);
            locale = subtype.locale;
            displayName = SubtypeUtils.getDisplayName(subtype);
            // For a mixed subtype the chosen merged layout, otherwise the plain one.
            layout = mixedInfo != null ? mixedInfo.layout : subtype.layout;
            // en_fr merges four layouts, so false; de_DE has only qwertz, so true.
            singleLayout = (mixedInfo != null ? mixedInfo.getLayouts() : subtype.layouts).length == 1;
        }
    }
}
