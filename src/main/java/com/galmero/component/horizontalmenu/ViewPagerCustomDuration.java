package com.galmero.component.horizontalmenu;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * The main pager. Its page changes scroll slower than ViewPager's default (SCROLL_DURATION_FACTOR
 * times), and setChildId names a nested pager whose swipes this pager leaves to it.
 */
public class ViewPagerCustomDuration extends ViewPager {
	private static final double SCROLL_DURATION_FACTOR = 2;
	private int childId = View.NO_ID;

	public ViewPagerCustomDuration(Context context) {
		super(context);
		postInitViewPager();
	}

	public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
		super(context, attrs);
		postInitViewPager();
	}

	/**
	 * ViewPager has no setter for its scroller, so the private one is replaced.
	 */
	private void postInitViewPager() {
		try {
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			scroller.set(this, new ScrollerCustomDuration(getContext(), (Interpolator) interpolator.get(null)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setChildId(int childId) {
		this.childId = childId;
	}

	/**
	 * A swipe that lands on the nested pager counts as scrollable by it, so this pager does not
	 * take it.
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (childId != View.NO_ID && v.getId() == childId) {
			return true;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}

	private static class ScrollerCustomDuration extends Scroller {

		ScrollerCustomDuration(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * SCROLL_DURATION_FACTOR));
		}
	}
}
