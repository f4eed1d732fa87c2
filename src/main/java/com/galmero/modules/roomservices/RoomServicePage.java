/*
 * Shows a hotel module's product catalogue: a list of categories, and for the chosen category
 * either a product grid or a pager of featured banners, then a detail popup for one product and an
 * options window before the product goes into one of four global carts. All network work runs
 * through the inner AsyncTask TaskListe, which picks its job from the shared `task` string set
 * just before each execute; its onPostExecute then updates the UI for that job. A "get" run fills
 * productCategoryList; a "getProductDetail" run fills productDetail for productId and then opens
 * detailItem on selectedItem. The add-to-cart, amount-change and delete methods keep each cart's
 * details list index-aligned with matching item and post lists held as static fields of Utils.
 * previousProducts acts as a back stack of products left by following related items, popped when a
 * detail popup closes or page 1 is shown.
 */
package com.galmero.modules.roomservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageArrayAdapter;
import com.galmero.component.horizontalmenu.ModuleGridView;
import com.galmero.component.horizontalmenu.ModuleListView;
import com.galmero.component.horizontalmenu.RowFieldDialog;
import com.galmero.component.horizontalmenu.SimpleArrayAdapter;
import com.galmero.components.menu.ArrowMenu;
import com.galmero.components.menu.ViewHolder;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.extraroomitems.ExtraRoomItemsRequest;
import com.galmero.modules.extraroomitems.ExtraRoomItemsRequestDetail;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.inroomshopping.InRoomShoppingRequest;
import com.galmero.modules.inroomshopping.InRoomShoppingRequestDetail;
import com.galmero.modules.promotion.ViewPagerIndicator;
import com.galmero.modules.spa.IListItem;
import com.galmero.modules.spa.SpaRequest;
import com.galmero.modules.spa.SpaRequestDetail;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the click listener of the category list, which init wires to list1.
 */
