/*
 * Shows the transport request screen: a list of transport types, a form for requesting transport
 * of the chosen type, and a confirm window for a request the user already has. Each server call
 * runs in the inner TaskPost, which reads the shared task string to pick its work, so task must be
 * set before each execute. At startup the types load ("getTypes"). Picking a type loads the user's
 * request for it ("getRequest"). screenCheck then either shows that request and sets task to
 * "delete", or resets the form and sets task to "post"; submit sends whichever is set. The
 * transport field holds the last request read or written; it is written on the background thread
 * and read on the UI thread.
 */
package com.galmero.modules.transport;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmero.component.horizontalmenu.ConfirmWindow;
import com.galmero.component.horizontalmenu.ModuleListView;
import com.galmero.component.horizontalmenu.RowFieldDateTime;
import com.galmero.component.horizontalmenu.RowFieldDialog;
import com.galmero.component.horizontalmenu.RowFieldEditNumber;
import com.galmero.component.horizontalmenu.SimpleArrayAdapter;
import com.galmero.components.menu.ViewHolder;
import com.galmero.core.model.DeleteResult;
import com.galmero.core.utils.AlertUtil;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.spa.IListItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * pageId and showPage come from ModuleView. The page also handles clicks on its own list of types.
 */
public class TransportPage extends ModuleView implements OnItemClickListener {

	RowFieldDateTime datetime;
	TextView datelabel;
	EditText description;
	ConfirmWindow confirmwindow;
	Button submit;
	RowFieldDialog dialog;
	RowFieldEditNumber numberofpax;
	LinearLayout leftpane;
	TextView descriptionlabel;
	CheckBox checkbox;
	ListView listview;

	/**
	 * Last request fetched, posted or cleared. An id above zero means an existing request, and
	 * -401 triggers the login handling in screenCheck. An empty TransportRequest stands for no
	 * request.
	 */
	TransportRequest transport;
	Calendar c = Calendar.getInstance();
	
	/**
	 * Filled by getTransportTypes on the background thread, then handed to the list adapter in
	 * onPostExecute.
	 */
	ArrayList<TransportType> transporttypes = new ArrayList<TransportType>();
	
	/**
	 * The type the form targets. submit and getRequest read its transport id, so it must be set
	 * before a request is posted.
	 */
	TransportType selectedType;
	
	/**
	 * Read only after the types load: when it is 50, the type with that id is opened directly.
	 */
	private int categoryId;
	
	/**
	 * Selects what TaskPost does: "getTypes", "getRequest", "post" or "delete". onPostExecute
	 * reads it again, so it must not change while a task is running.
	 */
	String task = "";

	/**
	 * Localized labels, set only by localization(). They stay null until the first type load
	 * finishes.
	 */
	private String btnAlertCancel;
	private String btnAlertNo;
	private String btnAlertOk;
	private String btnAlertYes;
	private String btnGirisYap;
	private String btnIptalEt;
	private String lblAlert;
	private String lblAlertSilmeTitle;
	private String lblAlertSistem;
	private String lblAlertTalepDesc;
	private String lblAlertTalepTitle;
	private String lblAlertTelefonNo;
	private String lblBekleme;
	private String lblIslem;
	private String lblIslemYapiliyor;
	private String lblNotunuz;
	private String lblSms;
	private String lblTalep;
	private String lblTalepAciklama;
	private String lblTalepAlert;
	private String lblTarih;
	private String lblTitle;
	private String lblYolcu;
	
	/**
	 * Every constructor ends in init(), which starts loading types at once.
	 */
	public TransportPage(Context context) {
		super(context);
		init();
	}

	/**
	 * Passing a categoryId lets the page open one type directly once the types arrive.
	 */
	public TransportPage(Context context, int categoryId) {
		super(context);
		this.categoryId = categoryId;
		init();
	}
	
	public TransportPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TransportPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public int getCategoryId() {
		return categoryId;
	}
	
	public void setCategoryId(int id) {
		categoryId = id;
	}
	
