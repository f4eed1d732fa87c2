/*
 * A map-and-list page of city events built on ModuleView. It loads categories, week days and
 * points from the server in a background task, then fills toolbars, list adapters and map markers
 * from them. Every load goes through TaskGet, which reads the shared task string twice: once to
 * decide what to fetch and again, on the main thread, to decide what to redraw. So task must be
 * set just before execute and left unchanged until that task ends. Picks made in toolbars, lists
 * and map info windows update selectedCategory, selectedWeekDay and the map, and open a detail
 * view: a popup in landscape and page 2 in portrait.
 */
package com.galmero.modules.cityguide;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galmero.application.main.HotelMainActivity;
import com.galmero.component.animation.ResizeHeightAnimation;
import com.galmero.component.horizontalmenu.ModuleWebView;
import com.galmero.component.horizontalmenu.RowFieldDateTime;
import com.galmero.component.horizontalmenu.SimpleArrayAdapter;
import com.galmero.components.menu.ImageDownloader;
import com.galmero.components.menu.ViewHolder;
import com.galmero.core.modelv2.CityGuide;
import com.galmero.core.utils.AlertUtil;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.spa.IListItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

/**
 * List item clicks arrive through onItemClick and the back button through onClick; the toolbar
 * buttons use the separate listeners built in init.
 */
