/*
 * Builds a radial popup menu: a central start button with five image buttons stacked under it at
 * the centre of this layout. Clicking the start button calls toggleMenu. That method animates each
 * of the five buttons out to a fixed offset scaled by Utils.deviceDpi, or back from it, through
 * butonAc and butonKapat. Size and layout callbacks fill centerX, centerY and buttonH, which the
 * animation end callbacks use to pin each button where its slide finished. The shared animating
 * flag makes a toggle that arrives mid-animation do nothing. Every child click goes to the single
 * listener given through setOnClickListener.
 */
package com.galmero.components.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

public class BubbleMenu extends RelativeLayout {

    ImageView startbutton;
    public ImageView btn1;
    public ImageView btn2;
    public ImageView btn3;
    public ImageView btn4;
    public ImageView btn5;
    /**
     * Centre of this view, set in onSizeChanged; butonAc and butonKapat place buttons relative to
     * it.
     */
    int centerY;
    int centerX;
    /**
     * Height of the start button from the last layout pass, used as the size offset for every
     * button's margins.
     */
    int buttonH;
    /**
     * True while the five buttons are out. toggleMenu flips it when a round of animations starts,
     * not when the round ends.
     */
    boolean menuopened = false;
    /**
     * Set by toggleMenu and cleared by whichever animation end callback fires first, across all
     * five buttons.
     */
    boolean animating = false;
    /**
     * Set at the start of init, so onSizeChanged does not build a second set of buttons.
     */
    public boolean inited = false;
    /**
     * One params object shared by all six children, so each child starts centred in this layout.
     */
    RelativeLayout.LayoutParams lp;
    /**
     * Receives every click from the six children.
     */
    private View.OnClickListener listener;
    Context context;

    public BubbleMenu(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    public BubbleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    public ImageView getStartbutton() {
        return startbutton;
    }

    public void setStartbutton(ImageView startbutton) {
        this.startbutton = startbutton;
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

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After the default layout, the start button is raised so it draws and takes touches above
        // the others. Its height is then captured for the margin arithmetic.
        super.onLayout(changed, l, t, r, b);
        startbutton.bringToFront();
        buttonH = startbutton.getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Integer halves of the new size, so a 401 pixel width gives centerX 200.
        centerY = h / 2;
        centerX = w / 2;

        // Both constructors already run init, so this only builds the buttons if inited has been
        // cleared from outside.
        if (!inited) {
            init();
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Builds the six ImageViews in code. Calling it again adds six more children and replaces the
     * fields.
     */
    public void init() {
        inited = true;
        // Lets children draw outside this layout's bounds and padding, which the translated
        // buttons need while they fly out.
        this.setClipToPadding(false);
        this.setClipChildren(false);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns the rule on.
        lp.addRule(CENTER_IN_PARENT, -1);
        startbutton = new ImageView(context);
        btn1 = new ImageView(context);
        btn2 = new ImageView(context);
        btn3 = new ImageView(context);
        btn4 = new ImageView(context);
        btn5 = new ImageView(context);
        // Tags 0 to 5 let the shared listener tell which image was tapped.
        startbutton.setTag("0");
        btn1.setTag("1");
        btn2.setTag("2");
        btn3.setTag("3");
        btn4.setTag("4");
        btn5.setTag("5");

        startbutton.setVisibility(ImageView.VISIBLE);
        // The five menu buttons start hidden; butonAc makes each one visible when the menu opens.
        btn1.setVisibility(ImageView.INVISIBLE);
        btn2.setVisibility(ImageView.INVISIBLE);
        btn3.setVisibility(ImageView.INVISIBLE);
        btn4.setVisibility(ImageView.INVISIBLE);
        btn5.setVisibility(ImageView.INVISIBLE);

        startbutton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btn1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btn2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btn3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btn4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btn5.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        startbutton.setImageResource(R.drawable.bubble_button);
        btn1.setImageResource(R.drawable.bubble_gallery);
        btn2.setImageResource(R.drawable.bubble_dailyactivity);
        btn3.setImageResource(R.drawable.bubble_cityguide);
        btn4.setImageResource(R.drawable.bubble_message);
        btn5.setImageResource(R.drawable.bubble_webbrowser);

        startbutton.setClickable(true);
        btn1.setClickable(true);
        btn2.setClickable(true);
        btn3.setClickable(true);
        btn4.setClickable(true);
        btn5.setClickable(true);

        startbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles before forwarding, so the animations are already started when the
                // listener runs.
                toggleMenu();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });

        // The five menu buttons only forward clicks; they do not close the menu themselves.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });

        // Added in this order, so without the next call the start button would be drawn beneath
        // btn5.
        addView(startbutton, lp);
        addView(btn1, lp);
        addView(btn2, lp);
        addView(btn3, lp);
        addView(btn4, lp);
        addView(btn5, lp);
        startbutton.bringToFront();
    }

    /**
     * Only when Utils.hotel reports id 20 does this set btn5's image again.
     */
    public void refreshByHotel() {
        if(Utils.hotel.getId()==20){
            btn5.setImageResource(R.drawable.bubble_webbrowser);
        }
    }

    /**
     * Fades btn from opaque to clear while sliding it by (-x, -y), which after butonAc carries it
     * from its offset back to the centre. Fill is disabled, so once the 500 ms run ends the view
     * would jump back to its layout position. The end callback prevents that by moving the view's
     * margins to the centre.
     */
    public void butonKapat(final ImageView btn, final int x, final int y) {
        AnimationSet as = new AnimationSet(false);
        as.setFillAfter(false);
        as.setFillBefore(false);
        as.setFillEnabled(false);
        AlphaAnimation aa1 = new AlphaAnimation(1.0f, 0.0f);
        aa1.setDuration(500);

        aa1.setInterpolator(new DecelerateInterpolator());
        aa1.setFillAfter(false);
        aa1.setFillBefore(false);
        aa1.setFillEnabled(false);
        as.addAnimation(aa1);

        TranslateAnimation ta1 = new TranslateAnimation(0, -x, 0, -y);
        ta1.setDuration(500);

        ta1.setInterpolator(new DecelerateInterpolator());
        ta1.setFillAfter(false);
        ta1.setFillBefore(false);
        ta1.setFillEnabled(false);
        ta1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
                btn.setVisibility(View.VISIBLE);
                android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) btn.getLayoutParams();
                // The margins centre a buttonH-sized button: centre (400, 300) with buttonH 100
                // gives top 250 and left 350.
                lp.topMargin = centerY - buttonH / 2;
                lp.leftMargin = centerX - buttonH / 2;
                btn.setLayoutParams(lp);
                // Left GONE, so the button takes no clicks until butonAc shows it again.
                btn.setVisibility(GONE);
                // Cleared per button, so the flag drops as soon as the first of the five finishes
                // closing.
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        as.addAnimation(ta1);
        btn.startAnimation(as);
    }

