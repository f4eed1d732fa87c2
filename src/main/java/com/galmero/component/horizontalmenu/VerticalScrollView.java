/*
 * Vertical ScrollView that passes each scroll change to an optional listener after the base class
 * has handled it.
 */
package com.galmero.component.horizontalmenu;

import android.content.Context;
import android.widget.ScrollView;

/**
 * Vertical scroll view that reports every scroll change to its ScrollViewListener.
 */
public class VerticalScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener = null;

	public VerticalScrollView(Context context) {
		super(context);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// This is null until setScrollViewListener runs, and passing null there stops the
		// callbacks.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
