/*
 * The TextView lays out its text horizontally, and this class then paints that layout rotated
 * around the matching corner.
 */
package com.galmero.component.horizontalmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn turned by 90 degrees: width and height are swapped when measured. With topDown
 * false the text reads from bottom to top.
 */
public class VerticalTextView extends TextView {
	private boolean topDown = true;

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTopDown(boolean topDown) {
		this.topDown = topDown;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The text is measured with the specs swapped. A layout 300 wide and 40 tall is then
		// reported as 40 wide and 300 tall.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getLayout() == null) return;
		TextPaint textPaint = getPaint();
		textPaint.setColor(getCurrentTextColor());
		textPaint.drawableState = getDrawableState();

		canvas.save();
		if (topDown) {
			// Shifting by the width and then rotating 90 degrees puts the text's top edge along
			// the view's right side.
			canvas.translate(getWidth(), 0);
			canvas.rotate(90);
		} else {
			canvas.translate(0, getHeight());
			canvas.rotate(-90);
		}
		// The padding is applied in rotated coordinates.
		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
		getLayout().draw(canvas);
		canvas.restore();
	}
}
