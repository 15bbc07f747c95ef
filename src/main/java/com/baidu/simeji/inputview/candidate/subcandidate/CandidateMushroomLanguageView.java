/*
 * Shows the keyboard languages (subtypes) as a list where the user can switch the active language
 * or open a layout chooser for it. onFinishInflate builds one SubtypeItem per displayable subtype
 * and marks the current one as selected. It then puts the items in a RecyclerView through
 * LanguageAdapter, wrapped with a "More" footer that opens the subtype settings screen. Each row's
 * click areas go to checkboxClickListener, which switches the subtype, or to layoutClickListener,
 * which saves the scroll position in the static KdbLayoutState and shows the layout chooser. That
 * saved position is restored the next time the view is inflated. Theme colours arrive through
 * ThemeManager while the view is attached and are read when rows are created and bound.
 */
package com.baidu.simeji.inputview.candidate.subcandidate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.baidu.simeji.App;
import com.baidu.simeji.common.intent.IntentLauncher;
import com.baidu.simeji.common.statistic.StatisticManager;
import com.baidu.simeji.common.util.CommonUtils;
import com.baidu.simeji.dictionary.manager.DictionaryUtils;
import com.baidu.simeji.inputmethod.subtype.Subtype;
import com.baidu.simeji.inputmethod.subtype.SubtypeKeyboardInfo;
import com.baidu.simeji.inputmethod.subtype.SubtypeUtils;
import com.baidu.simeji.inputview.InputViewController;
import com.baidu.simeji.kdblayout.KdbLayoutState;
import com.baidu.simeji.settings.InputMethodSubtypeSettingActivity;
import com.baidu.simeji.settings.InputMethodSubtypeSettingActivity.SubtypeItem;
import com.baidu.simeji.theme.PianoTheme;
import com.baidu.simeji.theme.ThemeHelper;
import com.baidu.simeji.theme.Theme;
import com.baidu.simeji.theme.ThemeManager;
import com.baidu.simeji.util.ViewTouchUtils;
import com.baidu.simeji.util.ColorUtils2;
import com.baidu.simeji.widget.ColorFilterStateListDrawable;
import com.baidu.simeji.widget.HeaderFooterAdapter;
import com.facebook.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CandidateMushroomLanguageView extends LinearLayout implements ThemeManager.ThemeChangeListener {

    private RecyclerView recyclerView;
    private LanguageAdapter adapter;
    private List<SubtypeItem> subtypeItems;

    private Dialog dialog = null;
    /**
     * Index in subtypeItems (and adapter.items, the same list) of the row currently marked
     * selected; the checkbox listener uses it to clear the old row's flag before setting the new
     * one.
     */
    private int selectedPosition = 0;
    /**
     * Text of the cached piano toast, kept so a repeated tap with the same text re-shows the
     * existing Toast instead of creating another.
     */
    private String hintText;
    private Toast toast;
    /**
     * Last theme applied, compared by identity in onThemeChanged; holders read it when created to
     * tint their checkbox.
     */
    private Theme theme;
    private int textColor;

    /**
     * Set from outside through setRefresh; when true, a language switch also asks
     * InputViewController to refresh the keyboard.
     */
    private boolean needRefresh;
    /**
     * In compact mode the choose-layout icon is hidden on every row.
     */
    private boolean isCompact;

    public CandidateMushroomLanguageView(Context context) {
        this(context, null);
    }

    public CandidateMushroomLanguageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CandidateMushroomLanguageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        List<Subtype> subtypes = SubtypeUtils.getSubtypes();
        Subtype defaultSubtype = SubtypeUtils.getCurrentSubtype();
        isCompact = CommonUtils.isCompactMode(App.getInstance());
        subtypeItems = new ArrayList<>();
        String language = null;

        // 为SubtypeItems填充数据
        for (int i = subtypes.size() - 1; i >= 0; i--) {
            // The loop runs from the last subtype to the first. A hidden subtype with the current
            // locale records its layout in language, and only mixed subtypes met after it (lower
            // indices) can then be selected through that layout. Example: [A mixed, layout "x"; B
            // hidden, current locale, layout "x"]: i=1 sets language="x", i=0 selects A at row 0.
            Subtype subtype = subtypes.get(i);
            if (!SubtypeUtils.isDisplayable(subtype)) {
                if (TextUtils.equals(defaultSubtype.locale, subtype.locale)) {
                    language = subtype.layout;
                }
                continue;
            }


            SubtypeItem item = new SubtypeItem(subtype);
            // && binds tighter than ||, so a row is selected if its locale is current, or if it is
            // mixed and its layout equals the recorded hidden layout.
            item.selected = TextUtils.equals(defaultSubtype.locale, subtype.locale) || TextUtils.equals(language, subtype.layout) && SubtypeUtils.isMixed(subtype);
            item.locale = subtypes.get(i).locale;
            item.displayName = SubtypeUtils.getDisplayName(subtype);
            if (item.selected) {
                // The list size before the add is the new row's index; if several rows match, the
                // last added one wins, and if none match selectedPosition keeps its previous
                // value.
                selectedPosition = subtypeItems.size();
            }
            subtypeItems.add(item);
        }

        // Adapter and click listener share this list and its SubtypeItem objects, so flag changes
        // made in the listener show on the next bind.
        List<SubtypeItem> items = subtypeItems;
        recyclerView = this.findViewById(com.simejikeyboard.R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LanguageAdapter(items);
        // Only a footer is added below, no header.
        HeaderFooterAdapter headerFooterAdapter = new HeaderFooterAdapter(getContext(), adapter);

        // 初始化Footer（More）的View
        View footerView = LayoutInflater.from(getContext()).inflate(com.simejikeyboard.R.layout.item_language_more, null, false);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button more = footerView.findViewById(com.simejikeyboard.R.id.more);
        ViewTouchUtils.applyNormalState(more);
        // Returns false so the event is not consumed. The settings screen is launched on any
        // ACTION_UP, and ACTION_CANCEL only resets the pressed look.
        more.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Button more = (Button) view;
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        ViewTouchUtils.applyPressedState(more);
                        break;
                    case MotionEvent.ACTION_UP:
                        ViewTouchUtils.applyNormalState(more);
                        StatisticManager.addCount(100230);
                        // The "entry" extra is passed as false to the settings activity.
                        Intent intent = new Intent(App.getInstance(), InputMethodSubtypeSettingActivity.class);
                        intent.putExtra("entry", false);
                        // For one specific editor package only FLAG_ACTIVITY_NEW_TASK is used; for
                        // every other package CLEAR_TASK is added, so the activity starts in a
                        // fresh task. NEW_TASK is needed in both cases because the start uses the
                        // application context.
                        if (InputViewController.getInstance().inputMethodService.getCurrentInputEditorInfo().packageName.equals("com.facemoji.lite.transsion")) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                        IntentLauncher.startActivity(App.getInstance(), intent);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        ViewTouchUtils.applyNormalState(more);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        headerFooterAdapter.addFooterView(footerView);
        recyclerView.setAdapter(headerFooterAdapter);
        // KdbLayoutState is static, so the position saved by layoutClickListener before the
        // chooser opened survives this view being inflated again.
        layoutManager.scrollToPositionWithOffset(KdbLayoutState.scrollPosition, KdbLayoutState.scrollOffset);
    }

    /**
     * Attached to each row's clickable_area; the checkbox inside the clicked view carries the
     * row's SubtypeItem as its tag, set in onBindViewHolder.
     */
    OnClickListener checkboxClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            ImageView v = view.findViewById(R.id.checkbox);
            if (v == null) {
                return;
            }
            SubtypeItem item = (SubtypeItem) v.getTag();
            if (item == null || item.locale == null) {
                return;
            }
            if (v.getId() == R.id.checkbox) {
                //提示钢琴库无法切换键盘
                Theme currentTheme = ThemeManager.getInstance().currentTheme;
                // Under the theme named "piano", choosing a layout the piano does not support only
                // shows a hint; the switch below still goes ahead.
                if (currentTheme != null && currentTheme instanceof PianoTheme) {
                    String pianoName = ((PianoTheme) currentTheme).getThemeName();
                    if (TextUtils.equals(pianoName, "piano") && !InputMethodSubtypeSettingActivity.supportsPiano(item.layout)) {
                        String showText = App.getInstance().getString(com.simejikeyboard.R.string.mushroom_language_change_hint_piano) + " " + item.layout + ".";
                        // A new Toast is made only when none exists or the text changed, and the
                        // old one is cancelled first.
                        if (toast == null || !TextUtils.equals(showText, hintText)) {
                            if (toast != null) {
                                toast.cancel();
                            }
                            hintText = showText;
                            toast = Toast.makeText(App.getInstance(), hintText, Toast.LENGTH_SHORT);
                        }
                        toast.show();
                        ThemeHelper.onPianoHintShown();
                    }
                }
                // Clears the previous row's flag before marking the tapped item, so only one item
                // stays selected across rebinds.
                if (selectedPosition != -1) {
                    adapter.items.get(selectedPosition).selected = false;
                }

                item.selected = true;
                v.setSelected(item.selected);
                // The clickable area's parent is taken as the row, and its adapter position
                // becomes the new selected index.
                selectedPosition = recyclerView.getChildAdapterPosition((View) view.getParent());

                // Rebinds every row so the old checkbox loses its selected state.
                adapter.notifyDataSetChanged();

                StatisticManager.addCount(100180);
                StatisticManager.addValue(200064, item.locale);
                // The lookup uses the tapped item's locale, so the dictionary is prepared for the
                // newly chosen language.
                Subtype oldSubtype = SubtypeUtils.getSubtype(item.locale);
                SubtypeUtils.switchSubtype(item.locale);
                DictionaryUtils.prepareDictionary(oldSubtype.locale, DictionaryUtils.getDictionaryInfo(oldSubtype.locale));
                // Flags the candidate controller to refresh.
                if (InputViewController.getInstance().candidateController != null) {
                    InputViewController.getInstance().candidateController.needRefresh = true;
                }

                // This local hintText shadows the field used for the piano toast.
                String hintText = String.format(getContext().getString(com.simejikeyboard.R.string.mushroom_language_change_hint), item.displayName);

                Toast.makeText(getContext(), hintText, Toast.LENGTH_SHORT).show();
                if (needRefresh) {
                    InputViewController.getInstance().refreshKeyboard();
                }

                // After the switch, key code -16 is sent to the keyboard action listener as an
                // input followed by a release.
                KeyboardActionListener actionListener = InputViewController.getInstance().inputMethodService.keyboardController.actionListener;
                if (actionListener != null) {
                    actionListener.onCodeInput(-16, -1, -1, false);
                    actionListener.onReleaseKey(-16, false);
                }
            }
        }
    };


    /**
     * Attached to each row's layout_area; the SubtypeItem comes from the tag on the choose-layout
     * icon.
     */
    private OnClickListener layoutClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            View v = view.findViewById(com.simejikeyboard.R.id.img_choose_layout);
            SubtypeItem item = (SubtypeItem) v.getTag();
            Subtype subtype = SubtypeUtils.getSubtype(item.locale);
            // Stores the first visible row's adapter position and pixel top, so onFinishInflate
            // can reopen the list at the same spot after the chooser is closed.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                View currentTopView = layoutManager.getChildAt(0);
                if (currentTopView != null) {
                    int pos = layoutManager.getPosition(currentTopView);
                    int offset = currentTopView.getTop();

                    KdbLayoutState.scrollPosition = pos;
                    KdbLayoutState.scrollOffset = offset;
                }
            }
            // Mixed subtypes always open the chooser with their mixed info and return here, before
            // the singleLayout check.
            if (SubtypeUtils.isMixed(subtype)) {
                SubtypeKeyboardInfo mixInfo = SubtypeUtils.getMixedInfo(subtype);
                InputViewController inputViewController = InputViewController.getInstance();
                // The chooser view is cached through a weak reference on InputViewController and
                // inflated again only when that reference is missing or cleared.
                View chooserView = inputViewController.kdbLayoutViewRef != null ? inputViewController.kdbLayoutViewRef.get() : null;
                if (chooserView == null) {
                    chooserView = LayoutInflater.from(inputViewController.context).inflate(com.simejikeyboard.R.layout.layout_candidate_kdb_layout, inputViewController.candidateContainer, false);
                    inputViewController.kdbLayoutViewRef = new WeakReference<>(chooserView);
                }
                if (null != inputViewController.subCandidateBar) {
                    inputViewController.subCandidateBar.setTitle(App.getInstance().getResources().getString(com.simejikeyboard.R.string
                            .select_keyboard_layout));
                }
                CandidateKdbLayoutView kdbLayout = chooserView.findViewById(com.simejikeyboard.R.id.kbd_layout);
                kdbLayout.setMixedInput(mixInfo);
                inputViewController.showSubCandidateView(chooserView);
                StatisticManager.addCount(101309);
                return;
            }

            // A non-mixed subtype with a single layout has nothing to choose, so the tap does
            // nothing.
            if (item.singleLayout) {
                return;
            }
            StatisticManager.addValue(200310, item.locale + '-' + item.layout);

            InputViewController inputViewController = InputViewController.getInstance();
            String locale = item.locale;
            View layoutView = inputViewController.kdbLayoutViewRef != null ? inputViewController.kdbLayoutViewRef.get() : null;
            if (layoutView == null) {
                layoutView = LayoutInflater.from(inputViewController.context).inflate(com.simejikeyboard.R.layout.layout_candidate_kdb_layout, inputViewController.candidateContainer, false);
                inputViewController.kdbLayoutViewRef = new WeakReference<>(layoutView);
            }
            if (null != inputViewController.subCandidateBar) {
                inputViewController.subCandidateBar.setTitle(App.getInstance().getResources().getString(com.simejikeyboard.R.string
                        .select_keyboard_layout));
            }
            CandidateKdbLayoutView kdbLayout = layoutView.findViewById(com.simejikeyboard.R.id.kbd_layout);
            // The chooser view is shared with the mixed branch, so mixed input is cleared before
            // the locale is set.
            kdbLayout.setMixedInput(null);
            kdbLayout.setSubtypeName(locale);
            inputViewController.showSubCandidateView(layoutView);
            StatisticManager.addCount(101309);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registered while attached and unregistered on detach, so themes are only applied to a
        // view in a window.
        ThemeManager.getInstance().registerThemeChangeListener(this, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ThemeManager.getInstance().unregisterThemeChangeListener(this);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // Null themes and the theme instance already applied are ignored, so repeated
        // notifications do not rebind the list.
        if (theme == null) {
            return;
        }

        if (theme == this.theme) {
            return;
        }
        this.theme = theme;
        // Bound rows read textColor, so notifyDataSetChanged repaints visible rows. The checkbox
        // tint is set only when a holder is created.
        textColor = this.theme.getModelColor("convenient", "language_setting_text_color");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        Drawable bg = this.theme.getModelDrawable("convenient", "background");
        if (bg != null) {
            // If the theme has no background drawable, the current background stays.
            setBackgroundDrawable(bg);
        }
    }

    /**
     * Controls whether a later language switch also refreshes the keyboard.
     */
    public void setRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Binds SubtypeItems to rows of a single view type (0); the row listeners come from the
     * enclosing view.
     */
    final class LanguageAdapter extends RecyclerView.Adapter {

        List<SubtypeItem> items;

        public LanguageAdapter(List<SubtypeItem> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0: {
                    View view = LayoutInflater.from(getContext()).inflate(com.simejikeyboard.R.layout.checkbox_preference_layout_keyboard, parent, false);
                    return new LanguageViewHolder(view);
                }
                default:
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder == null || !(holder instanceof LanguageViewHolder)) {
                return;
            }
            LanguageViewHolder lvh = (LanguageViewHolder) holder;
            SubtypeItem item = items.get(position);

            lvh.titleView.setText(item.displayName);
            lvh.titleView.setTextColor(textColor);
            lvh.checkboxView.setTag(item);
            lvh.checkboxView.setSelected(item.selected);
            // The layout icon is hidden for single-layout items and in compact mode; its tag gives
            // layoutClickListener the item.
            lvh.chooseLayoutView.setVisibility(item.singleLayout || isCompact ? GONE : VISIBLE);
            lvh.chooseLayoutView.setTag(item);
            lvh.subtitleView.setTextColor(textColor);

            Subtype subtype = SubtypeUtils.getSubtype(item.locale);
            SubtypeKeyboardInfo mixInfo = SubtypeUtils.getMixedInfo(subtype);
            boolean mixed = SubtypeUtils.isMixed(subtype);
            // For a mixed subtype, the subtitle names the mixed layouts and is shown only when
            // there is more than one layout. The title sits at the bottom when the subtitle shows
            // and is centred when it is alone.
            if (mixed && mixInfo != null) {
                lvh.subtitleView.setVisibility(mixInfo.getLayouts().length > 1 ? View.VISIBLE : View.GONE);
                lvh.subtitleView.setText(SubtypeUtils.getMixedLayoutName(mixInfo));
                int gravity = lvh.subtitleView.getVisibility() == View.VISIBLE ? Gravity.BOTTOM : Gravity.CENTER;
                lvh.titleView.setGravity(gravity);
                String[] fullLocales = SubtypeUtils.splitLocales(subtype.layout);
                // When the layout splits into at least two locales, the title becomes the first
                // two language names, as "First | Second"; any further locales are ignored.
                if (fullLocales != null && fullLocales.length >= 2) {
                    Subtype first = SubtypeUtils.getSubtype(fullLocales[0]);
                    Subtype second = SubtypeUtils.getSubtype(fullLocales[1]);
                    String displayMixName = SubtypeUtils.getLanguageName(first) + " | " + SubtypeUtils.getLanguageName(second);
                    lvh.titleView.setText(displayMixName);
                }
            } else {
                // For a non-mixed subtype, the subtitle shows the layout name unless the item has
                // a single layout, with the same gravity rule for the title.
                int vis = item.singleLayout ? View.GONE : View.VISIBLE;
                lvh.subtitleView.setText(item.layout);
                lvh.subtitleView.setVisibility(vis);
                int gravity = lvh.subtitleView.getVisibility() == View.VISIBLE ? Gravity.BOTTOM : Gravity.CENTER;
                lvh.titleView.setGravity(gravity);
            }
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Click listeners go on the larger clickable_area and layout_area views, not on the icons
         * themselves.
         */
        final class LanguageViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView subtitleView;
            ImageView checkboxView;
            ImageView chooseLayoutView;

            public LanguageViewHolder(View itemView) {
                super(itemView);

                Context context = itemView.getContext();
                Resources res = context.getResources();

                titleView = itemView.findViewById(R.id.title);
                subtitleView = itemView.findViewById(com.simejikeyboard.R.id.subtitle);
                checkboxView = itemView.findViewById(R.id.checkbox);
                chooseLayoutView = itemView.findViewById(com.simejikeyboard.R.id.img_choose_layout);

                View checkboxClickArea = itemView.findViewById(com.simejikeyboard.R.id.clickable_area);
                checkboxClickArea.setOnClickListener(checkboxClickListener);

                View chooseLayoutClickArea = itemView.findViewById(com.simejikeyboard.R.id.layout_area);
                chooseLayoutClickArea.setOnClickListener(layoutClickListener);
                // touchListener is a field initializer, so it has already run after
                // super(itemView), before this line. It returns false so layoutClickListener still
                // gets the click.
                chooseLayoutClickArea.setOnTouchListener(touchListener);

                // With a theme, the checkbox drawable is wrapped with a ColorStateList built from
                // the theme's selected and normal colours. The selected state set in
                // onBindViewHolder then chooses the colour. Without a theme, the plain drawable is
                // used.
                Drawable checkboxNormalDrawable = res.getDrawable(com.simejikeyboard.R.drawable.keyboard_language_checkbox_selected);
                if (theme != null) {
                    int normalColor = theme.getModelColor("convenient", "language_setting_text_color");
                    int selectedColor = theme.getModelColor("convenient", "convenient_language_selected_color");
                    ColorStateList colorList = ColorUtils2.createColorStateList(selectedColor, normalColor);
                    ColorFilterStateListDrawable checkboxDrawable = new ColorFilterStateListDrawable(checkboxNormalDrawable, colorList);
                    checkboxView.setImageDrawable(checkboxDrawable);
                } else {
                    checkboxView.setImageDrawable(checkboxNormalDrawable);
                }
                ViewTouchUtils.applyNormalState(chooseLayoutView);
                ViewTouchUtils.applyNormalState(titleView);
            }

            /**
             * Shows the pressed look on the layout icon while the layout area is touched, and
             * restores it on up or cancel.
             */
            View.OnTouchListener touchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ViewTouchUtils.applyPressedState(chooseLayoutView);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            ViewTouchUtils.applyNormalState(chooseLayoutView);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            };
        }
    }
}
