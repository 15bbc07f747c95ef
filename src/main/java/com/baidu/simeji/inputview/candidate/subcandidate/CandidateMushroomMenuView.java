/*
 * Hosts a ViewPager of menu pages under the candidate bar, each page inflated from one layout id
 * in MenuPagerAdapter, with a circle indicator linked to it only when there is more than one page.
 */
package com.baidu.simeji.inputview.candidate.subcandidate;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.simeji.widget.CirclePageIndicator;
import com.simejikeyboard.R;

public class CandidateMushroomMenuView extends RelativeLayout {

    private ViewPager pager;
    private CirclePageIndicator indicator;

    private MenuPagerAdapter adapter;

    public CandidateMushroomMenuView(Context context) {
        this(context, null);
    }

    public CandidateMushroomMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CandidateMushroomMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        pager = this.findViewById(R.id.gallery_banner_pager);
        indicator = this.findViewById(R.id.gallery_banner_indicator);

        adapter = new MenuPagerAdapter(getContext());
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);

        // With the single layout id now listed, the count is 1, so the indicator is not linked and
        // keeps the visibility given in XML.
        if (adapter.getCount() > 1) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(pager);
        }
    }

    final class MenuPagerAdapter extends PagerAdapter {
        /**
         * Each id is one page, in order; adding ids adds pages.
         */
        private final int[] layoutIds = new int[]{R.layout.layout_candidate_mushroom_menu_0};

        private Context context;

        public MenuPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return layoutIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are inflated without a parent and added by hand; destroyItem removes them, so
            // a page is inflated again each time it is instantiated.
            View view = LayoutInflater.from(context).inflate(layoutIds[position], null, false);
            container.addView(view);
            return view;
        }
    }
}
