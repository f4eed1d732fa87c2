/*
 * Shows a camera's MJPEG stream and switches its light. On construction a "get" TaskListe loads
 * the user's cameras and, if any come back, rebuilds the three URLs from the first camera's
 * address. The power toggle starts LoadVideo once and afterwards only shows or hides the view. The
 * light toggle runs an "on" or "off" TaskListe and is flipped back if the request fails. Each
 * TaskListe copies the shared task field when created, so task must be set before one is
 * constructed.
 */
package com.galmero.modules.babycamera;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class BabyCameraPage extends ModuleView {

	ToggleButton powerbutton, lightbutton;
	/**
	 * Built from the resource address before init runs; a successful "get" task overwrites all
	 * three in onPostExecute.
	 */
	String URL = "http://" + getContext().getString(R.string.BabyCameraAddress) + "/axis-cgi/mjpg/video.cgi";
	String URLon = "http://" + getContext().getString(R.string.BabyCameraAddress) + "/axis-cgi/lightcontrol.cgi?action=L1:100";
	String URLoff = "http://" + getContext().getString(R.string.BabyCameraAddress) + "/axis-cgi/lightcontrol.cgi?action=L1:000";
	MjpegView mv;
	LoadVideo lv;
	ModuleView dis;
	LinearLayout parent;
	boolean fullscreen;
	Button back;
	String task = "";
	/**
	 * True only while onPostExecute flips lightbutton back, so the listener ignores that change
	 * instead of sending the opposite command.
	 */
	boolean lightReverting;

	public BabyCameraPage(Context context) {
		super(context);
		init();
	}

	public BabyCameraPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BabyCameraPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}


	private void closeModule() {
		mv.stopPlayback();
		Utils.closeModule(BabyCameraPage.this);

	}

	private void init() {
		inflate(context, R.layout.babycamera_page, this);

		mv = (MjpegView) findViewById(R.id.babycamera_mv);
		powerbutton = (ToggleButton) findViewById(R.id.babycamera_power_button);
		powerbutton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {

							if (!Utils.landscape) {
								mv.setBackgroundDrawable(null);
							} else mv.setVisibility(View.VISIBLE);
							// The stream is loaded once per page, and the button stays disabled
							// until LoadVideo finishes, so repeated taps cannot start a second
							// loader.
							if (lv == null) {
								lv = new LoadVideo(context);
								lv.execute();
								powerbutton.setEnabled(false);
							}

						} else {
							if (Utils.landscape) mv.setVisibility(View.GONE);
							else mv.setBackgroundResource(R.drawable.babycamera_video);
						}

					}

				});

		lightbutton = (ToggleButton) findViewById(R.id.babycamera_light_button);
		lightbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Skips changes made while a failed command is being reverted.
				if (lightReverting) return;
				if (isChecked) {
					task = "on";
					TaskListe tl = new TaskListe(context);
					tl.execute();
				} else {
					task = "off";
					TaskListe tl = new TaskListe(context);
					tl.execute();
				}

			}

		});
		// Loading the camera list is the startup task and, along with "open", the only task that
		// shows the spinner.
		task = "get";
		TaskListe tl = new TaskListe(context);
		tl.execute();
	}

	/**
	 * Reads URL when it runs, so it uses the camera's address only if the get task has already
	 * finished; the constructor argument is ignored.
	 */
	public class LoadVideo extends AsyncTask<String, String, String> {
		public LoadVideo(Context applicationContext) {
		}

		protected String doInBackground(String... args) {

			mv.setSource(MjpegInputStream.read(URL));
			mv.setDisplayMode(MjpegView.SIZE_BEST_FIT);
			mv.showFps(false);

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			powerbutton.setEnabled(true);
		}
	}

	/**
	 * Returns OK whenever the GET completes without an exception, whatever its HTTP status, and
	 * ERROR on a protocol or I/O failure; the body is not read.
	 */
	public String lightCommand(String cmd) {
		String result = "ERROR";
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			httpclient.execute(new HttpGet(URI.create(cmd)));
			result = "OK";
		} catch (ClientProtocolException e) {
			Log.e("async", "lightCommand", e);
		} catch (IOException e1) {
			Log.e("async", "lightCommand", e1);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	private ArrayList<BabyCamera> infos = new ArrayList<BabyCamera>();
	/**
	 * Returns "true" or "false" as text because TaskListe's result type is String; a parse failure
	 * leaves the entries added before it in infos.
	 */
	public String getData() {
		JSONArray source = Utils.ajaxGet("babycamera/hotel/user/" + Utils.hotel.getId() + "/" + Utils.user.getId());
		if (source == null) {
			return "false";
		}
		
		infos.clear();
		try {
			for (int i = 0; i < source.length(); i++) {
				JSONObject obj = source.getJSONObject(i);
				infos.add(new BabyCamera(obj));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return "false";
		}
		
		return "true";
	}

	private class TaskListe extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        Context context;
        String task;
        public TaskListe(Context context) {
            this.context = context;
            // Copied here, so each task keeps its own action even if another toggle changes the
            // outer field before it runs.
            this.task = BabyCameraPage.this.task;
            pd = new ProgressDialog(this.context);
        }

        @Override
        protected void onPreExecute() {
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            String msg = Utils.getModuleLanguageByKey(23, "lblIslemYapiliyor");
            pd.setMessage(msg);
            if (task.equals("open")) {
            	pd.show();
			}
            if (task.equals("get")) {
            	pd.show();
			}
        }

		@Override
		protected String doInBackground(String... params) {
            Log.i("async","doInBackground:" );
            // Any task other than on, off and get does nothing and returns an empty string.
            if (task.equals("on")) {
            	return lightCommand(URLon);
    		} else if (task.equals("off")) {
            	return lightCommand(URLoff);
    		} else if (task.equals("get")) {
    			return getData();
    		}  else {
            	return "";
    		}
        }

        protected void onProgressUpdate(String... progress) { 
			super.onProgressUpdate(progress);
            Log.i("async","onProgressUpdate:"+progress[0] );
        } 

		@Override
		protected void onPostExecute(String result) {
            Log.i("async","onPostExecute"+result );
			if (pd != null) pd.cancel();
			if (task.equals("open")) {
			}
			// Only lightCommand returns ERROR, so only light tasks revert: a failed "on" leaves
			// the button unchecked, and a failed "off" leaves it checked.
			if (result.equals("ERROR")) {
				lightReverting = true;
				lightbutton.setChecked(task.equals("off"));
				lightReverting = false;
			}
			// Only the first camera is used; an empty list keeps the resource-based URLs.
			if (result.equals("true")) {
				if (!infos.isEmpty()) {
					URL = "http://" + infos.get(0).getCamera().ipAddress + "/axis-cgi/mjpg/video.cgi";
					URLoff = "http://" + infos.get(0).getCamera().ipAddress + "/axis-cgi/lightcontrol.cgi?action=L1:000";
					URLon = "http://" + infos.get(0).getCamera().ipAddress + "/axis-cgi/lightcontrol.cgi?action=L1:100";
				}
			}
		}

	}
	
	
	/**
	 * onDown returns true so the detector keeps receiving the gesture and can recognise a double
	 * tap. A double tap moves dis between its parent layout and the activity's content view,
	 * stopping playback first and starting it again afterward. Leaving fullscreen also creates a
	 * new MjpegView and adds it to this page.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		// event when double tap occurs
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			float x = e.getX();
			float y = e.getY();

			if (!fullscreen) {
				mv.stopPlayback();
				parent = (LinearLayout) getParent();
				parent.removeView(dis);
				Utils.mainActivity.setContentView(dis);
				fullscreen = true;
				mv.init(context);
				mv.startPlayback();
			} else {
				mv
						.stopPlayback();
				Utils.mainActivity.setContentView(Utils.mainActivity.root);
				parent.addView(dis);
				fullscreen = false;
				mv = new MjpegView(context);
				addView(mv);
				mv.startPlayback();
				mv.requestLayout();

			}

			return true;
		}

	}
}
