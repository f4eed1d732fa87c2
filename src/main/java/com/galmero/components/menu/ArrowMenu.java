/*
 * Inflates a three-tab strip from the arrowmenu layout and keeps one of its buttons marked as
 * selected. All three buttons share one click listener built in init. That listener restyles every
 * button, moves an arrow by resizing view1, and then forwards the click to an optional
 * actionListener. The getters and setters only read or replace fields. The listener reads
 * btn1–btn3 and view1 at click time, so a replaced view is used on the next click but is not given
 * the listener itself.
 */
package com.galmero.components.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

public class ArrowMenu extends LinearLayout {

    Context  context;
    LinearLayout layout1;
    LinearLayout layout2;

    Button btn1;
    Button btn2;
    Button btn3;

    View view1;
    View view2;
    View view3;
    View.OnClickListener listener;
    /**
     * Last button to pass through the click listener. Init starts it at btn1 before any click,
     * without giving btn1 the selected background.
     */
    Button selectedButton;
    private boolean inited = false;
    /**
     * Optional callback that runs after the tab restyle; while it is null, clicks only change the
     * visuals.
     */
    View.OnClickListener actionListener;


    public ArrowMenu(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    public ArrowMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    public ArrowMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.init();
    }

    /**
     * Each constructor calls this once. Every cast assumes the inflated layout holds views of
     * these types under these ids.
     */
    private void init() {
        View.inflate(context, R.layout.arrowmenu, this);
        layout1 = (LinearLayout)this.findViewById(R.id.arrowmenu_layout1);
        layout2 = (LinearLayout)this.findViewById(R.id.arrowmenu_layout2);
        btn1    = (Button)        this.findViewById(R.id.arrowmenu_btn1);
        btn2    = (Button)        this.findViewById(R.id.arrowmenu_btn2);
        btn3    = (Button)        this.findViewById(R.id.arrowmenu_btn3);
        view1   =        findViewById(R.id.arrowmenu_ok1);
        view2   =        findViewById(R.id.arrowmenu_ok2);
        view3   =        findViewById(R.id.arrowmenu_ok3);

        // The starting arrow offset depends on density: below 240 it is half of deviceDpi,
        // otherwise a quarter. So 160 and 320 both give 80, while 480 gives 120. The -1 height
        // below is MATCH_PARENT.
        int width;
        if(Utils.deviceDpi < 240){
            width = Utils.deviceDpi /2;
        }else{
            width = Utils.deviceDpi /4;
        }


        view1.setLayoutParams(new LinearLayout.LayoutParams(width, -1));

        btn1.setTypeface(Utils.getFont());
        btn2.setTypeface(Utils.getFont());
        btn3.setTypeface(Utils.getFont());
        btn1.setTag("btn1");
        btn2.setTag("btn2");
        btn3.setTag("btn3");
        listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof Button) {
                    // Every button is reset to the unselected drawable first, so only the clicked
                    // one shows as selected afterwards.
                    btn1.setBackgroundResource(R.drawable.button_sekme_bos);
                    btn2.setBackgroundResource(R.drawable.button_sekme_bos);
                    btn3.setBackgroundResource(R.drawable.button_sekme_bos);
                    selectedButton = (Button) view;
                    selectedButton.setBackgroundResource(R.drawable.button_sekme);
                    // Reapplied because setting a background resource can replace the view's
                    // padding with the drawable's own padding.
                    buttonPadding();
                    // Example: deviceDpi 240 gives 40, and a button at left 200 with width 100
                    // then gives view1 a width of 250 - 40 = 210 pixels.
                    int animatesize = Utils.deviceDpi /6 ;

                    // Stretch view1 so the arrow ends up under the centre of the selected button
                    view1.setLayoutParams(new LinearLayout.LayoutParams((selectedButton.getLeft() + (selectedButton.getWidth() / 2)) - animatesize, -1));

                    // Forwarded last, after the restyle, so the callback already sees the new
                    // selectedButton.
                    if (actionListener != null) {
                        actionListener.onClick(view);
                    }

                }
            }
        };
        // Default before any click, so getSelectedButton returns btn1 until a click or
        // setSelectedButton changes it.
        selectedButton = btn1;
        btn1.setOnClickListener(listener);
        btn2.setOnClickListener(listener);
        btn3.setOnClickListener(listener);
        // Initial padding, the same values the listener reapplies after each background change.
        buttonPadding();
    }

    /**
     * Fixed 20 pixel left and right padding, not scaled by density.
     */
    private void buttonPadding() {
        btn1.setPadding(20, 0, 20, 0);
        btn2.setPadding(20, 0, 20, 0);
        btn3.setPadding(20, 0, 20, 0);
    }

    public LinearLayout getLayout1() {
        return layout1;
    }

    public void setLayout1(LinearLayout layout1) {
        this.layout1 = layout1;
    }

    public LinearLayout getLayout2() {
        return layout2;
    }

    public void setLayout2(LinearLayout layout2) {
        this.layout2 = layout2;
    }

    public Button getBtn1() {
        return btn1;
    }

    public void setBtn1(Button btn1) {
        this.btn1 = btn1;
    }

    public Button getBtn2() {
        return btn2;
    }

    public void setBtn2(Button btn2) {
        this.btn2 = btn2;
    }

    public Button getBtn3() {
        return btn3;
    }

    public void setBtn3(Button btn3) {
        this.btn3 = btn3;
    }

    public View getView1() {
        return view1;
    }

    public void setView1(View view1) {
        this.view1 = view1;
    }

    public View getView2() {
        return view2;
    }

    public void setView2(View view2) {
        this.view2 = view2;
    }

    public View getView3() {
        return view3;
    }

    public void setView3(View view3) {
        this.view3 = view3;
    }

    public Button getSelectedButton() {
        return selectedButton;
    }

    /**
     * Only replaces the field; no background changes until the next click.
     */
    public void setSelectedButton(Button selectedButton) {
        this.selectedButton = selectedButton;
    }

    public View.OnClickListener getActionListener() {
        return actionListener;
    }

    /**
     * Replaces any earlier callback; passing null stops the forwarding.
     */
    public void setActionListener(View.OnClickListener actionListener) {
        this.actionListener = actionListener;
    }
}
