/*
 * Adapts a list of Menu entries to rows that show an HTML-formatted title and an image from the
 * Universal Image Loader singleton, with a progress bar visible while a load runs. getView links
 * each bound Menu and its row holder both ways. That link lets the holder's check method animate
 * the title from the menu's opened flag. check rebuilds the shared AnimationSet through
 * newAnimation before it picks an interpolator.
 */
package com.galmero.application.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmero.core.model.Menu;
import com.galmero.crystal.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class MainRowAdapter extends ArrayAdapter<Menu> {
	private Activity activity;
	private List<Menu> items;
	private int row;
	/**
	 * Holds the last bound Menu and is overwritten on every getView call.
	 */
	private Menu obj;
	private DisplayImageOptions options;

	public MainRowAdapter(Activity act, int resource, List<Menu> arrayList) {
		super(act, resource, arrayList);
	
		activity = act;
		row = resource;
		items = arrayList;
		// The unknown drawable shows while an image loads and for an empty URI. Blank URLs never
		// reach the loader because getView handles them itself.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.unknown)
        .showImageForEmptyUri(R.drawable.unknown)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		
		imageLoader = ImageLoader.getInstance();
	}

	ImageLoader imageLoader;
	
	AnimationSet as;
	
	/**
	 * Rotates the view from 0 to -90 degrees around pixel (0,0) while sliding it 20 pixels down,
	 * both over 150 ms, and fillAfter keeps the end pose. Each call replaces the shared field as.
	 */
	public void newAnimation()
	{
		as = new AnimationSet(false);
		final RotateAnimation rotate = new RotateAnimation(
		        0,
		        -90,
		        0, 0
		        );
		
		rotate.setDuration(150);
		rotate.setFillAfter(true);
		
		final TranslateAnimation translate = new TranslateAnimation
				(
						0f,
				        0f, 
				        0f,
				        20f
				);
		
		translate.setDuration(150);
		translate.setFillAfter(true);
						
		as.addAnimation(rotate);
		as.addAnimation(translate);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder holder;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(row, null);

			holder = new ViewHolder();
			v.setTag(holder);
		} else {

			holder = (ViewHolder) v.getTag();
		}
		
		
		// Guards against binding past the end: with 3 items, position 3 gives 4 > 3, so the view
		// is returned unbound.
		if (items == null || (position + 1) > items.size())
			return v;

		obj = items.get(position);
		obj.holder = holder;
		// The image, title and progress bar are looked up on every bind, not only on inflation.
		holder.imgView = (ImageView) v.findViewById(R.id.image);
		holder.tvTitle = (TextView) v.findViewById(R.id.title);
		holder.pbar = (ProgressBar) v.findViewById(R.id.pbar);
		holder.menu = obj;
		
		// A null or blank name leaves whatever text the recycled row already shows.
		if (holder.tvTitle != null && null != obj.getName()
				&& obj.getName().trim().length() > 0)
			holder.tvTitle.setText(Html.fromHtml(obj.getName()));

		if (holder.imgView != null) {
			if (null != obj.getImageUrl()
					&& obj.getImageUrl().trim().length() > 0) {
				 final  ProgressBar pbar = holder.pbar;
				 
				 // The loader must be configured before displayImage, and a default configuration
				 // is built from the activity on each bind.
				 imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
				 
				 imageLoader.displayImage(obj.getImageUrl(),  holder.imgView, options,
 				 new SimpleImageLoadingListener()
 				 {
 					@Override
 					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
 					{
 						pbar.setVisibility(View.INVISIBLE);
 					}
 					@Override
 					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
 					{
 						pbar.setVisibility(View.INVISIBLE);
 					}
 					@Override
 					public void onLoadingStarted(String imageUri, View view)
 					{
 						pbar.setVisibility(View.VISIBLE);
 					}
 				 });
			} else
				holder.imgView.setImageResource(R.drawable.unknown);
		}

		return v;
	}
	

	 protected class SmoothInterpolator implements Interpolator {
	        public SmoothInterpolator () {
	        }
	        @Override
	        public float getInterpolation (float input) {
	            // (t-1)^5+1 eases out: 0 gives 0, 1 gives 1, and 0.5 already gives 0.96875.
	            return (float)Math.pow(input - 1, 5) + 1;
	        }
	 }
	 protected class ReverseSmoothInterpolator implements Interpolator {
		  
		    @Override
		    public float getInterpolation (float input) {
		        // |(t-1)^5| runs from 1 down to 0: 0 gives 1, 0.5 gives 0.03125, and 1 gives 0.
		        final float v=  Math.abs((float)Math.pow(input - 1, 5) + 1-1);
		        return v;
		    }
		}
	 
	class ReverseInterpolator implements Interpolator {
		  
		    @Override
		    public float getInterpolation (float input) {
		        // Mirrors linear time, with 0 giving 1 and 1 giving 0, so an animation using it
		        // plays backwards.
		        final float v=  Math.abs(input-1);
		        return v;
		    }
		}

	public class ViewHolder {

		public TextView tvTitle;
		public TextView tvDesc;
		public TextView tvDate;
		private ImageView imgView;
		private ProgressBar pbar;

		public Menu menu;

		public ViewHolder()
		{
		}
		
		/**
		 * Requires menu and tvTitle to be set, which getView does on each bind. An opened menu
		 * gets the rotate-and-slide in reverse, and a closed one gets it forwards.
		 */
		public void check()
		{
			newAnimation();
			
			if(menu.opened){
		        as.setInterpolator(new ReverseInterpolator());
		        tvTitle.setAnimation(as);
	        }else{
	        	as.setInterpolator(new LinearInterpolator());
		        tvTitle.setAnimation(as);
	        }
		}

	};

}
