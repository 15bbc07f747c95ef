/*
 * Runs the whole start-up path once. It saves the drawn input view as a PNG, prints the current
 * subtype's locale and space label, and checks that the candidate area, the language list and the
 * keyboard all came up for that subtype.
 */
package com.baidu.simeji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.Toolbar;

import com.baidu.simeji.inputmethod.subtype.Subtype;
import com.baidu.simeji.inputmethod.subtype.SubtypeUtils;
import com.baidu.simeji.inputview.InputViewController;
import com.baidu.simeji.inputview.candidate.subcandidate.CandidateMushroomMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/** The start: the README's start command runs this, which draws the keyboard into target/keyboard.png. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnATextFieldWithTheLanguageListAboveTheKeyboard() throws Exception {
        final KeyboardHost host = new KeyboardHost();
        final KeyboardHost.Drawing drawing = new KeyboardHost.Drawing(host.inputView);
        // FileOutputStream fails if the target directory does not exist; the try block closes the
        // file even when compress throws.
        try (FileOutputStream out = new FileOutputStream("target/keyboard.png")) {
            drawing.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final Subtype subtype = SubtypeUtils.getCurrentSubtype();
        System.out.println("Current subtype: " + subtype.locale + ", space key label: " + drawing.spaceLabel());

        final InputViewController controller = InputViewController.getInstance();
        assertTrue(controller.subCandidateBar instanceof Toolbar);
        assertTrue(controller.candidateContainer.getChildAt(0) instanceof CandidateMushroomMenuView);
        assertTrue(host.languageList().getChildCount() > 0);
        assertEquals(subtype, host.keyboard().getKeyboard().id.subtype);
        // The space key must show the subtype's full display name, the same label the printed line
        // reported.
        assertEquals(SubtypeUtils.getFullDisplayName(subtype), drawing.spaceLabel());
    }
}
