/*
 * Builds a navigation bar in code from three stacked rows: five text buttons on top, a content
 * strip that animates open and closed, and five icons below. init takes the screen density, writes
 * it back into Utils.deviceDpi, and derives every row and icon size from it. Each text and icon
 * click is forwarded to the single listener stored by setOnClickListener, and a label and its icon
 * share a tag from "1" to "5". The logout entries also show a confirmation dialog that resets
 * login state in Utils and returns the main activity to its splash page. openMenu, closeMenu and
 * toggleMenu share the menuopened and animating flags, so a toggle is ignored while a resize is
 * still running.
 */
package com.galmero.components.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.component.animation.ResizeHeightAnimation;
import com.galmero.core.utils.AlertUtil;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.galmero.modules.profile.ProfilePage;

public class NavMenu extends LinearLayout {
    Context context;
    LinearLayout textlayout, contentlayout, iconlayout;
    LinearLayout.LayoutParams lp;
    /**
     * menuopened holds the target state of the last accepted toggle and changes as soon as an
     * animation starts; animating blocks new toggles until that animation ends; basketstate is set
     * by the basket icon and read or reset through its accessors.
     */
    boolean menuopened = false,
                    animating,
                    basketstate;
    /**
     * iconsize first uses Utils.deviceDpi as it stands when the object is created, and init
     * recomputes it from the real density, e.g. 480 dpi gives 480*9/40 = 108 pixels. textsize is
     * in sp, and duration is in milliseconds for the content animation.
     */
    int centerX,centerY,
                    iconsize = (Utils.deviceDpi*9)/40,
                    textsize = 14,
                    duration = 1000;
    Button text1, text2, text3, text4,text5;
    private TextView text6;
    ProfilePage page;
    ImageView btn1, btn2, btn3, btn4, btn5;
    /**
     * These dialog strings stay null until localization runs, because no other code in this class
     * assigns them.
     */
    private String btnNo;
    private String btnYes;
    private String lblLogoutAlert;

    /**
     * Receives every child click; it may be null, and each handler checks for that before
     * forwarding.
     */
    private View.OnClickListener listener;

    public NavMenu(Context context) {
        super(context);
        animating = false;
        basketstate = false;
        this.context=context;
        init();
    }

