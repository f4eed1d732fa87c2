/*
 * One label/value row for ConfirmWindow, inflated from one of two layouts chosen by whichlayout,
 * with both text views given the shared font. The choice is made once in init, so whichlayout must
 * be assigned before init runs; only the four-argument constructor does this.
 */
package com.galmero.component.horizontalmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

public class ConfirmWindowInfoRow extends RelativeLayout {

    private Context context;
    private TextView label;
    private TextView text;
    boolean whichlayout = false;

    public ConfirmWindowInfoRow(Context context, String title, String value) {
        super(context);

        this.context = context;

        init();

        label.setText(title);
        text.setText(value);
    }

    public ConfirmWindowInfoRow(Context context, String title, String value, boolean which) {
        super(context);

        this.context = context;
        // Assigned before init because init picks the layout from it; otherwise the field keeps
        // its false initializer.
        this.whichlayout = which;
        init();

        label.setText(title);
        text.setText(value);
    }


    public ConfirmWindowInfoRow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ConfirmWindowInfoRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ConfirmWindowInfoRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {

        // true selects confirm_window_inforow_2, false the default layout; both need the two ids
        // looked up below, or setTypeface is called on null and throws.
        if (whichlayout) {
            inflate(context, R.layout.confirm_window_inforow_2, this);
        } else {
            inflate(context, R.layout.confirm_window_inforow, this);
        }
        label = (TextView)findViewById(R.id.confirmwindow_inforow_label);
        text = (TextView)findViewById(R.id.confirmwindow_inforow_text);

        label.setTypeface(Utils.getFont());
        text.setTypeface(Utils.getFont());
    }

    public boolean isWhichlayout() {
        return whichlayout;
    }

    /**
     * Changing the flag after construction does not inflate again; the row keeps its current
     * layout.
     */
    public void setWhichlayout(boolean whichlayout) {
        this.whichlayout = whichlayout;
    }

    public TextView getLabel() {
        return label;
    }

    public void setLabel(TextView label) {
        this.label = label;
    }

    public TextView getText() {
        return text;
    }

    public void setText(TextView text) {
        this.text = text;
    }

}