public class CityEventsPage extends ModuleView implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	GoogleMap mMap;
	Button back, tab1, tab2;
	LinearLayout mapbuttonsgrup1;
	HorizontalScrollView scrollview1, scrollview2;
	MapFragment mMapFragment;
	ImageButton maparrowbutton, maplistbutton, mapmapbutton;
	private TextView cityeventstitle;
	private String lblCategory, lblPointAlert, lblCategoryAlert, lblCategoryAlertTitle;

	TextView datelabel, descriptionlabel, header1,header2;
	EditText description;
	CheckBox checkbox;
	RowFieldDateTime datetime;
	ListView listview,listview2;
	LinearLayout layout1, layout2;
	RelativeLayout page1,page2;
	View popupcontent = null;
	CityPoint selectedCityPoint;
	PopupWindow pw;
	/**
	 * Static, so one listener is shared by every instance; init attaches whatever it holds at that
	 * moment to both tab buttons.
	 */
	public static OnClickListener togglelistener;
	Calendar c = Calendar.getInstance();
	RelativeLayout list1,list2page1,list2;
	CityGuide selectedCategory;
	ArrayList<Category> categories = new ArrayList<Category>();
	ArrayList<CityPoint> points = new ArrayList<CityPoint>();
	ArrayList<ActivityWeekDay> weekdays = new ArrayList<ActivityWeekDay>();
	OnClickListener toolbarlistener,datetoolbarlistener;
	/**
	 * Names the load TaskGet performs: "getCategories", "getWeekDays" or "getPoints"; any other
	 * value makes doInBackground return false.
	 */
	String task = "";
	ActivityWeekDay selectedWeekDay;
	CityGuide selectedSubCategory;

	/**
	 * Markers now on the map, cleared together with the map on every redraw.
	 */
	ArrayList<Marker> markers = new ArrayList<Marker>();
	/**
	 * Sent as the last two path segments of the points request; nothing in this class changes them
	 * from "1".
	 */
	String latitude = "1";
	String longitude = "1";
	/**
	 * True while the map button group is expanded; it flips as soon as each resize animation
	 * starts.
	 */
	boolean arrowposition = false;
	boolean maparrowposition = false;
	/**
	 * False when the portrait category view shows the map (page1), true when it shows the list
	 * (list2); onItemClick reads it to pick the pane.
	 */
	boolean screentype = false;
	/**
	 * One marker bitmap per category, filled in category order after categories load, so a
	 * position from findCategoryIdById picks the bitmap for that category.
	 */
	ArrayList<Bitmap> markersBitmap = new ArrayList<Bitmap>();
	/**
	 * Icon view of the category row clicked last; portrait markers in mapGuncelleAllCategories
	 * draw its image over the base marker.
	 */
	ImageView selectedImageview;
	
	public CityEventsPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CityEventsPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CityEventsPage(Context context) {
		super(context);
		init();
	}

	/**
	 * Inflates the layout, looks up views, wires the map and toolbar listeners, then starts the
	 * first load. The map fragment must already be in the activity's fragment manager under
	 * cityevents_map, because getMap is called on it right away.
	 */
	private void init() {
		removeLeftMap(R.id.cityevents_map);
		inflate(context, R.layout.cityevents_page, this);

		/* Translation */
		cityeventstitle = (TextView) findViewById(R.id.cityevents_title);
		
		/* Map buttons for interaction with map */
		mapbuttonsgrup1 = (LinearLayout) findViewById(R.id.cityevents_mapbuttons_grup1);
		list1 = (RelativeLayout) findViewById(R.id.cityevents_list1);
		list2 = (RelativeLayout) findViewById(R.id.cityevents_list2);
		list2page1 = (RelativeLayout) findViewById(R.id.cityevents_list2_page1);
		page1 = (RelativeLayout) findViewById(R.id.cityevents_page1);
		page2 = (RelativeLayout) findViewById(R.id.cityevents_page2);
		header1 = (TextView) findViewById(R.id.cityevents_header1);
		// Each button-wiring step below is skipped when its button field is null.
		if (maparrowbutton != null) {
			maparrowbutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!arrowposition) {
						// Target height in pixels from the device density, using integer division:
						// at 240 dpi this is 4*240/3 = 320.
						int dp = (4 * Utils.deviceDpi) / 3;
						ResizeHeightAnimation mmm = new ResizeHeightAnimation(
								mapbuttonsgrup1, dp);
						mmm.setInterpolator(new AccelerateInterpolator());
						mmm.setDuration(500);
						mmm.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// The arrow icon is swapped only when the animation ends, but
								// arrowposition flips at once, so a second click during the 500 ms
								// animation already starts the opposite resize.
								maparrowbutton
										.setImageResource(R.drawable.cityguide_arrow_up);
							}
						});

						mapbuttonsgrup1.startAnimation(mmm);
						arrowposition = true;
					} else {
						// Collapsed height: at 240 dpi, 240*8/30 = 64 pixels.
						int dp = (Utils.deviceDpi * 8) / 30;
						ResizeHeightAnimation mmm = new ResizeHeightAnimation(
								mapbuttonsgrup1, dp);
						mmm.setInterpolator(new AccelerateInterpolator());
						mmm.setDuration(500);
						mmm.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								maparrowbutton
										.setImageResource(R.drawable.cityguide_arrow_down);
							}
						});
						mapbuttonsgrup1.startAnimation(mmm);
						arrowposition = false;
					}
				}
			});
		}
		
		
		if (mapmapbutton != null) {
			mapmapbutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Shows the map pane in the category view; the light background marks the
					// active button of the pair.
					maplistbutton.setBackgroundResource(R.drawable.cityguide_bar);
					mapmapbutton.setBackgroundResource(R.drawable.cityguide_bar_light);
					screentype = false;
					page1.setVisibility(View.VISIBLE);
					list2.setVisibility(View.GONE);
					showPage(1);
				}
			});
		}
		if (mapmapbutton != null) {
			maplistbutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					maplistbutton.setBackgroundResource(R.drawable.cityguide_bar_light);
					mapmapbutton.setBackgroundResource(R.drawable.cityguide_bar);
					screentype = true;
					// Shows the list pane headed by the selected category's name, so
					// selectedCategory must be non-null before this button is pressed.
					header2.setTypeface(Utils.getFont());
					header2.setText(selectedCategory.getName());
					page1.setVisibility(View.GONE);
					list2.setVisibility(View.VISIBLE);
					showPage(1);
				}
			});
		}
		mMapFragment = ((MapFragment) Utils.mainActivity.getFragmentManager()
				.findFragmentById(R.id.cityevents_map));
		mMap = mMapFragment.getMap();
		mMap.getUiSettings().setZoomControlsEnabled(false);
		// A single info window view is inflated once and reused for every marker, so each call
		// overwrites its texts and image.
		mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			private final View window = ((LayoutInflater) (context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
					.inflate(R.layout.cityguide_marker, null);

			@Override
			public View getInfoWindow(Marker marker) {
				Log.i("title:", marker.getTitle());
				// Point markers are titled with the numeric id of their point, so a title such as
				// "12" leads to findPointById(12). The hotel marker is titled with the hotel name,
				// so parsing fails for it and the catch branch shows only the name.
				try {
					CityPoint point = findPointById(Integer.parseInt(marker
							.getTitle()));
					TextView title = (TextView) window
							.findViewById(R.id.markerbaslik);
					TextView title2 = (TextView) window
							.findViewById(R.id.markerbaslik2);
					TextView view = (TextView) window
							.findViewById(R.id.markerbaslik3);
					ImageView snippet = (ImageView) window
							.findViewById(R.id.markerimage);
					if (snippet != null) {
						snippet.setImageResource(R.drawable.unknown);
						// The thumbnail is reset to a placeholder first, so the previous marker's
						// image does not linger while the download runs.
						ImageDownloader id = new ImageDownloader(
								point.getImageId(), true);
						id.execute(snippet);
					}
					title.setText(point.getName());
					if (title2 != null) {
						title2.setText(point.getDescription());
					}
				} catch (NumberFormatException e) {
					TextView title = (TextView) window
							.findViewById(R.id.markerbaslik);
					title.setText(marker.getTitle());
				}

				// Returning a view from getInfoWindow replaces the whole default window, so the
				// Maps library does not call getInfoContents to draw it.
				return window;
			}

			@Override
			public View getInfoContents(Marker marker) {
				return window;
			}
		});

		// Taps on the hotel marker's window fail to parse and are ignored; point markers open the
		// detail view of their point.
		mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				try {
					CityPoint point = findPointById(Integer.parseInt(marker
							.getTitle()));
					detailItem(point);
				} catch (NumberFormatException e) {

				}
			}
		});
		// Landscape category toolbar: marks only the tapped button as selected, stores its
		// category, starts loading its points and refreshes the activity list.
		toolbarlistener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getTag() instanceof Category) {
					CityGuide c = (CityGuide) v.getTag();
					for (int i = 0; i < layout1.getChildCount(); i++) {
						layout1.getChildAt(i).setSelected(false);
					}
					v.setSelected(true);
					selectedCategory = c;
					showPoints(selectedCategory);
					eventGuncelle();
				}
			}
		};
		// Week-day toolbar: a day can only be picked after a category, otherwise an alert is
		// shown. The alert texts come from localization, which runs once categories first load.
		datetoolbarlistener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getTag() instanceof ActivityWeekDay) {
					if(selectedCategory==null)
						{
							AlertUtil.messageAlert(context, lblCategoryAlertTitle, lblCategoryAlert);				
						}else
						{
							ActivityWeekDay c = (ActivityWeekDay) v.getTag();
							for (int i = 0; i < layout2.getChildCount(); i++) {
								layout2.getChildAt(i).setSelected(false);
							}
							v.setSelected(true);
							selectedWeekDay = c;
							eventGuncelle();
						}
					}
			}
		};
		try {
			c.setTime(new Date());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		/* Buttons for choose page */
		tab1 = (Button) findViewById(R.id.cityevents_tab1);
		// Both tab buttons get the shared static listener and are then hidden.
		if (tab1 != null) {
			tab1.setSelected(true);
			tab1.setOnClickListener(togglelistener);
			tab1.setVisibility(View.GONE);
		}
		tab2 = (Button) findViewById(R.id.cityevents_tab2);
		if (tab2 != null) {
			tab2.setOnClickListener(togglelistener);
			tab2.setVisibility(View.GONE);
		}
		back = (Button) findViewById(R.id.cityevents_back);
		if (back != null) {
			// onClick checks for this "back" tag to recognise the button.
			back.setTag("back");
			back.setOnClickListener(this);
		}

		scrollview1 = (HorizontalScrollView) findViewById(R.id.cityevents_scrollview1);
		scrollview2 = (HorizontalScrollView) findViewById(R.id.cityevents_scrollview2);
		listview = (ListView) findViewById(R.id.cityevents_listview);
		listview.setOnItemClickListener(this);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Dividers are a one-pixel left-to-right gradient across these three ARGB colours.
		int fadecolors[] = { 0x66989898, 0xBB989898, 0x33989898 };
		listview.setDivider(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				fadecolors));
		listview.setDividerHeight(1);
		if(listview2!=null){
			listview2.setOnItemClickListener(this);
			listview2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listview2.setDivider(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
					fadecolors));
			listview2.setDividerHeight(1);
		}
		layout1 = (LinearLayout) findViewById(R.id.cityevents_layout1);
		layout2 = (LinearLayout) findViewById(R.id.cityevents_layout2);
		// task is set before the new TaskGet runs, because the task reads it in every phase; the
		// first load fetches categories and then week days.
		task = "getCategories";
		TaskGet tl = new TaskGet(context);
		tl.execute();
	}

	/**
	 * Applies module-language texts to the back button, tabs and title and keeps the alert texts
	 * in fields. It runs after categories load, so the label fields stay null until then. The
	 * category alert title ends up as the app name string, because its second assignment replaces
	 * the first.
	 */
	public void localization() {
		if (back != null) {
			back.setText(Utils.getModuleLanguageByKey("btnGeri"));
		}
		if (tab1 != null) {
			tab1.setText(Utils.getModuleLanguageByKey("btnRehber"));
		}
		if (tab2 != null) {
			tab2.setText(Utils.getModuleLanguageByKey("btnAktiviteler"));
		}
		if (cityeventstitle != null) {
			cityeventstitle.setText(Utils.getModuleLanguageByKey("lblTitle"));
		}
		lblCategory=Utils.getModuleLanguageByKey("lblCategory");
		lblPointAlert=Utils.getModuleLanguageByKey("lblPointAlert");
		lblCategoryAlertTitle=Utils.getModuleLanguageByKey("lblCategoryAlertTitle");
		lblCategoryAlertTitle=Utils.context.getResources().getString(R.string.app_name);
		lblCategoryAlert=Utils.getModuleLanguageByKey("lblCategoryAlert");
	}
	
	/**
	 * Shows one of three panes by id: 0 shows the category list, 1 the second list page and 2 the
	 * detail page. The main activity's extra button is clickable only on page 0; any other
	 * positive id just disables it.
	 */
	@Override
	public void showPage(int id) {
		
		pageId = id;
		if(pageId>0)
		{
			HotelMainActivity.extrabutton.setClickable(false);			
		}
		if (pageId == 0) {
			HotelMainActivity.extrabutton.setClickable(true);
			list1.setVisibility(View.VISIBLE);
			list2page1.setVisibility(View.GONE);
			page2.setVisibility(View.GONE);
		}
		if (pageId == 1) {
			list1.setVisibility(View.GONE);
			list2page1.setVisibility(View.VISIBLE);
			page2.setVisibility(View.GONE);
		}
		if (pageId == 2) {
			list1.setVisibility(View.GONE);
			list2page1.setVisibility(View.GONE);
			page2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the main list with the activities the selected week day returns for the selected
	 * category. selectedWeekDay must be set, which getWeekDays does when at least one day loads.
	 */
	public void eventGuncelle() {
		listview.setAdapter(new SimpleArrayAdapter(context,
				R.layout.cityguide_item_row, selectedWeekDay
						.getActivityList(selectedCategory)));
	}

	/**
	 * Builds the detail view for a point from its description and its first activity's dates, name
	 * and description, so the point must have at least one activity. In landscape the view opens
	 * as a popup over the map; in portrait it replaces page2's content and page 2 is shown.
	 */
	public void detailItem(CityPoint point) {
		popupcontent = ((LayoutInflater) (context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(
				R.layout.cityguide_detail, null, false);
		// The popup is 50 pixels smaller than the map in each direction and sits 25 pixels in from
		// the map's top-left corner, leaving a 25-pixel margin on every side: an 800 by 600 map
		// gives a 750 by 550 popup.
		pw = new PopupWindow(popupcontent, mMapFragment.getView()
				.getWidth() - 50, mMapFragment.getView().getHeight() - 50,
				true);
		// A background drawable is set along with outside touchability, so touches outside the
		// popup reach the interceptor as ACTION_OUTSIDE.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);

		pw.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Touches outside the popup close it and are consumed; all other touches pass on
				// to the content.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pw.dismiss();
					return true;
				}
				return false;
			}
		});

		ModuleWebView description = (ModuleWebView) popupcontent
				.findViewById(R.id.row_webview);
		ImageView image = (ImageView) popupcontent.findViewById(R.id.row_image);
		ImageButton close = (ImageButton) popupcontent
				.findViewById(R.id.popup_detail_close);
		if (close != null) {
			close.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					pw.dismiss();
				}
			});
		}
		// Four line breaks separate the description from the block with the first activity's
		// dates, name and description.
		String html = new String();
		html += point.getDescription();
		html += "<br><br><br><br>";
		html += Utils.formatDateTime(point.getActivities().get(0).getStartDate())
				+ "-"
				+ Utils.formatDateTime(point.getActivities().get(0)
						.getFinishDate());
		html += "<br>";
		html += point.getActivities().get(0).getName();
		html += "<br>";
		html += point.getActivities().get(0).getDescription();
		description.setTextColor("black");
		description.loadHtml(html);
		ImageLoader.getInstance().displayImage(
				Utils.imageUrl(point, false), image, Utils.mainActivity.options);
		TextView header = (TextView) popupcontent.findViewById(R.id.row_header);
		if (header != null) {
			header.setText(point.getName());
			header.setTypeface(Utils.getFont());
		}
		// The PopupWindow is built in both orientations but is shown only in landscape.
		if (Utils.landscape) {
			int[] loca = new int[2];
			mMapFragment.getView().getLocationOnScreen(loca);
			// Gravity 0 with these offsets places the popup at an absolute screen position: the
			// map's on-screen origin plus 25 pixels each way.
			pw.showAtLocation(mMapFragment.getView(), 0, loca[0] + 25,
					loca[1] + 25);
		} else {
			page2.removeAllViews();
			page2.addView(popupcontent);
			showPage(2);
		}

	}

	/**
	 * Uses the same layout as the point detail, filled from one activity: its description and
	 * start-finish dates, with its category point's image fetched by ImageDownloader. Unlike the
	 * point version, this one requires the header view to exist.
	 */
	public void detailItem(Activity activity) {
		popupcontent = ((LayoutInflater) (context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(
				R.layout.cityguide_detail, null, false);
		pw = new PopupWindow(popupcontent, mMapFragment.getView()
				.getWidth() - 50, mMapFragment.getView().getHeight() - 50,
				true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);

		pw.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pw.dismiss();
					return true;
				}
				return false;
			}
		});
		ModuleWebView description = (ModuleWebView) popupcontent
				.findViewById(R.id.row_webview);
		ImageView image = (ImageView) popupcontent.findViewById(R.id.row_image);
		ImageButton close = (ImageButton) popupcontent
				.findViewById(R.id.popup_detail_close);
		if (close != null) {
			close.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					pw.dismiss();
				}
			});
		}
		String html = new String();
		html += activity.getDescription();
		html += "<br><br>";
		html += Utils.formatDateTime(activity.getStartDate()) + "-"
				+ Utils.formatDateTime(activity.getFinishDate());
		html += "<br>";

		description.setTextColor("black");
		description.loadHtml(html);

		ImageDownloader id = new ImageDownloader(activity.getCategoryPoint()
				.getImageId(), false);
		id.execute(image);

		TextView header = (TextView) popupcontent.findViewById(R.id.row_header);
		header.setText(activity.getName());
		header.setTypeface(Utils.getFont());
		if (Utils.landscape) {
			int[] loca = new int[2];
			mMapFragment.getView().getLocationOnScreen(loca);
			pw.showAtLocation(mMapFragment.getView(), 0, loca[0] + 25,
					loca[1] + 25);
		} else {
			page2.removeAllViews();
			page2.addView(popupcontent);
			showPage(2);
		}
	}

	// loads the points of the chosen category in the background
	public void showPoints(CityGuide c) {
		// selectedSubCategory supplies the id in getPoints' request path; mapGuncelle redraws the
		// map once the task ends.
		selectedSubCategory = c;
		task = "getPoints";
		TaskGet tl = new TaskGet(context);
		tl.execute();
	}

	/**
	 * Searches the points stored under each category, then the week days' points the markers are
	 * made from; the first match wins and null is returned when none matches.
	 */
	public CityPoint findPointById(int id) {
		for (int j = 0; j < categories.size(); j++) {
			for (int i = 0; i < categories.get(j).getCityPoints().size(); i++) {
				if (categories.get(j).getCityPoints().get(i).getId() == id)
					return categories.get(j).getCityPoints().get(i);
			}
		}
		for (int j = 0; j < weekdays.size(); j++) {
			for (int i = 0; i < weekdays.get(j).getActivityList().size(); i++) {
				if (weekdays.get(j).getActivityList().get(i).getId() == id)
					return weekdays.get(j).getActivityList().get(i);
			}
		}
		return null;
	}

	/**
	 * Linear search by category id; returns null when no category has it.
	 */
	public Category findCategoryById(int id) {
		for (int i = 0; i < categories.size(); i++) {
			if (categories.get(i).getCategoryId() == id)
				return categories.get(i);
		}
		return null;
	}
	/**
	 * Returns the position in categories of the category with this id, or 0 when none matches, so
	 * an unknown id falls back to the first entry of markersBitmap.
	 */
	public int findCategoryIdById(int id) {
		for (int i = 0; i < categories.size(); i++) {
			if (categories.get(i).getCategoryId() == id)
				return i;
		}
		return 0;
	}

	/**
	 * Redraws the map with one marker per activity of the selected category across all week days,
	 * plus the hotel, then moves the camera. selectedCategory must be set, and markersBitmap must
	 * hold an entry for it.
	 */
	public void mapGuncelle() {
		// The extremes start at the int limits, so the first coordinate replaces them: after
		// points at latitude 41.0 and 40.9, minLat is 40.9 and maxLat is 41.0.
		double minLat = Integer.MAX_VALUE;
		double maxLat = Integer.MIN_VALUE;
		double minLon = Integer.MAX_VALUE;
		double maxLon = Integer.MIN_VALUE;

		markers.clear();
		// The map and the marker list are cleared together, so markers mirrors what is on screen.
		mMap.clear();
		// sayi counts the markers added, hotel included, and chooses the camera move below.
		int sayi=0;
		// Loop over points, adding them to the markers list
		for (int i = 0; i < weekdays.size(); i++) {
			for (int j = 0; j < weekdays.get(i).getActivityList(selectedCategory).size(); j++) {
				sayi++;
				// Coordinates arrive as strings and are parsed here; a non-numeric value throws
				// NumberFormatException.
				LatLng latLon = new LatLng(Double.parseDouble(weekdays.get(i).getActivityList(selectedCategory)
						.get(j).getLatitude()), Double.parseDouble(weekdays.get(i).getActivityList(selectedCategory)
						.get(j).getLongitude()));
				double lat = latLon.latitude;
				double lon = latLon.longitude;
				maxLat = Math.max(lat, maxLat);
				minLat = Math.min(lat, minLat);
				maxLon = Math.max(lon, maxLon);
				minLon = Math.min(lon, minLon);
				Bitmap marker = markersBitmap.get(findCategoryIdById(selectedCategory.id));
				
				// The title holds the activity id as text, which the info window parses back to
				// look up the point.
				markers.add(mMap.addMarker(new MarkerOptions()
					.position(latLon)
					.title(weekdays.get(i).getActivityList(selectedCategory)
							.get(j).getId() + "")
					.icon(BitmapDescriptorFactory.fromBitmap(marker))));
			}
		}
		// The hotel marker is added only when both of its coordinates are non-empty.
		if(!Utils.hotel.getLatitude().equals("")&&! Utils.hotel.getLongitude().equals(""))
		{
			sayi++;
			LatLng latLon = new LatLng(Double.parseDouble(Utils.hotel.getLatitude()),
					Double.parseDouble(Utils.hotel.getLongitude()));
			double lat = latLon.latitude;
			double lon = latLon.longitude;
			maxLat = Math.max(lat, maxLat);
			minLat = Math.min(lat, minLat);
			maxLon = Math.max(lon, maxLon);
			minLon = Math.min(lon, minLon);
			Bitmap marker = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.otel_pin);
			markers.add(mMap.addMarker(new MarkerOptions().position(latLon)
					.title(Utils.hotel.getHotelName() + "")
					.icon(BitmapDescriptorFactory.fromBitmap(marker))));
		}
		// With one marker, min and max are the same spot, so the camera centres on it. With more
		// markers, the camera centres on the lowest latitude and lowest longitude found. With
		// none, a toast shows lblPointAlert.
		if(sayi==1)
		{
			mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(minLat,
					minLon)));
		}
		else if(sayi>0)
		{
			if (selectedCityPoint == null) {
				LatLngBounds latLonBound = new LatLngBounds(new LatLng(minLat,
						minLon), new LatLng(maxLat, maxLon));
	
				mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(minLat,
						minLon)));
			} else {
				LatLngBounds latLonBound = new LatLngBounds(new LatLng(minLat,
						minLon), new LatLng(maxLat, maxLon));
				mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(minLat,
						minLon)));
			}
		}else
		{
			Utils.showToast(context,lblPointAlert);
		}
	}

	/**
	 * Like mapGuncelle, but draws the activities of every category. In landscape each marker uses
	 * the bitmap of its own category. In portrait each marker overlays the image of the last
	 * clicked category row on the base marker, so selectedImageview must be set.
	 */
	public void mapGuncelleAllCategories() {
		double minLat = Integer.MAX_VALUE;
		double maxLat = Integer.MIN_VALUE;
		double minLon = Integer.MAX_VALUE;
		double maxLon = Integer.MIN_VALUE;

		markers.clear();
		mMap.clear();
		int sayi=0;
		// Loop over points, adding them to the markers list
		for (int i = 0; i < weekdays.size(); i++) {
			for (int j = 0; j < weekdays.get(i).getActivityList().size(); j++) {
				sayi++;
				LatLng latLon = new LatLng(Double.parseDouble(weekdays.get(i).getActivityList()
						.get(j).getLatitude()), Double.parseDouble(weekdays.get(i).getActivityList()
						.get(j).getLongitude()));
				double lat = latLon.latitude;
				double lon = latLon.longitude;
				maxLat = Math.max(lat, maxLat);
				minLat = Math.min(lat, minLat);
				maxLon = Math.max(lon, maxLon);
				minLon = Math.min(lon, minLon);
				Bitmap marker = null;
				if(!Utils.landscape)
				{
					 Bitmap bottomImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.cityguide_map_marker);
					 Bitmap topImage = Utils.drawableToBitmap(selectedImageview.getDrawable());
					 marker = Utils.overlay(bottomImage, topImage,10,10);
				
				}
				if(Utils.landscape)
				{
						// The lookup chain runs from the activity's categoryId to its Category,
						// then to that category's position in categories, which indexes
						// markersBitmap.
						marker = markersBitmap.get(findCategoryIdById(findCategoryById(weekdays.get(i).getActivityList()
								.get(j).categoryId).id));
					
						markers.add(mMap.addMarker(new MarkerOptions()
							.position(latLon)
							.title(weekdays.get(i).getActivityList()
									.get(j).getId() + "")
							.icon(BitmapDescriptorFactory.fromBitmap(marker))));
				}else
				{
					markers.add(mMap.addMarker(new MarkerOptions()
						.position(latLon)
						.title(points.get(i)
								.getId() + "")
						.icon(BitmapDescriptorFactory.fromBitmap(marker))));
				}
					
			}
		}
		if(!Utils.hotel.getLatitude().equals("")&&! Utils.hotel.getLongitude().equals(""))
		{
			sayi++;
			LatLng latLon = new LatLng(Double.parseDouble(Utils.hotel.getLatitude()),
					Double.parseDouble(Utils.hotel.getLongitude()));
			double lat = latLon.latitude;
			double lon = latLon.longitude;
			maxLat = Math.max(lat, maxLat);
			minLat = Math.min(lat, minLat);
			maxLon = Math.max(lon, maxLon);
			minLon = Math.min(lon, minLon);
			Bitmap marker = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.otel_pin);
			markers.add(mMap.addMarker(new MarkerOptions().position(latLon)
					.title(Utils.hotel.getHotelName() + "")
					.icon(BitmapDescriptorFactory.fromBitmap(marker))));
		}
		// With more than one marker, the camera fits the box around all markers with 150 pixels of
		// padding; both branches of the selectedCityPoint test do the same.
		if(sayi==1)
		{
			mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(minLat,
					minLon)));
		}
		else if(sayi>0)
		{
			if (selectedCityPoint == null) {
				LatLngBounds latLonBound = new LatLngBounds(new LatLng(minLat,
						minLon), new LatLng(maxLat, maxLon));
	
				mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
						latLonBound, 150));
			} else {
				LatLngBounds latLonBound = new LatLngBounds(new LatLng(minLat,
						minLon), new LatLng(maxLat, maxLon));
				mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
						latLonBound, 150));
			}
		}else
		{
			Utils.showToast(context,lblPointAlert);
		}
	}

	/**
	 * On page 0 the map fragment is removed from the activity before the parent's back handling
	 * runs; on other pages it stays.
	 */
	@Override
	public void back() {
		if (pageId == 0)
			Utils.mainActivity.getFragmentManager().beginTransaction().remove(mMapFragment).commit();
		super.back();
	}

	/**
	 * Replaces points with the single point of this activity, then redraws the map for the
	 * selected category; mapGuncelle builds its markers from weekdays, not from points.
	 */
	public void showActivityPoints(Activity act)
	{
		points.clear();
		points.add(act.getCategoryPoint());
		mapGuncelle();
	}
	/**
	 * The clicked row's ViewHolder carries the item, and its type decides the action: Activity,
	 * Category or CityPoint.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (view.getTag() instanceof ViewHolder) {
			IListItem it = ((ViewHolder) view.getTag()).getListItem();
			if (it instanceof Activity) {
				if(Utils.landscape)
				{
					showActivityPoints((Activity)it);
				}
				// Clearing every activity of the selected day before marking the clicked one keeps
				// a single selection.
				for (int i = 0; i < selectedWeekDay.getActivityList().size(); i++) {
					selectedWeekDay.getActivityList().get(i).setSelected(false);
				}
				it.setSelected(true);
				if (!Utils.landscape){				
					detailItem((Activity)it);
				}
			}
			if (it instanceof Category) {
				for (int i = 0; i < categories.size(); i++) {
					categories.get(i).setSelected(false);
				}
				// In portrait, choosing a category moves to page 1, shows the map or the list
				// according to screentype, and refreshes the activity list.
				selectedCategory = (CityGuide)it;
				
				it.setSelected(true);
				// Kept for mapGuncelleAllCategories, which draws this image onto portrait markers.
				selectedImageview = ((ViewHolder) view.getTag()).getImage();
					((SimpleArrayAdapter) listview.getAdapter())
							.notifyDataSetChanged();
					
					mapGuncelle();
				
				if(!Utils.landscape)
				{
					if(!screentype)
					{
						list2.setVisibility(View.GONE);
						page1.setVisibility(View.VISIBLE);
						
					}
					else{
						list2.setVisibility(View.VISIBLE);
						page1.setVisibility(View.GONE);
					}
					showPage(1);
					eventGuncelle();
				}
			}

			if (it instanceof CityPoint) {
				// Selection is cleared among the selected day's activities for the selected
				// category before the clicked point is marked.
				for (int i = 0; i < selectedWeekDay.getActivityList(selectedCategory).size(); i++) {
						selectedWeekDay.getActivityList(selectedCategory).get(i).setSelected(false);
				}
				it.setSelected(true);
				((SimpleArrayAdapter) listview.getAdapter()).notifyDataSetChanged();
				if(listview2!=null)
					((SimpleArrayAdapter) listview2.getAdapter()).notifyDataSetChanged();
				detailItem((CityPoint) it);
			}
		}
	}

	/**
	 * Runs one load in the background while a spinner dialog shows; doInBackground dispatches on
	 * task, and onPostExecute, on the main thread, updates the views for the same task.
	 */
	private class TaskGet extends AsyncTask<String, String, Boolean> {
		ProgressDialog pd;
		Context context;
		String workId = "";

		public TaskGet(Context context) {
			this.context = context;
			pd = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			String message = Utils.getModuleLanguageByKey(23,"lblIslemYapiliyor");
			
			pd.setMessage(message);
			if (task.equals("post")) {
				
			}
			if (task.equals("delete")) {
				
			}
			if (task.equals("getRequest")) {
				
			}
			if (task.equals("getCategories")) {
				
			}
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			if (task.equals("getCategories")) {
				// The && short-circuits, so week days are fetched only when categories load; the
				// first load succeeds only if both succeed.
				return getCategories() && getWeekDays();
			}
			if (task.equals("getWeekDays")) {
				return getWeekDays();
			}
			if (task.equals("getPoints")) {
				return getPoints();
			}
			return false;
		}

		@Override
		protected void onProgressUpdate(final String... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(final Boolean resultTask) {
			// The dialog closes before any result handling, including a failure, which shows the
			// module's error toast.
			pd.cancel();
			if (resultTask) {
				// task is read again here, so it must still hold the value it had when this task
				// started.
				if (task.equals("getCategories")) {
					localization();
					ImageDownloader id;
					markersBitmap.clear();
					// markersBitmap gets one base marker bitmap per category, in category order,
					// matching the positions findCategoryIdById returns.
					for(int i=0;i<categories.size();i++)
					{
						id = new ImageDownloader(categories.get(i).getPinId(),false);
						markersBitmap.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.cityguide_map_marker));
					}
					// Landscape shows categories as image buttons in the toolbar; portrait lists
					// them in listview under the category header.
					if (Utils.landscape) {
						layout1.removeAllViews();
					for (int i = 0; i < categories.size(); i++) {

							ImageButton ib = new ImageButton(context);
							// Square buttons with sides of 7/16 of the density value: 70 by 70
							// pixels at 160 dpi.
							ib.setLayoutParams(new LinearLayout.LayoutParams(
									(7 * Utils.deviceDpi / 16),
									(7 * Utils.deviceDpi / 16)));
							ib.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							ib.setBackgroundResource(R.drawable.toolbar_button);						
							ib.setOnClickListener(toolbarlistener);
							ib.setTag(categories.get(i));
							ImageLoader.getInstance().displayImage(
									Utils.imageUrl(categories.get(i).getImageId(),false), ib, Utils.mainActivity.options);
							layout1.addView(ib);
						}
					scrollview2.setVisibility(View.VISIBLE);
					}
					else
					{
						header1.setTypeface(Utils.getFont());
						header1.setText(lblCategory);
						listview.setAdapter(new SimpleArrayAdapter(context,
								R.layout.cityguide_category_row, categories));
						scrollview2.setVisibility(View.VISIBLE);
					}
					
					layout2.removeAllViews();
					// One button per week day, labelled with its name over its description and
					// tagged with its day for datetoolbarlistener.
					for (int i = 0; i < weekdays.size(); i++) {

						Button ib = new Button(context);
						// Landscape day buttons are 5/16 by 7/16 of the density value, 50 by 70
						// pixels at 160 dpi; portrait ones wrap their text.
						if(Utils.landscape)
						ib.setLayoutParams(new LinearLayout.LayoutParams(
								(5 * Utils.deviceDpi / 16),
								(7 * Utils.deviceDpi / 16)));
						else{
							ib.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
						}
						ib.setBackgroundResource(R.drawable.toolbar_button);
						ib.setOnClickListener(datetoolbarlistener);
						ib.setText(weekdays.get(i).getName()+"\n"+weekdays.get(i).getDescription());
						ib.setTextSize(14);
						ib.setTag(weekdays.get(i));
						layout2.addView(ib);
					}
					// Only landscape draws every category's markers at once; portrait waits for a
					// category click.
					if (Utils.landscape) {
						mapGuncelleAllCategories();
					}
				}
				// Rebuilds the day toolbar the same way as after the first load.
				if (task.equals("getWeekDays")) {
					layout2.removeAllViews();
					for (int i = 0; i < weekdays.size(); i++) {

						Button ib = new Button(context);
						if(Utils.landscape)
						ib.setLayoutParams(new LinearLayout.LayoutParams(
								(5 * Utils.deviceDpi / 16),
								(7 * Utils.deviceDpi / 16)));
						else{
							ib.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
						}
						ib.setBackgroundResource(R.drawable.toolbar_button);
						ib.setOnClickListener(datetoolbarlistener);
						ib.setText(weekdays.get(i).getName()+"\n"+weekdays.get(i).getDescription());
						ib.setTextSize(14);
						ib.setTag(weekdays.get(i));
						layout2.addView(ib);
					}
					if (Utils.landscape) {
						mapGuncelleAllCategories();
					}
				}
				// Draws markers for the selected category once its points arrive.
				if (task.equals("getPoints")) {
					mapGuncelle();
				}
			
			
			} else {
				Utils.showToast(
						context,
						Utils.getModuleLanguageByKey(
								Utils.mainActivity.mainmenumoduleid, "lblHata"));
			}
		}
	}

	/**
	 * Requests the points of selectedSubCategory: with id 7 the path is "cityguide/point/7/1/1". A
	 * null response or any parse error returns false. points is cleared only after a response
	 * arrives, and a parse error can leave it partly filled.
	 */
	public boolean getPoints() {
		JSONArray arr = Utils.ajaxGet("cityguide/point/"
				+ selectedSubCategory.getId() + "/" + latitude + "/" + longitude);
		if (arr != null) {
			try {
				points.clear();
				for (int i = 0; i < arr.length(); i++) {
					points.add(new CityPoint(arr.getJSONObject(i)));
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * Replaces weekdays from "cityguide/activity" and selects the first day. With an empty array
	 * the list becomes empty and selectedWeekDay keeps its earlier value.
	 */
	public boolean getWeekDays() {
		JSONArray arr = Utils.ajaxGet("cityguide/activity");
		if (arr != null) {
			try {
				weekdays.clear();
				for (int i = 0; i < arr.length(); i++) {
					weekdays.add(new ActivityWeekDay(arr.getJSONObject(i)));
					if(i==0)
					{
						selectedWeekDay=weekdays.get(0);
					}
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * Replaces categories from "cityguide/category"; a null response keeps the old list and
	 * returns false.
	 */
	public boolean getCategories() {
		JSONArray arr = Utils.ajaxGet("cityguide/category");
		if (arr != null) {
			try {
				categories.clear();
				for (int i = 0; i < arr.length(); i++) {
					categories.add(new Category(arr.getJSONObject(i)));
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * Only the back button is tagged "back"; a click on it removes the map fragment and closes the
	 * module. Every view using this listener needs a non-null tag, because equals is called on it.
	 */
	@Override
	public void onClick(View v) {
		if (v.getTag().equals("back")) {
			Utils.mainActivity.getFragmentManager().beginTransaction().remove(mMapFragment).commit();
			Utils.closeModule(this);
		}
	}
}
