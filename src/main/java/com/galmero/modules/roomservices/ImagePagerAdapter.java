/*
 * Feeds a ViewPager from a list of items, building a fresh ImageView for each page when the pager
 * asks for it and removing it when the pager lets it go. Each page image is fetched by the
 * ImageLoader singleton, which must already be initialised with a configuration, and is cached in
 * memory and on disk. One progress bar given through setpBar is shown when any page starts loading
 * and hidden when any page finishes or fails.
 */
package com.galmero.modules.roomservices;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galmero.core.utils.Utilsv2;
import com.galmero.modules.spa.IListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager with one full-page image per item. Items must implement IListItem; each page loads
 * Utilsv2.imagePath(getImageUrl()) with the Universal Image Loader. The optional progress bar shows
 * while an image loads.
 */
public class ImagePagerAdapter<T> extends PagerAdapter {
	private final Context context;
	/**
	 * Starts empty so the pager shows no pages before setImages; setImages keeps the caller's list
	 * itself, and a null list gives a count of 0.
	 */
	private List<T> images = new ArrayList<T>();
	private ProgressBar pBar;
	private final DisplayImageOptions options;

	public ImagePagerAdapter(Context context) {
		this.context = context;
		// RGB_565 uses two bytes per pixel instead of four, halving bitmap memory but dropping
		// alpha; EXIF orientation is applied when decoding.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public void setImages(List<T> images) {
		this.images = images;
		notifyDataSetChanged();
	}

	public void setpBar(ProgressBar pBar) {
		this.pBar = pBar;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their ImageView, since instantiateItem returns the view itself as the
		// page object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		IListItem item = (IListItem) images.get(position);
		ImageLoader.getInstance().displayImage(Utilsv2.imagePath(item.getImageUrl()), imageView, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						if (pBar != null) pBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// Hidden on failure too, so an image that cannot load does not leave the
						// bar showing.
						if (pBar != null) pBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (pBar != null) pBar.setVisibility(View.GONE);
					}
				});
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
