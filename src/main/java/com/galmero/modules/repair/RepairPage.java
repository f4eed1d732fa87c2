/*
 * A screen where a guest picks a request category from a list, fills in a form (date, note, SMS
 * flag and the optional fields the category asks for), then sends, views or cancels the request
 * through the hotel API. init inflates the layout, loads the labels, sets task to "getTypes" and
 * starts a TaskPost. The background task runs the API method that task names, and onPostExecute
 * updates the views and usually calls screenCheck. screenCheck either shows the open request (task
 * becomes "delete") or resets the form (task becomes "post"), and submit builds the payload for
 * that task and runs TaskPost again. Utils.landscape switches between single pages and
 * side-by-side panes.
 */
package com.galmero.modules.repair;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmero.component.horizontalmenu.ConfirmWindow;
import com.galmero.component.horizontalmenu.ModuleListView;
import com.galmero.component.horizontalmenu.RowFieldBoolean;
import com.galmero.component.horizontalmenu.RowFieldDateTime;
import com.galmero.component.horizontalmenu.RowFieldEditNumber;
import com.galmero.component.horizontalmenu.RowFieldEditText;
import com.galmero.component.horizontalmenu.SimpleArrayAdapter;
import com.galmero.components.menu.ViewHolder;
import com.galmero.core.modelv2.UserData;
import com.galmero.core.utils.AlertUtil;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.spa.IListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The page is also the list's item-click listener, so tapping a category starts the fetch of that
 * category's open request.
 */
public class RepairPage extends ModuleView implements AdapterView.OnItemClickListener{

	LinearLayout leftpane;
	String btnAlertNo, btnAlertYes, lblAlertTalepTitle, lblAlertTalepDesc,
			lblAlertSilmeTitle, lblAlert, lblTalepAciklama, lblTalep, lblIslem,
			lblBekleme, lblIslemYapiliyor, lblTarih, lblSms, lblNotunuz,
			lblTalepAlert;

	private String lblTitle, btnAlertOk, btnAlertCancel, lblAlertTelefonNo;
	private String menuTitle;
	private String lblAlertSistem, btnGirisYap, btnIptalEt;
	TextView datelabel;
	RowFieldDateTime datetime;
	EditText description;
	Button submit;
	CheckBox checkbox;
	ListView listview;
	Calendar c = Calendar.getInstance();

	ConfirmWindow confirmwindow;
	private RowFieldEditNumber numberofpax;
	private RowFieldEditNumber numberofluggage;
	private RowFieldEditText ticketnumber;
	private RowFieldBoolean secondwakeup;
	RepairCategory selectedType;
	/**
	 * Rebuilt by getRequestType on the background thread and handed to the list adapter, so a list
	 * position is also an index into this list.
	 */
	ArrayList<RepairCategory> repaircategories = new ArrayList<RepairCategory>();
	/**
	 * Last request fetched by getRequest: a requestId above 0 means an open request, 0 means none,
	 * and -401 starts the session handling in screenCheck.
	 */
	RepairRequest repair;

	/**
	 * Names the job of the next TaskPost ("getTypes", "getRequest", "post" or "delete"). It is
	 * read in doInBackground and again in onPostExecute, so it must be set before execute and left
	 * alone while a task runs.
	 */
	String task = "";
	private DeleteRequest deleteRequest;
	PostRequest postRequest;
	/**
	 * Sent as moduleId when the categories are loaded; it stays 0 for the constructors that don't
	 * take it.
	 */
	private int menuId;

	public RepairPage(Context context) {
		super(context);
		init();
	}
	
	public RepairPage(Context context, int menuId) {
		super(context);
		this.menuId = menuId;
		init();
	}

