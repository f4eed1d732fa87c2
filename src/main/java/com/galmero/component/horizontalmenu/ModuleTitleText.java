/*
 * Styles a large 34 sp title in white on no background, using the app font from Utils.
 */
package com.galmero.component.horizontalmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.galmero.core.utils.Utils;

public class ModuleTitleText extends TextView {

	Context context;
	 public ModuleTitleText(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ModuleTitleText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	 public ModuleTitleText(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			this.context = context;
			init();
	 }
	 
	 private void init()
	 {
		 this.setBackgroundDrawable(null);
		 this.setTextColor(Color.WHITE); // set white text color
			// Shadow blur radius 2, offset 1 px right and 1 px down, in black at alpha 159 of 255,
			// so white text stays readable on light photos.
			this.setShadowLayer(2, 1, 1, Color.argb(159,0,0,0));
			this.setTypeface(Utils.getFont());
			this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);		
	 }

}
