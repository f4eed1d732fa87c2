/*
 * Binds each list entry to a recycled row. getView inflates the row layout once, caches its child
 * views in a ViewHolder stored as the row's tag, and then fills in the name, description, price
 * and a localized button label from the item. Images load through the shared Universal Image
 * Loader singleton using the options built in the constructor, and a listener shows the row's
 * progress bar while each load runs. Every holder view is optional, so a layout may leave any of
 * them out. The thumbnail flag is only stored and returned.
 */
package com.fedorvlasov.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmero.components.menu.ViewHolder;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.spa.IListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * T is generic, but getView casts each element to IListItem, so the list must hold only IListItem
 * implementations or binding throws ClassCastException.
 */
public class ImageArrayAdapter<T> extends ArrayAdapter<T> {

    private boolean thumbnail = false;
    private final List<T> values;
    public ImageLoader imageLoader;
    private final Context context;
    private final int resourceId;
    
    private DisplayImageOptions options;
    public com.nostra13.universalimageloader.core.ImageLoader universalImageLoader;

    public ImageArrayAdapter(Context context, int textViewResourceId, List<T> objects) {
        super(context, textViewResourceId, objects);
        this.resourceId = textViewResourceId;
        
        this.context = context;
        this.values = objects;
        // No placeholder image is set for loading, an empty URI or a failure. Bitmaps are cached
        // in memory and on disk, EXIF orientation is applied, and RGB_565 uses two bytes per pixel
        // instead of four.
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(null)
        .showImageForEmptyUri(null)
        .showImageOnFail(null)
    	.cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        
        universalImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }
    

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	View rowView = convertView;
        ViewHolder holder = null;
        if (rowView == null) {
            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(resourceId, parent, false);
            holder = new ViewHolder();
            
            holder.pbar = (ProgressBar) rowView.findViewById(R.id.row_pbar);
            
            holder.header = (TextView) rowView.findViewById(R.id.row_header);
            holder.desc = (TextView) rowView.findViewById(R.id.row_desc);
            holder.image = (ImageView) rowView.findViewById(R.id.row_image);
            holder.buy = (Button) rowView.findViewById(R.id.row_buy);
            holder.price = (TextView) rowView.findViewById(R.id.row_price);
            holder.delete = (ImageButton) rowView.findViewById(R.id.row_delete);
            holder.editnumber = (EditText) rowView.findViewById(R.id.row_editnumber);
            holder.editnumberMinus = (ImageButton) rowView.findViewById(R.id.row_editnumber_minus);
            holder.editnumberPlus = (ImageButton) rowView.findViewById(R.id.row_editnumber_plus);
            
            holder.init(context);

            rowView.setTag(holder);
        } else {
            // A recycled row already carries the holder created when it was inflated, so none of
            // the view lookups run again.
            holder = (ViewHolder) rowView.getTag();
            
        }

        final IListItem listitem = (IListItem)values.get(position);
        // A null item leaves the recycled row's previous contents in place.
        if(listitem != null){
            holder.listItem = listitem;
        	if(holder.header != null) holder.header.setText(listitem.getName());
        	
        	// The listener below needs an effectively final copy of holder so it can reach the
        	// progress bar.
        	final ViewHolder holder1 = holder;
        	
        	// The item's image URL passes through Utilsv2.imagePath before it goes to the loader.
        	// The progress bar is shown when the load starts and hidden again on failure or
        	// completion.
        	universalImageLoader.displayImage(		Utilsv2.imagePath(listitem.getImageUrl()),		 
        	        										holder.image,	 
        	        										options,
        	        										new SimpleImageLoadingListener()
        	        										{
        	        											@Override
            													public void onLoadingStarted(String imageUri, View view)
            													{
            														if(holder1.pbar != null) holder1.pbar.setVisibility(View.VISIBLE);
            													}
            													
            													@Override
            													public void onLoadingFailed(String imageUri, View view,  FailReason failReason)
            													{
            														
            														if(holder1.pbar != null) holder1.pbar.setVisibility(View.INVISIBLE);
            													}
            													
            													@Override
            													public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            													{
            														if(holder1.pbar != null) holder1.pbar.setVisibility(View.INVISIBLE);
            													}
            	        										}
	        				
	        			);
        	
            if(holder.desc != null) holder.desc.setText(listitem.getDescription());
            if(holder.price != null) holder.price.setText(listitem.getText1());
            
            if(holder.buy != null)
			{
				// The item is stored on the button on every bind, so a recycled row's button
				// carries the item now shown rather than an earlier one.
				holder.buy.setTag(listitem);
				holder.buy.setText(Utils.getModuleLanguageByKey("btnDetay"));
				
				// Compares by reference and sets the shared font only when the button doesn't
				// already use it.
				if (holder.buy.getTypeface() != Utils.font) holder.buy.setTypeface(Utils.font);
			}
            
            // Both branches are needed because rows are recycled. Clearing the background stops a
            // row that was once selected from showing its highlight on an unselected item.
            if(listitem.isSelected()) rowView.setBackgroundResource(R.drawable.row_selected);
            else rowView.setBackgroundDrawable(null);
        }
        return rowView;
    }


	public boolean isThumbnail() {
		return thumbnail;
	}


	public void setThumbnail(boolean thumbnail) {
		this.thumbnail = thumbnail;
	}


}
