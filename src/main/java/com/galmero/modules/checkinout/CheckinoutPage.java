/*
 * A guest's checkout screen: it loads their checkout record and the checkout categories, shows a
 * checkout page, a late checkout form, a request confirmation and a folio summary, and lets the
 * guest request or cancel checkout. Every server call runs in a TaskGet, and the shared task
 * string picks both the request made in the background and the screen shown when it ends. Button
 * handlers set task and then call updateStatus, which builds checkoutrequest from the loaded
 * checkinout before starting the task. The record's status (1, 2 or 4) decides which page a
 * category click or a loaded record opens.
 */
package com.galmero.modules.checkinout;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.component.horizontalmenu.ModuleListView;
import com.galmero.component.horizontalmenu.RowFieldDateTime;
import com.galmero.component.horizontalmenu.SimpleArrayAdapter;
import com.galmero.components.menu.ViewHolder;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.spa.IListItem;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckinoutPage extends ModuleView implements AdapterView.OnItemClickListener, View.OnClickListener {
			
	private RelativeLayout page1, page2, page3;
	private TextView headerusertext, headerusertext2, page3nametext; 
	private TextView checkoutdatelabel, checkoutdatetext, checkoutpricelabel, checkoutpricetext;
	private TextView page3checkoutdatelabel, page3checkoutdatetext, page3checkoutpricelabel, page3checkoutpricetext;
	private TextView checkoutrequesttext, page3label1, page3label2;
	private RowFieldDateTime page3datetime;
	private TextView page4text;
	private Button checkoutbutton, latecheckoutbutton, checkoutcancelbutton;
	private RelativeLayout page4;
	private ListView page4list;
	private ModuleListView list;
	/**
	 * Filled by getCategories on the background thread and shown by the left list adapter; the
	 * clicked entry is marked as selected.
	 */
	private ArrayList<Category> categories = new ArrayList<Category>();
	/**
	 * checkinout is the guest's loaded record and holds the current status; checkoutrequest is the
	 * outgoing request, replaced by the server's response after each PUT.
	 */
	CheckInOut checkinout, checkoutrequest;
	private String lblConfirm, lblMisafir;
	private String lblFolioItem1, lblFolioItem2, lblFolioItem3, lblFolioItem4, lblFolioItem5;
	/**
	 * Written by click handlers on the UI thread and read by TaskGet both in doInBackground and in
	 * onPostExecute, so it must not change while a task is running.
	 */
	private String task;
		
	public CheckinoutPage(Context context) {
		super(context);
		init();
	}
	
	public CheckinoutPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CheckinoutPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		View.inflate(context, R.layout.checkinout_page, this);
		
		list = (ModuleListView) findViewById(R.id.checkinout_list);
		list.setOnItemClickListener(this);
		
		page1 = (RelativeLayout)findViewById(R.id.checkinout_page1);
		
		headerusertext = (TextView) findViewById(R.id.checkinout_textheader);
		headerusertext.setTypeface(Utils.getFont());
		
		checkoutdatelabel = (TextView) findViewById(R.id.checkinout_label1);
		checkoutdatelabel.setTypeface(Utils.getFont());
		checkoutdatetext = (TextView) findViewById(R.id.checkinout_text1);
		checkoutdatetext.setTypeface(Utils.getFont());
		checkoutpricelabel = (TextView) findViewById(R.id.checkinout_label2);
		checkoutpricelabel.setTypeface(Utils.getFont());
		checkoutpricetext = (TextView) findViewById(R.id.checkinout_text2);
		checkoutpricetext.setTypeface(Utils.getFont());
		
		checkoutbutton = (Button) findViewById(R.id.checkinout_button1);
		checkoutbutton.setTypeface(Utils.getFont());		
		checkoutbutton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) { 
				task = "putCheckout";
				updateStatus();
			}
		});
		
		page2 = (RelativeLayout)findViewById(R.id.checkinout_page2);
		headerusertext2 = (TextView) findViewById(R.id.checkinout_page2_text1);
		headerusertext2.setTypeface(Utils.getFont());
		checkoutrequesttext = (TextView) findViewById(R.id.checkinout_page2_text2);
		checkoutrequesttext.setTypeface(Utils.getFont());
		checkoutcancelbutton = (Button) findViewById(R.id.checkinout_cancel_button);
		checkoutcancelbutton.setTypeface(Utils.getFont());
		checkoutcancelbutton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// status 2: checkout requested, status 4: late checkout requested
				if(checkinout.getStatus() == 2)
					task = "putCancelCheckout";
				else if(checkinout.getStatus() == 4)
					task = "putCancelLateCheckout";
				updateStatus();
			}
		});
		
		page3 = (RelativeLayout)findViewById(R.id.checkinout_page3);
		page3nametext = (TextView) findViewById(R.id.checkinout_page3_textheader);
		page3nametext.setTypeface(Utils.getFont());
		
		page3label1 = (TextView) findViewById(R.id.checkinout_page3_textlabel1);
		page3label1.setTypeface(Utils.getFont());
		page3label2 = (TextView) findViewById(R.id.checkinout_page3_textlabel2);
		page3label2.setTypeface(Utils.getFont());
		
		page3checkoutdatelabel = (TextView) findViewById(R.id.checkinout_page3_label1);
		page3checkoutdatelabel.setTypeface(Utils.getFont());
		page3checkoutdatetext = (TextView) findViewById(R.id.checkinout_page3_text1);
		page3checkoutdatetext.setTypeface(Utils.getFont());
		page3checkoutpricelabel = (TextView) findViewById(R.id.checkinout_page3_label2);
		page3checkoutpricelabel.setTypeface(Utils.getFont());
		page3checkoutpricetext = (TextView) findViewById(R.id.checkinout_page3_text2);
		page3checkoutpricetext.setTypeface(Utils.getFont());
		
		page3datetime = (RowFieldDateTime)findViewById(R.id.checkinout_page3_datetime);
		// The time picker's value is what updateStatus sends as the late checkout date.
		page3datetime.getLayout1().setVisibility(View.GONE);
		page3datetime.setNow();
		
		latecheckoutbutton = (Button) findViewById(R.id.checkinout_page3_button1);
		latecheckoutbutton.setTypeface(Utils.getFont());
		latecheckoutbutton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				task = "putLateCheckout";
				updateStatus();
			}
		});
		
		page4 = (RelativeLayout)findViewById(R.id.checkinout_page4);
		
		page4list = (ListView)findViewById(R.id.checkinout_page4_list);
		// All three gradient stops share one colour, so the divider draws as a flat one-pixel
		// line.
		page4list.setDivider(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0xd8d8d8d8, 0xd8d8d8d8, 0xd8d8d8d8}));
		page4list.setDividerHeight(1);
		
		page4text = (TextView) findViewById(R.id.checkinout_page4_text);
		
		// The first load fetches both the record and the categories; onPostExecute then localizes
		// the labels and fills the list and the folio.
		task = "getUserPayment";
		TaskGet getUserPage = new TaskGet(context);
		getUserPage.execute();
	}
	
	/**
	 * Besides labelling the views, this caches the confirmation, guest and folio strings that
	 * refreshScreen(1) and loadFolioPage read, so it has to run before either of them;
	 * onPostExecute calls it first.
	 */
	public void localization() {
		if(checkoutdatelabel != null)
			checkoutdatelabel.setText(Utils.getModuleLanguageByKey("lblCheckOutDate"));
		if(checkoutpricelabel != null)
			checkoutpricelabel.setText(Utils.getModuleLanguageByKey("lblCheckOutTotal"));
		if(checkoutbutton != null)
			checkoutbutton.setText(Utils.getModuleLanguageByKey("btnCheckOut"));
		
		if(page3checkoutdatelabel != null)
			page3checkoutdatelabel.setText(Utils.getModuleLanguageByKey("lblCheckOutDate"));
		if(page3checkoutpricelabel != null)
			page3checkoutpricelabel.setText(Utils.getModuleLanguageByKey("lblCheckOutTotal"));
		if(page3datetime != null)
			page3datetime.localization();
		if(latecheckoutbutton != null)
			latecheckoutbutton.setText(Utils.getModuleLanguageByKey("btnLateCheckOut"));
		if(checkoutcancelbutton != null)
			checkoutcancelbutton.setText(Utils.getModuleLanguageByKey("btnIptal"));
		if(page3label1 != null)
			page3label1.setText(Utils.getModuleLanguageByKey("lblLateCheckoutInfo"));
		if(page3label2 != null)
			page3label2.setText(Utils.getModuleLanguageByKey("lblLateCheckoutDate"));
		
		lblConfirm = Utils.getModuleLanguageByKey("lblConfirm");
		lblMisafir = Utils.getModuleLanguageByKey("lblMisafir");
		
		lblFolioItem1 = Utils.getModuleLanguageByKey("lblFolioItem1");
		lblFolioItem2 = Utils.getModuleLanguageByKey("lblFolioItem2");
		lblFolioItem3 = Utils.getModuleLanguageByKey("lblFolioItem3");
		lblFolioItem4 = Utils.getModuleLanguageByKey("lblFolioItem4");
		lblFolioItem5 = Utils.getModuleLanguageByKey("lblFolioItem5");
	}

	@Override
	public void showPage(int newpage) {
		pageId  = newpage;
		if(pageId == 0) {
			list.setVisibility(View.VISIBLE);
			page1.setVisibility(View.GONE);
			page2.setVisibility(View.GONE);
			page3.setVisibility(View.GONE);
			page4.setVisibility(View.GONE);
		}
		if(pageId == 1) {
			list.setVisibility(View.GONE);
			page1.setVisibility(View.VISIBLE);
			page2.setVisibility(View.GONE);
			page3.setVisibility(View.GONE);
			page4.setVisibility(View.GONE);
		}
		if(pageId == -1) {
			list.setVisibility(View.GONE);
			page1.setVisibility(View.GONE);
			page2.setVisibility(View.VISIBLE);
			page3.setVisibility(View.GONE);
			page4.setVisibility(View.GONE);
		}
		if(pageId == 2) {
			list.setVisibility(View.GONE);
			page1.setVisibility(View.GONE);
			page2.setVisibility(View.GONE);
			page3.setVisibility(View.VISIBLE);
			page4.setVisibility(View.GONE);
			this.pageId = 1;
		}
		if(pageId == 3) {
			list.setVisibility(View.GONE);
			page1.setVisibility(View.GONE);
			page2.setVisibility(View.GONE);
			page3.setVisibility(View.GONE);
			page4.setVisibility(View.VISIBLE);
			this.pageId = 1;
		}
	}
	
	/**
	 * Fills and shows one detail page: 0 is checkout, 1 is the request confirmation, 2 is the late
	 * checkout form and 3 is the folio. It needs checkinout to be loaded. In landscape only the
	 * detail pages are toggled and the list stays visible; in portrait showPage hides the list.
	 */
	public void refreshScreen(int type) {
		if(type == 0) {
			headerusertext.setText(Utils.user.getFirstname() + " " + Utils.user.getLastname() + ",");
			if(checkinout.getEstimatedCheckoutDate() != null) {
				checkoutdatetext.setText(Utils.formatDate(checkinout.getEstimatedCheckoutDate()));
			} else {
				checkoutdatetext.setText(Utils.getModuleLanguageByKey("lblCheckoutDateYok"));
				checkoutbutton.setClickable(false);
			}
			checkoutpricetext.setText(Utils.formatPrice(checkinout.getPmsPrice()));
			if(Utils.landscape) {
				page1.setVisibility(VISIBLE);
				page2.setVisibility(GONE);
				page3.setVisibility(GONE);
				page4.setVisibility(GONE);
			} else {
				showPage(1);
			}
		} else if(type == 1) {
			headerusertext2.setText(lblMisafir);
			
			String str;
			// Prefers the date from the latest server response and falls back to the loaded record
			// when no request has been sent yet; the {Date} placeholder in lblConfirm is replaced
			// with the formatted date and time.
			if(this.checkoutrequest != null) {
				str = lblConfirm.replace("{Date}", Utils.formatDateTime(checkoutrequest.getCheckoutReqDate()));
				checkoutrequesttext.setText(str);
			} else {
				str = lblConfirm.replace("{Date}", Utils.formatDateTime(checkinout.getCheckoutReqDate()));
				checkoutrequesttext.setText(str);
			}
			if(Utils.landscape) {
				page1.setVisibility(GONE);
				page2.setVisibility(VISIBLE);
				page3.setVisibility(GONE);
				page4.setVisibility(GONE);
			} else {
				showPage(-1);
			}
		} else if(type == 2) {
			page3nametext.setText(Utils.user.getFirstname() + " " + Utils.user.getLastname() + ",");
			if(checkinout.getEstimatedCheckoutDate() != null) {
				page3checkoutdatetext.setText(Utils.formatDate(checkinout.getEstimatedCheckoutDate()));
			} else {
				page3checkoutdatetext.setText(Utils.getModuleLanguageByKey("lblCheckoutDateYok"));
				latecheckoutbutton.setClickable(false);
			}
			page3checkoutpricetext.setText(Utils.formatPrice(checkinout.getPmsPrice()));
			if(Utils.landscape) {
				page1.setVisibility(GONE);
				page2.setVisibility(GONE);
				page3.setVisibility(VISIBLE);
				page4.setVisibility(GONE);
			} else {
				showPage(+2);
			}
		} else if(type == 3) {
			if(Utils.landscape) {
				page1.setVisibility(GONE);
				page2.setVisibility(GONE);
				page3.setVisibility(GONE);
				page4.setVisibility(VISIBLE);
			} else {
				showPage(3);
			}
		}			
	}
	
	/**
	 * Builds the request from the loaded record before the task starts, because doInBackground
	 * sends checkoutrequest as it stands at that moment.
	 */
	public void updateStatus() {
		checkoutrequest = new CheckInOut();
		checkoutrequest.setId(checkinout.getId());
		checkoutrequest.setUserId(checkinout.getUserId());
		checkoutrequest.setHotelId(checkinout.getHotelId());
		checkoutrequest.setRoomId(checkinout.getRoomId());
		
		if(task.equals("putLateCheckout")) {
			// For late checkout, the date chosen in the page3 picker is sent as the new estimated
			// checkout date.
			checkoutrequest.setEstimatedCheckoutDate(page3datetime.getCalendar().getTime());
		}
		if(task.equals("putCancelCheckout") || task.equals("putCancelLateCheckout")) {
			// A cancel request is rebuilt from scratch and carries only the record id and the
			// status.
			checkoutrequest = new CheckInOut();
			checkoutrequest.setId(checkinout.getId());
			// back to the initial status
			checkoutrequest.setStatus(1);
		}
				
		TaskGet getUserPage = new TaskGet(context);
		getUserPage.execute();					
	}
	
	/**
	 * Runs the request named by task off the UI thread, with a spinner shown from onPreExecute
	 * until onPostExecute on the UI thread.
	 */
	private class TaskGet extends AsyncTask<String, String, Boolean> {
		
		ProgressDialog pd;
		Context context;
		String workId ="";

		public TaskGet(Context context){
			this.context = context;		
			pd = new ProgressDialog(this.context);
		}	
		
		@Override
		protected void onPreExecute(){
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			String strmessage = Utils.getModuleLanguageByKey(23, "lblIslemYapiliyor");
			pd.setMessage(strmessage);
			pd.show();
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			if(task.equals("getUserPayment")) {
				// With &&, getCategories is called only after the record loads; a failure in
				// either returns false and ends in the error toast.
				if(getUserPayment() && getCategories())
					return true;
			} else if(task.equals("putCheckout")) {
				if(putCheckout())
					return true;
			} else if(task.equals("putLateCheckout")) {
				if(putLateCheckout())
					return true;
			} else if(task.equals("putCancelCheckout") || task.equals("putCancelLateCheckout")) {
				if(putCancelCheckout())
					return true;
			}
			// A task name not matched above also returns false.
			return false;
		}
		
		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
		}
		
		@Override
		protected void onPostExecute(Boolean result){
			pd.cancel();
			if (result){ 

				// After the first load, landscape opens the page that fits the status at once:
				// status 1 shows checkout and status 2 shows the confirmation. Other statuses, and
				// records with an id of 0 or less, leave the pages unchanged.
				if(task.equals("getUserPayment")) {
					localization();
					if(checkinout.getId() > 0) {
						if(Utils.landscape) {
							if(checkinout.getStatus() == 1) {
								refreshScreen(0);
							} else if(checkinout.getStatus() == 2) {
								refreshScreen(1);
							}
						}
					}
					// In landscape the first category is highlighted to match the page opened
					// above.
					if(!categories.isEmpty() && Utils.landscape) {
						categories.get(0).setSelected(true);
					}

					list.setAdapter(new SimpleArrayAdapter(context, R.layout.hotelinfo_row, categories));
					loadFolioPage();
				}
				
				// Both requests end on the confirmation page, which reads the date from the
				// response now held in checkoutrequest.
				if(task.equals("putCheckout") || task.equals("putLateCheckout")) {
					refreshScreen(1);
				}
				
				// Cancelling returns the guest to the page the request was made from: checkout for
				// a plain cancel, the late checkout form for a late cancel.
				if(task.equals("putCancelCheckout"))
					refreshScreen(0);
				if(task.equals("putCancelLateCheckout"))
					refreshScreen(2);
    		} else {
    			Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata"));
    		}
		}
	}
	
	double spaTotalAmont, roomserviceTotalAmonut, extraroomitemsTotalAmount, inroomshoppingTotalAmount, otherTotalAmount; 
	/**
	 * Splits the night report totals by module id and shows four folio rows with their total.
	 * Example: reports for module 30 at 50, module 28 at 20 and module 37 at 10, with a PMS price
	 * of 200, give rows of 50, 20, 10 and 0 and a total of 80. Reports from other modules are left
	 * out of every sum.
	 */
	public void loadFolioPage() {
		spaTotalAmont = 0;
		roomserviceTotalAmonut = 0;
		extraroomitemsTotalAmount = 0;
		inroomshoppingTotalAmount = 0;
		otherTotalAmount = 0;
		
		// sum the night report totals per module: 30 spa, 28 room service, 24 extra room items, 37 in-room shopping
		if(!checkinout.getNightReports().isEmpty()) {
			for(int i = 0; i < checkinout.nightReports.size(); i++) {
				if(checkinout.nightReports.get(i).moduleId == 30) {
					spaTotalAmont += checkinout.nightReports.get(i).totalPrice; 
				} else if(checkinout.nightReports.get(i).moduleId == 28) {
					roomserviceTotalAmonut += checkinout.nightReports.get(i).totalPrice; 
				} else if(checkinout.nightReports.get(i).moduleId == 24) {
					extraroomitemsTotalAmount += checkinout.nightReports.get(i).totalPrice;
				} else if(checkinout.nightReports.get(i).moduleId == 37) {
					inroomshoppingTotalAmount += checkinout.nightReports.get(i).totalPrice;
				}
			}
		}
		
		// The PMS price minus the four module sums; in the example above, 200 - 80 = 120.
		otherTotalAmount = checkinout.getPmsPrice() - (spaTotalAmont+roomserviceTotalAmonut+extraroomitemsTotalAmount+inroomshoppingTotalAmount);
		
		ArrayList<FolioData> datas = new ArrayList<FolioData>();
		
		// Row order is spa, room service, in-room shopping, then extra room items, which differs
		// from the order the sums are computed in.
		FolioData temp = new FolioData();
		temp.setName(lblFolioItem1);
		temp.setPrice(spaTotalAmont);
		datas.add(temp);
		
		temp = new FolioData();
		temp.setName(lblFolioItem2);
		temp.setPrice(roomserviceTotalAmonut);
		datas.add(temp);
		
		temp = new FolioData();
		temp.setName(lblFolioItem3);
		temp.setPrice(inroomshoppingTotalAmount);
		datas.add(temp);
		
		temp = new FolioData();
		temp.setName(lblFolioItem4);
		temp.setPrice(extraroomitemsTotalAmount);
		datas.add(temp);
		
		page4list.setAdapter(new SimpleArrayAdapter(context, R.layout.checkinout_folio_row, datas));
		
		// The number format uses the default locale with exactly two decimals, so 80 becomes
		// "80.00" or "80,00", followed by the hotel currency name.
		NumberFormat formatter = NumberFormat.getNumberInstance();
		formatter.setMaximumFractionDigits(2);
		formatter.setMinimumFractionDigits(2);
		String totalprice = formatter.format(spaTotalAmont+roomserviceTotalAmonut+extraroomitemsTotalAmount+inroomshoppingTotalAmount);
		totalprice += " " + Utils.getHotelCurrency().getName();
		page4text.setText(totalprice);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows whose tag is not a ViewHolder are ignored. Otherwise the selection is cleared on
		// every category, the clicked one is marked, and notifyDataSetChanged redraws the
		// highlight.
		if(view.getTag() instanceof ViewHolder) {
			for(int i = 0; i< categories.size(); i++) {
				categories.get(i).setSelected(false);
			}
			ViewHolder holder = (ViewHolder)view.getTag();
			IListItem itemDTO = holder.getListItem();
			itemDTO.setSelected(true);
			SimpleArrayAdapter adapter = (SimpleArrayAdapter) parent.getAdapter();
			adapter.notifyDataSetChanged();

			Category temp = (Category) itemDTO;
			// Category 1 shows the checkout page when no checkout is pending (status 1) or when a
			// late checkout is pending (status 4), and the confirmation when a checkout is pending
			// (status 2).
			if(temp.getCategoryId() == 1) {				
				if(checkinout.getStatus() == 1 || checkinout.getStatus() == 4) {
					refreshScreen(0);
				} else if(checkinout.getStatus() == 2) {
					refreshScreen(1);
				}
			}
			
			// Category 2 shows the late checkout form for status 1 or 2, and the confirmation once
			// a late checkout is pending (status 4).
			if(temp.getCategoryId() == 2) {
				if(checkinout.getStatus() == 1 || checkinout.getStatus() == 2) {
					refreshScreen(2);
				} else if(checkinout.getStatus() == 4) {
					refreshScreen(1);
				}
			}
			
			if(temp.getCategoryId() == 3)
				refreshScreen(3);
		}
	}

	@Override
	public void onClick(View v) {
		
	}
	
	public boolean getUserPayment() {
		boolean result = false;
		// The record is looked up by hotel id and user id. A null response or a parse failure
		// leaves checkinout as it was and returns false.
		JSONObject jsonObj = Utils.ajaxGetObject("checkinout/request/search/" + Utils.hotel.getId()+"/"+Utils.user.getId());
		if(jsonObj != null) {
			try {
				checkinout = new CheckInOut(jsonObj);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * The three PUT methods share one pattern: send checkoutrequest, parse the reply into a new
	 * checkoutrequest, and copy its status into checkinout, so the cancel button and category
	 * clicks see the new status. A null reply or a parse error returns false and leaves both
	 * objects unchanged.
	 */
	public boolean putCheckout() {
		boolean result = false;
		
		JSONObject jsonDocument = Utils.ajaxPut("checkinout/request/makecheckout", checkoutrequest.getJSon());
		if(jsonDocument != null) {
			try {
				checkoutrequest = new CheckInOut(jsonDocument);
				this.checkinout.setStatus(checkoutrequest.status);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

	public boolean putCancelCheckout() {
		boolean result = false;
		
		// Cancellations go to the generic status endpoint with status 1, set in updateStatus.
		JSONObject jsonDocument = Utils.ajaxPut("checkinout/request/status", checkoutrequest.getJSon());
		if(jsonDocument != null) {
			try {
				checkoutrequest = new CheckInOut(jsonDocument);
				this.checkinout.setStatus(checkoutrequest.status);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	public boolean putLateCheckout() {
		boolean result = false;
		JSONObject jsonDocument = Utils.ajaxPut("checkinout/request/makelatecheckout", checkoutrequest.getJSon());
		if(jsonDocument != null) {
			try {
				checkoutrequest = new CheckInOut(jsonDocument);
				this.checkinout.setStatus(checkoutrequest.status);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * The list is cleared only after a non-null response, so a failed request keeps the old
	 * categories. A parse error partway through keeps the entries already added and returns false.
	 */
	public boolean getCategories() {
		boolean result = false;
		JSONArray jsonArray = Utils.ajaxGet("checkinout/categories/" + Utils.hotel.getId());
		if(jsonArray != null) {
			categories.clear();
			try {
				for(int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					Category temp = new Category(jsonObj);
					categories.add(temp);
				}
				result = true;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
