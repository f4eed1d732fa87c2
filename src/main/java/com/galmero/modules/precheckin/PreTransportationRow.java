/*
 * Compound row view: each constructor inflates the pretransportation_row layout into this
 * RelativeLayout and caches its label, checkbox and divider line. The accessors hand out those
 * references so callers can read the checkbox state or restyle the row.
 */
package com.galmero.modules.precheckin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

public class PreTransportationRow extends RelativeLayout
{
	private TextView label;
	private CheckBox check;
	private View line;
	private Context context;
	
	/**
	 * The title is set only after init, because label stays null until the layout has been
	 * inflated and looked up.
	 */
	public PreTransportationRow(Context context,String title)
	{
		super(context);
		// context is stored before init because init inflates with this field, not with
		// getContext().
		this.context = context;
		init();
		this.label.setText(title);
	}
	
	public PreTransportationRow(Context context) 
	{
		super(context);
		this.context = context;
		init();
	}

	public PreTransportationRow(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		init();
	}

	public PreTransportationRow(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	private void init() 
	{
		// Inflating with this as the root attaches the layout's views to the row, so the
		// findViewById calls below search them.
		View.inflate(context, R.layout.pretransportation_row, this);
		label = (TextView) this.findViewById(R.id.pretransportation_row_label);
		check = (CheckBox) this.findViewById(R.id.pretransportation_row_check);
		line = this.findViewById(R.id.pretransportation_row_line);
		
		label.setTypeface(Utils.getFont());
	}
	
	
	public TextView getLabel() {
		return label;
	}

	/**
	 * Replaces only the cached reference; the view already in the row's hierarchy is not moved or
	 * removed.
	 */
	public void setLabel(TextView label) {
		this.label = label;
	}

	public CheckBox getCheck() {
		return check;
	}

	public void setCheck(CheckBox check) {
		this.check = check;
	}

	public View getLine() {
		return line;
	}

	public void setLine(View line) {
		this.line = line;
	}


}
