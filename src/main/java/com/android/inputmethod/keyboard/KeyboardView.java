/*
 * Measures itself to the keyboard's size and draws the frame hook first, then for each key a
 * background chosen by code, the label in key-local coordinates and the divider hook in view
 * coordinates. Subclasses override drawFrame, drawKeyLabel, drawKeyDivider and getKeyRedrawRect to
 * change what is drawn or redrawn. Nothing is drawn until setKeyboard runs, and labels take their
 * colour and alpha from keyDrawParams.
 */
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.inputmethod.keyboard.internal.KeyDrawParams;
import com.baidu.simeji.theme.Theme;
import com.baidu.simeji.theme.ThemeHelper;
import com.baidu.simeji.widget.ColorFilterStateListDrawable;

/** The keyboard view: draws each key's background and label, with hooks for a frame and dividers. */
public class KeyboardView extends View {
    public final KeyDrawParams keyDrawParams = new KeyDrawParams();
    public Theme theme;
    public final Rect lastLineBounds = new Rect();
    /**
     * One paint serves every label, so each label draw resets its shadow, colour, alpha, alignment
     * and size.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by invalidateKey so a key redraw allocates no new rectangle.
     */
    private final Rect dirty = new Rect();
    private Keyboard keyboard;
    private Drawable keyBackground;
    private Drawable functionalKeyBackground;
    private Drawable spacebarBackground;
    private Drawable enterBackground;

    public KeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
        // The new keyboard may have a different size, so both a layout pass and a full redraw are
        // requested.
        requestLayout();
        invalidateAllKeys();
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setKeyBackground(Drawable background) {
        keyBackground = background;
    }

    public void setFunctionalKeyBackground(Drawable background) {
        functionalKeyBackground = background;
    }

    public void setSpacebarBackground(Drawable background) {
        spacebarBackground = background;
    }

    public void setEnterBackground(Drawable background) {
        enterBackground = background;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (keyboard == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The parent's measure specs are ignored once a keyboard is set.
            setMeasuredDimension(keyboard.width, keyboard.height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (keyboard == null) {
            return;
        }
        // The return value is not used here.
        drawFrame(keyboard, canvas);
        for (Key key : keyboard.keys) {
            final int code = key.getCode();
            // Space (32) and enter (10) get their own backgrounds, any negative code such as the
            // Del key's -5 the functional one, and every other code the letter one.
            final Drawable background = code == 32 ? spacebarBackground : code == 10 ? enterBackground
                    : code < 0 ? functionalKeyBackground : keyBackground;
            // Moving the origin to the key's top-left lets background and label draw from 0, 0;
            // the reverse translate must follow before the next key and the divider.
            canvas.translate(key.getX(), key.y);
            // A missing background leaves the key bare while its label is still drawn.
            if (background != null) {
                background.setBounds(0, 0, key.width, key.height);
                background.draw(canvas);
            }
            drawKeyLabel(key, canvas, paint, keyDrawParams);
            canvas.translate(-key.getX(), -key.y);
            drawKeyDivider(key, canvas, keyboard);
        }
    }

    /** Draws the key's label; the space key (32) and the key with code -47 are left to a subclass. */
    public void drawKeyLabel(Key key, Canvas canvas, Paint paint, KeyDrawParams params) {
        final int code = key.getCode();
        if (code == 32 || code == -47 || key.label == null) {
            return;
        }
        // A subclass may have set a shadow on the shared paint; clearing it keeps plain labels
        // unshadowed.
        paint.clearShadowLayer();
        paint.setColor(params.labelColor);
        paint.setAlpha(params.labelAlpha);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text is 40% of the key height: a 138-pixel key gets 55.2-pixel text.
        paint.setTextSize(key.height * 0.4f);
        // Ascent is negative, so this baseline centres the glyphs vertically; x is the middle
        // because of the CENTER alignment.
        canvas.drawText(key.label, key.width / 2f, (key.height - paint.ascent() - paint.descent()) / 2, paint);
    }

    /** Draws what follows a key, such as a divider. */
    public void drawKeyDivider(Key key, Canvas canvas, Keyboard keyboard) {
    }

    /** Draws the keyboard's frame before the keys. */
    public boolean drawFrame(Keyboard keyboard, Canvas canvas) {
        return false;
    }

    /** The area that a redraw of the key invalidates. */
    public void getKeyRedrawRect(Key key, Keyboard keyboard, Rect rect) {
        // The whole slot, gaps included, is redrawn.
        rect.set(key.hitBox);
    }

    public void invalidateKey(Key key) {
        // Subclasses can widen the area by overriding getKeyRedrawRect.
        getKeyRedrawRect(key, keyboard, dirty);
        invalidate(dirty);
    }

    public void invalidateAllKeys() {
        invalidate();
    }

    public boolean isDarkTheme() {
        return ThemeHelper.isDarkTheme(theme);
    }

    /** Draws the icon's shadow in the colour, one pixel lower, when the radius is positive. */
    public void drawIconShadow(Canvas canvas, ColorFilterStateListDrawable drawable, int x, int y, int w, int h,
                               float radius, int colour, Paint paint) {
        if (radius <= 0) {
            return;
        }
        final Drawable icon = drawable.getDrawable();
        // SRC_IN keeps the icon's shape but fills it with the colour, giving a solid silhouette.
        icon.setColorFilter(colour, PorterDuff.Mode.SRC_IN);
        icon.setBounds(x, y + 1, x + w, y + h + 1);
        icon.draw(canvas);
    }
}
