/*
 * Binds a list of items that implement IListItem to rows inflated from a given layout, with one
 * ViewHolder per row. getView inflates a row only when the list offers no recycled view. It looks
 * up the row's child widgets once and keeps them in the row's tag, then hands the item at that
 * position to the holder. It paints the row with the selected background when the item reports
 * itself selected. The constructor's list is read directly on every call, so flags changed on its
 * items show once the adapter is notified.
 */
package com.galmero.modules.pushmessaging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.galmero.components.menu.ViewHolder;
import com.galmero.crystal.R;
import com.galmero.modules.spa.IListItem;

import java.util.List;

public class CheckBoxArrayAdapter<T> extends ArrayAdapter<T> {

  private final Context context;
  private final List<T> values;
  private final int resourceId;
  public ImageLoader imageLoader;
  private boolean thumbnail = false;

  /**
   * values keeps the list passed in, not a copy, so later changes to its items are seen by
   * getView.
   */
  public CheckBoxArrayAdapter(Context context, int resource, List<T> objects) {
    super(context, resource, objects);
    this.resourceId = resource;
    this.context = context;
    this.values = objects;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder viewHolder = null;
    // Rows are recycled by the ListView; only a fresh row needs inflating and its widgets looked
    // up.
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(resourceId, parent, false);

      viewHolder = new ViewHolder();
      viewHolder.pbar = (ProgressBar) convertView.findViewById(R.id.row_pbar);
      viewHolder.header = (TextView) convertView.findViewById(R.id.row_header);
      viewHolder.desc = (TextView) convertView.findViewById(R.id.row_desc);
      viewHolder.image = (ImageView) convertView.findViewById(R.id.row_image);
      viewHolder.buy = (Button) convertView.findViewById(R.id.row_buy);
      viewHolder.price = (TextView) convertView.findViewById(R.id.row_price);
      viewHolder.delete = (ImageButton) convertView.findViewById(R.id.row_delete);
      viewHolder.editnumber = (EditText) convertView.findViewById(R.id.row_editnumber);
      viewHolder.editnumberMinus = (ImageButton) convertView.findViewById(R.id.row_editnumber_minus);
      viewHolder.editnumberPlus = (ImageButton) convertView.findViewById(R.id.row_editnumber_plus);
      viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.row_checkbox);
      viewHolder.init(context);

      // Storing the holder in the tag lets a recycled row skip every findViewById on later calls.
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // Every element must implement IListItem whatever T is, or this cast throws
    // ClassCastException.
    IListItem listitem = (IListItem) values.get(position);
    // A null element leaves a recycled row showing the content and background of whatever it
    // showed before.
    if (listitem != null) {
      viewHolder.setListItem(listitem);
      if (listitem.isSelected()) {
        convertView.setBackgroundResource(R.drawable.row_selected);
      } else {
        // Clearing matters because a recycled row may still carry the highlight of another,
        // selected position.
        convertView.setBackgroundDrawable(null);
      }
    }

    return convertView;
  }

  public boolean isThumbnail() {
    return thumbnail;
  }

  public void setThumbnail(boolean thumbnail) {
    this.thumbnail = thumbnail;
  }
}
