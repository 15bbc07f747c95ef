/*
 * Drives the language panel through a real KeyboardHost. Helpers read each visible list row as a
 * compact string and tap rows, layout icons and the "More" footer as a user would. Preferences are
 * set before the host is built, because the panel is filled when the keyboard starts; tests then
 * check rows, the current subtype, toasts, statistics, theme colours, the layout chooser and the
 * settings intent.
 */
package com.baidu.simeji.inputview.candidate.subcandidate;

import static com.baidu.simeji.KeyboardHost.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.simeji.KeyboardHost;
import com.baidu.simeji.KeyboardHost.Drawing;
import com.baidu.simeji.common.statistic.StatisticManager;
import com.baidu.simeji.dictionary.manager.DictionaryUtils;
import com.baidu.simeji.inputmethod.subtype.SubtypeUtils;
import com.baidu.simeji.inputview.InputViewController;
import com.baidu.simeji.kdblayout.KdbLayoutState;
import com.baidu.simeji.settings.InputMethodSubtypeSettingActivity;
import com.baidu.simeji.theme.PianoTheme;
import com.baidu.simeji.theme.ThemeHelper;
import com.baidu.simeji.theme.ThemeManager;
import com.simejikeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The mushroom panel of the running input view: its pager, the language list, the layout chooser and "More". */
@RunWith(RobolectricTestRunner.class)
public class CandidateMushroomLanguageViewTest {

    private static SharedPreferences settings() {
        // Uses the same preferences file that ThemeManager, Environment and SpaceIconConfig read,
        // so writes here change what they return.
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
    }

    private static View row(KeyboardHost host, int position) {
        // Returns null for a position the layout manager has not laid out, which is how rows()
        // finds the end of the list.
        return host.languageList().getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        final TextView view = row.findViewById(id);
        // Hidden text reads as null, so a row without a subtitle shows as "German (Germany)/null".
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** Each row's title, subtitle (null when hidden), whether it is checked and whether its layout icon shows. */
    private static List<String> rows(KeyboardHost host) {
        final List<String> rows = new ArrayList<>();
        View row;
        // Stops at the first missing view or the first view without a title, which is the "More"
        // footer. An entry reads, for example, "French (France)/azerty/icon", with "/checked"
        // placed before "/icon" when both apply.
        for (int i = 0; (row = row(host, i)) != null && row.findViewById(R.id.title) != null; i++) {
            rows.add(text(row, R.id.title) + "/" + text(row, R.id.subtitle) + (row.findViewById(R.id.checkbox).isSelected() ? "/checked" : "")
                    + (row.findViewById(R.id.img_choose_layout).getVisibility() == View.VISIBLE ? "/icon" : ""));
        }
        return rows;
    }

    private static void tapRow(KeyboardHost host, int position) {
        // Clicks the row's clickable area rather than the row itself, then idles so that posted
        // updates run.
        row(host, position).findViewById(R.id.clickable_area).performClick();
        idle();
    }

    private static CandidateKdbLayoutView tapLayoutIcon(KeyboardHost host, int position) {
        final View area = row(host, position).findViewById(R.id.layout_area);
        final View icon = area.findViewById(R.id.img_choose_layout);
        // A down followed by a cancel must dim the icon to 0.5 and restore it to 1 without
        // triggering anything; only the click that follows opens the chooser.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0.5f, icon.getAlpha(), 0);
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertEquals(1f, icon.getAlpha(), 0);
        area.performClick();
        idle();
        // The chooser replaces the first child of the candidate container; the cast fails if
        // anything else is there.
        return (CandidateKdbLayoutView) InputViewController.getInstance().candidateContainer.getChildAt(0);
    }

    private static Intent releaseMore(KeyboardHost host) {
        final View more = host.languageList().findViewById(R.id.more);
        more.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0.5f, more.getAlpha(), 0);
        // Here the release itself must start the activity, because no click is performed; the
        // intent is taken from Robolectric's queue of started activities.
        more.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1f, more.getAlpha(), 0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void menuPagerShowsTheLanguagePageAndNoIndicatorForOnePage() {
        final KeyboardHost host = new KeyboardHost();
        final ViewPager pager = host.inputView.findViewById(R.id.gallery_banner_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0) instanceof CandidateMushroomLanguageView);
        assertEquals(View.GONE, host.inputView.findViewById(R.id.gallery_banner_indicator).getVisibility());
    }

