/*
 * ViewPager adapter for guide pages. It holds a list of ready-made views and adds or removes them
 * from the pager by position. The list must contain View objects, because each entry is cast to
 * View.
 */
package com.iflytek.smartzone.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class GuideAdapter extends PagerAdapter {

    private List views;

    public GuideAdapter(List views) {
        this.views = views;
    }


    @Override
    public int getCount() {
        // A null list gives zero pages.
        return views != null ? views.size() : 0;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity match is enough.
        return view == object;
    }


    /**
     * Puts the page at index 0 of the pager's children. The ViewPager arranges pages by position,
     * not by child order.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) views.get(position), 0);
        return views.get(position);

    }


    /**
     * Removes the same view that instantiateItem added for this position.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) views.get(position));
    }


    @Override
    public void startUpdate(View container) {
    }


    @Override
    public void finishUpdate(View container) {

    }
}
