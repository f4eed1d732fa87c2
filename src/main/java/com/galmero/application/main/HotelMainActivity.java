/*
 * Runs the hotel's main screen. onCreate sets the shared Utils state, builds a black root frame
 * that holds the hidden menu page under the splash and intro, and starts ServisTask. That task's
 * background loadAll fetches the hotel, labels, languages and menus. The first successful load
 * builds the portrait or landscape shell once (shellBuilt) and starts the splash slideshow; later
 * loads, after a language or hotel change, only refresh texts and menus. Pages are added as
 * overlays on root and found again by type for the shared row callbacks, cart actions and back
 * key, while two handlers poll push messages and time out the session.
 */
package com.galmero.application.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.component.horizontalmenu.Container;
import com.galmero.component.horizontalmenu.ContainerController;
import com.galmero.component.horizontalmenu.MainMenu;
import com.galmero.component.horizontalmenu.ModulePagerAdapter;
import com.galmero.component.horizontalmenu.SimpleArrayAdapter;
import com.galmero.component.horizontalmenu.ViewPagerCustomDuration;
import com.galmero.components.menu.BubbleMenu;
import com.galmero.components.menu.LanguagePage;
import com.galmero.components.menu.MenuController;
import com.galmero.components.menu.MobileBubbleMenu;
import com.galmero.components.menu.MobileBubbleMenuPage;
import com.galmero.components.menu.MobileCartPage;
import com.galmero.components.menu.MobileNavMenu;
import com.galmero.components.menu.MobileSlideMenuPage;
import com.galmero.components.menu.NavMenu;
import com.galmero.components.menu.SettingsPage;
import com.galmero.core.modelv2.BGSlide;
import com.galmero.core.modelv2.Menu;
import com.galmero.core.modelv2.SelectHotelMenuItem;
import com.galmero.core.utils.AlertUtil;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.crystalhotelselection.CrystalHotelSelectionPage;
import com.galmero.modules.directmessaging.DirectMessagingPage;
import com.galmero.modules.extraroomitems.ExtraRoomItemsPage;
import com.galmero.modules.extraroomitems.ExtraRoomItemsRequestDetail;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.inroomshopping.InRoomShoppingPage;
import com.galmero.modules.inroomshopping.InRoomShoppingRequestDetail;
import com.galmero.modules.login.LoginPage;
import com.galmero.modules.passwordrecovery.PasswordRecoveryPage;
import com.galmero.modules.precheckin.PreCheckinPage;
import com.galmero.modules.preprofile.PreProfilePage;
import com.galmero.modules.profile.ProfilePage;
import com.galmero.modules.pushmessaging.ICheckBoxListener;
import com.galmero.modules.pushmessaging.ITextViewListener;
import com.galmero.modules.pushmessaging.PushMessagingPage;
import com.galmero.modules.pushmessaging.UserMessage;
import com.galmero.modules.roomservices.RoomServicePage;
import com.galmero.modules.roomservices.RoomServiceRequestDetail;
import com.galmero.modules.searchhotel.SearchHotelExamplePage;
import com.galmero.modules.spa.IEditableListener;
import com.galmero.modules.spa.IListItem;
import com.galmero.modules.spa.SpaPage;
import com.galmero.modules.spa.SpaRequestDetail;
import com.galmero.weather.WeatherPage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The main screen of the chosen hotel (Utilsv2.hotelId, Utilsv2.apiKey). It loads the hotel, the
 * labels, the languages and the menus off the UI thread, then shows the intro over the main menu:
 * the pager with the nav, bubble and slide menus in portrait, the container strip with the nav
 * bar and bubble menu in landscape. Pages reach it through Utils.mainActivity.
 */
public class HotelMainActivity extends Activity implements IEditableListener, ITextViewListener, ICheckBoxListener {

	/**
	 * Shared options for every displayImage call here: the unknown drawable while loading and for
	 * an empty URI, cached in memory and on disc. Built in onCreate, so it is null until the first
	 * onCreate runs.
	 */
	public static DisplayImageOptions options;
	/**
	 * Set to button 1 of whichever nav bar the shell builds: mnavmenu's in portrait, navMenu's in
	 * landscape.
	 */
	public static View extrabutton;

	/**
	 * Request codes that tell a camera capture from a gallery pick in onActivityResult; results
	 * with any other code only reach Utils.uiHelper.
	 */
	private static final int REQUEST_CAMERA = 101;
	private static final int REQUEST_GALLERY = 102;
	/**
	 * 5 * 60 * 1000 = 300000 ms without user interaction before runnable3 logs out;
	 * onUserInteraction restarts the count while it is armed.
	 */
	private static final long AUTO_LOGOUT_DELAY = 5 * 60 * 1000;
	/**
	 * 60000 ms between push message polls while the user is signed in.
	 */
	private static final long PUSH_POLL_DELAY = 60 * 1000;
	/**
	 * Each splash slide stays 5000 ms before splashRunnable moves to the next.
	 */
	private static final long SLIDE_DELAY = 5000;

	/**
	 * Module id passed to Utils.getModuleLanguageByKey for the error and empty-cart toasts.
	 */
	public int mainmenumoduleid = 44;

	// Shell
	public FrameLayout root;
	/**
	 * The inflated splash layout, added over menupage; it holds the slide image and the intro
	 * panel. Its visibility decides whether the slideshow keeps running.
	 */
	public View splashpage;
	public View intropage;
	/**
	 * Host of the shell built by buildPortrait or buildLandscape. It stays GONE until the intro's
	 * enter button shows it, and SlideAnimationListener shifts it sideways.
	 */
	public RelativeLayout menupage;

	// Portrait
	public ViewPagerCustomDuration pager;
	public ModulePagerAdapter pa;
	public MainMenu mainmenu;
	public MobileNavMenu mnavmenu;
	public MobileBubbleMenu mbubblemenu;
	public MobileBubbleMenuPage mbubblepage;
	/**
	 * True while mbubblepage is attached to root; the bubble menu's btn4 adds or removes the page
	 * by this flag.
	 */
	public boolean bubblemenustate;
	public MobileSlideMenuPage mobileSlideMenuPage;
	public SlideAnimationListener slideanimationlistener = new SlideAnimationListener();
	public SlidingUpPanelLayout mainmenuSlidingUpPanelLayout;
	public MobileCartPage mcartpage;
	/**
	 * True while mcartpage is attached to root in portrait. It stops sepetAc from adding the cart
	 * twice and stops refreshShell from replacing the cart in view.
	 */
	public boolean cartmenustate;

	// Landscape
	public ContainerController containerController;
	public NavMenu navMenu;
	public BubbleMenu bubbleMenu;
	/**
	 * Landscape header text at the top right; a tap on it attaches weatherpage.
	 */
	public TextView derece;
	/**
	 * showPopup replaces this for each landscape popup; onCreate gives it an empty instance so
	 * isShowing can always be called.
	 */
	public PopupWindow pw;
	public CrystalHotelSelectionPage crystalHotelSelectionPage;

	// Pages
	public RoomServicePage roomServicePage;
	public LanguagePage languagePage;
	public SettingsPage settingsPage;
	public ProfilePage mprofilepage;
	public boolean settingstate;
	public LoginPage loginpage;
	public PasswordRecoveryPage passwordrecoverypage;
	public PreProfilePage preprofilepage;
	public PreCheckinPage precheckinpage;
	public DirectMessagingPage mdirectmessagingpage;
	public PushMessagingPage mpushmessagingpage;
	public WeatherPage weatherpage;

	// Session jobs: handler2 polls the user's unread push messages, handler3 is the auto-logout
	// timer.
	public boolean isAutoLogout;
	public Handler handler2 = new Handler();
	public Handler handler3 = new Handler();
	/**
	 * Starts one PushPollTask and posts itself again a minute later. Once the user is signed out
	 * or has no user data it stops rescheduling, which ends the chain.
	 */
	public Runnable runnable2 = new Runnable() {
		@Override
		public void run() {
			if (Utils.loginstate && Utilsv2.userData != null) {
				new PushPollTask().execute();
				handler2.postDelayed(this, PUSH_POLL_DELAY);
			}
		}
	};
	public Runnable runnable3 = new Runnable() {
		@Override
		public void run() {
			if (isAutoLogout) {
				isAutoLogout = false;
				autologout();
			}
		}
	};

