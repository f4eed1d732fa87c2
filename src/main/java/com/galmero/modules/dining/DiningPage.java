/*
 * Lists a hotel's restaurants fetched from the server, shows the chosen one's description and
 * images, and lets a logged-in, checked-in user book a seance. init inflates the layout and starts
 * a TaskListe for "getRestaurants"; the result selects the first restaurant and fills the list,
 * and tapping a row changes the selection. The reservation button opens a form, which is a popup
 * in landscape and page 2 in portrait. Confirming runs checkScreen, then a "getSeances" task to
 * refresh seance fullness, then paxControl, then submit, which runs "postRequest". Every TaskListe
 * reads the shared task field when it runs, so starting another task before one finishes changes
 * which branch the earlier one takes.
 */
package com.galmero.modules.dining;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageArrayAdapter;
import com.galmero.application.main.HotelMainActivity;
import com.galmero.component.horizontalmenu.ModuleListView;
import com.galmero.component.horizontalmenu.ModuleTitleText;
import com.galmero.component.horizontalmenu.ModuleWebView;
import com.galmero.component.horizontalmenu.RowFieldDialog;
import com.galmero.component.horizontalmenu.RowFieldEditNumber;
import com.galmero.component.horizontalmenu.SimpleArrayAdapter;
import com.galmero.components.menu.ViewHolder;
import com.galmero.core.utils.AlertUtil;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.promotion.ViewPagerIndicator;
import com.galmero.modules.roomservices.ImagePagerAdapter;
import com.galmero.modules.spa.IListItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiningPage extends ModuleView implements AdapterView.OnItemClickListener {
	/**
	 * Holds the reservation form in portrait and is shown only as page 2 by showPage.
	 */
	private RelativeLayout						window1;
	private ViewPagerIndicator					indicator;
	private TextView							header;
	private ListView							imagelist;
	private ModuleListView						list;
	private ViewPager							viewpager;
	private RelativeLayout						rightpanel;
	private ModuleWebView						webView;
	private Button								button;
	private Button								buy;
	/**
	 * Names the step the next TaskListe runs; doInBackground and onPostExecute both read it, not a
	 * copy taken at start.
	 */
	private String								task			= "";
	/**
	 * Filled on the worker thread by getRestaurants, which clears it only when the server answers.
	 */
	private ArrayList<Restaurant>				restaurants		= new ArrayList<Restaurant>();
	/**
	 * Set to the first restaurant after loading and changed by row taps; most methods below
	 * dereference it, so they need at least one loaded restaurant.
	 */
	private Restaurant							selectedRestaurant;
	/**
	 * Assigned only in paxControl; submit reads its id.
	 */
	private Seance								selectedSeance;
	private ModuleTitleText						title;
	/**
	 * These form views are looked up anew from each form reservationWindow inflates, and stay null
	 * until the form first opens, hence the null checks in localization.
	 */
	RowFieldDialog								seances;
	RowFieldEditNumber							numberofpax;
	RowFieldDialog								specialitems;
	EditText									notes;
	CheckBox									checkbox;
	/**
	 * Built by submit, then replaced by the server's response in postRequest, whose id
	 * onPostExecute inspects.
	 */
	Reservation									reservation;
	/**
	 * Recreated on every reservationWindow call; in portrait it is built but never shown, as the
	 * form goes into window1 instead.
	 */
	private PopupWindow							pw;
	/**
	 * This and the label fields below are filled by localization and stay null until it runs;
	 * toasts and dialogs read them.
	 */
	private java.lang.String					lblAlertTelefonNo;

	private String								btnAlertCancel;

	private String								btnGiris;

	private String								lblAlertSistem;

	private String								lblAlertTitle;

	private String								btnAlertOk;

	String										lblOturumSecAlert;

	String										lblOturumAlert;

	String										lblAlert;

	String										lblRezervasyonKayit;

	public DiningPage(Context context) {
		super(context);
		init();
	}

	public DiningPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DiningPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The layout must be inflated into this view before any findViewById below can find its
		// children.
		View.inflate(context, R.layout.dining_page, this);

		window1 = (RelativeLayout) findViewById(R.id.dining_window);
		indicator = (ViewPagerIndicator) findViewById(R.id.dining_indicator);
		header = (TextView) findViewById(R.id.dining_header);
		if (header != null)
			header.setTypeface(Utils.getFont());
		list = (ModuleListView) findViewById(R.id.dining_list);
		list.setOnItemClickListener(this);
		rightpanel = (RelativeLayout) findViewById(R.id.dining_rightpanel);
		webView = (ModuleWebView) findViewById(R.id.dining_webview);
		// Starts with empty content until the first restaurant's description arrives.
		webView.loadHtml("");
		imagelist = (ModuleListView) findViewById(R.id.dining_imagelist);
		// The thumbnail list is optional in the layout; the landscape paths use it.
		if (imagelist != null) {
			imagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position indexes the selected restaurant's image list, the same list
					// handed to the thumbnail adapter.
					loadPhoto(selectedRestaurant.getImages().get(position));
				}
			});
		}
		button = (Button) findViewById(R.id.dining_button);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.w("DINING PAGE", "Rezervasyon Yap");
				reservationWindow();
			}
		});

		viewpager = (ViewPager) findViewById(R.id.dining_pager);
		// The pager is optional in the layout, yet the portrait branch below reads its id, so
		// portrait layouts need it.
		if (viewpager != null) {
			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					indicator.refresh();
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}
		// In portrait this inner pager's id is registered with the main activity's pager via
		// setChildId.
		if (!Utils.landscape)
			Utils.mainActivity.pager.setChildId(viewpager.getId());

		// Loading starts as soon as the view is built; the list, the selection and the description
		// are all filled in onPostExecute.
		task = "getRestaurants";
		new TaskListe(context).execute();
	}

	/**
	 * Sets captions only on the views that exist, so it is called both after restaurants load and
	 * at the end of reservationWindow once the form fields are assigned.
	 */
	public void localization() {
		if (button != null)
			button.setText(Utils.getModuleLanguageByKey("btnRezervasyon"));
		if (title != null)
			title.setText(Utils.getModuleLanguageByKey("lblRezervasyonDetaylari"));
		if (seances != null)
			seances.setCaption(Utils.getModuleLanguageByKey("lblOturumZamani"));
		if (seances != null)
			seances.setShowNoCaption(true);
		if (seances != null)
			seances.setTitleDialog(Utils.getModuleLanguageByKey("lblSec"));
		if (seances != null)
			seances.setTitleOk(Utils.getModuleLanguageByKey("btnAlertOk"));
		if (seances != null)
			seances.setTitleCancel(Utils.getModuleLanguageByKey("btnAlertCancel"));
		if (numberofpax != null)
			numberofpax.setCaption(Utils.getModuleLanguageByKey("lblKisiSayisi"));
		if (specialitems != null)
			specialitems.setCaption(Utils.getModuleLanguageByKey("lblOzelTalep"));
		if (specialitems != null)
			specialitems.setTitleDialog(Utils.getModuleLanguageByKey("lblSec"));
		if (specialitems != null)
			specialitems.setTitleOk(Utils.getModuleLanguageByKey("btnAlertOk"));
		if (specialitems != null)
			specialitems.setTitleCancel(Utils.getModuleLanguageByKey("btnAlertCancel"));
		if (notes != null)
			notes.setHint(Utils.getModuleLanguageByKey("lblNot"));
		if (checkbox != null)
			checkbox.setText(Utils.getModuleLanguageByKey("lblSmsHatirlatma"));
		if (buy != null)
			buy.setText(Utils.getModuleLanguageByKey("btnOnayla"));

		lblRezervasyonKayit = Utils.getModuleLanguageByKey("lblRezervasyonKayit");
		lblAlert = Utils.getModuleLanguageByKey("lblAlert");
		lblOturumAlert = Utils.getModuleLanguageByKey("lblOturumAlert");
		lblOturumSecAlert = Utils.getModuleLanguageByKey("lblOturumSecAlert");
		btnAlertOk = Utils.getModuleLanguageByKey("btnAlertOk");
		btnAlertCancel = Utils.getModuleLanguageByKey("btnAlertCancel");
		lblAlertTitle = Utils.getModuleLanguageByKey("lblAlertTitle");
		lblAlertSistem = Utils.getModuleLanguageByKey("lblAlertSistem");
		btnGiris = Utils.getModuleLanguageByKey("btnGiris");
		lblAlertTelefonNo = Utils.getModuleLanguageByKey("lblAlertTelefonNo");

	}

	@Override
	public void showPage(int id) {
		this.pageId = id;
		if (pageId == 0) {
			list.setVisibility(View.VISIBLE);
			rightpanel.setVisibility(View.GONE);
			window1.setVisibility(View.GONE);
		}
		if (pageId == 1) {
			list.setVisibility(View.GONE);
			rightpanel.setVisibility(View.VISIBLE);
			window1.setVisibility(View.GONE);
		}
		if (pageId == 2) {
			list.setVisibility(View.GONE);
			rightpanel.setVisibility(View.GONE);
			window1.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens a dialog whose ImageView Universal Image Loader fills asynchronously, with an "X"
	 * button that closes it.
	 */
	private void loadPhoto(Image img) {
		AlertDialog.Builder imageDialog = new AlertDialog.Builder(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.gallery_popup, null, false);
		ImageView image = (ImageView) layout.findViewById(R.id.gallery_image);
		ImageLoader.getInstance().displayImage(Utils.imageUrl(img, false), image, HotelMainActivity.options);
		imageDialog.setView(layout);
		imageDialog.setPositiveButton("X", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		imageDialog.create();
		imageDialog.show();
	}

	/**
	 * Runs after getSeances has refreshed seance fullness; -1 means nothing is checked and passes.
	 * Free places are capacity minus fullness: capacity 20, fullness 17 and pax 4 give 3 < 4, so a
	 * toast shows and false is returned, while pax 3 passes.
	 */
	public boolean paxControl() {
		int chkitem = seances.getCheckedItem();
		if (chkitem > -1) {
			// The checked row's seance is found by its id in the refreshed list; one the server no
			// longer has asks for another choice.
			selectedSeance = null;
			for (int i = 0; i < selectedRestaurant.getSeances().size(); i++)
				if (selectedRestaurant.getSeances().get(i).getId() == seances.getItemIds().get(chkitem))
					selectedSeance = selectedRestaurant.getSeances().get(i);
			if (selectedSeance != null) {
				int pax = numberofpax.getValue();
				if (selectedSeance.getCapacity() - selectedSeance.getFullness() < pax) {
					Utils.showToast(context, lblOturumAlert);
					return false;
				}
			} else {
				Utils.showToast(context, lblOturumSecAlert);
				return false;
			}
		}
		return true;
	}

	/**
	 * Hides the reservation button when the selected restaurant has no seances, so an empty form
	 * cannot be opened.
	 */
	public void buttonCheck() {
		if (selectedRestaurant.getSeances().isEmpty()) {
			button.setVisibility(View.GONE);
		} else {
			button.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fetches seances again so the capacity check uses current fullness; onPostExecute then chains
	 * to paxControl and submit.
	 */
	public void checkSeans() {
		task = "getSeances";
		new TaskListe(context).execute();
	}

	/**
	 * Requires at least one seance to be chosen in the form before anything is sent.
	 */
	public boolean checkScreen() {
		boolean result = true;
		if (seances.getSelectedCount() == 0) {
			Utils.showToast(context, lblOturumSecAlert);
			result = false;
		}
		return result;
	}

	/**
	 * Runs on the worker thread. Returns false when the post gives null or the response fails to
	 * parse; otherwise true, even if the returned reservation's id marks a rejection, which
	 * onPostExecute then handles.
	 */
	public boolean postRequest() {
		boolean result = false;
		JSONObject arr;

		arr = Utils.ajaxPost("dining/reservation", reservation.getJSon());

		if (arr != null) {
			try {
				reservation = new Reservation(arr);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Id 0 and status 0 describe a new reservation; selectedSeance must already be set by
	 * paxControl, and the request date is the device's current time.
	 */
	public void submit() {
		reservation = new Reservation();

		reservation.setId(0);
		reservation.setNotes(notes.getText().toString());
		reservation.setHotelId(Utils.hotel.getId());
		reservation.setUserId(Utils.user.getId());
		reservation.setStatus(0);
		// The SMS flag is sent as 1 or 0 rather than a boolean.
		reservation.setSendSms(checkbox.isChecked() ? 1 : 0);
		reservation.setPax(numberofpax.getValue());
		reservation.setSeanceId(selectedSeance.getId());
		reservation.setRestaurantId(selectedRestaurant.getRestaurantId());
		reservation.setSpecialRequest(specialitems.getTextIds());
		reservation.setReqDate(new Date());

		task = "postRequest";
		TaskListe tl = new TaskListe(context);
		tl.execute();
	}

	public void reservationWindow() {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupcontent = inflater.inflate(R.layout.diningreservation, null, false);
		// Sized to the detail panel so in landscape it covers it exactly; being focusable with
		// outside touches enabled lets the interceptor close it on a touch outside.
		pw = new PopupWindow(popupcontent, rightpanel.getWidth(), rightpanel.getHeight(), true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		pw.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pw.dismiss();
					return true;
				}
				return false;
			}
		});
		title = (ModuleTitleText) popupcontent.findViewById(R.id.dining_title);
		if (!Utils.landscape)
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		seances = (RowFieldDialog) popupcontent.findViewById(R.id.dining_seance);
		numberofpax = (RowFieldEditNumber) popupcontent.findViewById(R.id.dining_numberofpax);
		specialitems = (RowFieldDialog) popupcontent.findViewById(R.id.dining_specialitems);
		notes = (EditText) popupcontent.findViewById(R.id.dining_description);
		checkbox = (CheckBox) popupcontent.findViewById(R.id.dining_smscheck);
		// The SMS option is hidden unless the "sendSms" purchased item is available.
		if (!Utils.isPurchasedItemAvailable("sendSms")) {
			checkbox.setVisibility(View.GONE);
		}
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// SMS reminders need a phone number on the user's profile
				if (isChecked && Utils.loginstate && Utils.checkinstate && Utils.user.getPhoneNumber().equals("")) {
					// The box is unchecked again and an alert is shown whose listener does
					// nothing, so the user only learns a number is needed.
					checkbox.setChecked(false);
					String[] buttons = new String[] { btnAlertOk, btnAlertCancel };
					AlertUtil.decisionAlert(Utils.context, lblAlertTitle, lblAlertTelefonNo,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

								}
							}, buttons);

				}

			}
		});
		notes.setTypeface(Utils.getFont());
		checkbox.setTypeface(Utils.getFont());

		// Ids and names are added in parallel, so the checked index maps back to a seance id in
		// paxControl.
		seances.setSelectOnlyOneItem(true);

		for (int i = 0; i < selectedRestaurant.getSeances().size(); i++) {
			seances.getItemIds().add(selectedRestaurant.getSeances().get(i).getId());
			seances.getItems().add(selectedRestaurant.getSeances().get(i).getName());
		}
		seances.initItems();

		// Special requests use the same parallel lists; submit sends their ids via getTextIds.
		for (int i = 0; i < selectedRestaurant.getItems().size(); i++) {
			specialitems.getItemIds().add(selectedRestaurant.getItems().get(i).getId());
			specialitems.getItems().add(selectedRestaurant.getItems().get(i).getName());
		}
		specialitems.initItems();

		buy = (Button) popupcontent.findViewById(R.id.dining_submit);

		buy.setTypeface(Utils.getFont());
		buy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Booking needs both login and check-in; otherwise the form closes and the
				// dialog's listener swaps the menu for the splash page.
				if (Utils.loginstate && Utils.checkinstate) {
					if (checkScreen()) {
						checkSeans();
					}
				} else {
					pw.dismiss();
					String[] buttons = new String[] { btnGiris, btnAlertCancel };
					AlertUtil.decisionAlert(context, lblAlertTitle, lblAlertSistem, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Utils.mainActivity.menupage.setVisibility(View.GONE);
							Utils.mainActivity.splashpage.setVisibility(View.VISIBLE);
						}
					}, buttons);
				}
			}
		});

		ImageButton closeButton = (ImageButton) popupcontent.findViewById(R.id.popup_detail_close);
		if (closeButton != null)
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pw.dismiss();
				}
			});
		// Captions can only be set now that the form fields point at this form's views.
		localization();
		// Landscape shows the popup at the detail panel's screen position; portrait moves the form
		// into window1 and switches to page 2.
		if (Utils.landscape) {
			int[] loca = new int[2];
			rightpanel.getLocationOnScreen(loca);
			pw.showAtLocation(rightpanel, Gravity.NO_GRAVITY, loca[0], loca[1]);
		} else {
			window1.removeAllViews();
			window1.addView(popupcontent);
			showPage(2);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only rows tagged with a ViewHolder count; every restaurant is cleared first so only the
		// tapped one stays marked, and notifyDataSetChanged redraws the highlight.
		if (view.getTag() instanceof ViewHolder) {
			for (int i = 0; i < restaurants.size(); i++)
				restaurants.get(i).setSelected(false);
			IListItem item = ((ViewHolder) view.getTag()).getListItem();
			item.setSelected(true);
			selectedRestaurant = (Restaurant) item;
			buttonCheck();
			((SimpleArrayAdapter) parent.getAdapter()).notifyDataSetChanged();
			if (header != null)
				header.setText(selectedRestaurant.getName());
			webView.loadHtml(((Restaurant) item).getInfo().getDescription());
			// Landscape refreshes the thumbnail list beside the description; portrait fills the
			// pager and moves to the detail page.
			if (Utils.landscape) {
				ImageArrayAdapter simpleArrayAdapter = new ImageArrayAdapter(context, R.layout.gallery_row_images,
						selectedRestaurant.getImages());
				simpleArrayAdapter.setThumbnail(true);
				imagelist.setAdapter(simpleArrayAdapter);
			} else {
				@SuppressWarnings("unchecked")
				ImagePagerAdapter ipa = new ImagePagerAdapter(context);
				ipa.setImages(selectedRestaurant.getImages());
				viewpager.setAdapter(ipa);
				indicator.init(viewpager);
				showPage(1);
			}
		}
	}

	/**
	 * Runs on the worker thread. A null response keeps the old list; a parse error partway leaves
	 * the restaurants read so far and returns false.
	 */
	public boolean getRestaurants() {
		boolean result = false;

		JSONArray arr;

		arr = Utils.ajaxGet("dining/restaurants/" + Utils.hotel.getId());

		if (arr != null) {

			restaurants.clear();
			try {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					restaurants.add(new Restaurant(obj));
				}
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Replaces only the selected restaurant's seances, from a path built from the hotel id and
	 * that restaurant's id; like getRestaurants, a null response keeps the old list.
	 */
	public boolean getSeances() {
		boolean result = false;

		JSONArray arr;

		arr = Utils.ajaxGet("dining/seances/" + Utils.hotel.getId() + "/" + selectedRestaurant.getRestaurantId());

		if (arr != null) {

			selectedRestaurant.getSeances().clear();
			try {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					selectedRestaurant.getSeances().add(new Seance(obj));
				}
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * A single-use AsyncTask per step: a spinner dialog opens on the UI thread before the work and
	 * is cancelled when the result arrives.
	 */
	private class TaskListe extends AsyncTask<String, String, Boolean> {

		Context			context;
		ProgressDialog	pd;

		public TaskListe(Context context) {
			this.context = context;
			pd = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			String message = Utils.getModuleLanguageByKey(23, "lblIslemYapiliyor");
			pd.setMessage(message);
			if (task.equals("getRestaurants")) {

			}
			if (task.equals("getSeances")) {

			}
			if (task.equals("postRequest")) {

			}
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Log.i("async", "doInBackground:");
			if (task.equals("getRestaurants")) {
				return getRestaurants();
			} else if (task.equals("getSeances")) {
				return getSeances();
			} else if (task.equals("postRequest")) {
				return postRequest();
			}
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
				// After loading, the first restaurant becomes the selection; only landscape marks
				// it selected, because portrait starts on the list page with no highlighted row.
				if (task.equals("getRestaurants")) {
					localization();
					if (!restaurants.isEmpty()) {
						if (Utils.landscape)
							restaurants.get(0).setSelected(true);
						selectedRestaurant = restaurants.get(0);
						webView.loadHtml(restaurants.get(0).getInfo().getDescription());
						if (Utils.landscape) {
							ImageArrayAdapter simpleArrayAdapter = new ImageArrayAdapter(context,
									R.layout.gallery_row_images, selectedRestaurant.getImages());
							simpleArrayAdapter.setThumbnail(true);
							imagelist.setAdapter(simpleArrayAdapter);
						} else {
							@SuppressWarnings("unchecked")
							ImagePagerAdapter ipa = new ImagePagerAdapter(context);
							ipa.setImages(selectedRestaurant.getImages());
							viewpager.setAdapter(ipa);
							indicator.init(viewpager);
						}
						buttonCheck();
					} else {
						// An empty result shows the "lblIcerik" toast; the adapter below is still
						// set, so the list is emptied too.
						Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblIcerik"));
					}
					list.setAdapter(new SimpleArrayAdapter(context, R.layout.hotelinfo_row, restaurants));
				}
				// Seance refresh succeeded, so capacity is checked against fresh numbers before
				// the reservation is posted.
				if (task.equals("getSeances")) {
					if (paxControl()) {
						submit();
					}
				}
				if (task.equals("postRequest")) {
					// A positive id means the server saved the booking: the form closes and
					// portrait returns to the detail page; ids other than positive or -401 leave
					// the form open with no message.
					if (reservation.getId() > 0) {
						pw.dismiss();
						if (!Utils.landscape)
							showPage(1);
						Utils.showToast(context, lblRezervasyonKayit);
					} else if (reservation.getId() == -401) {
						// the server no longer accepts the user's session
						pw.dismiss();
						// With firmid 6 and a device login the app logs out automatically;
						// otherwise a dialog offers login, whose listener clears check-in and
						// returns to the splash page.
						if (Utils.firmid == 6 && Utils.deviceloginstate) {
							Utils.mainActivity.stopAutoLogoutControl();
							Utils.mainActivity.isAutoLogout = false;
							Utils.mainActivity.autologout();
						} else {
							String[] buttons = new String[] { btnGiris, btnAlertCancel };
							AlertUtil.decisionAlert(context, lblAlertTitle, lblAlertSistem, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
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
