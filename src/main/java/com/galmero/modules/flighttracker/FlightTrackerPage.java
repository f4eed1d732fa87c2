/*
 * Shows four flight lists, picked with a tab bar or a selection dialog, either as a
 * FlightTrackerTable or as a column of FlightTrackerRow views. init inflates the page, sets up the
 * tab bar and dialog, and starts TaskListe. Its background step calls getFlightData, which fills
 * the four lists from the API response, and onPostExecute then shows the first list. Later tab or
 * dialog clicks call screenYenile, which rebuilds whichever of table and layout exists from the
 * lists already loaded. screenYenile and the list-filling block in getFlightData lock on the page
 * itself, so a redraw waits while the lists are being replaced.
 */
package com.galmero.modules.flighttracker;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.galmero.component.horizontalmenu.BalloonTab;
import com.galmero.component.horizontalmenu.RowFieldDialog;
import com.galmero.core.modelv2.FlightTracker;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlightTrackerPage extends ModuleView {

	private LinearLayout layout;
	public BalloonTab rg;
	public FlightTrackerTable table;
	public String task;

	/**
	 * Four flight lists. getFlightData fills them from the response entries of type DA, DD, IA and
	 * ID, in that order, and the tags btn1, btn2, btn3 and btn4 show them.
	 */
	public ArrayList<FlightTracker> domarrinfos = new ArrayList<FlightTracker>();
	public ArrayList<FlightTracker> domdepinfos = new ArrayList<FlightTracker>();
	public ArrayList<FlightTracker> intarrinfos = new ArrayList<FlightTracker>();
	public ArrayList<FlightTracker> intdepinfos = new ArrayList<FlightTracker>();
	/**
	 * Each holds seven column titles, in the same order as the seven values built from every
	 * FlightTracker. Arrival tags use arriveheader and departure tags use departureheader.
	 */
	ArrayList<String> arriveheader = new ArrayList<String>();
	ArrayList<String> departureheader = new ArrayList<String>();

	public ArrayList<FlightTrackerRow> flightTrackerRows = new ArrayList<FlightTrackerRow>();

	private RowFieldDialog dialog;

	/**
	 * Sent as moduleId in the API query. Only the (Context, int) constructor sets it, so the other
	 * constructors fetch with 0.
	 */
	private int categoryId;

	public FlightTrackerPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FlightTrackerPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FlightTrackerPage(Context context) {
		super(context);
		init();
	}
	
	public FlightTrackerPage(Context context, int categoryId) {
		super(context);
		// This must be set before init, because init starts the fetch that reads it.
		this.categoryId = categoryId;
		init();
	}

	private void init() {
		View root = inflate(context, R.layout.flighttracker_page, this);

		arriveheader.add("Date");
		arriveheader.add("Airline");
		arriveheader.add("Flight No");
		arriveheader.add("Origin");
		arriveheader.add("Sch. Time");
		arriveheader.add("Est. Time");
		arriveheader.add("Remarks");

		departureheader.add("Date");
		departureheader.add("Airline");
		departureheader.add("Flight No");
		departureheader.add("Destination");
		departureheader.add("Sch. Time");
		departureheader.add("Est. Time");
		departureheader.add("Remarks");

		rg = (BalloonTab) root.findViewById(R.id.flighttracker_tab);

		// findViewById returns null when the inflated layout lacks the view, so the tab bar,
		// table, dialog and layout may each be absent and are checked where they are used. The tab
		// listener passes the clicked view's tag as text to screenYenile, which redraws only for
		// btn1 to btn4.
		if (rg != null) {
			rg.getBtn1().setText(
					Utils.getModuleLanguageByKey(15, "lblFlightTab1"));
			rg.getBtn2().setText(
					Utils.getModuleLanguageByKey(15, "lblFlightTab2"));
			rg.getBtn3().setText(
					Utils.getModuleLanguageByKey(15, "lblFlightTab3"));
			rg.getBtn4().setText(
					Utils.getModuleLanguageByKey(15, "lblFlightTab4"));

			rg.setTabListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					screenYenile(v.getTag().toString());
				}
			});

		}

		table = (FlightTrackerTable) root.findViewById(R.id.flightracker_table);

		dialog = (RowFieldDialog) root.findViewById(R.id.flighttracker_dialog);
		if (dialog != null) {
			dialog.setBackgroundDrawable(getResources().getDrawable(R.drawable.grayoval));
			dialog.setTitleDialog(Utils.getModuleLanguageByKey(19, "lblSec"));
			dialog.setTitleOk(Utils.getModuleLanguageByKey(46, "btnSec"));
			dialog.setTitleCancel(Utils.getModuleLanguageByKey(46, "btnIptal"));
			dialog.setShowNoCaption(true);
			dialog.setSelectOnlyOneItem(true);

			// Ids 1 to 4 pair with the same four labels as the tabs. The listener below puts "btn"
			// in front of dialog.getTextIds(), so a selection redraws only when that value prints
			// as 1 to 4.
			dialog.getItemIds().add(1);
			dialog.getItems().add(
					Utils.getModuleLanguageByKey(15, "lblFlightTab1"));
			dialog.getItemIds().add(2);
			dialog.getItems().add(
					Utils.getModuleLanguageByKey(15, "lblFlightTab2"));
			dialog.getItemIds().add(3);
			dialog.getItems().add(
					Utils.getModuleLanguageByKey(15, "lblFlightTab3"));
			dialog.getItemIds().add(4);
			dialog.getItems().add(
					Utils.getModuleLanguageByKey(15, "lblFlightTab4"));

			dialog.initItems();
			// This is read after initItems. Marking the first item checked, and captioning it with
			// the first tab label, makes the dialog open on the list that onPostExecute shows
			// after loading, domarrinfos.
			boolean[] itemsCheckedArr = dialog.getItemsCheckedArr();
			itemsCheckedArr[0] = true;

			dialog.setCaption(Utils.getModuleLanguageByKey(15, "lblFlightTab1"));
			dialog.setListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					screenYenile("btn" + dialog.getTextIds());

				}
			});
		}

		layout = (LinearLayout) root.findViewById(R.id.flighttracker_layout);

		// task must be set before execute. onPreExecute shows the spinner, and doInBackground
		// fetches, only when it equals "get"; otherwise the task returns false and a failure toast
		// appears.
		this.task = "get";
		new TaskListe(context).execute();
	}

	/**
	 * Redraws from lists already in memory, without fetching. Each known tag clears and refills
	 * the table, if present, with a header and one value row per flight. It also empties layout
	 * and refills it with one FlightTrackerRow per flight. An unknown tag changes nothing. For
	 * example, "btn3" with two entries in intarrinfos gives a table of the arrival header plus two
	 * rows, and two row views in layout.
	 */
	public synchronized void screenYenile(final String tab) {

		if (tab.equals("btn1")) {

			if (table != null) {

				table.clearAll();
				table.addHeaderRow(arriveheader);

				for (int i = 0; i < domarrinfos.size(); i++) {
					// Values go in the index order FlightTrackerRow reads: 0 date, 1 airline, 2
					// flight number, 3 origin, 4 scheduled time, 5 estimated time, 6 remarks.
					ArrayList<String> values = new ArrayList<String>();
					values.add(domarrinfos.get(i).getFlight_date());
					values.add(domarrinfos.get(i).getAirline_code());
					values.add(domarrinfos.get(i).getFlight_no());
					values.add(domarrinfos.get(i).getFlight_origin());
					values.add(domarrinfos.get(i).getSch_time());
					values.add(domarrinfos.get(i).getEst_time());
					values.add(domarrinfos.get(i).getRemarks());

					table.addValueRow(values);
				}
			}
			if (layout != null) {

				layout.removeAllViews();
				flightTrackerRows.clear();
				for (int i = 0; i < domarrinfos.size(); i++) {
					ArrayList<String> values = new ArrayList<String>();
					values.add(domarrinfos.get(i).getFlight_date());
					values.add(domarrinfos.get(i).getAirline_code());
					values.add(domarrinfos.get(i).getFlight_no());
					values.add(domarrinfos.get(i).getFlight_origin());
					values.add(domarrinfos.get(i).getSch_time());
					values.add(domarrinfos.get(i).getEst_time());
					values.add(domarrinfos.get(i).getRemarks());

					FlightTrackerRow newRow = new FlightTrackerRow(context,
							values);

					// flightTrackerRows is cleared together with the layout, so it holds only the
					// rows currently shown.
					flightTrackerRows.add(newRow);
					layout.addView(newRow);
				}

			}

		}
		// Same steps as btn1, with the departure header and domdepinfos.
		if (tab.equals("btn2")) {

			if (table != null) {

				table.clearAll();
				table.addHeaderRow(departureheader);

				for (int i = 0; i < domdepinfos.size(); i++) {
					ArrayList<String> values = new ArrayList<String>();
					values.add(domdepinfos.get(i).getFlight_date());
					values.add(domdepinfos.get(i).getAirline_code());
					values.add(domdepinfos.get(i).getFlight_no());
					values.add(domdepinfos.get(i).getFlight_origin());
					values.add(domdepinfos.get(i).getSch_time());
					values.add(domdepinfos.get(i).getEst_time());
					values.add(domdepinfos.get(i).getRemarks());

					table.addValueRow(values);
				}
			}
			if (layout != null) {

				layout.removeAllViews();
				flightTrackerRows.clear();
				for (int i = 0; i < domdepinfos.size(); i++) {

					ArrayList<String> values = new ArrayList<String>();
					values.add(domdepinfos.get(i).getFlight_date());
					values.add(domdepinfos.get(i).getAirline_code());
					values.add(domdepinfos.get(i).getFlight_no());
					values.add(domdepinfos.get(i).getFlight_origin());
					values.add(domdepinfos.get(i).getSch_time());
					values.add(domdepinfos.get(i).getEst_time());
					values.add(domdepinfos.get(i).getRemarks());

					FlightTrackerRow newRow = new FlightTrackerRow(context,
							values);

					flightTrackerRows.add(newRow);
					layout.addView(newRow);
				}
			}

		}
		// The arrival header again, now with intarrinfos.
		if (tab.equals("btn3")) {

			if (table != null) {

				table.clearAll();
				table.addHeaderRow(arriveheader);

				for (int i = 0; i < intarrinfos.size(); i++) {
					ArrayList<String> values = new ArrayList<String>();
					values.add(intarrinfos.get(i).getFlight_date());
					values.add(intarrinfos.get(i).getAirline_code());
					values.add(intarrinfos.get(i).getFlight_no());
					values.add(intarrinfos.get(i).getFlight_origin());
					values.add(intarrinfos.get(i).getSch_time());
					values.add(intarrinfos.get(i).getEst_time());
					values.add(intarrinfos.get(i).getRemarks());

					table.addValueRow(values);
				}
			}

			if (layout != null) {

				layout.removeAllViews();
				flightTrackerRows.clear();

				for (int i = 0; i < intarrinfos.size(); i++) {

					ArrayList<String> values = new ArrayList<String>();
					values.add(intarrinfos.get(i).getFlight_date());
					values.add(intarrinfos.get(i).getAirline_code());
					values.add(intarrinfos.get(i).getFlight_no());
					values.add(intarrinfos.get(i).getFlight_origin());
					values.add(intarrinfos.get(i).getSch_time());
					values.add(intarrinfos.get(i).getEst_time());
					values.add(intarrinfos.get(i).getRemarks());

					FlightTrackerRow newRow = new FlightTrackerRow(context,
							values);

					flightTrackerRows.add(newRow);
					layout.addView(newRow);
				}

			}

		}
		// The departure header, with intdepinfos.
		if (tab.equals("btn4")) {

			if (table != null) {

				table.clearAll();
				table.addHeaderRow(departureheader);
				for (int i = 0; i < intdepinfos.size(); i++) {
					ArrayList<String> values = new ArrayList<String>();
					values.add(intdepinfos.get(i).getFlight_date());
					values.add(intdepinfos.get(i).getAirline_code());
					values.add(intdepinfos.get(i).getFlight_no());
					values.add(intdepinfos.get(i).getFlight_origin());
					values.add(intdepinfos.get(i).getSch_time());
					values.add(intdepinfos.get(i).getEst_time());
					values.add(intdepinfos.get(i).getRemarks());

					table.addValueRow(values);
				}
			}

			if (layout != null) {

				layout.removeAllViews();
				flightTrackerRows.clear();

				for (int i = 0; i < intdepinfos.size(); i++) {

					ArrayList<String> values = new ArrayList<String>();
					values.add(intdepinfos.get(i).getFlight_date());
					values.add(intdepinfos.get(i).getAirline_code());
					values.add(intdepinfos.get(i).getFlight_no());
					values.add(intdepinfos.get(i).getFlight_origin());
					values.add(intdepinfos.get(i).getSch_time());
					values.add(intdepinfos.get(i).getEst_time());
					values.add(intdepinfos.get(i).getRemarks());

					FlightTrackerRow newRow = new FlightTrackerRow(context,
							values);

					flightTrackerRows.add(newRow);
					layout.addView(newRow);
				}
			}
		}
	}

	/**
	 * Runs on the background thread of TaskListe. Returns false when the API gives no object or
	 * when any step throws, and true only after all four lists have been refilled.
	 */
	public boolean getFlightData() {
		boolean success = false;
		
		
		JSONObject rootObject = Utils.getFromApi("/module?hotelId="+Utilsv2.hotelId+"&moduleType=feed&moduleId=" + this.categoryId);
		
		if (rootObject == null) {
			success = false;
		} else {
			try {
				synchronized (this) {
				// Each list is found by scanning "response" for the first entry whose "type"
				// matches, so a later entry with the same type is ignored. If a type is missing,
				// jOBJ stays null and the call on it throws. The method then returns false; the
				// lists filled so far hold new data and the rest keep their old data.
				JSONArray roots = rootObject.getJSONArray("response");
				JSONObject jOBJ = null;
				for (int i = 0; i < roots.length(); i++) {
					if (roots.getJSONObject(i).getString("type").equals("DA")) {
						jOBJ = roots.getJSONObject(i);
						break;
					}
				}
				JSONArray jArray = jOBJ.getJSONArray("flights");
				// Cleared only after its entry is found, so a missing type leaves the previous
				// contents, while a bad flight entry leaves a partial list.
				domarrinfos.clear();
				for (int i = 0; i < jArray.length(); i++) {
					domarrinfos.add(new FlightTracker(jArray.getJSONObject(i)));
				}

				// Reset so that a missing DD entry is not hidden by the DA entry found above.
				jOBJ = null;
				for (int i = 0; i < roots.length(); i++) {
					if (roots.getJSONObject(i).getString("type").equals("DD")) {
						jOBJ = roots.getJSONObject(i);
						break;
					}
				}
				jArray = jOBJ.getJSONArray("flights");
				domdepinfos.clear();
				for (int i = 0; i < jArray.length(); i++) {
					domdepinfos.add(new FlightTracker(jArray.getJSONObject(i)));
				}

				jOBJ = null;
				for (int i = 0; i < roots.length(); i++) {
					if (roots.getJSONObject(i).getString("type").equals("IA")) {
						jOBJ = roots.getJSONObject(i);
						break;
					}
				}
				jArray = jOBJ.getJSONArray("flights");
				intarrinfos.clear();
				for (int i = 0; i < jArray.length(); i++) {
					intarrinfos.add(new FlightTracker(jArray.getJSONObject(i)));
				}

				jOBJ = null;
				for (int i = 0; i < roots.length(); i++) {
					if (roots.getJSONObject(i).getString("type").equals("ID")) {
						jOBJ = roots.getJSONObject(i);
						break;
					}
				}
				jArray = jOBJ.getJSONArray("flights");
				intdepinfos.clear();
				for (int i = 0; i < jArray.length(); i++) {

					intdepinfos.add(new FlightTracker(jArray.getJSONObject(i)));
				}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}
			success = true;

		}
		return success;
	}

	/**
	 * Loads the flight data off the UI thread, with a spinner while it runs, then shows the first
	 * list or a failure toast.
	 */
	private class TaskListe extends AsyncTask<String, String, Boolean> {

		ProgressDialog pd;
		Context context;

		public TaskListe(Context context) {

			this.context = context;
			this.pd = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			
			String message = Utils.getModuleLanguageByKey(23,
					"lblIslemYapiliyor");
			
			pd.setMessage(message);
			if (task.equals("get")) {
				pd.show();

			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Log.i("async", "doInBackground:");

			if (task.equals("get")) {
				return getFlightData();
			}

			return false;
		}

		@Override
		protected void onProgressUpdate(String... text) {
			super.onProgressUpdate(text);
			Log.i("async", "onProgressUpdate:" + text[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {

			Log.i("async", "onPostExecute" + result);

			// The spinner is closed whatever the result.
			if (pd != null) {
				pd.cancel();
			}
			// Shows domarrinfos with the arrival header, the same content as tag btn1.
			// Utils.landscape picks the view, which is used without a null check, so that flag has
			// to agree with whether the inflated layout holds the table or the row container.
			if (result == true) {
				if (Utils.landscape) {
					table.addHeaderRow(arriveheader);
					for (int i = 0; i < domarrinfos.size(); i++) {
						ArrayList<String> values = new ArrayList<String>();
						values.add(domarrinfos.get(i).getFlight_date());
						values.add(domarrinfos.get(i).getAirline_code());
						values.add(domarrinfos.get(i).getFlight_no());
						values.add(domarrinfos.get(i).getFlight_origin());
						values.add(domarrinfos.get(i).getSch_time());
						values.add(domarrinfos.get(i).getEst_time());
						values.add(domarrinfos.get(i).getRemarks());

						table.addValueRow(values);
					}
				} else {

					layout.removeAllViews();
					flightTrackerRows.clear();
					for (int i = 0; i < domarrinfos.size(); i++) {
						ArrayList<String> values = new ArrayList<String>();
						values.add(domarrinfos.get(i).getFlight_date());
						values.add(domarrinfos.get(i).getAirline_code());
						values.add(domarrinfos.get(i).getFlight_no());
						values.add(domarrinfos.get(i).getFlight_origin());
						values.add(domarrinfos.get(i).getSch_time());
						values.add(domarrinfos.get(i).getEst_time());
						values.add(domarrinfos.get(i).getRemarks());

						FlightTrackerRow newRow = new FlightTrackerRow(
								context, values);

						flightTrackerRows.add(newRow);
						layout.addView(newRow);
					}
				}

			} else {
				// Shown both for a failed fetch and for a task other than "get".
				Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata"));
			}

		}
	}

}