	private ImageView splashimage, intrologo;
	private TextView introhotelname, introwelcome, pushpaneltext;
	private Button intrologin, introenter, introhotels;
	/**
	 * Menus from the last successful loadAll, also published as Utils.menus. Both shells and the
	 * landscape back key start from its first entry.
	 */
	private ArrayList<Menu> loadedMenus = new ArrayList<Menu>();
	/**
	 * Set once the first successful load has built the shell; until then the intro's login and
	 * enter buttons start the load again instead.
	 */
	private boolean shellBuilt = false;
	/**
	 * Kept between photoService and the later onActivityResult, so the result knows which photo
	 * slot the picture fills.
	 */
	private String photoTarget = "";

	private Handler splashHandler = new Handler();
	/**
	 * The hotel's splash slides sorted by img_order; slideIndex is the one showing.
	 */
	private ArrayList<BGSlide> slides = new ArrayList<BGSlide>();
	private int slideIndex;
	/**
	 * Advances the slideshow and wraps: with 3 slides, index 2 becomes (2 + 1) % 3 = 0. It stops
	 * posting itself once the splash is hidden, the activity is finishing or fewer than two slides
	 * remain.
	 */
	private Runnable splashRunnable = new Runnable() {
		@Override
		public void run() {
			if (slides.size() > 1 && splashpage.getVisibility() == View.VISIBLE && !isFinishing()) {
				slideIndex = (slideIndex + 1) % slides.size();
				showSlide(true);
				splashHandler.postDelayed(this, SLIDE_DELAY);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Static state is set before any page is built, because pages reach this activity and the
		// orientation through Utils. The landscape flag also picks the shell built later.
		Utils.mainActivity = this;
		Utils.context = this;
		Utils.landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Utils.deviceDpi = metrics.densityDpi;
		Utils.savedInstanceState = savedInstanceState;
		// The profile's country row reads Utils.countries (pre-profile/pre-check-in load it only when they open).
		if (Utils.countries.isEmpty()) {
			try {
				// Scanner with the \\A delimiter reads the whole asset as one token. An empty or
				// missing asset throws; the exception is only printed and the list stays empty.
				InputStream in = getAssets().open("countries.json");
				JSONArray arr = new JSONArray(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
				in.close();
				for (int i = 0; i < arr.length(); i++) Utils.countries.add(new com.galmero.core.model.Country(arr.getJSONObject(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Device language used when no acceptLanguage preference is stored. Only tr, en, de and ru
		// are kept; any other, such as fr, becomes en.
		String fallback = Locale.getDefault().getLanguage();
		if (!(fallback.equals("tr") || fallback.equals("en") || fallback.equals("de") || fallback.equals("ru"))) {
			fallback = "en";
		}
		Utils.apiAcceptLanguage = PreferenceManager.getDefaultSharedPreferences(this).getString("acceptLanguage", fallback);

		// The image loader is a process-wide singleton, so it is configured only once, whatever
		// the number of activity creations.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.unknown)
				.showImageForEmptyUri(R.drawable.unknown)
				.cacheInMemory()
				.cacheOnDisc()
				.build();

		// Root order matters: menupage goes in first and splashpage over it, so the splash covers
		// the menu. Pages added later sit above both, which onBackPressed relies on.
		root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);

		menupage = new RelativeLayout(this);
		menupage.setBackgroundColor(Color.WHITE);
		// Lets the shell's children draw outside their own bounds.
		menupage.setClipChildren(false);
		menupage.setVisibility(View.GONE);
		root.addView(menupage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		splashpage = LayoutInflater.from(this).inflate(R.layout.main_splash, root, false);
		root.addView(splashpage);
		splashimage = (ImageView) splashpage.findViewById(R.id.main_splash_image);
		intropage = splashpage.findViewById(R.id.main_intropage);
		intrologo = (ImageView) splashpage.findViewById(R.id.main_intro_logo);
		introhotelname = (TextView) splashpage.findViewById(R.id.main_intro_hotelname);
		introwelcome = (TextView) splashpage.findViewById(R.id.main_intro_welcome);
		intrologin = (Button) splashpage.findViewById(R.id.main_intro_login);
		introenter = (Button) splashpage.findViewById(R.id.main_intro_enter);
		introhotels = (Button) splashpage.findViewById(R.id.main_intro_hotels);

		// Before the shell exists the tap only starts the load again. Afterwards it adds a login
		// page over root and hides the intro panel, leaving the splash image behind it.
		intrologin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!shellBuilt) {
					servisRun("guestwithoutcreate");
					return;
				}
				loginpage = new LoginPage(HotelMainActivity.this);
				root.addView(loginpage);
				intropage.setVisibility(View.GONE);
			}
		});
		// Stops the slideshow timer before hiding the splash, then shows the menu page; without a
		// built shell it starts the load again.
		introenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!shellBuilt) {
					servisRun("guestwithoutcreate");
					return;
				}
				splashHandler.removeCallbacks(splashRunnable);
				menupage.setVisibility(View.VISIBLE);
				splashpage.setVisibility(View.GONE);
			}
		});
		// Adds the hotel picker over root; the picker reports the choice through
		// crystalhotelselection, which removes it.
		introhotels.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				crystalHotelSelectionPage = new CrystalHotelSelectionPage(HotelMainActivity.this);
				root.addView(crystalHotelSelectionPage);
			}
		});

		pw = new PopupWindow(this);

		setContentView(root);

		// The first load; the shell is built only once a load succeeds.
		servisRun(Utils.checkinstate && Utils.loginstate ? "" : "guestwithoutcreate");
	}

	// ------------------------------------------------------------------ loading

	/**
	 * Loads the hotel (v2 and v1), the label table, the languages and the menus in the current
	 * language, then builds the shell on first run or refreshes its texts and menus.
	 */
	public void servisRun(String mode) {
		Log.i("servisRun", "mode: " + mode);
		// Each call starts a new ServisTask, whose spinner cannot be cancelled, so the user waits
		// for the load to end.
		new ServisTask().execute();
	}

	/**
	 * Runs on the ServisTask worker thread and fills static Utils and Utilsv2 state. It returns
	 * false when the v2 hotel cannot be read or the menus fail to load. A missing v1 hotel, or
	 * failed v1 lookups for the picker, do not fail the load.
	 */
	private boolean loadAll() {
		// A hotel chosen outside the picker (the search screen) comes without its key: take it from the group's list.
		if (Utilsv2.hotelList.isEmpty()) {
			JSONObject group = Utils.getFromApi("/grouphotel?groupId=" + Utilsv2.groupId);
			JSONArray list = group == null ? null : group.optJSONObject("response").optJSONArray("groupInfo");
			for (int i = 0; list != null && i < list.length(); i++) {
				Utilsv2.hotelList.add(new SelectHotelMenuItem(list.optJSONObject(i)));
			}
		}
		// The last list entry with a matching hotelId wins; with no match apiKey keeps its
		// previous value. This runs before any hotel request below.
		for (SelectHotelMenuItem item : Utilsv2.hotelList) {
			if (item.getHotelId().equals(Utilsv2.hotelId)) Utilsv2.apiKey = item.getApiKey();
		}
		JSONObject obj = Utils.getFromApi("/hotel?hotelId=" + Utilsv2.hotelId);
		if (obj == null) {
			return false;
		}
		// A reply without a response object throws here and counts as a failed load.
		try {
			Utilsv2.hotel = new com.galmero.core.modelv2.Hotel(obj.getJSONObject("response"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// The v1 hotel also sets Utils.hotelid and firmid; when it is null, both keep their
		// previous values.
		JSONObject hotelv1 = Utils.ajaxGetObject("hotel/" + Utilsv2.hotelId);
		if (hotelv1 != null) {
			Utils.hotel = new com.galmero.core.model.Hotel(hotelv1);
			Utils.hotelid = Utils.hotel.getId();
			Utils.firmid = Utils.hotel.getFirmId();
		}

		// Labels and languages load before the menus, and so before onPostExecute builds any text
		// from them.
		Utils.loadLanguageTable();
		Utils.loadLanguages();

		// The controller reports failure as false. Its menus become both loadedMenus and
		// Utils.menus, one list object under two names.
		MenuController menuController = new MenuController();
		menuController.setActivity(this);
		if (!menuController.getMenusAjax()) {
			return false;
		}
		loadedMenus = menuController.getMenus();
		Utils.menus = loadedMenus;

		// The landscape in-app hotel selection shows the group's hotels as v1 hotels.
		if (Utils.landscape && Utilsv2.isCrystal && Utils.hotels.isEmpty()) {
			// Runs only while Utils.hotels is empty, so the picker list is fetched once per
			// process; hotels whose lookup fails are left out.
			for (int i = 0; i < Utilsv2.hotelList.size(); i++) {
				JSONObject h = Utils.ajaxGetObject("hotel/" + Utilsv2.hotelList.get(i).getHotelId());
				if (h != null) {
					Utils.hotels.add(new com.galmero.core.model.Hotel(h));
				}
			}
		}
		return true;
	}

	/**
	 * Shows a spinner that cannot be cancelled, runs loadAll off the UI thread, then builds or
	 * refreshes the shell on the UI thread.
	 */
	private class ServisTask extends AsyncTask<String, String, Boolean> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(HotelMainActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			String message = Utils.getModuleLanguageByKey(23, "lblIslemYapiliyor");
			// Before the first load the label table may not hold the key, so a null, empty or
			// key-equal answer falls back to Loading....
			pd.setMessage(message == null || message.length() == 0 || message.equals("lblIslemYapiliyor") ? "Loading..." : message);
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return loadAll();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (pd.isShowing()) {
				pd.dismiss();
			}
			// On failure shellBuilt stays false, so the intro buttons can start another load.
			if (!result) {
				Utils.showToast(HotelMainActivity.this, Utils.getModuleLanguageByKey(mainmenumoduleid, "lblHata"));
				return;
			}
			// The first success builds the shell for this instance's orientation, and each later
			// success refreshes it in place. refreshIntroScreen and the slideshow run after the
			// build because they touch the nav bars it creates.
			if (!shellBuilt) {
				if (Utils.landscape) {
					buildLandscape();
				} else {
					buildPortrait();
				}
				shellBuilt = true;
				refreshIntroScreen();
				startSplashSlideShow();
			} else {
				refreshShell();
			}
			// Cleared only after a successful load; a failed one returns before this line and
			// leaves the flag set.
			Utils.isFromLanguageChangePage = false;
		}
	}

	// ------------------------------------------------------------------ shell

	private void buildPortrait() {
		// Index 0 puts the slide menu behind menupage, so it shows only when menupage slides
		// aside. It stays GONE until the first opening.
		mobileSlideMenuPage = new MobileSlideMenuPage(this);
		mobileSlideMenuPage.setVisibility(View.GONE);
		root.addView(mobileSlideMenuPage, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);

		mnavmenu = new MobileNavMenu(this);
		mnavmenu.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tag = "" + v.getTag();
				if (tag.equals("btn1")) {
					slideanimationlistener.toggleSliding();
				} else if (tag.equals("btn3")) {
					mbubblemenu.toggleMenu();
				} else if (tag.equals("btn5")) {
					sepetAc();
				} else if (tag.equals("btn6")) {
					weatherpage = new WeatherPage(HotelMainActivity.this);
				}
			}
		});
		content.addView(mnavmenu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Needs Utilsv2.hotel from the load that just finished; refreshShell repeats this after a
		// hotel switch.
		ImageLoader.getInstance().displayImage(Utilsv2.imagePath(Utilsv2.hotel.getHotel_logo()), mnavmenu.hotellogo, options);

		mbubblemenu = new MobileBubbleMenu(this);
		mbubblemenu.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tag = "" + v.getTag();
				if (tag.equals("btn1")) {
					openMenuById(Utilsv2.galleryId);
				} else if (tag.equals("btn2")) {
					openMenuById(Utilsv2.eventsId);
				} else if (tag.equals("btn3")) {
					openMenuById(Utilsv2.smartCityId);
				} else if (tag.equals("btn4")) {
					// btn4 toggles the bubble page overlay by bubblemenustate rather than by
					// whether the page is attached.
					if (!bubblemenustate) {
						mbubblepage = new MobileBubbleMenuPage(HotelMainActivity.this);
						root.addView(mbubblepage);
						bubblemenustate = true;
					} else {
						root.removeView(mbubblepage);
						bubblemenustate = false;
					}
				} else if (tag.equals("btn5")) {
					openMenuById(Utilsv2.browserId);
				}
				// After the chosen action, every tap also closes the bubble menu if it is open.
				if (mbubblemenu.isMenuopened()) {
					mbubblemenu.toggleMenu();
				}
			}
		});
		content.addView(mbubblemenu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		pager = new ViewPagerCustomDuration(this);
		pager.setId(R.id.main_pager);
		// Page 0 of the adapter is the main menu; refreshShell and onBackPressed keep it there.
		pa = new ModulePagerAdapter(this);
		pa.setPager(pager);
		mainmenu = new MainMenu(this);
		mainmenu.setPa(pa);
		pa.addView(mainmenu);
		pager.setAdapter(pa);
		// Height 0 with weight 1 lets the pager fill whatever the nav and bubble menus leave.
		content.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

		menupage.addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// The push panel: shown with the bubble menu while there are unread push messages.
		mainmenuSlidingUpPanelLayout = new SlidingUpPanelLayout(this);
		View panelmain = new View(this);
		pushpaneltext = new TextView(this);
		pushpaneltext.setBackgroundColor(Color.parseColor("#CC202020"));
		pushpaneltext.setTextColor(Color.WHITE);
		pushpaneltext.setGravity(Gravity.CENTER);
		pushpaneltext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mpushmessagingpage = new PushMessagingPage(HotelMainActivity.this);
				root.addView(mpushmessagingpage);
				Utils.setActiveModuleId(38);
			}
		});
		mainmenuSlidingUpPanelLayout.addView(panelmain, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Vertical padding is deviceDpi / 10, 32 px at 320 dpi. The panel itself is deviceDpi / 2
		// tall, 160 px, and pinned to the bottom of menupage.
		pushpaneltext.setPadding(0, Utils.deviceDpi / 10, 0, Utils.deviceDpi / 10);
		mainmenuSlidingUpPanelLayout.addView(pushpaneltext, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mainmenuSlidingUpPanelLayout.setVisibility(View.GONE);
		RelativeLayout.LayoutParams plp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.deviceDpi / 2);
		plp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		menupage.addView(mainmenuSlidingUpPanelLayout, plp);

		extrabutton = mnavmenu.getBtn1();

		// Menus must be set on the main menu's controller before initMenu builds its tiles from
		// them.
		mainmenu.getVm().getMenuController().setMenus(loadedMenus);
		mainmenu.initMenu();

		mobileSlideMenuPage.localization();
		mobileSlideMenuPage.basketIcon();

		// The cart and weather pages are built now but attached only when opened.
		mcartpage = new MobileCartPage(this);
		weatherpage = new WeatherPage(this);
	}

	private void buildLandscape() {
		int dpi = Utils.deviceDpi;
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setClipChildren(false);

		RelativeLayout header = new RelativeLayout(this);
		derece = new TextView(this);
		derece.setId(R.id.main_derece);
		derece.setTextColor(Color.BLACK);
		derece.setTextSize(22);
		derece.setText("°C");
		derece.setTypeface(Utils.getFont());
		// Padding scales with density: at 320 dpi it is 20 px across and 10 px down.
		derece.setPadding(dpi / 16, dpi / 32, dpi / 16, dpi / 32);
		derece.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// weatherpage is attached only while it has no parent, since a view that is
				// already in a parent cannot be added again.
				if (weatherpage.getParent() == null) {
					root.addView(weatherpage);
				}
			}
		});
		RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		dlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		header.addView(derece, dlp);
		content.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		containerController = new ContainerController(this);
		// The controller's menu controller gets the activity and the menus before any column is
		// added.
		containerController.getMenuController().setActivity(this);
		containerController.getMenuController().setMenus(loadedMenus);
		// The first column takes the strip's width, known only after layout; the screen width
		// stands in until then.
		if (containerController.getMenusize() == 0) {
			containerController.setMenusize(getResources().getDisplayMetrics().widthPixels);
		}
		content.addView(containerController, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

		navMenu = new NavMenu(this);
		// Tags 2 to 5 open the profile, the settings popup, the language popup and the cart; the
		// settings and language pages are new instances on each tap.
		navMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tag = "" + v.getTag();
				if (tag.equals("2")) {
					openProfileLandscape();
				} else if (tag.equals("3")) {
					settingsPage = new SettingsPage(HotelMainActivity.this);
					showPopup(settingsPage);
				} else if (tag.equals("4")) {
					languagePage = new LanguagePage(HotelMainActivity.this);
					showPopup(languagePage);
				} else if (tag.equals("5")) {
					sepetAc();
				}
			}
		});
		navMenu.localization();
		content.addView(navMenu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		menupage.addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		bubbleMenu = new BubbleMenu(this);
		bubbleMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tag = "" + v.getTag();
				// Tag 0 returns before closeMenu, so that tap leaves the menu as it is; every
				// other tag closes the menu after its action.
				if (tag.equals("0")) {
					return;
				}
				if (tag.equals("1")) {
					openMenuById(Utilsv2.galleryId);
				} else if (tag.equals("2")) {
					openMenuById(Utilsv2.eventsId);
				} else if (tag.equals("3")) {
					openMenuById(Utilsv2.smartCityId);
				} else if (tag.equals("4")) {
					// Push messages need a sign-in; a guest gets the login question instead.
					if (Utils.loginstate) {
						mpushmessagingpage = new PushMessagingPage(HotelMainActivity.this);
						root.addView(mpushmessagingpage);
						Utils.setActiveModuleId(38);
					} else {
						askLogin();
					}
				} else if (tag.equals("5")) {
					openMenuById(Utilsv2.browserId);
				}
				bubbleMenu.closeMenu();
			}
		});
		// The bubble is 1.5 dpi square and raised dpi / 4 + 5 dpi / 16 from the bottom: at 320 dpi
		// that is 480 px square and 80 + 100 = 180 px up.
		int bubblesize = dpi * 3 / 2;
		RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(bubblesize, bubblesize);
		blp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		blp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		blp.bottomMargin = dpi / 4 + dpi * 5 / 16;
		menupage.addView(bubbleMenu, blp);
		// The bubble menu builds its buttons at its first layout; the shake starts then.
		bubbleMenu.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// The listener removes itself, so the shake starts only at the first layout and
				// not on every relayout.
				v.removeOnLayoutChangeListener(this);
				startBubbleShake();
			}
		});

		extrabutton = navMenu.getBtn1();

		// The first column shows the first loaded menu, so at least one menu is expected here.
		containerController.containerEkle(loadedMenus.get(0));

		mcartpage = new MobileCartPage(this);
		weatherpage = new WeatherPage(this);
	}

	/**
	 * After a language change or a hotel switch: new texts, menus and cart labels.
	 */
	private void refreshShell() {
		if (Utils.landscape) {
			navMenu.localization();
			// The columns are dropped and rebuilt from the new first menu; the views and the
			// container list are cleared together so they stay aligned.
			containerController.removeAllViews();
			containerController.getContainers().clear();
			containerController.getMenuController().setMenus(loadedMenus);
			containerController.containerEkle(loadedMenus.get(0));
		} else {
			mobileSlideMenuPage.localization();
			mobileSlideMenuPage.basketIcon();
			// Removes pager pages from the last one down to 1, keeping the main menu at 0: with 3
			// pages it removes page 2, then page 1.
			for (int i = pa.getCount() - 1; i > 0; i--) {
				pa.removeView(i);
			}
			pa.notifyDataSetChanged();
			pager.setCurrentItem(0);
			mainmenu.getVm().getMenuController().setMenus(loadedMenus);
			mainmenu.initMenu();
			ImageLoader.getInstance().displayImage(Utilsv2.imagePath(Utilsv2.hotel.getHotel_logo()), mnavmenu.hotellogo, options);
		}
		// An open cart is kept; otherwise a new cart page takes the new labels.
		if (!cartmenustate) {
			mcartpage = new MobileCartPage(this);
		}
		weatherpage = new WeatherPage(this);
		refreshIntroScreen();
		// Restarts the slideshow only while the splash is showing, since splashRunnable stops
		// itself otherwise.
		if (splashpage.getVisibility() == View.VISIBLE) {
			startSplashSlideShow();
		}
	}

	/**
	 * Opens a menu entry by id the way a tap in the main menu would.
	 */
	private void openMenuById(int id) {
		// 0: the hotel has no such menu.
		if (id == 0) {
			return;
		}
		// The same lookup serves both orientations; in landscape the module opens in the first
		// column.
		Menu menu = Utils.findMenuLandscape(id);
		if (Utils.landscape) {
			containerController.getContainers().get(0).openModule(menu);
		} else {
			mainmenu.openModule(menu);
		}
	}

	private void openProfileLandscape() {
		if (!Utils.loginstate) {
			askLogin();
			return;
		}
		// A profile page that is still attached is not opened a second time.
		if (navMenu.getPage() != null && navMenu.getPage().getParent() != null) {
			return;
		}
		ProfilePage page = new ProfilePage(this);
		navMenu.setPage(page);
		menupage.addView(page);
		// Hides the strip and the bubble menu under the profile page.
		screenActivePassiveOnAddView(false);
	}

	private void askLogin() {
		String[] buttons = { Utils.getModuleLanguageByKey(44, "btnGiris"), Utils.getModuleLanguageByKey(44, "btnIptal") };
		AlertUtil.decisionAlert(this, getResources().getString(R.string.app_name),
				Utils.getModuleLanguageByKey(44, "lblAlertSistem"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An open cart (asking to sign in before sending) closes too.
						if (cartmenustate) {
							root.removeView(mcartpage);
							cartmenustate = false;
						}
						// Any landscape popup is dismissed, and the splash with the intro comes
						// back, where the login button is.
						if (pw != null && pw.isShowing()) {
							pw.dismiss();
						}
						menupage.setVisibility(View.GONE);
						splashpage.setVisibility(View.VISIBLE);
					}
				}, buttons);
	}

	/**
	 * Landscape popup holding the settings page, the language page or the cart.
	 */
	private void showPopup(View content) {
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
		}
		// A view can have only one parent, so a content view reused from an earlier popup or
		// overlay is detached first.
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Three fifths of the screen width by four fifths of its height, and focusable: on a 1920
		// x 1200 px screen that is 1152 x 960 px.
		pw = new PopupWindow(content, dm.widthPixels * 3 / 5, dm.heightPixels * 4 / 5, true);
		pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw.showAtLocation(root, Gravity.CENTER, 0, 0);
	}

	/**
	 * Landscape: with active false the menu strip and bubble menu are hidden behind an overlay
	 * added to menupage; true shows them again.
	 */
	public void screenActivePassiveOnAddView(boolean active) {
		// INVISIBLE rather than GONE keeps their space, so the layout under the overlay does not
		// shift.
		int visibility = active ? View.VISIBLE : View.INVISIBLE;
		if (containerController != null) {
			containerController.setVisibility(visibility);
		}
		if (bubbleMenu != null) {
			bubbleMenu.setVisibility(visibility);
		}
	}

	public void startBubbleShake() {
		// Does nothing before the bubble menu has built its start button, which is why
		// buildLandscape calls this at the first layout.
		if (bubbleMenu == null || bubbleMenu.getStartbutton() == null) {
			return;
		}
		ImageView start = bubbleMenu.getStartbutton();
		// Rocks between -8 and 8 degrees around the button's centre, 120 ms per swing, reversing
		// without end after a 2000 ms offset, until stopBubbleShake clears it.
		RotateAnimation shake = new RotateAnimation(-8, 8, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		shake.setDuration(120);
		shake.setStartOffset(2000);
		shake.setRepeatMode(Animation.REVERSE);
		shake.setRepeatCount(Animation.INFINITE);
		start.startAnimation(shake);
	}

	public void stopBubbleShake() {
		if (bubbleMenu == null || bubbleMenu.getStartbutton() == null) {
			return;
		}
		bubbleMenu.getStartbutton().clearAnimation();
	}

	/**
	 * Slides the menu page aside to show the slide menu behind it, and back.
	 */
	public class SlideAnimationListener implements Animation.AnimationListener {
		/**
		 * The intended state, flipped at the start of each toggle, so onAnimationEnd knows whether
		 * to hide the slide menu.
		 */
		private boolean opened = false;

		public void toggleSliding() {
			if (mobileSlideMenuPage == null) {
				return;
			}
			// Before root is laid out its width is 0, so the screen width is used instead.
			int width = root.getWidth() > 0 ? root.getWidth() : getResources().getDisplayMetrics().widthPixels;
			float from = menupage.getTranslationX();
			// Opening moves menupage by 4/5 of the width: a 1080 px width gives 864 px.
			float to = opened ? 0 : width * 4 / 5;
			opened = !opened;
			if (opened) {
				mobileSlideMenuPage.setVisibility(View.VISIBLE);
			}
			// The final position is set at once, and the animation runs from the old place as a
			// delta. Opening from 0 to 864 starts at 0 - 864 = -864, right where menupage was, and
			// ends at offset 0.
			menupage.setTranslationX(to);
			TranslateAnimation anim = new TranslateAnimation(from - to, 0, 0, 0);
			anim.setDuration(300);
			anim.setAnimationListener(this);
			menupage.startAnimation(anim);
		}

		public boolean isOpened() {
			return opened;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The slide menu is hidden only after the closing animation ends, so it stays visible
			// while menupage slides back over it.
			if (!opened) {
				mobileSlideMenuPage.setVisibility(View.GONE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	// ------------------------------------------------------------------ intro and splash

	/**
	 * Shows the hotel, and the login button or the user's name, as the login state says.
	 */
	public void refreshIntroScreen() {
		// Nothing to show before a hotel has loaded.
		if (Utilsv2.hotel == null) {
			return;
		}
		introhotelname.setText(Utilsv2.hotel.getHotel_name());
		introhotelname.setTypeface(Utils.getFont());
		ImageLoader.getInstance().displayImage(Utilsv2.imagePath(Utilsv2.hotel.getHotel_logo()), intrologo, options);

		intrologin.setText(Utils.getModuleLanguageByKey(44, "btnGiris"));
		// Login is hidden for a signed-in user. The hotels button shows only when loadAll filled
		// the landscape hotel list.
		intrologin.setVisibility(Utils.loginstate ? View.GONE : View.VISIBLE);
		introenter.setText(Utils.getModuleLanguageByKey(44, "lblMainMenu"));
		introhotels.setVisibility(Utils.landscape && Utilsv2.isCrystal && !Utils.hotels.isEmpty() ? View.VISIBLE : View.GONE);

		if (Utils.loginstate && Utilsv2.userData != null) {
			introwelcome.setText(Utilsv2.userData.getFirstname() + " " + Utilsv2.userData.getLastname());
			introwelcome.setVisibility(View.VISIBLE);
		} else {
			introwelcome.setVisibility(View.GONE);
		}

		// Only one of the nav bars exists: the one of the shell that was built.
		if (mnavmenu != null) {
			if (Utils.loginstate) mnavmenu.loginMode(); else mnavmenu.logoffMode();
		}
		if (navMenu != null) {
			if (Utils.loginstate) navMenu.loginMode(); else navMenu.logoffMode();
		}

		// Removing first keeps a single polling chain; a signed-in user gets a poll at once and
		// then one every minute.
		handler2.removeCallbacks(runnable2);
		if (Utils.loginstate) {
			handler2.post(runnable2);
		}
		// The auto-logout timer runs only for a device login; otherwise it is disarmed.
		if (Utils.loginstate && Utils.deviceloginstate) {
			startAutoLogoutControl();
		} else {
			stopAutoLogoutControl();
		}
	}

	/**
	 * (Re)starts the splash slideshow from the hotel's splash slides, in img_order.
	 */
	public void startSplashSlideShow() {
		// Removing the pending step first keeps only one timer running after a restart.
		splashHandler.removeCallbacks(splashRunnable);
		if (Utilsv2.hotel == null) {
			return;
		}
		// A new list, so sorting does not reorder the hotel's own slide list.
		slides = new ArrayList<BGSlide>();
		if (Utilsv2.hotel.getSplashSlides() != null) {
			slides.addAll(Utilsv2.hotel.getSplashSlides());
		}
		// Ascending img_order: slides with orders 3, 1, 2 show as 1, 2, 3.
		Collections.sort(slides, new Comparator<BGSlide>() {
			@Override
			public int compare(BGSlide a, BGSlide b) {
				return a.getImg_order() - b.getImg_order();
			}
		});
		slideIndex = 0;
		// With no slides, the hotel's main background stands alone with no timer; a single slide
		// is also shown without a timer.
		if (slides.isEmpty()) {
			ImageLoader.getInstance().displayImage(Utilsv2.imagePath(Utilsv2.hotel.getMainBG()), splashimage, options);
			return;
		}
		showSlide(false);
		if (slides.size() > 1) {
			splashHandler.postDelayed(splashRunnable, SLIDE_DELAY);
		}
	}

	/**
	 * With animate set, the image fades from 30% to full opacity over 800 ms; only the first slide
	 * of a run shows without the fade.
	 */
	private void showSlide(boolean animate) {
		BGSlide slide = slides.get(slideIndex);
		ImageLoader.getInstance().displayImage(Utilsv2.imagePath(slide.getImg_path()), splashimage, options);
		if (animate) {
			AlphaAnimation fade = new AlphaAnimation(0.3f, 1f);
			fade.setDuration(800);
			splashimage.startAnimation(fade);
		}
	}

	/**
	 * Called by the landscape hotel selection page: switches the app to the chosen hotel and
	 * reloads everything for it.
	 */
	public void crystalhotelselection(com.galmero.core.model.Hotel hotel) {
		// The picker is removed first. The reload below then finds shellBuilt set and refreshes
		// the shell for the new hotel.
		root.removeView(crystalHotelSelectionPage);
		Utils.hotel = hotel;
		// hotelId and apiKey are reset from the group list before the load reads them.
		Utilsv2.hotelId = "" + hotel.getId();
		for (int i = 0; i < Utilsv2.hotelList.size(); i++) {
			SelectHotelMenuItem item = Utilsv2.hotelList.get(i);
			if (item.getHotelId().equals(Utilsv2.hotelId)) {
				Utilsv2.apiKey = item.getApiKey();
			}
		}
		servisRun(Utils.checkinstate && Utils.loginstate ? "" : "guestwithoutcreate");
	}

	// ------------------------------------------------------------------ session

	/**
	 * Stores the session state file; "" clears it.
	 */
	public void writeToFile(String data) {
		try {
			// MODE_PRIVATE replaces the file's contents, so "" leaves it empty; a failed write is
			// only printed.
			FileOutputStream out = openFileOutput("session.txt", MODE_PRIVATE);
			out.write(data.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs out without asking, as the nav bar's logout does.
	 */
	public void autologout() {
		// The stored session is cleared and the flags reset before refreshIntroScreen, so the
		// intro shows the login button and drops polling and the timer. The removals at the end
		// cancel anything still pending.
		writeToFile("");
		Utils.loginstate = false;
		Utils.deviceloginstate = false;
		Utils.checkinstate = false;
		refreshIntroScreen();
		menupage.setVisibility(View.GONE);
		splashpage.setVisibility(View.VISIBLE);
		startSplashSlideShow();
		handler2.removeCallbacks(runnable2);
		handler3.removeCallbacks(runnable3);
	}

	private void startAutoLogoutControl() {
		// Arms the flag and restarts the five-minute count from now.
		isAutoLogout = true;
		handler3.removeCallbacks(runnable3);
		handler3.postDelayed(runnable3, AUTO_LOGOUT_DELAY);
	}

	public void stopAutoLogoutControl() {
		isAutoLogout = false;
		handler3.removeCallbacks(runnable3);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// While the timer is armed, every touch or key pushes the logout back another five
		// minutes.
		if (isAutoLogout) {
			startAutoLogoutControl();
		}
	}

	/**
	 * No push service is used here: registration only logs.
	 */
	public void registerGCM() {
		Log.i("registerGCM", "push registration skipped (" + Utilsv2.REG_ID + ")");
	}

	/**
	 * On a worker thread, posts the user and hotel ids to /messages and keeps only the messages
	 * whose status is 0. Any error or a missing reply gives null.
	 */
	private class PushPollTask extends AsyncTask<String, String, ArrayList<UserMessage>> {
		@Override
		protected ArrayList<UserMessage> doInBackground(String... params) {
			try {
				JSONObject json = new JSONObject();
				json.put("userId", Utilsv2.userData.getId());
				json.put("hotelId", Utilsv2.hotel.getHotelId());
				JSONObject obj = Utils.postToApiAccount("/messages", json);
				if (obj == null) {
					return null;
				}
				JSONArray array = obj.getJSONArray("response");
				ArrayList<UserMessage> unread = new ArrayList<UserMessage>();
				for (int i = 0; i < array.length(); i++) {
					UserMessage message = new UserMessage(array.getJSONObject(i));
					if (message.getMessage_status() == 0) {
						unread.add(message);
					}
				}
				return unread;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<UserMessage> unread) {
			// A failed poll keeps the previous list and panel text.
			if (unread == null) {
				return;
			}
			// The shared list is replaced in place, so every holder of that list sees the new
			// messages.
			Utils.userPushMessagesNotification.clear();
			Utils.userPushMessagesNotification.addAll(unread);
			if (pushpaneltext != null) {
				// The panel reads as the label followed by the count in brackets, for example
				// label (3); the panel exists only in portrait.
				pushpaneltext.setText(Utils.getModuleLanguageByKey(44, "btnMesajlar") + " (" + unread.size() + ")");
			}
			if (mobileSlideMenuPage != null) {
				mobileSlideMenuPage.basketIcon();
			}
		}
	}

	// ------------------------------------------------------------------ cart

	private List<? extends IListItem> cartLines(String cat) {
		// Any other category gets a new empty list, never a shared cart.
		if (cat.equals("btn1")) return Utils.sparequest.getDetails();
		if (cat.equals("btn2")) return Utils.extraroomitemsrequest.getDetails();
		if (cat.equals("btn3")) return Utils.inroomshoppingrequest.getDetails();
		if (cat.equals("btn4")) return Utils.roomservicerequest.getDetails();
		return new ArrayList<IListItem>();
	}

	/**
	 * Rebuilds the cart lines of a category (btn1 spa, btn2 extra room items, btn3 in-room
	 * shopping, btn4 room service) when it is the one the cart shows, then the totals and badges.
	 */
	public void cartYenile(String cat) {
		// Lines are rebuilt only when the cart shows this category; counts and totals refresh in
		// every case.
		if (mcartpage != null && cat.equals(mcartpage.getCategory())) {
			mcartpage.list2.setAdapter(new SimpleArrayAdapter(this, R.layout.cart_item_row, cartLines(cat)));
		}
		cartVeriGuncellendi();
		cartToplam();
	}

	/**
	 * Total price of the category the cart shows.
	 */
	public void cartToplam() {
		if (mcartpage == null || mcartpage.getCategory() == null) {
			return;
		}
		// Sums each line's total for the category on show; an unknown category totals 0.
		double total = 0;
		String cat = mcartpage.getCategory();
		if (cat.equals("btn1")) {
			for (SpaRequestDetail d : Utils.sparequest.getDetails()) total += d.getTotal();
		} else if (cat.equals("btn2")) {
			for (ExtraRoomItemsRequestDetail d : Utils.extraroomitemsrequest.getDetails()) total += d.getTotal();
		} else if (cat.equals("btn3")) {
			for (InRoomShoppingRequestDetail d : Utils.inroomshoppingrequest.getDetails()) total += d.getTotal();
		} else if (cat.equals("btn4")) {
			for (RoomServiceRequestDetail d : Utils.roomservicerequest.getDetails()) total += d.getTotal();
		}
		// Two fraction digits in the device locale, so 12.5 becomes 12.50 in English, followed by
		// the hotel currency when it is set.
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		String currency = Utilsv2.hotel != null && Utilsv2.hotel.getHotel_currency() != null ? " " + Utilsv2.hotel.getHotel_currency() : "";
		mcartpage.totalprice.setText(nf.format(total) + currency);
	}

	/**
	 * Recounts the items in the four carts and refreshes the basket badges.
	 */
	public void cartVeriGuncellendi() {
		// Counts amounts across all four carts, whatever the cart shows, and stores the sum in
		// Utils.toplamamount before the badges refresh.
		int amount = 0;
		for (SpaRequestDetail d : Utils.sparequest.getDetails()) amount += d.getAmount();
		for (ExtraRoomItemsRequestDetail d : Utils.extraroomitemsrequest.getDetails()) amount += d.getAmount();
		for (InRoomShoppingRequestDetail d : Utils.inroomshoppingrequest.getDetails()) amount += d.getAmount();
		for (RoomServiceRequestDetail d : Utils.roomservicerequest.getDetails()) amount += d.getAmount();
		Utils.toplamamount = amount;

		if (mobileSlideMenuPage != null) {
			mobileSlideMenuPage.basketIcon();
		}
		if (mnavmenu != null) {
			mnavmenu.basketIcon();
		}
		if (navMenu != null) {
			navMenu.basketIcon();
		}
	}

	/**
	 * Opens the cart: over the screen in portrait, in the popup in landscape.
	 */
	public void sepetAc() {
		// Does nothing before a shell has built the cart page.
		if (mcartpage == null) {
			return;
		}
		cartVeriGuncellendi();
		if (Utils.landscape) {
			mcartpage.showPage(0);
			showPopup(mcartpage);
			return;
		}
		// Closes the slide menu first, so the cart opens over the menu page in its normal place.
		if (slideanimationlistener.isOpened()) {
			slideanimationlistener.toggleSliding();
		}
		// Added only once; a later tap raises it above any newer overlays.
		if (!cartmenustate) {
			mcartpage.showPage(0);
			root.addView(mcartpage);
			cartmenustate = true;
		} else {
			mcartpage.bringToFront();
		}
	}

	/**
	 * The cart's confirm button: sends the order of the category the cart shows as a product
	 * request (POST /request: the cart's item lines, Utils.post<X>Items, under the header
	 * Utils.postProduct<X>) for delivery at the chosen time. A guest is asked to sign in first.
	 * On success that category's cart is emptied (its three aligned lists).
	 */
	public void sepetGonder(String cat, Calendar delivery) {
		// The empty cart is checked before sign-in, so a guest with an empty cart gets the empty
		// message.
		if (cartPostItems(cat).isEmpty()) {
			Utils.showToast(this, Utils.getModuleLanguageByKey(mainmenumoduleid, "lblIcerik"));
			return;
		}
		if (!Utils.loginstate || Utilsv2.userData == null) {
			askLogin();
			return;
		}
		// The delivery time uses the yyyy-MM-dd HH:mm pattern in Locale.US, so its digits stay
		// ASCII whatever the device locale.
		new CartTask(cat, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(delivery.getTime())).execute();
	}

	/**
	 * Any unknown category gets a new empty list, so sepetGonder treats it as an empty cart.
	 */
	private ArrayList<com.galmero.modules.roomservices.PostItems> cartPostItems(String cat) {
		if (cat.equals("btn1")) return Utils.postSpaItems;
		if (cat.equals("btn2")) return Utils.postExtraRoomItems;
		if (cat.equals("btn3")) return Utils.postShoppingItems;
		if (cat.equals("btn4")) return Utils.postRoomServiceItems;
		return new ArrayList<com.galmero.modules.roomservices.PostItems>();
	}

	private class CartTask extends AsyncTask<String, String, Boolean> {
		String cat, delivery;
		ProgressDialog pd;

		CartTask(String cat, String delivery) {
			this.cat = cat;
			this.delivery = delivery;
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(HotelMainActivity.this);
			pd.setMessage(Utils.getModuleLanguageByKey(23, "lblIslemYapiliyor"));
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// The header and the section part are picked by category; any category other than btn1
			// to btn3 is sent as room service.
			com.galmero.modules.repair.PostRequest header = cat.equals("btn1") ? Utils.postProductSpa
					: cat.equals("btn2") ? Utils.postProductExtraRoom
					: cat.equals("btn3") ? Utils.postProductShopping : Utils.postProductRoomService;
			com.galmero.modules.roomservices.PostRequest order = new com.galmero.modules.roomservices.PostRequest();
			order.setSection("product");
			order.setSection_part(cat.equals("btn1") ? "spa" : cat.equals("btn2") ? "extraroomitems"
					: cat.equals("btn3") ? "shopping" : "roomservice");
			order.setDelivery_date(delivery);
			order.setGuest_notes("");
			// The category's shared items list is sent as it is.
			order.setItems(cartPostItems(cat));
			try {
				JSONObject body = new JSONObject();
				body.put("hotelId", Utilsv2.hotelId);
				body.put("userId", "" + Utilsv2.userData.getId());
				body.put("request_type", "product");
				body.put("moduleId", header.getModuleId());
				body.put("request", new JSONArray().put(order.getJSon()));
				JSONObject obj = Utils.postToApi("/request", body);
				// Success means a reply whose status_code reads 200; a null reply or any other
				// code counts as failure.
				return obj != null && obj.optString("status_code").equals("200");
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pd.dismiss();
			if (!result) {
				Utils.showToast(HotelMainActivity.this, Utils.getModuleLanguageByKey(mainmenumoduleid, "lblHata"));
				return;
			}
			// On success the category's request details, item list and post items are emptied. The
			// cart list, counts and total are then redrawn, and the cart goes back to page 0.
			if (cat.equals("btn1")) {
				Utils.sparequest.getDetails().clear();
				Utils.spaItems.clear();
			} else if (cat.equals("btn2")) {
				Utils.extraroomitemsrequest.getDetails().clear();
				Utils.extraRoomItems.clear();
			} else if (cat.equals("btn3")) {
				Utils.inroomshoppingrequest.getDetails().clear();
				Utils.shoppingItems.clear();
			} else {
				Utils.roomservicerequest.getDetails().clear();
				Utils.roomServiceItems.clear();
			}
			cartPostItems(cat).clear();
			cartYenile(cat);
			mcartpage.showPage(0);
			Utils.showToast(HotelMainActivity.this, Utils.getModuleLanguageByKey(28, "lblTalepAlert"));
		}
	}

	// ------------------------------------------------------------------ photos

	public void photoService(int item) {
		photoService(item, "");
	}

	/**
	 * item 0 takes a photo with the camera, 1 picks one from the gallery. The target names where
	 * the picture goes: "" the profile photo, frontidphoto/backidphoto the profile's ID photos,
	 * precheckinfrontidphoto/precheckinbackidphoto the pre-check-in ID photos.
	 */
	public void photoService(int item, String target) {
		photoTarget = target;
		try {
			if (item == 0) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			} else {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
			}
		} catch (ActivityNotFoundException e) {
			// When no app handles the intent, only the error message shows.
			Utils.showToast(this, Utils.getModuleLanguageByKey(mainmenumoduleid, "lblHata"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to Utils.uiHelper first, whatever its code; only camera and
		// gallery results go further.
		if (Utils.uiHelper != null) {
			Utils.uiHelper.onActivityResult(requestCode, resultCode, data);
		}
		if ((requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) || resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			// The camera intent is started without an output file, so the picture comes back as a
			// bitmap in the data extra; a gallery pick comes back as a content URI to decode.
			if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
				bitmap = (Bitmap) data.getExtras().get("data");
			} else if (data.getData() != null) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			return;
		}
		// In landscape the profile is the one the nav bar opened; in portrait it is mprofilepage.
		ProfilePage profile = Utils.landscape && navMenu != null ? navMenu.getPage() : mprofilepage;
		// Pre-check-in targets go to the pre-check-in page. Any other target, the empty one
		// included, goes to the profile: its front or back ID photo, or else the profile photo.
		if (photoTarget.equals("precheckinfrontidphoto") || photoTarget.equals("precheckinbackidphoto")) {
			if (precheckinpage != null) {
				precheckinpage.setPhoto(bitmap, photoTarget.equals("precheckinfrontidphoto") ? "front" : "back");
			}
		} else if (profile != null) {
			if (photoTarget.equals("frontidphoto")) {
				profile.setPhoto(bitmap, "front");
			} else if (photoTarget.equals("backidphoto")) {
				profile.setPhoto(bitmap, "back");
			} else {
				profile.setPhoto(bitmap);
			}
		}
	}

	// ------------------------------------------------------------------ row callbacks

	/**
	 * The open page of a type: an overlay in root (top first), the active module, a pager page
	 * (last first) or a landscape column's page.
	 */
	private <T> T findPage(Class<T> type) {
		// isInstance also matches subclasses, and the first match in this order wins.
		for (int i = root.getChildCount() - 1; i >= 0; i--) {
			if (type.isInstance(root.getChildAt(i))) return type.cast(root.getChildAt(i));
		}
		if (type.isInstance(Utils.activeModule)) return type.cast(Utils.activeModule);
		if (pa != null) {
			for (int i = pa.getCount() - 1; i >= 0; i--) {
				if (type.isInstance(pa.getView(i))) return type.cast(pa.getView(i));
			}
		}
		if (containerController != null) {
			for (Container c : containerController.getContainers()) {
				if (type.isInstance(c.getModuleView())) return type.cast(c.getModuleView());
			}
		}
		return null;
	}

	/**
	 * Amount fields of cart rows go to the page owning that cart; other edit rows are the
	 * profile's.
	 */
	@Override
	public void onEditTextChanged(EditText et) {
		// The row's tag is its cart line, and the line's type names the cart. A page of that type
		// gets the change, else roomServicePage, which has a handler for each cart.
		Object item = et.getTag();
		if (item instanceof SpaRequestDetail) {
			SpaPage page = findPage(SpaPage.class);
			if (page != null) page.onAmountChange(et);
			else if (roomServicePage != null) roomServicePage.onAmountChangeSpa(et);
		} else if (item instanceof ExtraRoomItemsRequestDetail) {
			ExtraRoomItemsPage page = findPage(ExtraRoomItemsPage.class);
			if (page != null) page.onAmountChange(et);
			else if (roomServicePage != null) roomServicePage.onAmountChangeExtraRoom(et);
		} else if (item instanceof InRoomShoppingRequestDetail) {
			InRoomShoppingPage page = findPage(InRoomShoppingPage.class);
			if (page != null) page.onAmountChange(et);
			else if (roomServicePage != null) roomServicePage.onAmountChangeShopping(et);
		} else if (item instanceof RoomServiceRequestDetail) {
			if (roomServicePage != null) roomServicePage.onAmountChangeRoomService(et);
		} else {
			// Any other tag is taken as a profile field.
			ProfilePage profile = Utils.landscape && navMenu != null ? navMenu.getPage() : mprofilepage;
			if (profile != null) profile.onTextEdit(et);
		}
	}

	@Override
	public void onTextViewClicked(TextView textView) {
		PushMessagingPage page = findPage(PushMessagingPage.class);
		if (page != null) {
			page.detailItem(textView);
		}
	}

	@Override
	public void onCheckBoxChanged(CheckBox checkBox) {
		// The row's item already holds the new checked state.
		Log.i("onCheckBoxChanged", "" + checkBox.isChecked());
	}

	/**
	 * The page whose rows the user taps: a page overlay in root (top first), else the active
	 * page, else a landscape column's page (last first), else the room-service page.
	 */
	private ModuleView rowPage() {
		// Only the five row-holding page types count as overlays here, so other pages on top, such
		// as a login page, are passed over.
		for (int i = root.getChildCount() - 1; i >= 0; i--) {
			View c = root.getChildAt(i);
			if (c instanceof PushMessagingPage || c instanceof SpaPage || c instanceof ExtraRoomItemsPage
					|| c instanceof InRoomShoppingPage || c instanceof RoomServicePage) {
				return (ModuleView) c;
			}
		}
		// Utils.activeModule wins over the columns whatever its type; if it is none of their
		// types, buyItem and detailItem fall back to roomServicePage.
		if (Utils.activeModule != null) {
			return Utils.activeModule;
		}
		if (containerController != null) {
			for (int i = containerController.getContainers().size() - 1; i >= 0; i--) {
				if (containerController.getContainers().get(i).getModuleView() != null) {
					return containerController.getContainers().get(i).getModuleView();
				}
			}
		}
		// May be null when no room-service page was opened; the callers check the type first.
		return roomServicePage;
	}

	/**
	 * android:onClick of a row's buy button.
	 */
	public void buyItem(View v) {
		ModuleView page = rowPage();
		if (page instanceof SpaPage) {
			((SpaPage) page).buyItem(v);
		} else if (page instanceof ExtraRoomItemsPage) {
			((ExtraRoomItemsPage) page).buyItem(v);
		} else if (page instanceof InRoomShoppingPage) {
			((InRoomShoppingPage) page).buyItem(v);
		} else if (page instanceof RoomServicePage) {
			((RoomServicePage) page).buyItem(v);
		} else if (roomServicePage != null) {
			roomServicePage.buyItem(v);
		}
	}

	/**
	 * android:onClick of a cart row's delete button (and of a message row's).
	 */
	public void deleteItem(View v) {
		// Dispatches by the row's tag as onEditTextChanged does; a tag that is not a cart line is
		// taken as a message row.
		Object item = v.getTag();
		if (item instanceof SpaRequestDetail) {
			SpaPage page = findPage(SpaPage.class);
			if (page != null) page.deleteItem(v);
			else if (roomServicePage != null) roomServicePage.deleteItemSpa(v);
		} else if (item instanceof ExtraRoomItemsRequestDetail) {
			ExtraRoomItemsPage page = findPage(ExtraRoomItemsPage.class);
			if (page != null) page.deleteItem(v);
			else if (roomServicePage != null) roomServicePage.deleteItemExtraRoom(v);
		} else if (item instanceof InRoomShoppingRequestDetail) {
			InRoomShoppingPage page = findPage(InRoomShoppingPage.class);
			if (page != null) page.deleteItem(v);
			else if (roomServicePage != null) roomServicePage.deleteItemShopping(v);
		} else if (item instanceof RoomServiceRequestDetail) {
			if (roomServicePage != null) roomServicePage.deleteItemRoomService(v);
		} else {
			PushMessagingPage page = findPage(PushMessagingPage.class);
			if (page != null) page.deleteItem(v);
		}
	}

	/**
	 * android:onClick of a row's details button.
	 */
	public void detailItem(View v) {
		ModuleView page = rowPage();
		if (page instanceof PushMessagingPage) {
			((PushMessagingPage) page).detailItem(v);
		} else if (page instanceof SpaPage) {
			((SpaPage) page).detailItem(v);
		} else if (page instanceof ExtraRoomItemsPage) {
			((ExtraRoomItemsPage) page).detailItem(v);
		} else if (page instanceof InRoomShoppingPage) {
			((InRoomShoppingPage) page).detailItem(v);
		} else if (page instanceof RoomServicePage) {
			((RoomServicePage) page).detailItem(v);
		} else if (roomServicePage != null) {
			roomServicePage.detailItem(v);
		}
	}

	/**
	 * android:onClick of the hotel search page's tabs.
	 */
	public void changePage(View v) {
		SearchHotelExamplePage page = findPage(SearchHotelExamplePage.class);
		if (page != null) {
			page.changePage(v);
		}
	}

	// ------------------------------------------------------------------ lifecycle

	/**
	 * The back key first closes the topmost page added over the shell (or the intro) through its
	 * own back or close button (the tags its onClick reads, or the buttons with their own
	 * listeners). Then it steps the page the pager shows back (ModuleView.back: its inner pages,
	 * then the previous pager item), or on the tablet the columns back to the menu column, until
	 * the main menu; there it leaves as usual.
	 */
	@Override
	public void onBackPressed() {
		// Root always holds menupage and splashpage, so any child above splashpage was added later
		// as an overlay; the intro's login page counts too.
		View top = root.getChildAt(root.getChildCount() - 1);
		if (root.indexOfChild(top) > root.indexOfChild(splashpage)) {
			// Tags are tried before ids, in this order, and only a shown button counts, so a
			// hidden close button is passed over. If none matches, the key goes on to the pager or
			// the columns.
			for (Object close : new Object[] { "mobileback", "back", "close", R.id.profile_close, R.id.language_back_mobile, R.id.weather_page_close, R.id.settings_tutorial_close }) {
				View button = close instanceof String ? top.findViewWithTag(close) : top.findViewById((Integer) close);
				if (button != null && button.isShown()) {
					button.performClick();
					return;
				}
			}
		}
		if (!Utils.landscape && pager != null && pager.getCurrentItem() > 0) {
			// A pager page above 0 steps back through its own module.
			pa.getModules().get(pager.getCurrentItem()).back();
		} else if (Utils.landscape && containerController != null && containerController.getContainers().size() > 1) {
			// A later column: back to the one before it, as a tap on its tile does.
			containerController.back();
		} else if (Utils.landscape && containerController != null && containerController.getContainers().get(0).getModuleLayout().getVisibility() == View.VISIBLE) {
			// A leaf opened in the first column took the menu tiles' place: the menu column again.
			containerController.removeAllViews();
			containerController.getContainers().clear();
			containerController.containerEkle(loadedMenus.get(0));
		} else {
			// Only at the main menu, or at the first menu column, does the activity handle back as
			// usual and finish.
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Utils.uiHelper, when set, gets each lifecycle event this activity gets.
		if (Utils.uiHelper != null) {
			Utils.uiHelper.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (Utils.uiHelper != null) {
			Utils.uiHelper.onPause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (Utils.uiHelper != null) {
			Utils.uiHelper.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onDestroy() {
		// All three handler chains are removed, so no runnable touches the views after destroy. A
		// popup still showing is dismissed, since a window left open is reported as leaked.
		splashHandler.removeCallbacks(splashRunnable);
		handler2.removeCallbacks(runnable2);
		handler3.removeCallbacks(runnable3);
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
		}
		if (Utils.uiHelper != null) {
			Utils.uiHelper.onDestroy();
		}
		super.onDestroy();
	}
}
