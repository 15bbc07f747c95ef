/*
 * Draws one dot per pager page and fills the selected one, repainting whenever the pager reports a
 * new selection. setViewPager must come first; until then, or while the pager has no adapter,
 * nothing is drawn.
 */
package com.baidu.simeji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** A dot per page of a pager, the current one filled; it follows the pager's page changes. */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int current;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF808080);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        current = pager.getCurrentItem();
        // The current page is read before listening, so the right dot is filled before any
        // selection event arrives.
        pager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        final int count = pager.getAdapter().getCount();
        final float radius = getHeight() / 3f;
        // Dots are 3 radii apart centre to centre and centred as a row: with height 30, width 100
        // and 3 pages, the radius is 10, left is (100 - 60) / 2 = 20, and the centres fall at 20,
        // 50 and 80.
        final float left = (getWidth() - (count - 1) * 3 * radius) / 2;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(left + i * 3 * radius, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
