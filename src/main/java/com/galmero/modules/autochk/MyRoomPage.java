/*
 * Drives a room-control screen where each lamp switch and level bar sends a named web-service
 * command. A status request made on construction sets the four lamp switches, and a background
 * load fills the information list. send stores the method and parameter names in fields and starts
 * an AsyncCallWS. That task copies the method name when it is created, calls WebService.invoke off
 * the UI thread and applies the reply on the UI thread. TaskListe fills infos through getData, and
 * onItemClick later marks one entry as selected.
 */
package com.galmero.modules.autochk;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galmero.component.horizontalmenu.ModuleListView;
import com.galmero.component.horizontalmenu.SimpleArrayAdapter;
import com.galmero.components.menu.ViewHolder;
import com.galmero.core.model.BusinessInfo;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.spa.IListItem;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyRoomPage extends ModuleView implements AdapterView.OnItemClickListener {
	// WebService Variables
	String paramName1;
	String paramName2;
	/**
	 * AsyncCallWS reads this when it is constructed, so it must be set before the task is created;
	 * send does this.
	 */
	String methodName;
	TextView textView;
	// Controls
	ToggleButton powerbutton;
	/**
	 * setLampStates and checkResponse update these from replies; setChecked there does not fire
	 * the click listeners added in lamp, so those updates send nothing.
	 */
	Switch tgLeftBedButton, tgRightBedButton, tgLeftReadButton,
			tgRightReadButton;
	SeekBar sbDimmer, sbRGB, sbAirCondition;
	TextView txtRGB, txtDimmer, txtAirCondition, label1;
	String task = "";
	private ModuleListView list;

	public MyRoomPage(Context context) {
		super(context);
		init();
	}

	public MyRoomPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyRoomPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		inflate(context, R.layout.myroompage, this);

		list = (ModuleListView) findViewById(R.id.hotelinfo_list);
		list.setOnItemClickListener(this);

		// The room controls: a lamp switch or a level bar sends its command, and the room's state is read on opening.
		textView = (TextView) findViewById(R.id.myroom_response);
		// Each switch sends its checked state as a boolean under the command named here; for
		// example, turning the left bed switch on calls LeftBedLamp with true.
		tgLeftBedButton = lamp(R.id.myroom_leftbed, "LeftBedLamp");
		tgRightBedButton = lamp(R.id.myroom_rightbed, "RightBedLamp");
		tgLeftReadButton = lamp(R.id.myroom_leftread, "LeftReadLamp");
		tgRightReadButton = lamp(R.id.myroom_rightread, "RightReadLamp");
		sbDimmer = level(R.id.myroom_dimmer, "Dimmer");
		sbRGB = level(R.id.myroom_rgb, "RGB");
		sbAirCondition = level(R.id.myroom_aircondition, "AirCondition");
		send("ControlStatus", new ParamModel());

		task = "open";
		TaskListe tl = new TaskListe(context);
		tl.execute();
	}

	/**
	 * The fields are set first because AsyncCallWS copies methodName in its field initializer.
	 * Each call starts a new task, so several commands can be in flight at once, each handling its
	 * own reply.
	 */
	private void send(String method, ParamModel param) {
		methodName = method;
		paramName1 = "value";
		new AsyncCallWS().execute(param);
	}

	private Switch lamp(int id, final String method) {
		Switch sw = (Switch) findViewById(id);
		sw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send(method, new ParamModel(((Switch) v).isChecked()));
			}
		});
		return sw;
	}

	private SeekBar level(int id, final String method) {
		SeekBar sb = (SeekBar) findViewById(id);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Only user drags send a command; progress changed in code is ignored. Each
				// reported change sends its own command, so one drag from 0 to 10 can start up to
				// ten tasks.
				if (fromUser) send(method, new ParamModel(progress));
			}
			public void onStartTrackingTouch(SeekBar bar) {
			}
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		return sb;
	}

	public class AsyncCallWS extends AsyncTask<ParamModel, Void, Void> {
		/**
		 * Copied at construction, so a later send cannot change which method this task calls or
		 * how it handles the reply; paramName1 is instead read from the outer field when the call
		 * runs.
		 */
		String methodName = MyRoomPage.this.methodName;
		String resp = "";
		ProgressDialog progressDialog = new ProgressDialog(context);

		@Override
		protected Void doInBackground(ParamModel... params) {
			// Picks the WebService.invoke overload that matches how the ParamModel was built; a
			// type outside the four constants leaves resp empty.
			if (params[0].getType() == ParamModel.TYPE_BOOLEAN) {
				resp = WebService.invoke(paramName1, params[0].getParamBool(),
						methodName);
			} else if (params[0].getType() == ParamModel.TYPE_ONE_PARAM) {
				resp = WebService.invoke(paramName1, params[0].getParam1(),
						methodName);
			} else if (params[0].getType() == ParamModel.TYPE_TWO_PARAM) {
				resp = WebService.invoke(paramName1, params[0].getParam1(),
						paramName2, params[0].getParam2(), methodName);
			} else if (params[0].getType() == ParamModel.TYPE_NO_PARAM) {
				resp = WebService.invoke(methodName);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A status reply is used only when it is exactly 22 characters long; any other status
			// reply leaves the switches unchanged and is not shown.
			if (methodName.equals("ControlStatus")) {
				if (resp.length() == 22) {
					setLampStates(resp);
				}
			} else {
				// Every non-status reply is shown, but only the four lamp commands are checked, so
				// level-bar replies change no control.
				textView.setText("Response: " + resp);
				if (methodName.equals("LeftBedLamp")) {
					checkResponse(resp, tgLeftBedButton);
				} else if (methodName.equals("LeftReadLamp")) {
					checkResponse(resp, tgLeftReadButton);
				} else if (methodName.equals("RightBedLamp")) {
					checkResponse(resp, tgRightBedButton);
				} else if (methodName.equals("RightReadLamp")) {
					checkResponse(resp, tgRightReadButton);
				}

			}
			Log.w("THREAD RESPONSE===", resp);
			progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setCancelable(false);
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}
	}

	/**
	 * Sends cmd appended to the RoomControlUrl string resource as a GET and returns the body. If
	 * reading the body throws, the result is empty; a protocol or I/O failure returns the
	 * exception's text instead.
	 */
	public String command(String cmd) {
		String result = "ERROR";
		DefaultHttpClient httpclient = new DefaultHttpClient();

		HttpGet httpget = new HttpGet(
				context.getString(R.string.RoomControlUrl) + cmd);

		try {

			httpget.setHeader("Content-type", "text/plain");

			HttpResponse response = httpclient.execute(httpget);
			try {
				result = Utils.getResponseBody(response);
			} catch (Exception ex) {
				ex.printStackTrace();
				result = "";
			}

		} catch (ClientProtocolException e1) {
			result = e1.toString();
		} catch (IOException e1) {
			result = e1.toString();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return result;
	}

	private ArrayList<BusinessInfo> infos = new ArrayList<BusinessInfo>();
	/**
	 * Runs on TaskListe's background thread. Returns false when the request yields null or an
	 * entry fails to parse; in the parse case infos keeps the entries added before the failure,
	 * because it was cleared first.
	 */
	public boolean getData() {
		int categoryId = 267;

			JSONArray source = Utils.ajaxGet("hotelinformation/category/"
					+ Utils.hotel.getId() + "/" + categoryId);
			if (source == null) {
				return false;
			}

			infos.clear();
			try {
				for (int i = 0; i < source.length(); i++) {
					JSONObject obj = source.getJSONObject(i);
					infos.add(new BusinessInfo(obj));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}

		return true;
	}
	
	/**
	 * Clears the selected flag on every loaded entry, then sets it on the clicked row's item and
	 * redraws the list. Rows without a ViewHolder tag are ignored, and in portrait the page also
	 * moves to page 1.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (view.getTag() instanceof ViewHolder) {
			for (int i = 0; i < infos.size(); i++) {
				infos.get(i).setSelected(false);
			}
			IListItem listItem = ((ViewHolder) view.getTag()).getListItem();
			listItem.setSelected(true);
			Log.w("ITEM CLICK", listItem.getName());
			((SimpleArrayAdapter<IListItem>) parent.getAdapter()).notifyDataSetChanged();
			if (!Utils.landscape) showPage(1);
		}
	}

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
			String msg = Utils.getModuleLanguageByKey(23, "lblIslemYapiliyor");
			pd.setMessage(msg);

			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
            Log.i("async","doInBackground:" );
            return getData();
		}

		protected void onProgressUpdate(String... progress) { 
			super.onProgressUpdate(progress);
            Log.i("async","onProgressUpdate:"+progress[0] );
        } 

		@Override
		protected void onPostExecute(Boolean result) {
            Log.i("async","onPostExecute"+result );
			pd.cancel();
			// On success the adapter is set even when infos is empty, after a toast, and in
			// landscape the first entry is preselected; on failure no adapter is set and an error
			// toast is shown.
			if (result) {
				if (!infos.isEmpty()) {
					if (Utils.landscape)
						infos.get(0).setSelected(true);
				} else {
					String msg = Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblIcerik");
					Utils.showToast(context, msg);
				}
				list.setAdapter(new SimpleArrayAdapter<BusinessInfo>(context, R.layout.hotelinfo_row, infos));
			} else {
				String errormsg = Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata");
				Utils.showToast(context, errormsg);
			}
		}

	}

	/**
	 * A reply of exactly "1" keeps the switch as the user set it; any other reply, including empty
	 * or exception text, forces it off, and it never turns a switch on.
	 */
	public void checkResponse(String resp, Switch sw) {
		Log.w("DONEN RESPONSE ===", resp);
		if (!resp.equals("1")) {
			sw.setChecked(false);
		}
	}

	/**
	 * Drops the first two characters, then reads indices 12 to 15 of the rest, which are indices
	 * 14 to 17 of the full reply, as the left bed, right bed, left read and right read lamps. A
	 * "1" checks the switch and anything else unchecks it. For example, a reply with "1" at index
	 * 14 and "0" at 15 to 17 turns on only the left bed switch. The caller's 22-character check
	 * keeps these indices in range.
	 */
	public void setLampStates(String status){
		String cuttedStatus=status.substring(2);
		if (cuttedStatus.substring(12,13).equals("1")){
			tgLeftBedButton.setChecked(true);
		}else{
			tgLeftBedButton.setChecked(false);			
		}
		
		if (cuttedStatus.substring(13,14).equals("1")){
			tgRightBedButton.setChecked(true);
		}else{
			tgRightBedButton.setChecked(false);			
		}
		
		if (cuttedStatus.substring(14,15).equals("1")){
			tgLeftReadButton.setChecked(true);
		}else{
			tgLeftReadButton.setChecked(false);			
		}
		
		if (cuttedStatus.substring(15,16).equals("1")){
			tgRightReadButton.setChecked(true);
		}else{
			tgRightReadButton.setChecked(false);			
		}		
	}
}
