/*
 * Feeds a fixed list of prebuilt views to a ViewPager. Each view serves as its own page key, so
 * isViewFromObject is an identity check, and reload reattaches the adapter so the pager rebuilds
 * its pages.
 */
package com.zalribex.ismygym.utils;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalribex.ismygym.partials.ZalriBexViewPager;

import java.util.List;

public class ZalriBexPagesAdapter extends PagerAdapter {

	private List<View> itemsList;
	private ZalriBexViewPager pager;
	
    public ZalriBexPagesAdapter(List<View> itemsList, ZalriBexViewPager itemsPager) {
    	this.itemsList = itemsList;
    	this.pager = itemsPager;
    }

    public int getCount() {
        return itemsList.size();
    }

    public Object instantiateItem(View collection, int position) {
        // Views are added exactly as they are held in the list, so a view must not already have
        // another parent when its page is shown.
        View view = itemsList.get(position);
        ((ViewPager)collection).addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }
    
    public void reload() {
    	pager.setAdapter(this);
    }
    
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    
}
