/*
 * Draws a keyboard view's space bar: its language label, the icons on either side of it, and frame
 * lines and a last-row background taken from the theme. setTheme loads colors, icon drawables and,
 * when the theme's frame type is 1, the divider drawables. drawKeyLabel, drawKeyDivider and
 * drawFrame then read those fields as each key is drawn. drawKeyLabel handles the space key (code
 * 32) and code -47: it uses full alpha while highlighted, then fades back through repeated delayed
 * redraws, and leaves sizing, label choice and icon layout to drawSpaceText.
 * SpacebarState.textShown records whether label text was drawn.
 */
package com.baidu.simeji.inputview.spacebar;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.base.shared.AppHolder;
import app.base.shared.SpacebarState;
import app.base.shared.report.StyleReporter;
import app.base.shared.style.StyleTracker;
import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardId;
import com.android.inputmethod.keyboard.KeyboardView;
import com.android.inputmethod.keyboard.internal.KeyDrawParams;
import com.android.inputmethod.latin.utils.TypefaceUtils;
import com.baidu.facemoji.keyboard.R;
import com.baidu.simeji.common.util.ColorUtils;
import com.baidu.simeji.common.util.CommonUtils;
import com.baidu.simeji.inputmethod.subtype.Subtype;
import com.baidu.simeji.inputmethod.subtype.SubtypeUtils;
import com.baidu.simeji.inputview.InputViewSizeUtils;
import com.baidu.simeji.theme.PianoTheme;
import com.baidu.simeji.theme.Theme;
import com.baidu.simeji.theme.ThemeHelper;
import com.baidu.simeji.theme.ThemeManager;
import com.baidu.simeji.util.env.Environment;
import com.baidu.simeji.widget.ColorFilterStateListDrawable;
import config.SpaceIconConfig;

import java.util.Locale;

public class SpacebarView extends KeyboardView {

    /**
     * Drawn between last-row keys by drawKeyDivider; set only when the theme's frame type is 1,
     * and null otherwise.
     */
    protected Drawable dividerVertical;
    /**
     * Horizontal dividers for rows 1 to 4, chosen by row index in drawFrame; setTheme clears all
     * four and reloads them only for frame type 1.
     */
    private Drawable dividerHorizontal1;
    private Drawable dividerHorizontal2;
    private Drawable dividerHorizontal3;
    private Drawable dividerHorizontal4;
    private final float textRatio;
    /**
     * Icon drawables tinted with the theme's space key colors. setTheme replaces them, and
     * loadDrawables creates white-tinted ones when they are still null.
     */
    private ColorFilterStateListDrawable leftDrawable;
    private ColorFilterStateListDrawable rightDrawable;
    private ColorFilterStateListDrawable earthDrawable;
    private Drawable spaceTopDrawable;
    private Drawable lastLineBackground;
    /**
     * Starts at -1 when the style attribute is absent, and any value not above 0 makes
     * drawSpaceText clear the text shadow; setTheme overwrites it from the theme.
     */
    private float shadowRadius;
    private int shadowColor;
    private int spaceKeyColor;
    private final int languageTextMargin;
    /**
     * A value of 1 enables divider and last-row background drawing; any other value disables both.
     */
    private int frameType;
    // Skin style mode as reported by Environment; 2 is the default mode
    protected int styleMode = 2;
    /**
     * While true, drawKeyLabel draws at full alpha and, outside style mode 0, schedules a reset to
     * false two seconds later.
     */
    public boolean highlighted = false;
    /**
     * A single reset task is kept so that each highlighted draw cancels the previous one and
     * restarts the two-second delay.
     */
    private Runnable pendingRunnable;
    private final int baseAlpha = 178;
    /**
     * Alpha for the label and icons when not highlighted. Highlighting raises it to 255, and
     * delayed redraws then lower it by 10 each step.
     */
    private int currentAlpha = baseAlpha;

