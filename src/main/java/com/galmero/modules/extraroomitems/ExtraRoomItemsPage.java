/*
 * Presents the hotel's extra room items as a category list, a product grid and a product detail
 * view, and lets the guest put products into a shared cart. Construction runs init, which inflates
 * the page and starts TaskListe to fetch the categories in the background; onPostExecute then
 * binds the category list and, in landscape, the first category's grid. Clicking a category fills
 * the grid, clicking a product opens detailItem, and the buy button leads to buyItem and
 * itemAddToCart. The cart lives in Utils as three index-aligned lists, which itemAddToCart,
 * deleteItem and onAmountChange update together.
 */
package com.galmero.modules.extraroomitems;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageArrayAdapter;
import com.galmero.component.horizontalmenu.ModuleGridView;
import com.galmero.component.horizontalmenu.ModuleListView;
import com.galmero.component.horizontalmenu.SimpleArrayAdapter;
import com.galmero.components.menu.ArrowMenu;
import com.galmero.components.menu.ImageDownloader;
import com.galmero.components.menu.ViewHolder;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.roomservices.PostItems;
import com.galmero.modules.roomservices.ProductDetail;
import com.galmero.modules.spa.IListItem;

import java.util.ArrayList;

import org.json.JSONArray;

public class ExtraRoomItemsPage extends ModuleView implements AdapterView.OnItemClickListener {
	int sound;
	/**
	 * The pool is created with the object so init can load the cash sound during construction.
	 * onDetachedFromWindow releases it, and onAttachedToWindow builds a new one only if that
	 * release happened.
	 */
	SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	
	/**
	 * Selects what TaskListe does; doInBackground reads it on the background thread and
	 * onPostExecute reads it again.
	 */
	String task;
	/**
	 * Set by the load-complete listener once the sound has loaded, and cleared whenever the pool
	 * is released or replaced.
	 */
	boolean loaded;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// On the first attach the pool from construction still exists, so this block runs only
		// after a detach has released it.
		if (soundPool == null) {
			loaded = false;
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int mySoundId, int status) {
					loaded = true;
				}
			});
			sound = soundPool.load(Utils.mainActivity, R.raw.cash, 1);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
			loaded = false;
		}
	}
	private ModuleListView list1;
	private ModuleGridView grid1;
	ArrayList<Category> categories = new ArrayList<Category>();
	private PopupWindow pw;
	MediaPlayer mp;

	
	private ArrowMenu arm;
	private RelativeLayout window1;
    TextView price;
    Button buy;
    /**
     * Localized texts that localization() caches for the buy dialog and the request toast. They
     * stay null until it runs, which happens after the category load or when a detail popup is
     * built.
     */
    private String btnIptal;
	private String btnEkleDevam;
	private String btnEkleSepet;
	private String btnSepet;
	private String lblTalepAlert;
	private String lblAlert;
	
	public ExtraRoomItemsPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
		
	}

	public ExtraRoomItemsPage(Context context) {
		super(context);
		
		init();
		
	}

	public ExtraRoomItemsPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
				
	}
	
	private void init() {
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool soundPool, int mySoundId,
					int status) {
				loaded = true;
			}
		});
		sound = soundPool.load(Utils.mainActivity, R.raw.cash, 1);
		
		View.inflate(context, R.layout.extraroomitems_page, this);
		
		window1 = (RelativeLayout)findViewById(R.id.extraroomitems_window);
		list1 = (ModuleListView)findViewById(R.id.extraroomitems_list);
		list1.setOnItemClickListener(this);
		grid1 = (ModuleGridView)findViewById(R.id.extraroomitems_grid);
		grid1.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only cells backed by a ViewHolder open the detail view.
				if(view.getTag() instanceof ViewHolder) {
					((ViewHolder)view.getTag()).getListItem();
					detailItem(view);
				}
			}
		});
		// Portrait screens show two grid columns; landscape keeps the column count from the
		// layout.
		if(!Utils.landscape)
			grid1.setNumColumns(2);
		
		// task must be set before execute, because doInBackground reads it to decide what to load.
		task = "get";
		new TaskListe(context).execute();
	}
	
	
	@Override
	public void showPage(int id) {
		// 0 shows the category list, 1 the product grid and 2 the detail container. Any other id
		// updates pageId but leaves visibility unchanged.
		pageId = id;
		
		if(pageId==0){
			list1.setVisibility(View.VISIBLE);
			grid1.setVisibility(View.GONE);
			window1.setVisibility(View.GONE);
		}
		if(pageId==1){
			list1.setVisibility(View.GONE);
			grid1.setVisibility(View.VISIBLE);
			window1.setVisibility(View.GONE);
		}
		if(pageId==2){
			list1.setVisibility(View.GONE);
			grid1.setVisibility(View.GONE);
			window1.setVisibility(View.VISIBLE);
		}
	}
	
	public void localization() {
		// arm exists only once a detail popup with an arrow menu has been built, so the button
		// text is set only then.
		if(arm!=null)
			arm.getBtn1().setText(Utils.getModuleLanguageByKey("lblAciklama"));
		btnSepet = Utils.getModuleLanguageByKey("btnSepet");
		lblTalepAlert = Utils.getModuleLanguageByKey("lblTalepAlert");
		btnIptal = Utils.getModuleLanguageByKey("btnIptal");
		btnEkleDevam = Utils.getModuleLanguageByKey("btnEkleDevam");
		btnEkleSepet = Utils.getModuleLanguageByKey("btnEkleSepet");
		lblAlert = Utils.getModuleLanguageByKey("lblAlert");
	}

	public void detailItem(View v) {
		final Product ss;
		// A grid cell's tag is a ViewHolder wrapping the product; any other view must carry the
		// Product itself as its tag.
		if(v.getTag() instanceof ViewHolder)
			ss  = (Product) ((ViewHolder)v.getTag()).getListItem();
		else
			ss  = (Product) v.getTag();
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupcontent = inflater.inflate(R.layout.extraroomitems_detail_popup, null, false);

		// The popup fits just inside the grid, 15 pixels narrower and 10 shorter; for example, a
		// 600x400 grid gives a 585x390 popup. It is focusable, so it receives touches.
		pw = new PopupWindow(popupcontent, (grid1.getWidth() - 15), grid1.getHeight()-10, true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		// An outside touch dismisses the popup and is consumed. Every other event returns false,
		// so the popup's own views handle it.
		pw.setTouchInterceptor(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
					pw.dismiss();
					return true;
				}
				return false;
			}
		});
		
		TextView header = (TextView)popupcontent.findViewById(R.id.row_header);
						
		final TextView desc = (TextView)popupcontent.findViewById(R.id.row_desc);
		
		ImageView image = (ImageView)popupcontent.findViewById(R.id.row_image);
		buy = (Button)popupcontent.findViewById(R.id.row_buy);
		price = (TextView)popupcontent.findViewById(R.id.row_price);
		// In layouts without a separate price view, the price text shows only on the buy button.
		if(price!=null){
			buy.setText(ss.getText1());
			price.setText(ss.getText1());
			price.setTypeface(Utils.getFont());
		} else {
			buy.setText(ss.getText1());
		}
		
		// The button carries the product so buyItem can read it from the tag.
		buy.setTag(ss);
		buy.setTypeface(Utils.getFont());
		
		header.setText(ss.getName());
		header.setTypeface(Utils.getFont());
		desc.setText(ss.getDescription());
		desc.setTypeface(Utils.getFont());
		ImageDownloader id = new ImageDownloader(ss.getImageId(), false);
		id.execute(new ImageView[]{image});
		
		arm = (ArrowMenu)popupcontent.findViewById(R.id.extraroomitems_arrowmenu);
		if(arm!=null){
			localization();
			arm.getBtn2().setVisibility(View.GONE);
			arm.getBtn3().setVisibility(View.GONE);
			arm.setActionListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Any tagged arrow button first hides the description, and only btn1 shows it
					// again, so btn1 acts as the description tab.
					if(v.getTag()!=null) {
						desc.setVisibility(View.GONE);
						if(v.getTag().toString().equals("btn1"))
							desc.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		
		ImageButton btn1 = (ImageButton)popupcontent.findViewById(R.id.popup_detail_close);
		if(btn1!=null)
			btn1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pw.dismiss();
				}
			});
		
		// Landscape floats the popup over the grid, 5 pixels in from its top-left corner on
		// screen. Portrait instead moves the content into window1 as page 2, so pw is built but
		// never shown there.
		if(Utils.landscape){
			int[] loca = new int[2];
			grid1.getLocationOnScreen(loca);
			pw.showAtLocation(grid1, Gravity.NO_GRAVITY, loca[0]+5, loca[1]+5);
		}else{
			window1.removeAllViews();
			window1.addView(popupcontent);
			showPage(2);
		}
		
	}

	private void itemAddToCart(Product ss) {
		
		ExtraRoomItemsRequest sr = Utils.extraroomitemsrequest;
		ExtraRoomItemsRequestDetail dt = null;
		boolean var = false;
		// Scans every detail line; if the same productId appears more than once, the last match is
		// used.
		for(int i=0;i<sr.getDetails().size();i++){
			if(sr.getDetails().get(i).getProductId() == ss.getProductId()){
				dt = sr.getDetails().get(i);
				var = true;
			}
		}
		
		if(dt==null)
			dt = new ExtraRoomItemsRequestDetail();
		
		// A new line starts at 0 and so becomes 1. A repeat add raises the existing line instead:
		// amount 2 becomes 3, and the post item at the same index gets "3".
		dt.setAmount(dt.getAmount()+1);
		dt.setDescription(ss.getName());
		dt.setPrice(ss.getPrice());
		dt.setProductId(ss.getProductId());
		if(var) Utils.postExtraRoomItems.get(sr.getDetails().indexOf(dt)).setAmount(""+dt.getAmount());
		// The cart keeps Utils.extraRoomItems and Utils.postExtraRoomItems index-aligned with the
		// details (such a line has no ProductDetail, so an empty one holds its place).
		if(!var) {
			sr.getDetails().add(dt);
			Utils.extraRoomItems.add(new ProductDetail());
			PostItems postItems = new PostItems();
			postItems.setItemId(""+ss.getProductId());
			postItems.setAmount(""+dt.getAmount());
			Utils.postExtraRoomItems.add(postItems);

			// The request header fields are written only when a new line is added, taken from the
			// current hotel, user and active module.
			Utils.postProductExtraRoom.setHotelId(Utilsv2.hotelId);
			if(Utilsv2.userData!=null){
				Utils.postProductExtraRoom.setUserId(""+Utilsv2.userData.getId());
			}
			Utils.postProductExtraRoom.setModuleId("" + Utils.activeModuleId);
			Utils.postProductExtraRoom.setRequest_type("product");
		}
	}
	
	public void buyItem(View v) {
		// The product comes from the tag that detailItem set on the buy button.
		final Product ss = (Product) v.getTag();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.app_name))
				.setMessage(lblAlert).setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_alert);
		// The neutral button adds the item and stays on the page; the positive button does the
		// same and then opens the cart. Both refresh the cart for "btn2" and, in portrait, first
		// set the cart page to that category.
		builder.setNeutralButton(btnEkleDevam,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						itemAddToCart(ss);
						if (!Utils.landscape)
							Utils.mainActivity.mcartpage
									.setCategory("btn2");
						Utils.mainActivity.cartYenile("btn2");
						pw.dismiss();
					}
				});
			builder.setPositiveButton(btnEkleSepet,
				new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							itemAddToCart(ss);
							if (!Utils.landscape)
								Utils.mainActivity.mcartpage
									.setCategory("btn2");
							Utils.mainActivity.cartYenile("btn2");
							pw.dismiss();
							Utils.mainActivity.sepetAc();
						}
				});
			builder.setNegativeButton(btnIptal,
				new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					}).create().show();
		
	}
	
	public void deleteItem(View v) {
		ExtraRoomItemsRequest sr = Utils.extraroomitemsrequest;
		ExtraRoomItemsRequestDetail ss = (ExtraRoomItemsRequestDetail) v.getTag();
		// Walks backwards so a removal does not shift lines still to be checked. It removes the
		// same index from all three cart lists to keep them aligned.
		for(int i=sr.getDetails().size()-1; i>-1; i--){
			if(sr.getDetails().get(i).getProductId() == ss.getProductId()){
				sr.getDetails().remove(i);
				Utils.extraRoomItems.remove(i);
				Utils.postExtraRoomItems.remove(i);
			}
		}
		// Once the cart is empty, landscape closes the main activity's cart popup and portrait
		// returns the cart page to its first page; otherwise only the cart is refreshed.
		if(sr.getDetails().isEmpty()){
			if(Utils.landscape){
				Utils.mainActivity.cartYenile("btn2");
				Utils.mainActivity.pw.dismiss();
			}else{
				Utils.mainActivity.cartYenile("btn2");
				Utils.mainActivity.mcartpage.showPage(0);
			}
		}else{
			Utils.mainActivity.cartYenile("btn2");
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(view.getTag() instanceof ViewHolder) {
			// Clears every category's selection before marking the clicked one, so at most one
			// stays selected.
			for (int i = 0; i < categories.size(); i++) {
				categories.get(i).setSelected(false);
			}
			
			IListItem it = ((ViewHolder)view.getTag()).getListItem();
			it.setSelected(true);
			((SimpleArrayAdapter)parent.getAdapter()).notifyDataSetChanged();
			
			// The grid is rebuilt from the clicked category's products, and in portrait the page
			// then switches to the grid.
			if(findCategoryById(it.getId())!=null){
				ImageArrayAdapter iaa = new ImageArrayAdapter<Product>(context, R.layout.extraroomitems_row, findCategoryById(it.getId()).getProducts());
				iaa.setThumbnail(true);
				grid1.setAdapter(iaa);
				if(!Utils.landscape)
					showPage(1);
			}
		}
	}

	/**
	 * Scans every product of every category and returns the first whose id matches, or null if
	 * none does.
	 */
	public Product findProductById(int id){
		for(int i=0;i<categories.size();i++){
			for(int j=0;j<categories.get(i).getProducts().size();j++){
				if(categories.get(i).getProducts().get(j).getId() == id){
					return categories.get(i).getProducts().get(j);
				}
			}
		}
		return null;
	}
	
	/**
	 * A linear search that returns the first category with the id, or null.
	 */
	public Category findCategoryById(int id){
		for(int i=0;i<categories.size();i++){
			if(categories.get(i).getId() == id){
				return categories.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Runs on TaskListe's background thread. A null response leaves categories untouched and
	 * returns false. A parse error stops partway through the array, keeps the categories built so
	 * far and returns false.
	 */
	public boolean getExtraRoomItems(){
		boolean var = false;
		JSONArray arr = Utils.ajaxGet("extraroomitem/"+Utils.hotel.getId());
		if(arr!=null){
			try {
				categories.clear();
				for (int i =0; i<arr.length(); i++){
					categories.add(new Category(arr.getJSONObject(i)));
				}
				var = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
				
		return var;
	}
	
	
	/**
	 * Finds the cart line for the edited product and sets its amount from the field, with empty
	 * text counting as 0. It copies the amount as text into the post item at the same index, then
	 * has the main activity refresh and total the cart.
	 */
	public void onAmountChange(EditText et){
		if(et!=null){
			ExtraRoomItemsRequestDetail it = (ExtraRoomItemsRequestDetail) et.getTag();
			for(int i=0;i<Utils.extraroomitemsrequest.getDetails().size();i++){
				if(Utils.extraroomitemsrequest.getDetails().get(i).getProductId() == it.getProductId()){
					if(et.getText().toString().isEmpty())
						Utils.extraroomitemsrequest.getDetails().get(i).setAmount(0);
					else
						Utils.extraroomitemsrequest.getDetails().get(i).setAmount(Integer.parseInt(et.getText().toString()));
					Utils.postExtraRoomItems.get(i).setAmount(""+Utils.extraroomitemsrequest.getDetails().get(i).getAmount());
				}
			}
			
			Utils.mainActivity.cartVeriGuncellendi();
			Utils.mainActivity.cartToplam();
		}
		Log.i("onAmountChange", "onAmountChange");
	}
	
	/**
	 * Runs the one step that task names. A spinner dialog shows before doInBackground and is
	 * cancelled in onPostExecute, which then updates the views on the UI thread.
	 */
	private class TaskListe extends AsyncTask<String, String, Boolean>{

		Context context;
		ProgressDialog pd;
		
		public TaskListe(Context context) {
			this.context = context;
			pd = new ProgressDialog(this.context);
				
		}
		
		@Override
		protected void onPreExecute() {
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
			String message = Utils.getModuleLanguageByKey(23,"lblIslemYapiliyor");
			pd.setMessage(message);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Log.i("async", "doInBackground:");

			// "get" loads the categories, "loadgrid" loads nothing and only rebinds the grid
			// afterwards, and any other value returns false.
			if(task.equals("get")) {
				return getExtraRoomItems();
			} else if(task.equals("loadgrid")) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			Log.i("async", "onProgressUpdate:"+values[0]);
			
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Log.i("async", "onPostExecute"+result); 
			pd.cancel();
			if(result) {
				if(task.equals("get")) {
					localization();
					
					// In landscape the first category is preselected and its products fill the
					// grid. An empty result shows a no-content toast, but the category list
					// adapter is set either way.
					if(!categories.isEmpty()) {
						if(Utils.landscape){
							categories.get(0).setSelected(true);
							if(categories.get(0)!=null){
								ImageArrayAdapter iaa = new ImageArrayAdapter<Product>(context, R.layout.extraroomitems_row, categories.get(0).getProducts());
								iaa.setThumbnail(true);
								grid1.setAdapter(iaa);
							}
						}
					} else {
						Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblIcerik"));
					}
					list1.setAdapter(new SimpleArrayAdapter(context, R.layout.hotelinfo_row, categories));
				}else if(task.equals("loadgrid")) {
					if(!categories.isEmpty()) {
						
						if(Utils.landscape){
							categories.get(0).setSelected(true);
							if(categories.get(0)!=null){
								ImageArrayAdapter iaa = new ImageArrayAdapter<Product>(context, R.layout.extraroomitems_row, categories.get(0).getProducts());
								iaa.setThumbnail(true);
								grid1.setAdapter(iaa);
							}
						}
					}
				}else if(task.equals("post")) {
					Utils.showToast(context, lblTalepAlert);
				}
				
			} else {
				// A false result, from a failed load or an unknown task, shows the error toast.
				Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata"));
			}

		}
	}
}
