/*
 * Animation that moves a view's layout width in a straight line from its width at construction to
 * a target. For a Container with a selected menu it also scrolls the container's scroll view in
 * step. A closed container scrolls to the selected menu's left edge, 10 pixels less for index 0;
 * an open one scrolls back to its old scroll point.
 */
package com.galmero.component.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.galmero.component.horizontalmenu.Container;

public class ResizeWidthAnimation extends Animation {
	private int mWidth;
	public View mView;
	private int mStartWidth;
	public Container cont;
	public Container menucont;

	private int mDest1 = -1;
	private int mSrc1 = -1;
	boolean menuanime = false;

	public ResizeWidthAnimation(View view, int width) {
		mView = view;
		mWidth = width;
		mStartWidth = view.getWidth();

		if (view instanceof Container) cont = (Container) view;

		if (cont != null) {
			if (cont.isClosed()) {
				if (cont.getSelectedMenu() != null) {
					menuanime = true;
					mSrc1 = cont.getScrollView().getScrollX();
					mDest1 = cont.getSelectedMenu().getLayout().getLeft() - (cont.getIndex() == 0 ? 10 : 0);
				}
			} else {
				if (cont.getSelectedMenu() != null) {
					menuanime = true;
					mSrc1 = cont.getScrollView().getScrollX();
					mDest1 = cont.getOldScrollPoint();
				}
			}
		}

	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: start 200, target 600, interpolatedTime 0.5 gives 200 + (400 × 0.5) = 400.
		int newWidth = mStartWidth + (int) ((mWidth - mStartWidth) * interpolatedTime);
		int newScroll = 0;
		if (menuanime) {
			newScroll = mSrc1 + (int) ((mDest1 - mSrc1) * interpolatedTime);
		}

		mView.getLayoutParams().width = newWidth;

		if (cont != null && menuanime) {
			cont.getScrollView().scrollTo(newScroll, 0);
		}

		mView.requestLayout();
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
	}

	@Override
	public boolean willChangeBounds() {
		// Bounds are not changed by the transformation itself; the width reaches the view through
		// its layout params and requestLayout.
		return false;
	}
}
