/*
 * ImageButton that carries a checked flag for the star rating row. Setting the flag changes
 * nothing on screen; QuestionView swaps the star image itself after each click.
 */
package com.galmero.modules.surveyv2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class Star extends ImageButton {

    public Star(Context context) {
        super(context);
        init();

    }

    public Star(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Star(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
    }
    private boolean checked = false;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
