/*
 * A horizontal row with a caption taking three fifths of the width and an editable text field
 * taking the other two fifths. The text and enabled accessors all pass straight through to the
 * field.
 */
package com.galmero.component.horizontalmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

public class RowFieldEditText extends LinearLayout
{

	TextView label;
	EditText edittext;
	View.OnClickListener listener;
	String caption="Field caption";
	LinearLayout layout;
	
	Context context;

	/**
	 * Only the text field changes. The label and the row itself keep their enabled state.
	 */
	public void setEnabled(boolean value)
	{
		edittext.setEnabled(value);
	}
	public boolean isEnabled()
	{
		return edittext.isEnabled();
	}
	public void setText(String text)
	{
		edittext.setText(text);
	}
	public String getText()
	{
		return edittext.getText().toString();
	}
	public LinearLayout getLayout() {
		return layout;
	}
	public void setLayout(LinearLayout layout) {
		// init never assigns layout, so getLayout returns null until this is called. Setting it
		// does not add or change any child view.
		this.layout = layout;
	}
	public TextView getLabel() {
		return label;
	}
	public void setLabel(TextView label) {
		this.label = label;
	}

	public View.OnClickListener getListener() {
		return listener;
	}
	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}
	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
		label.setText(caption);
	}
	public RowFieldEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	public RowFieldEditText(Context context)
	{
		super(context);
		this.context=context;
		init();
	}
	public RowFieldEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}
    private void init() 
    {
    	this.setOrientation(HORIZONTAL);
    	this.setBackgroundDrawable(getResources().getDrawable(R.drawable.datebg));
    	// Both children have width 0, so the weights alone divide the width: label 3 of 5 (60%)
    	// and field 2 of 5 (40%).
    	this.setWeightSum(5);
    	this.setMinimumHeight(50);
    	this.setPadding(0, 5, 5, 5);
    	
    	
    	LinearLayout.LayoutParams lpl=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
    	lpl.weight=3;
    	lpl.gravity=Gravity.CENTER_VERTICAL;
    	label=new TextView(context);
    	label.setLayoutParams(lpl);
    	// Placeholder text until setCaption is called. The caption field keeps its own default
    	// until then.
    	label.setText("Label 1");
    	// With no unit given, setTextSize uses scaled pixels.
    	label.setTextSize(20);
    	label.setTextColor(Color.BLACK);
    	label.setPadding(10, 0, 0, 0);
    	label.setGravity(Gravity.CENTER_VERTICAL);
    	label.setTypeface(Utils.getFont());
    	
    	LinearLayout.LayoutParams lpb=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
    	lpb.weight=2;
    	lpb.gravity=Gravity.CENTER_VERTICAL;
    	edittext=new EditText(context);
    	edittext.setLayoutParams(lpb);
    	edittext.setBackgroundResource(R.drawable.numeric_bg);
    	edittext.setTypeface(Utils.getFont());
    	
    	this.addView(label);
    	this.addView(edittext);
    }
}
