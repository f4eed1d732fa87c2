/*
 * Quintic ease-out, 1 + (t − 1)^5: 0 maps to 0, 1 to 1, and 0.5 to 0.96875.
 */
package com.galmero.component.animation;

import android.view.animation.Interpolator;

public class SmoothInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float t) {
		return (float) Math.pow(t - 1.0f, 5.0) + 1.0f;
	}
}
