/*
 * Renders each list item as a row with an HTML-formatted title and a thumbnail that the Universal
 * Image Loader fetches from the server by image id. A progress bar in the row is shown while the
 * thumbnail loads. getView reuses recycled row views through a ViewHolder stored as the view's
 * tag. It casts every item to IListItem to read its name and image id. The display options and the
 * loader singleton are set up once in the constructor and shared by all rows.
 */
package com.galmero.modules.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmero.core.model.Menu;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.galmero.modules.spa.IListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * T is generic, but getView casts each item to IListItem, so the list must hold IListItem objects
 * at runtime.
 */
public class GalleryRowAdapter<T> extends ArrayAdapter<T> {
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private Context activity;
	private int row;
	private List<T> items;
	AnimationSet as;
	private IListItem obj;

	public GalleryRowAdapter(Context act, int row, List<T> items) {
		super(act, row, items);
		this.activity = act;
		this.row = row;
		this.items = items;
		// The unknown drawable is shown both while a thumbnail loads and when its URI is empty.
		// Loaded images are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.unknown)
				.showImageForEmptyUri(R.drawable.unknown).cacheInMemory()
				.cacheOnDisc().build();

		imageLoader = ImageLoader.getInstance();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// A row layout is inflated only when the list passes no recycled view. The new holder is
		// stored as the tag so later reuse can fetch it back.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(row, null);

			holder = new ViewHolder();
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Returns the row unbound when there is no list or the position is past its end, e.g. size
		// 3 and position 3 gives 4 > 3.
		if (items == null || (position + 1) > items.size()) {
			return view;
		}

		obj = (IListItem) items.get(position);

		// The holder's views are looked up again on every call, so they always belong to the row
		// being bound.
		holder.imgView = (ImageView) view.findViewById(R.id.image);
		holder.tvTitle = (TextView) view.findViewById(R.id.title);

		holder.pbar = (ProgressBar) view.findViewById(R.id.pbar);

		// The title is only set when the name has non-blank text; otherwise the text view is left
		// as it was.
		if (holder.tvTitle != null && null != obj.getName()
				&& obj.getName().trim().length() > 0)
			holder.tvTitle.setText(Html.fromHtml(obj.getName()));

		if (holder.imgView != null) {
			// A positive image id loads a server thumbnail; zero or a negative id shows the
			// unknown drawable.
			if (obj.getImageId() > 0) {
				// Copied into a final local so the anonymous listener below can capture it.
				final ProgressBar pbar = holder.pbar;

				imageLoader.init(ImageLoaderConfiguration
						.createDefault(activity));

				// The address is the URL string resource followed by "images/thumbnail/" and the
				// id, e.g. id 42 ends in images/thumbnail/42.
				imageLoader.displayImage(
						Utils.context.getResources().getString(R.string.URL)
								+ "images/thumbnail/" + obj.getImageId(),
						holder.imgView, options,
						new SimpleImageLoadingListener() {

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								pbar.setVisibility(View.INVISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								pbar.setVisibility(View.INVISIBLE);
							}

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								pbar.setVisibility(View.VISIBLE);
							}

						});
			} else {
				holder.imgView.setImageResource(R.drawable.unknown);
			}
		}
		return view;
	}

	/**
	 * getView sets only imgView, tvTitle and pbar on this holder.
	 */
	public class ViewHolder {
		private ProgressBar pbar;
		private ImageView imgView;
		public TextView tvTitle;
		public TextView tvDate;
		public TextView tvDesc;
		public Menu menu;
	}
}
