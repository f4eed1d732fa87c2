/*
 * Builds a hotel-picker screen: init inflates the layout, fills the ViewPager inside a
 * PagerContainer with pages for Utils.hotels, and wires the select, previous and next buttons. The
 * pager's current index is the shared state. Each hotel lookup uses it as an index into
 * Utils.hotels, so the adapter's pages and that list must stay in the same order. Selecting a
 * hotel with a contract animates the logo and lower panel away, then hands the hotel to
 * Utils.mainActivity; any other hotel only gets a warning alert.
 */
package com.galmero.modules.crystalhotelselection;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmero.core.utils.AlertUtil;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;

public class CrystalHotelSelectionPage extends ModuleView {

    private PagerContainer crystalhotelselectionpagercontainer;
    private RelativeLayout crystalhotelselectiondownpart;
    private LinearLayout crystalhotelselectionlayout;
    private HorizontalScrollView crystalhotelselectionscroll;

    private ImageView crystalhotelselectionlogo;
    private ImageButton crystalhotelselectionbutton;
    private ViewPager crystalhotelselectionpager;

    private ImageButton crystalhotelselectionpreviousbutton;
    private ImageButton crystalhotelselectionnextbutton;

    public CrystalHotelSelectionPage(Context context) {
        super(context);
        init();
    }

    public CrystalHotelSelectionPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CrystalHotelSelectionPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs once from each constructor; every view looked up here exists only after the inflate
     * call, so that call must stay first.
     */
    private void init() {
        View.inflate(context, R.layout.crystalhotelselection_page, this);

        crystalhotelselectionpagercontainer = (PagerContainer) findViewById(R.id.crystalhotelselection_pagercontainer);

        final ViewPager pager = crystalhotelselectionpagercontainer.getViewPager();

        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(context);
        imagePagerAdapter.setImages(Utils.hotels);

        pager.setAdapter(imagePagerAdapter);
        // An offscreen limit equal to the number of pages keeps every hotel page alive, so swiping
        // back and forth does not rebuild pages.
        final int count =imagePagerAdapter.getCount();
        pager.setOffscreenPageLimit(count);

        if(Utils.landscape) {
            // Integer arithmetic: with deviceDpi 480 the margin is 480 / 16 = 30, times 15 = 450
            // pixels. Both branches use this margin and start on index 2, the third hotel, which
            // ViewPager clamps when there are fewer pages.
            pager.setPageMargin(Utils.deviceDpi / 16 * 15);
            pager.setCurrentItem(2);
        }
        else
        {
            pager.setPageMargin(Utils.deviceDpi/16*15);
            pager.setCurrentItem(2);
        }

        // With child clipping off, pages may draw outside the pager's bounds.
        pager.setClipChildren(false);

        crystalhotelselectionbutton = (ImageButton) findViewById(R.id.crystalhotelselection_button);
        // The listener uses crystalhotelselectionlogo and crystalhotelselectiondownpart, which are
        // assigned a few lines below; this works because they are read at click time, after init
        // has finished.
        crystalhotelselectionbutton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Log.w("BUTTON CLICK", "Go To Hotel tiklandi.");
                // Only a hasContract value of exactly 1 opens the hotel; any other value leads to
                // the alert.
                if(Utils.hotels.get(pager.getCurrentItem()).getHasContract()==1) {
                    Animation slideupoutanimation = AnimationUtils.loadAnimation(context, R.anim.slideup_out);
                    crystalhotelselectionlogo.startAnimation(slideupoutanimation);
                    slideupoutanimation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {

                        }

                        public void onAnimationEnd(Animation animation) {
                            crystalhotelselectionlogo.setVisibility(8);
                        }

                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    Animation slidedownoutanimation = AnimationUtils.loadAnimation(context, R.anim.slidedown_out);
                    crystalhotelselectiondownpart.startAnimation(slidedownoutanimation);
                    slidedownoutanimation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {

                        }

                        // The hotel is read from the pager again when this slide-down ends, so the
                        // one handed on is the hotel on screen at that moment. The hand-off waits
                        // for this panel's animation, not the logo's.
                        public void onAnimationEnd(Animation animation) {
                            crystalhotelselectiondownpart.setVisibility(8);
                            Utils.mainActivity.crystalhotelselection(Utils.hotels.get(pager.getCurrentItem()));
                        }

                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                else
                {
                    // Shows a warning naming the current hotel and leaves the screen unchanged.
                    AlertUtil.messageAlert(context,"Uyarı",Utils.hotels.get(pager.getCurrentItem()).getHotelName()+" uygulama içerikleri hazırlık aşamasındadır. Lütfen daha sonra tekrar ziyaret ediniz.");
                }
            }
        });

        crystalhotelselectiondownpart = (RelativeLayout) findViewById(R.id.crystalhotelselection_downpart);
        crystalhotelselectionlogo = (ImageView) findViewById(R.id.crystalhotelselection_image);

        crystalhotelselectionpreviousbutton = (ImageButton) findViewById(R.id.crystalhotelselection_button1);
        // The previous and next buttons are wired only when the inflated layout contains them.
        // ViewPager clamps the target index, so previous on the first page or next on the last
        // leaves the page where it is.
        if(crystalhotelselectionpreviousbutton!=null) {
            crystalhotelselectionpreviousbutton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                }
            });
        }

        crystalhotelselectionnextbutton = (ImageButton) findViewById(R.id.crystalhotelselection_button2);
        if(crystalhotelselectionnextbutton!=null) {
            crystalhotelselectionnextbutton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                }
            });
        }
    }

    /**
     * Background task whose doInBackground only logs and returns true. onPreExecute sets the
     * progress dialog's style and message, and onPostExecute logs the result on the UI thread.
     */
    private class TaskListe extends AsyncTask<String, String, Boolean> {
        ProgressDialog pd;
        Context context;

        public TaskListe(Context con) {
            this.context = con;
            pd = new ProgressDialog(this.context);
        }

        protected void onPreExecute() {
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setMessage("Searching...");
        }

        // automatically done on worker thread (separate from UI thread)
        protected Boolean doInBackground(final String... args) {
            Log.i("async", "doInBackground:");
            return true;
        }

        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            Log.i("async", "onProgressUpdate:" + values[0]);
        }

        protected void onPostExecute(Boolean list) {
            Log.i("async", "onPostExecute" + list);
            if (list)
            {

            }
            else
            {

            }
        }
    }

}
