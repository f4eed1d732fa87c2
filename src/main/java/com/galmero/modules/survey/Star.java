/*
 * An ImageButton carrying its own checked flag, starting false; setting the flag changes no image,
 * so QuestionView swaps the star drawable itself after each change.
 */
package com.galmero.modules.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class Star extends ImageButton {
	private boolean checked = false;
	public Star(Context context) {
		super(context);
		init();
	}

	public Star(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Star(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