public class RoomServicePage extends ModuleView implements AdapterView.OnItemClickListener{
	/**
	 * Runs the auto-scroll of the related-items list in a landscape detail popup; callbacks are
	 * removed whenever the popup is closed or replaced, so only one scroll loop is pending at a
	 * time.
	 */
	Handler handler;
	/**
	 * The scroll loop currently posted on handler, kept so removeCallbacks can find it.
	 */
	private Runnable runnable;
	private ModuleListView list1;
    private ModuleGridView grid;
	private ModuleGridView grid1;
	/**
	 * Content and window of the options popup built by addWindow; buyItem dismisses addwindow
	 * after adding to the cart.
	 */
	View addwindowcontent;
	private PopupWindow addwindow;
	/**
	 * The current product detail popup. It is reassigned on each detailItem call, so handlers that
	 * must close an older popup copy it into a local first.
	 */
	private PopupWindow pw;
	private PopupWindow commentwindow;
	/**
	 * Tab bar inside the detail popup, if that layout has one; localization sets its three button
	 * texts.
	 */
	ArrowMenu arm;
	MediaPlayer mp;
	/**
	 * Created with the instance so init can register a listener and load the sound before the view
	 * is attached. It is released on detach and recreated on the next attach.
	 */
	SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	/**
	 * Sample id returned by load, valid only for the current soundPool instance.
	 */
	int sound;
	/**
	 * Becomes true once the load callback fires and goes back to false when the pool is released
	 * or recreated.
	 */
	boolean loaded;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only a pool released by onDetachedFromWindow is null here; the first attach reuses the
		// pool that init already loaded.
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
		// Releasing frees the native pool; setting the field to null is what tells the next attach
		// to build a new one.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
			loaded = false;
		}
	}

	private RelativeLayout window1;

    /**
     * Filled by getProductDetails on the background thread and read afterwards on the UI thread by
     * detailItem, addWindow and buyItem. It always holds the most recently fetched product, not
     * necessarily the one shown in an older popup.
     */
    private ProductDetail productDetail;

	RowFieldDialog dialogCookingTypes;
	RowFieldDialog dialogSouce;
	RowFieldDialog dialogSides;
    private LinearLayout llOptionBoxes;
    /**
     * One dialog per option group of the product in the options window, at the same index as its
     * group in getOptions(). The add-to-cart methods use that index to map each dialog's checked
     * item back to an option value id.
     */
    ArrayList<RowFieldDialog> rowFieldDialogList;

    private RelativeLayout pagerlayer;
    private RelativeLayout specialpage;
    private TextView specialpagetext;
    private Button specialpagebutton;
    private ViewPagerIndicator indicator;
    private ViewPager viewpager;


    public String menuTitle;
    /**
     * Used as moduleId in both API paths and written as the module id of the cart post headers.
     */
    private int menuId;

    private RelativeLayout page;

    /**
     * selectedItem, productId and task are the inputs for the next TaskListe run. They must be set
     * before execute, because the task reads these fields instead of receiving parameters.
     */
    private View selectedItem;
    private int productId;
    String task;
	public TextView rowtitle;
	public ImageButton rowimage;

	/**
	 * Each starts as an empty object, so roomserviceRefresh can run before any data arrives
	 * without a null check.
	 */
	ProductCategory selectedcategory = new ProductCategory();
    ProductItem selectedproduct = new ProductItem();
    ProductItemFeatured selectedproductFeatured = new ProductItemFeatured();

    /**
     * True while the featured pager is shown and false while the grid is. detailItem uses it to
     * choose which view sizes and anchors the detail popup.
     */
    boolean specialpagestate = true;

	//Locale key values
	private String btnOnayla;
	private String btnSepet;
	private String btnOk;
	private String btnCancel;
	private String btnEkleSepet;
	private String btnEkleDevam;
	private String btnDetay;

	private String lblEk;
	private String lblExtra;
	private String lblSos;
	private String lblSoslar;
	private String lblPisirme;
	private String lblPisme;
	private String lblYorum;
    private String lblAlert;

    private RelativeLayout optionsLayout;


	private String btnIptal;


    /**
     * Back stack of products left by clicking a related item. The product being left is pushed,
     * and the close button or showPage(1) pops and reopens the top entry. Opening a product from
     * the grid or the banner button clears it.
     */
    ArrayList<ProductItem> previousProducts = new ArrayList<>();
	public RoomServicePage(Context context) {
		super(context);
		init();
	}

	public RoomServicePage(Context context, int menuId) {
		super(context);
        this.menuId = menuId;
        init();
	}

	public RoomServicePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoomServicePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
    /**
     * Categories parsed from the last successful "get" reply, in server order. The lookups by id
     * and the list adapter all read this same list.
     */
    ArrayList<ProductCategory> productCategoryList = new ArrayList<ProductCategory>();
	/**
	 * Order matters: register the sound listener before load, inflate the layout before any
	 * findViewById, wire the listeners, then start the first "get" run.
	 */
	private void init(){
        rowFieldDialogList = new ArrayList<RowFieldDialog>();
		// Registered before load is called, so the completion of this load is not missed.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(SoundPool soundPool, int mySoundId,
					int status) {
				loaded = true;
			}
		});
		sound = soundPool.load(Utils.mainActivity, R.raw.cash, 1);
		
		View.inflate(context, R.layout.roomservice_page, this);

		window1 = (RelativeLayout)findViewById(R.id.roomservice_window);
		list1 = (ModuleListView)findViewById(R.id.roomservice_list);
		list1.setOnItemClickListener(this);
        specialpage = (RelativeLayout)findViewById(R.id.roomservice_special);
        specialpagetext = (TextView)findViewById(R.id.roomservice_txt1);
        specialpagebutton = (Button)findViewById(R.id.roomservice_btn1);
        // Builds a ProductItem from the current featured banner and tags the button with it, so
        // detailItem can read the product from the clicked view. Clearing previousProducts starts
        // a fresh browsing path.
        specialpagebutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("SPECIAL PAGE BUTTOn","CLICKED");
                ProductItem pi = new ProductItem();
                pi.setId(selectedproductFeatured.getId());
                pi.setPrice(selectedproductFeatured.getItem_price());
                pi.setItem_currency(selectedproductFeatured.getItem_currency());
                pi.setItem_title(selectedproductFeatured.getBanner_title());
                pi.setItem_desc(selectedproductFeatured.getBanner_desc());
                pi.setImage(selectedproductFeatured.getImage());
                v.setTag(pi);
                previousProducts.clear();
                task = "getProductDetail";
                selectedItem = v;
                productId = selectedproductFeatured.getId();
                new TaskListe(context).execute();
            }
        });
        // Stays hidden until roomserviceRefresh finds a featured category.
        specialpagebutton.setVisibility(View.GONE);
        grid1 = (ModuleGridView)findViewById(R.id.roomservice_grid);
        grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only item views tagged with a ViewHolder are product rows; other clicks are
				// ignored.
				if (view.getTag() instanceof ViewHolder) {
					IListItem it = ((ViewHolder) view.getTag()).getListItem();
                    selectedItem = view;
                    previousProducts.clear();
                    task = "getProductDetail";
                    productId = it.getId();
					new TaskListe(context).execute();
				}
			}
		});
        if(!Utils.landscape){
            // Portrait shows two columns; landscape keeps the column count from the layout.
            grid1.setNumColumns(2);
        }

        indicator = (ViewPagerIndicator)findViewById(R.id.roomservice_indicator);
        viewpager = (ViewPager)findViewById(R.id.roomservice_pager);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page index i matches the index in the featured list, because the same list was
                // given to the pager adapter.
                selectedproductFeatured = selectedcategory.getProductsFeatured().get(i);
                roomserviceRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        page = (RelativeLayout)findViewById(R.id.roomservice_page1);
        if (!Utils.landscape) {
            Utils.mainActivity.pager.setChildId(viewpager.getId());
        }
        pagerlayer = (RelativeLayout)findViewById(R.id.roomservice_pager_layer);
		// Initial load of the categories for menuId. The constructor taking menuId sets it before
		// init runs; the other constructors leave it 0.
		task = "get";
		new TaskListe(context).execute();
	}
	/**
	 * Updates the banner caption and button from the selected category. A category with fetured 0
	 * uses selectedproduct, and 1 uses the current featured item and makes the pager layer and
	 * button visible. The button text is text1, a separator and the detail label, e.g. "12.00 USD
	 * |  Details" if text1 held that price. Other values only refresh the indicator.
	 */
	public void roomserviceRefresh(){
        indicator.refresh();
            if (selectedcategory.getCategory_fetured() == 0) {
                specialpagetext.setText(selectedproduct.getItem_title());
                specialpagebutton.setText(selectedproduct.getText1() + "  |  " + btnDetay);
            } else if (selectedcategory.getCategory_fetured() == 1) {
                pagerlayer.setVisibility(View.VISIBLE);

                specialpagebutton.setVisibility(View.VISIBLE);
                specialpagetext.setText(selectedproductFeatured.getBanner_title());
                specialpagebutton.setText(selectedproductFeatured.getText1() + "  |  " + btnDetay);
            }
    }
	/**
	 * Reads every label this view shows from the module language table after setting the active
	 * module id. lblPisme and lblPisirme both come from key "lblSec", and btnIptal and btnCancel
	 * both come from "btnCancel".
	 */
	public void localization(){
		Utils.setActiveModuleId(28);
		if (arm!=null){
			arm.getBtn1().setText(Utils.getModuleLanguageByKey("lblAciklama"));
			arm.getBtn2().setText(Utils.getModuleLanguageByKey("lblTeklifler"));
			arm.getBtn3().setText(Utils.getModuleLanguageByKey("lblYorum"));
		}

		this.btnOnayla = Utils.getModuleLanguageByKey("btnOnayla");
		this.btnSepet = Utils.getModuleLanguageByKey("btnSepet");
        this.btnOk = Utils.getModuleLanguageByKey("btnAlertOk");
        this.btnCancel = Utils.getModuleLanguageByKey("btnCancel");
		this.btnDetay = Utils.getModuleLanguageByKey("btnDetay");

        this.lblPisme = Utils.getModuleLanguageByKey("lblSec");
        this.lblExtra = Utils.getModuleLanguageByKey("lblExtra");
        this.lblSos = Utils.getModuleLanguageByKey("lblSos");

        this.lblPisirme = Utils.getModuleLanguageByKey("lblSec");
        this.lblSoslar = Utils.getModuleLanguageByKey("lblSoslar");
        this.lblEk = Utils.getModuleLanguageByKey("lblEk");
        this.lblYorum = Utils.getModuleLanguageByKey("lblYorum");
		this.btnIptal = Utils.getModuleLanguageByKey("btnCancel");
		this.btnEkleDevam = Utils.getModuleLanguageByKey("btnEkleDevam");
		this.btnEkleSepet = Utils.getModuleLanguageByKey("btnEkleSepet");
        this.lblAlert = Utils.getModuleLanguageByKey("lblAlert");
    }

    @Override
    public void showPage(int page) {
        pageId = page;
        if (pageId == 0) {
            list1.setVisibility(View.VISIBLE);
            this.page.setVisibility(View.GONE);
            window1.setVisibility(View.GONE);
        }
        if (pageId == 1) {
            // Leaving a detail view stops the related-items scroll loop.
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
            list1.setVisibility(View.GONE);
            this.page.setVisibility(View.VISIBLE);
            window1.setVisibility(View.GONE);
            // Going back to the product page reopens the previous product, if there is one.
            // execute returns at once, and the background work uses productId, which is already
            // set, so popping the stack right after the call does not change which product is
            // loaded.
            if(!previousProducts.isEmpty()) {
                View v = new View(context);
                v.setTag(previousProducts.get(previousProducts.size() - 1));
                task = "getProductDetail";
                selectedItem = v;
                productId = previousProducts.get(previousProducts.size() - 1).getId();
                new TaskListe(context).execute();
                previousProducts.remove(previousProducts.size() - 1);
            }
        }
        if (pageId == 2) {
            list1.setVisibility(View.GONE);
            this.page.setVisibility(View.GONE);
            window1.setVisibility(View.VISIBLE);
        }
    }
	/**
	 * Runs on the background thread for the "post" task and sends the global room service request
	 * as JSON.
	 */
	public boolean postSpa(){
		boolean result = false;
		// On success the global room service request is replaced by the one built from the reply.
		// A null reply or a parse failure leaves it unchanged and returns false.
		JSONObject obj = Utils.ajaxPost("roomservice/request",Utils.roomservicerequest.getJSon());

		if(obj!=null){

			try {
				Utils.roomservicerequest = new RoomServiceRequest(obj);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;

	}
	/**
	 * Sends the current request in the background for task "post" or any other task value. For
	 * "post" the request is first reset as a new one: id and status 0, the current hotel and user,
	 * and the current time.
	 */
	public void submit(){
		if (task.equals("post")) {
			Utils.roomservicerequest.setId(0);
			Utils.roomservicerequest.setHotelId(Utils.hotel.getId());
			Utils.roomservicerequest.setUserId(Utils.user.getId());
            Utils.roomservicerequest.setStatus(0);
			Utils.roomservicerequest.setReqDate(new Date());
		}
		if (task.equals("delete")) {

		}
		TaskListe tl = new TaskListe(context);
		tl.execute();

	}
	/**
	 * Builds the options popup for product ss. It fills one RowFieldDialog per option group plus
	 * the sauce and side dialogs, then either shows the window or, when none of the three layout
	 * dialogs is enabled, goes straight to buyItem.
	 */
	public void addWindow(ProductDetail ss){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addwindowcontent = inflater.inflate(R.layout.roomservice_addwindow,
				null, false);
		addwindow = new PopupWindow(addwindowcontent, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// With a background set and outside touches enabled, ACTION_OUTSIDE events reach the
		// interceptor below, which closes the window.
		addwindow.setBackgroundDrawable(new BitmapDrawable());
		addwindow.setOutsideTouchable(true);
		addwindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					addwindow.dismiss();
					return true;
				}
				return false;
			}
		});
        ImageButton btn1 = (ImageButton) addwindowcontent.findViewById(
                R.id.popup_detail_close);

        btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
				addwindow.dismiss();
            }
        });
		final Button btnbuy = (Button)addwindowcontent.findViewById(R.id.row_buy);
        btnbuy.setText(btnOnayla);
		// buyItem reads the product from this tag.
		btnbuy.setTag(ss);
		btnbuy.setTypeface(Utils.getFont());
		TextView aw_label = (TextView)addwindowcontent.findViewById(R.id.roomservice_aw_title);
		aw_label.setText(btnDetay);
		aw_label.setTypeface(Utils.getFont());

		// The cooking-type dialog comes from the layout unfilled; it matters here only through its
		// enabled state in the check that decides whether to show the window.
		dialogCookingTypes = (RowFieldDialog)addwindowcontent.findViewById(R.id.roomservice_aw_cookingtype);
        optionsLayout = (RelativeLayout)addwindowcontent.findViewById(R.id.optionsLayout);
        llOptionBoxes = (LinearLayout)addwindowcontent.findViewById(R.id.llOptionBoxes);
        // Cleared before refilling so the indexes stay aligned with the options of this product
        // only.
        rowFieldDialogList.clear();
        for(int i=0;i<ss.getOptions().size();i++) {
            final RowFieldDialog rfd = new RowFieldDialog(context);
            rfd.setId(i);
            // One choice per group, so each group contributes at most one option id when the
            // product is added.
            rfd.setSelectOnlyOneItem(true);
            rfd.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            rfd.setTitleDialog(ss.getOptions().get(i).getGroup_name());
            rfd.setTitleOk(btnOk);
            rfd.setTitleCancel(btnCancel);
            // The caption shows the group name and, when values exist, their count, e.g. "Size
            // (3)" for a group named Size with three values.
            rfd.setCaption(ss.getOptions().get(i).getGroup_name() + (ss.getOptions().get(i).getOption_values().isEmpty() ? "" : " (" + ss.getOptions().get(i).getOption_values().size() + ")"));
            for (int j = 0; j < ss.getOptions().get(i).getOption_values().size(); j++) {
                // Ids and labels are added in the same order, so position j in the dialog matches
                // option value j.
                rfd.getItemIds().add(ss.getOptions().get(i).getOption_values().get(j).getId());
                rfd.getItems().add(ss.getOptions().get(i).getOption_values().get(j).getOption_value());
            }
            rfd.initItems();

            final float scale = getContext().getResources().getDisplayMetrics().density;
            // Converts 270 by 50 dp to pixels, rounding to nearest. At density 2.0 that gives
            // 540.5 and 100.5, truncated to 540 by 100 px.
            LinearLayout.LayoutParams lprams = new LinearLayout.LayoutParams(((int) (270 * scale + 0.5f)), ((int) (50 * scale + 0.5f)));
            lprams.setMargins(0, 0, 0, 5);
            rfd.setLayoutParams(lprams);
            llOptionBoxes.addView(rfd);
            rowFieldDialogList.add(rfd);
        }

        dialogSouce = (RowFieldDialog)addwindowcontent.findViewById(R.id.roomservice_aw_souce);
		dialogSouce.setTitleDialog(lblSos);
		dialogSouce.setTitleOk(btnOk);
		dialogSouce.setTitleCancel(btnCancel);
		dialogSouce.setCaption(lblSoslar + (ss.getSouces().isEmpty() ? "" : " (" + ss.getSouces().size() + ")"));
		// An empty sauce list disables and hides this row.
		dialogSouce.setEnabled(!ss.getSouces().isEmpty());
		if(ss.getSouces().isEmpty()){
			dialogSouce.setVisibility(View.GONE);
		}
		for(int i=0;i<ss.getSouces().size();i++){
			dialogSouce.getItemIds().add(ss.getSouces().get(i).getSouceId());
			dialogSouce.getItems().add(ss.getSouces().get(i).getName());
		}
		dialogSouce.initItems();

		dialogSides = (RowFieldDialog)addwindowcontent.findViewById(R.id.roomservice_aw_sides);
		dialogSides.setTitleDialog(lblExtra);
		dialogSides.setTitleOk(btnOk);
		dialogSides.setTitleCancel(btnCancel);
		dialogSides.setCaption(lblEk + (ss.getSides().isEmpty() ? "" : " (" + ss.getSides().size() + ")"));
		// Same rule for side items: disabled and hidden when the product has none.
		dialogSides.setEnabled(!ss.getSides().isEmpty());
		if(ss.getSides().isEmpty()){
			dialogSides.setVisibility(View.GONE);
		}
		for(int i=0;i<ss.getSides().size();i++){
			dialogSides.getItemIds().add(ss.getSides().get(i).getProductId());
			dialogSides.getItems().add(ss.getSides().get(i).getName());
		}
		dialogSides.initItems();
		int[] loca = new int[2];
		
		// Anchored at grid1's top-left on screen in either orientation. When none of the three
		// layout dialogs is enabled, buyItem runs at once and uses btnbuy only for its tag.
		if(dialogCookingTypes.isEnabled() || dialogSides.isEnabled() || dialogSouce.isEnabled()){
			grid1.getLocationOnScreen(loca);
			addwindow.showAtLocation(grid1, Gravity.NO_GRAVITY, loca[0],
					loca[1]);
		}else{
			buyItem(btnbuy);
		}
	}

    public void tabSelect(Button btn){

    }
    /**
     * Opens the detail popup for the product tagged on v. The tag may be a ViewHolder, a
     * ProductItem or a Product; the checks run in order and the last match wins. A tag of any
     * other type shows nothing.
     */
    public void detailItem(View v){
        ProductItem ss = null;
        if (v.getTag() instanceof Product) {
            ss = (ProductItem) v.getTag();
        }
        if (v.getTag() instanceof ViewHolder) {
            ss = (ProductItem)((ViewHolder) v.getTag()).getListItem();
        }

        if (v.getTag() instanceof ProductItem) {
            ss =(ProductItem) v.getTag();
        }
        if(ss!=null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupcontent = inflater.inflate(R.layout.roomservice_detail,
                    null, false);
            // The popup takes the size of whichever view is visible: the banner area or the
            // product grid.
            if (specialpagestate) {
                pw = new PopupWindow(popupcontent, specialpage.getWidth(), specialpage.getHeight(), true);
            }else {
                pw = new PopupWindow(popupcontent, grid1.getWidth(), grid1.getHeight(), true);
            }
            pw.setBackgroundDrawable(new BitmapDrawable());
            pw.setOutsideTouchable(true);
            pw.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        pw.dismiss();
                        if (handler != null) {
                            handler.removeCallbacks(runnable);
                        }
                        return true;
                    }
                    return false;
                }
            });
            final TextView header = (TextView) popupcontent
                    .findViewById(R.id.row_header);
            final TextView desc = (TextView) popupcontent.findViewById(R.id.row_desc);
            TextView commentheader = (TextView) popupcontent.findViewById(R.id.popup_detail_comments_header_text);
            ImageView image = (ImageView) popupcontent.findViewById(R.id.row_image);
            Button buy = (Button) popupcontent.findViewById(R.id.row_buy);
            // Opens the options window for productDetail, the last fetched detail, rather than ss.
            buy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    addWindow(productDetail);
                }
            });
            TextView price = (TextView) popupcontent.findViewById(R.id.row_price);
            // The price field exists only in some layouts; the buy button shows text1 either way.
            if (price != null) {
                buy.setText(ss.getText1());
                price.setText(ss.getText1());
                price.setTypeface(Utils.getFont());
            } else {
                buy.setText(ss.getText1());
            }
            header.setText(ss.getName());
            header.setTypeface(Utils.getFont());
            desc.setText("");
            desc.setTypeface(Utils.getFont());
            if(commentheader!=null){
                commentheader.setText(Html.fromHtml("<i>" + ss.getItem_desc() + "<br></i>"));
                commentheader.setTypeface(Utils.getFont());}

            // In portrait the description goes into desc. In landscape desc stays empty and the
            // description appears only in the comment header, when the layout has one.
            if (!Utils.landscape) {
                desc.setText(Html.fromHtml("<i>" + ss.getItem_desc() + "<br></i>"));
            }
            buy.setTag(ss);
            buy.setTypeface(Utils.getFont());
            Picasso.with(context).load(Utilsv2.imagePath(ss.getImage())).into(image);

			// Final copy so the click handlers below can push this product onto the back stack.
			final ProductItem p = ss;

			if(Utils.landscape){
            	final ListView list = (ListView) popupcontent.findViewById(R.id.popup_detail_offers);
            	if (list != null) {

                	if(!productDetail.getRelated_items().isEmpty()) {
						// Clears any selection left over from an earlier popup before the list is
						// bound.
						for(int i=0;i<productDetail.getRelated_items().size();i++){
							productDetail.getRelated_items().get(i).setSelected(false);
						}
                		ImageArrayAdapter<ProductItem> iaa = new ImageArrayAdapter<ProductItem>(context, R.layout.roomservice_offer_row, productDetail.getRelated_items());
                		iaa.setThumbnail(true);
               			list.setAdapter(iaa);

                	}
                	list.setScrollbarFadingEnabled(false);
                	if(!productDetail.getRelated_items().isEmpty()) {
                		// Cancels a loop left by an earlier popup before starting a new one.
                		if (handler != null) {
                			handler.removeCallbacks(runnable);
                		}
                		handler = new Handler();
                		// scrolls through the related items every 3 seconds, wrapping around at the end
                		runnable = new Runnable() {
                			// Starts at 1 because the list already shows position 0 and the first
                			// step runs 3 seconds later. With 3 items, positions scroll 1, 2, then
                			// i passes the last index and resets to 0, so the next steps show 0,
                			// 1, 2 and so on.
                			int i = 1;

                			public void run() {
                				if (i < list.getAdapter().getCount()) {
                					final int pos = i;
                					list.post(new Runnable() {
                						@Override
                						public void run() {
                							list.smoothScrollToPositionFromTop(pos, 0, 1000);
                						}
                					});
                				}
                				i++;

                				// Resets when i passes the last index, so the scroll wraps to the
                				// top.
                				if (i > list.getAdapter().getCount() - 1)
                					i = 0;

                				// Reposts itself, so the loop runs until removeCallbacks is called
                				// with runnable.
                				handler.postDelayed(this, 3000);

                			}
                		};
                		handler.postDelayed(runnable, 3000);
                	}
                	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							if (view.getTag() instanceof ViewHolder) {
								IListItem it = ((ViewHolder) view.getTag()).getListItem();
								// detailItem for the new product will replace pw, so the current
								// popup is held in tmp and closed here after the fetch has been
								// started.
								PopupWindow tmp = pw;
								View v = new View(context);
								v.setTag(findProductById(it.getId()));
								// The current product goes onto the back stack so the close button
								// can return to it.
								previousProducts.add(p);
                                task = "getProductDetail";
                                selectedItem = view;
                                productId = it.getId();
                                new TaskListe(context).execute();
								if(tmp!=null){
								tmp.dismiss();}
							}
						}
					});

            	}
			}else{
				grid = (ModuleGridView) popupcontent.findViewById(R.id.popup_detail_offers);
				if (grid != null) {
					grid.setNumColumns(2);
					grid.setVerticalSpacing(10);
					grid.setHorizontalSpacing(10);
					grid.setScrollbarFadingEnabled(false);
					grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							if (view.getTag() instanceof ViewHolder) {
								IListItem it = ((ViewHolder) view.getTag()).getListItem();
								// Tags the clicked view with the full product found by id. It is
								// null when the id is not among the regular category products, and
								// then detailItem shows nothing.
								view.setTag(findProductById(it.getId()));
								// The clicked item's detail is fetched and then shown, which
								// assigns pw to the new popup. The old window is kept in tmp so
								// it can still be dismissed afterwards.
								PopupWindow tmp = pw;
								previousProducts.add(p);
								task = "getProductDetail";
								selectedItem = view;
								productId = it.getId();
								new TaskListe(context).execute();
								if(tmp!=null){
									tmp.dismiss();}
							}
						}
					});
				}
			}

			final ListView list2 = (ListView) popupcontent.findViewById(R.id.popup_detail_comments);
            arm = (ArrowMenu)popupcontent.findViewById(R.id.roomservice_arrowmenu);

            // localization is called again so the new tab buttons get their texts. Each tab,
            // chosen by its tag "btn1", "btn2" or "btn3", shows one panel: description, related
            // grid or comments.
            if (arm!=null) {
                arm.setSelectedButton(arm.getBtn1());
                localization();
                arm.setActionListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            desc.setVisibility(View.INVISIBLE);
                            grid.setVisibility(View.INVISIBLE);
                            list2.setVisibility(View.INVISIBLE);
                            if (v.getTag().toString().equals("btn1")) {
                                desc.setVisibility(View.VISIBLE);
                            }
                            if (v.getTag().toString().equals("btn2")) {
                                grid.setVisibility(View.VISIBLE);
                            }
                            if (v.getTag().toString().equals("btn3")) {
                                list2.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }

            ImageButton btn1 = (ImageButton) popupcontent.findViewById(
                    R.id.popup_detail_close);
            if (btn1 != null){
                btn1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing also stops the scroll loop and, if the back stack has entries,
                        // reopens the last product left and pops it.
                        pw.dismiss();
                        if (handler != null) {
                            handler.removeCallbacks(runnable);
                        }
                        if(!previousProducts.isEmpty()) {
                            v.setTag(previousProducts.get(previousProducts.size() - 1));
                            task = "getProductDetail";
                            selectedItem = v;
                            productId = previousProducts.get(previousProducts.size() - 1).getId();
                            new TaskListe(context).execute();
                            previousProducts.remove(previousProducts.size() - 1);
                        }
                    }
                });
            }

             int[] loca = new int[2];
             // Landscape shows the popup over the visible content view. Portrait puts the popup
             // content into window1 and switches to page 2.
             if (Utils.landscape) {
                 if (specialpagestate) {
                     specialpage.getLocationOnScreen(loca);
                     pw.showAtLocation(specialpage, Gravity.NO_GRAVITY, loca[0],
                             loca[1]);
                 }else {
                     grid1.getLocationOnScreen(loca);
                     pw.showAtLocation(grid1, Gravity.NO_GRAVITY, loca[0],
                             loca[1]);
                 }
             } else {
                 window1.removeAllViews();
                 window1.addView(popupcontent);
                 showPage(2);
             }
         }
    }

	private void itemAddToCartRoomService(ProductDetail ss){
		RoomServiceRequest sr = Utils.roomservicerequest;
		RoomServiceRequestDetail dt = null;
		boolean var = false;
		// The scan does not stop early; if a product id occurs more than once, the last match is
		// used.
		for(int i=0;i<sr.getDetails().size();i++){
            if(sr.getDetails().get(i).getProductId() == ss.getId()){
				dt = sr.getDetails().get(i);
				var = true;
			}
		}
		if (dt==null){
			dt = new RoomServiceRequestDetail();
		}
		dt.setAmount(dt.getAmount()+1);
		dt.setDescription(ss.getName());
		dt.setPrice(ss.getPrice());
		dt.setProductId(ss.getId());
		// indexOf finds the detail's position in the details list, and the aligned post line at
		// that position gets the new amount as a string.
		if(var) Utils.postRoomServiceItems.get(sr.getDetails().indexOf(dt)).setAmount(""+dt.getAmount());
		// Only a product not yet in the cart is appended, and it goes to the details list,
		// roomServiceItems and postRoomServiceItems together. This keeps the three lists
		// index-aligned, which the amount and delete handlers rely on. For a product already
		// present, the detail's amount grows and its post line follows.
		if(!var){
		sr.getDetails().add(dt);

		Utils.roomServiceItems.add(ss);
        PostItems postItems = new PostItems();
        postItems.setItemId(""+ss.getId());
        postItems.setAmount(""+dt.getAmount());
		// For each option group whose dialog has a checked item c, the id of option value c of
		// group i is sent. Groups left unchecked (-1) are skipped, so the options list can be
		// shorter than the group count.
		if(!rowFieldDialogList.isEmpty()) {
            ArrayList<PostOptions> options = new ArrayList<>();
            for (int i = 0; i < rowFieldDialogList.size(); i++) {
                PostOptions postOptions = new PostOptions();
                if (rowFieldDialogList.get(i).getCheckedItem() > -1) {
                    int id = ss.getOptions().get(i).getOption_values().get(rowFieldDialogList.get(i).getCheckedItem()).getId();
                    postOptions.setId("" + id);
                    options.add(postOptions);
                }
            }
            postItems.setOptions(options);
		}
        Utils.postRoomServiceItems.add(postItems);

		// The post header is refreshed only when a new line is added; the user id is set only when
		// user data is present.
		Utils.postProductRoomService.setHotelId(Utilsv2.hotelId);
		if(Utilsv2.userData!=null){
            Utils.postProductRoomService.setUserId(""+Utilsv2.userData.getId());
		}
		Utils.postProductRoomService.setModuleId("" + menuId);
		Utils.postProductRoomService.setRequest_type("product");
        }
	}
    /**
     * Same steps as the room service version, on the in-room shopping cart and its item, post and
     * header objects.
     */
    private void itemAddToCartShopping(ProductDetail ss){
        InRoomShoppingRequest sr = Utils.inroomshoppingrequest;
        InRoomShoppingRequestDetail dt = null;
        boolean var = false;
        for(int i=0;i<sr.getDetails().size();i++){
            if(sr.getDetails().get(i).getProductId() == ss.getId()){
                dt = sr.getDetails().get(i);
                var = true;
            }
        }
        if (dt==null){
            dt = new InRoomShoppingRequestDetail();
        }
        dt.setAmount(dt.getAmount()+1);
        dt.setDescription(ss.getName());
        dt.setPrice(ss.getPrice());
        dt.setProductId(ss.getId());
        if(var) Utils.postShoppingItems.get(sr.getDetails().indexOf(dt)).setAmount(""+dt.getAmount());
        if(!var){
            sr.getDetails().add(dt);

            Utils.shoppingItems.add(ss);
            PostItems postItems = new PostItems();
            postItems.setItemId(""+ss.getId());
            postItems.setAmount(""+dt.getAmount());
            if(!rowFieldDialogList.isEmpty()) {
                ArrayList<PostOptions> options = new ArrayList<>();
                for (int i = 0; i < rowFieldDialogList.size(); i++) {
                    PostOptions postOptions = new PostOptions();
                    if (rowFieldDialogList.get(i).getCheckedItem() > -1) {
                        int id = ss.getOptions().get(i).getOption_values().get(rowFieldDialogList.get(i).getCheckedItem()).getId();
                        postOptions.setId("" + id);
                        options.add(postOptions);
                    }
                }
                postItems.setOptions(options);
            }
            Utils.postShoppingItems.add(postItems);

            Utils.postProductShopping.setHotelId(Utilsv2.hotelId);
            if(Utilsv2.userData!=null){
                Utils.postProductShopping.setUserId(""+Utilsv2.userData.getId());
            }
            Utils.postProductShopping.setModuleId("" + menuId);
            Utils.postProductShopping.setRequest_type("product");
        }
    }
    /**
     * Spa version of the same steps. Details are matched and keyed by service id instead of
     * product id.
     */
    private void itemAddToCartSpa(ProductDetail ss){
        SpaRequest sr = Utils.sparequest;
        SpaRequestDetail dt = null;
        boolean var = false;
        for(int i=0;i<sr.getDetails().size();i++){
            if(sr.getDetails().get(i).getServiceId() == ss.getId()){
                dt = sr.getDetails().get(i);
                var = true;
            }
        }
        if (dt==null){
            dt = new SpaRequestDetail();
        }
        dt.setAmount(dt.getAmount()+1);
        dt.setDescription(ss.getName());
        dt.setPrice(ss.getPrice());
        dt.setServiceId(ss.getId());
        if(var) Utils.postSpaItems.get(sr.getDetails().indexOf(dt)).setAmount(""+dt.getAmount());
        if(!var){
            sr.getDetails().add(dt);

            Utils.spaItems.add(ss);
            PostItems postItems = new PostItems();
            postItems.setItemId(""+ss.getId());
            postItems.setAmount(""+dt.getAmount());
            if(!rowFieldDialogList.isEmpty()) {
                ArrayList<PostOptions> options = new ArrayList<>();
                for (int i = 0; i < rowFieldDialogList.size(); i++) {
                    PostOptions postOptions = new PostOptions();
                    if (rowFieldDialogList.get(i).getCheckedItem() > -1) {
                        int id = ss.getOptions().get(i).getOption_values().get(rowFieldDialogList.get(i).getCheckedItem()).getId();
                        postOptions.setId("" + id);
                        options.add(postOptions);
                    }
                }
                postItems.setOptions(options);
            }
            Utils.postSpaItems.add(postItems);

            Utils.postProductSpa.setHotelId(Utilsv2.hotelId);
            if(Utilsv2.userData!=null){
                Utils.postProductSpa.setUserId(""+Utilsv2.userData.getId());
            }
            Utils.postProductSpa.setModuleId("" + menuId);
            Utils.postProductSpa.setRequest_type("product");
        }
    }
    /**
     * Extra room items version of the same steps, matched by product id.
     */
    private void itemAddToCartExtraRoom(ProductDetail ss){
        ExtraRoomItemsRequest sr = Utils.extraroomitemsrequest;
        ExtraRoomItemsRequestDetail dt = null;
        boolean var = false;
        for(int i=0;i<sr.getDetails().size();i++){
            if(sr.getDetails().get(i).getProductId() == ss.getId()){
                dt = sr.getDetails().get(i);
                var = true;
            }
        }
        if (dt==null){
            dt = new ExtraRoomItemsRequestDetail();
        }
        dt.setAmount(dt.getAmount()+1);
        dt.setDescription(ss.getName());
        dt.setPrice(ss.getPrice());
        dt.setProductId(ss.getId());
        if(var) Utils.postExtraRoomItems.get(sr.getDetails().indexOf(dt)).setAmount(""+dt.getAmount());
        if(!var){
            sr.getDetails().add(dt);

            Utils.extraRoomItems.add(ss);
            PostItems postItems = new PostItems();
            postItems.setItemId(""+ss.getId());
            postItems.setAmount(""+dt.getAmount());
            if(!rowFieldDialogList.isEmpty()) {
                ArrayList<PostOptions> options = new ArrayList<>();
                for (int i = 0; i < rowFieldDialogList.size(); i++) {
                    PostOptions postOptions = new PostOptions();
                    if (rowFieldDialogList.get(i).getCheckedItem() > -1) {
                        int id = ss.getOptions().get(i).getOption_values().get(rowFieldDialogList.get(i).getCheckedItem()).getId();
                        postOptions.setId("" + id);
                        options.add(postOptions);
                    }
                }
                postItems.setOptions(options);
            }
            Utils.postExtraRoomItems.add(postItems);

            Utils.postProductExtraRoom.setHotelId(Utilsv2.hotelId);
            if(Utilsv2.userData!=null){
                Utils.postProductExtraRoom.setUserId(""+Utilsv2.userData.getId());
            }
            Utils.postProductExtraRoom.setModuleId("" + menuId);
            Utils.postProductExtraRoom.setRequest_type("product");
        }
    }
	/**
	 * Asks whether to add the product and either continue or open the cart. Both add buttons take
	 * the product from productDetail, not from the tag, and pick the cart from its section part; a
	 * section part matching none of the four names adds nothing but still refreshes the carts and
	 * closes the popups.
	 */
	public void buyItem(View v){
        final ProductDetail tag = (ProductDetail)v.getTag();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(lblAlert)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert);
        builder.setNeutralButton(btnEkleDevam,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(productDetail.getSection_part().equals("roomservice")) {
                            itemAddToCartRoomService(productDetail);
                        }
                        else if(productDetail.getSection_part().equals("shopping")) {
                            itemAddToCartShopping(productDetail);
                        }
                        else if(productDetail.getSection_part().equals("spa")) {
                            itemAddToCartSpa(productDetail);
                        }
                        else if(productDetail.getSection_part().equals("extraroomitems")) {
                            itemAddToCartExtraRoom(productDetail);
                        }
                        if(!Utils.landscape) {
                            // In portrait the cart page is set to the "btn4" category before the
                            // four cart refreshes.
                            Utils.mainActivity.mcartpage.setCategory("btn4");
                        }
                        Utils.mainActivity.cartYenile("btn4");
                        Utils.mainActivity.cartYenile("btn3");
                        Utils.mainActivity.cartYenile("btn2");
                        Utils.mainActivity.cartYenile("btn1");
                        addwindow.dismiss();
                        pw.dismiss();
                    }
                });
        builder.setPositiveButton(btnEkleSepet,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(productDetail.getSection_part().equals("roomservice")) {
                            itemAddToCartRoomService(productDetail);
                        }
                        else if(productDetail.getSection_part().equals("shopping")) {
                            itemAddToCartShopping(productDetail);
                        }
                        else if(productDetail.getSection_part().equals("spa")) {
                            itemAddToCartSpa(productDetail);
                        }
                        else if(productDetail.getSection_part().equals("extraroomitems")) {
                            itemAddToCartExtraRoom(productDetail);
                        }
                        if(!Utils.landscape) {
                            Utils.mainActivity.mcartpage.setCategory("btn4");
                        }
                        Utils.mainActivity.cartYenile("btn4");
                        Utils.mainActivity.cartYenile("btn3");
                        Utils.mainActivity.cartYenile("btn2");
                        Utils.mainActivity.cartYenile("btn1");
                        addwindow.dismiss();
                        pw.dismiss();
                        // Only this button goes on to call sepetAc after adding.
                        Utils.mainActivity.sepetAc();
                    }
                });
        builder.setNegativeButton(btnIptal, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }
	/**
	 * Applies the amount typed into et to the room service detail tagged on it and to the post
	 * line at the same index. Matching is by product id, so every detail with that id is updated.
	 * Empty text counts as 0. Non-numeric text makes Integer.parseInt throw NumberFormatException.
	 */
	public void onAmountChangeRoomService(EditText et) {
		if (et != null) {
			RoomServiceRequestDetail it = (RoomServiceRequestDetail) et.getTag();
			for (int i = 0; i < Utils.roomservicerequest.getDetails().size(); i++) {
                if (Utils.roomservicerequest.getDetails().get(i).getProductId() == it.getProductId()) {
					if (et.getText().toString().isEmpty()) {
						Utils.roomservicerequest.getDetails().get(i).setAmount(0);
						Utils.postRoomServiceItems.get(i).setAmount("0");
					} else {
						Utils.roomservicerequest.getDetails().get(i)
								.setAmount(Integer.parseInt(et.getText().toString()));
						Utils.postRoomServiceItems.get(i).setAmount(et.getText().toString());
					}
				}
			}
			Utils.mainActivity.cartVeriGuncellendi();
			Utils.mainActivity.cartToplam();
		}
		Log.i("onAmountChange", "onAmountChange");
	}
    public void onAmountChangeShopping(EditText et) {
        if (et != null) {
            InRoomShoppingRequestDetail it = (InRoomShoppingRequestDetail) et.getTag();
            for (int i = 0; i < Utils.inroomshoppingrequest.getDetails().size(); i++) {
                // Shopping details are matched by identity with the tagged object, not by product
                // id.
                if (Utils.inroomshoppingrequest.getDetails().get(i) == it) {
                    if (et.getText().toString().isEmpty()) {
                        Utils.inroomshoppingrequest.getDetails().get(i).setAmount(0);
                        Utils.postShoppingItems.get(i).setAmount("0");
                    } else {
                        Utils.inroomshoppingrequest.getDetails().get(i)
                                .setAmount(Integer.parseInt(et.getText().toString()));
                        Utils.postShoppingItems.get(i).setAmount(et.getText().toString());
                    }
                }
            }
            Utils.mainActivity.cartVeriGuncellendi();
            Utils.mainActivity.cartToplam();
        }
        Log.i("onAmountChange", "onAmountChange");
    }
    public void onAmountChangeExtraRoom(EditText et) {
        if (et != null) {
            ExtraRoomItemsRequestDetail it = (ExtraRoomItemsRequestDetail) et.getTag();
            for (int i = 0; i < Utils.extraroomitemsrequest.getDetails().size(); i++) {
                // Matched by product id, like the room service version.
                if (Utils.extraroomitemsrequest.getDetails().get(i).getProductId() == it.getProductId()) {
                    if (et.getText().toString().isEmpty()) {
                        Utils.extraroomitemsrequest.getDetails().get(i).setAmount(0);
                        Utils.postExtraRoomItems.get(i).setAmount("0");
                    } else {
                        Utils.extraroomitemsrequest.getDetails().get(i)
                                .setAmount(Integer.parseInt(et.getText().toString()));
                        Utils.postExtraRoomItems.get(i).setAmount(et.getText().toString());
                    }
                }
            }
            Utils.mainActivity.cartVeriGuncellendi();
            Utils.mainActivity.cartToplam();
        }
        Log.i("onAmountChange", "onAmountChange");
    }
    public void onAmountChangeSpa(EditText et) {
        if (et != null) {
            SpaRequestDetail it = (SpaRequestDetail) et.getTag();
            for (int i = 0; i < Utils.sparequest.getDetails().size(); i++) {
                // Spa details are matched by service id.
                if (Utils.sparequest.getDetails().get(i).getServiceId() == it.getServiceId()) {
                    if (et.getText().toString().isEmpty()) {
                        Utils.sparequest.getDetails().get(i).setAmount(0);
                        Utils.postSpaItems.get(i).setAmount("0");
                    } else {
                        Utils.sparequest.getDetails().get(i)
                                .setAmount(Integer.parseInt(et.getText().toString()));
                        Utils.postSpaItems.get(i).setAmount(et.getText().toString());
                    }
                }
            }
            Utils.mainActivity.cartVeriGuncellendi();
            Utils.mainActivity.cartToplam();
        }
        Log.i("onAmountChange", "onAmountChange");
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (view.getTag() instanceof ViewHolder) {
            for (int i = 0; i < productCategoryList.size(); i++) {
                productCategoryList.get(i).setSelected(false);
            }
            IListItem it = ((ViewHolder) view.getTag()).getListItem();

            it.setSelected(true);
            Log.w("ITEM CLICK",it.getName());
            ((SimpleArrayAdapter)parent.getAdapter()).notifyDataSetChanged();
            // Unknown ids leave the views unchanged.
            if(findCategoryById(it.getId())!=null) {
                if (findCategoryById(it.getId()).getViewType() == 0) {
                    grid1.setVisibility(View.VISIBLE);
                    specialpage.setVisibility(View.INVISIBLE);
                    specialpagestate = false;
                    ImageArrayAdapter<ProductItem> iaa = new ImageArrayAdapter<ProductItem>(context, R.layout.roomservice_row, findCategoryById(it.getId()).getProducts());
                    iaa.setThumbnail(true);
                    grid1.setAdapter(iaa);
                } else {
                    selectedcategory = findCategoryById(it.getId());
                    // A pager category needs at least one featured item; get(0) throws on an empty
                    // list.
                    selectedproductFeatured = selectedcategory.getProductsFeatured().get(0);
                    ImagePagerAdapter ipa = new ImagePagerAdapter(context);
                    ipa.setImages(selectedcategory.getProductsFeatured());
                    viewpager.setAdapter(ipa);
                    indicator.init(viewpager);
                    roomserviceRefresh();


                    grid1.setVisibility(View.INVISIBLE);
                    specialpage.setVisibility(View.VISIBLE);
                    specialpagestate = true;
                }
                if (!Utils.landscape) {
                    showPage(1);
                }
            }
		}
	}


	/**
	 * Runs one job chosen by the outer `task` field. The field is read again in each stage, so
	 * changing task while a run is pending changes which branch that run takes in doInBackground
	 * or onPostExecute.
	 */
	private class TaskListe extends AsyncTask<String, String, Boolean>{
		ProgressDialog pd;
        private ImagePagerAdapter ipa;
        Context context;
		public TaskListe(Context context) {
			this.context = context;
			// Created in the constructor, which runs on the caller's thread; onPreExecute shows it
			// and onPostExecute cancels it.
			pd = new ProgressDialog(this.context);
		}
		@Override
		protected void onPreExecute() {

			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			String message = Utils.getModuleLanguageByKey(23 ,"lblIslemYapiliyor");
			pd.setMessage(message);
            // "loadviewpager" does no network work, so no spinner is shown for it.
            if(!task.equals("loadviewpager")) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.show();
                    }
                });
            }
		}
		@Override
		protected Boolean doInBackground(String... params) {
			Log.i("async", "doInBackground:");
			boolean result = false;
			// Each known task maps to one loader; any other task value returns false and ends in
			// the error toast.
			if (task.equals("get")){
				result = getRoomServiceTypeDetails(); 			}

            if(task.equals("loadviewpager")){
                result = true;
            }
			if (task.equals("post")){
				result = postSpa(); 			}

            if (task.equals("getProductDetail")) {
                result = getProductDetails(productId);
            }
			return result;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			Log.i("async", "onProgressUpdate:" + values[0]);
		}
		@Override
		protected void onPostExecute(Boolean result) {
			Log.i("async", "onPostExecute " + result);
			// The spinner is closed before the result is checked, so it closes on failure too.
			pd.cancel();
			if (result) {
				if (task.equals("get")) {
					localization();
					// An empty category list hides the pager layer and shows a notice; the list
					// adapter is set either way.
					if(!productCategoryList.isEmpty()){
                        if(Utils.landscape){
                            productCategoryList.get(0).setSelected(true);
                            selectedcategory = productCategoryList.get(0);
                            if(selectedcategory.getCategory_fetured()==0){
                                selectedproduct = selectedcategory.getProducts().get(0);
                            }

                            if (productCategoryList.get(0) != null) {
                                if(!Utils.landscape) {
                                    ImagePagerAdapter ipa = new ImagePagerAdapter(context);
                                    ipa.setImages(productCategoryList.get(0).getProducts());
                                    viewpager.setAdapter(ipa);
                                    indicator.init(viewpager);
                                    roomserviceRefresh();
                                }else{
                                    // Chains a second run that sets up the first category on the
                                    // UI thread. task is now "loadviewpager", so the branch for
                                    // that task further down in this same call also runs.
                                    task  = "loadviewpager";
                                    new TaskListe(context).execute();
                                }
                            }
                        }
						// The first category becomes the selection in both orientations. A
						// category with fetured 0 needs at least one product, and one with 1 needs
						// at least one featured item, or get(0) throws.
						selectedcategory = productCategoryList.get(0);
                        if(selectedcategory.getCategory_fetured()==0){
                            selectedproduct = selectedcategory.getProducts().get(0);
                        }else if (selectedcategory.getCategory_fetured()==1) {
                            selectedproductFeatured = selectedcategory.getProductsFeatured().get(0);}
					}else{
                        pagerlayer.setVisibility(View.GONE);
                        Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblIcerik"));
					}
                    list1.setAdapter(new SimpleArrayAdapter(context,R.layout.hotelinfo_row,productCategoryList));
				}
                if (task.equals("loadviewpager")) {
                    // View type 0 shows the first category's products in the grid; other types
                    // show its featured items in the pager and refresh the banner.
                    if(productCategoryList.get(0).getViewType()==0){
                        grid1.setVisibility(View.VISIBLE);
                        specialpage.setVisibility(View.GONE);
                        specialpagestate = false;
                        ImageArrayAdapter<ProductItem> iaa1 = new ImageArrayAdapter<ProductItem>(context,R.layout.roomservice_row,productCategoryList.get(0).getProducts());
                        iaa1.setThumbnail(true);
                        grid1.setAdapter(iaa1);
                    }else {
                        ipa = new ImagePagerAdapter(context);
                        ipa.setImages(productCategoryList.get(0).getProductsFeatured());
                        viewpager.setAdapter(ipa);
                        indicator.init(viewpager);
                        roomserviceRefresh();

                        grid1.setVisibility(View.GONE);
                        specialpage.setVisibility(View.VISIBLE);
                        specialpagestate = true;

                    }
                }
                if (task.equals("getProductDetail")) {
                    // The detail popup opens for the view recorded before execute, with
                    // productDetail now filled.
                    detailItem(selectedItem);
                }
			}else{
				Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata"));
			}
		}

	}

	/**
	 * Searches only the regular products of every category, in list order, and returns the first
	 * with the id, or null when none matches.
	 */
	public ProductItem findProductById(int Id){
		for(int i = 0 ; i < productCategoryList.size() ; i++){
			for(int k=0; k < productCategoryList.get(i).getProducts().size(); k++){
				if(productCategoryList.get(i).getProducts().get(k).getId() == Id){
					return productCategoryList.get(i).getProducts().get(k);
				}
			}
		}
		return null;
	}
    /**
     * Returns the first category with the id, or null.
     */
    public ProductCategory findCategoryById(int Id){
        for(int i = 0 ; i < productCategoryList.size() ; i++){
            if(productCategoryList.get(i).getId() == Id){
                return productCategoryList.get(i);
            }
        }
        return null;
    }
	/**
	 * Loads the categories of this module. For hotel 5 and menu 12 the path is
	 * "/module?hotelId=5&moduleType=product&moduleId=12". The list is cleared only after a
	 * non-null reply; a parse failure partway leaves the categories read so far and returns false.
	 */
	public boolean getRoomServiceTypeDetails(){
		boolean result = false;
        JSONObject obj;
        String stringUri = "/module?hotelId="+Utilsv2.hotelId+"&moduleType=product&moduleId="+menuId;
        obj = Utils.getFromApi(stringUri);
        if(obj!=null){
			try {
                productCategoryList.clear();
                JSONArray arr = obj.getJSONObject("response").getJSONArray("module_data");
                for(int i = 0; i<arr.length();i++){
                    productCategoryList.add(new ProductCategory(arr.getJSONObject(i)));
                }
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}        	
        }
		return result;
		
	}
    /**
     * Loads one item, e.g. "/item?hotelId=5&moduleId=12&itemId=40", into productDetail. Section
     * and section part come from the first entry of request_parameters. productDetail is replaced
     * before those are read, so a failure there leaves a new detail without them and returns
     * false.
     */
    public boolean getProductDetails(int itemId){
        boolean result = false;
        JSONObject obj;
        String stringUri = "/item?hotelId="+Utilsv2.hotelId+"&moduleId="+menuId+"&itemId="+itemId;
        obj = Utils.getFromApi(stringUri);
        if(obj!=null){
            try {
                JSONObject resObj = obj.getJSONObject("response");
                JSONObject data = resObj.getJSONObject("module_data");
                productDetail =new ProductDetail(data);
                JSONObject paramObj = resObj.getJSONArray("request_parameters").getJSONObject(0);
                productDetail.setSection(paramObj.getString("section"));
                productDetail.setSection_part(paramObj.getString("section_part"));
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;

    }

	/**
	 * Removes every detail with the tagged product id, together with the item and post line at the
	 * same index. Then it refreshes the "btn4" cart and, if that cart is now empty, closes the
	 * main popup in landscape or shows cart page 0 in portrait.
	 */
	public void deleteItemRoomService(View v){
		RoomServiceRequest sr = Utils.roomservicerequest;
		RoomServiceRequestDetail ss = (RoomServiceRequestDetail) v.getTag();
		// Walking backwards keeps the indexes still to visit valid after each removal, and
		// removing the same index from all three lists keeps them aligned.
		for(int i=sr.getDetails().size()-1;i>-1;i--){
            if(sr.getDetails().get(i).getProductId() == ss.getProductId()){
				sr.getDetails().remove(i);
				Utils.roomServiceItems.remove(i);
                Utils.postRoomServiceItems.remove(i);
			}
		}
		if(sr.getDetails().isEmpty()){
            if(Utils.landscape) {
                Utils.mainActivity.cartYenile("btn4");
                Utils.mainActivity.pw.dismiss();
            } else {
                Utils.mainActivity.cartYenile("btn4");
                Utils.mainActivity.mcartpage.showPage(0);
            }
		}else{
			Utils.mainActivity.cartYenile("btn4");
		}
	}
    public void deleteItemShopping(View v){
        InRoomShoppingRequest sr = Utils.inroomshoppingrequest;
        InRoomShoppingRequestDetail ss = (InRoomShoppingRequestDetail) v.getTag();
        for(int i=sr.getDetails().size()-1;i>-1;i--){
            // Shopping lines are matched by identity with the tagged detail, so only that one line
            // is removed.
            if(sr.getDetails().get(i) == ss){
                sr.getDetails().remove(i);
                Utils.shoppingItems.remove(i);
                Utils.postShoppingItems.remove(i);
            }
        }
        if(sr.getDetails().isEmpty()){
            if(Utils.landscape) {
                Utils.mainActivity.cartYenile("btn3");
                Utils.mainActivity.pw.dismiss();
            } else {
                Utils.mainActivity.cartYenile("btn3");
                Utils.mainActivity.mcartpage.showPage(0);
            }
        }else{
            Utils.mainActivity.cartYenile("btn3");
        }
    }
    public void deleteItemExtraRoom(View v){
        ExtraRoomItemsRequest sr = Utils.extraroomitemsrequest;
        ExtraRoomItemsRequestDetail ss = (ExtraRoomItemsRequestDetail) v.getTag();
        for(int i=sr.getDetails().size()-1;i>-1;i--){
            if(sr.getDetails().get(i).getProductId() == ss.getProductId()){
                sr.getDetails().remove(i);
                Utils.extraRoomItems.remove(i);
                Utils.postExtraRoomItems.remove(i);
            }
        }
        if(sr.getDetails().isEmpty()){
            if(Utils.landscape) {
                Utils.mainActivity.cartYenile("btn2");
                Utils.mainActivity.pw.dismiss();
            } else {
                Utils.mainActivity.cartYenile("btn2");
                Utils.mainActivity.mcartpage.showPage(0);
            }
        }else{
            Utils.mainActivity.cartYenile("btn2");
        }
    }
    public void deleteItemSpa(View v){
        SpaRequest sr = Utils.sparequest;
        SpaRequestDetail ss = (SpaRequestDetail) v.getTag();
        for(int i=sr.getDetails().size()-1;i>-1;i--){
            // Also removes details whose parent id equals the tagged service id. Example: for [A
            // (service 3), B (parent 3), C (service 4)], deleting service 3 removes B at index 1
            // and then A at index 0, leaving only C.
            if((sr.getDetails().get(i).getServiceId() == ss.getServiceId()) || (sr.getDetails().get(i).getParentId() == ss.getServiceId())){
                sr.getDetails().remove(i);
                Utils.spaItems.remove(i);
                Utils.postSpaItems.remove(i);
            }
        }
        if(sr.getDetails().isEmpty()){
            if(Utils.landscape) {
                Utils.mainActivity.cartYenile("btn1");
                Utils.mainActivity.pw.dismiss();
            } else {
                Utils.mainActivity.cartYenile("btn1");
                Utils.mainActivity.mcartpage.showPage(0);
            }
        }else{
            Utils.mainActivity.cartYenile("btn1");
        }
    }
}
