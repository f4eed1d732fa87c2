/*
 * Builds one forecast row by inflating weather_page_row into itself and keeping its date text,
 * state image and derece text. The four-argument constructor fills all three at once, which is how
 * WeatherPage creates each landscape row. The other constructors leave them unset.
 */
package com.galmero.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

public class WeatherRow extends RelativeLayout {

	private Context context;
	private TextView datetext;
	private ImageView stateimage;
	private TextView derecetext;
	
	public WeatherRow(Context context, String date, int weatherimage, String derece) {
		super(context);
		this.context = context;
		init();
		// These setText and setImageResource calls rely on init having already looked up the child
		// views.
		datetext.setText(date);
		stateimage.setImageResource(weatherimage);
		derecetext.setText(derece);
	}
	
	public WeatherRow(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public WeatherRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public WeatherRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * All constructors call this, so the three child references are set on every path. Each id
	 * must exist in the inflated layout, or the setTypeface calls fail.
	 */
	private void init() {
		View.inflate(context, R.layout.weather_page_row, this);
		datetext = (TextView) findViewById(R.id.weather_date);
		stateimage = (ImageView) findViewById(R.id.weather_state);
		derecetext = (TextView) findViewById(R.id.weather_derece);
		
		datetext.setTypeface(Utils.getFont());
		derecetext.setTypeface(Utils.getFont());
	}
	
	public TextView getDatetext() {
		return datetext;
	}

	public void setDatetext(TextView datetext) {
		// Swapping the reference leaves the view tree unchanged; the inflated child stays on
		// screen, but later getter calls return the new view.
		this.datetext = datetext;
	}

	public ImageView getStateimage() {
		return stateimage;
	}

	public void setStateimage(ImageView stateimage) {
		this.stateimage = stateimage;
	}

	public TextView getDerecetext() {
		return derecetext;
	}

	public void setDerecetext(TextView derecetext) {
		this.derecetext = derecetext;
	}

}
