/*
 * Inflates the navmenu layout into this LinearLayout, then looks up its buttons, labels, logo,
 * weather, sea-temperature and date-time views and keeps them in fields that callers read or
 * replace through the accessors. Both constructors store the context before calling init, because
 * init inflates with it and basketIcon later draws with it. setListener attaches one shared click
 * listener to the four buttons, and the listener can tell them apart by the tags set in init.
 * basketIcon reads the four shared request objects in Utils and switches the basket button between
 * an empty image and a full image with the total amount drawn on it.
 */
package com.galmero.components.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmero.component.animation.DateTimeTextView;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

public class MobileNavMenu extends LinearLayout {

    Context context;
    ImageButton btn1,btn3,btn5,btn6;
    TextView txt1,txt2;
    private TextView txt3;
    public TextView weatherdegree,seadegree,datetimetitle;
    public ImageView hotellogo,weathericon,seaicon;
    public DateTimeTextView datetime;

    /**
     * Kept only so getListener can return it; once setListener has run, each button holds its own
     * reference.
     */
    private OnClickListener listener;

    public ImageButton getBtn1() {
        return btn1;
    }

    /**
     * Setters only swap the field: the new view is not added to the layout and gets no click
     * listener until setListener is called again.
     */
    public void setBtn1(ImageButton btn1) {
        this.btn1 = btn1;
    }

    public ImageButton getBtn3() {
        return btn3;
    }

    public void setBtn3(ImageButton btn3) {
        this.btn3 = btn3;
    }

    public ImageButton getBtn5() {
        return btn5;
    }

    public void setBtn5(ImageButton btn5) {
        this.btn5 = btn5;
    }

    public TextView getTxt1() {
        return txt1;
    }

    public void setTxt1(TextView txt1) {
        this.txt1 = txt1;
    }

    public ImageButton getBtn6() {
        return btn6;
    }

    public void setBtn6(ImageButton btn6) {
        this.btn6 = btn6;
    }

    public TextView getTxt2() {
        return txt2;
    }

    public void setTxt2(TextView txt2) {
        this.txt2 = txt2;
    }

    public TextView getTxt3() {
        return txt3;
    }

    public void setTxt3(TextView txt3) {
        this.txt3 = txt3;
    }

    public MobileNavMenu(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context=context;
        init();
    }

    public MobileNavMenu(Context context){
        super(context);
        this.context=context;
        init();
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    /**
     * Rewires all four buttons at once, so a listener set here replaces whatever each button had
     * before; a button replaced through a setter after this call keeps no listener.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
        btn1.setOnClickListener(listener);
        btn3.setOnClickListener(listener);
        btn5.setOnClickListener(listener);
        btn6.setOnClickListener(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    /**
     * Each call inflates another copy of the layout into this view, so it should run once per
     * instance, as both constructors do.
     */
    public void init(){

        inflate(context, R.layout.navmenu,this);

        btn1 = (ImageButton) findViewById(R.id.module_nav_btn1);
        btn3 = (ImageButton) findViewById(R.id.module_nav_btn3);
        btn5 = (ImageButton) findViewById(R.id.module_nav_btn5);
        btn6 = (ImageButton) findViewById(R.id.module_nav_btn6);

        // The basket button starts hidden and disabled; loginMode, logoffMode and basketIcon
        // change only its image and never its visibility or enabled state.
        btn5.setVisibility(GONE);

        // String tags let one shared listener tell the buttons apart through getTag.
        btn1.setTag("btn1");
        btn3.setTag("btn3");
        btn5.setTag("btn5");
        btn6.setTag("btn6");

        btn5.setEnabled(false);

        txt1 = (TextView) findViewById(R.id.module_nav_txt1);

        txt2 = (TextView) findViewById(R.id.module_nav_txt2);
        // The same light typeface from Utils is applied to every text view except txt1.
        txt2.setTypeface(Utils.getOpensanslightfont());

        txt3 = (TextView) findViewById(R.id.module_nav_txt3);
        txt3.setTypeface(Utils.getOpensanslightfont());


        hotellogo = (ImageView) findViewById(R.id.module_nav_hotellogo);

        // Weather and sea temperature
        weatherdegree = (TextView) findViewById(R.id.module_nav_derece);
        weatherdegree.setTypeface(Utils.getOpensanslightfont());
        weathericon = (ImageView) findViewById(R.id.module_nav_ikoncuk);

        seadegree = (TextView) findViewById(R.id.module_nav_deniz_derece);
        seadegree.setTypeface(Utils.getOpensanslightfont());
        seaicon = (ImageView) findViewById(R.id.module_nav_deniz_ikoncuk);

        // Date and time
        datetimetitle = (TextView) findViewById(R.id.module_nav_tarihsaat_title);
        datetimetitle.setTypeface(Utils.getOpensanslightfont());
        datetime = (DateTimeTextView) findViewById(R.id.module_nav_tarihsaat);
        datetime.setTypeface(Utils.getOpensanslightfont());


    }


    /**
     * loginMode and logoffMode set the same empty-basket image, so the login state does not change
     * the basket icon here.
     */
    public void loginMode(){
        btn5.setImageResource(R.drawable.ico_basket_empty);
    }

    public void logoffMode(){
        btn5.setImageResource(R.drawable.ico_basket_empty);
    }


    /**
     * The empty image is shown only when all four request detail lists are empty; otherwise
     * Utils.toplamamount is drawn as text onto the full-basket drawable. The first numeric
     * argument scales with density and divides before multiplying, so 320 dpi gives (320/64)*5 =
     * 25, while 300 dpi gives 4*5 = 20 because the remainder is dropped.
     */
    public void basketIcon(){
        if(Utils.sparequest.getDetails().isEmpty() &&
                Utils.extraroomitemsrequest.getDetails().isEmpty() &&
                Utils.roomservicerequest.getDetails().isEmpty() &&
                Utils.inroomshoppingrequest.getDetails().isEmpty()) {
            btn5.setImageResource(R.drawable.ico_basket_empty);
        }else{
            Bitmap b = Utils.drawTextToBitmap(
                    context,R.drawable.ico_basket_full,
                    ""+Utils.toplamamount,
                    ((Utils.deviceDpi / 64) * 5),
                    3,
                    12,
                    Color.rgb(255, 255, 255));
            btn5.setImageBitmap(b);
        }
    }

}
