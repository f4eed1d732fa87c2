/*
 * Binds a list of hotels to rows of a given layout, filling each row's name, description and
 * image, and reuses recycled rows through a ViewHolder stored as the view's tag. Images load
 * asynchronously through Universal Image Loader. A placeholder drawable shows until an image
 * arrives, and a progress bar is visible while it loads.
 */
package com.galmero.modules.searchhotel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmero.core.model.Hotel;
import com.galmero.crystal.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class SearchRowAdapter extends ArrayAdapter<Hotel> {

	private Activity activity;
	private int row;
	private List<Hotel> items;
	/**
	 * The hotel of the row currently being bound, overwritten on every getView call.
	 */
	private Hotel obj;
	private DisplayImageOptions options;
	ImageLoader imageLoader;

	/**
	 * Its fields are reassigned on each getView call, not only when the row is first inflated.
	 */
	public class ViewHolder {
		public TextView tvHotelName;
		public TextView tvHotelDesc;
		private ImageView imgView;
		private ImageView imgStars;
		private ProgressBar pbar;
	}

	public SearchRowAdapter(Activity act, int resource, List<Hotel> arrayList) {
		super(act, resource, arrayList);
		activity = act;
		row = resource;
		this.items = arrayList;

		// The unknown drawable is shown while an image loads and when its URI is empty; loaded
		// images are cached in memory and on disc.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.unknown).showImageForEmptyUri(R.drawable.unknown)
				.cacheInMemory().cacheOnDisc().build();

		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = convertView;

		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(row, null);
			holder = new ViewHolder();

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// The condition equals position < items.size(); for any other position the row is returned
		// without being bound.
		if (items != null && position + 1 <= items.size()) {
			obj = items.get(position);
			holder.tvHotelName = (TextView) v.findViewById(R.id.hoteltitle);
			holder.tvHotelDesc = (TextView) v.findViewById(R.id.hoteltitle1);
			holder.imgView = (ImageView) v.findViewById(R.id.hotelimage);
			holder.imgStars = (ImageView) v.findViewById(R.id.hotelstars);
			holder.pbar = (ProgressBar) v.findViewById(R.id.hotelpbar);

			// A null or blank name clears the TextView, so a recycled row does not keep the
			// previous hotel's name. The same applies to the description.
			if (holder.tvHotelName != null && obj.getHotelName() != null && obj.getHotelName().trim().length() > 0) {
				holder.tvHotelName.setText(Html.fromHtml(obj.getHotelName()));
			} else if (holder.tvHotelName != null) {
				holder.tvHotelName.setText("");
			}
			if (holder.tvHotelDesc != null && obj.getDescription() != null && obj.getDescription().trim().length() > 0) {
				holder.tvHotelDesc.setText(Html.fromHtml(obj.getDescription()));
			} else if (holder.tvHotelDesc != null) {
				holder.tvHotelDesc.setText("");
			}
			if (holder.imgView != null) {
				if (obj.getImageUrl() != null && obj.getImageUrl().trim().length() > 0) {
					// Captured as a final local so the listener callbacks, which may run after
					// this row is rebound, update this row's bar.
					final ProgressBar pbar = holder.pbar;
					// The shared loader is configured with defaults for the activity before each
					// load.
					imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
					imageLoader.displayImage(obj.getImageUrl(), holder.imgView, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							pbar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							pbar.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							pbar.setVisibility(View.INVISIBLE);
						}
					});
				} else {
					// With no URL the placeholder is set directly, so a recycled row does not keep
					// the previous hotel's image.
					holder.imgView.setImageResource(R.drawable.unknown);
				}
			}
		}

		return v;
	}
}
