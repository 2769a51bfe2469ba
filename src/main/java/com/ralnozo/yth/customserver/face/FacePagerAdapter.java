/*
 * Serves a list of prebuilt page views to a ViewPager, adding each view when it is instantiated
 * and removing it when destroyed. The page view itself is the key object, so isViewFromObject
 * compares by identity.
 */
package com.ralnozo.yth.customserver.face;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the emoji panel, one grid view per page.
 */
public class FacePagerAdapter extends PagerAdapter {
	private List<View> pages;

	public FacePagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The list is the caller's own, so changes to it appear after refresh.
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public void refresh() {
		// Picks up a changed page count. Pages already shown stay, because getItemPosition keeps
		// its default.
		notifyDataSetChanged();
	}
}
