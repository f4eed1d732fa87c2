/*
 * Shows a hotel's city guide as a list of categories and places next to a map. Construction
 * inflates the layout, takes the map from the main activity's fragment manager, wires the marker
 * window and toolbar listeners, then starts TaskGet to load the categories. TaskGet runs the job
 * named by the shared task field off the main thread, and its onPostExecute builds the toolbar
 * buttons, lists or markers from cityGuideList, weekdays or points. List and marker clicks set
 * selectedCategory or selectedSubCategory and then start the next load or open a detail view.
 * Landscape shows details as popups over the map, while portrait swaps pages through showPage. The
 * "hotelplan" menuAction switches the map to satellite with plain red pins and no hotel marker.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galmero.application.main.HotelMainActivity;
import com.galmero.component.horizontalmenu.ModuleWebView;
import com.galmero.component.horizontalmenu.RowFieldDateTime;
import com.galmero.component.horizontalmenu.SimpleArrayAdapter;
import com.galmero.components.menu.ImageDownloader;
import com.galmero.components.menu.ViewHolder;
import com.galmero.core.modelv2.CityGuide;
import com.galmero.core.modelv2.CityGuidePlace;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.spa.IListItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the listener for its own list items and for the back button, so onItemClick and
 * onClick both handle events from views created here.
 */
