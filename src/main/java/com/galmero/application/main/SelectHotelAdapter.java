/*
 * Builds the hotel pager's pages on demand. The constructor makes sure the shared ImageLoader
 * singleton is set up and fixes the display options. instantiateItem creates a vertical
 * LinearLayout for a position, attaches it to the container and returns it as the page key, and
 * destroyItem removes that same view. Because the key is the view itself, isViewFromObject is a
 * plain identity check.
 */
package com.galmero.application.main;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmero.core.modelv2.SelectHotelMenuItem;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * One page per group hotel, in list order, so the pager position is the index in the list: the
 * hotel's logo and its name.
 */
public class SelectHotelAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<SelectHotelMenuItem> items;
	/**
	 * Shared by every page: images are cached in memory and on disk, and the unknown drawable is
	 * shown when the URL is empty.
	 */
	private DisplayImageOptions options;

	public SelectHotelAdapter(Context context, ArrayList<SelectHotelMenuItem> items) {
		this.context = context;
		this.items = items;
		// This screen comes before HotelMainActivity, which otherwise sets up the image loader.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.unknown)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		SelectHotelMenuItem item = items.get(position);

		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER);
		// The tag lets code that holds only the page view find the hotel it shows.
		page.setTag(item);

		ImageView logo = new ImageView(context);
		logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Height 0 with weight 1 gives the logo all the vertical space left after the name's
		// wrapped height.
		page.addView(logo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		ImageLoader.getInstance().displayImage(Utilsv2.imagePath(item.getImageUrl()), logo, options);

		TextView name = new TextView(context);
		name.setText(item.getText());
		name.setTextColor(Color.WHITE);
		name.setTextSize(20);
		name.setGravity(Gravity.CENTER);
		page.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// ViewPager expects instantiateItem to attach the page itself, so the view is added here
		// before it is returned.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the page view returned by instantiateItem, so the cast holds.
		container.removeView((View) object);
	}
}
