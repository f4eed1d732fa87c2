/*
 * Shows the hotels of a group in a paging carousel and lets the user pick one. onCreate records
 * the screen orientation and density in Utils, wires the previous, next and select buttons to the
 * ViewPager, and then starts TaskPost. TaskPost shows a modal spinner and calls getHotels on a
 * background thread to fill the shared Utilsv2.hotelList from the API. On success it builds the
 * pager adapter from that list. Selecting a hotel copies its id and API key into Utilsv2 and opens
 * HotelMainActivity.
 */
package com.galmero.application.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.galmero.core.modelv2.SelectHotelMenuItem;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.crystalhotelselection.PagerContainer;

import org.json.JSONArray;
import org.json.JSONObject;


public class SelectHotelActivity extends Activity
{
	private ImageButton crystalhotelselectionbutton;
	private ImageButton crystalhotelselectionpreviousbutton;
	private ImageButton crystalhotelselectionnextbutton;
	
	private PagerContainer crystalhotelselectionpagercontainer;
	
	ViewPager pager;
	SelectHotelAdapter pagerAdapter;
	
	
	private Toast mToast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.crystalhotelselection_page);

	    mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
	    mToast.setGravity(Gravity.CENTER, 0, 0);
	    
	    Utils.context = this;
	    
	    Utils.landscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? true : false;
	    
	    DisplayMetrics metrics = getResources().getDisplayMetrics();
	    // densityDpi is the screen density in dots per inch, and it later sets the page margin.
	    Utils.deviceDpi = metrics.densityDpi;
		
		Log.i("deviceDpi",""+ Utils.deviceDpi);
		Log.i("orientation",""+ getResources().getConfiguration().orientation);
		
	    crystalhotelselectionpagercontainer = (PagerContainer)findViewById(R.id.crystalhotelselection_pagercontainer);
		pager = crystalhotelselectionpagercontainer.getViewPager();
        
        crystalhotelselectionpreviousbutton = (ImageButton)findViewById(R.id.crystalhotelselection_button1);
        if (crystalhotelselectionpreviousbutton != null) {
        	crystalhotelselectionpreviousbutton.setOnClickListener(new View.OnClickListener()
    		{
    			@Override
    			public void onClick(View v)
    			{
    				// ViewPager clamps the index to its page range, so tapping previous on the
    				// first page or next on the last leaves the pager in place.
    				pager.setCurrentItem(pager.getCurrentItem() - 1, true);
    			}
    		});
        }
		
		crystalhotelselectionnextbutton = (ImageButton)findViewById(R.id.crystalhotelselection_button2);
		if (crystalhotelselectionnextbutton != null) {
			crystalhotelselectionnextbutton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					pager.setCurrentItem(pager.getCurrentItem() + 1, true);
				}
	        	
			});
        }
		
		// Unlike the arrow buttons, this one is used without a null check, so the layout must
		// contain it.
		crystalhotelselectionbutton = (ImageButton)findViewById(R.id.crystalhotelselection_button);
		
		crystalhotelselectionbutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Reads the hotel under the current page. An empty hotelList (the fetch failed)
				// leaves the tap without effect.
				if (Utilsv2.hotelList.isEmpty()) {
					return;
				}
				// The pager's page index is used directly as the list index, which holds because
				// the adapter is built from this same list.
				Utilsv2.hotelId = Utilsv2.hotelList.get(pager.getCurrentItem()).getHotelId();
				Utilsv2.apiKey = Utilsv2.hotelList.get(pager.getCurrentItem()).getApiKey();
				
				SelectHotelActivity.this.finish();
				
				SelectHotelActivity.this.startActivityForResult(new Intent(SelectHotelActivity.this, HotelMainActivity.class),0);
			}
		});
		
	    TaskPost task = new TaskPost(this);
	    task.execute();
	    
	}
	
	/**
	 * Runs on the background thread. It fetches only while the list is empty and returns false on
	 * a null response or a parse error. A parse error partway clears the entries already added, so
	 * later calls fetch again.
	 */
	public boolean getHotels()
	{
		boolean success = true;

		if(Utilsv2.hotelList.isEmpty()){
			// The query uses whatever Utilsv2.groupId holds when this runs on the background
			// thread.
			JSONObject _json = Utils.getFromApi("/grouphotel?groupId=" + Utilsv2.groupId);

	        if (_json == null) {
	        	success = false;
	        }else{
				try {
					// Expects a top-level response object that holds a groupInfo array, and each
					// element becomes one SelectHotelMenuItem. A missing key or a bad element
					// throws into the catch.
					JSONArray _data = _json.getJSONObject("response").getJSONArray("groupInfo");
					
					// The list is cleared before filling so entries can't repeat.
					Utilsv2.hotelList.clear();
					
					for (int i = 0; i < _data.length(); i++) {
	        		    Utilsv2.hotelList.add(new SelectHotelMenuItem(_data.getJSONObject(i)));
	        		}
					
				} catch (Exception e) {
					e.printStackTrace();
					Utilsv2.hotelList.clear();
					success = false;
				}
	        }
		}
		return success;
		
	}

	private class TaskPost extends AsyncTask<String, String, Boolean>
	{
	    Context context;
	    ProgressDialog pdLoading;
	    
	    public TaskPost(Context _context)
		{
			context = _context;
			pdLoading  = new ProgressDialog(_context);
		}
		
		@Override
		protected void onPreExecute()
		{
			
			pdLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    pdLoading.setMessage("Loading...");
		    // The user can't dismiss the dialog, so only onPostExecute closes it.
		    pdLoading.setCancelable(false);
			
			// onPreExecute already runs on the UI thread, where runOnUiThread runs the Runnable at
			// once.
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			        pdLoading.show();
			    }
			}); 
		}
		
		@Override
		protected Boolean doInBackground(final String... args)
		{
			// The Boolean from getHotels decides in onPostExecute whether the pager is built or an
			// error toast shows.
			return getHotels();
		}
		
		@Override
		protected void onProgressUpdate(final String... strings) {
		    super.onProgressUpdate(strings);
		}
		
		@Override
		protected void onPostExecute(final Boolean result) {
			
			// The dialog is dismissed first so it closes on both success and failure.
			pdLoading.dismiss();
			
			if(result){			
					pagerAdapter = new SelectHotelAdapter(context, Utilsv2.hotelList);
					
			        pager.setAdapter(pagerAdapter);
			        
			        // Keep every page alive so neighbouring hotels stay visible
			        pager.setOffscreenPageLimit(pagerAdapter.getCount());
			        
			        pager.setCurrentItem(0);

			        // The integer division happens before the multiply: densityDpi 320 gives
			        // 320/16 = 20, times 15 = 300 pixels, and 240 gives 15 times 15 = 225.
			        pager.setPageMargin(Utils.deviceDpi/16*15);
			        
			        // Turning clipping off lets the pages draw outside their own bounds.
			        pager.setClipChildren(false);
			}else{
				Utils.showToast(context, "An error occurred");
			}
			
			
		}
	}
	
	
}
