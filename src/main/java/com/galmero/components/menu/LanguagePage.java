/*
 * A language chooser view that lists Utils.languages and marks the entry whose code starts with
 * Utils.apiAcceptLanguage. Tapping a row asks for confirmation, then closes the popup in landscape
 * or removes the open pages in portrait. It also records the previous and new language. TaskListe
 * then stores the two-letter code in the default shared preferences, updates
 * Utils.apiAcceptLanguage and restarts the main activity's service run. The task field is written
 * before TaskListe is created, and TaskListe reads it on both threads.
 */
package com.galmero.components.menu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageArrayAdapter;
import com.galmero.core.model.Language;
import com.galmero.core.model.User;
import com.galmero.core.utils.AlertUtil;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.spa.IListItem;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Set and get language
 *
 */
public class LanguagePage extends ModuleView implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ImageButton languageclose, mobilebackbutton;
	private ListView list;
	private ArrayList<Language> languages;
	/**
	 * Selects what TaskListe does; onItemClick sets it to "getUpdateUserLanguage" before creating
	 * the task.
	 */
	private String task;
	private TextView titlelabel;
	/**
	 * These three labels are filled by localization from module 44 and used to build the
	 * confirmation dialog.
	 */
	private String btnYes;
	private String btnNo;
	private String lblLanguageAlert;

	/**
	 * Instantiates a new language page.
	 * 
	 * @param context
	 *            the context
	 */
	public LanguagePage(Context context) {
		super(context);
		init();
	}

	/**
	 * Instantiates a new language page.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public LanguagePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Instantiates a new language page.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param defStyle
	 *            the def style
	 */
	public LanguagePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The layout may contain the mobile back button or the close button, so both are
		// null-checked.
		inflate(context, R.layout.language_page, this);
		titlelabel = (TextView) findViewById(R.id.language_title);
		mobilebackbutton = (ImageButton) findViewById(R.id.language_back_mobile);
		if (mobilebackbutton != null) {
			mobilebackbutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In the layout with the back button, the page closes by removing itself from
					// the main activity's root.
					Utils.mainActivity.root.removeView((LanguagePage) LanguagePage.this);
				}
			});
		}

		languageclose = (ImageButton) findViewById(R.id.language_close);
		if (languageclose != null) {
			languageclose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In the layout with the close button, the page sits in the main activity's
					// popup window, which is dismissed.
					Utils.mainActivity.pw.dismiss();
				}
			});
		}
		list = (ListView) findViewById(R.id.language_list);
		list.setOnItemClickListener(this);
		for (int i = 0; i < Utils.languages.size(); i++) {
			// Only the first two characters of each code are compared; for example "en-US" becomes
			// "en" and matches an apiAcceptLanguage of "en".
			if (Utils.languages.get(i).getCode().substring(0, 2).equals(Utils.apiAcceptLanguage)) {
				Utils.languages.get(i).setSelected(true);
			} else {
				Utils.languages.get(i).setSelected(false);
			}
		}

		// The adapter wraps Utils.languages itself, so the selection flags changed in onItemClick
		// appear after notifyDataSetChanged.
		list.setAdapter(new ImageArrayAdapter(context, R.layout.language_row, Utils.languages));

		localization();
	}

	/**
	 * Public so the labels can be reloaded; every key is read from module 44.
	 */
	public void localization() {
		if (titlelabel != null)
			titlelabel.setText(Utils.getModuleLanguageByKey(44, "lblSettings"));
		btnYes = Utils.getModuleLanguageByKey(44, "btnYes");
		btnNo = Utils.getModuleLanguageByKey(44, "btnNo");
		lblLanguageAlert = Utils.getModuleLanguageByKey(44, "lblLanguageAlert");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows whose tag is not a ViewHolder are ignored, since the tapped item is taken from the
		// holder.
		if (view.getTag() instanceof ViewHolder) {
			// Every flag is cleared before the tapped item is marked, so the list shows one
			// highlighted row.
			for (int i = 0; i < Utils.languages.size(); i++) {
				Utils.languages.get(i).setSelected(false);
			}

			final IListItem it = ((ViewHolder) view.getTag()).getListItem();
			it.setSelected(true);
			((ImageArrayAdapter) parent.getAdapter()).notifyDataSetChanged();
			String[] buttons = { btnYes, btnNo };
			// Inserts the tapped language's name at the "{language}" placeholder in the localized
			// alert text.
			String message = lblLanguageAlert.replace("{language}", it.getName());
			AlertUtil.decisionAlert(Utils.context, "", message, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Landscape closes the popup and refreshes the flag on the fourth nav button;
					// portrait removes the language, bubble and profile pages and resets their
					// state flags.
					if (Utils.landscape) {
						Utils.mainActivity.pw.dismiss();
						ImageDownloader id = new ImageDownloader(it.getImageId(), false) {
							@Override
							protected void onPostExecute(Bitmap result) {
								super.onPostExecute(result);
								Utils.mainActivity.navMenu.getBtn4().setImageBitmap(result);
							}
						};
						// The flag image is set once the task finishes, read from cache or
						// downloaded. The null view array keeps ImageDownloader from touching any view.
						id.execute(new ImageView[] { null, null });
					} else {
						Utils.mainActivity.root.removeView(Utils.mainActivity.languagePage);
						Utils.mainActivity.pager.setCurrentItem(0);

						Utils.mainActivity.root.removeView(Utils.mainActivity.mbubblepage);
						Utils.mainActivity.bubblemenustate = false;

						Utils.mainActivity.root.removeView(Utils.mainActivity.mprofilepage);
						Utils.mainActivity.settingstate = false;
					}

					Utils.isFromLanguageChangePage = true;

					// The previous language must be captured before Utils.language is replaced on
					// the next line.
					Utils.previousLanguage = Utils.findLanguage(Utils.language.getId());
					Utils.language = Utils.findLanguage(it.getId());

					// Must be set before TaskListe runs, since onPreExecute and doInBackground
					// both test it.
					task = "getUpdateUserLanguage";
					TaskListe tl = new TaskListe(context);
					tl.execute();
				}
			}, buttons);
		}
	}

	private class TaskListe extends AsyncTask<String, String, Boolean> {
		ProgressDialog pd;
		Context context;

		public TaskListe(Context context) {
			this.context = context;
			// The dialog is built in the constructor, on the thread that creates the task.
			pd = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			String message = Utils.getModuleLanguageByKey(23, "lblIslemYapiliyor");
			if (task.equals("getUpdateUserLanguage")) {
				pd.setMessage(message);
			}
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Log.i("async", "doInBackground:");
			Boolean result = false;
			if (task.equals("getUpdateUserLanguage")) {
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editorLang = sharedPref.edit();
				// commit writes synchronously on the worker thread; for example a code "tr-TR"
				// stores "tr" under "acceptLanguage".
				editorLang.putString("acceptLanguage", Utils.language.getCode().substring(0, 2));
				editorLang.commit();
				// Updating the in-memory value lets a later init mark the new language as
				// selected.
				Utils.apiAcceptLanguage = Utils.language.getCode().substring(0, 2);
				result = true;
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			Log.i("async", "onProgressUpdate:" + values[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pd.cancel();
			if (result) {

				// Checked-in and logged-in users rerun the service with an empty argument; all
				// others use "guestwithoutcreate".
				if (Utils.checkinstate && Utils.loginstate) {
					Utils.mainActivity.servisRun("");
				} else {
					Utils.mainActivity.servisRun("guestwithoutcreate");
				}
			} else {
				// Reached only when task holds some other value, since the language branch always
				// returns true.
				Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata"));
			}
		}
	}

	/**
	 * Send the updated user language
	 * 
	 * @param hotelId
	 *            - the id of the hotel
	 * @return true, if with success
	 */
	public boolean getUpdateUserLanguage(int hotelId) {
		// Sends the current Utils.language to the server for the current session and returns true
		// only when a response arrives and parses.
		boolean success = false;
		JSONObject obj = new JSONObject();
		// Logged-in users call "user/language/<session>/<language id>/<hotelId>", and guests call
		// "tempuser/language/<session>/<language id>" without the hotel.
		if (Utils.loginstate)
			obj = Utils.ajaxGetObject("user/language/" + Utils.user.getSessionId() + "/" + Utils.language.getId() + "/" + hotelId);
		else
			obj = Utils.ajaxGetObject("tempuser/language/" + Utils.user.getSessionId() + "/" + Utils.language.getId());
		if (obj != null) {
			try {
				// A logged-in user is replaced entirely by the response, while a guest keeps its
				// object and updates only id, languageId and sessionId. A missing key throws and
				// leaves success false.
				if (Utils.loginstate)
					Utils.user = new User(obj);
				else {
					Utils.user.setId(obj.getInt("id"));
					Utils.user.setLanguageId(obj.getInt("languageId"));
					Utils.user.setSessionId(obj.getString("sessionId"));
				}
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	@Override
	public void onClick(View v) {

	}
}