    public NavMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        animating = false;
        basketstate = false;
        this.context=context;
        init();
    }

    public ImageView getBtn1() {
        return btn1;
    }

    public void setBtn1(ImageView btn1) {
        this.btn1 = btn1;
    }

    public ImageView getBtn2() {
        return btn2;
    }

    public void setBtn2(ImageView btn2) {
        this.btn2 = btn2;
    }

    public ImageView getBtn3() {
        return btn3;
    }

    public void setBtn3(ImageView btn3) {
        this.btn3 = btn3;
    }

    public ImageView getBtn4() {
        return btn4;
    }

    public void setBtn4(ImageView btn4) {
        this.btn4 = btn4;
    }

    public ImageView getBtn5() {
        return btn5;
    }

    public void setBtn5(ImageView btn5) {
        this.btn5 = btn5;
    }

    public TextView getText6() {
        return text6;
    }

    public void setText6(TextView text6) {
        this.text6 = text6;
    }

    public ProfilePage getPage() {
        return page;
    }

    public void setPage(ProfilePage page) {
        this.page = page;
    }

    public boolean isBasketstate() {
        return basketstate;
    }

    public void setBasketstate(boolean basketstate) {
        this.basketstate = basketstate;
    }

    /**
     * The listener is stored rather than passed to super, so it fires only through the children's
     * handlers, and a click on the NavMenu's own background reports nothing.
     */
    @Override
    public void setOnClickListener(OnClickListener listener){
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stores the half-size of the view, e.g. a 1080 by 300 view gives centerX 540 and centerY
        // 150.
        centerY = h/2;
        centerX = w/2;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Wraps a view in a RelativeLayout cell with weight 0.2, so the five cells of a row share its
     * width equally, and centres the view inside at the given width and height. The optional
     * divider is a 1-pixel line pinned to the cell's right edge, with 5-pixel top and bottom
     * margins, so it separates the cell from its right neighbour.
     */
    private RelativeLayout createViewParent(View view, boolean addDivider, int w, int h){
        RelativeLayout rl = new RelativeLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.weight = 0.2f;
        rl.setLayoutParams(lp);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, h);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        view.setLayoutParams(rlp);

        rl.addView(view);

        if(addDivider){
            View divider = new View(context);
            RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
            vlp.topMargin=5;
            vlp.bottomMargin=5;
            vlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            divider.setBackgroundColor(getResources().getColor(R.color.graytrans1));
            divider.setLayoutParams(vlp);
            rl.addView(divider);
        }
        return rl;

    }

    public void init(){

        //DISPLAYMETRIKLERI ALMA KISMI
        DisplayMetrics displayMetrics;
        // The real density is written into the shared Utils.deviceDpi before any size below is
        // computed. Other code reading that field sees the new value, and iconsize is recomputed
        // because its field initialiser used the old one.
        displayMetrics = context.getResources().getDisplayMetrics();
        Utils.deviceDpi = displayMetrics.densityDpi;
        iconsize = (Utils.deviceDpi * 9) / 40;

        // Rows stack top to bottom in the order they are added at the end of init: text row,
        // content strip, icon row.
        setOrientation(VERTICAL);

        textlayout = new LinearLayout(context);
        // The text row is a quarter of the dpi minus one pixel, e.g. 480 dpi gives 120 - 1 = 119
        // pixels.
        textlayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (Utils.deviceDpi / 4) - 1));
        textlayout.setBackgroundColor(getResources().getColor(R.color.navcontentbg));

        contentlayout = new LinearLayout(context);
        // The content strip starts 1 pixel tall; only animateContent changes its height after
        // this.
        contentlayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        contentlayout.setBackgroundColor(getResources().getColor(R.color.navcontentbg));

        iconlayout = new LinearLayout(context);
        // Division happens before multiplying, so 480 dpi gives 30*5 = 150 pixels and 400 dpi
        // gives 25*5 = 125.
        iconlayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (Utils.deviceDpi / 16) * 5));
        iconlayout.setBackgroundResource(R.drawable.navbar_bg);

        // Clipping is turned off on this view and on all three rows, so a child drawn beyond its
        // own bounds is not cut off.
        setClipToPadding(false);
        setClipChildren(false);

        textlayout.setClipChildren(false);
        textlayout.setClipToPadding(false);

        contentlayout.setClipChildren(false);
        contentlayout.setClipToPadding(false);

        iconlayout.setClipChildren(false);
        iconlayout.setClipToPadding(false);

        text1 = new Button(context);
        text2 = new Button(context);
        text3 = new Button(context);
        text4 = new Button(context);
        text5 = new Button(context);
        text6 = new TextView(context);

        text1.setText(Utils.getModuleLanguageByKey(44,"lblCikis"));
        text2.setText(Utils.getModuleLanguageByKey(44,"lblProfilEkrani"));
        // text3 starts with a fixed label; localization later loads it from the language table
        // like the other labels.
        text3.setText("Other");
        text4.setText(Utils.getModuleLanguageByKey(44,"lblDil"));
        text5.setText(Utils.getModuleLanguageByKey(44,"lblSepet"));
        text6.setText("0");

        // These tags match the icon tags below, so the shared listener treats a label and its icon
        // as the same action.
        text1.setTag("1");
        text2.setTag("2");
        text3.setTag("3");
        text4.setTag("4");
        text5.setTag("5");

        text1.setSingleLine(true);
        text2.setSingleLine(true);
        text3.setSingleLine(true);
        text4.setSingleLine(true);
        text5.setSingleLine(true);

        text1.setEllipsize(TextUtils.TruncateAt.END);
        text2.setEllipsize(TextUtils.TruncateAt.END);
        text3.setEllipsize(TextUtils.TruncateAt.END);
        text4.setEllipsize(TextUtils.TruncateAt.END);
        text5.setEllipsize(TextUtils.TruncateAt.END);

        text1.setTypeface(Utils.getFont());
        text2.setTypeface(Utils.getFont());
        text3.setTypeface(Utils.getFont());
        text4.setTypeface(Utils.getFont());
        text5.setTypeface(Utils.getFont());
        text6.setTypeface(Utils.getFont());

        text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
        text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
        text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
        text4.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
        text5.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
        text1.setBackgroundColor(Color.TRANSPARENT);
        text2.setBackgroundColor(Color.TRANSPARENT);
        text3.setBackgroundColor(Color.TRANSPARENT);
        text4.setBackgroundColor(Color.TRANSPARENT);
        text5.setBackgroundColor(Color.TRANSPARENT);
        text6.setBackgroundResource(R.drawable.cart_text_bg);
        text1.setTextColor(Color.WHITE);
        text2.setTextColor(Color.WHITE);
        text3.setTextColor(Color.WHITE);
        text4.setTextColor(Color.WHITE);
        text5.setTextColor(Color.WHITE);
        text6.setTextColor(Color.WHITE);

        text6.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 20));
        text6.setPadding(5, 0, 5, 0);

        text1.setAllCaps(false);
        text2.setAllCaps(false);
        text3.setAllCaps(false);
        text4.setAllCaps(false);
        text5.setAllCaps(false);
        text6.setAllCaps(false);

        btn1 = new ImageView(context);
        btn2 = new ImageView(context);
        btn3 = new ImageView(context);
        btn4 = new ImageView(context);
        btn5 = new ImageView(context);

        btn1.setTag("1");
        btn2.setTag("2");
        btn3.setTag("3");
        btn4.setTag("4");
        btn5.setTag("5");

        btn1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btn2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btn3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btn4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btn5.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        btn1.setImageResource(R.drawable.navbutton_secure_2x);
        btn2.setImageResource(R.drawable.navbutton_profile_2x);
        btn3.setImageResource(R.drawable.navbutton_settings_2x);
        btn4.setImageResource(R.drawable.navbutton_tr_2x);
        btn5.setImageResource(R.drawable.navbutton_basket_2x);

        btn1.setClickable(true);
        btn2.setClickable(true);
        btn3.setClickable(true);
        btn4.setClickable(true);
        btn5.setClickable(true);

        // The outer listener is told first, and then a yes/no dialog asks the user to confirm
        // before any logout state changes.
        btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null)listener.onClick(view);

                // The buttons are ordered yes then no, and their text comes from localization.
                String[] buttons = new String[]{btnYes, btnNo};
                AlertUtil.decisionAlert(Utils.context, Utils.context.getResources().getString(R.string.app_name),
                        lblLogoutAlert,
                        new DialogInterface.OnClickListener() {
                            // The which argument is not checked. The steps clear the stored file,
                            // reset the three login flags in Utils, refresh the intro, hide the
                            // menu page, show the splash page and start its slideshow, then remove
                            // the pending runnables from handler2 and handler3.
                            public void onClick(DialogInterface dialog, int which) {

                                Utils.mainActivity.writeToFile("");
                                Utils.loginstate = false;
                                Utils.deviceloginstate = false;
                                Utils.checkinstate = false;

                                Utils.mainActivity.refreshIntroScreen();

                                Utils.mainActivity.menupage.setVisibility(LinearLayout.GONE);
                                Utils.mainActivity.splashpage.setVisibility(LinearLayout.VISIBLE);
                                Utils.mainActivity.startSplashSlideShow();
                                Utils.mainActivity.handler2.removeCallbacks(Utils.mainActivity.runnable2);
                                Utils.mainActivity.handler3.removeCallbacks(Utils.mainActivity.runnable3);
                            }
                        },
                        buttons);

                Log.i("onClick", "Login");
            }
        });
        btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null)listener.onClick(view);
                Log.i("onClick", "Profile");
            }
        });
        btn3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null)listener.onClick(view);
                Log.i("onClick", "Search");
            }
        });
        btn4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null)listener.onClick(view);
                Log.i("onClick", "Flag");
            }
        });
        btn5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null)listener.onClick(view);
                // Only the basket icon sets basketstate; the basket label does not, and nothing in
                // this class sets it back to false.
                basketstate = true;
                Log.i("onClick", "Shopping");
            }
        });

        // Repeats the btn1 logout flow exactly, so a change to one must be copied to the other.
        text1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null)listener.onClick(view);

                String[] buttons = new String[]{btnYes, btnNo};
                AlertUtil.decisionAlert(Utils.context, Utils.context.getResources().getString(R.string.app_name),
                        lblLogoutAlert,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Utils.mainActivity.writeToFile("");
                                Utils.loginstate = false;
                                Utils.deviceloginstate = false;
                                Utils.checkinstate = false;

                                Utils.mainActivity.refreshIntroScreen();

                                Utils.mainActivity.menupage.setVisibility(LinearLayout.GONE);
                                Utils.mainActivity.splashpage.setVisibility(LinearLayout.VISIBLE);
                                Utils.mainActivity.startSplashSlideShow();
                                Utils.mainActivity.handler2.removeCallbacks(Utils.mainActivity.runnable2);
                                Utils.mainActivity.handler3.removeCallbacks(Utils.mainActivity.runnable3);
                            }
                        },
                        buttons);

                Log.i("onClick", "Login");
            }
        });
        text2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null)listener.onClick(view);
                Log.i("onClick", "Profile");
            }
        });
        text3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null)listener.onClick(view);
                Log.i("onClick", "Search");
            }
        });
        text4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null)listener.onClick(view);
                Log.i("onClick", "Flag");
            }
        });
        text5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null)listener.onClick(view);
                Log.i("onClick", "Shopping");
            }
        });

        //textlayoutucuna ekleme
        textlayout.addView(createViewParent(text1, false, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Cells go in the order text1, text2, text4, text3, text5, the same as the icon row, so
        // each label sits above the icon that carries its tag.
        textlayout.addView(createViewParent(text2, false, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textlayout.addView(createViewParent(text4, false, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textlayout.addView(createViewParent(text3, false, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textlayout.addView(createViewParent(text5, false, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        //iconlayoutucuna ekleme
        iconlayout.addView(createViewParent(btn1, true, iconsize, iconsize));
        // Every icon cell except the basket one gets a right-hand divider, so no line trails the
        // end of the row.
        iconlayout.addView(createViewParent(btn2, true, iconsize, iconsize));
        iconlayout.addView(createViewParent(btn4, true, iconsize, iconsize));
        iconlayout.addView(createViewParent(btn3, true, iconsize, iconsize));
        // The basket cell is (dpi/20)*7 wide by (dpi/10)*3 tall, e.g. 480 dpi gives 168 by 144
        // pixels against 108 square for the other icons.
        iconlayout.addView(createViewParent(btn5, false, (Utils.deviceDpi / 20) * 7, (Utils.deviceDpi / 10) * 3));

        addView(textlayout);
        addView(contentlayout);
        addView(iconlayout);
    }

    /**
     * Reloads all five labels and the three logout dialog strings with the same group number init
     * uses. It must run before the first logout click, or the dialog gets null strings.
     */
    public void localization() {
        text1.setText(Utils.getModuleLanguageByKey(44,"lblCikis"));
        text2.setText(Utils.getModuleLanguageByKey(44,"lblProfilEkrani"));
        text3.setText(Utils.getModuleLanguageByKey(44,"lblOther"));
        text4.setText(Utils.getModuleLanguageByKey(44,"lblDil"));
        text5.setText(Utils.getModuleLanguageByKey(44,"lblSepet"));

        btnYes = Utils.getModuleLanguageByKey(44, "btnYes");
        btnNo = Utils.getModuleLanguageByKey(44, "btnNo");
        lblLogoutAlert = Utils.getModuleLanguageByKey(44, "lblLogoutAlert");
    }

    /**
     * animating is set before the resize starts and cleared only in onAnimationEnd, so toggleMenu
     * refuses new toggles for the whole 1000 ms duration.
     */
    public void animateContent(int height){
        Log.i("animation","targetto:"+height);
        animating=true;
        ResizeHeightAnimation anim1 = new ResizeHeightAnimation(contentlayout,height);
        anim1.setInterpolator(new DecelerateInterpolator());
        anim1.setDuration(duration);
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.i("animation","start");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i("animation","end");
                animating=false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentlayout.startAnimation(anim1);
    }

    public void openMenu(){
        if(!menuopened){
            toggleMenu();
        }
    }

    public void closeMenu(){
        if(menuopened){
            toggleMenu();
        }
    }

    /**
     * Opening targets a height of 500 and closing targets 0, so after the first close the strip is
     * 0 tall rather than its initial 1. menuopened changes immediately, and a toggle during an
     * animation is dropped without notice. For example, closeMenu called 300 ms after openMenu
     * does nothing, and the menu ends up open.
     */
    public void toggleMenu(){
        if(!animating){
            if(menuopened){
                animateContent(0);
                menuopened=false;
            }else{
                animateContent(500);
                menuopened=true;
            }
        }
    }

    public void loginMode(){

    }

    public void logoffMode(){

    }

    /**
     * Shows the plain basket only when all four request detail lists are empty; otherwise
     * Utils.toplamamount is drawn onto the full-basket drawable. The two computed offsets at 480
     * dpi are (15*5) - 6 = 69 and 12 - 3 = 9, and 25 is passed as a fixed value.
     */
    public void basketIcon(){
        if(Utils.sparequest.getDetails().isEmpty() &&
                Utils.extraroomitemsrequest.getDetails().isEmpty() &&
                Utils.roomservicerequest.getDetails().isEmpty() &&
                Utils.inroomshoppingrequest.getDetails().isEmpty()) {
            btn5.setImageResource(R.drawable.navbutton_basket_2x);
        }else{
            Bitmap b = Utils.drawTextToBitmap(
                    context,
                    R.drawable.navbutton_basket_full_2x,
                    ""+Utils.toplamamount,
                    ((Utils.deviceDpi / 32) * 5)-(Utils.deviceDpi/80),
                    (Utils.deviceDpi/40)-(Utils.deviceDpi/160),
                    25,
                    Color.rgb(255, 255, 255));
            btn5.setImageBitmap(b);
        }
    }


}
