/*
 * Builds four equal-width buttons in code, in one horizontal row. Each click first repaints all
 * four backgrounds, so only the tapped button shows button_sekme, and then forwards the click to
 * the optional tabListener. The getters expose the buttons, and the tag strings let one shared
 * listener tell them apart.
 */
package com.galmero.component.horizontalmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

/**
 * Strip of four tabs tagged "btn1" to "btn4", like ArrowMenu: a tap highlights the tapped tab and
 * passes it to the tab listener. The first tab starts selected.
 */
public class BalloonTab extends LinearLayout {
	Button btn1, btn2, btn3, btn4;
	View.OnClickListener tabListener;

	public BalloonTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		btn1 = addTab(context, "btn1");
		btn2 = addTab(context, "btn2");
		btn3 = addTab(context, "btn3");
		btn4 = addTab(context, "btn4");
		// select touches all four buttons, so it can only run after every addTab call has filled
		// its field.
		select(btn1);
	}

	private Button addTab(Context context, String tag) {
		Button b = new Button(context);
		b.setTag(tag);
		b.setTypeface(Utils.getFont());
		// Width 0 with weight 1 splits the row into four equal parts.
		b.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select((Button) v);
				// The listener stays null until setTabListener runs, but the highlight still
				// changes.
				if (tabListener != null) {
					tabListener.onClick(v);
				}
			}
		});
		addView(b);
		return b;
	}

	private void select(Button selected) {
		btn1.setBackgroundResource(btn1 == selected ? R.drawable.button_sekme : R.drawable.button_sekme_bos);
		btn2.setBackgroundResource(btn2 == selected ? R.drawable.button_sekme : R.drawable.button_sekme_bos);
		btn3.setBackgroundResource(btn3 == selected ? R.drawable.button_sekme : R.drawable.button_sekme_bos);
		btn4.setBackgroundResource(btn4 == selected ? R.drawable.button_sekme : R.drawable.button_sekme_bos);
	}

	public Button getBtn1() {
		return btn1;
	}

	public Button getBtn2() {
		return btn2;
	}

	public Button getBtn3() {
		return btn3;
	}

	public Button getBtn4() {
		return btn4;
	}

	public void setTabListener(View.OnClickListener tabListener) {
		this.tabListener = tabListener;
	}
}