    /**
     * Shows btn, then runs a fade-in and a slide by (x, y) together for 500 ms. Because fill is
     * off, the translate end callback installs fresh params with margins at the final point, so
     * the button stays where the slide ended.
     */
    public void butonAc(final ImageView btn, final int x, final int y) {
        btn.setVisibility(View.VISIBLE);
        AnimationSet as = new AnimationSet(false);
        AlphaAnimation aa1 = new AlphaAnimation(0.0f, 1.0f);
        aa1.setInterpolator(new DecelerateInterpolator());
        aa1.setDuration(500);
        aa1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both this callback and the translate callback clear animating, so the first of
                // the ten callbacks in a round ends the guard.
                animation.cancel();
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        as.addAnimation(aa1);
        final TranslateAnimation ta1 = new TranslateAnimation(0, x, 0, y);
        ta1.setDuration(500);

        ta1.setInterpolator(new DecelerateInterpolator());
        ta1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ta1.cancel();
                // The new params drop the CENTER_IN_PARENT rule, so only the margins place the
                // button. Example: centre (400, 300), buttonH 100 and offset (160, -90) give top
                // 160 and left 510.
                android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = centerY + y - buttonH / 2;
                lp.leftMargin = centerX + x - buttonH / 2;
                btn.setLayoutParams(lp);
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        as.addAnimation(ta1);
        btn.startAnimation(as);
    }

    /**
     * Opens only when the menu is closed. The call is dropped during an animation, because
     * toggleMenu returns early.
     */
    public void openMenu() {
        if (!menuopened) {
            toggleMenu();
        }
    }

    /**
     * Mirror of openMenu for the open state; it is also dropped during an animation.
     */
    public void closeMenu() {
        if (menuopened) {
            toggleMenu();
        }
    }
    /**
     * Each of the five offsets is a fraction of deviceDpi, multiplied before dividing so integer
     * truncation happens only once. At 320, btn1 goes to (160, -90) and btn4 to (-180, -20). At
     * 240, btn1's y is -2160 / 32, truncated toward zero to -67.
     */
    public void toggleMenu() {
        if (animating) {
            return;
        }
        animating = true;
        // When closing, menuopened flips right away, before the animations finish, and then the
        // main activity is asked to start its bubble shake.
        if (menuopened) {
            this.butonKapat(btn1, Utils.deviceDpi * 1 / 2,
                    Utils.deviceDpi * -9 / 32);
            this.butonKapat(btn2, Utils.deviceDpi * 4 / 32,
                    Utils.deviceDpi * -15 / 32);
            this.butonKapat(btn3, Utils.deviceDpi * -5 / 16,
                    Utils.deviceDpi * -13 / 32);

            this.butonKapat(btn4, Utils.deviceDpi * -9 / 16,
                    Utils.deviceDpi * -1 / 16);
            this.butonKapat(btn5, Utils.deviceDpi * -15 / 32,
                    Utils.deviceDpi * 11 / 32);
            // Keeps the start button above the buttons that slide back under it.
            startbutton.bringToFront();

            menuopened = false;
            Utils.mainActivity.startBubbleShake();

        } else {
            // Opening stops the shake first, then launches all five buttons at once with the same
            // offsets used for closing.
            Utils.mainActivity.stopBubbleShake();
            this.butonAc(btn1, Utils.deviceDpi * 1 / 2,
                    Utils.deviceDpi * -9 / 32);
            this.butonAc(btn2, Utils.deviceDpi * 4 / 32,
                    Utils.deviceDpi * -15 / 32);
            this.butonAc(btn3, Utils.deviceDpi * -5 / 16,
                    Utils.deviceDpi * -13 / 32);

            this.butonAc(btn4, Utils.deviceDpi * -9 / 16,
                    Utils.deviceDpi * -1 / 16);
            this.butonAc(btn5, Utils.deviceDpi * -15 / 32,
                    Utils.deviceDpi * 11 / 32);
            startbutton.bringToFront();

            menuopened = true;
        }

    }
}
