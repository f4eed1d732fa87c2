/*
 * A list adapter that inflates each row from one layout resource and binds an item into it. The
 * row's child views are found once and kept in a ViewHolder stored as the row's tag, so recycled
 * rows skip the lookups. Each element is cast to IListItem during binding, so every item in the
 * list must implement it. Any of the child views may be missing from the layout. Each one used
 * during binding is null-checked and skipped when absent, so one adapter can serve layouts with
 * different sets of views.
 */
package com.galmero.component.horizontalmenu;

import android.content.Context;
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

import com.androidquery.AQuery;
import com.galmero.components.menu.ImageDownloader;
import com.galmero.components.menu.ViewHolder;
import com.galmero.crystal.R;
import com.galmero.modules.spa.IListItem;

import java.util.List;

public class SimpleArrayAdapter<T> extends ArrayAdapter<T>
{
	private final Context context;
	private final List<T> values;
	private boolean thumbnail=false;
	/**
	 * The layout inflated for every new row. Its view ids decide which holder fields end up
	 * non-null.
	 */
	private final int resourceId;
	
	AQuery aq;

	public SimpleArrayAdapter(Context context, int textViewResourceId, List<T> values)
	{
		super(context, textViewResourceId, values);
		this.resourceId = textViewResourceId;
		this.context = context;
		this.values = values;
		this.aq=new AQuery(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
	    // reuse views
		View rowView = convertView;
	    ViewHolder holder;
	    // A new row is inflated and its holder built here. A recycled row gets its holder back
	    // from the tag, which works only if every recycled row came from this adapter.
	    if (rowView == null) 
	    {
	    	LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      // attachToRoot is false so the list adds the row itself, while parent still supplies the
	      // layout parameters.
	      rowView = inflater.inflate(resourceId, parent, false);
	      // configure view holder
	      holder = new ViewHolder();
	      holder.header = (TextView) rowView.findViewById(R.id.row_header);
	      holder.desc = (TextView) rowView.findViewById(R.id.row_desc);
	      holder.image=(ImageView)rowView.findViewById(R.id.row_image);
	      holder.imagechangable=(ImageView)rowView.findViewById(R.id.row_icon_changable);
	      holder.editdesc=(TextView)rowView.findViewById(R.id.row_editdesc);
	      holder.buy=(Button)rowView.findViewById(R.id.row_buy);
	      holder.price=(TextView)rowView.findViewById(R.id.row_price);
	      holder.price_brut=(TextView)rowView.findViewById(R.id.row_price_brut);
	      holder.delete=(ImageButton)rowView.findViewById(R.id.row_delete);
	      holder.editnumber=(EditText)rowView.findViewById(R.id.row_editnumber);
	      holder.edittext=(EditText)rowView.findViewById(R.id.row_edittext);
	      holder.pbar=(ProgressBar)rowView.findViewById(R.id.row_pbar);
	      holder.editnumberMinus=(ImageButton)rowView.findViewById(R.id.row_editnumber_minus);
	      holder.editnumberPlus=(ImageButton)rowView.findViewById(R.id.row_editnumber_plus);
	      
	      
	      holder.init(context);
	      rowView.setTag(holder);
	    } 
	    else 
	    {
	      holder = (ViewHolder) rowView.getTag();
	    }

	    // fill data
	    IListItem listitem = (IListItem) this.values.get(position);
	    if(listitem!=null)
	    {
	    	holder.setListItem(listitem);
		    if(holder.image!=null)
		    {
		    	// A new ImageDownloader is started on every bind, using the adapter's current
		    	// thumbnail flag.
		    	ImageDownloader id=new ImageDownloader(listitem.getImageId(),listitem.getImageUrl(),thumbnail);
		    	id.setPbar(holder.pbar);
		    	id.setRoundcorner(true);
		    	id.execute(holder.image);
		    }
		    if(holder.imagechangable!=null)
		    {
		    	holder.imagechangable.setImageResource(listitem.getImageId());
		    }
		    if(holder.edittext!=null)
		    {
		    	// The item's id is used as the field's input type, so ids must be valid input-type
		    	// values.
		    	holder.edittext.setInputType(listitem.getId());
		    }
		    // Both branches set the background, so a recycled row never keeps another item's
		    // selection highlight.
		    if(listitem.isSelected())
		    {
		    	rowView.setBackgroundResource(R.drawable.row_selected);
		    }else
		    {
		    	rowView.setBackgroundDrawable(null);
		    }
	    }
	    return rowView;
	  }

	public boolean isThumbnail() {
		return thumbnail;
	}

	/**
	 * Affects only rows bound after this call. Rows already on screen change only when they are
	 * bound again.
	 */
	public void setThumbnail(boolean thumbnail) {
		this.thumbnail = thumbnail;
	}

}
