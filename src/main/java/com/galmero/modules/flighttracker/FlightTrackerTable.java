/*
 * Shows a table of text cells inflated from a layout resource, filled one row at a time with
 * header or value rows of strings and emptied with clearAll. Each call appends a new TableRow at
 * the bottom of the inner TableLayout, with one white TextView per list element. Header and value
 * rows differ only in their cell background. Every constructor runs init, which sets the table
 * reference that the row methods use.
 */
package com.galmero.modules.flighttracker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

import java.util.ArrayList;

public class FlightTrackerTable extends LinearLayout {
    /**
     * Found in the inflated layout by init. Every row method writes to it.
     */
    private TableLayout tablelayout;
    Context context;

    public FlightTrackerTable(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public FlightTrackerTable(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context=context;
        init();
    }


    public FlightTrackerTable(Context context,AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
        this.context=context;
        init();
    }
    private void init(){
        // Inflating with this view as parent attaches the layout's content as children here, so
        // the id lookup below can find the table.
        View.inflate(context, R.layout.flighttracker_table, this);
        tablelayout = (TableLayout) this.findViewById(R.id.flightracker_table_layout);
    }

    /**
     * Adds cells in list order. An empty list appends an empty row, and a null list throws at
     * values.size().
     */
    public void addHeaderRow(ArrayList<String> values) {

        TableRow row = new TableRow(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        row.setLayoutParams(layoutParams);

        for(int i =0;i<values.size();i++) {
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams rowparam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tv.setBackgroundResource(R.drawable.cell_header_shape);
            // Padding scales with screen density by integer division. With deviceDpi 320, that
            // gives 20 px left and right and 10 px top and bottom.
            tv.setPadding(Utils.deviceDpi/16,Utils.deviceDpi/32,Utils.deviceDpi/16,Utils.deviceDpi/32);
            tv.setTypeface(Utils.getFont());
            // TextView reads this single-argument size in scaled pixels.
            tv.setTextSize(22);
            tv.setTextColor(Color.WHITE);
            tv.setText(values.get(i));
            row.addView(tv);
        }
        tablelayout.addView(row);
    }

    public void addValueRow(ArrayList<String> values) {

        TableRow row = new TableRow(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        row.setLayoutParams(layoutParams);

        for(int i =0;i<values.size();i++) {
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams rowparam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // This background is the only difference from header cells.
            tv.setBackgroundResource(R.drawable.cell_shape);
            tv.setPadding(Utils.deviceDpi/16,Utils.deviceDpi/32,Utils.deviceDpi/16,Utils.deviceDpi/32);
            tv.setTypeface(Utils.getFont());
            tv.setTextSize(22);
            tv.setTextColor(Color.WHITE);
            tv.setText(values.get(i));
            row.addView(tv);
        }
        tablelayout.addView(row);
    }
    /**
     * Removes every row, headers included, so a header must be added again before new values.
     */
    public void clearAll(){
        tablelayout.removeAllViews();
    }
}
