/*
 * Runs a step-by-step pre-profile flow as a view inside the main activity: a yes/no intro, a
 * personal-details form, a confirmation step, a CRM question list and a user agreement page,
 * switched by toggling visibility and tracked in pageid. The buttons and the two picker fields
 * share one onClick that branches on each view's string tag. Asset and network work runs through
 * TaskListe, which reads the shared task field to pick its job and reads it again afterwards to
 * pick the next screen. On construction the country list is loaded from assets; when that
 * succeeds, texts are localized and the form is prefilled from Utilsv2.userData. Finishing either
 * removes this page to reveal the intro page or replaces it with a new PreCheckinPage.
 */
package com.galmero.modules.preprofile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.core.model.Country;
import com.galmero.core.model.ProfileCheckIn;
import com.galmero.core.model.ProfileCrm;
import com.galmero.core.model.ProfileCrmAnswer;
import com.galmero.core.model.User;
import com.galmero.core.utils.AlertUtil;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.precheckin.PreCheckinPage;
import com.galmero.modules.profile.CrmQuestionRow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all five step layouts at once; only the one matching pageid is visible, plus the agreement
 * page when pageid is 5.
 */
public class PreProfilePage extends ModuleView implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private TextView moduletitle;
	private ImageButton backbutton;
	private ImageButton cancelbutton;

	// page1
	private RelativeLayout page1;
	private TextView page1ustlabel;
	private ImageView page1hotellogo;
	private Button page1nobutton;
	private Button page1yesbutton;

	// page2
	private RelativeLayout page2;
	private TextView page2firstnamelabel;
	private EditText page2firstnametext;
	private TextView page2lastnamelabel;
	private EditText page2lastnametext;
	private TextView page2birthdatelabel;
	private EditText page2birthdatetext;
	private TextView page2countrylabel;
	private EditText page2countrytext;
	private TextView page2addresslabel;
	private EditText page2addresstext;
	private TextView page2citylabel;
	private EditText page2citytext;
	private TextView page2phonelabel;
	private EditText page2phonetext;
	private Button page2savebutton;
	private Button page2useragreement;

	/**
	 * Built by submitCheckin and read again in onPostExecute after a successful putCheckin, to
	 * copy country, address, city and birth date into the cached user details.
	 */
	PostPreProfile postPreProfile;

	// page3
	private RelativeLayout page3;
	private TextView page3ustlabel;
	private TextView page3altlabel;
	private ImageView page3hotellogo;
	private Button page3finishbutton;
	private Button page3continuebutton;

	// page4
	private RelativeLayout page4;
	private TextView page4label;
	private Button page4verifybutton;
	private Button page4checkinbutton;

	// page5
	private RelativeLayout useragreementpage;
	private WebView useragreementwebview;

	CharSequence[] itemsArr = new CharSequence[0];

	String titleClear = "";
	/**
	 * Defaults for the country dialog that localization replaces from the language tables; an
	 * empty titleCancel makes openDialog leave out the cancel button.
	 */
	String titleDialog = "Ülke Seçiniz";
	String titleCancel = "İptal";
	String titleOk = "Seç";
	String caption = "Field caption";
	/**
	 * Country names in Utils.countries order, appended when the get task succeeds; the country
	 * dialog's adapter shows and filters this list.
	 */
	ArrayList<String> items = new ArrayList<String>();
	/**
	 * Index into items of the last chosen country, preselected when the dialog opens and reset to
	 * 0 when countries load.
	 */
	private int myindex = 0;

	/**
	 * Texts for the birth date picker; they stay null until localization has run.
	 */
	private String btnSec;
	private String btnIptal;
	private String lblTarihAlert;

	private String lblAlertHata;

	AlertDialog dialog;

	/**
	 * Names the job for the next TaskListe run: get, putCheckin, putCrm or putCrm2. It is read
	 * again in onPostExecute, so it must not change while a task is running.
	 */
	private String task;

	private ProfileCheckIn checkinreq;
	private LinearLayout crmquestionsarea;
	ArrayList<CrmQuestionRow> crmquestionrows = new ArrayList<CrmQuestionRow>();
	/**
	 * Shared by every CRM row's image and label layout; the view tag carries the row index.
	 */
	View.OnClickListener tablistener;

	/**
	 * Language module id passed to Utils.getModuleLanguageByKey for most of this page's texts.
	 */
	int module = 47;
	/**
	 * Visible step: 1 to 4 for the page layouts, 5 for the user agreement; the back button steps
	 * according to this value.
	 */
	private int pageid = 1;

	public PreProfilePage(Context context) {
		super(context);
		init();
	}

	public PreProfilePage(Context context, int categoryId) {
		super(context);
		init();
	}

	public PreProfilePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PreProfilePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Inflates the layout, binds views and gives every clickable view a tag that onClick
	 * dispatches on, then starts the get task, which loads countries before texts are localized
	 * and the form is filled.
	 */
	private void init() {
		inflate(context, R.layout.preprofile_page, this);
		moduletitle = (TextView) findViewById(R.id.preprofile_title);
		backbutton = (ImageButton) findViewById(R.id.preprofile_backbutton);
		backbutton.setTag("back");
		backbutton.setOnClickListener(this);
		cancelbutton = (ImageButton) findViewById(R.id.preprofile_cancelbutton);
		// Shares its tag with the No button, so the top cancel takes the same path: this page is
		// removed and the intro page shown.
		cancelbutton.setTag("page1nobutton");
		cancelbutton.setOnClickListener(this);
		// page1
		page1 = (RelativeLayout) findViewById(R.id.preprofile_page1);
		page1ustlabel = (TextView) findViewById(R.id.preprofile_page1_ustlabel);
		page1hotellogo = (ImageView) findViewById(R.id.preprofile_page1_logo);
		ImageLoader page1ImageLoader = ImageLoader.getInstance();
		// The hotel logo is loaded asynchronously with the shared display options; both
		// orientation branches make the same call.
		if (Utils.landscape) {
			page1ImageLoader.displayImage(
					Utilsv2.imagePath(Utilsv2.hotel.getHotel_logo()),
					page1hotellogo, HotelMainActivity.options);
		} else {
			page1ImageLoader.displayImage(
					Utilsv2.imagePath(Utilsv2.hotel.getHotel_logo()),
					page1hotellogo, HotelMainActivity.options);
		}
		page1nobutton = (Button) findViewById(R.id.preprofile_page1_button1);
		page1nobutton.setTag("page1nobutton");
		page1nobutton.setOnClickListener(this);
		page1yesbutton = (Button) findViewById(R.id.preprofile_page1_button2);
		page1yesbutton.setTag("page1yesbutton");
		page1yesbutton.setOnClickListener(this);
		// page2
		page2 = (RelativeLayout) findViewById(R.id.preprofile_page2);
		page2firstnamelabel = (TextView) findViewById(R.id.preprofile_page2_label1);
		page2firstnametext = (EditText) findViewById(R.id.preprofile_page2_text1);
		page2lastnamelabel = (TextView) findViewById(R.id.preprofile_page2_label2);
		page2lastnametext = (EditText) findViewById(R.id.preprofile_page2_text2);
		page2birthdatelabel = (TextView) findViewById(R.id.preprofile_page2_label3);
		page2birthdatetext = (EditText) findViewById(R.id.preprofile_page2_text3);
		page2birthdatetext.setTag("birthdate");
		page2birthdatetext.setOnClickListener(this);
		page2countrylabel = (TextView) findViewById(R.id.preprofile_page2_label4);
		page2countrytext = (EditText) findViewById(R.id.preprofile_page2_text4);
		page2countrytext.setTag("country");
		page2countrytext.setOnClickListener(this);
		page2addresslabel = (TextView) findViewById(R.id.preprofile_page2_label5);
		page2addresstext = (EditText) findViewById(R.id.preprofile_page2_text5);
		page2citylabel = (TextView) findViewById(R.id.preprofile_page2_label6);
		page2citytext = (EditText) findViewById(R.id.preprofile_page2_text6);
		page2phonelabel = (TextView) findViewById(R.id.preprofile_page2_label7);
		page2phonetext = (EditText) findViewById(R.id.preprofile_page2_text7);
		page2savebutton = (Button) findViewById(R.id.preprofile_page2_button1);
		page2savebutton.setTag("savecheckin");
		page2savebutton.setOnClickListener(this);
		page2useragreement = (Button) findViewById(R.id.preprofile_page2_useragreement);
		page2useragreement.setTag("useragreement");
		page2useragreement.setOnClickListener(this);
		// page3
		page3 = (RelativeLayout) findViewById(R.id.preprofile_page3);
		page3hotellogo = (ImageView) findViewById(R.id.preprofile_page3_logo);
		ImageLoader page3ImageLoader = ImageLoader.getInstance();
		if (Utils.landscape) {
			page3ImageLoader.displayImage(
					Utilsv2.imagePath(Utilsv2.hotel.getHotel_logo()),
					page3hotellogo, HotelMainActivity.options);
		} else {
			page3ImageLoader.displayImage(
					Utilsv2.imagePath(Utilsv2.hotel.getHotel_logo()),
					page3hotellogo, HotelMainActivity.options);
		}
		page3ustlabel = (TextView) findViewById(R.id.preprofile_page3_ustlabel);
		page3altlabel = (TextView) findViewById(R.id.preprofile_page3_altlabel);
		page3finishbutton = (Button) findViewById(R.id.preprofile_page3_button1);
		page3finishbutton.setTag("finish");
		page3finishbutton.setOnClickListener(this);
		page3continuebutton = (Button) findViewById(R.id.preprofile_page3_button2);
		page3continuebutton.setTag("continue");
		page3continuebutton.setOnClickListener(this);
		// page4
		page4 = (RelativeLayout) findViewById(R.id.preprofile_page4);
		page4label = (TextView) findViewById(R.id.preprofile_page4_label1);
		page4verifybutton = (Button) findViewById(R.id.preprofile_page4_button1);
		// Stays hidden after init; only the check-in button is visible on page 4.
		page4verifybutton.setVisibility(View.INVISIBLE);
		page4verifybutton.setTag("verifycrm");
		page4verifybutton.setOnClickListener(this);
		page4checkinbutton = (Button) findViewById(R.id.preprofile_page4_button2);
		page4checkinbutton.setTag("checkin");
		page4checkinbutton.setOnClickListener(this);
		crmquestionsarea = (LinearLayout) findViewById(R.id.preprofile_page4_layout1);
		// Expands the tapped row by a width that scales with its question count and passes 1 to
		// every other row.
		tablistener = new View.OnClickListener() {
			public void onClick(View v) {
				int selected = Integer.parseInt(v.getTag().toString());
				if (!Utils.landscape) {
					DisplayMetrics displayMetrics = getResources()
							.getDisplayMetrics();
					int deviceDpi = displayMetrics.densityDpi;
					// Portrait width per question is 40 percent of the density in integer math: at
					// 320 dpi that is 128, so a row with 3 question views animates to 384.
					int width = deviceDpi * 4 / 10;
					// Offset the animation based on number of questionviews
					crmquestionrows.get(selected).animate(
							crmquestionrows.get(selected).questionviews.size()
									* width);
				} else {
					// Landscape uses Utils.deviceDpi / 8 * 3 with integer division: 320 gives 40 *
					// 3 = 120 per question.
					crmquestionrows
							.get(selected)
							.animate(
									crmquestionrows.get(selected).questionviews
											.size()
											* (Utils.deviceDpi / 8 * 3));
				}
				for (int i = 0; i < crmquestionrows.size(); i++) {
					if (i != selected)
						crmquestionrows.get(i).animate(1);
				}
			}
		};
		// page5
		useragreementpage = (RelativeLayout) findViewById(R.id.preprofile_page5);
		useragreementwebview = (WebView) findViewById(R.id.preprofile_page5_webview);
		// A color of 0 is fully transparent, so the layout background shows behind the agreement
		// text.
		useragreementwebview.setBackgroundColor(0);
		useragreementwebview.loadUrl(Utils.useragreement);
		useragreementwebview.setWebViewClient(new WebViewClient() {
			// Keeps every link inside this WebView by loading it here and returning true.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// Country loading runs on creation so the list is ready before the country field is
		// tapped.
		task = "get";
		TaskListe tl = new TaskListe(context);
		tl.execute();

	}

	/**
	 * Sets all visible texts from the language tables, null-checking each view, and also fills the
	 * picker and dialog strings used later.
	 */
	public void localization() {
		if (moduletitle != null) {
			moduletitle.setText(Utils.getModuleLanguageByKey(module,
					"btnPreProfil"));
		}

		// page1
		if (page1ustlabel != null) {
			// Two entries are joined with blank lines into one label; page 3 joins its pair the
			// same way with one fewer newline.
			String ustlabel = Utils.getModuleLanguageByKey(module,
					"lblPreProfilAciklama")
					+ "\n\n\n"
					+ Utils.getModuleLanguageByKey(module,
							"lblPreProfilGuncelleme");
			page1ustlabel.setText(ustlabel);
		}
		if (page1yesbutton != null) {
			page1yesbutton.setText(Utils.getModuleLanguageByKey(module,
					"btnEvet"));
		}
		if (page1nobutton != null) {
			page1nobutton.setText(Utils.getModuleLanguageByKey(module,
					"btnHayir"));
		}

		// page2
		if (page2firstnamelabel != null) {
			page2firstnamelabel.setText(Utils.getModuleLanguageByKey(module,
					"lblIsim"));
		}
		if (page2lastnamelabel != null) {
			page2lastnamelabel.setText(Utils.getModuleLanguageByKey(module,
					"lblSoyIsim"));
		}
		if (page2birthdatelabel != null) {
			page2birthdatelabel.setText(Utils.getModuleLanguageByKey(module,
					"lblDogumTarihi"));
		}
		if (page2countrylabel != null) {
			page2countrylabel.setText(Utils.getModuleLanguageByKey(module,
					"lblUlke"));
		}
		if (page2addresslabel != null) {
			page2addresslabel.setText(Utils.getModuleLanguageByKey(module,
					"lblAdres"));
		}
		if (page2citylabel != null) {
			page2citylabel.setText(Utils.getModuleLanguageByKey(module,
					"lblSehir"));
		}
		if (page2phonelabel != null) {
			page2phonelabel.setText(Utils.getModuleLanguageByKey(module,
					"lblTelefon"));
		}
		if (page2useragreement != null) {
			page2useragreement.setText(Utils.getModuleLanguageByKey(44,
					"btnUserAgreement"));
		}
		if (page2savebutton != null) {
			page2savebutton.setText(Utils.getModuleLanguageByKey(module,
					"btnKaydet"));
		}

		// page3
		if (page3ustlabel != null) {
			String ustlabel = Utils.getModuleLanguageByKey(module,
					"lblHesapGuncelle")
					+ "\n\n" + Utils.getModuleLanguageByKey(module, "lblGuncelle");
			page3ustlabel.setText(ustlabel);
		}
		if (page3finishbutton != null) {
			page3finishbutton.setText(Utils.getModuleLanguageByKey(module,
					"btnDuzenleme"));
		}
		if (page3altlabel != null) {
			page3altlabel.setText(Utils.getModuleLanguageByKey(module,
					"lblSonAdim"));
		}
		if (page3continuebutton != null) {
			page3continuebutton.setText(Utils.getModuleLanguageByKey(module,
					"btnDevam"));
		}

		// page4
		if (page4label != null) {
			page4label.setText(Utils.getModuleLanguageByKey(module,
					"lblAciklama"));
		}
		if (page4verifybutton != null) {
			page4verifybutton.setText(Utils.getModuleLanguageByKey(module,
					"btnOnayla"));
		}
		if (page4checkinbutton != null) {
			page4checkinbutton.setText(Utils.getModuleLanguageByKey(module,
					"btnHizliCheckIn"));
		}

		btnSec = Utils.getModuleLanguageByKey(module, "btnSec");
		btnIptal = Utils.getModuleLanguageByKey(module, "btnIptal");
		lblTarihAlert = Utils.getModuleLanguageByKey(module, "lblTarihAlert");
		// The dialog's cancel and OK texts reuse the picker button texts.
		titleDialog = Utils.getModuleLanguageByKey(module, "lblCountryAlert");
		titleCancel = btnIptal;
		titleOk = btnSec;

		lblAlertHata = Utils.getModuleLanguageByKey(module, "lblAlertHata");
	}

	/**
	 * Prefills name and phone from the logged-in user; address, city, country and birth date start
	 * empty.
	 */
	public void loadPage2() {

		page2firstnametext.setText(Utilsv2.userData.getFirstname());
		page2lastnametext.setText(Utilsv2.userData.getLastname());
		// The phone is stored as a number, with 0 meaning none; %.0f prints it without decimals,
		// so 905551234567.0 shows as 905551234567.
		page2phonetext.setText(Utilsv2.userData.getPhone() != 0
				? String.format("%.0f", Utilsv2.userData.getPhone()) : "");
	}

	/**
	 * Builds one CrmQuestionRow per entry in Utils.user.getCrm(), tagging its image and label
	 * layout with the row index i so tablistener can find it in crmquestionrows.
	 */
	public void loadPage4() {
		crmquestionrows.clear();
		for (int i = 0; i < Utils.user.getCrm().size(); i++) {
			CrmQuestionRow row = new CrmQuestionRow(context,
					(ProfileCrm) Utils.user.getCrm().get(i));
			row.getImage().setTag(i);
			row.getImage().setOnClickListener(tablistener);
			row.getLabelimagelayout().setTag(i);
			row.getLabelimagelayout().setOnClickListener(tablistener);
			crmquestionsarea.addView(row);
			crmquestionrows.add(row);
		}
	}

	/**
	 * Any touch on the page background hides the soft keyboard and is consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Utils.softKeyboardHidden(cancelbutton.getWindowToken());
		return true;
	}

	/**
	 * Each tag matches at most one branch, so the separate ifs act as one dispatch.
	 */
	public void onClick(View v) {
		if (v.getTag().equals("page1nobutton")) {
			Utils.softKeyboardHidden(cancelbutton.getWindowToken());
			Utils.mainActivity.root.removeView(Utils.mainActivity.preprofilepage);
			Utils.mainActivity.intropage.setVisibility(View.VISIBLE);
		}
		if (v.getTag().equals("back")) {
			Utils.softKeyboardHidden(backbutton.getWindowToken());
			// The checks run in ascending order and each changed pageid is lower than any later
			// check, so one press moves back exactly one step: 3 becomes 2 and the 4 and 5 checks
			// no longer match.
			if (pageid == 1) {
				Utils.mainActivity.root.removeView(Utils.mainActivity.preprofilepage);
				Utils.mainActivity.intropage.setVisibility(View.VISIBLE);
			}
			if (pageid == 2) {
				page2.setVisibility(View.GONE);
				page1.setVisibility(View.VISIBLE);
				pageid = 1;
			}
			if (pageid == 3) {
				page3.setVisibility(View.GONE);
				page2.setVisibility(View.VISIBLE);
				pageid = 2;
			}
			// Page 4 goes back to the form rather than to page 3.
			if (pageid == 4) {
				page4.setVisibility(View.GONE);
				page2.setVisibility(View.VISIBLE);
				pageid = 2;
			}
			// Leaving the agreement restores the cancel button and the page title hidden or
			// replaced when it opened.
			if (pageid == 5) {
				cancelbutton.setVisibility(View.VISIBLE);
				useragreementpage.setVisibility(View.GONE);
				page2.setVisibility(View.VISIBLE);
				pageid = 2;
				moduletitle.setText(Utils.getModuleLanguageByKey(module,
						"btnPreProfil"));
			}
		}
		if (v.getTag().equals("page1yesbutton")) {
			page1.setVisibility(View.GONE);
			page2.setVisibility(View.VISIBLE);
			pageid = 2;
		}
		if (v.getTag().equals("birthdate")) {
			String[] buttons = new String[] { btnSec, btnIptal };
			// Writes the chosen date as dd.MM.yyyy, the format submitCheckin splits back apart.
			AlertUtil.birthdateAlert(Utils.context, lblTarihAlert, null,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							String day = "";
							if (dayOfMonth < 10) {
								day = "0" + dayOfMonth;
							} else {
								day = dayOfMonth + "";
							}
							String month = "";
							// DatePicker months are zero-based, so index 2 with day 5 in 1990
							// gives 05.03.1990.
							if (monthOfYear + 1 < 10) {
								month = "0" + (monthOfYear + 1);
							} else {
								month = (monthOfYear + 1) + "";
							}
							String datetime = day + "." + month + "." + year;
							page2birthdatetext.setText(datetime);
						}
					}, buttons);
		}
		if (v.getTag().equals("country")) {
			openDialog(page2countrytext);
		}
		if (v.getTag().equals("savecheckin")) {
			submitCheckin();
		}
		// Shows page 4 and warns with a toast when there are no CRM questions to answer.
		if (v.getTag().equals("continue")) {
			page3.setVisibility(View.GONE);
			page4.setVisibility(View.VISIBLE);
			pageid = 4;
			// Stays true only when the CRM list has entries and every entry's question list is
			// empty; an empty CRM list toasts in its own branch and sets false so the toast is not
			// shown twice.
			boolean question = true;
			if (!Utils.user.getCrm().isEmpty()) {
				for (int i = 0; i < Utils.user.getCrm().size(); i++) {
					if (!((ProfileCrm) Utils.user.getCrm().get(i)).getQuestions().isEmpty()) {
						question = false;
						break;
					}
				}
			} else {
				Utils.showToast(context,
						Utils.getModuleLanguageByKey(40, "lblCrmYok"));
				question = false;
			}
			if (question) {
				Utils.showToast(context,
						Utils.getModuleLanguageByKey(40, "lblCrmYok"));
			}

		}
		if (v.getTag().equals("finish")) {
			Utils.mainActivity.root.removeView(Utils.mainActivity.preprofilepage);
			Utils.mainActivity.intropage.setVisibility(View.VISIBLE);
		}
		if (v.getTag().equals("verifycrm")) {
			submitSurvey();
		}
		if (v.getTag().equals("checkin")) {
			submitSurvey2();
		}
		// Opens the agreement over the form and hides cancel so only back leaves it.
		if (v.getTag().equals("useragreement")) {
			cancelbutton.setVisibility(View.GONE);
			useragreementpage.setVisibility(View.VISIBLE);
			page2.setVisibility(View.GONE);
			moduletitle.setText(Utils.getModuleLanguageByKey(44,
					"btnUserAgreement"));
			pageid = 5;
		}
	}

	/**
	 * Collects an answer from every question view whose answer type is not SUBMIT and runs the
	 * putCrm task, which on success returns to the intro page.
	 */
	public void submitSurvey() {
		task = "putCrm";
		profilecrmreqs = new ArrayList<ProfileCrmAnswer>();
		for (int j = 0; j < crmquestionrows.size(); j++) {
			for (int i = 0; i < crmquestionrows.get(j).questionviews.size(); i++) {
				if (!crmquestionrows.get(j).questionviews.get(i).getQuestion()
						.getAnswerType().getType().equals("SUBMIT")) {
					profilecrmreqs.add(crmquestionrows.get(j).questionviews
							.get(i).getSurveyRequestDetail());
				}
			}
		}
		TaskListe tl = new TaskListe(context);
		tl.execute();
	}

	/**
	 * Same collection as submitSurvey, but the putCrm2 task opens the pre-check-in page on
	 * success.
	 */
	public void submitSurvey2() {
		task = "putCrm2";
		profilecrmreqs = new ArrayList<ProfileCrmAnswer>();
		for (int j = 0; j < crmquestionrows.size(); j++) {
			for (int i = 0; i < crmquestionrows.get(j).questionviews.size(); i++) {
				if (!crmquestionrows.get(j).questionviews.get(i).getQuestion()
						.getAnswerType().getType().equals("SUBMIT")) {
					profilecrmreqs.add(crmquestionrows.get(j).questionviews
							.get(i).getSurveyRequestDetail());
				}
			}
		}
		TaskListe tl = new TaskListe(context);
		tl.execute();
	}

	/**
	 * Shows a searchable single-choice list of country names and writes the confirmed name into v.
	 */
	private void openDialog(final TextView v) {
		// Initializing a new Alert Dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleDialog);

		itemsArr = new CharSequence[items.size()];
		itemsArr = items.toArray(itemsArr);

		// Setting single Choice list to Alert Dialog
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				context, android.R.layout.select_dialog_singlechoice, items);
		// Clicking a row only records its position in items; the field changes only when OK is
		// pressed.
		builder.setSingleChoiceItems(arrayAdapter, myindex,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The adapter position can refer to a filtered list, so the name is looked
						// up in the full items list; with duplicate names indexOf gives the first.
						myindex = items.indexOf(arrayAdapter.getItem(which));
					}
				});
		if (!titleCancel.isEmpty()) {
			builder.setNegativeButton(titleCancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
		}

		builder.setPositiveButton(titleOk,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The checked position refers to the adapter's current filtered list, so
						// after a search it refers to the filtered entries.
						int pos = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
						if (pos >= 0 && pos < arrayAdapter.getCount()) {
							String selected = arrayAdapter.getItem(pos);
							myindex = items.indexOf(selected);
							v.setText(selected);
						}
						dialog.dismiss();
					}
				});
		// Typing in this box runs the adapter's filter, narrowing the list shown.
		EditText input = new EditText(context);
		input.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				arrayAdapter.getFilter().filter(s);
			}
		});
		input.setHint(Utils.getModuleLanguageByKey(40, "lblSearchCountry"));
		builder.setView(input);

		dialog = builder.create();
		dialog.show();
		// The window is sized after show so the dialog wraps its content.
		Window window = dialog.getWindow();
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

	}

	/**
	 * Runs one job named by task off the main thread behind a spinner and then moves to the next
	 * screen or shows an error toast.
	 */
	private class TaskListe extends AsyncTask<String, String, Boolean> {

		Context context;
		ProgressDialog pd;

		public TaskListe(Context c) {
			context = c;
			pd = new ProgressDialog(context);
		}

		protected void onPreExecute() {
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			String message = Utils.getModuleLanguageByKey(23,
					"lblIslemYapiliyor");
			pd.setMessage(message);
			pd.show();
		}

		/**
		 * Any unknown task value returns false, which leads to the error toast.
		 */
		protected Boolean doInBackground(final String... args) {
			Log.i("async", "doInBackground:");
			if (task.equals("get"))
				return getCountries();
			else if (task.equals("putCheckin"))
				return putCheckIn();
			else if (task.equals("putCrm") || task.equals("putCrm2"))
				return putCrm(Utilsv2.hotel.getHotelId());
			return false;
		}

		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			Log.i("async", "onProgressUpdate:" + values[0]);
		}

		/**
		 * Cancels the spinner first, then branches on task; result false always ends in the
		 * generic error toast.
		 */
		protected void onPostExecute(Boolean result) {
			Log.i("async", "onPostExecute" + result);
			pd.cancel();
			if (result) {
				if (task.equals("get")) {
					// Countries are appended to items rather than replacing them, and texts and
					// the form are filled only here.
					myindex = 0;
					for (int i = 0; i < Utils.countries.size(); i++) {
						items.add(Utils.countries.get(i).getName());
					}
					localization();
					loadPage2();
				}
				// Copies the submitted fields into the cached user details, then swaps this page
				// for a fresh PreCheckinPage with the intro page hidden.
				if (task.equals("putCheckin")) {
					Utilsv2.userData.getUserdetails().setCountry(
							postPreProfile.getCountry());
					Utilsv2.userData.getUserdetails().setAddress(
							postPreProfile.getAddress());
					Utilsv2.userData.getUserdetails().setCity(
							postPreProfile.getCity());
					Utilsv2.userData.getUserdetails().setDateofbirth(
							postPreProfile.getDateofbirth());
					Utils.mainActivity.root.removeView(Utils.mainActivity.preprofilepage);
					Utils.mainActivity.precheckinpage = new PreCheckinPage(
							Utils.mainActivity.root.getContext());

					Utils.mainActivity.intropage.setVisibility(View.GONE);
					Utils.mainActivity.root.addView(Utils.mainActivity.precheckinpage);
				} else {
					if (task.equals("putCrm")) {
						Utils.mainActivity.root.removeView(Utils.mainActivity.preprofilepage);
						Utils.mainActivity.intropage.setVisibility(View.VISIBLE);
					}
					if (task.equals("putCrm2")) {

						Utils.mainActivity.root.removeView(Utils.mainActivity.preprofilepage);
						Utils.mainActivity.precheckinpage = new PreCheckinPage(
								Utils.mainActivity.root.getContext());

						Utils.mainActivity.intropage.setVisibility(View.GONE);
						Utils.mainActivity.root.addView(Utils.mainActivity.precheckinpage);
					}
				}
			} else {
				Utils.showToast(
						context,
						Utils.getModuleLanguageByKey(
								Utils.mainActivity.mainmenumoduleid, "lblHata"));

			}
		}

	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	}

	/**
	 * Parses the bundled country asset into Utils.countries and reports success; the list is
	 * cleared only after the array parses, so a parse failure keeps the old list while a failure
	 * partway through leaves a partial list and returns false.
	 */
	public boolean getCountries() {
		JSONArray arr = null;
		boolean success = false;
		String loaded = loadJSONFromAsset("countries.json");
		try {
			arr = new JSONArray(loaded);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (arr != null) {
			Utils.countries.clear();
			try {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj;
					obj = arr.getJSONObject(i);
					Utils.countries.add(new Country(obj));
				}
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * Reads the whole asset into a buffer sized by available(), decodes it as UTF-8 and returns
	 * null on an IOException.
	 */
	public String loadJSONFromAsset(String filename) {
		String json = null;
		try {
			AssetManager assetManager = context.getAssets();
			InputStream inputStream = new BufferedInputStream(
					assetManager.open(filename));
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	/**
	 * Validates the form into a new PostPreProfile and starts the putCheckin task; any failed
	 * check shows an alert, focuses the field and returns without starting it.
	 */
	private void submitCheckin() {
		postPreProfile = new PostPreProfile();
		postPreProfile.setUserId(Utilsv2.userData.getId());
		// The country is sent as the code Utils.findCountryCode gives for the displayed name.
		postPreProfile.setCountry(Utils.findCountryCode(page2countrytext
				.getText().toString()));
		postPreProfile.setAddress(page2addresstext.getText().toString());
		postPreProfile.setCity(page2citytext.getText().toString());
		// An empty phone is allowed and leaves the phone unset; otherwise the raw text, separators
		// included, must be 9 to 16 characters long.
		if (!page2phonetext.getText().toString().equals("")) {
			if (page2phonetext.getText().toString().length() < 9
					|| page2phonetext.getText().toString().length() > 16) {
				page2phonetext.requestFocus();
				AlertUtil
						.messageAlert(
								context,
								"",
								Utils.getModuleLanguageByKey(40,
										"lblAlertTelefonSinir"));
				return;
			} else {
				// Only digits are kept, so +90 555 123 4567 has 16 characters, passes, and is sent
				// as 905551234567.
				String phoneDigits = page2phonetext.getText().toString().replaceAll("[^0-9]", "");
				if (phoneDigits.equals("")) {
					page2phonetext.requestFocus();
					AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(40, "lblAlertTelefonSinir"));
					return;
				}
				postPreProfile.setPhone(Double.valueOf(phoneDigits));
			}
		}
		// A picker date 05.03.1990 splits into three parts and is sent as 1990-03-05; an empty
		// field gives no birth date.
		String[] dateString = page2birthdatetext.getText().toString()
				.split("\\.");
		if (dateString.length > 1) {
			String date = dateString[2] + "-" + dateString[1] + "-"
					+ dateString[0];
			postPreProfile.setDateofbirth(date);
		}
		// First and last names each need at least 3 characters and are checked after the optional
		// fields.
		if (page2firstnametext.getText().toString().length() < 3) {
			page2firstnametext.requestFocus();
			AlertUtil
					.messageAlert(
							context,
							"",
							Utils.getModuleLanguageByKey(40,
									"lblAlertIsimSoyisim"));
			return;
		} else
			postPreProfile.setFirstname(page2firstnametext.getText().toString());
		if (page2lastnametext.getText().toString().length() < 3) {
			page2lastnametext.requestFocus();
			AlertUtil
					.messageAlert(
							context,
							"",
							Utils.getModuleLanguageByKey(40,
									"lblAlertIsimSoyisim"));
			return;
		} else
			postPreProfile.setLastname(page2lastnametext.getText().toString());
		task = "putCheckin";
		TaskListe tl = new TaskListe(context);
		tl.execute();
	}

	/**
	 * Posts the profile and reports success only when the response's status_code equals 200
	 * compared as a string; a null response or a missing field gives false.
	 */
	public boolean putCheckIn() {

		JSONObject response = null;
		boolean success = false;

		response = Utils.postToApiAccount("/profile",
				postPreProfile.getJSon());

		if (response != null) {
			try {
				if (response.getString("status_code").equals("200")) {
					success = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * Answers gathered by submitSurvey or submitSurvey2 just before their task runs.
	 */
	private ArrayList<ProfileCrmAnswer> profilecrmreqs;

	/**
	 * Sends every gathered answer as one JSON array and, when a response arrives, replaces
	 * Utils.user with the user parsed from it; false on a null response or a parse error.
	 */
	public boolean putCrm() {
		JSONArray array = new JSONArray();
		for (int i = 0; i < profilecrmreqs.size(); i++) {
			array.put(profilecrmreqs.get(i).getJSon());
		}
		JSONObject response = Utils.ajaxPutArrayReturnObject(
				"checkinout/profile/crm", array);
		boolean success = false;
		if (response == null)
			return success;
		else {
			try {
				Utils.user = new User(response);
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return success;
	}

	// Always reports success; the answers are not sent from here.
	public boolean putCrm(int hotelId) {
		return true;
	}
}
