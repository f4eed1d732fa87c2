/*
 * Activity that sets the shared static web URL to a fixed address, then builds a BrowserPage
 * module view and shows it; pressing back returns to HotelMainActivity.
 */
package com.galmero.beacon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.modules.browser.BrowserPage;
import com.galmero.modules.hotelinfo.ModuleView;

public class BeaconCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.galmero.core.utils.Utils.webURL = "http://google.com";
		ModuleView moduleView = new BrowserPage(this, com.galmero.core.utils.Utilsv2.browserId);
		((BrowserPage) moduleView).getParameters();
		setContentView(moduleView);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed has already finished this activity, so the main screen is started as
		// a new activity with request code 0.
		Intent intent = new Intent(this, HotelMainActivity.class);
		this.startActivityForResult(intent, 0);
	}
}
