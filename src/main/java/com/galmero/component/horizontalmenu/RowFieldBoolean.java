/*
 * Builds a settings row that pairs a text label with an on/off Switch. The row hands its enabled
 * and checked state to the switch, so callers use it like a single control. init lays out the two
 * children side by side and loads the switch's on and off texts from the module language lookup.
 */
package com.galmero.component.horizontalmenu;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

public class RowFieldBoolean extends LinearLayout
{
	LinearLayout layout;
	TextView label;
	Switch button;
	String caption = "Field caption";
	Context context;
	/**
	 * Both enabled overrides use only the switch and never call the LinearLayout versions, so the
	 * row's own enabled state stays unchanged.
	 */
	@Override
	public boolean isEnabled()
	{
		return button.isEnabled();
	}
	@Override
	public void setEnabled(boolean value)
	{
		button.setEnabled(value);
	}
	public boolean isChecked()
	{
		return button.isChecked();
	}
	public void setChecked(boolean value)
	{
		button.setChecked(value);
	}
	public LinearLayout getLayout() {
		return layout;
	}
	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}
	public TextView getLabel() {
		return label;
	}
	public void setLabel(TextView label) {
		this.label = label;
	}
	View.OnClickListener listener;
	public View.OnClickListener getListener() {
		return listener;
	}
	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}
	public String getCaption() {
		return caption;
	}
	/**
	 * Updates the label at once; until this is called the label shows its init text rather than
	 * the caption field.
	 */
	public void setCaption(String caption) {
		this.caption = caption;
		this.label.setText(caption);
	}

	public RowFieldBoolean(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init();
	}
	public RowFieldBoolean(Context context)
	{
		super(context);
		this.context = context;
		init();
	}
	public RowFieldBoolean(Context context, AttributeSet attrs,int defStyle)
	{
		super(context, attrs,defStyle);
		this.context = context;
		init();
	}
	private void init()
	{
		this.setOrientation(HORIZONTAL);
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.datebg));
		// With a weight sum of 5, the label's weight 3 and the switch's weight 2 split any spare
		// width 3 to 2.
		this.setWeightSum(5);
		this.setMinimumHeight(50);
		LayoutParams lpl = new LayoutParams(0, LayoutParams.MATCH_PARENT);		
		lpl.weight=3;
		lpl.gravity=Gravity.CENTER_VERTICAL;
		label = new TextView(context);
		label.setLayoutParams(lpl);
		label.setText("Label 1");
		label.setTextSize(18);
		label.setTextColor(0xFF000000);
		label.setPadding(10, 0, 0, 0);
		label.setGravity(Gravity.CENTER_VERTICAL);
		label.setTypeface(Utils.getFont());
		
		
		
		LinearLayout.LayoutParams lpb = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);		
		// The switch keeps its natural width and takes weight 2 on top of it, with a 5 px right
		// margin.
		lpb.weight=2; lpb.width=LayoutParams.WRAP_CONTENT;
		lpb.gravity=Gravity.CENTER_VERTICAL;
		lpb.rightMargin=5;
		button = new Switch(context);
		button.setLayoutParams(lpb);
		button.setTypeface(Utils.getFont(),Typeface.BOLD);
		button.setTextSize(20);
		// Both texts come from the same module key, 23, with separate labels for the off and on
		// states.
		button.setTextOff(Utils.getModuleLanguageByKey(23,"lblKapali"));
		button.setTextOn(Utils.getModuleLanguageByKey(23,"lblAcik"));
		
		this.addView(label);
		this.addView(button);
	} 
	
}
