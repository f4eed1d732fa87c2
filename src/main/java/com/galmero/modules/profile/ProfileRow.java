/*
 * Builds one labelled, editable row by inflating the profile_row layout into this RelativeLayout,
 * then looking up its label, text field and divider view and giving the label and text the shared
 * font. Every constructor runs the same init, so callers can reach the three child views right
 * after construction. myindex is a plain int slot that stays 0 until the caller sets it.
 */
package com.galmero.modules.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

public class ProfileRow extends RelativeLayout {

	private Context context;
	private TextView label;
	private EditText text;
	private View line;
	private int myindex;
	
	public ProfileRow(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public ProfileRow(Context context,String title,String value) {
		super(context);
		this.context = context;
		// init must come first: label and text stay null until the layout is inflated, so setting
		// title and value before it would fail.
		init();
		label.setText(title);
		text.setText(value);
	}
	
	public ProfileRow(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    this.context = context;
	    init();
	}
	
	public ProfileRow(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    this.context = context;
	    init();
	}
	
	private void init() {
		View.inflate(context, R.layout.profile_row, this);
		label = (TextView) findViewById(R.id.profile_row_label);
		text = (EditText) findViewById(R.id.profile_row_text);
		line = findViewById(R.id.profile_row_line);
		label.setTypeface(Utils.getFont());
		text.setTypeface(Utils.getFont());
	}

	public TextView getLabel() {
		return label;
	}

	/**
	 * These setters only swap the field's reference; the view already inflated into this row stays
	 * in place.
	 */
	public void setLabel(TextView label) {
		this.label = label;
	}

	public EditText getText() {
		return text;
	}

	public void setText(EditText text) {
		this.text = text;
	}

	public int getMyindex() {
		return myindex;
	}

	public void setMyindex(int myindex) {
		this.myindex = myindex;
	}

	public View getLine() {
		return line;
	}

	public void setLine(View line) {
		this.line = line;
	}
	
}
