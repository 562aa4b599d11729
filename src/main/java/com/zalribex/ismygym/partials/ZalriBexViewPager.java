package com.zalribex.ismygym.partials;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Paginador de los horarios con paso a la página siguiente y anterior.
 */
public class ZalriBexViewPager extends ViewPager {

	public ZalriBexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void nextPage() {
		setCurrentItem(getCurrentItem() + 1, true);
	}

	public void prevPage() {
		setCurrentItem(getCurrentItem() - 1, true);
	}
}
