/*
 * Cart page with four screens, tracked in pageId and switched by showPage. Screen 0 lists the four
 * service categories, 1 shows list2 after a category is chosen, 2 shows the submit panel, and 3
 * shows list3 under the product list title. Choosing a category marks it selected, stores a "btn1"
 * to "btn4" code in category, asks the main activity to refresh the cart for it, and moves to
 * screen 1. The copy confirm button moves from screen 1 to 2, where the real confirm button sends
 * the category and the chosen date to the main activity. The back button steps back one screen
 * and, from screen 0, removes the page.
 */
package com.galmero.components.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.component.horizontalmenu.ModuleListView;
import com.galmero.component.horizontalmenu.RowFieldDateTime;
import com.galmero.component.horizontalmenu.SimpleArrayAdapter;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.spa.IListItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class MobileCartPage extends ModuleView implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private RelativeLayout cartbackground;
	
	private ImageButton mobileback;
	
	private RelativeLayout submitpage;
	
	private LinearLayout servicetitle;
	private TextView servicetitletext;
	
	private TextView cartdatetimelabel;
	public TextView totalprice;
	private TextView carttotallabel;

	private TextView carttitle;

	private RowFieldDateTime cartdatetime;


	public ModuleListView list1;
	public ModuleListView list2;
	public ModuleListView list3;
	private Button confirmbutton;
	/**
	 * Shown on screen 1 only; pressing it swaps in confirmbutton and opens screen 2.
	 */
	private Button confirmbuttoncopy;
	public ArrayList<BasketCategory> categories = new ArrayList<BasketCategory>();


	/**
	 * Category code "btn1" to "btn4", set by onItemClick and sent on confirm; null until a
	 * category is chosen.
	 */
	private String category;

	/**
	 * Module id passed to every Utils.getModuleLanguageByKey lookup on this page.
	 */
	int module = 41;

	private int categoryId;

	public MobileCartPage(Context context) {
		super(context);
		init();
	}

	public MobileCartPage(Context context, int categoryId) {
		super(context);
		this.categoryId = categoryId;
		init();
	}

	public MobileCartPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MobileCartPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}


	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	
	private void init() {
		View.inflate(context, R.layout.cart_popup, this);
	
		cartbackground=(RelativeLayout)findViewById(R.id.cart_page);
		
		carttitle = (TextView) findViewById(R.id.cart_title);
		carttitle.setText(Utils.getModuleLanguageByKey(module, "lblSepet"));

		ImageLoader afbeelding = ImageLoader.getInstance();
		
		// Loads the main background image asynchronously. cartbackground is assigned above, so the
		// callback can set it whenever loading completes.
		afbeelding.loadImage(Utilsv2.imagePath(Utilsv2.hotel.getMainBG()), HotelMainActivity.options, new SimpleImageLoadingListener() {
	        @SuppressWarnings("deprecation")
			@Override
	        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	            Drawable drawable = new BitmapDrawable(loadedImage);
	            cartbackground.setBackgroundDrawable(drawable);
	        }
	    });
		
		// Ids 1 to 4 here are the ids onItemClick maps to the "btn1" to "btn4" codes. The list1
		// adapter holds this same list, so selection flags set on it show after
		// notifyDataSetChanged.
		categories.add(new BasketCategory(1, Utils.getModuleLanguageByKey(module, "lblSpa")));
		categories.add(new BasketCategory(2, Utils.getModuleLanguageByKey(module, "lblOdaHizmetleri")));
		categories.add(new BasketCategory(3, Utils.getModuleLanguageByKey(module, "lblAlisverisKeyfi")));
		categories.add(new BasketCategory(4, Utils.getModuleLanguageByKey(module, "lblOdaServisi")));
		
		cartdatetime = (RowFieldDateTime) findViewById(R.id.cart_datetime);
		// Buttons 1 to 3 of the date-time row are hidden; the picked value is read later through
		// getCalendar when confirming.
		cartdatetime.getBtn1().setVisibility(View.GONE);
		cartdatetime.getBtn2().setVisibility(View.GONE);
		cartdatetime.getBtn3().setVisibility(View.GONE);

		cartdatetimelabel= (TextView) findViewById(R.id.cart_datetime_label);
		cartdatetimelabel.setTypeface(Utils.getFont());
		cartdatetimelabel.setText(Utils.getModuleLanguageByKey(module, "btnTeslimZamani"));

		carttotallabel= (TextView) findViewById(R.id.cart_total_label);
		carttotallabel.setTypeface(Utils.getFont());
		carttotallabel.setText(Utils.getModuleLanguageByKey(module, "btnToplam"));

		list1 = (ModuleListView) findViewById(R.id.cart_list1);
		list1.setOnItemClickListener(this);

		list1.setAdapter(new SimpleArrayAdapter(context, R.layout.cart_group_row, categories));

		list2 = (ModuleListView) findViewById(R.id.cart_list2);
		
		submitpage=(RelativeLayout) findViewById(R.id.cart_submitpage);

		totalprice=(TextView) findViewById(R.id.cart_total_price);
		
		confirmbutton = (Button) findViewById(R.id.cart_confirm);
		// Both confirm buttons start hidden; onItemClick, the copy button and onClick decide which
		// one shows on each screen.
		confirmbutton.setVisibility(View.GONE);
		confirmbutton.setText(Utils.getModuleLanguageByKey(module, "btnOnayla"));
		confirmbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads category and the date-time row at click time, so it sends whatever
				// category and date are set by then.
				Utils.mainActivity.sepetGonder(category, cartdatetime.getCalendar());
			}
		});
		
		confirmbuttoncopy = (Button) findViewById(R.id.cart_confirmcopy);
		confirmbuttoncopy.setVisibility(View.GONE);
		confirmbuttoncopy.setText(Utils.getModuleLanguageByKey(module, "btnOnayla"));

		confirmbuttoncopy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Acts only on screen 1. servicetitle is read at click time, after init has
				// assigned it further down.
				if (pageId == 1) {

					confirmbutton.setVisibility(View.VISIBLE);

					confirmbuttoncopy.setVisibility(View.GONE);
					
					servicetitle.setVisibility(View.GONE);

					showPage(2);
				}

			}
		});
		

		mobileback=(ImageButton)findViewById(R.id.cart_back_mobile);
		
		if (mobileback!=null) {
			mobileback.setTag("mobileback");
			mobileback.setOnClickListener(this);
		}
		
		// Hidden until a category is picked; onItemClick sets its text from the category name.
		servicetitle=(LinearLayout) findViewById(R.id.cart_servicetitle);
		servicetitle.setVisibility(View.GONE);
		
		servicetitletext=(TextView) findViewById(R.id.cart_servicetitletext);
		servicetitletext.setTypeface(Utils.getFont());
		
				
		list3 = (ModuleListView) findViewById(R.id.cart_list3);

	}

	/**
	 * For screens 1 and 2 this sets only list and submit panel visibility, so callers set the
	 * confirm buttons and service title before calling. Screens 0 and 3 reset those as well. An id
	 * outside 0 to 3 is stored but changes nothing.
	 */
	@Override
	public void showPage(int id) {
		pageId = id;

		if (pageId == 0) {
			carttitle.setText(Utils.getModuleLanguageByKey(module, "lblSepet"));

			confirmbuttoncopy.setVisibility(View.GONE);

			confirmbutton.setVisibility(View.GONE);

			servicetitle.setVisibility(View.GONE);
			
			list1.setVisibility(View.VISIBLE);
			list2.setVisibility(View.GONE);
			list3.setVisibility(View.GONE);
			submitpage.setVisibility(View.GONE);
					
		}

		if (pageId == 1) {
			carttitle.setText(Utils.getModuleLanguageByKey(module, "lblSepet"));
			
			list1.setVisibility(View.GONE);
			list2.setVisibility(View.VISIBLE);
			list3.setVisibility(View.GONE);
			submitpage.setVisibility(View.GONE);
		}

		if (pageId == 2) {
			carttitle.setText(Utils.getModuleLanguageByKey(module, "lblSepet"));

			list1.setVisibility(View.GONE);
			list2.setVisibility(View.GONE);
			list3.setVisibility(View.GONE);
			submitpage.setVisibility(View.VISIBLE);
		}

		if (pageId == 3) {
			carttitle.setText(Utils.getModuleLanguageByKey(module, "lblUrunListesi"));

			confirmbuttoncopy.setVisibility(View.GONE);

			confirmbutton.setVisibility(View.GONE);

			servicetitle.setVisibility(View.GONE);

			list1.setVisibility(View.GONE);
			list2.setVisibility(View.GONE);
			list3.setVisibility(View.VISIBLE);

			submitpage.setVisibility(View.GONE);
		}

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (view.getTag() instanceof ViewHolder) {
			
			// Clears every flag first, so only the tapped category stays selected after this tap.
			for (int i=0; i<categories.size(); i++) {
				categories.get(i).setSelected(false);
			}
			
			IListItem item = ((ViewHolder)view.getTag()).getListItem();
			// Mark category as selected
			item.setSelected(true);
			
			BasketCategory category=(BasketCategory)item;

			// An id outside 1 to 4 leaves the previous code in this.category unchanged.
			if (category.getId() == 1) {

				this.category="btn1";
				
			}

			if (category.getId() == 2) {
				
				this.category="btn2";
				
			}

			if (category.getId() == 3) {
				
				this.category="btn3";
				
			}
			
			if (category.getId() == 4) {

				this.category="btn4";
				
			}
			
			// Redraws the rows so the new selection flags show.
			SimpleArrayAdapter tempadapter=(SimpleArrayAdapter)parent.getAdapter();
			
			tempadapter.notifyDataSetChanged();

			// Runs before showPage(1) with the code just set, so the main activity gets the tapped
			// category before screen 1 shows.
			Utils.mainActivity.cartYenile(this.category);
			
			confirmbuttoncopy.setVisibility(View.VISIBLE);

			confirmbutton.setVisibility(View.GONE);
			
			servicetitle.setVisibility(View.VISIBLE);
			
			servicetitletext.setText(category.getName());

			showPage(1);
		}

	}


	@Override
	public void onClick(View v) {

		if (v.getTag().equals("mobileback")) {

			// Steps back one screen: 3 and 1 go to screen 0, and 2 returns to 1 with the copy
			// button and service title shown again. Only screen 0 leaves the page.
			if (pageId==3) {

				confirmbuttoncopy.setVisibility(View.GONE);
				
				confirmbutton.setVisibility(View.GONE);
				
				servicetitle.setVisibility(View.GONE);
				
				showPage(0);
			}
			else if (pageId==2) {

				confirmbuttoncopy.setVisibility(View.VISIBLE);
				
				confirmbutton.setVisibility(View.GONE);
				
				servicetitle.setVisibility(View.VISIBLE);
				
				showPage(1);
				
			}
			else if (pageId==1) {

				confirmbuttoncopy.setVisibility(View.GONE);
				
				confirmbutton.setVisibility(View.GONE);
				
				servicetitle.setVisibility(View.GONE);
				
				showPage(0);
				
			}
			else if (pageId==0) {

				//REMOVE BASKET CURRENT VIEW
				Utils.mainActivity.cartmenustate=false;
				Utils.mainActivity.root.removeView(this);
			}
			
		}
			
			
	}

}