	public RepairPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RepairPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * The layout must be inflated before any findViewById. Labels are loaded before the first
	 * TaskPost so that screenCheck has its texts when the task finishes.
	 */
	private void init() {
		inflate(context, R.layout.repair_page, this);

		try {
			c.setTime(new Date());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		confirmwindow = (ConfirmWindow) findViewById(R.id.repair_confirmwindow);
		if (Utils.landscape) {
			confirmwindow.setWhichlayout(true);
		}
		// The confirm window's button runs submit with the current task, which screenCheck has set
		// to "delete" whenever it shows this window. It then hides the window in landscape or goes
		// back to the form page in portrait.
		confirmwindow.setListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
				if (Utils.landscape) {
					confirmwindow.setVisibility(View.GONE);
				} else {
					showPage(1);
				}
			}
		});
		// The four optional fields start hidden. checkOptions shows the ones a category needs, and
		// submit only reads the visible ones.
		numberofpax = (RowFieldEditNumber) findViewById(R.id.transport_numberofpax);
		numberofpax.setVisibility(View.GONE);
		numberofluggage = (RowFieldEditNumber) findViewById(R.id.transport_numberofluggage);
		numberofluggage.setVisibility(View.GONE);
		secondwakeup = (RowFieldBoolean) findViewById(R.id.wakeup_secondwakeup);
		secondwakeup.setVisibility(View.GONE);
		ticketnumber = (RowFieldEditText) findViewById(R.id.valet_ticketnumber);
		ticketnumber.setVisibility(View.GONE);

		listview = (ModuleListView) findViewById(R.id.repair_listview);
		listview.setOnItemClickListener(this);

		datetime = (RowFieldDateTime) findViewById(R.id.repair_datetime);
		datetime.setNow();

		leftpane = (LinearLayout) findViewById(R.id.repair_leftpane);
		datelabel = (TextView) findViewById(R.id.repair_date_label);
		if (datelabel != null) {
			datelabel.setTypeface(Utils.getFont());
		}

		checkbox = (CheckBox) findViewById(R.id.repair_smscheck);
		checkbox.setTypeface(Utils.getFont());
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked && Utils.loginstate && Utils.checkinstate) {

				}
			}
		});

		description = (EditText) findViewById(R.id.repair_description);
		description.setTypeface(Utils.getFont());
		submit = (Button) findViewById(R.id.repair_submit);
		submit.setTypeface(Utils.getFont());
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a guest who is both checked in and logged in gets the confirmation dialog.
				// Anyone else gets a prompt whose positive button shows the splash page and hides
				// the menu.
				if (Utils.checkinstate && Utils.loginstate) {
					String title = lblAlertTalepTitle;
					String message = lblAlertTalepDesc;
					Log.w("SUBMIT", title + " --- "+ message);
					// When screenCheck has left task at "delete", the dialog uses the cancellation
					// wording instead.
					if (task.equals("delete")) {
						title = lblAlertSilmeTitle;
						message = lblAlert;
						Log.w("SUBMIT", title + " --- "+ message);
					}
					new AlertDialog.Builder(context)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(title)
							.setMessage(message)
							.setPositiveButton(btnAlertYes,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// submit only runs from the positive button; the
											// negative button just closes the dialog.
											submit();
										}
									})
							.setNegativeButton(btnAlertNo, null).show();
				} else {
					final String[] buttons = { btnGirisYap, btnIptalEt };
					AlertUtil.decisionAlert(context, lblAlertSilmeTitle,
							lblAlertSistem,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Utils.mainActivity.splashpage.setVisibility(VISIBLE);
									Utils.mainActivity.menupage.setVisibility(GONE);
								}
							}, buttons);
				}
			}
		});

		localization();

		task = "getTypes";
		TaskPost tl = new TaskPost(context);
		tl.execute();
	}

	/**
	 * Each view is null-checked, so the labels still load when a view is missing from the inflated
	 * layout. The module id 20 is set before any lookup.
	 */
	public void localization() {
		Utils.activeModuleId = 20;

		if (datetime != null) {
			datetime.localization();
		}
		if (description != null) {
			// In landscape the description keeps the hint from its layout.
			if (!Utils.landscape)
				description
						.setHint(Utils.getModuleLanguageByKey("lblNotunuz"));
		}
		if (checkbox != null) {
			checkbox.setText(Utils.getModuleLanguageByKey("lblSmsHatirlatma"));
		}
		if (submit != null) {
			submit.setText(Utils.getModuleLanguageByKey("btnOnayla"));
		}
		if (numberofpax != null) {
			numberofpax.setCaption(Utils.getModuleLanguageByKey(21, "lblYolcuSayisi"));
		}

		btnAlertNo = Utils.getModuleLanguageByKey("btnAlertNo");
		btnAlertYes = Utils.getModuleLanguageByKey("btnAlertYes");
		lblAlertTalepTitle = Utils.getModuleLanguageByKey("lblAlertTalepTitle");
		lblAlertTalepDesc = Utils.getModuleLanguageByKey("lblAlertTalepDesc");
		lblAlertSilmeTitle = Utils
				.getModuleLanguageByKey("lblAlertSilmeTitle");
		lblAlert = Utils.getModuleLanguageByKey("lblAlert");
		lblTalepAciklama = Utils.getModuleLanguageByKey("lblTalepAciklama");
		lblTalep = Utils.getModuleLanguageByKey("lblTalep");
		lblIslem = Utils.getModuleLanguageByKey("lblIslem");
		lblBekleme = Utils.getModuleLanguageByKey("lblBekleme");
		lblIslemYapiliyor = Utils.getModuleLanguageByKey("lblIslemYapiliyor");
		lblTarih = Utils.getModuleLanguageByKey("lblTarih");
		lblSms = Utils.getModuleLanguageByKey("lblSms");
		lblNotunuz = Utils.getModuleLanguageByKey("lblNotunuz");
		btnIptalEt = Utils.getModuleLanguageByKey("btnIptalEt");
		lblTalepAlert = Utils.getModuleLanguageByKey("lblTalepAlert");
		lblTitle = Utils.getModuleLanguageByKey("lblTitle");
		btnAlertOk = Utils.getModuleLanguageByKey("btnAlertOk");
		btnAlertCancel = Utils.getModuleLanguageByKey("btnAlertCancel");
		lblAlertTelefonNo = Utils.getModuleLanguageByKey("lblAlertTelefonNo");
		lblAlertSistem = Utils.getModuleLanguageByKey("lblAlertSistem");
		btnGirisYap = Utils.getModuleLanguageByKey("btnGiris");
	}

	/**
	 * 0 shows the category list, 1 the form pane and -1 the confirm window; any other id only
	 * changes pageId.
	 */
	@Override
	public void showPage(int id) {
		pageId = id;
		if (pageId == 0) {
			listview.setVisibility(View.VISIBLE);
			leftpane.setVisibility(View.GONE);
			confirmwindow.setVisibility(View.GONE);
		}
		if (pageId == 1) {
			listview.setVisibility(View.GONE);
			leftpane.setVisibility(View.VISIBLE);
			confirmwindow.setVisibility(View.GONE);
		}
		if (pageId == -1) {
			listview.setVisibility(View.GONE);
			leftpane.setVisibility(View.GONE);
			confirmwindow.setVisibility(View.VISIBLE);
		}
	}

	public void showType() {

		task = "getRequest";
		TaskPost tl = new TaskPost(context);
		tl.execute();
	}
	
	
	/**
	 * Linear search that returns the first category with the given id, or null when none matches.
	 */
	public RepairCategory findTransportTypeById (int id)
	{
		for (int i=0;i<repaircategories.size();i++)
		{
			if (repaircategories.get(i).getId() == id)
				return  repaircategories.get(i);
		}
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Only rows tagged with a ViewHolder react. Every category is deselected before the tapped
		// one is marked, so exactly one row is highlighted after notifyDataSetChanged.
		if (view.getTag() instanceof ViewHolder) {

			for (int i=0;i<repaircategories.size();i++)
				repaircategories.get(i).setSelected(false);
			
			IListItem it = ((ViewHolder) view.getTag())
					.getListItem();
			it.setSelected(true);

			// Taken by position, which relies on the adapter showing repaircategories in the same
			// order.
			selectedType = repaircategories.get(position);
			
			checkOptions();

			datelabel.setText(it.getName());
			Log.w("ITEM CLICK", it.getName());
			((SimpleArrayAdapter) parent.getAdapter()).notifyDataSetChanged();
			
			// The request is fetched only when the tapped item's id matches a loaded category.
			if (findTransportTypeById(it.getId()) != null) {
				showType();
			}
		}
	}

	/**
	 * Needs selectedType set. Each optional field is shown only when the matching category
	 * attribute equals its expected type string ("int", "text" or "checkbox"), and hidden
	 * otherwise.
	 */
	public void checkOptions() {

		if (selectedType.getLuggage_num() != null && selectedType.getLuggage_num().equals("int")) {
			numberofluggage.setVisibility(View.VISIBLE);
			if (numberofluggage != null)
				numberofluggage.setCaption(Utils
						.getModuleLanguageByKey(25, "btnCanta"));
		} else {
			numberofluggage.setVisibility(View.GONE);
		}

		if (selectedType.getPax_count() != null && selectedType.getPax_count().equals("int")) {
			numberofpax.setVisibility(View.VISIBLE);
			if (numberofpax != null) {
				if (selectedType.getSection().equals("taxi"))
					numberofpax.setCaption(Utils.getModuleLanguageByKey(21,
							"lblYolcuSayisi"));
				// This check runs after the section check, so a category with section "taxi" and
				// section_part "luggage" ends with the luggage caption.
				if (selectedType.getSection_part().equals("luggage"))
					numberofpax.setCaption(Utils
							.getModuleLanguageByKey(25, "btnCanta"));
			}
				
		} else {
			numberofpax.setVisibility(View.GONE);
		}

		if (selectedType.getTicket_num() != null && selectedType.getTicket_num().equals("text")) {
			ticketnumber.setVisibility(View.VISIBLE);
			if (ticketnumber != null)
				ticketnumber.setCaption(Utils.getModuleLanguageByKey(26,
						"lblFis"));
		} else {
			ticketnumber.setVisibility(View.GONE);
		}

		if (selectedType.getRecall() != null && selectedType.getRecall().equals("checkbox")) {
			secondwakeup.setVisibility(View.VISIBLE);
			if (secondwakeup != null)
				secondwakeup.setCaption(Utils.getModuleLanguageByKey(23,
						"lblIkinciUyandırma"));
		} else {
			secondwakeup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Runs on the background thread and replaces repaircategories with the module_data array of
	 * the response. It returns true only if the whole array parses. On a null response the list is
	 * unchanged; on a parse error the list may be partly filled. In landscape the first category
	 * is preselected so a request can be fetched right away.
	 */
	public boolean getRequestType() {
		boolean result = false;
		JSONObject obj = Utils.getFromApi("/module?hotelId="+Utilsv2.hotelId+"&moduleType=request&moduleId="+menuId);
		if (obj != null) {
			try {
				JSONArray arr = obj.getJSONObject("response").getJSONArray("module_data");
			    repaircategories.clear();
				for (int i=0;i<arr.length();i++)
				{
					repaircategories.add(new RepairCategory(arr.getJSONObject(i)));
					if (i==0 && Utils.landscape) {
						selectedType = repaircategories.get(0);
						repaircategories.get(0).setSelected(true);
					}
				}
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return result;
	}

	/**
	 * Returns false without calling the API when no category is selected. A missing userData is
	 * replaced by one with id 0, so the query then carries userId=0.
	 */
	public boolean getRequest() {
		boolean result = false;
		if (selectedType != null) {
			
			if (Utilsv2.userData == null){
				Utilsv2.userData = new UserData();
				Utilsv2.userData.setId(0);
			}
			
			Utilsv2.throwError = false;
			JSONObject obj = Utils.getFromApi("/request?hotelId="+Utilsv2.hotelId+"&userId="+Utilsv2.userData.getId()+"&section="+selectedType.getSection()+"&section_part="+selectedType.getSection_part());
			if (obj != null) {
			    try {						    	
			    	// A status_code of 500 counts as "no open request": repair gets id 0, which
			    	// makes screenCheck reset the form.
			    	if (obj.getInt("status_code") ==  500)
			    	{
			    		repair = new RepairRequest();
			    		repair.setRequestId(0);
			    		result = true;
			    	}
			    	else
			    	{  
			    		// Only the first element is used. An empty array gives a RepairRequest
			    		// with the default requestId 0.
			    		JSONArray arr = obj.getJSONArray("response");
			    		if (arr.length() > 0)
			    		repair = new RepairRequest(arr.getJSONObject(0));
				    	else
				    	{
				    		repair = new RepairRequest();
				    	}
			 
				    	result = true;	
			    	}
		
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result ;
	}
	
	/**
	 * Sends the cancel payload with a PUT. It returns true whenever the response has a readable
	 * status_code, whatever its value, and false for a null response or a missing code.
	 * doInBackground ignores this result.
	 */
	public boolean deleteRequest(DeleteRequest deleteData) {

		boolean result = false;
		JSONObject obj = Utils.putToApi("/request", deleteData.getJSON());
		if (obj != null) {
		    try {
		    	int status = obj.getInt("status_code");
		    	if (status == 200)
		    		result = true;	
			    else
		    		result =  true;
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Sends a new request with a POST. It returns true when the response holds a "response"
	 * object. doInBackground also ignores this result and returns the refetched request's result.
	 */
	public boolean postRequest ( PostRequest postData )
	{
		boolean result = false ;
		JSONObject obj = Utils.postToApi("/request", postData.getJSON());
		if (obj != null) {
			
		    try {
		    	obj.getJSONObject("response");
		    	result = true;	
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Picks the screen from repair. An id above 0 fills and shows the confirm window and returns.
	 * An id of -401 either logs out automatically and returns, or shows a login prompt and then
	 * falls through to the form reset. Anything else, including a null repair, resets the form for
	 * a new post.
	 */
	public void screenCheck() {
		if (repair != null) {
			if (repair.getRequestId() > 0) {
				confirmwindow.clean();
				confirmwindow.getTitle().setText(lblTalepAciklama);
				confirmwindow.getStatusLabel().setText(lblIslem);
				confirmwindow.getStatusText().setText(
						repair.getStatus());
				confirmwindow.addRow(lblTalep, getTitle());
				confirmwindow.addRow(lblTarih, repair.getRequested_date());
				confirmwindow.addRow(lblNotunuz, repair.getRequest_notes());
				confirmwindow.getCancelButton().setText(btnIptalEt);

				// From here the next submit or confirm builds a DeleteRequest for this request.
				task = "delete";

				if (Utils.landscape) {
					confirmwindow.setVisibility(View.VISIBLE);
					confirmwindow
							.setBackgroundResource(R.drawable.container_header_bg);
				} else {
					showPage(-1);
				}
				return;
			} else if (repair.getRequestId() == -401){
				// The session is no longer valid: log out or ask the guest to log in again
				if (Utils.firmid == 6 && Utils.deviceloginstate){
					Utils.mainActivity.stopAutoLogoutControl();
					Utils.mainActivity.isAutoLogout = false;
					Utils.mainActivity.autologout();
					return;
				} else {
				final String[] buttons = { btnGirisYap, btnIptalEt };
				AlertUtil.decisionAlert(context, lblAlertSilmeTitle,
						lblAlertSistem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Utils.checkinstate = false;
								Utils.mainActivity.refreshIntroScreen();
								Utils.mainActivity.splashpage.setVisibility(VISIBLE);
								Utils.mainActivity.menupage.setVisibility(GONE);
							}
						}, buttons);
				}
			}
		}

		// Reached with no open request. The form is cleared and re-enabled, and the date is set to
		// now.
		if (Utils.landscape) {
			confirmwindow.setVisibility(View.GONE);
		}
		task = "post";
		description.setEnabled(true);
		description.setText("");
		checkbox.setEnabled(true);
		checkbox.setChecked(false);
		datetime.setEnabled(true);
		datetime.setNow();
		submit.setTextColor(Color.BLACK);
	}

	/**
	 * Builds the payload for the current task, then always starts a TaskPost. For any other task
	 * value it simply runs that task again. Posting needs selectedType and Utilsv2.userData to be
	 * non-null.
	 */
	public void submit() {
		if (task.equals("post")) {
			
			postRequest = new PostRequest();
			postRequest.setHotelId(Utilsv2.hotelId);
			postRequest.setUserId(String.valueOf(Utilsv2.userData.getId()));
			postRequest.setRequest_type(selectedType.getSection());
			postRequest.setModuleId(String.valueOf(selectedType.getModuleId()));
			Request request = new Request();
			request.setSection(selectedType.getSection());
			request.setSection_part(selectedType.getSection_part());
			
			Calendar myCalendar = Calendar.getInstance();
			// Minute precision on a 24-hour clock; seconds are dropped.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String date = formatter.format(datetime.getCalendar().getTime());
			
			request.setRequest_date(date);
			request.setGuest_notes(description.getText().toString());
			// The SMS checkbox becomes "y" or "n"; the recall checkbox below uses the same
			// encoding.
			request.setGuest_notification(checkbox.isChecked()?"y":"n");
			
			// Only fields that checkOptions made visible go into the request, so hidden fields are
			// left out of the payload.
			if (ticketnumber.getVisibility() == View.VISIBLE)
			{
				request.setTicket_num(ticketnumber.getText());
			}
			
			if (numberofpax.getVisibility() == View.VISIBLE)
			{
				request.setPax_count(numberofpax.getText());
			}
			
			if (numberofluggage.getVisibility() == View.VISIBLE)
			{
				request.setLuggage_num(numberofluggage.getText());
			}
			
			if (secondwakeup.getVisibility() == View.VISIBLE)
			{
				request.setRecall((secondwakeup.isChecked()?"y":"n"));
			}
			
			postRequest.setRequest(request);
			
		}
		if (task.equals("delete")) {
			
			deleteRequest = new DeleteRequest();
			deleteRequest.setHotelId(Utilsv2.hotelId);
			deleteRequest.setUserId(""+Utilsv2.userData.getId());
			// The id comes from the last getRequest, which is what screenCheck showed in the
			// confirm window.
			deleteRequest.setRequestId(""+repair.getRequestId());
			deleteRequest.setCancel(true);
			
		}
		TaskPost tl = new TaskPost(context);
		tl.execute();

	}

	/**
	 * An AsyncTask can run only once, so every caller makes a new TaskPost. Its spinner dialog
	 * stays up from onPreExecute to onPostExecute.
	 */
	private class TaskPost extends AsyncTask<String, String, Boolean> {

		ProgressDialog pd;
		Context context;

		public TaskPost(Context _context) {
			context = _context;
			pd = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			String message = Utils.getModuleLanguageByKey(23,
					"lblIslemYapiliyor");
			pd.setMessage(message);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			// Post and delete both refetch the request afterwards, so screenCheck sees the state
			// after the change.
			if (task.equals("getRequest")) {
				return getRequest();
			} else if (task.equals("getTypes")) {
				// Landscape loads the types, which preselects the first one, then fetches that
				// category's request. Only the request fetch decides the result.
				if (Utils.landscape)
				{
					getRequestType();
					return getRequest();
				} else {
					return getRequestType();
				}
			} else if (task.equals("post")) {
				if ( postRequest != null ) 
					 postRequest(postRequest);
				
				return getRequest();
			} else if (task.equals("delete")) {
				deleteRequest(deleteRequest);
				return getRequest();
			}
			// An unknown task yields false, so onPostExecute only dismisses the dialog.
			return false;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pd.dismiss();
			if (result){
				// All branches below compare against this one copy of task.
				final String current = task;
				if (current.equals("post")) {
				screenCheck();}
				if (current.equals("delete")) {
					screenCheck();
				}
				// Portrait shows the form with the category name first. The screenCheck further
				// down may then switch to the confirm page if a request is open.
				if (current.equals("getRequest")) {
					if (!Utils.landscape) {
						datelabel.setText(selectedType.getName());
						showPage(1);
					} else {
						screenCheck();
					}
				}
				
				if (current.equals("getTypes")) {
					
					// With no categories nothing is preselected, but an empty adapter is still
					// set.
					if (!repaircategories.isEmpty())
					{
						if (Utils.landscape)
						{
							repaircategories.get(0).setSelected(true);
							selectedType = repaircategories.get(0);
							checkOptions();
						}
						datelabel.setText(repaircategories.get(0).getTitle());
					}
					listview.setAdapter(new SimpleArrayAdapter(context, R.layout.hotelinfo_row, repaircategories));
					
					// Decides whether the page opens on the existing request or on a blank form.
					screenCheck();
					
				}
				else if (current.equals("getRequest") && !Utils.landscape)
				{
					screenCheck();
				}
			}
		}
	}

}
