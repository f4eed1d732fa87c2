/*
 * Lists the hotel's shop categories, shows the products of the chosen category in a grid, opens a
 * product's detail with its offers, and adds the product with chosen extras to a cart kept in
 * static Utils state. init inflates the layout, wires the listeners and starts TaskListe, which
 * fetches the categories off the UI thread and fills the category list when done. A tap runs the
 * path category → product grid → detailItem → addWindow (extras) → buyItem (confirm dialog) →
 * itemAddToCart. extra1/extra2 are bound by addWindow and read later by buyItem and itemAddToCart,
 * so addWindow must run first. previousProducts is a back stack used when hopping between offers.
 * showPage switches between three panes: 0 the categories, 1 the grid, 2 the in-page detail used
 * in portrait.
 */
package com.galmero.modules.inroomshopping;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageArrayAdapter;
import com.galmero.component.horizontalmenu.ModuleGridView;
import com.galmero.component.horizontalmenu.ModuleListView;
import com.galmero.component.horizontalmenu.RowFieldDialog;
import com.galmero.component.horizontalmenu.SimpleArrayAdapter;
import com.galmero.components.menu.ArrowMenu;
import com.galmero.components.menu.ImageDownloader;
import com.galmero.components.menu.ViewHolder;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.roomservices.PostItems;
import com.galmero.modules.roomservices.PostOptions;
import com.galmero.modules.roomservices.ProductDetail;
import com.galmero.modules.spa.IListItem;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

/**
 * Itself handles taps on the category list list1; the product grid and the offer grids get their
 * own listeners.
 */
