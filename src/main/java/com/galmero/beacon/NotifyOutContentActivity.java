/*
 * Activity that shows the notification content layout and closes itself when its ll_notify_content
 * view is tapped.
 */
package com.galmero.beacon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.galmero.crystal.R;

public class NotifyOutContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate; findViewById below needs only that the
		// layout is already set.
		setContentView(R.layout.beacon_activity_notify_out_content);
		super.onCreate(savedInstanceState);
		LinearLayout ll_notify_content = (LinearLayout) findViewById(R.id.ll_notify_content);
		ll_notify_content.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NotifyOutContentActivity.this.finish();
			}
		});
	}
}
