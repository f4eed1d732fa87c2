/*
 * Shows one flight as a row view. init inflates flighttracker_row into this view, looks up nine
 * TextViews, sets Utils.getFont on all of them and fixes the text of the two time labels. The
 * values constructor then writes seven strings into the text views. FlightTrackerPage creates one
 * row per flight and adds it to its layout.
 */
package com.galmero.modules.flighttracker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

import java.util.ArrayList;

public class FlightTrackerRow extends RelativeLayout {

	private TextView airlinetext;
	private TextView flightnotext;
	private TextView origdesttext;
	private TextView datetext;
	private TextView schtimetext;
	private TextView esttimetext;
	private TextView remarkstext;
	private TextView schtimelabel;
	private TextView esttimelabel;

	/**
	 * Assigned before init in every constructor, since init passes it to inflate.
	 */
	private Context context;

	public FlightTrackerRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public FlightTrackerRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();

	}

	public FlightTrackerRow(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * values needs at least seven entries, read by index 0 to 6 in the order FlightTrackerPage
	 * builds. Fewer makes ArrayList.get throw, and extra ones are ignored. init runs first because
	 * the text views are looked up there.
	 */
	public FlightTrackerRow(Context context, ArrayList<String> values) {
		super(context);
		this.context = context;
		init();

		datetext.setText(values.get(0));
		airlinetext.setText(values.get(1));
		flightnotext.setText(values.get(2));
		origdesttext.setText(values.get(3));
		schtimetext.setText(values.get(4));
		esttimetext.setText(values.get(5));
		remarkstext.setText(values.get(6));
	}

	private void init() {

		// With this as root, inflate attaches the row layout to this view and returns this, so the
		// lookups below search its children.
		View root = inflate(context, R.layout.flighttracker_row, this);
		// The view ids do not follow field order: row_text2 holds the date, row_text1 the airline,
		// row_text3 the flight number, row_text4 the scheduled time, and so on.
		airlinetext = (TextView) root.findViewById(R.id.row_text1);
		flightnotext = (TextView) root.findViewById(R.id.row_text3);
		origdesttext = (TextView) root.findViewById(R.id.row_text5);
		
		datetext = (TextView) root.findViewById(R.id.row_text2);
		schtimetext = (TextView) root.findViewById(R.id.row_text4);
		esttimetext = (TextView) root.findViewById(R.id.row_text6);
		remarkstext = (TextView) root.findViewById(R.id.row_text8);

		schtimelabel = (TextView) root.findViewById(R.id.row_label1);
		esttimelabel = (TextView) root.findViewById(R.id.row_label2);

		airlinetext.setTypeface(Utils.getFont());
		flightnotext.setTypeface(Utils.getFont());
		origdesttext.setTypeface(Utils.getFont());
		datetext.setTypeface(Utils.getFont());
		schtimetext.setTypeface(Utils.getFont());
		esttimetext.setTypeface(Utils.getFont());
		remarkstext.setTypeface(Utils.getFont());

		schtimelabel.setTypeface(Utils.getFont());
		esttimelabel.setTypeface(Utils.getFont());
		// These two labels are fixed text, unlike the page's tab and dialog labels, which come
		// from Utils.getModuleLanguageByKey.
		schtimelabel.setText("Sch. Time:");
		esttimelabel.setText("Est. Time:");
	}

	/**
	 * The setters only replace the stored reference. The inflated view stays in the layout, and
	 * text already written by the values constructor stays on the original view.
	 */
	public TextView getAirlinetext() {
		return airlinetext;
	}

	public void setAirlinetext(TextView airlinetext) {
		this.airlinetext = airlinetext;
	}

	public TextView getFlightnotext() {
		return flightnotext;
	}

	public void setFlightnotext(TextView flightnotext) {
		this.flightnotext = flightnotext;
	}

	public TextView getOrigdesttext() {
		return origdesttext;
	}

	public void setOrigdesttext(TextView origdesttext) {
		this.origdesttext = origdesttext;
	}

	public TextView getDatetext() {
		return datetext;
	}

	public void setDatetext(TextView datetext) {
		this.datetext = datetext;
	}

	public TextView getSchtimetext() {
		return schtimetext;
	}

	public void setSchtimetext(TextView schtimetext) {
		this.schtimetext = schtimetext;
	}

	public TextView getEsttimetext() {
		return esttimetext;
	}

	public void setEsttimetext(TextView esttimetext) {
		this.esttimetext = esttimetext;
	}

	public TextView getRemarkstext() {
		return remarkstext;
	}

	public void setRemarkstext(TextView remarkstext) {
		this.remarkstext = remarkstext;
	}

	public TextView getSchtimelabel() {
		return schtimelabel;
	}

	public void setSchtimelabel(TextView schtimelabel) {
		this.schtimelabel = schtimelabel;
	}

	public TextView getEsttimelabel() {
		return esttimelabel;
	}

	public void setEsttimelabel(TextView esttimelabel) {
		this.esttimelabel = esttimelabel;
	}

}
