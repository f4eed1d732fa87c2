/*
 * Shows a hotel's promotions as a swipeable image pager with a bullet indicator, a name and a
 * description. It lets a checked-in, logged-in user add the shown promotion to the device calendar
 * or send a request for it. Construction inflates the layout, wires the buttons and starts a
 * TaskListe run with task "get"; getData fills promotions on a worker thread, and onPostExecute
 * selects the first item, binds the pager and indicator and calls promotionRefresh. Paging then
 * sets selectedPromotion by index and refreshes the texts and the calendar button state. submit
 * runs task "post", and the reply read in postRequest decides between a refresh and a login
 * prompt.
 */
package com.galmero.modules.promotion;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmero.core.utils.AlertUtil;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionPage extends ModuleView {

	/**
	 * Built by submit and replaced by the server's parsed reply in postRequest; onPostExecute
	 * reads its id to choose the outcome.
	 */
	PromotionRequest request;
	private TextView moduletitle;
	private TextView text1;
	private TextView text2;
	private Button ib1;
	private Button ib2;
	private ViewPagerIndicator indicator;
	private ViewPager viewpager;
	/**
	 * Set by promotionRefresh; while true, the calendar button only shows a toast instead of
	 * opening the calendar.
	 */
	private boolean throwAlert;
	private ArrayList<Promotion> promotions = new ArrayList<>();
	private Promotion selectedPromotion;
	private String lblAlertSistem;
	private String btnGiris;
	private String btnIptal;
	private String lblAlertTitle;
	/**
	 * Shared with TaskListe, which reads it in onPreExecute, doInBackground and onPostExecute. It
	 * must stay unchanged while a run is in flight, or the result is handled on the wrong branch.
	 */
	String task = "";
	/**
	 * Module id sent to the server in getData; it stays 0 for the constructors that don't take it.
	 */
	private int menuId;

	public PromotionPage(Context context) {
		super(context);
		init();
	}

	public PromotionPage(Context context, int menuId) {
		super(context);
		this.menuId = menuId;
		init();
	}

	public PromotionPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PromotionPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		View.inflate(context, R.layout.promotion_page, this);

		moduletitle = (TextView) findViewById(R.id.promotion_title);
		if (moduletitle != null) {
			moduletitle.setTypeface(Utils.getFont());
			moduletitle.setText("Promosyon & F\u0131rsatlar");
		}
		text1 = (TextView) findViewById(R.id.promotion_text1);
		text1.setTypeface(Utils.getFont());
		text2 = (TextView) findViewById(R.id.promotion_text2);
		text2.setTypeface(Utils.getFont());
		indicator = (ViewPagerIndicator) findViewById(R.id.promotion_indicator);
		ib1 = (Button) findViewById(R.id.promotion_btn1);
		ib1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.checkinstate && Utils.loginstate) {
					submit();
				} else {
					Utils.mainActivity.splashpage.setVisibility(View.VISIBLE);
					Utils.mainActivity.menupage.setVisibility(View.GONE);
				}
			}
		});
		ib1.setVisibility(View.GONE);

		ib2 = (Button) findViewById(R.id.promotion_btn2);
		ib2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (throwAlert) {
					Utils.showToast(context, Utils.getModuleLanguageByKey(9, "lblTakvimAlert"));
				} else {
					if (Utils.checkinstate && Utils.loginstate) {
						// Opens a calendar edit screen prefilled with the promotion: the begin
						// time is promo_start parsed as yyyy-MM-dd, a yearly repeat rule is added,
						// the end time is set only when promo_end parses, and the promotion name
						// becomes the title.
						Intent intent = new Intent(Intent.ACTION_EDIT);
						intent.setType("vnd.android.cursor.item/event");
						java.text.DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
						Date startdate = null;
						try {
							startdate = formatter.parse(selectedPromotion.getPromo_start());
						} catch (ParseException ex) {
							ex.printStackTrace();
						}
						intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startdate.getTime());
						intent.putExtra("rrule", "FREQ=YEARLY");
						Date enddate = null;
						try {
							enddate = formatter.parse(selectedPromotion.getPromo_end());
						} catch (ParseException ex) {
							ex.printStackTrace();
						}
						if (enddate != null) {
							intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, enddate.getTime());
						}
						intent.putExtra(CalendarContract.Events.TITLE, selectedPromotion.getName());
						context.startActivity(intent);
					} else {
						// The user is not logged in, so a dialog asks with the localized strings
						// set by localization; its callback shows the splash page and hides the
						// menu.
						String[] buttons = {btnGiris, btnIptal};
						AlertUtil.decisionAlert(context, lblAlertTitle,
								lblAlertSistem, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										Utils.mainActivity.splashpage.setVisibility(View.VISIBLE);
										Utils.mainActivity.menupage.setVisibility(View.GONE);
									}
								}, buttons);
					}
				}
			}
		});
		// Must run before any dialog uses lblAlertTitle, lblAlertSistem, btnGiris and btnIptal; it
		// runs again once data arrives.
		localization();
		viewpager = (ViewPager) findViewById(R.id.promotion_pager);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int i) {
				// The page index maps straight into promotions because onPostExecute gives the
				// pager's adapter this same list.
				selectedPromotion = promotions.get(i);
				PromotionPage.this.promotionRefresh();
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
		if (!Utils.landscape) {
			Utils.mainActivity.pager.setChildId(viewpager.getId());
		}
		task = "get";
		TaskListe tl = new TaskListe(context);
		tl.execute();
	}

	public void localization() {
		if (ib1 != null) {
			ib1.setText(Utils.getModuleLanguageByKey("btnRezervasyon"));
		}
		if (ib2 != null) {
			ib2.setText(Utils.getModuleLanguageByKey(29, "btnTakvim"));
		}
		lblAlertSistem = Utils.getModuleLanguageByKey("lblAlertSistem");
		btnGiris = Utils.getModuleLanguageByKey("btnGiris");
		btnIptal = Utils.getModuleLanguageByKey("btnIptal");
		lblAlertTitle = Utils.getModuleLanguageByKey("lblAlertTitle");
	}

	/**
	 * Call only after selectedPromotion is set. For example, a promotion that started yesterday
	 * parses to a time before now, so throwAlert becomes true; one that starts next week keeps the
	 * button enabled and throwAlert false.
	 */
	public void promotionRefresh() {
		indicator.refresh();
		ib1.setVisibility(View.GONE);
		java.text.DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		Date date = null;
		try {
			date = formatter.parse(selectedPromotion.getPromo_start());
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		// the calendar button only warns once the promotion has started or its start date is unreadable
		if (date == null || date.getTime() < Calendar.getInstance().getTime().getTime()) {
			throwAlert = true;
		} else {
			ib2.setEnabled(true);
			throwAlert = false;
		}
		if (text2 != null) {
			text2.setText(selectedPromotion.getName());
		}
		if (text1 != null) {
			text1.setText(selectedPromotion.getDescription());
		}
	}

	/**
	 * Needs selectedPromotion, which is set only after a successful load with at least one
	 * promotion. The request carries id 0, status 0, the promotion, hotel and user ids and the
	 * current time, and it is sent on the worker thread as task "post".
	 */
	public void submit() {
		request = new PromotionRequest();
		request.setId(0);
		request.setPromotionId(selectedPromotion.getId());
		request.setHotelId(Utils.hotel.getId());
		request.setUserId(Utils.user.getId());
		request.setStatus(0);
		request.setReqDate(new Date());
		task = "post";
		TaskListe tl = new TaskListe(context);
		tl.execute();
	}

	/**
	 * Returns true only when the server answers and the answer parses as a PromotionRequest, which
	 * then replaces request. A null reply or a parse error gives false and leads to the error
	 * toast.
	 */
	public boolean postRequest() {
		boolean result = false;
		JSONObject response = Utils.ajaxPost("promotion/request", request.getJSon());
		if (response != null) {
			try {
				request = new PromotionRequest(response);
				return true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	public boolean getData() {
		boolean result = false;
		// Clears promotions only after a reply arrives, so a null reply keeps the earlier list.
		// Items are read from response.module_data in order; if one fails, the ones before it stay
		// in the list.
		JSONObject obj = Utils.getFromApi("/module?hotelId=" + Utilsv2.hotelId + "&moduleType=promotions&moduleId=" + menuId);
		if (obj != null) {
			promotions.clear();
			try {
				JSONObject response = obj.getJSONObject("response");
				JSONArray arr = response.getJSONArray("module_data");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj2 = arr.getJSONObject(i);
					promotions.add(new Promotion(obj2));
				}
				result = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Runs getData or postRequest off the UI thread, chosen by the outer task field. A spinner
	 * dialog is shown before the work starts and cancelled when the result comes back.
	 */
	private class TaskListe extends AsyncTask<String, String, Boolean> {

		ProgressDialog pd;
		Context context;

		public TaskListe(Context context) {
			this.context = context;
			pd = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			String message = Utils.getModuleLanguageByKey(23, "lblIslemYapiliyor");
			pd.setMessage(message);
			if (task.equals("get")) {
			}
			if (task.equals("post")) {
			}
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			Log.i("async", "doInBackground:");
			if (task.equals("get")) {
				return getData();
			} else if (task.equals("post")) {
				return postRequest();
			}
			// Any other task value counts as a failure and ends in the error toast.
			return false;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			Log.i("async", "onProgressUpdate:" + values[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Log.i("async", "onPostExecute" + result);
			pd.cancel();
			if (result) {
				if (task.equals("get")) {
					// An empty list still counts as success from getData; it shows the lblIcerik
					// toast and leaves the pager unbound.
					if (!promotions.isEmpty()) {
						localization();
						selectedPromotion = promotions.get(0);
						if (text2 != null) {
							text2.setText(selectedPromotion.getName());
						}
						if (text1 != null) {
							text1.setText(selectedPromotion.getDescription());
						}
						com.galmero.modules.roomservices.ImagePagerAdapter ipa = new com.galmero.modules.roomservices.ImagePagerAdapter<>(context);
						ipa.setImages(promotions);
						// The adapter must be set before indicator.init, which reads the adapter's
						// page count to build its bullets.
						viewpager.setAdapter(ipa);
						indicator.init(viewpager);
						PromotionPage.this.promotionRefresh();
					} else {
						Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblIcerik"));
					}
				}
				if (task.equals("post")) {
					// A positive id in the server's reply calls promotionRefresh; -401 leads to a
					// logout or a login prompt, and any other value does nothing more.
					if (request.getId() > 0) {
						PromotionPage.this.promotionRefresh();
					} else if (request.getId() == -401) {
						if (Utils.firmid == 6 && Utils.deviceloginstate) {
							Utils.mainActivity.stopAutoLogoutControl();
							Utils.mainActivity.isAutoLogout = false;
							Utils.mainActivity.autologout();
						} else {
							// The callback clears checkinstate, redraws the intro screen and shows
							// the splash page in place of the menu.
							String[] buttons = {btnGiris, btnIptal};
							AlertUtil.decisionAlert(context, lblAlertTitle,
									lblAlertSistem, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											Utils.checkinstate = false;
											Utils.mainActivity.refreshIntroScreen();
											Utils.mainActivity.splashpage.setVisibility(View.VISIBLE);
											Utils.mainActivity.menupage.setVisibility(View.GONE);
										}
									}, buttons);
						}
					}
				}
			} else {
				Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata"));
			}
		}
	}
}
