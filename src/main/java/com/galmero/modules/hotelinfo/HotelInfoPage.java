/*
 * Lists hotel information entries of one category and shows the chosen entry's HTML description in
 * a web view. The category id selects which module the server returns. Construction inflates the
 * layout, hooks row clicks, clears the web view and starts TaskListe. TaskListe runs getInfo in
 * the background, parsing response.module_data into HotelInfo objects. It then binds them to the
 * list on the UI thread. showPage swaps between the list (0) and the description (1). Portrait
 * clicks open the description; landscape preselects the first entry.
 */
package com.galmero.modules.hotelinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmero.component.horizontalmenu.ModuleListView;
import com.galmero.component.horizontalmenu.ModuleWebView;
import com.galmero.component.horizontalmenu.SimpleArrayAdapter;
import com.galmero.components.menu.ViewHolder;
import com.galmero.core.modelv2.HotelInfo;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.spa.IListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotelInfoPage extends ModuleView implements AdapterView.OnItemClickListener {
	private ArrayList<HotelInfo> infos = new ArrayList<HotelInfo>();
	private ModuleListView list;
	private ModuleWebView webView;
	private RelativeLayout mainLayout;
	ImageView infoBg;
	/**
	 * Sent as moduleId in the request; constructors without this argument leave it at 0.
	 */
	private int categoryId;

	public HotelInfoPage(Context context) {
		super(context);
		init();
	}

	public HotelInfoPage(Context context, int categoryId) {
		super(context);
		// Set before init because init already starts the request that reads it.
		this.categoryId = categoryId;
		// Portrait gets a gray background in place of the one ModuleView applied.
		if (!Utils.landscape) {
			setBackgroundResource(R.color.modulebggray);
		}
		init();
	}

	public HotelInfoPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HotelInfoPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public int getCategoryId() {
		return categoryId;
	}

	/**
	 * The request is started from the constructor, so a value set here may come too late for the
	 * first load.
	 */
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	private void init() {
		inflate(context, R.layout.hotelinfo_page, this);

		list = (ModuleListView) findViewById(R.id.hotelinfo_list);
		list.setOnItemClickListener(this);
		webView = (ModuleWebView) findViewById(R.id.hotelinfo_webview);
		webView.loadHtml("");
		// Starts loading immediately on construction.
		new TaskListe(context).execute();

	}

	/**
	 * Only 0 and 1 change which view is visible; other ids are merely stored.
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

		// Rows without a menu ViewHolder tag ignore clicks.
		if (view.getTag() instanceof ViewHolder) {
			// Every flag is cleared so only the clicked entry stays selected.
			for (int i = 0; i < infos.size(); i++)
				infos.get(i).setSelected(false);

			IListItem it = ((ViewHolder) view.getTag()).getListItem();
			it.setSelected(true);
			Log.w("ITEM CLICK", it.getName());
			((SimpleArrayAdapter) parent.getAdapter()).notifyDataSetChanged();
			webView.loadHtml(it.getDescription());
			// Portrait replaces the list with the description; landscape keeps both as they are.
			if (!Utils.landscape)
				showPage(1);
		}
	}

	/**
	 * Builds a query such as /module?hotelId=5&moduleType=information&moduleId=12 for hotel 5,
	 * category 12. It reads response.module_data from the reply. It returns true only if that
	 * array exists and every element becomes a HotelInfo. A missing key or bad element returns
	 * false and may leave part of the entries in infos.
	 */
	public boolean getInfo() {
		JSONObject arr = Utils.getFromApi("/module?hotelId=" + Utilsv2.hotelId
				+ "&moduleType=information&moduleId=" + categoryId);
		boolean returns = false;

		if (arr != null) {
			// Cleared first so reloading does not duplicate entries.
			infos.clear();
			try {
				JSONArray array = arr.getJSONObject("response").getJSONArray(
						"module_data");

				for (int i = 0; i < array.length(); i++) {
					JSONObject hotelData = array.getJSONObject(i);
					infos.add(new HotelInfo(hotelData));
				}
				returns = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return returns;
	}

	/**
	 * Moves getInfo off the UI thread and keeps a spinner dialog up until the result has been
	 * handled.
	 */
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
			return getInfo();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			Log.i("async", "onProgressUpdate:" + values[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Log.i("async", "onPostExecute" + result);
			// Dismissed before branching so the dialog closes on both outcomes.
			pd.cancel();
			if (result) {
				// An empty category shows the lblIcerik toast; the empty adapter is still attached
				// below.
				if (infos.isEmpty()) {
					String msg = Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblIcerik");
					Utils.showToast(context, msg);
				} else {
					// In landscape the first entry is selected and its description shown right
					// away.
					if (Utils.landscape) {
						infos.get(0).setSelected(true);
						webView.loadHtml(infos.get(0).getDescription());
					}
				}

				// Created after preselection so the first row is highlighted when first drawn.
				list.setAdapter(new SimpleArrayAdapter(context, R.layout.hotelinfo_row, infos));
			} else {
				// On failure the list gets no adapter and the lblHata toast is shown.
				String msg = Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata");
				Utils.showToast(context, msg);
			}
		}
	}

}
