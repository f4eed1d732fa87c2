/*
 * Collapsible bubble menu view. init inflates the layout, finds the content panel and five image
 * buttons, and tags the buttons "btn1" to "btn5" so that the one click listener passed to
 * setListener can tell them apart. toggleMenu flips menuopened and starts a height animation on
 * the content panel through animateContent. The animation's end callback then reads menuopened to
 * decide whether to hide the panel or bring up the push-message panel. The animating flag is true
 * from start to end, and while it is set a toggle does nothing.
 */
package com.galmero.components.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.galmero.component.animation.ResizeHeightAnimation;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

/**
 * Bubble Menu for Mobile Devices
 */

public class MobileBubbleMenu extends LinearLayout {

    Context context;
    ImageButton btn1;
    ImageButton btn2;
    ImageButton btn3;
    ImageButton btn4;
    ImageButton btn5;

    /**
     * True once toggleMenu has started an opening animation; it flips as the animation starts, not
     * when it ends.
     */
    private boolean menuopened=false;

    /**
     * Guards toggleMenu; set in animateContent and cleared only in the animation end callback.
     */
    private boolean animating;

    private View.OnClickListener listener;

    private LinearLayout contentlayout;

    /**
     * Animation length in milliseconds, as passed to Animation.setDuration.
     */
    int duration = 500;

    public MobileBubbleMenu(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public MobileBubbleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public boolean isMenuopened() {
        return menuopened;
    }

    /**
     * Changes only the flag: no animation runs and the panel visibility stays as it is, so the
     * next toggleMenu acts on the new value.
     */
    public void setMenuopened(boolean menuopened) {
        this.menuopened = menuopened;
    }

    public ImageButton getBtn1() {
        return btn1;
    }

    public void setBtn1(ImageButton btn1) {
        this.btn1 = btn1;
    }

    public ImageButton getBtn2() {
        return btn2;
    }

    public void setBtn2(ImageButton btn2) {
        this.btn2 = btn2;
    }

    public ImageButton getBtn3() {
        return btn3;
    }

    public void setBtn3(ImageButton btn3) {
        this.btn3 = btn3;
    }

    public ImageButton getBtn4() {
        return btn4;
    }

    public void setBtn4(ImageButton btn4) {
        this.btn4 = btn4;
    }

    public ImageButton getBtn5() {
        return btn5;
    }

    public void setBtn5(ImageButton btn5) {
        this.btn5 = btn5;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    /**
     * Requires init to have found all five buttons. The same listener goes on each one, and it can
     * read the tag set in init to see which button was pressed.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
        btn1.setOnClickListener(listener);
        btn2.setOnClickListener(listener);
        btn3.setOnClickListener(listener);
        btn4.setOnClickListener(listener);
        btn5.setOnClickListener(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void init() {
        View.inflate(context, R.layout.bubblemenu, this );

        contentlayout=(LinearLayout)findViewById(R.id.bubblemenulayout);

        btn1 = (ImageButton) findViewById(R.id.module_bubble_btn1);
        btn2 = (ImageButton) findViewById(R.id.module_bubble_btn2);
        btn3 = (ImageButton) findViewById(R.id.module_bubble_btn3);
        btn4=(ImageButton) findViewById(R.id.module_bubble_btn4);
        btn5=(ImageButton) findViewById(R.id.module_bubble_btn5);

        btn1.setTag("btn1");
        btn2.setTag("btn2");
        btn3.setTag("btn3");
        btn4.setTag("btn4");
        btn5.setTag("btn5");
    }

    /**
     * Starts a ResizeHeightAnimation on the content panel toward the given height, with a
     * decelerating curve. The end callback runs after toggleMenu has already updated menuopened,
     * so it acts on the new state. When closed it hides the panel; when open it shows and expands
     * the main activity's sliding panel. The sliding panel is shown or hidden only when
     * Utils.userPushMessagesNotification is not empty.
     */
    public void animateContent(int height) {

        final Animation anim;

        Log.i("animation", "targetto:" + height);

        animating = true;

        anim = new ResizeHeightAnimation(contentlayout, height);

        anim.setInterpolator(new DecelerateInterpolator());

        anim.setDuration(duration);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.i("animation", "start");

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Log.i("animation", "end");

                // Cleared before the visibility changes, so a toggle is accepted again as soon as
                // this callback returns.
                animating = false;

                if (!menuopened) {

                    contentlayout.setVisibility(View.GONE);

                    // Hide the push messaging panel together with the menu
                    if (!Utils.userPushMessagesNotification.isEmpty()){
                        Utils.mainActivity.mainmenuSlidingUpPanelLayout.setVisibility(View.GONE);
                    }

                }
                else {

                    // Show the push messaging panel when the menu opens
                    if (!Utils.userPushMessagesNotification.isEmpty()){
                        Utils.mainActivity.mainmenuSlidingUpPanelLayout.setVisibility(View.VISIBLE);
                        Utils.mainActivity.mainmenuSlidingUpPanelLayout.expandPane();
                    }
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        contentlayout.startAnimation(anim);

    }

    /**
     * Ignored while an animation runs. Closing animates to a height of 1 and leaves hiding the
     * panel to the end callback. Opening makes the panel visible first so its growth can be seen.
     */
    public void toggleMenu() {
        if (!animating) {
            if (menuopened) {
                animateContent(1);
                menuopened=false;
            }
            else {
                contentlayout.setVisibility(View.VISIBLE);
                // Integer division happens first: a deviceDpi of 320 gives 320/64 = 5, times 30 =
                // 150. Any deviceDpi below 64 gives 0.
                int menuheight = (Utils.deviceDpi/64) * 30;
                animateContent(menuheight);
                menuopened=true;
            }
        }
    }

}
