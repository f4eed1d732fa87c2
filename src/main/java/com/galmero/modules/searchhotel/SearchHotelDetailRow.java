/*
 * Builds a list row for one hotel by inflating searchhoteldetail_row into itself and keeping
 * references to its logo, name, star, buttons and tick. All four constructors run init so that the
 * child views exist, but only the one taking a logo id, name and tick state fills them, loading
 * the logo by URL through ImageLoader. The getters expose the child views so that callers can fill
 * them or attach listeners.
 */
package com.galmero.modules.searchhotel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SearchHotelDetailRow extends RelativeLayout {
	private Context context;
	private RelativeLayout row;
	private ImageView hotellogo;
	private TextView hotelname;
	private ImageView hotelstar;
	private Button hotelbutton;
	private ImageView hoteltick;
	private Button hoteldetailbutton;

	/**
	 * The logo is loaded from Utils.imageUrl(hotellogoid, false) into the logo view. The tick is
	 * shown or hidden only in landscape; in portrait its visibility stays as the layout defines
	 * it.
	 */
	public SearchHotelDetailRow(Context context, int hotellogoid,
			String hotelName, boolean tickstate) {
		super(context);
		this.context = context;
		init();

		ImageLoader loader = ImageLoader.getInstance();
		String url = Utils.imageUrl(hotellogoid, false);
		loader.displayImage(url, hotellogo, HotelMainActivity.options);
		hotelname.setText(hotelName);
		if (Utils.landscape) {
			if (tickstate) {
				hoteltick.setVisibility(View.VISIBLE);
			} else {
				hoteltick.setVisibility(View.GONE);
			}
		}
	}

	public SearchHotelDetailRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public SearchHotelDetailRow(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SearchHotelDetailRow(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		// Inflating with this view as the root attaches the layout to it, so the findViewById
		// calls below search that layout; init must run before any field is used.
		inflate(this.context, R.layout.searchhoteldetail_row, this);
		row = (RelativeLayout) this.findViewById(R.id.searchhoteldetail_row_page);
		hotellogo = (ImageView) this.findViewById(R.id.row_hotellogo);
		hotelname = (TextView) this.findViewById(R.id.row_header); 
		hotelname.setTypeface(Utils.getFont());
		hotelstar = (ImageView) this.findViewById(R.id.row_image_star);
		hotelbutton = (Button) this.findViewById(R.id.row_button); 
		hotelbutton.setTypeface(Utils.getFont());
		hoteltick = (ImageView) this.findViewById(R.id.row_image_tick);
		hoteldetailbutton = (Button) this.findViewById(R.id.row_button_detail);
		// The detail button may be absent from the layout, so it is null-checked; the other views
		// are used without a check and must be present.
		if(hoteldetailbutton!=null)
			hoteldetailbutton.setTypeface(Utils.getFont());
	
	}
	
	
	public Button getHoteldetailbutton() {
		return hoteldetailbutton;
	}

	/**
	 * The setters replace only the stored reference; the view already inside the layout stays
	 * where it is.
	 */
	public void setHoteldetailbutton(Button hoteldetailbutton) {
		this.hoteldetailbutton = hoteldetailbutton;
	}

	public ImageView getHotellogo() {
		return hotellogo;
	}

	public void setHotellogo(ImageView hotellogo) {
		this.hotellogo = hotellogo;
	}

	public TextView getHotelname() {
		return hotelname;
	}

	public void setHotelname(TextView hotelname) {
		this.hotelname = hotelname;
	}

	public ImageView getHotelstar() {
		return hotelstar;
	}

	public void setHotelstar(ImageView hotelstar) {
		this.hotelstar = hotelstar;
	}

	public Button getHotelbutton() {
		return hotelbutton;
	}

	public void setHotelbutton(Button hotelbutton) {
		this.hotelbutton = hotelbutton;
	}

	public ImageView getHoteltick() {
		return hoteltick;
	}

	public void setHoteltick(ImageView hoteltick) {
		this.hoteltick = hoteltick;
	}

	public RelativeLayout getRow() {
		return row;
	}

	public void setRow(RelativeLayout row) {
		this.row = row;
	}
}
