/*
 * Loads a forecast for the current hotel's city on a background task and shows it. init builds the
 * landscape layout, then starts TaskListe. Its doInBackground calls getWeather, which refills the
 * shared weatherList from the API. onPostExecute then runs on the UI thread and either adds a
 * WeatherRow per entry (landscape) or updates the navigation menu's temperature and icon
 * (portrait). findImageId maps each entry's icon code to a drawable on both paths.
 */
package com.galmero.weather;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmero.core.modelv2.Weather;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherPage extends ModuleView implements AdapterView.OnItemClickListener {

	private LinearLayout weatherarea;
	private TextView weathertitle;
	private ImageButton weatherclose;
	/**
	 * getWeather fills this on the worker thread and onPostExecute reads it afterwards, and
	 * AsyncTask runs those two in that order.
	 */
	private ArrayList<Weather> weatherList = new ArrayList<Weather>();
	public Weather weather;
	/**
	 * Set to false once the landscape rows have been built.
	 */
	private boolean first = true;
	
	
	public WeatherPage(Context context) {
		super(context);
		init();
	}

	public WeatherPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WeatherPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
			// Views are inflated only in landscape. In portrait weathertitle, weatherclose and
			// weatherarea stay null, and onPostExecute touches them only under the same landscape
			// check.
			if (Utils.landscape) {
			View.inflate(context, R.layout.weather_page, this);
			weathertitle = (TextView) findViewById(R.id.weather_page_title);
			weathertitle.setText(Html.fromHtml("<i>" + Utils.getModuleLanguageByKey(44, "lblWeatherTitle") + " </i>"));
			weathertitle.setTypeface(Utils.getFont());
			
			weatherclose = (ImageButton) findViewById(R.id.weather_page_close);
			weatherclose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Closing detaches the page from the main activity's root using the activity's
					// weatherpage reference.
					Utils.mainActivity.root.removeView(Utils.mainActivity.weatherpage);
				}
			});
			
			weatherarea = (LinearLayout) findViewById(R.id.weather_page_forecastarea);
			
		}
		
		// Every constructor reaches this, so each new page issues its own forecast request.
		new TaskListe(context).execute();	
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
	
	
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
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Log.i("async", "doInBackground:");
			// Runs off the UI thread; its Boolean result is passed to onPostExecute.
			return getWeather();
		}
		

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			Log.i("async", "onProgressUpdate:" + values[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			Log.i("async", "onPostExecute" + result);
			
			// A successful call that returns an empty weather_data array is treated like a failure
			// and shows the error toast.
			if (result && weatherList.size() > 0) {
				
				if (Utils.landscape) {
					
					weathertitle.setText(Html.fromHtml("<i>" + Utils.getModuleLanguageByKey(44, "lblWeatherTitle") + " </i>"));
					
					
					for (int i = 0; i < weatherList.size(); i++) {
						
						Date date = null;
						try {
							// Parses weather_date with the pattern yyyy-MM-dd. sdf1 gives the
							// unpadded day of month (day 5 prints as "5") and sdf2 the locale's
							// short weekday name. The label puts the day number first.
							date = new SimpleDateFormat("yyyy-MM-dd").parse(weatherList.get(i).getWeather_date());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						SimpleDateFormat sdf1 = new SimpleDateFormat("d");
						SimpleDateFormat sdf2 = new SimpleDateFormat("E");
						String day = sdf2.format(date);
						String day2 = sdf1.format(date);
						
						
						// The (int) cast drops any fractional part by truncating toward zero, so
						// 21.8 is shown as 21°C.
						WeatherRow row = new WeatherRow(
								context, 
								day2 + " " + day, 
								findImageId(weatherList.get(i).getIcon()), 
								(int)weatherList.get(i).getTemp() + "°C");
				
						weatherarea.addView(row);
					}
					
					// The first list entry serves as the temperature shown in the main activity's
					// header.
					Utils.mainActivity.derece.setText((int)weatherList.get(0).getTemp() + "°C");
					Log.w("WEATHER", "" + (int)weatherList.get(0).getTemp());
					first = false;
					
					
				}
				
					if (!Utils.landscape) {
						
						// In portrait no rows are built; only the first entry's temperature and
						// icon are shown in the navigation menu.
						Utils.mainActivity.mnavmenu.weatherdegree.setText((int)weatherList.get(0).getTemp() + "°C");
						Utils.mainActivity.mnavmenu.weathericon.setImageResource(findImageId(weatherList.get(0).getIcon()));
						
						
					}
			} else {
				// Reached when the request or parse failed, or when the list came back empty.
				Utils.showToast(
						context, 
						Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata"));
			}
		}
	}
	
	/**
	 * Called from doInBackground. The list is cleared only after a non-null response, so a request
	 * that returns nothing keeps the previous entries. A parse error partway through keeps the
	 * entries parsed so far and returns false.
	 */
	public boolean getWeather() {
		boolean success = false;
		
		JSONObject obj = Utils.getFromApi("/forecast?city=" + Utilsv2.hotel.getHotel_city());
		
		if (obj != null) {
			weatherList.clear();
			try {
				// Expects the entries as an array under response.weather_data.
				JSONArray weatherArray = obj.getJSONObject("response").getJSONArray("weather_data");
				for (int i = 0; i < weatherArray.length(); i++) {
					weatherList.add(new Weather(weatherArray.getJSONObject(i)));
				}
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		return success;
	}
	
	// Maps a forecast icon code to its drawable; unknown codes get the rain image.
	public int findImageId(String icon) {
		
		int result = R.drawable.weather_rain;
		
		// Day (d) and night (n) variants of a code share one drawable, so 10d and 10n both give
		// weather_6. equals is called on icon, so it must not be null.
		if (icon.equals("01d")) {
			result = R.drawable.weather_1;
		} else if (icon.equals("02d")) {
			result = R.drawable.weather_2;
		} else if (icon.equals("03d")) {
			result = R.drawable.weather_3;
		} else if (icon.equals("04d")) {
			result = R.drawable.weather_4;
		} else if (icon.equals("09d")) {
			result = R.drawable.weather_5;
		} else if (icon.equals("10d")) {
			result = R.drawable.weather_6;
		} else if (icon.equals("11d")) {
			result = R.drawable.weather_7;
		} else if (icon.equals("13d")) {
			result = R.drawable.weather_8;
		} else if (icon.equals("50d")) {
			result = R.drawable.weather_9;
		} else if (icon.equals("01n")) {
			result = R.drawable.weather_1;
		} else if (icon.equals("02n")) {
			result = R.drawable.weather_2;
		} else if (icon.equals("03n")) {
			result = R.drawable.weather_3;
		} else if (icon.equals("04n")) {
			result = R.drawable.weather_4;
		} else if (icon.equals("09n")) {
			result = R.drawable.weather_5;
		} else if (icon.equals("10n")) {
			result = R.drawable.weather_6;
		} else if (icon.equals("11n")) {
			result = R.drawable.weather_7;
		} else if (icon.equals("13n")) {
			result = R.drawable.weather_8;
		} else if (icon.equals("50n")) {
			result = R.drawable.weather_9;
		}
		
		return result;
		
	}
	
	
}
