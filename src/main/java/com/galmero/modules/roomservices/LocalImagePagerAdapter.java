/*
 * Feeds a ViewPager from a list of items, creating an ImageView per page that shows the drawable
 * resource id the item returns from getImageId, and removing that view when the pager drops the
 * page. Nothing is fetched or cached; the image is set as the page is built.
 */
package com.galmero.modules.roomservices;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmero.modules.spa.IListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager with one full-page image per item, taken from the app's own drawables (getImageId), as in
 * the tutorials. Items must implement IListItem.
 */
public class LocalImagePagerAdapter<T> extends PagerAdapter {
	private final Context context;
	/**
	 * Starts empty so the pager has no pages before setImages; a null list from setImages gives a
	 * count of 0.
	 */
	private List<T> images = new ArrayList<T>();

	public LocalImagePagerAdapter(Context context) {
		this.context = context;
	}

	public void setImages(List<T> images) {
		this.images = images;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// An id of 0, as returned by list items without a local image, sets no drawable and leaves
		// the page blank.
		imageView.setImageResource(((IListItem) images.get(position)).getImageId());
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
