/*
 * Checks what the space bar draws under varied editors, settings, themes and layouts, by drawing a
 * real host keyboard and reading the recorded texts, paints and bitmaps. Most tests change a
 * preference or the current theme between drawings and rely on the view reading them again at the
 * next draw. The timing test advances Robolectric's main looper clock instead of waiting.
 */
package com.baidu.simeji.inputview.spacebar;

import static android.text.InputType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;

import app.base.shared.SpacebarState;
import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.Keyboard;
import com.baidu.simeji.KeyboardHost;
import com.baidu.simeji.KeyboardHost.Drawing;
import com.baidu.simeji.inputmethod.subtype.SubtypeUtils;
import com.baidu.simeji.theme.PianoTheme;
import com.baidu.simeji.theme.ThemeHelper;
import com.baidu.simeji.theme.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpacebarViewTest {

    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
    }

    private static Key key(Keyboard keyboard, int code) {
        for (Key key : keyboard.keys) {
            // Returns the first key with the code, or null; callers dereference the result, so
            // every code they pass must exist on the layout.
            if (key.getCode() == code) {
                return key;
            }
        }
        return null;
    }

    private static void idleFor(long millis) {
        // Moves the looper clock forward and runs every task that falls due within that span.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static float labelSize(KeyboardHost host) {
        return new Drawing(host.keyboard()).spacePaint().getTextSize();
    }

    @Test
    public void spaceLabelIsFullInTextShortInNumberFieldsAndNoneInPasswords() {
        final KeyboardHost host = new KeyboardHost();
        assertEquals("English (United States)", new Drawing(host.keyboard()).spaceLabel());
        // SpacebarState.textShown records whether the last draw put any text on the space key.
        assertTrue(SpacebarState.textShown);
        for (int type : new int[]{TYPE_CLASS_PHONE, TYPE_CLASS_NUMBER, TYPE_CLASS_DATETIME,
                TYPE_CLASS_DATETIME | TYPE_DATETIME_VARIATION_DATE, TYPE_CLASS_DATETIME | TYPE_DATETIME_VARIATION_TIME}) {
            host.start(type, "editor");
            assertEquals("EN", new Drawing(host.keyboard()).spaceLabel());
        }
        for (int type : new int[]{TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_WEB_PASSWORD, TYPE_CLASS_NUMBER | TYPE_NUMBER_VARIATION_PASSWORD}) {
            host.start(type, "editor");
            assertNull(new Drawing(host.keyboard()).spaceLabel());
            assertFalse(SpacebarState.textShown);
        }
    }

    @Test
    public void keyLabelledSpaceKeyDefaultShowsNothingAndKeyMinus47ShowsItsOwnLabel() {
        final KeyboardHost host = new KeyboardHost();
        final Keyboard keyboard = host.keyboard().getKeyboard();
        // Changes the label on the live keyboard, so the next drawing reflects it without a
        // restart.
        key(keyboard, 32).label = "space_key_default";
        assertNull(new Drawing(host.keyboard()).spaceLabel());
        assertFalse(SpacebarState.textShown);
        // Adding a key with code -47 makes text appear again and sets textShown back to true.
        keyboard.keys.add(new Key("ABC", -47, 3, new Rect(0, 0, 90, 60), keyboard));
        assertTrue(new Drawing(host.keyboard()).texts.contains("ABC"));
        assertTrue(SpacebarState.textShown);
    }

    @Test
    public void labelSizeFollowsLocaleOrientationPianoAndFontScale() {
        KeyboardHost host = new KeyboardHost();
        final int keyHeight = key(host.keyboard().getKeyboard(), 32).height;
        // Expected size is key height × locale factor × 24 / label length; for example, a 60 px
        // key gives 60 × 0.21 × 24 / 23 ≈ 13.15 for the 23-character English label.
        final float english = keyHeight * 0.21f * 24 / "English (United States)".length();
        assertEquals(english, labelSize(host), 0.01);
        ThemeManager.getInstance().currentTheme = new PianoTheme();
        // The piano theme scales the size by 0.9, picked up at draw time.
        assertEquals(0.9f * english, labelSize(host), 0.01);
        ThemeManager.getInstance().currentTheme = new ThemeHelper("default");
        settings().edit().putFloat("keyboard_font_scale", 1.5f).commit();
        assertEquals(1.5f * english, labelSize(host), 0.01);
        // Clearing the settings drops the font scale before the locale and orientation checks.
        settings().edit().clear().commit();
        SubtypeUtils.switchSubtype("pt_BR");
        host.start(TYPE_CLASS_TEXT, "editor");
        // Portuguese (Brazil) uses 0.19 instead of 0.21 once input restarts on the new subtype.
        assertEquals(keyHeight * 0.19f * 24 / "Portuguese (Brazil)".length(), labelSize(host), 0.01);
        SubtypeUtils.switchSubtype("en_US");
        RuntimeEnvironment.setQualifiers("+land");
        // The landscape qualifier needs a new host; its factor is 0.27, applied to the portrait
        // key height.
        host = new KeyboardHost();
        assertEquals(keyHeight * 0.27f * 24 / "English (United States)".length(), labelSize(host), 0.01);
    }

    @Test
    public void sideIconsAndTheirShadowsShowWithSeveralLanguagesOutsideStyleModeZero() {
        final KeyboardHost host = new KeyboardHost();
        // Four bitmaps with three enabled languages in the default style mode: two icons plus
        // their shadows.
        assertEquals(4, new Drawing(host.keyboard()).bitmaps.size());
        settings().edit().putInt("skin_style_mode", 0).commit();
        assertEquals(0, new Drawing(host.keyboard()).bitmaps.size());
        settings().edit().putInt("skin_style_mode", 1).putBoolean("enabled_fr_FR", false)
                .putBoolean("enabled_en_fr", false).commit();
        // Disabling fr_FR and en_fr leaves one language, which removes the icons even in mode 1.
        assertEquals(0, new Drawing(host.keyboard()).bitmaps.size());
    }

    @Test
    public void highlightDrawsFullAlphaUntilTwoSecondsAfterTheLastDrawThenFadesTo175() {
        final KeyboardHost host = new KeyboardHost();
        final SpacebarView view = host.keyboard();
        // Code -16 starts the highlight.
        host.service.onCodeInput(-16, -1, -1, false);
        assertEquals(255, new Drawing(view).spacePaint().getAlpha());
        idleFor(1000);
        // This draw at 1000 ms restarts the two-second window, so the highlight still holds at
        // 2500 ms and ends at 3000 ms.
        new Drawing(view);
        idleFor(1500);
        assertTrue(view.highlighted);
        idleFor(500);
        assertFalse(view.highlighted);
        final List<Integer> alphas = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            alphas.add(new Drawing(view).spacePaint().getAlpha());
            idleFor(5);
        }
        // Each drawing, 5 ms after the last, is 10 lower, from 255 down to 175, where the fade
        // stops.
        assertEquals(Arrays.asList(255, 245, 235, 225, 215, 205, 195, 185, 175, 175), alphas);
    }

    @Test
    public void themeSetsBackgroundsFrameIconsAndLabelColour() {
        final KeyboardHost host = new KeyboardHost();
        final SpacebarView view = host.keyboard();
        final Keyboard keyboard = view.getKeyboard();
        final Key enter = key(keyboard, 10);
        Drawing drawing = new Drawing(view);
        for (int[] keyColour : new int[][]{{'q', 0xFFFFFFFF}, {-5, 0xFFB0BEC5}, {32, 0xFFF5F5F5}, {10, 0xFF64B5F6}}) {
            final Key key = key(keyboard, keyColour[0]);
            // Samples a pixel 2 pixels inside each key's top-left corner to check its background
            // colour.
            assertEquals(keyColour[1], drawing.bitmap.getPixel(key.getX() + 2, key.y + 2));
        }
        // The divider sits half a vertical gap above row 3: a row at y 180 with an 8 px gap gives
        // 176.
        final int dividerY = keyboard.rows.get(3).y - keyboard.verticalGap / 2;
        assertEquals(new Rect(0, dividerY, keyboard.width, keyboard.height), view.lastLineBounds);
        assertEquals(0xFF90A4AE, drawing.bitmap.getPixel(enter.hitBox.left, enter.hitBox.centerY()));
        // The frame colour must appear at the enter key's left edge and just above the divider.
        assertEquals(0xFF90A4AE, drawing.bitmap.getPixel(enter.hitBox.centerX(), dividerY - 1));

        view.setTheme(new PianoTheme());
        view.lastLineBounds.setEmpty();
        drawing = new Drawing(view);
        // With the piano theme, the last-line bounds stay empty and the frame is not drawn.
        assertTrue(view.lastLineBounds.isEmpty());
        assertNotEquals(0xFF90A4AE, drawing.bitmap.getPixel(enter.hitBox.left, enter.hitBox.centerY()));

        view.setTheme(new ThemeHelper("dark"));
        view.highlighted = true;
        // The highlighted label colour depends on both the theme and the style mode.
        assertEquals(0x80FFFFFF, new Drawing(view).spacePaint().getColor());
        settings().edit().putInt("skin_style_mode", 0).commit();
        assertEquals(0x991565C0, new Drawing(view).spacePaint().getColor());
        view.setTheme(new ThemeHelper("default"));
        assertEquals(0xB71565C0, new Drawing(view).spacePaint().getColor());

        settings().edit().putInt("skin_style_mode", 2).putBoolean("space_themed_icons", true).commit();
        for (Object[] themeColour : new Object[][]{{"xiaomi", 0xFFFF6700}, {"dark", 0xFF78909C}, {"default", 0xFFFFFFFF}}) {
            view.setTheme(new ThemeHelper((String) themeColour[0]));
            // With themed icons on, the first bitmap's pixel at 12,12 takes each theme's own icon
            // colour.
            assertEquals(themeColour[1], new Drawing(view).bitmaps.get(0).getPixel(12, 12));
        }
    }

    @Test
    public void keyRedrawAreaSpansTheKeySlotAndReachesTheKeyboardBottomOnTheLastRow() {
        final SpacebarView view = new KeyboardHost().keyboard();
        final Keyboard keyboard = view.getKeyboard();
        final Rect rect = new Rect();
        for (int code : new int[]{'q', 32}) {
            final Key key = key(keyboard, code);
            // Shrinking the hit box shows that the bottom edge comes from it on an inner row but
            // from the keyboard height on the space row.
            key.hitBox.bottom -= 5;
            view.getKeyRedrawRect(key, keyboard, rect);
            final int left = key.getX() - keyboard.horizontalGap / 2;
            final int top = key.y - keyboard.verticalGap / 2;
            // Left and width extend by half a horizontal gap on each side; the top rises by half a
            // vertical gap.
            assertEquals(new Rect(left, top, left + key.width + keyboard.horizontalGap, code == 32 ? keyboard.height : key.hitBox.bottom), rect);
        }
    }

    @Test
    public void loadAnimatorSetsItsTargetAndZeroGivesNull() {
        final SpacebarView view = new KeyboardHost().keyboard();
        final View target = new View(view.getContext());
        assertSame(target, view.loadAnimator(android.R.animator.fade_in, target).getTarget());
        // Resource id 0 gives null rather than an animator.
        assertNull(view.loadAnimator(0, target));
    }
}
