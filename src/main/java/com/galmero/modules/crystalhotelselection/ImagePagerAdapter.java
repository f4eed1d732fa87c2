/*
 * Builds the pages of a ViewPager from a list of Hotel objects. setImages swaps in the list and
 * getCount reports its size. For each position, instantiateItem creates a vertical layout with the
 * hotel's image above its name in white. The image is loaded through the shared ImageLoader with
 * HotelMainActivity's options.
 */
package com.galmero.modules.crystalhotelselection;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.core.model.Hotel;
import com.galmero.core.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per hotel, in list order: its selection image and its name.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<Hotel> images = new ArrayList<Hotel>();

	public ImagePagerAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list itself, not a copy; after replacing it, the pager needs
	 * notifyDataSetChanged to pick up the new count.
	 */
	public void setImages(List<Hotel> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page layout itself is the key object returned by instantiateItem, so an identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Hotel hotel = images.get(position);

		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER);

		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Height 0 with weight 1 gives the image all the vertical space left after the name's
		// wrapped height.
		page.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		ImageLoader.getInstance().displayImage(Utils.imageUrl(hotel.getImageId(), false), image, HotelMainActivity.options);

		TextView name = new TextView(context);
		name.setText(hotel.getHotelName());
		name.setTextColor(Color.WHITE);
		name.setTextSize(20);
		name.setGravity(Gravity.CENTER);
		page.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
