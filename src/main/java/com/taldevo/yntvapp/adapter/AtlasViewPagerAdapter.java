/*
 * Pager adapter over a fixed list of already-built views. Each page's key object is the view
 * itself: instantiateItem() adds it to the container, destroyItem() removes it, and
 * isViewFromObject() matches by identity.
 */
package com.taldevo.yntvapp.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class AtlasViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public AtlasViewPagerAdapter(List<View> list) {
        views = list;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so each listed view must be detached before the pager
        // adds it.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