	/**
	 * Inflates the layout, wires the views, then starts the "getTypes" task. Only the two labels
	 * are null-checked, so the layout must provide every other view.
	 */
	private void init() {
		inflate(context, R.layout.transport_page, this);

		try {
			c.setTime(new Date());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		confirmwindow = (ConfirmWindow) findViewById(R.id.transport_confirmwindow);
		// In landscape the confirm window uses its other layout and shows beside the form instead
		// of replacing it.
		if (Utils.landscape)
			confirmwindow.setWhichlayout(true);
		// Submits with the current task, which screenCheck has set to "delete" while this window
		// is shown. It then hides the window in landscape, or returns to the form page.
		confirmwindow.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
				if (Utils.landscape)
					confirmwindow.setVisibility(View.GONE);
				else
					showPage(1);
			}
		});

		listview = (ModuleListView) findViewById(R.id.transport_listview);
		listview.setOnItemClickListener(this);

		numberofpax = (RowFieldEditNumber) findViewById(R.id.transport_numberofpax);

		dialog = (RowFieldDialog) findViewById(R.id.transport_dialog);

		datetime = (RowFieldDateTime) findViewById(R.id.transport_datetime);
		datetime.setNow();

		leftpane = (LinearLayout) findViewById(R.id.transport_leftpane);

		descriptionlabel = (TextView) findViewById(R.id.transport_description_label);
		if (descriptionlabel != null) {
			descriptionlabel.setTypeface(Utils.getFont());
		}

		datelabel = (TextView) findViewById(R.id.transport_date_label);
		if (datelabel != null) {
			datelabel.setTypeface(Utils.getFont());
		}

		checkbox = (CheckBox) findViewById(R.id.transport_smscheck);
		checkbox.setTypeface(Utils.getFont());
		
		// The SMS option appears only when the "sendSms" purchased item is available.
		if(!Utils.isPurchasedItemAvailable("sendSms"))
			checkbox.setVisibility(View.GONE);
		
		checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking is undone for a logged-in, checked-in user with an empty phone number,
				// and an alert is shown instead. Its button does nothing.
				if (isChecked && Utils.loginstate && Utils.checkinstate && Utils.user.getPhoneNumber().equals("")) {
					checkbox.setChecked(false);
					String[] buttons = new String[] { btnAlertOk, btnIptalEt };
					AlertUtil.decisionAlert(Utils.context, lblAlertSilmeTitle, lblAlertTelefonNo, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
						}
					}, buttons);
				}

			}
		});

		description = (EditText) findViewById(R.id.transport_description);
		description.setTypeface(Utils.getFont());

		submit = (Button) findViewById(R.id.transport_submit);
		submit.setTypeface(Utils.getFont());

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a logged-in, checked-in user can submit. The confirmation title and message
				// depend on whether task is "delete".
				if (Utils.checkinstate && Utils.loginstate) {
					String title = lblAlertTalepTitle;
					String message = lblAlertTalepDesc;
					if (task.equals("delete")) {
						title = lblAlertSilmeTitle;
						message = lblAlert;
					}
					new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title).setMessage(message)
							.setPositiveButton(btnAlertYes, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									submit();
								}
							}).setNegativeButton(btnAlertNo, null).show();
				} else {
					// Otherwise the user is offered login: accepting shows the splash page and
					// hides the menu.
					String[] buttons = new String[] { btnGirisYap, btnIptalEt };
					AlertUtil.decisionAlert(context, lblAlertSilmeTitle, lblAlertSistem, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int id) {
									Utils.mainActivity.splashpage.setVisibility(VISIBLE);
									Utils.mainActivity.menupage.setVisibility(GONE);
								}
							}, buttons);
				}
			}
		});
		
		// This sets the field that TaskPost reads; the local variable below only shares its name.
		task = "getTypes";
		TaskPost task = new TaskPost(context);
		task.execute();
	}

	/**
	 * Sets the module texts on the views and caches the strings used later in dialogs and the
	 * confirm window. Runs after every type load, whether it succeeds or fails.
	 */
	public void localization() {
		if (datelabel != null)
			datelabel.setText(Utils.getModuleLanguageByKey("lblTitle"));

		if (datetime != null)
			datetime.localization();

		if (descriptionlabel != null) {
			descriptionlabel.setText(Utils.getModuleLanguageByKey("lblNotunuz"));
		}

		if (numberofpax != null) {
			numberofpax.setCaption(Utils.getModuleLanguageByKey("lblYolcuSayisi"));
		}

		if (dialog != null) {
			dialog.setTitleDialog(Utils.getModuleLanguageByKey("lblIcecekTalebi"));
			dialog.setTitleOk(Utils.getModuleLanguageByKey("btnAlertOk"));
			dialog.setTitleCancel(Utils.getModuleLanguageByKey("btnIptalEt"));
			dialog.setCaption(Utils.getModuleLanguageByKey("lblIcecek"));
		}

		// In landscape the note field gets no hint.
		if (description != null && !Utils.landscape) {
			description.setHint(Utils.getModuleLanguageByKey("lblNotunuz"));
		}

		if (checkbox != null) {
			checkbox.setText(Utils.getModuleLanguageByKey("lblSmsHatirlatma"));
		}

		if (submit != null) {
			submit.setText(Utils.getModuleLanguageByKey("btnOnayla"));
		}

		lblTitle = Utils.getModuleLanguageByKey("lblTitle");

		btnAlertNo = Utils.getModuleLanguageByKey("btnAlertNo");

		btnAlertYes = Utils.getModuleLanguageByKey("btnAlertYes");

		lblAlertTalepTitle = Utils.getModuleLanguageByKey("lblAlertTalepTitle");

		lblAlertTalepDesc = Utils.getModuleLanguageByKey("lblAlertTalepDesc");

		lblAlertSilmeTitle = Utils.getModuleLanguageByKey("lblAlertSilmeTitle");

		lblAlert = Utils.getModuleLanguageByKey("lblAlert");

		lblTalepAciklama = Utils.getModuleLanguageByKey("lblTalepAciklama");

		lblTalep = Utils.getModuleLanguageByKey("lblTalep");

		lblIslem = Utils.getModuleLanguageByKey("lblIslem");

		lblBekleme = Utils.getModuleLanguageByKey("lblBekleme");

		lblIslemYapiliyor = Utils.getModuleLanguageByKey("lblIslemYapiliyor");

		lblTarih = Utils.getModuleLanguageByKey("lblTarih");

		lblYolcu = Utils.getModuleLanguageByKey("lblYolcu");

		lblSms = Utils.getModuleLanguageByKey("lblSms");

		lblNotunuz = Utils.getModuleLanguageByKey("lblNotunuz");

		btnIptalEt = Utils.getModuleLanguageByKey("btnIptalEt");

		lblTalepAlert = Utils.getModuleLanguageByKey("lblTalepAlert");

		btnAlertOk = Utils.getModuleLanguageByKey("btnAlertOk");

		btnAlertCancel = Utils.getModuleLanguageByKey("btnAlertCancel");

		lblAlertTelefonNo = Utils.getModuleLanguageByKey("lblAlertTelefonNo");
		
		lblAlertSistem = Utils.getModuleLanguageByKey("lblAlertSistem");
		
		btnGirisYap = Utils.getModuleLanguageByKey("btnGiris");

	}

	/**
	 * Page 0 is the type list, 1 is the request form, and -1 is the confirm window for an existing
	 * request. Any other id only updates pageId.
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

	/**
	 * Stores the type and shows the item picker only when the type has items; type id 1 hides it
	 * with INVISIBLE, which keeps its space. It then loads the user's request for this type in the
	 * background.
	 */
	public void showType(TransportType type) {
		selectedType = type;
		
		if (type.getTypeId() == 1) {
			dialog.setVisibility(View.INVISIBLE);
		} else {
			if (selectedType.getItems().isEmpty())
				dialog.setVisibility(View.GONE);
			else {
				itemInit();
				dialog.setVisibility(View.VISIBLE);
			}
		}

		task = "getRequest";
		TaskPost postTask = new TaskPost(context);
		postTask.execute();
		
	}
	
	/**
	 * Rebuilds the picker's two parallel lists, so index i in the ids matches index i in the
	 * names. Both are cleared first so old entries can't misalign them. Every item must be a
	 * TransportItem.
	 */
	public void itemInit() {
		dialog.getItemIds().clear();
		dialog.getItems().clear();

		for (int i = 0; i < selectedType.getItems().size(); i++) {
			dialog.getItemIds().add(((TransportItem) selectedType.getItems().get(i)).getItemId());
			dialog.getItems().add(((TransportItem) selectedType.getItems().get(i)).getName());
		}
		
		dialog.initItems();
	}

	/**
	 * Linear search by getId. Returns the first match, or null when none matches.
	 */
	public TransportType findTransportTypeById(int id) {
		TransportType type = null;
		int i;
		for (i = 0; i < transporttypes.size(); i++) {
			if(transporttypes.get(i).getId() == id) {
				type = transporttypes.get(i);
				break;
			}
		}
		
		return type;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows without a ViewHolder tag are ignored. Selection is exclusive: every type is
		// cleared, the tapped row is marked and the adapter redraws.
		if (view.getTag() instanceof ViewHolder) {
			for (int i = 0; i < transporttypes.size(); i++) {
				transporttypes.get(i).setSelected(false);
			}

			IListItem it = ((ViewHolder) view.getTag()).getListItem();
			it.setSelected(true);
			Log.w("ITEM CLICK", it.getName());
			((SimpleArrayAdapter) parent.getAdapter()).notifyDataSetChanged();
			
			if (findTransportTypeById(it.getId()) != null)
				showType(findTransportTypeById(it.getId()));
		}
	}

	/**
	 * Runs on the background thread. Returns false when the GET gives null or parsing throws;
	 * after a parse error the list keeps the types added before the failing entry. In landscape
	 * the first type is selected while parsing, so getRequest can run right after.
	 */
	public boolean getTransportTypes() {
		JSONArray jsonArray = Utils.ajaxGet("transport/" + Utils.hotel.getId());
		if (jsonArray == null)
			return false;
		try {

			transporttypes.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				transporttypes.add(new TransportType(jsonArray.getJSONObject(i)));
				if (i == 0 && Utils.landscape) {
					selectedType = transporttypes.get(0);
					transporttypes.get(0).setSelected(true);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns false when no type is selected. Only the first array element is used. An empty array
	 * gives an empty TransportRequest, which screenCheck treats as no request.
	 */
	public boolean getRequest() {
		if (selectedType != null) {
			JSONArray jsonArray = Utils.ajaxGet("transport/request/" + Utils.hotel.getId() + "/" + selectedType.getTransportId() + "/" + Utils.user.getId());
			if (jsonArray == null)
				return false;
			try {
				if (jsonArray.length() > 0)
					transport = new TransportRequest(jsonArray.getJSONObject(0));
				else
					transport = new TransportRequest();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Clears transport only when the server result string is "true". Any other result still
	 * returns true, so screenCheck shows the existing request again.
	 */
	public boolean deleteRequest(TransportRequest request) {
		DeleteResult result = Utils.ajaxDelete("transport/request", request.getJSon());
		if (result == null)
			return false;
		try {
			if (result.getResult().equals("true"))
				transport = new TransportRequest();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Replaces transport with the server's reply. onPostExecute shows the success toast only when
	 * the reply's id is above zero.
	 */
	public boolean postRequest(TransportRequest request) {
		JSONObject jsonObject = Utils.ajaxPost("transport/request", request.getJSon());
		if (jsonObject == null) {
			return false;
		}
		try {
			transport = new TransportRequest(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Chooses the view after each task. An existing request (id above 0) fills the confirm window
	 * and sets task to "delete", then returns early.
	 */
	public void screenCheck() {
		if (transport != null) {
			if (transport.getId() > 0) {
				confirmwindow.clean();
				confirmwindow.getTitle().setText(lblTalepAciklama);
				confirmwindow.getStatusLabel().setText(lblIslem);
				confirmwindow.getStatusText().setText((transport.getStatus() == 0) ? lblBekleme : lblIslemYapiliyor);
				confirmwindow.addRow(lblTalep, getTitle());
				confirmwindow.addRow(lblTarih, transport.getTransportDate().toLocaleString());
				confirmwindow.addRow(lblYolcu, "" + transport.getPax());
				confirmwindow.addRow(lblSms, (transport.getSendSms() == 1) ? btnAlertYes : btnAlertNo);
				confirmwindow.addRow(lblNotunuz, transport.getDescription());
				confirmwindow.getCancelButton().setText(btnIptalEt);
				task = "delete";
				if(Utils.landscape) {
					confirmwindow.setVisibility(View.VISIBLE);
					confirmwindow.setBackgroundResource(R.drawable.container_header_bg);
				}
				else
					showPage(-1);
				return;
			}
			// Unauthorized session: log out or ask the user to log in again
			else if(transport.getId() == -401) {
				if (Utils.firmid == 6 && Utils.deviceloginstate) {
					Utils.mainActivity.stopAutoLogoutControl();
					Utils.mainActivity.isAutoLogout = false;
					Utils.mainActivity.autologout();
					return;
				}else {
					String[] buttons = new String[] { btnGirisYap, btnIptalEt };
					AlertUtil.decisionAlert(context, lblAlertSilmeTitle, lblAlertSistem, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									Utils.checkinstate = false;
									Utils.mainActivity.refreshIntroScreen();
									Utils.mainActivity.splashpage.setVisibility(VISIBLE);
									Utils.mainActivity.menupage.setVisibility(GONE);
								}
					}, buttons);
				}
			}
		}

		// Reached when there is no request: the form is reset for a new one, with pax 1, an
		// unchecked SMS box and the date set to now.
		if(Utils.landscape)
			confirmwindow.setVisibility(View.GONE);
	
		task = "post";
		numberofpax.setEnabled(true);
		numberofpax.setValue(1);
		dialog.setEnabled(true);
		description.setEnabled(true);
		description.setText("");
		checkbox.setEnabled(true);
		checkbox.setChecked(false);
		datetime.setEnabled(true);
		datetime.setNow();
		if (datelabel != null)
			datelabel.setText(lblTitle);
		submit.setTextColor(Color.BLACK);
	}

	/**
	 * For "post", builds a new request from the form with id 0 and status 0. Pax keeps the
	 * TransportRequest default when its field is empty. selectedType must not be null. For
	 * "delete", transport is sent as it is.
	 */
	public void submit() {
		if (task.equals("post")) {
			transport = new TransportRequest();
			transport.setId(0);
			transport.setDescription(description.getText().toString());
			transport.setHotelId(Utils.hotel.getId());
			transport.setUserId(Utils.user.getId());
			transport.setStatus(0);
			transport.setSendSms((checkbox.isChecked()) ? 1 : 0);

			if (!numberofpax.getText().isEmpty())
				transport.setPax(numberofpax.getValue());
			transport.setTypeId((selectedType.getTransportId()));
			transport.setTransportDate(datetime.getCalendar().getTime());
			transport.setSelectedItems(dialog.getTextIds());
		}

		if (task.equals("delete")) {

		}
		// The local name shadows the task field, but TaskPost still reads the field.
		TaskPost task = new TaskPost(context);
		task.execute();
	}

	/**
	 * Makes one server call per instance. The outer task field is read at the start, in the
	 * background and at the finish.
	 */
	private class TaskPost extends AsyncTask<String, String, Boolean> {
		ProgressDialog pd;
		Context context;
		String workId = "";

		public TaskPost(Context context) {
			super();
			this.context = context;
			pd = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The message is the same key for every task.
			String message = Utils.getModuleLanguageByKey(23, "lblIslemYapiliyor");
			if (task.equals("post"))
				;
			if (task.equals("delete"))
				;
			if (task.equals("getRequest"))
				;
			if (task.equals("getTypes"))
				;
			pd.setMessage(message);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// In landscape, "getTypes" also loads the request for the preselected first type and
			// returns only getRequest's result.
			if (task.equals("getRequest"))
				return getRequest();
			if (task.equals("getTypes")) {
				if (Utils.landscape) {
					getTransportTypes();
					return getRequest();
				} else {
					return getTransportTypes();
				}
			}
			if (task.equals("post"))
				return postRequest(transport);
			if (task.equals("delete")) {
				return deleteRequest(transport);
			}
			return false;
		}

		@Override
		protected void onProgressUpdate(String... choice) {
			super.onProgressUpdate(choice);
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			pd.cancel();
			if (result) {
				if (task.equals("post") && transport.getId() > 0) {
					Utils.showToast(context, lblTalepAlert);
				}
				
				if (task.equals("getRequest")) {
					if (!Utils.landscape) {
						descriptionlabel.setText(selectedType.getName());
						showPage(1);
					}
				}

				// After the types load, the views are localized and the landscape first type gets
				// its item picker. The list gets its adapter and screenCheck runs. When categoryId
				// is 50, that type is opened, which starts a "getRequest" task.
				if (task.equals("getTypes")) {
					localization();
					if (!transporttypes.isEmpty()) {
						if (Utils.landscape) {
							selectedType = transporttypes.get(0);
							transporttypes.get(0).setSelected(true);
							
							if(selectedType.getItems().isEmpty())
								dialog.setVisibility(View.GONE);
							else {
								itemInit();
								dialog.setVisibility(View.VISIBLE);
							}
							
						}
					}
					listview.setAdapter(new SimpleArrayAdapter(context, R.layout.hotelinfo_row, transporttypes));
					screenCheck();
					
					if (categoryId == 50) {
						TransportType type = findTransportTypeById(categoryId);
						if (type != null)
							showType(type);
					}
				} else {
					screenCheck();
				}
			} else {
				localization();
				Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata"));
			}
		}
	}

}