    @Test
    public void listShowsEnabledLanguagesCurrentFirstAndCheckedThenMore() {
        final KeyboardHost host = new KeyboardHost();
        // By default three subtypes are enabled, with the current one first and checked; position
        // 3 is the "More" footer, where rows() stops.
        assertEquals(Arrays.asList("English (United States)/qwerty/checked/icon", "English | French/qwerty/icon",
                "French (France)/azerty/icon"), rows(host));
        assertEquals("More", ((TextView) row(host, 3).findViewById(R.id.more)).getText());
    }

    @Test
    public void layoutIconHidesInCompactModeAndForOneLayoutLanguages() {
        settings().edit().putBoolean("enabled_de_DE", true).commit();
        // Enabling German adds a third row with no subtitle, no check and no layout icon.
        assertEquals("German (Germany)/null", rows(new KeyboardHost()).get(2));
        settings().edit().putBoolean("compact_mode", true).commit();
        // Compact mode removes the layout icon even from the current English row.
        assertEquals("English (United States)/qwerty/checked", rows(new KeyboardHost()).get(0));
    }

    @Test
    public void mixedLanguageSharingAHiddenCurrentLanguagesLayoutIsChecked() {
        // Switching before the host starts makes the mixed subtype current, so its row comes first
        // and is checked.
        SubtypeUtils.switchSubtype("fr_en");
        assertEquals(Arrays.asList("English | French/qwerty/checked/icon", "French (France)/azerty/icon",
                "English (United States)/qwerty/icon"), rows(new KeyboardHost()));
    }

    @Test
    public void tappingARowSwitchesTheLanguageAndTheKeyboardShowsItHighlighted() {
        final KeyboardHost host = new KeyboardHost();
        // The counter is read first so the check counts only this tap, whatever was recorded
        // earlier.
        final int switches = StatisticManager.counts.getOrDefault(100180, 0);
        tapRow(host, 2);
        assertEquals(Arrays.asList("English (United States)/qwerty/icon", "English | French/qwerty/icon",
                "French (France)/azerty/checked/icon"), rows(host));
        assertEquals("fr_FR", SubtypeUtils.getCurrentSubtype().locale);
        assertEquals("main_fr_FR.dict", DictionaryUtils.preparedDictionaries.get("fr_FR"));
        assertEquals(switches + 1, (int) StatisticManager.counts.get(100180));
        assertEquals("fr_FR", StatisticManager.values.get(200064));
        assertEquals("Language changed to French (France)", ShadowToast.getTextOfLatestToast());
        assertTrue(host.keyboard().highlighted);
        // The keyboard is rebuilt for the new subtype, as its first key's label shows.
        assertEquals("a", host.keyboard().getKeyboard().keys.get(0).label);
        final Drawing drawing = new Drawing(host.keyboard());
        assertEquals("French (France)", drawing.spaceLabel());
        // Full alpha, because the switch left the space key highlighted.
        assertEquals(255, drawing.spacePaint().getAlpha());
        // A freshly started keyboard still shows French, so the switch outlasts this input view.
        assertEquals("French (France)", new Drawing(new KeyboardHost().keyboard()).spaceLabel());
    }

    @Test
    public void pianoThemeHintShowsBeforeTheSwitchOneToastPerText() {
        // Sets English's layout to dvorak, so the English row has a layout of its own to hint
        // about.
        settings().edit().putString("layout_en_US", "dvorak").commit();
        final KeyboardHost host = new KeyboardHost();
        // Assigned after the host starts, which notifies no listener, so the hints rely on the
        // theme being read at tap time.
        ThemeManager.getInstance().currentTheme = new PianoTheme();
        tapRow(host, 2);
        tapRow(host, 2);
        tapRow(host, 0);
        tapRow(host, 1);
        final List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // The asserted indices require the azerty hint at 0 and again at 2 as the same Toast
        // object, and the dvorak hint at 4 as a new one, so equal texts reuse one toast.
        assertEquals(7, toasts.size());
        assertSame(toasts.get(0), toasts.get(2));
        assertNotSame(toasts.get(0), toasts.get(4));
        assertTrue(ShadowToast.showedToast("The piano theme does not play the layout azerty."));
        assertTrue(ShadowToast.showedToast("The piano theme does not play the layout dvorak."));
    }

