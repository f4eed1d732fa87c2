/*
 * A settings row showing a caption and a time in "HH:mm" form. Tapping the time opens a dialog
 * with a 24-hour TimePicker. The calendar field is the shared state. `updatePickers` loads it into
 * the picker just before the dialog opens, the OK button copies the picker's hour and minute back
 * into it, and `updateTimeText` redraws the display from it. Cancel closes the dialog without
 * touching the calendar. init builds the dialog once, then sets the calendar to the current date
 * and the picker's time before the first display.
 */
package com.galmero.component.horizontalmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RowFieldTime extends LinearLayout
{

	TextView label,edittext;
	View.OnClickListener listener;
	String caption="Field caption";
	LinearLayout layout;
	TimePicker timepicker;
	Context context;
	/**
	 * Uses 24-hour hours and minutes, so 9:05 pm appears as "21:05".
	 */
	SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
	Calendar calendar=Calendar.getInstance();
	AlertDialog dialog;
	

	public TimePicker getTimepicker() {
		return timepicker;
	}
	public void setTimepicker(TimePicker timepicker) {
		this.timepicker = timepicker;
	}
	/**
	 * Called before every opening of the dialog. The picker therefore starts at the last confirmed
	 * time, and any change made before a cancel is dropped. For example, if the user dials 14:30
	 * and cancels, the next opening shows the earlier time again.
	 */
	public void updatePickers()
	{
		Log.i("updatePickers:",calendar.getTime().toString());
		timepicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timepicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
	}
	/**
	 * Only the time display is disabled. A disabled view does not deliver its click, so the dialog
	 * cannot be opened from a disabled row.
	 */
	public void setEnabled(boolean value)
	{
		edittext.setEnabled(value);
	}
	public boolean isEnabled()
	{
		return edittext.isEnabled();
	}
	/**
	 * Changes only the displayed text. The calendar stays the same, and the next OK in the dialog
	 * overwrites this text.
	 */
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
		this.layout = layout;
	}
	public TextView getLabel() {
		return label;
	}
	public void setLabel(TextView label) {
		this.label = label;
	}
	public Calendar getCalendar() {
		return calendar;
	}
	/**
	 * The new calendar is not shown until updateTimeText is called. The dialog handlers read the
	 * calendar field at click time, so later picks go into this new object.
	 */
	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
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
	public RowFieldTime(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context=context;
		init();
	}
	public RowFieldTime(Context context)
	{
		super(context);
		this.context=context;
		init();
	}
	public RowFieldTime(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}
    private void init() 
    {
    	this.setOrientation(HORIZONTAL);
    	this.setBackgroundDrawable(getResources().getDrawable(R.drawable.datebg));
    	this.setWeightSum(5);
    	
    	this.setMinimumHeight(50);
    	this.setPadding(0, 5, 5, 5);
    	
    	// The 24-hour mode matches the "HH" pattern in sdf.
    	timepicker = new TimePicker(context);
    	timepicker.setIs24HourView(true);
    	timepicker.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
    	
    	LinearLayout.LayoutParams lptp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    	// Wraps the picker in a vertical layout that centers it inside the dialog.
    	LinearLayout dl=new LinearLayout(context);
    	dl.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
    	dl.setOrientation(LinearLayout.VERTICAL);
    	dl.setGravity(Gravity.CENTER);
    	dl.addView(timepicker);
    	
    	AlertDialog.Builder builder4 = new AlertDialog.Builder(context);
		builder4
		        .setPositiveButton(Utils.getModuleLanguageByKey(17,"lblAlertTarihSecOk"),
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                    	// Replaces only the hour and minute and keeps the calendar's date,
		                    	// then redraws the display.
		                    	calendar.set(Calendar.HOUR_OF_DAY,timepicker.getCurrentHour());
		            			calendar.set(Calendar.MINUTE,timepicker.getCurrentMinute());
		            			updateTimeText();
		                        dialog.dismiss();
		                    }
		                });
		builder4
        .setNegativeButton(Utils.getModuleLanguageByKey(17,"btnIptal"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
		builder4.setTitle(Utils.getModuleLanguageByKey(17,"lblSaatSec"));
		builder4.setView(dl);
		// The dialog is built once here and shown again on every tap.
		dialog = builder4.create();
    	
    	
    	LinearLayout.LayoutParams lpl=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
    	// Weights 4 and 1 out of 5 give the caption 80% of the width and the time 20%.
    	lpl.weight=4;
    	lpl.gravity=Gravity.CENTER_VERTICAL;
    	label=new TextView(context);
    	label.setLayoutParams(lpl);
    	label.setText("Label 1");
    	label.setTextSize(20);
    	label.setTextColor(Color.BLACK);
    	label.setPadding(10, 0, 0, 0);
    	label.setGravity(Gravity.CENTER_VERTICAL);
    	label.setTypeface(Utils.getFont());
    	
    	LinearLayout.LayoutParams lpb=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
    	lpb.weight=1;
    	lpb.gravity=Gravity.CENTER_VERTICAL;
    	edittext=new TextView(context);
    	edittext.setLayoutParams(lpb);
    	edittext.setBackgroundResource(R.drawable.numeric_bg);
    	edittext.setTypeface(Utils.getFont());
    	edittext.setTextColor(Color.BLACK);
    	edittext.setTextSize(18);
    	edittext.setGravity(Gravity.CENTER);
    	edittext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updatePickers();
				dialog.show();
			}
		});
    	
    	
    	this.addView(label);
    	this.addView(edittext);
    	// A newly created TimePicker starts at the current time. Copying its hour and minute keeps
    	// the calendar at the current moment, and the display then shows it.
    	calendar.setTime(new Date());
		calendar.set(Calendar.HOUR_OF_DAY,timepicker.getCurrentHour());
		calendar.set(Calendar.MINUTE,timepicker.getCurrentMinute());
		updateTimeText();
    }
    /**
     * Must be called after any direct change to the calendar, because nothing else refreshes the
     * display.
     */
    public void updateTimeText()
    {
    	edittext.setText(sdf.format(calendar.getTime()));
    }
}
