/*
 * Builds a keyboard service under Robolectric, creates its input view, starts input on a text
 * field and places the view in an activity so it is attached and laid out. Tests read the keyboard
 * and the language list through the host, restart input with start, and capture what a view draws
 * with Drawing, whose recorded texts locate the space key's label and paint.
 */
package com.baidu.simeji;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

import com.baidu.simeji.inputview.spacebar.SpacebarView;
import com.baidu.simeji.kdblayout.KdbLayoutState;
import com.baidu.simeji.theme.ThemeHelper;
import com.baidu.simeji.theme.ThemeManager;
import com.simejikeyboard.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Starts the keyboard as Android does, on an editor, and hosts its input view in an activity window. */
public class KeyboardHost {
    public final KeyboardService service;
    public final View inputView;
    public final Activity activity;

    public KeyboardHost() {
        this(InputType.TYPE_CLASS_TEXT, "com.example.editor");
    }

    public KeyboardHost(int inputType, String editorPackage) {
        // What a new process starts with.
        KdbLayoutState.scrollPosition = 0;
        KdbLayoutState.scrollOffset = 0;
        // ThemeManager keeps one instance for the whole JVM, so a theme set by an earlier test
        // would otherwise carry over.
        ThemeManager.getInstance().currentTheme = new ThemeHelper("default");
        service = Robolectric.buildService(KeyboardService.class).create().get();
        inputView = service.onCreateInputView();
        start(inputType, editorPackage);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Attaching the view to a window lays it out, which Drawing needs to get a non-zero bitmap
        // size.
        activity.setContentView(inputView);
        idle();
    }

    /** Starts the input on an editor, as Android does when one takes the focus. */
    public void start(int inputType, String editorPackage) {
        final EditorInfo info = new EditorInfo();
        info.inputType = inputType;
        info.packageName = editorPackage;
        // Follows the system order: the input connection starts before the view is told which
        // editor it now serves.
        service.onCreateInputMethodInterface().startInput(new BaseInputConnection(inputView, true), info);
        service.onStartInputView(info, false);
        idle();
    }

    public SpacebarView keyboard() {
        return service.keyboardController.keyboardView;
    }

    public RecyclerView languageList() {
        return inputView.findViewById(R.id.list);
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Draws a view for real and records the texts and bitmaps drawn. */
    public static class Drawing extends Canvas {
        public final Bitmap bitmap;
        public final List<String> texts = new ArrayList<>();
        public final List<Paint> paints = new ArrayList<>();
        public final List<Bitmap> bitmaps = new ArrayList<>();

        public Drawing(View view) {
            // createBitmap rejects a zero width or height, so the view must already be laid out.
            this(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
            view.draw(this);
        }

        private Drawing(Bitmap bitmap) {
            super(bitmap);
            this.bitmap = bitmap;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            // The paint is copied to record it as it was at this call, since the view may change
            // the same object for later keys.
            paints.add(new Paint(paint));
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawBitmap(Bitmap drawn, Rect src, Rect dst, Paint paint) {
            bitmaps.add(drawn);
            super.drawBitmap(drawn, src, dst, paint);
        }

        /** The label that the keyboard drew on its space key: the text drawn before the enter key's. */
        public String spaceLabel() {
            final int enter = texts.lastIndexOf("Enter");
            // With texts ending "Del", "English (United States)", "Enter" this returns the middle
            // one. With "Del", "Enter" the space key drew nothing and the result is null, as it
            // also is when no Enter text was drawn.
            return enter > 0 && !texts.get(enter - 1).equals("Del") ? texts.get(enter - 1) : null;
        }

        public Paint spacePaint() {
            // Assumes a space label was drawn; otherwise this returns the delete key's paint or
            // fails with an out-of-range index.
            return paints.get(texts.lastIndexOf("Enter") - 1);
        }
    }
}
