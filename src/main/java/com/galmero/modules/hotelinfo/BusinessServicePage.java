/*
 * Shows a hotel's business services as a list and displays the selected entry's HTML description
 * in a web view. Construction inflates the layout, hooks the list's click listener, blanks the web
 * view and starts TaskListe. TaskListe calls getData on a background thread to fill infos from the
 * server. On the UI thread it then binds infos to a SimpleArrayAdapter, or shows an error toast.
 * showPage switches between the list (page 0) and the description (page 1). In portrait a click
 * moves to page 1. In landscape the first entry is preselected and shown once loading ends.
 */
package com.galmero.modules.hotelinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.galmero.component.horizontalmenu.ModuleListView;
import com.galmero.component.horizontalmenu.ModuleWebView;
import com.galmero.component.horizontalmenu.SimpleArrayAdapter;
import com.galmero.components.menu.ViewHolder;
import com.galmero.core.model.BusinessInfo;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.galmero.modules.spa.IListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessServicePage extends ModuleView implements AdapterView.OnItemClickListener {
	/**
	 * The list that getData fills and the adapter displays; the selection flags set on its entries
	 * drive the row highlight.
	 */
	private ArrayList<BusinessInfo> infos = new ArrayList<BusinessInfo>();
	private ModuleListView list;
	private ModuleWebView webView;

	public BusinessServicePage(Context context) {
		super(context);
		// init relies on ModuleView's constructor having already stored context.
		init();
	}

	public BusinessServicePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BusinessServicePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		inflate(context, R.layout.businessservice_page, this);

		list = (ModuleListView) findViewById(R.id.businessservice_list);
		list.setOnItemClickListener(this);
		webView = (ModuleWebView) findViewById(R.id.businessservice_webview);

		// The description stays empty until an entry is chosen or preselected.
		webView.loadHtml("");
		// The download begins as soon as the view is constructed.
		new TaskListe(context).execute();

	}

	/**
	 * Only ids 0 and 1 change visibility; any other id is just stored in pageId, which
	 * ModuleView.back decrements.
	 */
	public void showPage(int id) {
		pageId = id;
		if (pageId == 0) {
			list.setVisibility(VISIBLE);
			webView.setVisibility(GONE);
		}
		if (pageId == 1) {
			list.setVisibility(GONE);
			webView.setVisibility(VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Only rows whose tag is the menu ViewHolder react to clicks.
		if (view.getTag() instanceof ViewHolder) {
			// All flags are cleared first so exactly the clicked entry ends up selected.
			for (int i = 0; i < infos.size(); i++)
				infos.get(i).setSelected(false);

			IListItem it = ((ViewHolder) view.getTag()).getListItem();
			it.setSelected(true);
			Log.w("ITEM CLICK", it.getName());
			((SimpleArrayAdapter) parent.getAdapter()).notifyDataSetChanged();
			webView.loadHtml(it.getDescription());
			// Portrait moves to the description page; in landscape visibility is left as it is.
			if (!Utils.landscape)
				showPage(1);
		}
	}

	/**
	 * Returns true only if the server returned an array and every element became a BusinessInfo. A
	 * parse error returns false and may leave only part of the entries in infos. Runs on
	 * TaskListe's background thread.
	 */
	public boolean getData() {
		JSONArray arr = Utils.ajaxGet("business/" + Utils.hotel.getId());
		boolean returns = false;
		if (arr != null) {
			// Cleared before refilling so a repeated load does not duplicate entries.
			infos.clear();

			try {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					infos.add(new BusinessInfo(obj));
				}

				returns = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return returns;
	}

	private class TaskListe extends AsyncTask<String, String, Boolean> {
		ProgressDialog pd;
		Context context;

		public TaskListe(Context context) {
			this.context = context;
			this.pd = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			this.pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			String msg = Utils.getModuleLanguageByKey(23, "lblIslemYapiliyor");
			this.pd.setMessage(msg);
			this.pd.show();
		};

		@Override
		protected Boolean doInBackground(String... prm) {
			Log.i("async", "doInBackground:");
			return getData();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			Log.i("async", "onProgressUpdate:" + values[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Log.i("async", "onPostExecute" + result);
			// The dialog is dismissed before branching so it closes on success and failure alike.
			pd.cancel();
			if (result) {
				// An empty but successful load shows the lblIcerik toast, and the empty adapter is
				// still set below.
				if (infos.isEmpty()) {
					String msg = Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblIcerik");
					Utils.showToast(context, msg);
				} else {
					if (Utils.landscape) {
						infos.get(0).setSelected(true);
						webView.loadHtml(infos.get(0).getDescription());
					}
				}

				// The adapter is built after the landscape preselection, so the first row is drawn
				// already highlighted.
				list.setAdapter(new SimpleArrayAdapter(context, R.layout.hotelinfo_row, infos));
			} else {
				// On failure no adapter is set and only the lblHata toast is shown.
				String msg = Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata");
				Utils.showToast(context, msg);
			}
		}
	}

}