    public SpacebarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.MainKeyboardView, defStyle, R.style.MainKeyboardView);
        // setTheme replaces the shadow radius and color read here, so these values apply only
        // until a theme is set.
        shadowRadius = a.getFloat(R.styleable.MainKeyboardView_languageOnSpacebarTextShadowRadius, -1.0f);
        shadowColor = a.getColor(R.styleable.MainKeyboardView_languageOnSpacebarTextShadowColor, 0);
        textRatio = a.getFraction(R.styleable.MainKeyboardView_languageOnSpacebarTextRatio,
                1, 1, 1.0f);
        languageTextMargin = a.getDimensionPixelOffset(
                R.styleable.MainKeyboardView_languageOnSpacebarMargin, 0);
        a.recycle();
    }

    public SpacebarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public final void getKeyRedrawRect(final Key key, final Keyboard keyboard, final Rect rect) {
        final Rect hitBox = key.hitBox;
        // For example getX() = 100 and a horizontal gap of 10 give left = 95, and with a key width
        // of 50 the right edge is 155.
        final int left = key.getX() - keyboard.horizontalGap / 2;
        final int top = key.y - keyboard.verticalGap / 2;
        // The bottom edge reaches the keyboard's bottom on the last row, and the hit box's bottom
        // otherwise.
        final int height = keyboard.isLastRow(key.row) ? keyboard.height - top : hitBox.bottom - top;
        final int width = key.width + keyboard.horizontalGap;
        rect.left = left;
        rect.top = top;
        rect.bottom = top + height;
        rect.right = left + width;
    }

    @Override
    public void setKeyboard(Keyboard keyboard) {
        super.setKeyboard(keyboard);
        // Reapplies the current theme to the new keyboard so its key drawing parameters match the
        // view's theme.
        refreshTheme();
    }

    public final void refreshTheme() {
        Theme theme = getTheme();
        // A null theme leaves the keyboard's draw parameters as they are.
        if (theme != null) {
            getKeyboard().applyTheme(theme, keyDrawParams);
        }
    }

    @Override
    public void drawKeyLabel(final Key key, final Canvas canvas, final Paint paint, KeyDrawParams params) {
        // This is set before super.drawKeyLabel so the base drawing already uses full alpha.
        if (key.altCodeWhileTyping() && key.enabled) {
            params.labelAlpha = 255;
        }
        // Runs before the space-specific code, so the base label is drawn for every key and only
        // codes 32 and -47 get the extra text and icons below.
        super.drawKeyLabel(key, canvas, paint, params);
        // Read on every draw, so a change of skin style mode takes effect on the next redraw.
        styleMode = Environment.getInstance().getSkinStyleMode();
        final int code = key.getCode();

        if (code == 32 || code == -47) {
            // Password keyboards of any of these four kinds show no language label on the space
            // bar.
            if (getKeyboard().id.isTextPassword()
                    || getKeyboard().id.isVisiblePassword()
                    || getKeyboard().id.isWebPassword()
                    || getKeyboard().id.isNumberPassword()) {
                SpacebarState.textShown = false;
                return;
            }

            // In a dark theme the theme's space key color is replaced with a fixed color, and the
            // field keeps that value until setTheme resets it.
            if (isDarkTheme()) {
                spaceKeyColor = Color.parseColor("#80FFFFFF");
            }
            if (highlighted) {
                paint.setColor(spaceKeyColor);
                // Icons are created here if setTheme has not yet built them, since the alpha calls
                // below need non-null drawables.
                loadDrawables();
                leftDrawable.setAlpha(255);
                rightDrawable.setAlpha(255);
                earthDrawable.setAlpha(255);
                // The fade branch starts from this value once highlighting ends.
                currentAlpha = 255;
                drawSpaceText(key, canvas, paint);
                if (styleMode == 0) {
                    StyleTracker.track();
                } else {
                    // Cancelling the pending task before reposting it means only one reset is ever
                    // queued, so repeated draws push the reset back instead of stacking several.
                    if (pendingRunnable != null) {
                        removeCallbacks(pendingRunnable);
                    } else {
                        pendingRunnable = new Runnable() {
                            @Override
                            public void run() {
                                highlighted = false;
                                invalidateKey(key);
                            }
                        };
                    }
                    // After two seconds the task clears highlighted and redraws this key, which
                    // takes the fade branch below.
                    postDelayed(pendingRunnable, 2 * 1000);
                }
            } else {
                paint.setColor(spaceKeyColor);
                // setColor sets the color's own alpha, so the fade alpha has to be applied after
                // it.
                paint.setAlpha(currentAlpha);
                loadDrawables();
                leftDrawable.setAlpha(currentAlpha);
                rightDrawable.setAlpha(currentAlpha);
                earthDrawable.setAlpha(currentAlpha);
                drawSpaceText(key, canvas, paint);

                // Fade the space bar back to its base alpha step by step.
                if (currentAlpha > baseAlpha) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            currentAlpha -= 10;
                            invalidateKey(key);
                        }
                    }, 5);
                }
            }
        }
    }

    private void loadDrawables() {
        if (leftDrawable == null) {
            leftDrawable = new ColorFilterStateListDrawable(
                    getResources().getDrawable(R.drawable.space_left),
                    new ColorStateList(new int[0][], new int[]{0xFFFFFFFF}));
        }
        if (rightDrawable == null) {
            rightDrawable = new ColorFilterStateListDrawable(
                    getResources().getDrawable(R.drawable.space_right),
                    new ColorStateList(new int[0][], new int[]{0xFFFFFFFF}));
        }
        if (earthDrawable == null) {
            earthDrawable = new ColorFilterStateListDrawable(
                    getResources().getDrawable(R.drawable.space_earth),
                    new ColorStateList(new int[0][], new int[]{0xFFFFFFFF}));
        }
        if (spaceTopDrawable == null) {
            spaceTopDrawable = getResources().getDrawable(R.drawable.space_top);
        }
    }

    private void drawSpaceText(final Key key, final Canvas canvas, final Paint paint) {
        // The default space label means no language text is drawn and no icons either.
        if ("space_key_default".equals(key.label)) {
            SpacebarState.textShown = false;
            return;
        }
        SpacebarState.textShown = true;
        final int code = key.getCode();
        final int width = key.width;
        int height = key.height;
        paint.setTextAlign(Paint.Align.CENTER);

        final Subtype subtype = getKeyboard().id.subtype;
        final Keyboard keyboard = getKeyboard();
        // The full display name is used only on alphabet keyboards whose mode is outside 4 to 8;
        // otherwise the space key shows the short upper-case language code.
        final boolean showFullDisplayName =
                keyboard != null
                        && KeyboardId.isAlphabetKeyboard(keyboard.id.elementId)
                        && keyboard.id.mode != 4
                        && keyboard.id.mode != 5
                        && keyboard.id.mode != 6
                        && keyboard.id.mode != 7
                        && keyboard.id.mode != 8;
        // Code -47 always shows the key's own label; only code 32 shows the subtype's language
        // name.
        final String language = (code == 32)
                ? (showFullDisplayName ? getLanguageLabel(subtype) : getShortLanguageName(subtype))
                : key.getLabel();
        float densityRatio = 0.21f;
        final float densityDpi = InputViewSizeUtils.getDensityDpi(getContext());
        String lang = subtype.locale;
        float textSize;
        // Text size is the key height divided by the density dpi, times a ratio picked by locale.
        // These locales use 0.19 in style mode 2 and 0.18 otherwise.
        if (lang.equals("ml_IN")
                || lang.equals("pt_BR")
                || lang.equals("pt_PT")
                || lang.equals("de_CH")
                || lang.equals("eu_ES")
                || lang.equals("fr_CA")
                || lang.equals("es_419")
                || lang.equals("az_AZ")
                || lang.equals("in")
                || lang.equals("uz")) {
            textSize = (key.height / densityDpi) * (styleMode == 2 ? 0.19f : 0.18f);
        } else if (lang.equals("ar")) {
            textSize = (key.height / densityDpi) * 0.3f;
        } else if (lang.equals("th")) {
            textSize = (key.height / densityDpi) * 0.3f;
        } else if (lang.equals("ka_GE")) {
            textSize = (key.height / densityDpi) * (styleMode == 2 ? 0.14f : 0.13f);
        } else {
            // Other locales use 0.21 in portrait (0.13 for zh_TW outside style mode 2) and 0.27 in
            // landscape.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (lang.equals("zh_TW") && styleMode != 2) {
                    densityRatio = 0.13f;
                }
                textSize = (key.height / densityDpi) * densityRatio;
            } else {
                textSize = (key.height / densityDpi) * 0.27f;
            }
        }
        // The size is raised by a third, but capped by 24 divided by the label length. With a base
        // of 20, a 10-character label gets about 26.7, and a 24-character label gets 20, because
        // 24/24 is below 12/9. The cap takes over only for labels longer than 18 characters.
        textSize = Math.min(textSize * 12 / 9f, textSize * 24 / language.length());
        int xShift = 0;
        Theme currentTheme = ThemeManager.getInstance().currentTheme;
        // The piano theme shrinks the text to 90%, shifts it 2 dp left, and reduces the height to
        // 85%, which raises the vertical center that the icons also use.
        if (currentTheme != null && currentTheme instanceof PianoTheme
                && TextUtils.equals(((PianoTheme) currentTheme).getName(), "piano")) {// piano style
            textSize = (float) (0.9 * textSize);
            xShift = CommonUtils.dp2px(getContext(), 2);
            height = (int) (0.85 * height);
        }
        float fontScale = InputViewSizeUtils.getFontScale();
        // A font scale of -1 means none is set, so the size is left unscaled.
        if (fontScale != -1) {
            textSize = fontScale * textSize;
        }
        paint.setTextSize(textSize);
        float descent = paint.descent();
        // Centers the text box vertically, and drawText then subtracts descent to get the
        // baseline. With height 100, ascent -30 and descent 10, y is 50 + 20 = 70 and the baseline
        // is 60, so the text spans 30 to 70 around the center at 50.
        float y = height / 2.0f + (-paint.ascent() + descent) / 2;
        float shadowDx = 0f;
        float shadowDy = 0f;
        if (shadowRadius > 0) {
            // With themed icons the shadow has no offset; otherwise it is shifted one pixel right
            // and down.
            shadowDx = SpaceIconConfig.useThemedIcons() ? 0 : 1;
            shadowDy = SpaceIconConfig.useThemedIcons() ? 0 : 1;
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        } else {
            paint.clearShadowLayer();
        }
        drawText(canvas, paint, width, xShift, y, descent, language);

        if (styleMode != 2) {
            StyleTracker.track();
            StyleReporter.getInstance();
            StyleReporter.report();
        }
        // Side icons are drawn only for the real space key, never outside style mode 0 is
        // required, and only when SubtypeUtils allows them; they use the possibly reduced height.
        if (code == 32) {
            if (styleMode == 0) {
                StyleTracker.track();
            } else if (SubtypeUtils.showSpacebarIcons()) {
                drawSideIcons(canvas, paint, textSize, width, height, xShift, language);
            }
        }
    }

    private void drawText(final Canvas canvas, final Paint paint, final int width, int xShift, float y, float descent, String language) {
        // In style mode 0 the text color comes from the theme's function key color, with alpha
        // scaled to 0.6 for a reduced-alpha theme and 0.72 otherwise. An alpha of 255 becomes 153
        // or 183.
        if (styleMode == 0) {
            StyleTracker.track();
            int color = paint.getColor();
            if (theme != null) {
                ColorStateList functionKeyTextColor = theme.getColorStateList("keyboard", "function_key_color");
                color = functionKeyTextColor.getColorForState(new int[0], paint.getColor());
                int alpha = Color.alpha(color);
                int factorAlpha = (theme != null && theme instanceof ThemeHelper && ((ThemeHelper) theme).reducedAlpha)
                        ? (int) (alpha * 0.6f) : (int) (alpha * 0.72f);
                color = ColorUtils.getAlphaColor(color, factorAlpha);
            }
            paint.setTypeface(paint.getTypeface());
            paint.setAntiAlias(true);
            paint.setColor(color);
        }
        // The paint is center-aligned, so x is the key's midpoint, moved left by the piano shift.
        canvas.drawText(language, width / 2f - xShift, y - descent, paint);
    }

    /**
     * Returns how much narrower the space key is than a regular key for the current orientation. A
     * space key of 80 against keys of 100 gives 0.8; a space key as wide or wider gives 1.
     */
    private float getSpaceRegionRatio() {
        float otherKeyWidth;
        if (CommonUtils.isLandscape(AppHolder.context)) {
            otherKeyWidth = InputViewSizeUtils.getLandscapeKeyWidth(AppHolder.context);
        } else {
            otherKeyWidth = InputViewSizeUtils.getPortraitKeyWidth(AppHolder.context);
        }
        float spaceKeyWidth = InputViewSizeUtils.getSpaceKeyWidth(AppHolder.context);
        if (spaceKeyWidth < otherKeyWidth) {
            return spaceKeyWidth / otherKeyWidth;
        }
        return 1f;
    }

    /**
     * Draws the left and right icons beside the language label on the space bar.
     */
    private void drawSideIcons(final Canvas canvas, final Paint paint, final float oldTextSize,
                               final int width, final int height, final int xShift, final String languageOnSpacebar) {
        // The icons are placed symmetrically around the measured label width, with iconHeight and
        // iconWidth derived from the text size.
        final float languageOnSpacebarWidth = TypefaceUtils.getStringWidth(languageOnSpacebar, paint);
        // A text size of 40 gives icons 10 pixels wide and 20 tall.
        final int iconHeight = (int) (oldTextSize * 0.5f);
        final int iconWidth = iconHeight / 2;

        boolean isLandscape = CommonUtils.isLandscape(AppHolder.context);
        final int leftMargin = isLandscape || styleMode != 1
                ? CommonUtils.dp2px(getContext(), 16) : CommonUtils.dp2px(getContext(), 10);

        // Puts each icon half the spare width in from its key edge, minus the icon width, and
        // never less than 5 dp. With width 400, a label of 100, a margin of 48 and an icon width
        // of 10: (400 - 100 - 48) / 2 - 10 = 116, so the left icon spans 116 to 126 and the right
        // icon spans 274 to 284.
        int margin = Math.max((int) ((width - languageOnSpacebarWidth - leftMargin) / 2 - iconWidth), CommonUtils.dp2px(getContext(), 5));
        int y = (height - iconHeight) / 2;
        int leftImageRightBound = margin + iconWidth;

        drawIconShadow(canvas, leftDrawable, margin - xShift, y, iconWidth, iconHeight, shadowRadius, shadowColor, paint);
        leftDrawable.setBounds(margin - xShift, y, leftImageRightBound - xShift, y + iconHeight);
        leftDrawable.draw(canvas);

        // The right icon mirrors the left one, measured from the key's right edge.
        margin = width - margin;
        int rightImageLeftBound = margin - iconWidth - xShift;

        drawIconShadow(canvas, rightDrawable, rightImageLeftBound, y, iconWidth, iconHeight, shadowRadius, shadowColor, paint);
        rightDrawable.setBounds(rightImageLeftBound, y, margin - xShift, y + iconHeight);
        rightDrawable.draw(canvas);
    }

    private static String getLanguageLabel(final Subtype subtype) {
        if (SubtypeUtils.hasCustomName(subtype)) {
            return SubtypeUtils.getCustomName(subtype);
        }
        final String fullDisplayName = SubtypeUtils.getFullDisplayName(subtype);
        // When the name contains both an arrow and an opening parenthesis, only the text before
        // the parenthesis is kept, including any space just before it; otherwise the full name is
        // returned.
        final int localeStart = fullDisplayName.indexOf(0x2192 /* -> */);
        final int localeEnd = fullDisplayName.indexOf(0x0028 /* ( */);
        if (localeStart == -1 || localeEnd == -1) {
            return SubtypeUtils.getFullDisplayName(subtype);
        }
        return fullDisplayName.substring(0, localeEnd);
    }

    private static String getShortLanguageName(final Subtype subtype) {
        if (SubtypeUtils.hasCustomName(subtype)) {
            return SubtypeUtils.getCustomName(subtype);
        }
        final String localeString = subtype.locale;
        // Takes the part before the first underscore, cuts it at any hyphen, and upper-cases it,
        // so en_US gives EN and zh-Hans_CN gives ZH. A locale made only of underscores splits into
        // no elements and gives an empty string.
        final String[] elem = localeString.split("_");
        if (elem.length > 0) {
            if (elem[0].indexOf('-') != -1) {
                return elem[0].substring(0, elem[0].indexOf('-')).toUpperCase(Locale.ROOT);
            } else {
                return elem[0].toUpperCase(Locale.ROOT);
            }
        } else {
            return "";
        }
    }

    @Override
    public final void drawKeyDivider(final Key key, final Canvas canvas, final Keyboard keyboard) {
        // A vertical divider is drawn only in frame type 1, and only for keys whose left edge lies
        // beyond the keyboard's left padding.
        if (frameType == 1 && dividerVertical != null && keyboard.isLastRow(key.row)) {
            final int dividerX = key.hitBox.left;
            if (dividerX > keyboard.leftPadding) {
                final int dividerY = key.y - keyboard.verticalGap / 2;
                // This is an inset of 1% of the keyboard height at each end, so a height of 800
                // gives 8 pixels.
                int inset = (int) (0.01 * keyboard.height);
                // The bounds are centered on x = 0 and run from the inset down to the keyboard
                // bottom minus the inset, measured from dividerY; the translate then places them
                // at the key's left edge.
                dividerVertical.setBounds(-dividerVertical.getIntrinsicWidth() / 2,
                        inset,
                        dividerVertical.getIntrinsicWidth() / 2,
                        keyboard.height - dividerY - inset);
                canvas.translate(dividerX, dividerY);
                dividerVertical.draw(canvas);
                // Undoes the translate so that later drawing on the canvas is not shifted.
                canvas.translate(-dividerX, -dividerY);
            }
        }
    }

    @Override
    public final boolean drawFrame(final Keyboard keyboard, final Canvas canvas) {
        if (frameType == 1 && keyboard.rows != null) {
            int rowsCount = keyboard.rows.size();
            for (int i = 1; i < rowsCount; i++) {
                int h = keyboard.rows.get(i).y;
                final int dividerY = h - keyboard.verticalGap / 2;
                Drawable line = null;
                // Row 3 gets the fourth divider when it is the last row. With 4 rows, rows 1 to 3
                // use dividers 1, 2 and 4; with 5 rows, rows 1 to 4 use dividers 1 to 4. Rows past
                // 4 get no line.
                switch (i) {
                    case 1:
                        line = dividerHorizontal1;
                        break;
                    case 2:
                        line = dividerHorizontal2;
                        break;
                    case 3:
                        int end = rowsCount - 1;
                        line = (i == end) ? dividerHorizontal4 : dividerHorizontal3;
                        break;
                    case 4:
                        line = dividerHorizontal4;
                        break;
                    default:
                }
                if (line != null) {
                    // The bounds run from minus the intrinsic height to 0, so after the translate
                    // the line sits just above dividerY.
                    line.setBounds(0, -line.getIntrinsicHeight(), keyboard.width, 0);
                    canvas.translate(0, dividerY);
                    line.draw(canvas);
                    canvas.translate(0, -dividerY);
                }
                // This returns true only after the last-row background is drawn and its area is
                // recorded in lastLineBounds.
                if (i == rowsCount - 1 && lastLineBackground != null) {
                    lastLineBackground.setBounds(0, 0, keyboard.width, keyboard.height - dividerY);
                    canvas.translate(0, dividerY);
                    lastLineBackground.draw(canvas);
                    canvas.translate(0, -dividerY);
                    lastLineBounds.set(0, dividerY, keyboard.width, keyboard.height);
                    return true;
                }
            }
        }
        return false;
    }

    protected final ObjectAnimator loadAnimator(final int resId, final Object target) {
        // A resource id of 0 means no animator, and null is returned without inflating anything.
        if (resId == 0) {
            return null;
        }
        final ObjectAnimator animator = (ObjectAnimator) AnimatorInflater.loadAnimator(getContext(), resId);
        if (animator != null) {
            animator.setTarget(target);
        }
        return animator;
    }

    @Override
    public void setTheme(@NonNull final Theme bgtheme) {
        super.setTheme(bgtheme);
        // Backgrounds for ordinary, functional, space and enter keys are all taken from the
        // keyboard section of the new theme.
        setKeyBackground(bgtheme.getDrawable("keyboard", "key_background"));
        setFunctionalKeyBackground(bgtheme.getDrawable("keyboard", "function_key_background"));
        setSpacebarBackground(bgtheme.getDrawable("keyboard", "space_bar_key_background"));
        setEnterBackground(bgtheme.getDrawable("keyboard", "enter_key_background"));

        spaceKeyColor = bgtheme.getColor("keyboard", "space_key_color");

        shadowColor = bgtheme.getColor("keyboard", "key_shadow_color");
        shadowRadius = bgtheme.getInt("keyboard", "key_shadow_radius");

        // The same color list tints all three icons, so their colors follow the theme's space key
        // color states.
        final ColorStateList colors = bgtheme.getColorStateList("keyboard", "space_key_color");
        // With themed icons, each icon's variant is picked by the theme's kind: one kind takes
        // priority, then dark, then the default. Only the other branch reloads spaceTopDrawable.
        if (SpaceIconConfig.useThemedIcons()) {
            leftDrawable = new ColorFilterStateListDrawable(
                    getResources().getDrawable(ThemeHelper.isXiaomiTheme(bgtheme) ?
                            R.drawable.space_left_xiaomi : (ThemeHelper.isDarkTheme(bgtheme) ?
                            R.drawable.space_left_dark : R.drawable.space_left
                    )), colors);
            rightDrawable = new ColorFilterStateListDrawable(
                    getResources().getDrawable(ThemeHelper.isXiaomiTheme(bgtheme) ?
                            R.drawable.space_right_xiaomi : (ThemeHelper.isDarkTheme(bgtheme) ?
                            R.drawable.space_right_dark : R.drawable.space_right
                    )), colors);
            earthDrawable = new ColorFilterStateListDrawable(
                    getResources().getDrawable(ThemeHelper.isXiaomiTheme(bgtheme) ?
                            R.drawable.space_earth_xiaomi : (ThemeHelper.isDarkTheme(bgtheme) ?
                            R.drawable.space_earth_dark : R.drawable.space_earth
                    )), colors);
        } else {
            leftDrawable = new ColorFilterStateListDrawable(
                    getResources().getDrawable(R.drawable.space_left), colors);
            rightDrawable = new ColorFilterStateListDrawable(
                    getResources().getDrawable(R.drawable.space_right), colors);
            spaceTopDrawable = getResources().getDrawable(R.drawable.space_top);
            earthDrawable = new ColorFilterStateListDrawable(
                    getResources().getDrawable(R.drawable.space_earth), colors);
        }

        frameType = bgtheme.getInt("keyboard", "frame_type");
        // All frame drawables are cleared first so that a theme whose frame type is not 1 leaves
        // none from the previous theme.
        dividerHorizontal1 = null;
        dividerHorizontal2 = null;
        dividerHorizontal3 = null;
        dividerHorizontal4 = null;
        dividerVertical = null;
        lastLineBackground = null;
        if (frameType == 1) {
            dividerHorizontal1 = bgtheme.getDrawable("keyboard", "divider_horizontal_1");
            dividerHorizontal2 = bgtheme.getDrawable("keyboard", "divider_horizontal_2");
            dividerHorizontal3 = bgtheme.getDrawable("keyboard", "divider_horizontal_3");
            dividerHorizontal4 = bgtheme.getDrawable("keyboard", "divider_horizontal_4");
            dividerVertical = bgtheme.getDrawable("keyboard", "divider_vertical");
            lastLineBackground = bgtheme.getDrawable("keyboard", "last_line_background");
        }

        Keyboard keyboard = getKeyboard();
        if (keyboard != null) {
            // Applies the theme to the current keyboard's draw parameters, then redraws every key
            // with the new colors and drawables.
            keyboard.applyTheme(bgtheme, keyDrawParams);
        }
        invalidateAllKeys();
    }
}