public class InRoomShoppingPage extends ModuleView implements
		OnItemClickListener {

	/**
	 * list1 holds the categories; grid1 holds one category's products and is also the anchor and
	 * size source for the popups.
	 */
	private ModuleListView list1;
	private ModuleGridView grid1;

	/**
	 * Set to true by the load-complete listener once the cash sound is ready, and reset whenever
	 * the pool is released.
	 */
	boolean loaded;
	/**
	 * Sound id returned by SoundPool.load; it is only meaningful for the soundPool instance that
	 * loaded it.
	 */
	int sound;
	/**
	 * Created with the view so that init can register the load listener at once; it allows up to
	 * 10 streams on the music stream.
	 */
	SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC,
	            0);

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The pool is only rebuilt here after onDetachedFromWindow released it, so on the first
		// attach the pool from construction is kept and nothing loads twice.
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
		// Releasing frees the pool's native resources; nulling it is what tells the next attach to
		// build and load a fresh one.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
			loaded = false;
		}
	}
	
	/**
	 * Filled by getSpaTypeDetails, which clears it before each fetch; findProductById and
	 * findCategoryById search it.
	 */
	ArrayList<Category> categories;
	MediaPlayer mp;
	/**
	 * Arrow menu of the latest detail content; it stays null until detailItem finds one, and
	 * localization labels it when present.
	 */
	ArrowMenu arm;

	/**
	 * pw is the most recently built detail popup and addwindow the extras popup; each is replaced
	 * whenever a new one is built.
	 */
	private PopupWindow pw, addwindow;
	
	/**
	 * Filled by localization, so they stay null until the first fetch succeeds or a detail is
	 * opened; btnIptal is read from the same key as btnCancel.
	 */
	private String btnOnayla,btnOk,btnCancel,btnDetay,btnSepet,btnIptal,btnEkleDevam,btnEkleSepet;
	private String lblAlert,lblExtraItemAlert;
	/**
	 * Bound by addWindow to the pickers of the current extras popup; buyItem and itemAddToCart
	 * read their selections.
	 */
	RowFieldDialog extra1,extra2;
	
	// products whose detail was left by opening one of their offers; used to go back
	ArrayList<Product> previousProducts;
	/**
	 * Hosts the detail content in portrait and is shown as page 2.
	 */
	private RelativeLayout window1;
	
	View addwindowcontent;

	/**
	 * Selects the work TaskListe does; only "get" does anything in doInBackground, and init sets
	 * it to "get".
	 */
	String task;

	/**
	 * All three constructors create the two lists before init, because init's listeners and the
	 * fetch rely on them.
	 */
	public InRoomShoppingPage(Context context) {
		super(context);
		categories = new ArrayList<Category>();
		previousProducts = new ArrayList<Product>();
		init();
	}

	public InRoomShoppingPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		categories = new ArrayList<Category>();
		previousProducts = new ArrayList<Product>();
		init();
	}

	public InRoomShoppingPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		categories = new ArrayList<Category>();
		previousProducts = new ArrayList<Product>();
		init();
	}

	/**
	 * The layout must be inflated before the findViewById calls, and the load listener is set
	 * before the load starts.
	 */
	private void init() {
		
		
		soundPool
		.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool,
					int mySoundId, int status) {
				loaded = true;
			}
		});

        // The sound is loaded after the listener is set, so a load that finishes quickly still
        // sets loaded.
        sound = soundPool.load(Utils.mainActivity, R.raw.cash, 1);
		
		View.inflate(context, R.layout.inroomshopping_page, this);

		window1 = (RelativeLayout) this
				.findViewById(R.id.inroomshopping_window);
		
		list1 = (ModuleListView) this
				.findViewById(R.id.inroomshopping_list);
		
		list1.setOnItemClickListener(this);
		
		grid1 = (ModuleGridView) this
				.findViewById(R.id.inroomshopping_grid);
		
		// A tap in the grid starts a fresh detail, so the offer back stack is cleared first.
		grid1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (view.getTag() instanceof ViewHolder) {
					((ViewHolder) view.getTag()).getListItem();
					
					previousProducts.clear();
					detailItem(view);
				}
				
			}
		});

		// Portrait uses two columns; in landscape the count comes from the layout.
		if (!Utils.landscape) {
			grid1.setNumColumns(2);
		}


		task = "get";
		// TaskListe runs getSpaTypeDetails in the background and applies the result in
		// onPostExecute on the UI thread.
		new TaskListe(context).execute();
	
	}

	/**
	 * Reads every label from the module language table, and also labels the first two arrow-menu
	 * buttons when a detail's menu exists.
	 */
	public void localization() {
		if (arm != null) {
			arm.getBtn1().setText(
					Utils.getModuleLanguageByKey("lblAciklama"));
			arm.getBtn2().setText(
					Utils.getModuleLanguageByKey("lblTeklifler"));
		}
		btnOnayla = Utils.getModuleLanguageByKey("btnOnayla");
		btnOk = Utils.getModuleLanguageByKey("btnOk");
		btnCancel = Utils.getModuleLanguageByKey("btnCancel");
		btnDetay = Utils.getModuleLanguageByKey("btnDetay");
		btnSepet = Utils.getModuleLanguageByKey("btnSepet");
		btnIptal = Utils.getModuleLanguageByKey("btnCancel");
		btnEkleDevam = Utils.getModuleLanguageByKey("btnEkleDevam");
		btnEkleSepet = Utils.getModuleLanguageByKey("btnEkleSepet");
		lblAlert = Utils.getModuleLanguageByKey("lblAlert");
		lblExtraItemAlert = Utils.getModuleLanguageByKey("lblExtraItemAlert");
		
	}
	
	/**
	 * Page 0 shows the categories, 1 the grid, and 2 the detail window; any other value only sets
	 * pageId. On page 1 a non-empty back stack reopens the last product left and pops it. Example:
	 * product A is open, offer B is tapped, so the stack is [A]; showPage(1) reopens A and the
	 * stack becomes [].
	 */
	@Override
	public void showPage(int page) {
		pageId = page;
		if(pageId == 0){
			list1.setVisibility(View.VISIBLE);
			
			grid1.setVisibility(View.GONE);
			window1.setVisibility(View.GONE);
		}
		if(pageId == 1){
			list1.setVisibility(View.GONE);
			
			grid1.setVisibility(View.VISIBLE);
			window1.setVisibility(View.GONE);
			
			if(!previousProducts.isEmpty()){
				// detailItem reads the product from the tag, so a bare View is enough to carry it.
				View v = new View(context);
				v.setTag(previousProducts.get(previousProducts.size()-1));
				detailItem(v);
				
				previousProducts.remove(previousProducts.size()-1);
			}
		}
		if(pageId == 2){
			list1.setVisibility(View.GONE);

			grid1.setVisibility(View.GONE);
			window1.setVisibility(View.VISIBLE);
			
		}
	}


	/**
	 * For "post", fills the header of the shared request (id 0, hotel, user, status 0, current
	 * time) before the task starts.
	 */
	public void submit() {

		if (task.equals("post")) {
			
			Utils.inroomshoppingrequest.setId(0);
			Utils.inroomshoppingrequest.setHotelId(Utils.hotel.getId());
			Utils.inroomshoppingrequest.setUserId(Utils.user.getId());
			Utils.inroomshoppingrequest.setStatus(0);
			Utils.inroomshoppingrequest.setReqDate(new Date());
			
		}

		if (task.equals("delete")) {

		}

		new TaskListe(context).execute();
	}


	/**
	 * Builds the extras popup for the product. Each picker takes single selection and is disabled
	 * when its extra group has no items. When both pickers are disabled, the popup is never shown
	 * and buyItem runs directly.
	 */
	public void addWindow(Product product) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		addwindowcontent = inflater.inflate(R.layout.inroomshopping_addwindow, null,
				false);

		addwindow = new PopupWindow(addwindowcontent, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		addwindow.setBackgroundDrawable(new BitmapDrawable());
		addwindow.setOutsideTouchable(true);
		addwindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					addwindow.dismiss();
					ret = true;
				}
				return ret;
				
			}
		});

		ImageButton btn1 = (ImageButton) addwindowcontent
				.findViewById(R.id.popup_detail_close);
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addwindow.dismiss();

			}
		});
		
		Button btnbuy = (Button) addwindowcontent.findViewById(R.id.row_buy);

		// buyItem reads the product from this tag.
		btnbuy.setTag(product);
		btnbuy.setText(btnOnayla);
		btnbuy.setTypeface(Utils.getFont());
		
		final TextView aw_label = (TextView) addwindowcontent.findViewById(R.id.inroomshopping_aw_title);
		aw_label.setText(btnDetay);
		aw_label.setTypeface(Utils.getFont());

		extra1 = (RowFieldDialog) addwindowcontent.findViewById(R.id.inroomshopping_aw_extra1);
		
		// Both extra groups are read without a null check, so the product must have both set.
		extra1.setTitleDialog(product.getExtraItem1().getName());
		extra1.setTitleOk(btnOk);
		extra1.setTitleCancel(btnCancel);
		
		extra1.setCaption(product.getExtraItem1().getName());
		extra1.setEnabled(!product.getExtraItem1().getExtraItems().isEmpty());
		extra1.setSelectOnlyOneItem(true);
		// Ids and names are appended at the same positions, so a checked index taken from getItems
		// maps to the matching id in getItemIds; itemAddToCart depends on this.
		for (int i = 0; i < product.getExtraItem1().getExtraItems().size(); i++) {

			extra1.getItemIds().add(product.getExtraItem1().getExtraItems().get(i).getExtraId());
			extra1.getItems().add(product.getExtraItem1().getExtraItems().get(i).getName());

		}
		extra1.initItems();

		extra2 = (RowFieldDialog) addwindowcontent.findViewById(R.id.inroomshopping_aw_extra2);
		
		extra2.setTitleDialog(product.getExtraItem2().getName());
		extra2.setTitleOk(btnOk);
		extra2.setTitleCancel(btnCancel);
		
		extra2.setCaption(product.getExtraItem2().getName());
		extra2.setEnabled(!product.getExtraItem2().getExtraItems().isEmpty());
		extra2.setSelectOnlyOneItem(true);
		for (int i = 0; i < product.getExtraItem2().getExtraItems().size(); i++) {

			extra2.getItemIds().add(product.getExtraItem2().getExtraItems().get(i).getExtraId());
			extra2.getItems().add(product.getExtraItem2().getExtraItems().get(i).getName());

		}
		extra2.initItems();
		
		// without any extras to choose, go straight to the purchase dialog
		if(extra1.isEnabled() == false && extra2.isEnabled() == false){
			buyItem(btnbuy);	
		}else{
			
			// Shown 50 px right and 45 px down from the grid's top-left corner on screen.
			int loca[] = new int[2];
			grid1.getLocationOnScreen(loca);
			addwindow.showAtLocation(grid1,
					Gravity.NO_GRAVITY, loca[0] + 50, loca[1] + 45);
		}
	}

	/**
	 * The tag can be a Product or a ViewHolder; with any other tag nothing happens. Builds a popup
	 * the size of the grid. In portrait its content is moved into window1 and page 2 is shown; in
	 * landscape the popup is shown over the grid. Offer taps and the close button move through
	 * previousProducts.
	 */
	public void detailItem(final View v) {

		Product product = null;
		if (v.getTag() instanceof Product) {
			product = (Product) v.getTag();
		}
		if (v.getTag() instanceof ViewHolder) {
			product = (Product)((ViewHolder) v.getTag()).getListItem();
		}
		if(product != null){

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
			View popupcontent = inflater.inflate(R.layout.inroomshopping_detail, null,
					false);
	
			pw = new PopupWindow(popupcontent, grid1.getWidth(), grid1
					.getHeight(), true);
	
			pw.setBackgroundDrawable(new BitmapDrawable());
			pw.setOutsideTouchable(true);
			pw.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean ret = false;
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						pw.dismiss();
						ret = true;
					}
					return ret;
					
				}
			});
			final TextView header = (TextView) popupcontent
					.findViewById(R.id.row_header);
			final TextView desc = (TextView) popupcontent
					.findViewById(R.id.row_desc);
	
			final ImageView image = (ImageView) popupcontent
					.findViewById(R.id.row_image);
	
			Button buy = (Button) popupcontent.findViewById(R.id.row_buy);
			
			buy.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					addWindow((Product)v.getTag());
				}
			});

			TextView price = (TextView) popupcontent
					.findViewById(R.id.row_price);
	
			buy.setTag(product);
	
			header.setText(product.getName());
			header.setTypeface(Utils.getFont());
			
			desc.setText(product.getDescription());
			desc.setTypeface(Utils.getFont());
			buy.setTag(product);
			buy.setTypeface(Utils.getFont());
			
			ImageDownloader ot = new ImageDownloader(product.getImageId(),
					false);
			ot.execute(image);
	
			// The price view may be absent from the layout; the buy button shows getText1 either
			// way.
			if (price != null) {
				buy.setText(product.getText1() );
				price.setText(product.getText1() );
				price.setTypeface(Utils.getFont());
			} else {
				buy.setText(product.getText1() );
			}
			
			final GridView list = (GridView) popupcontent.findViewById(R.id.popup_detail_offers);

			// Offer flags are cleared so no offer starts out highlighted; with no offers the grid
			// gets no adapter and stays empty.
			if(!product.getOffers().isEmpty()){

				for(int i=0; i<product.getOffers().size(); i++){
					product.getOffers().get(i).setSelected(false);
				}
				
				ImageArrayAdapter adapter = new ImageArrayAdapter<Product>(context,
						R.layout.inroomshopping_offer_row, product.getOffers());
				adapter.setThumbnail(true);
				list.setAdapter(adapter);
			}
	
			if (Utils.landscape) {
				list.setNumColumns(3);
				list.setVerticalSpacing(10);
				list.setHorizontalSpacing(10);
				list.setScrollbarFadingEnabled(false);
			}else{
				list.setNumColumns(2);
				list.setVerticalSpacing(10);
				list.setHorizontalSpacing(10);
				list.setScrollbarFadingEnabled(false);
			}
			
			// Final copy captured by the offer listener so it can push the product it was opened
			// from.
			final Product parentProduct = product;
			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					if (view.getTag() instanceof ViewHolder) {
						IListItem listItem = ((ViewHolder) view.getTag())
								.getListItem();
						// The offer's id is looked up among the category products; with no match
						// the tag becomes null and detailItem opens nothing.
						view.setTag(findProductById(listItem.getId()));	
						
						// Captures the current popup because the detailItem call below replaces pw
						// with the new one, and the old one is then dismissed.
						final PopupWindow tmp = pw;
						
						previousProducts.add(parentProduct);
						
						detailItem(view);
						if(tmp != null){
							tmp.dismiss();
						}
					}
					
				}
			});
			
			// Button 3 is hidden; the listener below switches between the description and the
			// offers.
			arm = (ArrowMenu) popupcontent.findViewById(R.id.inroomshopping_arrowmenu);
			if (arm != null) {
				localization();
				arm.getBtn3().setVisibility(View.GONE);
		    	arm.setActionListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tag of "btn1" shows only the description, "btn2" shows only the
						// offers, and any other tag hides both.
						if(v.getTag() != null){
							desc.setVisibility(View.INVISIBLE);
							list.setVisibility(View.INVISIBLE);
							if(v.getTag().toString().equals("btn1")){
								desc.setVisibility(View.VISIBLE);
							}
							if(v.getTag().toString().equals("btn2")){
								list.setVisibility(View.VISIBLE);
							}
						}
					}
				});
			}
			ImageButton btn = (ImageButton) popupcontent
					.findViewById(R.id.popup_detail_close);
			if (btn != null) {
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The close button is reused as the tag carrier to reopen the last product
						// left, which is then popped from the stack.
						pw.dismiss();
						
						if(!previousProducts.isEmpty()){
							v.setTag(previousProducts.get(previousProducts.size()-1));
							detailItem(v);
							
							previousProducts.remove(previousProducts.size()-1);
						}
						
					}
				});
			}
			
	
			
			if (!Utils.landscape) {
				window1.removeAllViews();
				window1.addView(popupcontent);
				
				showPage(2);
			}
			else {
				// The landscape popup covers the grid from its top-left corner.
				int loca[] = new int[2];
				grid1.getLocationOnScreen(loca);
				pw.showAtLocation(grid1, Gravity.NO_GRAVITY, loca[0], loca[1]);
			}
		}

	}

	/**
	 * The checked index is mapped to the extra id, and no selection (-1) gives 0. A line matches
	 * on product id plus both extra ids. A match has its amount raised and its post item at the
	 * same index updated; otherwise the new line is appended together with its placeholder and
	 * post item. Example: product 7 added twice with extras (3,0) gives one line raised twice,
	 * while (4,0) makes a separate line.
	 */
	private void itemAddToCart(Product product){

		InRoomShoppingRequest request = Utils.inroomshoppingrequest;
		InRoomShoppingRequestDetail detail = null;

		boolean exist = false;
		int chosenExtra1 = extra1.getCheckedItem() > -1 ? extra1.getItemIds().get(extra1.getCheckedItem()) : 0;
		int chosenExtra2 = extra2.getCheckedItem() > -1 ? extra2.getItemIds().get(extra2.getCheckedItem()) : 0;
		for (int i = 0; i < request.getDetails().size(); i++) {
			if (request.getDetails().get(i).getProductId() == product
					.getProductId()
					&& request.getDetails().get(i).getExtra1Id() == chosenExtra1
					&& request.getDetails().get(i).getExtra2Id() == chosenExtra2) {
				detail = request.getDetails().get(i);
				exist = true;
			}
		}

		if (detail == null) {
			detail = new InRoomShoppingRequestDetail();
		}
		
		detail.setAmount(detail.getAmount() + 1);
		detail.setDescription(product.getName());
		detail.setPrice(product.getPrice());
		detail.setProductId(product.getProductId());
		if (extra1.getCheckedItem() > -1) detail.setExtra1Id(extra1.getItemIds().get(extra1.getCheckedItem()));
		if (extra2.getCheckedItem() > -1) detail.setExtra2Id(extra2.getItemIds().get(extra2.getCheckedItem()));
		// indexOf finds the line by equals, and that index is the same one in postShoppingItems
		// because the lists are aligned.
		if (exist) Utils.postShoppingItems.get(request.getDetails().indexOf(detail)).setAmount("" + detail.getAmount());
		
		
		// The cart keeps Utils.shoppingItems and Utils.postShoppingItems index-aligned with the
		// details (a shopping line has no ProductDetail, so an empty one holds its place).
		if (!exist) {
			request.getDetails().add(detail);
			Utils.shoppingItems.add(new ProductDetail());
			PostItems postItems = new PostItems();
			postItems.setItemId("" + product.getProductId());
			postItems.setAmount("" + detail.getAmount());
			Utils.postShoppingItems.add(postItems);

			// Fills the shared post header (hotel, user if any, module, type) each time a new line
			// is added.
			Utils.postProductShopping.setHotelId(Utilsv2.hotelId);
			if(Utilsv2.userData!=null){
				Utils.postProductShopping.setUserId(""+Utilsv2.userData.getId());
			}
			Utils.postProductShopping.setModuleId("" + Utils.activeModuleId);
			Utils.postProductShopping.setRequest_type("product");
		}
		// The line sent carries the chosen extras (0 = none) as its options.
		ArrayList<PostOptions> options = new ArrayList<>();
		// Only ids above 0 become options; extras (3,0) give the single option "3". The options
		// list is replaced on every call.
		for (int extraId : new int[] {detail.getExtra1Id(), detail.getExtra2Id()}) {
			PostOptions postOptions = new PostOptions();
			postOptions.setId("" + extraId);
			if (extraId > 0) options.add(postOptions);
		}
		Utils.postShoppingItems.get(request.getDetails().indexOf(detail)).setOptions(options);
	}
	
	public void buyItem(final View v) {

			// Extras are only checked while the extras popup is showing; on the direct path from
			// addWindow it is not showing, so the add is allowed.
			boolean canadd = true;
			
			// every enabled extra needs a selection before the item can be added
			if(addwindow != null && addwindow.isShowing()){

				if(extra1.isEnabled() == true && extra1.getSelectedCount() == 0){
					canadd = false;
				}
				if(extra2.isEnabled() == true && extra2.getSelectedCount() == 0){
					canadd = false;
				}

			}
			
			
			if(!canadd){
				Utils.showToast(context, lblExtraItemAlert);
			}else{
			
				final Product product = (Product) v.getTag();


				// The neutral button adds and stays, the positive one adds and opens the cart, and
				// the negative one only closes the dialog. Both add paths refresh the cart list
				// "btn3" and dismiss the popups.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(
						context.getResources().getString(R.string.app_name))
						.setMessage(lblAlert)
						.setCancelable(false)
						.setIcon(android.R.drawable.ic_dialog_alert);

				builder.setNeutralButton(btnEkleDevam,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								itemAddToCart(product);
								
								if(!Utils.landscape){
									Utils.mainActivity.mcartpage.setCategory("btn3");
								}
								
								Utils.mainActivity.cartYenile("btn3");

								addwindow.dismiss();
								pw.dismiss();

							}
						});
				
				builder.setPositiveButton(btnEkleSepet,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								itemAddToCart(product);

								if(!Utils.landscape){
									Utils.mainActivity.mcartpage.setCategory("btn3");
								}
								
								Utils.mainActivity.cartYenile("btn3");

								addwindow.dismiss();
								pw.dismiss();
								
								Utils.mainActivity.sepetAc();

							}
						});

				builder.setNegativeButton(btnIptal,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
								dialogInterface.dismiss();
							}
						}).create().show();

		}

	}

	/**
	 * The line is found by identity with the tapped tag, and the same index is removed from all
	 * three aligned lists.
	 */
	public void deleteItem(View v) {

		InRoomShoppingRequest request = Utils.inroomshoppingrequest;
		
		InRoomShoppingRequestDetail detail = (InRoomShoppingRequestDetail) v.getTag();

		// Goes backwards so that removing a line does not shift lines not yet checked. Only the
		// tapped line is removed (the same product with other extras is a line of its own).
		for (int i = request.getDetails().size()-1; i > -1; i--) {
			if (request.getDetails().get(i) == detail) {
				request.getDetails().remove(i);
				Utils.shoppingItems.remove(i);
				Utils.postShoppingItems.remove(i);
			}
		}
		// On an empty cart, landscape closes the main activity's popup and portrait returns the
		// cart page to page 0.
		if (request.getDetails().isEmpty()) {
			
			if(Utils.landscape){
				Utils.mainActivity.cartYenile("btn3");
				Utils.mainActivity.pw.dismiss();
			}else{
				Utils.mainActivity.cartYenile("btn3");
				Utils.mainActivity.mcartpage.showPage(0);
			}
		} else {
			
			Utils.mainActivity.cartYenile("btn3");

		}

	}
	
	/**
	 * Searches categories in order and returns the first product with the id, or null.
	 */
	public Product findProductById(int id){
		for (int i = 0; i < categories.size(); i++) {
			for (int j = 0; j < categories.get(i).getProducts().size(); j++) {
				if(categories.get(i).getProducts().get(j).getId() == id){
					return categories.get(i).getProducts().get(j);
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the first category with the id, or null.
	 */
	public Category findCategoryById(int id){
		for (int i = 0; i < categories.size(); i++) {
			if(categories.get(i).getId() == id){
				return categories.get(i);
			}
		}
		return null;
	}

	/**
	 * Runs on TaskListe's background thread. A null response gives false and leaves categories
	 * untouched. A parse error gives false after the list was cleared and possibly partly
	 * refilled. Example: three JSON objects give three categories and true.
	 */
	public boolean getSpaTypeDetails() {
		boolean result = false;

		JSONArray jarray = Utils.ajaxGet("inroomshopping/" + Utils.hotel.getId());
		if (jarray != null) {
			try {
				categories.clear();
				for (int i = 0; i < jarray.length(); i++) {
					categories.add(new Category(jarray.getJSONObject(i)));
				}
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * Both the detail and its post item at the same index get the new amount; Integer.parseInt
	 * throws NumberFormatException for non-numeric text. The cart data and total are then
	 * refreshed.
	 */
	public void onAmountChange(EditText et) {

		if(et != null){
			InRoomShoppingRequestDetail detail = (InRoomShoppingRequestDetail) et.getTag();
			
			// Empty text sets the amount to 0; other text is read as a decimal int. Only the
			// edited line gets the new amount.
			for (int i = 0; i < Utils.inroomshoppingrequest.getDetails().size(); i++) {
				if (Utils.inroomshoppingrequest.getDetails().get(i) == detail) {
					
					if(et.getText().toString().isEmpty()){
						Utils.inroomshoppingrequest.getDetails().get(i).setAmount(0);	
					}else{
						Utils.inroomshoppingrequest.getDetails().get(i).setAmount(Integer.parseInt(et.getText().toString()));
					}
					Utils.postShoppingItems.get(i).setAmount("" + Utils.inroomshoppingrequest.getDetails().get(i).getAmount());
					
				}
			}
	
			Utils.mainActivity.cartVeriGuncellendi();
			Utils.mainActivity.cartToplam();
		}
		Log.i("onAmountChange", "onAmountChange");
	}
	
	/**
	 * Shows a spinner in onPreExecute and cancels it in onPostExecute; it reads the outer task
	 * field when it runs, not when it is created.
	 */
	private class TaskListe extends AsyncTask<String, String, Boolean> {
		Context context;
		ProgressDialog pd;

		public TaskListe(Context context) {
			this.context = context;
			pd = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			String lblIslemYapiliyor = Utils.getModuleLanguageByKey(23, "lblIslemYapiliyor");
			pd.setMessage(lblIslemYapiliyor);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... values) {
			boolean result = false;
			Log.i("async", "doInBackground:");
			if (task.equals("get")) {
				result = getSpaTypeDetails();
			}

			if (task.equals("delete")) {

			}

			return result;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			Log.i("async", "onProgressUpdate:" + values[0]);
		}

		@Override
		protected void onPostExecute(Boolean value) {
			Log.i("async", "onPostExecute" + value);
			pd.cancel();

			// Labels are loaded before anything is shown. An empty result gives a toast. In
			// landscape the first category is preselected and its products fill the grid; in
			// portrait the grid stays empty until a category is tapped.
			if (value == true) {
				if (task.equals("get")) {
					localization();
					if(categories.isEmpty()){
						String lblIcerik = Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblIcerik");
						Utils.showToast(context, lblIcerik);
					}else{
						if(Utils.landscape){
							categories.get(0).setSelected(true);
							if(categories.get(0) != null){
								ImageArrayAdapter adapter = new ImageArrayAdapter<Product>(context,
										R.layout.inroomshopping_row, categories.get(0).getProducts());
								adapter.setThumbnail(true);
								grid1.setAdapter(adapter);
							}
						}
					}
					list1.setAdapter(new SimpleArrayAdapter(context,
							R.layout.hotelinfo_row, categories));

				}

				if (task.equals("post")) {
					
				}

			} else {
				// A false result, from a failed fetch or any task other than "get", shows the
				// error toast.
				String lblHata = Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata");
				Utils.showToast(context, lblHata);
			}
		}
	}

	/**
	 * Clears every category's selection, marks the tapped one and refreshes the list so the
	 * highlight moves. The grid is then filled with that category's products, and in portrait it
	 * switches to page 1. An unknown id changes only the highlight.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		if (view.getTag() instanceof ViewHolder) {
			
			for (int i = 0; i < categories.size(); i++) {
				categories.get(i).setSelected(false);
			}
			
			IListItem listItem = ((ViewHolder) view.getTag())
					.getListItem();
			listItem.setSelected(true);

			SimpleArrayAdapter adapter = (SimpleArrayAdapter) parent.getAdapter();
			adapter.notifyDataSetChanged();
			
			if(findCategoryById(listItem.getId()) != null){
				ImageArrayAdapter imgadapter = new ImageArrayAdapter<Product>(context,
						R.layout.inroomshopping_row, findCategoryById(listItem.getId()).getProducts());
				imgadapter.setThumbnail(true);
				grid1.setAdapter(imgadapter);
				
				if(!Utils.landscape){
					showPage(1);
				}
			}
		}
	}

}