public class CityGuidePage
        extends ModuleView
        implements OnItemClickListener, OnClickListener {

    /**
     * Static, so it is shared by every instance. init hands its value at that moment to both tab
     * buttons.
     */
    public static OnClickListener togglelistener;
    /**
     * Static switch read in onItemClick. When it is true, a category click loads that category's
     * places onto the map. When it is false, portrait mode instead refreshes the activity list
     * through eventGuncelle.
     */
    public static boolean cityguide = true;
    Button back;
    CheckBox checkbox;
    TextView datelabel;
    RowFieldDateTime datetime;
    EditText description;
    TextView descriptionlabel;
    ListView listview, listview2;
    LinearLayout layout1, layout2;
    LinearLayout mapbuttonsgrup1;
    PopupWindow pw;
    Button tab1, tab2;
    CityGuide selectedCategory;
    CityGuide selectedSubCategory;
    CityPoint selectedCityPoint;
    ActivityWeekDay selectedWeekDay;
    MapFragment mMapFragment;
    GoogleMap mMap;
    View popupcontent = null;
    HorizontalScrollView scrollview1, scrollview2;
    /**
     * Set to the current time in init.
     */
    Calendar c = Calendar.getInstance();
    ArrayList<Category> categories = new ArrayList<Category>();
    ArrayList<CityGuidePlace> points = new ArrayList<CityGuidePlace>();
    ArrayList<ActivityWeekDay> weekdays = new ArrayList<ActivityWeekDay>();
    /**
     * Names the job that the next TaskGet runs: "getCategories", "getWeekDays" or "getPoints".
     * Both doInBackground and onPostExecute read it. Any other value makes doInBackground return
     * false, which shows the error toast.
     */
    String task = "";
    /**
     * Rebuilt on every map refresh, and cleared together with mMap.clear() so it holds only the
     * markers now on the map.
     */
    ArrayList<Marker> markers = new ArrayList<Marker>();
    /**
     * Filled after categories load, one bitmap per pins entry.
     */
    ArrayList<Bitmap> markersBitmap = new ArrayList<Bitmap>();
    String latitude = "1";
    String longitude = "1";
    OnClickListener toolbarlistener;
    OnClickListener datetoolbarlistener;
    ImageView selectedImageview;
    ImageButton maplistbutton;
    ImageButton mapmapbutton;
    ImageButton maparrowbutton;
    boolean arrowposition = false;
    boolean maparrowposition = false;
    /**
     * Read on a portrait category click: false shows page1 and hides list2, true does the reverse.
     */
    boolean screentype = false;
    RelativeLayout list1, list2, page1, page2, list2page1;
    ArrayList<CityGuide> cityGuideList = new ArrayList<CityGuide>();
    /**
     * Marker images. mapGuncelle indexes them by category id minus one, while
     * mapGuncelleAllCategories indexes them by category position. Both fall back to index 0 when
     * out of range.
     */
    int[] pins =
            {R.drawable.pin_icecek,
                    R.drawable.pin_cinema,
                    R.drawable.pin_tiyatro, R.drawable.pin_yemek};
    /**
     * Toolbar button images for the landscape category buttons, indexed by category position with
     * index 0 as the fallback.
     */
    int[] pinsCat =
            {R.drawable.pin_icecek_cat,
                    R.drawable.pin_cinema_cat,
                    R.drawable.pin_tiyatro_cat, R.drawable.pin_yemek_cat};
    TextView header1;
    TextView header2;
    private int selectedPosition;
    /**
     * Sent as moduleId in the module request. Only the three-argument constructor sets it, so the
     * other constructors send 0.
     */
    private int menuId;
    /**
     * Sent as moduleType in the module request. "hotelplan" also changes the map type, the pins,
     * the title and the toolbar. Constructors other than the three-argument one leave it empty.
     */
    private String menuAction = "";
    private TextView cityguidetitle;
    /**
     * Filled by localization, which runs before each task starts. The portrait category header
     * shows it.
     */
    private String lblCategory;
    /**
     * Toast text that the map refreshes show when there is nothing to place.
     */
    private String lblPointAlert;

    public CityGuidePage(Context context) {
        super(context);
        init();

    }

    /**
     * Sets the menu fields before init, because init reads menuAction to pick the map type.
     */
    public CityGuidePage(Context context, int menuId, String menuAction) {
        super(context);
        this.menuId = menuId;
        this.menuAction = menuAction;
        init();

    }

    public CityGuidePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CityGuidePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Builds the views, the map and the listeners, then starts the category load. The load comes
     * last because its onPostExecute uses listview, layout1 and the listeners that are assigned
     * before it.
     */
    private void init() {
        removeLeftMap(R.id.cityguide_map);
        View.inflate(this.context, R.layout.cityguide_page, this);
        cityguidetitle =
                (TextView) findViewById(R.id.cityguide_title);
        mapbuttonsgrup1 =
                (LinearLayout) findViewById(R.id.cityguide_mapbuttons_grup1);

        // These views exist only in the portrait layout. In landscape they stay null, so showPage
        // and the portrait branches must not run there.
        if (!Utils.landscape) {
            this.list1 =
                    (RelativeLayout) findViewById(R.id.cityguide_list1);
            this.list2 =
                    (RelativeLayout) findViewById(R.id.cityguide_list2);
            this.list2page1 =
                    (RelativeLayout) findViewById(R.id.cityguide_list2_page1);
            this.page1 =
                    (RelativeLayout) findViewById(R.id.cityguide_page1);
            this.page2 =
                    (RelativeLayout) findViewById(R.id.cityguide_page2);


            this.header1 = (TextView) findViewById(R.id.cityguide_header1);
            this.header2 = (TextView) findViewById(R.id.cityguide_header2);
        }

        // The fragment is found through the main activity's fragment manager rather than through
        // this view. back() and onClick remove it through the same manager.
        mMapFragment =
                (MapFragment) Utils.mainActivity.getFragmentManager()
                        .findFragmentById(R.id.cityguide_map);

        mMap = mMapFragment.getMap();

        // Hotel plans use satellite imagery. Every other menu keeps the default map type.
        if (menuAction.equals("hotelplan")) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        }
        mMap.getUiSettings().setZoomControlsEnabled(false);

        mMap.setInfoWindowAdapter(new InfoWindowAdapter() {
            // One window view is inflated once and refilled for every marker, so each field is
            // reset on each call.
            private final View window = ((LayoutInflater) CityGuidePage.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cityguide_marker, null);

            public View getInfoWindow(Marker marker) {
                Log.i("title:", marker.getTitle());
                try {
                    // Marker titles carry the place id as text, as set in mapGuncelle, so parsing
                    // the title leads back to the place.
                    CityGuidePlace h = findPointById(Integer.parseInt(marker.getTitle()));
                    TextView title = (TextView) window.findViewById(R.id.markerbaslik);
                    TextView title2 = (TextView) window.findViewById(R.id.markerbaslik2);
                    TextView view = (TextView) window.findViewById(R.id.markerbaslik3);
                    ImageView snippet = (ImageView) window.findViewById(R.id.markerimage);
                    if (snippet != null) {
                        // Resetting to the placeholder first keeps the reused window from showing
                        // the previous marker's picture while the new one downloads.
                        snippet.setImageResource(R.drawable.unknown);
                        ImageDownloader id = new ImageDownloader(h.getImageId(), true);
                        id.execute(snippet);
                    }


                    title.setText(h.getName());
                    if (title2 != null) {
                        title2.setText(h.getDescription());
                    }

                }
                catch (NumberFormatException e) {
                    // the hotel marker carries its name instead of a place id
                    TextView title = ((TextView) window.findViewById(R.id.markerbaslik));
                    title.setText(marker.getTitle());

                }

                return window;
            }

            // Because getInfoWindow always returns a view, the Maps library uses that view for the
            // whole window, and this method returns the same view.
            public View getInfoContents(Marker marker) {
                return window;
            }
        });

        // Opens the detail view for a place marker. The hotel marker's title is not numeric, so
        // clicking its window does nothing.
        mMap.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {
            public void onInfoWindowClick(Marker marker) {
                try {
                    CityGuidePlace h = findPointById(Integer.parseInt(marker.getTitle()));
                    detailItem(h);
                }
                catch (NumberFormatException e) {

                }
            }

        });
        // Handles the landscape category buttons in layout1. It clears the selection on all of
        // them and marks the clicked one. With tab1 selected, it lists the category's places and
        // loads them onto the map; otherwise it refreshes the activity list for the selected
        // weekday.
        toolbarlistener = new OnClickListener() {

            public void onClick(View v) {
                if (v.getTag() instanceof CityGuide) {
                    if (tab1.isSelected()) {
                        CityGuide c = (CityGuide) v.getTag();

                        for (int i = 0; i < layout1.getChildCount(); i++) {
                            layout1.getChildAt(i).setSelected(false);
                        }
                        v.setSelected(true);
                        selectedCategory = c;
                        listview.setAdapter(new SimpleArrayAdapter(CityGuidePage.this.context, R.layout.cityguide_item_row, c.getPlaces()));
                        showPoints(selectedCategory);
                    } else {
                        CityGuide c = (CityGuide) v.getTag();

                        for (int i = 0; i < layout1.getChildCount(); i++) {
                            layout1.getChildAt(i).setSelected(false);
                        }
                        v.setSelected(true);

                        selectedCategory = c;
                        eventGuncelle();
                    }

                }

            }
        };
        // Handles the weekday buttons in layout2, moving the selection to the clicked one. The
        // activity list reloads at once only in landscape.
        datetoolbarlistener = new OnClickListener() {

            public void onClick(View v) {
                if (v.getTag() instanceof ActivityWeekDay) {
                    ActivityWeekDay c = (ActivityWeekDay) v.getTag();

                    for (int i = 0; i < layout2.getChildCount(); i++) {
                        layout2.getChildAt(i).setSelected(false);
                    }
                    v.setSelected(true);
                    selectedWeekDay = c;

                    if (Utils.landscape) {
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

        // Both tabs start hidden. tab1 starts selected, which sends landscape category clicks down
        // the places branch of toolbarlistener.
        tab1 = (Button) findViewById(R.id.cityguide_tab1);
        if (tab1 != null) {
            tab1.setSelected(true);
            tab1.setOnClickListener(togglelistener);
            tab1.setVisibility(View.GONE);
        }
        tab2 = (Button) findViewById(R.id.cityguide_tab2);
        if (tab2 != null) {
            tab2.setOnClickListener(togglelistener);
            tab2.setVisibility(View.GONE);
        }
        back = (Button) findViewById(R.id.cityguide_back);
        if (back != null) {
            // onClick compares this tag to decide whether to close the module.
            back.setTag("back");
            back.setOnClickListener(this);
        }
        scrollview1 =
                (HorizontalScrollView) findViewById(R.id.cityguide_scrollview1);
        scrollview2 =
                (HorizontalScrollView) findViewById(R.id.cityguide_scrollview2);
        listview = (ListView) findViewById(R.id.cityguide_listview);
        listview.setOnItemClickListener(this);
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Draws a one-pixel divider as a three-stop gradient from left to right.
        listview.setDivider(new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0x66989898,
                        0xbb989898,
                        0x33989898}));
        listview.setDividerHeight(1);
        layout1 = (LinearLayout) findViewById(R.id.cityguide_layout1);
        layout2 = (LinearLayout) findViewById(R.id.cityguide_layout2);

        // task must be set before execute, because doInBackground reads it to pick the job.
        this.task = "getCategories";
        TaskGet tl = new TaskGet(this.context);
        tl.execute();


    }

    /**
     * Reads labels with key 36 from Utils.getModuleLanguageByKey. Each button is guarded because
     * the landscape and portrait layouts may lack some of them. For hotel plans a fixed title
     * replaces the looked-up one.
     */
    public void localization() {
        if (back != null) {
            back.setText(Utils.getModuleLanguageByKey(36, "btnGeri"));
        }

        if (tab1 != null) {
            tab1.setText(Utils.getModuleLanguageByKey(36, "btnRehber"));
        }
        if (tab2 != null) {
            tab2.setText(Utils.getModuleLanguageByKey(36, "btnAktiviteler"));
        }
        if (cityguidetitle != null) {
            cityguidetitle.setText(Utils.getModuleLanguageByKey(36, "lblTitle"));
            if (menuAction.equals("hotelplan")) {
                cityguidetitle.setText("Hotel Plan");
            }

        }
        lblCategory = Utils.getModuleLanguageByKey(36, "lblCategory");
        lblPointAlert = Utils.getModuleLanguageByKey(36, "lblPointAlert");

    }

    /**
     * Records the page in pageId, which back() reads. Page 0 shows list1, page 1 shows list2page1
     * and page 2 shows page2. The extra button stays clickable only on page 0. Any value above 2
     * only disables it and leaves visibility as it was. This uses portrait-only views.
     */
    public void showPage(int id) {
        pageId = id;
        if (pageId > 0) {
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
     * Lists the selected weekday's activities for selectedCategory. Landscape shows them in
     * listview and portrait in listview2. selectedWeekDay is set by getWeekDays or the weekday
     * buttons.
     */
    public void eventGuncelle() {
        if (Utils.landscape) {
            listview.setAdapter(new SimpleArrayAdapter(this.context, R.layout.cityguide_item_row, selectedWeekDay.getActivityList(selectedCategory)));
        } else {
            listview2.setAdapter(new SimpleArrayAdapter(this.context, R.layout.cityguide_item_row, selectedWeekDay.getActivityList(selectedCategory)));
        }
    }

    /**
     * Shows a place's description, its activities and its image. The popup is the map's size minus
     * 50 pixels: a map 800 by 600 gives 750 by 550. Placed at the map's screen corner plus 25
     * pixels, it leaves a 25-pixel margin on every side. In portrait the same content goes into
     * page2 instead.
     */
    public void detailItem(CityGuidePlace ss) {
        LayoutInflater inflater =
                (LayoutInflater) this.context.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);

        popupcontent = inflater.inflate(R.layout.cityguide_detail, null, false);
        pw =
                new PopupWindow(popupcontent, mMapFragment.getView().getWidth() - 50, mMapFragment.getView().getHeight() - 50, true);

        // A background drawable lets the popup receive outside touches. The interceptor below
        // turns those touches into a dismiss.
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

        ModuleWebView description =
                (ModuleWebView) popupcontent.findViewById(R.id.row_webview);
        ImageView image = (ImageView) popupcontent.findViewById(R.id.row_image);

        ImageButton close = (ImageButton) popupcontent.findViewById(R.id.popup_detail_close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                }
            });
        }

        // Builds HTML that starts with the description and then, for each activity, gives a bold
        // date and name line and an italic description line.
        String h = new String();
        h += ss.getDescription();
        SimpleDateFormat sdf1 = new SimpleDateFormat("d");
        SimpleDateFormat sdf2 = new SimpleDateFormat("M");
        SimpleDateFormat sdf3 = new SimpleDateFormat("y");
        if (!ss.getActivities().isEmpty()) {
            for (int i = 0; i < ss.getActivities().size(); i++) {

                String day = "";
                String day2 = "";
                String day3 = "";
                try {
                    // Start dates come as year-month-day text and are shown as month/day/year
                    // without leading zeros, with the full year. If parsing fails, all three parts
                    // stay empty and the line shows "//".
                    Date date = new SimpleDateFormat("yyyy-MM-dd").parse(ss.getActivities().get(i).getStartDate());
                    day = sdf2.format(date);
                    day2 = sdf1.format(date);
                    day3 = sdf3.format(date);

                } catch (java.text.ParseException e) {

                    e.printStackTrace();
                }


                h += "<br><br><br><b>" + day + "/" + day2 + "/" + day3 + "</b>" + "  " + "<b>" + ss.getActivities().get(i).getName() + "</b>";
                h += "<br><i>" + ss.getActivities().get(i).getDescription() + "</i>";
            }
        }
        description.setTextColor("black");

        description.loadHtml(h);
        // Loads the place image through the shared image loader with the main activity's display
        // options.
        ImageLoader.getInstance().displayImage(Utilsv2.imagePath(ss.getImage()), image, HotelMainActivity.options);

        TextView header =
                ((TextView) popupcontent.findViewById(R.id.row_header));
        if (header != null) {
            header.setText(ss.getName());
            header.setTypeface(Utils.getFont());
        }

        // In landscape the popup is shown. In portrait the popup is created but not shown, and its
        // content moves into page2.
        if (Utils.landscape) {
            int[] loca = new int[2];
            mMapFragment.getView().getLocationOnScreen(loca);
            pw.showAtLocation(mMapFragment.getView(), Gravity.NO_GRAVITY, (loca[0] + 25), (loca[1] + 25));
        } else {
            page2.removeAllViews();
            page2.addView(popupcontent);
            showPage(2);

        }
    }

    /**
     * Shows an activity in a popup over the map in both orientations, using the same size and
     * 25-pixel offset as the place variant. The image comes from the activity's category point.
     */
    public void detailItem(Activity ss) {


        LayoutInflater inflater =
                (LayoutInflater) this.context.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);

        popupcontent = inflater.
                inflate(R.layout.cityguide_detail, null, false);
        pw =
                new PopupWindow(popupcontent, mMapFragment.getView().getWidth() - 50, mMapFragment.getView().getHeight() - 50, true);

        pw.setOutsideTouchable(true);

        ModuleWebView description =
                (ModuleWebView) popupcontent.findViewById(R.id.row_webview);
        ImageView image = (ImageView) popupcontent.findViewById(R.id.row_image);

        ImageButton close = (ImageButton) popupcontent.findViewById(R.id.popup_detail_close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                }
            });
        }
        String h = new String();
        h +=
                ss.getDescription() + "<br><br>" + ss.getDescription() +
                        "<br><br>" + ss.getDescription() + "<br><br>" + ss.getDescription() +
                        "<br><br>" + ss.getDescription() + "<br><br>" + ss.getDescription() +
                        "<br><br>" + ss.getDescription() + "<br><br>" + ss.getDescription() +
                        "<br><br>" + ss.getDescription() + "<br>";
        description.setTextColor("black");

        description.loadHtml(h);
        ImageDownloader id =
                new ImageDownloader(ss.getCategoryPoint().getImageId(), false);
        id.execute(image);

        TextView header =
                ((TextView) popupcontent.findViewById(R.id.row_header));
        header.setText(ss.getName());
        header.setTypeface(Utils.getFont());

        int[] loca = new int[2];
        mMapFragment.getView().getLocationOnScreen(loca);
        pw.showAtLocation(mMapFragment.getView(), Gravity.NO_GRAVITY, (loca[0] + 25), (loca[1] + 25));
    }


    /**
     * Records the category that getPoints copies and whose id picks the pin image, then starts the
     * points load.
     */
    public void showPoints(CityGuide tt) {
        selectedSubCategory = tt;
        this.task = "getPoints";
        TaskGet tl = new TaskGet(this.context);
        tl.execute();

    }

    /**
     * Searches every category's places in order and returns the first place with this id, or null
     * when none has it.
     */
    public CityGuidePlace findPointById(int id) {
        for (int j = 0; j < cityGuideList.size(); j++) {
            for (int i = 0; i < cityGuideList.get(j).getPlaces().size(); i++) {
                if (cityGuideList.get(j).getPlaces().get(i).getId() == id) {
                    return cityGuideList.get(j).getPlaces().get(i);
                }
            }
        }

        return null;
    }

    /**
     * Redraws the map with one marker per entry in points and the hotel, then fits the camera. The
     * bounds start at extreme values so the first coordinate replaces them. For example, points at
     * (41.0, 29.0) and (41.1, 28.9) give a south-west corner of (41.0, 28.9) and a north-east
     * corner of (41.1, 29.0).
     */
    public void mapGuncelle() {
        double minLat = Integer.MAX_VALUE;
        double maxLat = Integer.MIN_VALUE;

        double minLon = Integer.MAX_VALUE;
        double maxLon = Integer.MIN_VALUE;
        int sayi = 0;
        markers.clear();
        mMap.clear();
        for (int i = 0; i < points.size(); i++) {
            sayi++;
            LatLng ll =
                    new LatLng(points.get(i).getLatitude(), points.get(i).getLongitude());
            double
                    lat =
                    ll.latitude;
            double
                    lon =
                    ll.longitude;


            maxLat = Math.max(lat, maxLat);
            minLat = Math.min(lat, minLat);
            maxLon = Math.max(lon, maxLon);
            minLon = Math.min(lon, minLon);

            Bitmap b = null;
            if (menuAction.equals("hotelplan")) {
                b = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_red);
            } else {

                // Category ids are taken as 1-based pin indexes: id 1 picks pins[0]. Ids outside
                // 1 to pins.length reuse the first pin.
                int k = selectedSubCategory.getId() - 1;
                if (k < 0 || k >= pins.length) {
                    k = 0;
                }
                b = BitmapFactory.decodeResource(this.context.getResources(), pins[k]);
            }


            // The title is the place id as text, which the info window and its click handler parse
            // back.
            markers.add(mMap.addMarker(new MarkerOptions().position(ll).title(points.get(i).getId() + "")
                    .icon(BitmapDescriptorFactory.fromBitmap(b))));

        }

        // The hotel counts toward sayi and the bounds even for hotel plans, where its marker is
        // not drawn, so the camera still includes its location.
        if (Utilsv2.hotel.getGeo_longitude() != null &&
                Utilsv2.hotel.getGeo_latitude() != null) {
            sayi++;
            LatLng ll =
                    new LatLng(Utilsv2.hotel.getGeo_latitude(), Utilsv2.hotel.getGeo_longitude());
            double
                    lat =
                    ll.latitude;
            double
                    lon =
                    ll.longitude;


            maxLat = Math.max(lat, maxLat);
            minLat = Math.min(lat, minLat);
            maxLon = Math.max(lon, maxLon);
            minLon = Math.min(lon, minLon);

            Bitmap marker =
                    BitmapFactory.decodeResource(this.context.getResources(), R.drawable.otel_pin);
            if (!menuAction.equals("hotelplan")) {
                markers.add(mMap.addMarker(new MarkerOptions().position(ll).title(Utilsv2.hotel.getHotel_name() + "")
                        .icon(BitmapDescriptorFactory.fromBitmap(marker))));
            }

        }
        // A single location is centred without a zoom change, and its coordinates equal the min
        // values. Two or more are fitted inside the screen with 150 pixels of padding. None shows
        // lblPointAlert.
        if (sayi == 1) {

            mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(minLat, minLon)));
        } else if (sayi > 0) {
            if (selectedCityPoint == null) {
                LatLngBounds latLonBound =
                        new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLonBound, 150));
            } else {
                LatLngBounds latLonBound =
                        new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLonBound, 150));
            }
        } else {
            Utils.showToast(this.context, lblPointAlert);
        }
    }

    /**
     * Like mapGuncelle but over every place of the given categories, with pins chosen by category
     * position. Afterward it lists every place of cityGuideList in listview, whatever list was
     * passed in.
     */
    public void mapGuncelleAllCategories(ArrayList<CityGuide> categories) {
        double minLat = Integer.MAX_VALUE;
        double maxLat = Integer.MIN_VALUE;

        double minLon = Integer.MAX_VALUE;
        double maxLon = Integer.MIN_VALUE;
        int sayi = 0;
        markers.clear();
        mMap.clear();
        for (int j = 0; j < categories.size(); j++) {
            for (int i = 0; i < categories.get(j).getPlaces().size(); i++) {
                sayi++;
                LatLng ll =
                        new LatLng(categories.get(j).getPlaces().get(i).getLatitude(), categories.get(j).getPlaces().get(i).getLongitude());
                double lat = ll.latitude;
                double lon = ll.longitude;
                maxLat = Math.max(lat, maxLat);
                minLat = Math.min(lat, minLat);
                maxLon = Math.max(lon, maxLon);
                minLon = Math.min(lon, minLon);

                // The fifth category (j = 4) against four pins falls back to pins[0].
                int k = j;
                if (j >= pins.length) {
                    k = 0;
                }

                Bitmap b = BitmapFactory.decodeResource(this.context.getResources(), pins[k]);
                if (menuAction.equals("hotelplan")) {
                    b = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.pin_red);
                }


                markers.add(mMap.addMarker(new MarkerOptions().position(ll).title(categories.get(j).getPlaces().get(i).getId() + "")
                        .icon(BitmapDescriptorFactory.fromBitmap(b))));

            }
        }


        if (Utilsv2.hotel.getGeo_longitude() != null &&
                Utilsv2.hotel.getGeo_latitude() != null) {
            sayi++;
            LatLng ll =
                    new LatLng(Utilsv2.hotel.getGeo_latitude(), Utilsv2.hotel.getGeo_longitude());
            double
                    lat =
                    ll.latitude;
            double
                    lon =
                    ll.longitude;


            maxLat = Math.max(lat, maxLat);
            minLat = Math.min(lat, minLat);
            maxLon = Math.max(lon, maxLon);
            minLon = Math.min(lon, minLon);

            Bitmap marker =
                    BitmapFactory.decodeResource(this.context.getResources(), R.drawable.otel_pin);
            if (!menuAction.equals("hotelplan")) {
                markers.add(mMap.addMarker(new MarkerOptions().position(ll).title(Utilsv2.hotel.getHotel_name() + "")
                        .icon(BitmapDescriptorFactory.fromBitmap(marker))));
            }

        }


        if (sayi == 1) {

            mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(minLat, minLon)));
        } else if (sayi > 0) {
            if (selectedCityPoint == null) {
                LatLngBounds latLonBound =
                        new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLonBound, 150));
            } else {
                LatLngBounds latLonBound =
                        new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLonBound, 150));
            }
        } else {
            Utils.showToast(this.context, lblPointAlert);
        }
        // Gathers places from cityGuideList, not from the categories argument.
        ArrayList<CityGuidePlace> allPoints = new ArrayList<>();
        for (int i = 0; i < cityGuideList.size(); i++) {
            for (int j = 0; j < cityGuideList.get(i).getPlaces().size(); j++) {
                allPoints.add(cityGuideList.get(i).getPlaces().get(j));
            }
        }
        listview.setAdapter(new SimpleArrayAdapter(this.context, R.layout.cityguide_item_row, allPoints));
    }

    @Override
    public void back() {
        if (pageId == 0) {
            Utils.mainActivity.getFragmentManager()
                    .beginTransaction()
                    .remove(mMapFragment)
                    .commit();
        }
        super.back();
    }

    /**
     * The activity argument is not read. This redraws the current points.
     */
    public void showActivityPoints(Activity act) {

        mapGuncelle();
    }

    /**
     * Handles clicks for three item types, found through the row's ViewHolder. Activities move the
     * selection within the selected weekday, redrawing the map in landscape and opening a popup in
     * portrait. Categories become selectedCategory and load their places or activities, and
     * portrait then switches to page 1. Places look up their category and open the detail view.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getTag() instanceof ViewHolder) {
            IListItem it = ((ViewHolder) view.getTag()).getListItem();
            if (it instanceof Activity) {


                if (Utils.landscape) {
                    this.showActivityPoints((Activity) it);
                }
                for (int i = 0; i < selectedWeekDay.getActivityList().size(); i++) {
                    selectedWeekDay.getActivityList().get(i).setSelected(false);
                }
                it.setSelected(true);

                if (!Utils.landscape) {
                    detailItem((Activity) it);
                }
            }
            if (it instanceof CityGuide) {

                for (int i = 0; i < cityGuideList.size(); i++) {
                    cityGuideList.get(i).setSelected(false);
                }
                selectedCategory = (CityGuide) it;
                it.setSelected(true);
                Log.w("ITEM CLICK", it.getName());
                selectedImageview = ((ViewHolder) view.getTag()).getImage();
                ((SimpleArrayAdapter) listview.getAdapter()).notifyDataSetChanged();
                if (cityguide) {
                    selectedPosition = position;

                    showPoints((CityGuide) it);

                }
                if (!Utils.landscape) {
                    // screentype chooses which of the two page-1 panels is visible.
                    if (!screentype) {
                        list2.setVisibility(View.GONE);
                        page1.setVisibility(View.VISIBLE);
                    } else {
                        list2.setVisibility(View.VISIBLE);
                        page1.setVisibility(View.GONE);
                    }

                    showPage(1);
                    if (!cityguide) {
                        eventGuncelle();
                    }
                }
            }
            if (it instanceof CityGuidePlace) {
                int catid = ((CityGuidePlace) it).getCategoryId();

                // The category is looked up by its id; it stays null when no category has it.
                selectedCategory = null;
                for (int i = 0; i < cityGuideList.size(); i++) {
                    if (cityGuideList.get(i).getId() == catid) {
                        selectedCategory = cityGuideList.get(i);
                        break;
                    }
                }

                // Without a matching category the place is not selected and no detail opens.
                if (selectedCategory != null) {
                    for (int i = 0; i < selectedCategory.getPlaces().size(); i++) {
                        selectedCategory.getPlaces().get(i).setSelected(false);
                    }
                    it.setSelected(true);
                    ((SimpleArrayAdapter) listview.getAdapter()).notifyDataSetChanged();
                    detailItem((CityGuidePlace) it);
                }


            }

        }
    }

    /**
     * Runs on the TaskGet worker thread and always returns true.
     */
    public boolean getPoints() {
        points.clear();
        // Copies the places of the category passed to showPoints, which also picks the pin image.
        for (int i = 0; i < selectedSubCategory.getPlaces().size(); i++) {
            points.add(selectedSubCategory.getPlaces().get(i));
        }

        return true;
    }

    /**
     * Fetches the weekday activity data. A null response or any parse error returns false. The
     * list is cleared first, so an error can leave it partly filled. The first day becomes
     * selectedWeekDay, and an empty array returns true with selectedWeekDay unchanged.
     */
    public boolean getWeekDays() {
        JSONArray arr = Utils.ajaxGet("cityguide/activity");
        if (arr == null) {
            return false;
        } else {
            try {
                weekdays.clear();
                for (int i = 0; i < arr.length(); i++) {
                    weekdays.add(new ActivityWeekDay(arr.getJSONObject(i)));
                    if (i == 0) {
                        selectedWeekDay = weekdays.get(0);
                    }

                }

                return true;
            } catch (Exception e) {

                e.printStackTrace();
                return false;
            }

        }

    }

    public boolean getCityGuide() {
        boolean flag = false;
        // The query carries the hotel id, menuAction as moduleType and menuId as moduleId.
        JSONObject obj = Utils.getFromApi("/module?hotelId=" + Utilsv2.hotelId + "&moduleType=" + menuAction + "&moduleId=" + menuId);
        if (obj == null) {

        } else {

            try {
                // The list is cleared only after the "response" array is read, so a response
                // without it keeps the previous categories. An error while building entries leaves
                // the list partly filled and returns false.
                JSONArray response = obj.getJSONArray("response");
                cityGuideList.clear();
                for (int i = 0; i < response.length(); i++) {
                    cityGuideList.add(new CityGuide(response.getJSONObject(i)));
                }
                flag = true;
            } catch (Exception e) {

                e.printStackTrace();
            }


        }
        return flag;

    }

    /**
     * Acts only on the back button's tag. It removes the map fragment and then closes this module.
     */
    public void onClick(View v) {
        if (v.getTag().equals("back")) {
            Utils.mainActivity.getFragmentManager()
                    .beginTransaction()
                    .remove(mMapFragment)
                    .commit();
            Utils.closeModule(this);
        }

    }

    /**
     * Shows a spinner while the job named by task runs. doInBackground picks the loader, and
     * onPostExecute builds the matching views on the main thread.
     */
    private class TaskGet
            extends
            AsyncTask<String, String, Boolean> {

        String workId = "";
        Context context;
        ProgressDialog pd;

        public TaskGet(Context context) {
            super();
            this.context = context;
            pd = new ProgressDialog(this.context);
        }

        /**
         * Runs localization on the main thread before the work, so labels such as lblPointAlert
         * are set before the map refreshes use them.
         */
        @Override
        protected void onPreExecute() {
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            String message =
                    Utils.getModuleLanguageByKey(23, "lblIslemYapiliyor");
            localization();
            pd.setMessage(message);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            if (task.equals("getCategories")) {

                return getCityGuide();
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
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

        }

        /**
         * Closes the spinner, then updates the views for the finished job. A false result shows
         * the error label of the main menu module.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            pd.dismiss();
            if (result) {
                if (task.equals("getCategories")) {


                    // Prepares one bitmap per pins entry. For hotel plans each one is the red pin.
                    markersBitmap.clear();
                    for (int i = 0; i < pins.length; i++) {
                        Bitmap b = BitmapFactory.decodeResource(context.getResources(), pins[i]);
                        if (menuAction.equals("hotelplan")) {
                            b = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.pin_red);
                        }

                        markersBitmap.add(b);
                    }

                    if (Utils.landscape) {
                        layout1.removeAllViews();
                        for (int i = 0; i < cityGuideList.size(); i++) {
                            ImageButton ib = new ImageButton(context);
                            // Buttons are square at seven sixteenths of the device dpi: 320 dpi
                            // gives 140 pixels.
                            ib.setLayoutParams(new LinearLayout.LayoutParams(Utils.deviceDpi * 7 / 16, Utils.deviceDpi * 7 / 16));
                            ib.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            ib.setBackgroundResource(R.drawable.toolbar_button);
                            ib.setOnClickListener(toolbarlistener);
                            ib.setTag(cityGuideList.get(i));
                            ImageLoader imageLoader = ImageLoader.getInstance();

                            int k = i;
                            if (i >= pinsCat.length) {
                                k = 0;
                            }
                            Bitmap b = BitmapFactory.decodeResource(context.getResources(), pinsCat[k]);

                            ib.setImageBitmap(b);
                            // For hotel plans the buttons are built but not added, so the toolbar
                            // stays empty.
                            if (!menuAction.equals("hotelplan")) {
                                layout1.addView(ib);
                            }
                        }

                        mapGuncelleAllCategories(cityGuideList);
                    } else {
                        header1.setTypeface(Utils.getFont());
                        header1.setText(lblCategory);
                        listview.setAdapter(new SimpleArrayAdapter(context, R.layout.cityguide_category_row, cityGuideList));

                    }
                }
                if (task.equals("getWeekDays")) {

                    // Rebuilds one button per weekday, labelled with its name and description on
                    // two lines. Landscape buttons are a fixed 50 by 70 pixels, and portrait
                    // buttons wrap their text.
                    layout2.removeAllViews();
                    for (int i = 0; i < weekdays.size(); i++) {
                        Button ib = new Button(context);
                        if (Utils.landscape) {
                            ib.setLayoutParams(new LinearLayout.LayoutParams(50, 70));
                        } else {
                            ib.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        }

                        ib.setBackgroundResource(R.drawable.toolbar_button);
                        ib.setOnClickListener(datetoolbarlistener);
                        ib.setText(weekdays.get(i).getName() + "\n" + weekdays.get(i).getDescription());
                        ib.setTextSize(14);
                        ib.setTag(weekdays.get(i));
                        layout2.addView(ib);

                    }


                }
                // getPoints has filled points, so the map is redrawn from them.
                if (task.equals("getPoints")) {
                    mapGuncelle();

                }

            } else {

                Utils.showToast(this.context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata"));
            }

        }


    }
}
