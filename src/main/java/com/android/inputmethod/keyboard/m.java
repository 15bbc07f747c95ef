package com.android.inputmethod.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.inputmethod.keyboard.internal.r;
import com.baidu.simeji.theme.Theme;
import com.baidu.simeji.theme.ThemeHelper;
import com.baidu.simeji.widget.ColorFilterStateListDrawable;

/** The keyboard view: draws each key's background and label, with hooks for a frame and dividers. */
public class m extends View {
    /** The draw params. */
    public final r c = new r();
    /** The theme. */
    public Theme e_3;
    /** The last line's area. */
    public final Rect d_4 = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect dirty = new Rect();
    private f keyboard;
    private Drawable keyBackground;
    private Drawable functionalKeyBackground;
    private Drawable spacebarBackground;
    private Drawable enterBackground;

    public m(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setKeyboard(f keyboard) {
        this.keyboard = keyboard;
        requestLayout();
        a();
    }

    public f getKeyboard() {
        return keyboard;
    }

    public void setTheme(Theme theme) {
        e_3 = theme;
    }

    public Theme getTheme() {
        return e_3;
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
            setMeasuredDimension(keyboard.e_3, keyboard.d);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (keyboard == null) {
            return;
        }
        a(keyboard, canvas);
        for (c_2 key : keyboard.keys) {
            final int code = key.b();
            final Drawable background = code == 32 ? spacebarBackground : code == 10 ? enterBackground
                    : code < 0 ? functionalKeyBackground : keyBackground;
            canvas.translate(key.z(), key.k);
            if (background != null) {
                background.setBounds(0, 0, key.h_3, key.i);
                background.draw(canvas);
            }
            a(key, canvas, paint, c);
            canvas.translate(-key.z(), -key.k);
            a(key, canvas, keyboard);
        }
    }

    /** Draws the key's label; the space key (32) and the key with code -47 are left to a subclass. */
    public void a(c_2 key, Canvas canvas, Paint paint, r params) {
        final int code = key.b();
        if (code == 32 || code == -47 || key.f_3 == null) {
            return;
        }
        paint.clearShadowLayer();
        paint.setColor(params.a);
        paint.setAlpha(params.T);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(key.i * 0.4f);
        canvas.drawText(key.f_3, key.h_3 / 2f, (key.i - paint.ascent() - paint.descent()) / 2, paint);
    }

    /** Draws what follows a key, such as a divider. */
    public void a(c_2 key, Canvas canvas, f keyboard) {
    }

    /** Draws the keyboard's frame before the keys. */
    public boolean a(f keyboard, Canvas canvas) {
        return false;
    }

    /** The area that a redraw of the key invalidates. */
    public void a(c_2 key, f keyboard, Rect rect) {
        rect.set(key.l);
    }

    public void a(c_2 key) {
        a(key, keyboard, dirty);
        invalidate(dirty);
    }

    public void a() {
        invalidate();
    }

    /** Whether the theme is dark. */
    public boolean d() {
        return ThemeHelper.isDarkTheme(e_3);
    }

    /** Draws the icon's shadow in the colour, one pixel lower, when the radius is positive. */
    public void a(Canvas canvas, ColorFilterStateListDrawable drawable, int x, int y, int w, int h,
                  float radius, int colour, Paint paint) {
        if (radius <= 0) {
            return;
        }
        final Drawable icon = drawable.getDrawable();
        icon.setColorFilter(colour, PorterDuff.Mode.SRC_IN);
        icon.setBounds(x, y + 1, x + w, y + h + 1);
        icon.draw(canvas);
    }
}
