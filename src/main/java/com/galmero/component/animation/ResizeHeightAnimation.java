package com.galmero.component.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Height twin of ResizeWidthAnimation: grows or shrinks a view's layout height from its current
 * height to the target. Callers use 1 as the collapsed height.
 */
public class ResizeHeightAnimation extends Animation {
	private int mHeight;
	public View mView;
	private int mStartHeight;

	public ResizeHeightAnimation(View view, int height) {
		mView = view;
		mHeight = height;
		mStartHeight = view.getHeight();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		int newHeight = mStartHeight + (int) ((mHeight - mStartHeight) * interpolatedTime);
		mView.getLayoutParams().height = newHeight;
		mView.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return false;
	}
}
