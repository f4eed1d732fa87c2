/*
 * Draws a centered row of bullet images, one per page of a ViewPager, with the current page's
 * bullet on and the rest off, and moves the pager when a bullet is tapped. The constructors only
 * build the empty row and the shared click listener. init(ViewPager) attaches the pager and builds
 * the bullets. refresh must be called again whenever the page changes.
 */
package com.galmero.modules.promotion;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmero.crystal.R;

public class ViewPagerIndicator extends RelativeLayout {

	private Context context;
	private LinearLayout layout1;
	private ViewPager pager;
	private OnClickListener listener;

	public ViewPagerIndicator(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		layout1 = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout1.setLayoutParams(lp);
		addView(layout1);

		listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view instanceof ImageView) {
					// The tag set in point holds the page index as text, so tapping the bullet
					// tagged "2" moves the pager to page 2.
					pager.setCurrentItem(Integer.parseInt(view.getTag().toString()));
					refresh();
				}
			}
		};
	}

	/**
	 * Needs the pager's adapter already set, since its count fixes the number of bullets; calling
	 * it again drops the old bullets and rebuilds them.
	 */
	public void init(ViewPager vp) {
		pager = vp;
		layout1.removeAllViews();
		layout1.setWeightSum(vp.getAdapter().getCount());
		for (int i = 0; i < vp.getAdapter().getCount(); i++) {
			layout1.addView(point(i));
		}
		this.refresh();
	}

	public ImageView point(int id) {
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		iv.setScaleType(ImageView.ScaleType.CENTER);
		iv.setImageResource(R.drawable.bullet_off);
		iv.setTag("" + id);
		iv.setOnClickListener(listener);
		return iv;
	}

	public void refresh() {
		// Does nothing until init(ViewPager) has set a pager, or when the current page has no
		// bullet. With 3 bullets and page 1 current, bullets 0 and 2 turn off and bullet 1 turns
		// on.
		if (pager != null && pager.getCurrentItem() < layout1.getChildCount()) {
			for (int i = 0; i < layout1.getChildCount(); i++) {
				try {
					((ImageView) layout1.getChildAt(i)).setImageResource(R.drawable.bullet_off);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			try {
				((ImageView) layout1.getChildAt(pager.getCurrentItem())).setImageResource(R.drawable.bullet_on);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public ViewPager getPager() {
		return pager;
	}

	public void setPager(ViewPager pager) {
		this.pager = pager;
	}

}
