/*
 * Shows a module page of hotel activities grouped by start day. On construction it inflates the
 * layout and starts a background task. That task fetches the module's events from the API, parses
 * them into Activity objects and groups them into ActivityWeekDay entries by start date. When the
 * task finishes on the UI thread, it adds one toolbar button per day to layout2. eventGuncelle
 * then fills the list view with the selected day's activities and shows the first one in the
 * detail area. The fields weekdays, hotelActivityList and selectedWeekDay are written on the
 * background thread and read on the UI thread from onPostExecute onward.
 */
package com.galmero.modules.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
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

import com.galmero.component.animation.ResizeHeightAnimation;
import com.galmero.component.horizontalmenu.ModuleWebView;
import com.galmero.component.horizontalmenu.RowFieldDateTime;
import com.galmero.component.horizontalmenu.SimpleArrayAdapter;
import com.galmero.components.menu.ViewHolder;
import com.galmero.core.modelv2.Activity;
import com.galmero.core.modelv2.ActivityWeekDay;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.spa.IListItem;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own item-click listener for the activity list. It is also its own click listener
 * for the back button, which onClick recognizes by its "back" tag.
 */
public class ActivityPage extends ModuleView implements AdapterView.OnItemClickListener, View.OnClickListener {


    CheckBox checkbox;
    View popupcontent = null;
    TextView title;
    Button tab1, tab2;
    EditText description;
    RelativeLayout imagelayout;
    RowFieldDateTime datetime;
    TextView datelabel, descriptionlabel, tablettitle;
    RelativeLayout descriptionlayout;
    ImageButton arrowbutton;
    Button back;

    ModuleWebView detail_header;
    ImageView detail_image;

    HorizontalScrollView scrollview2;
    LinearLayout layout2;
    Activity selectedActivity;
    ActivityWeekDay selectedWeekDay;
    Calendar c = Calendar.getInstance();
    /**
     * hotelActivityList holds every parsed activity. hotelActivityList2 is replaced by a fresh
     * list for each day group, so each ActivityWeekDay keeps its own list rather than a shared
     * one.
     */
    ArrayList<Activity> hotelActivityList = new ArrayList<>(), hotelActivityList2 = new ArrayList<>();
    ArrayList<ActivityWeekDay> weekdays = new ArrayList<>();
    LinearLayout activitylist, activitycontent;
    /**
     * Selects which branch TaskGet runs; init sets it to "getWeekDays", the only value
     * doInBackground acts on.
     */
    String task = "";
    boolean arrowposition = false;
    Button remindbutton;
    View.OnClickListener datetoolbarlistener, togglelistener, toolbarlistener;

    ListView listview;

    int menuId;
    PopupWindow pw;
    ResizeHeightAnimation heightanimation;

    public ActivityPage(Context context) {
        super(context);
        init();
    }

    /**
     * menuId becomes the moduleId parameter of the API query in getHotelEvents; the other
     * constructors leave it at 0.
     */
    public ActivityPage(Context context, int menuId) {
        super(context);
        this.menuId = menuId;
        init();
    }

