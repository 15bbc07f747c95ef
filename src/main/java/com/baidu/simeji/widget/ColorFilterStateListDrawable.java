/*
 * Recomputes the tint from the drawable state on each draw rather than on a state change, and
 * reports itself stateful so that views pass it their state.
 */
package com.baidu.simeji.widget;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/** Draws a drawable tinted with the colour that a colour list gives for its current state. */
public class ColorFilterStateListDrawable extends DrawableWrapper {
    private final ColorStateList colors;

    public ColorFilterStateListDrawable(Drawable drawable, ColorStateList colors) {
        // mutate() gives the wrapped drawable its own state, so the colour filter set in draw does
        // not spread to other drawables loaded from the same resource.
        super(drawable.mutate());
        this.colors = colors;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        getDrawable().setColorFilter(colors.getColorForState(getState(), colors.getDefaultColor()), PorterDuff.Mode.SRC_IN);
        super.draw(canvas);
    }
}
