/*
 * Shows a hotel search screen: a keyword typed into either of two search boxes runs a search
 * against the server, and the results fill both a list and a set of map markers. hotelSearch
 * starts a TaskListe, whose doInBackground calls searchHotel to rebuild the shared hotels list;
 * onPostExecute then switches the screen into map mode on the first success and calls
 * sagPanelGuncelle to rebuild the adapter and markers. Markers are added in the same order as
 * hotels, so a list position also indexes its marker. Each marker's title holds its hotel's id as
 * text, which the info window and its click handler parse back to find the hotel.
 */
package com.galmero.modules.searchhotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galmero.application.main.HotelMainActivity;
import com.galmero.core.model.Hotel;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchHotelActivity extends Activity implements
		AdapterView.OnItemClickListener {
	GoogleMap mMap;
	MapFragment mMapFragment;
	ViewGroup otelpanel;
	ViewGroup footer;
	ListView listView;
	/**
	 * Results of the latest successful search; searchHotel assigns a new list rather than clearing
	 * this one, and the adapter and markers are built from it.
	 */
	ArrayList<Hotel> hotels = new ArrayList<Hotel>();
	/**
	 * One marker per hotel in the same order as hotels, so onItemClick can pick a marker by list
	 * position.
	 */
	ArrayList<Marker> markers = new ArrayList<Marker>();
	EditText txtSearch;
	EditText txtSagSearch;
	ImageButton btnSearch;
	ImageButton btnSagSearch;
	/**
	 * Set by mapModunaGec and never cleared here; it decides whether a search result or an
	 * orientation change redoes the map-mode layout.
	 */
	boolean mapMode = false;
	ViewGroup searchContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.searchhotel_example);

		// This activity is stored as the shared context that hotelSearch uses for the task and its
		// progress dialog, and that the info-window click uses for its intent.
		Utils.context = this;
		listView = (ListView) findViewById(R.id.listviewhotels);
		listView.setOnItemClickListener(this);
		listView.setCacheColorHint(0);

		mMapFragment = (MapFragment) getFragmentManager().findFragmentById(
				R.id.map);
		mMap = mMapFragment.getMap();
		mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			// A single inflated view is reused for every marker, and getInfoWindow refills its
			// texts each time a window opens.
			private final View window = getLayoutInflater().inflate(
					R.layout.marker, null);

			@Override
			public View getInfoContents(Marker marker) {
				return window;
			}

			@Override
			public View getInfoWindow(Marker marker) {
				Log.i("title:", marker.getTitle());
				// The title is the id written by sagPanelGuncelle: a hotel with id 42 gets the
				// title "42", which is parsed back here and looked up in the current results.
				Hotel h = findHotelFromId(Integer.parseInt(marker.getTitle()));

				TextView title = (TextView) window
						.findViewById(R.id.markerbaslik);
				TextView title2 = (TextView) window
						.findViewById(R.id.markerbaslik2);
				TextView title3 = (TextView) window
						.findViewById(R.id.markerbaslik3);
				ImageView image = (ImageView) window
						.findViewById(R.id.markerimage);

				title.setText(h.getHotelName());
				title2.setText(h.getDescription());
				title3.setText(h.getMapAddress());
				return window;
			}
		});

		mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				Hotel h = findHotelFromId(Integer.parseInt(marker.getTitle()));
				// The chosen hotel is handed over through Utils.hotel and its id (which the main
				// screen loads); the intent carries no extras.
				Utils.hotel = h;
				com.galmero.core.utils.Utilsv2.hotelId = "" + h.getId();
				Intent myIntent = new Intent(Utils.context,
						HotelMainActivity.class);
				startActivity(myIntent);
			}
		});

		// The map stays hidden until the first successful search puts the screen into map mode.
		mMap.getUiSettings().setZoomControlsEnabled(false);
		mMapFragment.getView().setVisibility(View.INVISIBLE);
		footer = (ViewGroup) findViewById(R.id.footer);
		otelpanel = (ViewGroup) findViewById(R.id.otelpanel);

		// The weather view must be added before the findViewById calls below, because sehir,
		// derece and ikoncuk are found through the activity only once that view is part of its
		// layout.
		ViewGroup layout = (ViewGroup) findViewById(R.id.weatherbox);
		layout.removeAllViews();
		View weather = getLayoutInflater().inflate(R.layout.weather, null);
		layout.addView(weather);

		Typeface font = Typeface.createFromAsset(this.getAssets(),
				"GeosansLight.ttf");

		TextView txt1 = (TextView) findViewById(R.id.sehir);
		txt1.setTypeface(font);
		TextView txt2 = (TextView) findViewById(R.id.derece);
		txt2.setTypeface(font);

		Typeface fontw = Typeface.createFromAsset(this.getAssets(),
				"meteocons.ttf");

		TextView txt3 = (TextView) findViewById(R.id.ikoncuk);
		txt3.setTypeface(fontw);

		searchContainer = (ViewGroup) findViewById(R.id.searchboxcontainer);
		txtSearch = (EditText) findViewById(R.id.searchbox);
		txtSagSearch = (EditText) findViewById(R.id.searchbox2);

		// Both boxes and their buttons lead to hotelSearch; the second box is the one shown in map
		// mode, where mapModunaGec copies the first box's text into it.
		btnSearch = (ImageButton) findViewById(R.id.searchboxbtn);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hotelSearch(txtSearch.getText().toString());
			}
		});

		btnSagSearch = (ImageButton) findViewById(R.id.searchbox2btn);
		btnSagSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hotelSearch(txtSagSearch.getText().toString());
			}
		});

		txtSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Only the key-down of Enter starts a search, so one press does not search again
				// on key-up; every other key returns false and goes on to normal text handling.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					hotelSearch(txtSearch.getText().toString());
					handled = true;
				}
				return handled;
			}
		});

		txtSagSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					hotelSearch(txtSagSearch.getText().toString());
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * An empty keyword starts nothing. A new task is made for each search because an AsyncTask
	 * instance can be executed only once.
	 */
	public void hotelSearch(String keyword) {
		if (keyword.length() > 0) {
			TaskListe tl = new TaskListe(Utils.context);
			tl.execute(keyword);
		}
	}

	/**
	 * Linear scan of the current results that returns the first hotel with the given id, or null
	 * if none matches.
	 */
	public Hotel findHotelFromId(int id) {
		int i;
		for (i = 0; i < hotels.size(); i++) {
			if (hotels.get(i).getId() == id) {
				return hotels.get(i);
			}
		}

		return null;
	}

	/**
	 * Back shows a quit dialog in place of the default handling; Yes finishes the activity and No
	 * just closes the dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Cikis uyarisi
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Quit")
					.setMessage("Do you really want to quit?")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}

							}).setNegativeButton("No", null).show();

			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Called only when the activity handles configuration changes itself; in map mode the panel
	 * height is recomputed from the new screen size.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

		}

		if (mapMode) {
			mapModunaGec();
		}
	}

	public void changePage(View v) {
		String page = v.getTag().toString();
		if (page.equals("page1")) {

		}

		if (page.equals("page2")) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter and the markers come from the same hotels list in the same order, so
		// position picks the matching marker.
		markers.get(position).showInfoWindow();
		float minX = 14, maxX = 16;
		Random rand = new Random();
		// Zoom is a random value from 14 up to but not including 16; for example, nextFloat 0.25
		// gives 0.25 * 2 + 14 = 14.5.
		float zoom = rand.nextFloat() * (maxX - minX) + minX;
		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markers
				.get(position).getPosition(), zoom));
	}

	/**
	 * Shows the map, swaps the first search box for the second one carrying the same text, and
	 * sizes the result panel. Running it again, as onConfigurationChanged does, repeats the same
	 * steps with the current screen metrics.
	 */
	public void mapModunaGec() {
		mapMode = true;

		mMapFragment.getView().setVisibility(View.VISIBLE);
		searchContainer.setVisibility(View.INVISIBLE);

		ViewGroup sagtop = (ViewGroup) findViewById(R.id.searchbox2container);
		sagtop.setVisibility(View.VISIBLE);

		txtSagSearch.setText(txtSearch.getText().toString());

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = getResources().getDisplayMetrics().density;
		// For example, 1920 px at density 3.0 gives 640 dp. The panel takes the screen's pixel
		// height less the footer's, which is 0 if the footer has not been laid out yet.
		float dpHeight = outMetrics.heightPixels / density;
		float dpWidth = outMetrics.widthPixels / density;

		otelpanel.getLayoutParams().height = outMetrics.heightPixels
				- footer.getHeight();
		otelpanel.requestLayout();
	}

	/**
	 * Rebuilds the list adapter and every marker from hotels. mMap.clear removes the old markers
	 * from the map and markers.clear drops their references, so markers stays index-aligned with
	 * hotels. Latitude and longitude arrive as strings and are parsed here; a value that is not a
	 * number throws NumberFormatException.
	 */
	public void sagPanelGuncelle() {
		SearchRowAdapter objAdapter = new SearchRowAdapter(this,
				R.layout.hotelrow, hotels);
		listView.setAdapter(objAdapter);
		mMap.clear();
		markers.clear();
		for (Hotel h : hotels)
			markers.add(mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(h.getLatitude()), Double.parseDouble(h.getLongitude()))).title(h.getId() + "")));
	}

	/**
	 * <b>searchHotel</b> is used for searching a hotel. Returns true or false.
	 * 
	 * @param keyword
	 *            is used for passing a keyword
	 * @return boolean value after searching a hotel.
	 */
	public boolean searchHotel(String keyword) {
		// Runs on the task's worker thread and blocks on Utils.ajaxGet. An empty array returns
		// true with no hotels, so map mode still opens with an empty list. If one element fails to
		// parse, hotels keeps the ones before it but false is returned, so onPostExecute shows Not
		// found and does not display them.
		JSONArray arr;
		int i;
		boolean result = false;

		arr = Utils.ajaxGet("hotel/search/0/0/0/" + keyword);
		if (arr != null) {
			// Old results are replaced only after a non-null response. A failed request keeps the
			// previous list. The list shown stays as it is until sagPanelGuncelle shows the new one.
			hotels = new ArrayList<Hotel>();
			try {
				for (i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					hotels.add(new Hotel(obj));
				}
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Runs one search: the progress dialog on the UI thread first, searchHotel on a worker thread,
	 * then, back on the UI thread, either map mode with the refreshed results or a Not found
	 * toast.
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
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setMessage("Searching...");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Log.i("async", "doInBackground:" + params[0]);

			return searchHotel(params[0]);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			Log.i("async", "onProgressUpdate:" + values[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Log.i("async", "onPostExecute" + result);
			// The dialog is closed first so that it goes away on both outcomes.
			pd.cancel();
			if (result) {
				// The first success switches into map mode; later ones only refresh the list and
				// markers.
				if (!mapMode) {
					mapModunaGec();
				}
				sagPanelGuncelle();
			} else {
				Toast toast = Toast.makeText(context, "Not found",
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
}