    public ActivityPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActivityPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Views are looked up before TaskGet starts, because onPostExecute and eventGuncelle use
     * layout2 and listview.
     */
    private void init() {
        inflate(context, R.layout.activity_page, this);
        activitylist = (LinearLayout) findViewById(R.id.activity_list);
        activitycontent = (LinearLayout) findViewById(R.id.activity_content);
        imagelayout = (RelativeLayout) findViewById(R.id.activity_image_layout);
        title = (TextView) findViewById(R.id.activity_header);
        tablettitle = (TextView) findViewById(R.id.activity_title);
        //datetoolbarlistener
        datetoolbarlistener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only day buttons carry an ActivityWeekDay tag, set in onPostExecute. Clearing
                // every sibling first leaves just the tapped button selected before the list is
                // rebuilt for that day.
                if (v.getTag() instanceof ActivityWeekDay) {
                    ActivityWeekDay c = (ActivityWeekDay) v.getTag();
                    for (int i = 0; i < layout2.getChildCount(); i++) {
                        layout2.getChildAt(i).setSelected(false);
                    }
                    v.setSelected(true);
                    selectedWeekDay = c;
                    eventGuncelle();
                }
            }
        };
        try {
            c.setTime(new Date());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        detail_header = (ModuleWebView) findViewById(R.id.activity_detail_webview);
        detail_image = (ImageView) findViewById(R.id.activity_detail_image);
        back = (Button) findViewById(R.id.activity_back);
        // When the layout provides a back button, its "back" tag is what onClick tests to close
        // the module.
        if (back != null) {
            back.setTag("back");
            back.setOnClickListener(this);
        }

        scrollview2 = (HorizontalScrollView) findViewById(R.id.activity_scrollview2);

        // Both orientations bind the same view ids and the same single-choice mode; only the three
        // colors of the divider gradient differ.
        if (Utils.landscape) {
            listview = (ListView) findViewById(R.id.activity_listview);
            listview.setOnItemClickListener(this);

            listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listview.setDivider(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0x66989898, 0xbb989898, 0x33989898}));
            listview.setDividerHeight(1);
            layout2 = (LinearLayout) findViewById(R.id.activity_layout2);

        } else {
            listview = (ListView) findViewById(R.id.activity_listview);
            listview.setOnItemClickListener(this);

            listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listview.setDivider(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xccd1d1d1, 0xccd1d1d1, 0xccd1d1d1}));
            listview.setDividerHeight(1);
            layout2 = (LinearLayout) findViewById(R.id.activity_layout2);

        }

        // Loading starts during construction, so the page fills itself in once the task's
        // onPostExecute runs.
        task = "getWeekDays";
        TaskGet tl = new TaskGet(context);
        tl.execute();
    }

    /**
     * Called from onPostExecute only after a successful load, so these labels are set once the
     * data has arrived.
     */
    public void localization() {
        if (back != null) {
            back.setText(Utils.getModuleLanguageByKey(9, "btnGeriDon"));
        }
        if (tablettitle != null) {
            tablettitle.setText(Utils.getModuleLanguageByKey(9, "lblGunlukActiviteler"));
        }
    }

    /**
     * Page 0 shows the activity list and page 1 the detail content; any other id is stored in
     * pageId but changes no visibility.
     */
    @Override
    public void showPage(int id) {
        pageId = id;
        if (pageId == 0) {
            activitylist.setVisibility(VISIBLE);
            activitycontent.setVisibility(GONE);
        }
        if (pageId == 1) {
            activitylist.setVisibility(GONE);
            activitycontent.setVisibility(VISIBLE);
        }
    }

    /**
     * Clears the selection on every activity of the selected day, marks and shows the first one,
     * then binds the list to a new adapter for that day. When no day is selected, for example
     * after a load that produced no groups, nothing happens.
     */
    public void eventGuncelle() {
        if (selectedWeekDay != null) {
            if (selectedWeekDay.getActivityList().isEmpty()) {
                Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblIcerik"));
            }
            for (int i = 0; i < selectedWeekDay.getActivityList().size(); i++) {
                selectedWeekDay.getActivityList().get(i).setSelected(false);
            }
            selectedWeekDay.getActivityList().get(0).setSelected(true);
            detailItem(selectedWeekDay.getActivityList().get(0));
            listview.setAdapter(new SimpleArrayAdapter(context, R.layout.activity_item_row, selectedWeekDay.getActivityList()));
        }
    }

    public void detailItem(Activity ss) {
        // The image is cleared first, so the previous activity's picture is not shown while the
        // new one loads.
        detail_image.setImageDrawable(null);
        selectedActivity = new Activity();
        selectedActivity = ss;

        String h = new String();
        h += ss.getDescription();

        // Text is black in landscape and white in portrait, set before the description HTML is
        // loaded.
        detail_header.setTextColor("black");

        if (!Utils.landscape) {
            detail_header.setTextColor("white");
        }

        detail_header.loadHtml(h);

        if (Utils.landscape) {
            detail_header.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        } else {
            detail_header.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        }

        // Picasso loads the image asynchronously into detail_image from the path built by
        // Utilsv2.imagePath.
        Picasso.with(context).load(Utilsv2.imagePath(ss.getEvent_image())).into(detail_image);
        if (title != null) {
            title.setText(ss.getName());
            title.setTypeface(Utils.getFont());
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows carry a ViewHolder tag; only Activity items react. notifyDataSetChanged redraws the
        // rows so the new selected flags show.
        if (view.getTag() instanceof ViewHolder) {
            IListItem it = ((ViewHolder) view.getTag()).getListItem();
            if (it instanceof Activity) {
                for (int i = 0; i < selectedWeekDay.getActivityList().size(); i++) {
                    selectedWeekDay.getActivityList().get(i).setSelected(false);
                }
                it.setSelected(true);
                ((SimpleArrayAdapter) listview.getAdapter()).notifyDataSetChanged();
                detailItem((Activity) it);

                // In portrait, list and detail share the screen area, so picking a row switches to
                // the detail page.
                if (!Utils.landscape) {
                    showPage(1);
                }
            }
        }
    }

    /**
     * Runs on the background thread from doInBackground. It returns false when the API gives null
     * or parsing the response fails as a whole; a single bad item is only logged and skipped.
     * Example: activities A, B, C where A and C share a start day. A creates the group {A, C}, B
     * creates {B}, and C finds its day already present and adds nothing. Groups therefore follow
     * the order in which each day first appears in the response.
     */
    public boolean getHotelEvents() {
        boolean result;
        JSONObject obj = Utils.getFromApi("/module?hotelId=" + Utilsv2.hotelId + "&moduleType=events&moduleId=" + menuId);
        if (obj == null) return false;
        boolean breaking;
        try {
            weekdays.clear();
            hotelActivityList.clear();
            JSONArray arr = obj.getJSONArray("response");
            for (int i = 0; i < arr.length(); i++) {
                try {
                    hotelActivityList.add(new Activity(arr.getJSONObject(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            for (int i = 0; i < hotelActivityList.size(); i++) {
                ActivityWeekDay awd = new ActivityWeekDay();
                hotelActivityList2 = new ArrayList<>();

                Date date = null;
                try {
                    // parse(String) reads only the leading yyyy-MM-dd part and ignores trailing
                    // characters. Activities on the same calendar day therefore compare equal,
                    // each at midnight in the default time zone.
                    date = new SimpleDateFormat("yyyy-MM-dd").parse(hotelActivityList.get(i).getStartDate());
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
                // An activity whose start date cannot be parsed belongs to no group.
                if (date == null) {
                    continue;
                }
                breaking = false;

                // breaking becomes true when a group for this date already exists, so the date is
                // grouped only once.
                for (int k = 0; k < weekdays.size(); k++) {

                    if (weekdays.get(k).getActivityDate().compareTo(date) == 0) {
                        breaking = true;
                    }
                }

                if (!breaking) {
                    awd.setActivityDate(new SimpleDateFormat("yyyy-MM-dd").parse(hotelActivityList.get(i).getStartDate()));
                    // Scans the whole list again to collect every activity with the same date,
                    // including ones before index i.
                    for (int k = 0; k < hotelActivityList.size(); k++) {
                        Date date2 = null;
                        try {
                            date2 = new SimpleDateFormat("yyyy-MM-dd").parse(hotelActivityList.get(k).getStartDate());
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                        if (date2 != null && date2.compareTo(date) == 0) {
                            hotelActivityList2.add(hotelActivityList.get(k));
                        }
                    }
                    awd.setActivityList(hotelActivityList2);
                    // "d" gives the day of the month without padding and "E" the short weekday
                    // name in the default locale. They become the two lines of the day button's
                    // text.
                    SimpleDateFormat sdf1 = new SimpleDateFormat("d");
                    SimpleDateFormat sdf2 = new SimpleDateFormat("E");
                    awd.setName(sdf2.format(date));
                    awd.setDescription(sdf1.format(date));
                    weekdays.add(awd);
                    // The first group made becomes the preselected day.
                    if (weekdays.size() == 1) {
                        selectedWeekDay = weekdays.get(0);
                        weekdays.get(0).setSelected(true);
                    }
                }
            }

            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;

    }


    /**
     * Only the back button registers this listener; day buttons use datetoolbarlistener instead.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag().equals("back")) {
            Utils.closeModule(this);
        }
    }

    /**
     * Reads the enclosing page's task field to decide what to do. Its progress dialog is shown in
     * onPreExecute and cancelled in onPostExecute on both success and failure.
     */
    private class TaskGet extends AsyncTask<String, String, Boolean> {
        Context context;
        ProgressDialog pd;
        String workId = "";

        public TaskGet(Context context) {
            this.context = context;
            pd = new ProgressDialog(this.context);
        }

        @Override
        protected void onPreExecute() {
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            String message = Utils.getModuleLanguageByKey(23, "lblIslemYapiliyor");
            pd.setMessage(message);
            if (task.equals("post")) {
                pd.setMessage(message);
            }
            if (task.equals("delete")) {
                pd.setMessage(message);
            }
            if (task.equals("getRequest")) {
                pd.setMessage(message);
            }
            if (task.equals("getCategories")) {
                pd.setMessage(message);
            }
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Any other task value yields false, which onPostExecute reports with the error toast.
            if (task.equals("getWeekDays")) {
                return getHotelEvents();
            }
            return false;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            pd.cancel();
            if (result) {
                if (task.equals("getWeekDays")) {
                    localization();
                    // Removing old buttons first keeps a repeat load from duplicating the day
                    // toolbar.
                    layout2.removeAllViews();
                    for (int i = 0; i < weekdays.size(); i++) {
                        Button ib = new Button(context);
                        ib.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        ib.setBackgroundResource(R.drawable.toolbar_button);
                        ib.setOnClickListener(datetoolbarlistener);
                        ib.setText(weekdays.get(i).getName() + "\n" + weekdays.get(i).getDescription());
                        ib.setTextSize(14f);
                        ib.setTag(weekdays.get(i));
                        layout2.addView(ib);
                    }

                    // With zero day groups, the loop never runs and the flag stays true, so an
                    // empty response also shows the toast.
                    boolean emptyActivity = true;
                    for(int i = 0; i<weekdays.size(); i++){
                        if(!weekdays.get(i).getActivityList().isEmpty()){
                            emptyActivity = false;
                            break;
                        }
                    }

                    if(emptyActivity){
                        Utils.showToast(context, Utils.getModuleLanguageByKey(44, "lblIcerik"));
                    }
                    // The first button is marked selected to match the first group, which
                    // getHotelEvents preselects as selectedWeekDay.
                    if (layout2.getChildCount() > 0) {
                        layout2.getChildAt(0).setSelected(true);
                    }
                }
            } else {
                Utils.showToast(context, Utils.getModuleLanguageByKey(44, "lblHata"));
            }
            // Runs after both success and failure. When no day was selected, eventGuncelle returns
            // without touching the list.
            eventGuncelle();
        }
    }
}
