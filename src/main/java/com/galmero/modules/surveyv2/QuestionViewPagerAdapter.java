/*
 * Shows a caller-built list of views as pager pages, adding each one to the container when the
 * pager asks for it and removing it when the pager releases it, so the same view objects are
 * reused rather than rebuilt.
 */
package com.galmero.modules.surveyv2;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager whose pages are the given views themselves (one question per page), like
 * ModulePagerAdapter.
 */
public class QuestionViewPagerAdapter<T extends View> extends PagerAdapter {
	Context context;
	private List<? extends T> views = new ArrayList<T>();

	public QuestionViewPagerAdapter(Context context) {
		this.context = context;
	}

	public void setViews(List<? extends T> views) {
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// setViews needs a non-null list, since the count reads its size directly.
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		// A view can have only one parent, so the pager must have removed it through destroyItem
		// before it is added again.
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