    @Test
    public void panelTakesTheThemeOnAttachIgnoresTheSameThemeAndUnregistersOnDetach() {
        final KeyboardHost host = new KeyboardHost();
        final CandidateMushroomLanguageView panel = (CandidateMushroomLanguageView) host.languageList().getParent();
        final TextView title = row(host, 0).findViewById(R.id.title);
        // Attaching the input view must have registered the panel as a theme listener.
        assertTrue(ThemeManager.getInstance().listeners.contains(panel));
        assertEquals(0xFFECEFF1, ((ColorDrawable) panel.getBackground()).getColor());
        assertEquals(0xFF212121, title.getCurrentTextColor());
        final ThemeHelper dark = new ThemeHelper("dark");
        panel.onThemeChanged(dark);
        idle();
        assertEquals(0xFF263238, ((ColorDrawable) panel.getBackground()).getColor());
        assertEquals(0xFFECEFF1, title.getCurrentTextColor());
        title.setTextColor(0);
        // Passing the same theme object again must leave the manually cleared title colour alone.
        panel.onThemeChanged(dark);
        idle();
        assertEquals(0, title.getCurrentTextColor());
        ((ViewGroup) host.inputView.getParent()).removeView(host.inputView);
        // Removing the input view from its parent detached the panel, which must then have
        // unregistered itself.
        assertFalse(ThemeManager.getInstance().listeners.contains(panel));
    }

    @Test
    public void layoutIconOpensTheChooserWhoseLayoutTheKeyboardThenUses() {
        final KeyboardHost host = new KeyboardHost();
        // Scrolls the list 20 pixels first, so that opening the chooser saves the offset and
        // restores it afterwards.
        host.languageList().scrollBy(0, 20);
        final CandidateKdbLayoutView chooser = tapLayoutIcon(host, 0);
        assertEquals(-20, KdbLayoutState.scrollOffset);
        assertEquals("Select keyboard layout", InputViewController.getInstance().subCandidateBar.getTitle());
        // The current layout is listed first with a check mark; the chooser has three entries for
        // English and, later, four for the mixed subtype.
        assertEquals("\u2713 qwerty", ((TextView) chooser.getChildAt(0)).getText());
        assertEquals(3, chooser.getChildCount());
        chooser.findViewWithTag("dvorak").performClick();
        idle();
        assertEquals("p", host.keyboard().getKeyboard().keys.get(0).label);
        assertEquals("English (United States)/dvorak/checked/icon", rows(host).get(0));
        // After the choice the list returns to the saved offset, with row 0 still 20 pixels above
        // the top.
        assertEquals(-20, row(host, 0).getTop());

        tapRow(host, 1);
        // The mixed row, now current after the tap, reuses the same chooser view, refilled with
        // four entries.
        assertSame(chooser, tapLayoutIcon(host, 1));
        assertEquals(4, chooser.getChildCount());
        chooser.findViewWithTag("azerty").performClick();
        idle();
        assertEquals("a", host.keyboard().getKeyboard().keys.get(0).label);
        assertEquals("English | French/azerty/checked/icon", rows(host).get(0));
    }

    @Test
    public void moreStartsTheLanguageSettingsWhichChooseTheListedLanguages() {
        final KeyboardHost host = new KeyboardHost();
        // The intent opens the language settings with entry false and clears any existing task.
        final Intent intent = releaseMore(host);
        assertEquals(InputMethodSubtypeSettingActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("entry", true));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        // Restarting input for another editor package changes the launch flags to NEW_TASK alone.
        host.start(InputType.TYPE_CLASS_TEXT, "com.facemoji.lite.transsion");
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, releaseMore(host).getFlags());

        // Builds the settings activity from the captured intent; its list is the first child of
        // the content view.
        final ListView list = (ListView) ((ViewGroup) Robolectric.buildActivity(InputMethodSubtypeSettingActivity.class, intent)
                .setup().get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("German (Germany)", list.getItemAtPosition(1));
        assertFalse(list.isItemChecked(1));
        // Clicks item 1, German, and then item 0; after the menu reopens, German is listed where
        // French (France) was.
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        InputViewController.getInstance().showMushroomMenu();
        idle();
        assertEquals(Arrays.asList("English (United States)/qwerty/checked/icon", "English | French/qwerty/icon",
                "German (Germany)/null"), rows(host));
    }
}
