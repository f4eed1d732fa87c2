/*
 * Runs a hotel search screen that fetches results in the background and shows them both as a list
 * and as map markers. A query from either search box, sent by its button or Enter key, goes to
 * hotelSearch, which starts a TaskListe. Its background step calls searchHotel to rebuild the
 * hotels list from the JSON response. On success its UI step switches to map mode the first time
 * and calls sagPanelGuncelle to rebuild the list adapter and the markers. The hotels and markers
 * lists are filled in the same order, so a row position picks its marker. Each marker's title
 * holds the hotel id, which the info window uses to look the hotel up.
 */
package com.galmero.modules.searchhotel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.galmero.core.model.Hotel;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchHotelExamplePage extends ModuleView implements AdapterView.OnItemClickListener {

	MapFragment mMapFragment;
	GoogleMap mMap;
	/**
	 * Replaced by a new list, not cleared, on each non-null search response; the list adapter is
	 * built on whichever list is current when sagPanelGuncelle runs.
	 */
	ArrayList<Hotel> hotels = new ArrayList<Hotel>();
	/**
	 * Kept in the same order as hotels, so index i here is the marker for row i of the list.
	 */
	ArrayList<Marker> markers = new ArrayList<Marker>();
	ListView listView;

	ViewGroup footer;
	ViewGroup otelpanel;
	ViewGroup searchContainer;
	EditText txtSearch;
	EditText txtSagSearch;
	ImageButton btnSearch;
	ImageButton btnSagSearch;

	/**
	 * Only ever set to true, by mapModunaGec; it decides whether a search result must switch modes
	 * and whether a configuration change must recompute the layout.
	 */
	boolean mapMode = false;

	public SearchHotelExamplePage(Context context) {
		super(context);
		init();
	}

	public SearchHotelExamplePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SearchHotelExamplePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		removeLeftMap(R.id.map);
		inflate(context, R.layout.searchhotel_example, this);

		listView = (ListView) findViewById(R.id.listviewhotels);
		listView.setOnItemClickListener(this);
		listView.setCacheColorHint(0);

		// The map fragment comes from the main activity's fragment manager rather than from this
		// view's layout, and it stays hidden until map mode is entered.
		mMapFragment = (MapFragment) Utils.mainActivity.getFragmentManager().findFragmentById(R.id.map);
		mMap = mMapFragment.getMap();
		mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			// This defines the contents within the info window based on the
			// marker
			private final View window = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.marker, null);

			// Returning a non-null view here replaces the whole info window, so getInfoContents is
			// not consulted; the same inflated view is refilled for every marker.
			@Override
			public View getInfoWindow(Marker marker) {
				Log.i("title:", marker.getTitle());
				// The title is the hotel id written as a string by sagPanelGuncelle, so parsing it
				// gives the key for findHotelFromId.
				Hotel h = findHotelFromId(Integer.parseInt(marker.getTitle()));
				TextView tvTitle = (TextView) window.findViewById(R.id.markerbaslik);
				TextView tvTitle2 = (TextView) window.findViewById(R.id.markerbaslik2);
				TextView tvTitle3 = (TextView) window.findViewById(R.id.markerbaslik3);
				ImageView imgView = (ImageView) window.findViewById(R.id.markerimage);
				tvTitle.setText(h.getHotelName());
				tvTitle2.setText(h.getDescription());
				tvTitle3.setText(h.getMapAddress());
				return window;
			}

			@Override
			public View getInfoContents(Marker marker) {
				// Defines the contents of the InfoWindow
				return window;
			}
		});
		mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
			}
		});
		mMap.getUiSettings().setZoomControlsEnabled(false);

		mMapFragment.getView().setVisibility(View.INVISIBLE);

		footer = (ViewGroup) findViewById(R.id.footer);
		otelpanel = (ViewGroup) findViewById(R.id.otelpanel);

		TextView tvSehir = (TextView) findViewById(R.id.sehir);
		TextView tvDerece = (TextView) findViewById(R.id.derece);
		searchContainer = (ViewGroup) findViewById(R.id.searchboxcontainer);

		txtSearch = (EditText) findViewById(R.id.searchbox);
		txtSagSearch = (EditText) findViewById(R.id.searchbox2);

		btnSearch = (ImageButton) findViewById(R.id.searchboxbtn);
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hotelSearch(txtSearch.getText().toString());
			}
		});
		btnSagSearch = (ImageButton) findViewById(R.id.searchbox2btn);
		btnSagSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hotelSearch(txtSagSearch.getText().toString());
			}
		});

		txtSearch.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_DOWN keeps one Enter press from searching twice, since the
				// key also sends an up event; returning true consumes it.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					hotelSearch(txtSearch.getText().toString());
					return true;
				}
				return false;
			}
		});

		txtSagSearch.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					hotelSearch(txtSagSearch.getText().toString());
					return true;
				}
				return false;
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// pos is a list row position and indexes markers directly, relying on both being built
		// from the same hotels list.
		markers.get(pos).showInfoWindow();
		// Zoom to a random level between minX and maxX
		float minX = 14.0f;
		float maxX = 16.0f;
		Random rand = new Random();
		// nextFloat is in [0, 1), so the zoom falls in [14, 16); for example 0.25 gives 0.25 * 2 +
		// 14 = 14.5.
		float ff = rand.nextFloat() * (maxX - minX) + minX;
		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markers.get(pos).getPosition(), ff));
	}

	public void hotelSearch(String val) {
		// An empty query starts no task and shows nothing.
		if (val.length() > 0) {
			TaskListe tl = new TaskListe(context);
			tl.execute(val);
		}
	}

	/**
	 * Linear scan of the current hotels list; the first hotel with a matching id wins, and null is
	 * returned when none matches.
	 */
	public Hotel findHotelFromId(int id) {
		for (int i = 0; i < hotels.size(); i++) {
			if (hotels.get(i).getId() == id) {
				return hotels.get(i);
			}
		}
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

		}
		// Re-entering map mode recomputes the panel height from the new display size.
		if (mapMode) {
			mapModunaGec();
		}
	}

	public void changePage(View view) {
		String url = view.getTag().toString();
		if (url.equals("page1")) {

		}
		if (url.equals("page2")) {

		}
	}

	/**
	 * Shows the map, swaps the first search box for the second one carrying the same text, then
	 * sizes the hotel panel to fill the screen above the footer.
	 */
	public void mapModunaGec() {
		mapMode = true;
		mMapFragment.getView().setVisibility(View.VISIBLE);
		searchContainer.setVisibility(View.INVISIBLE);
		ViewGroup container2 = (ViewGroup) findViewById(R.id.searchbox2container);
		container2.setVisibility(View.VISIBLE);
		txtSagSearch.setText(txtSearch.getText().toString());
		Display display = Utils.mainActivity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = getResources().getDisplayMetrics().density;
		// Example: 1920 px at density 3.0 gives 640 dp. With a 150 px footer the panel height
		// becomes 1770 px.
		float dpHeight = outMetrics.heightPixels / density;
		float dpWidth = outMetrics.widthPixels / density;
		// The height is set in raw pixels; the footer must already be laid out for getHeight to be
		// non-zero.
		otelpanel.getLayoutParams().height = outMetrics.heightPixels - footer.getHeight();
		otelpanel.requestLayout();
	}

	public void sagPanelGuncelle() {
		// Must run on the UI thread, which is why it is called from onPostExecute; a new adapter
		// is built over the current hotels list each time.
		SearchRowAdapter objAdapter = new SearchRowAdapter(Utils.mainActivity, R.layout.hotelrow, hotels);
		listView.setAdapter(objAdapter);
		// Clearing the map removes all old markers, and the markers list is cleared with it so
		// indexes stay aligned with the new rows.
		mMap.clear();
		markers.clear();
		// Latitude and longitude are parsed from strings; the id goes into the title for the info
		// window lookup.
		for (Hotel h : hotels)
			markers.add(mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(h.getLatitude()), Double.parseDouble(h.getLongitude()))).title(h.getId() + "")));
	}

	/**
	 * Called from doInBackground, off the UI thread. Any non-null response starts a new hotels list,
	 * so the list shown is left as it is until sagPanelGuncelle shows the new one. If
	 * an element fails to parse, the list keeps only the hotels read before it and false is
	 * returned. An empty array returns true with an empty list, so no "Not found" toast is shown.
	 */
	public boolean searchHotel(String val) {
		boolean result = false;
		JSONArray arr = null;
		// The query is appended as the last path segment; a null response leaves hotels untouched
		// and returns false.
		arr = Utils.ajaxGet("hotel/search/0/0/0/" + val);
		if (arr != null) {
			hotels = new ArrayList<Hotel>();

			try {
				for (int i = 0; i < arr.length(); i++) {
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
	 * A new task is made per search because an AsyncTask instance can execute only once; the
	 * progress dialog lives for that one search.
	 */
	private class TaskListe extends AsyncTask<String, String, Boolean> {
		Context context;
		ProgressDialog pd;

		public TaskListe(Context context) {
			this.context = context;
			this.pd = new ProgressDialog(this.context);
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
			// Runs off the UI thread and writes the shared hotels field, which the UI step then
			// reads.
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
			// The dialog is dismissed before either outcome is shown.
			pd.cancel();
			if (result) {
				// Only the first successful search switches the layout; later ones just refresh
				// the list and markers.
				if (!mapMode) {
					mapModunaGec();
				}
				sagPanelGuncelle();
			} else {
				Toast notification = Toast.makeText(context, "Not found", Toast.LENGTH_SHORT);
				notification.show();
			}
		}
	}
}
