/*
 * A settings row with a caption on the left and a number stepper on the right, made of a minus
 * button, a number display and a plus button. The count lives in `value`. `setValue` and the
 * button clicks copy it into the display, while `setText` and `getText` work on the displayed text
 * only and leave `value` alone. Both buttons report to this view's `onClick`, which tells them
 * apart by their tags and does nothing while the row is disabled. Pressing minus never takes the
 * count below 1, and pressing plus has no upper limit.
 */
package com.galmero.component.horizontalmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

public class RowFieldEditNumber extends RelativeLayout implements View.OnClickListener
{

	TextView label,edittext;
	ImageButton btnMinus,btnPlus;
	View.OnClickListener listener;
	String caption="Field caption";
	LinearLayout layout;
	Context context;
	/**
	 * Starts at 1 to match the "1" that init puts in the display.
	 */
	int value=1;

	public int getValue()
	{
		return value;
	}
	public void setValue(int value)
	{
		// There is no clamping here, so 0 or a negative number is stored as given. For example,
		// after setValue(-3) a minus click gives -4, which onClick then raises to 1.
		this.value=value;
		edittext.setText(""+value);
	}
	/**
	 * Only the number display is enabled or disabled. The two buttons still receive clicks, and
	 * onClick ignores them by checking isEnabled. The gray text is the only visible sign that the
	 * row is disabled.
	 */
	public void setEnabled(boolean value)
	{
		edittext.setEnabled(value);
		edittext.setTextColor((value)?Color.BLACK:Color.GRAY);
	}
	public boolean isEnabled()
	{
		// Reports the number display's state, not this layout's own enabled flag.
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
	public RowFieldEditNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	public RowFieldEditNumber(Context context)
	{
		super(context);
		this.context=context;
		init();
	}
	public RowFieldEditNumber(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}
    private void init() 
    {
    	this.setBackgroundDrawable(getResources().getDrawable(R.drawable.datebg));
    	
    	this.setMinimumHeight(50);
    	
    	RelativeLayout.LayoutParams lpl=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    	lpl.addRule(RelativeLayout.CENTER_VERTICAL);
    	label=new TextView(context);
    	label.setLayoutParams(lpl);
    	// The starting caption comes from Utils.getModuleLanguageByKey. The caption field keeps
    	// its default text until setCaption is called, so getCaption does not return this
    	// looked-up text.
    	label.setText(Utils.getModuleLanguageByKey(21,"lblYolcuSayisi"));
    	label.setTypeface(Utils.getFont());
    	label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    	label.setTextColor(Color.BLACK);
    	label.setPadding(10, 0, 0, 0);
    	label.setGravity(Gravity.CENTER_VERTICAL);
    	
    	RelativeLayout.LayoutParams lpb=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    	// Pins the stepper group to the right edge of the row and centers it vertically.
    	lpb.addRule(ALIGN_PARENT_RIGHT);
    	lpb.addRule(RelativeLayout.CENTER_VERTICAL);
    	lpb.rightMargin=0;
    	edittext=new TextView(context);
    	edittext.setBackgroundResource(R.drawable.numeric_bg);
    	edittext.setGravity(Gravity.CENTER);
    	edittext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    	edittext.setTextColor(Color.BLACK);
    	edittext.setTypeface(Utils.getFont());
    	edittext.setText("1");
    	
    	this.addView(label);
    	
    	layout=new LinearLayout(context);
    	layout.setLayoutParams(lpb);
    	layout.setPadding(0, 5, 0, 5);

    	// lp1 is shared by the minus and plus buttons. MATCH_PARENT makes each button as tall as
    	// the group, and the 5-pixel right margin spaces the three children apart.
    	LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.MATCH_PARENT);
    	lp1.setMargins(0, 0, 5, 0);
    	LinearLayout.LayoutParams lpe=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
    	lpe.setMargins(0, 0, 5, 0);
    	

    	btnMinus=new ImageButton(context);
    	btnMinus.setImageResource(R.drawable.button_eksi);
    	// onClick compares against these tag strings, so a renamed tag must be changed in both
    	// places.
    	btnMinus.setTag("minus");
    	btnMinus.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    	btnMinus.setBackgroundDrawable(null);
    	btnMinus.setMinimumWidth(40);
    	btnMinus.setMinimumHeight(40);
    	btnMinus.setOnClickListener(this);
    	
    	btnMinus.setPadding(0, 0, 0, 0);
    	
    	btnPlus=new ImageButton(context);
    	btnPlus.setImageResource(R.drawable.button_arti);
    	btnPlus.setTag("plus");
    	btnPlus.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    	btnPlus.setMinimumWidth(40);
    	btnPlus.setMinimumHeight(40);
    	btnPlus.setBackgroundDrawable(null);
    	btnPlus.setOnClickListener(this);
    	btnPlus.setPadding(0, 0, 0, 0);
    	
    	// Adds the children left to right as minus, number, plus, each with its own margins.
    	layout.addView(btnMinus, lp1);
    	layout.addView(edittext, lpe);
    	layout.addView(btnPlus, lp1);
    	
    	this.addView(layout);
    }
    
    @Override
	public void onClick(View v) {
		// Views without a tag are ignored. Only the two stepper buttons have this class as their
		// listener.
		if(v.getTag()!=null)
		{
			if(isEnabled())
			{
				if(v.getTag().toString().equals("minus"))
				{
					// At 1, a minus click gives 0, which is put back to 1, so the count stays at
					// 1.
					value--;
					if(value<1)
						value=1;
				}
				if(v.getTag().toString().equals("plus"))
					value++;
				// Refreshes the display after every accepted click, so it always matches value.
				edittext.setText(""+value);
			}
		}
	}
}
