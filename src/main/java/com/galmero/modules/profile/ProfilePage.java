/*
 * Builds a tabbed profile editor: six toggle buttons switch among six page layouts, and the shared
 * `pageid` field records which page is showing so that the single save button can route to that
 * page's submit method. Each submit method validates its form rows, copies accepted values into
 * `Utilsv2.userData` and into a request object, sets the shared `task` string and starts a
 * `TaskListe` background task. That task's `doInBackground` picks a network method from `task`
 * (and from `pageid` when `task` is "put"), and its `onPostExecute` updates views or shows a
 * toast. Construction reads the CRM question list from a bundled asset and starts a "get" task.
 * Labels are localized and rows are built from `userData` only after that "get" succeeds. Photo
 * capture is delegated to the main activity, and pictures come back in through the public
 * `setPhoto` overloads.
 */
package com.galmero.modules.profile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galmero.core.model.Profile;
import com.galmero.core.model.ProfileAccompaniedPerson;
import com.galmero.core.model.ProfileCheckIn;
import com.galmero.core.model.ProfileCrm;
import com.galmero.core.model.ProfileCrmAnswer;
import com.galmero.core.model.ProfileCrmQuestion;
import com.galmero.core.model.ProfilePayment;
import com.galmero.core.model.User;
import com.galmero.core.modelv2.PlusOne;
import com.galmero.core.modelv2.UserDetails;
import com.galmero.core.utils.AlertUtil;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for views tagged "mobileback", "frontidphotodelete" and
 * "backidphotodelete", and registers as an item-click listener whose handler does nothing.
 */
public class ProfilePage extends ModuleView implements AdapterView.OnItemClickListener, View.OnClickListener {

    private LinearLayout baseprofile;
    private LinearLayout baseprofilepassword;
    private LinearLayout checkinprofile;
    private LinearLayout crmquestionsarea;
    private RelativeLayout page1;
    private RelativeLayout page2;
    private RelativeLayout page3;
    private RelativeLayout page4;
    private RelativeLayout page5;
    private RelativeLayout page6;
    private Button savebutton;
    private Button updatebutton;
    private Button closebutton;
    public ImageView mImageView;
    private RelativeLayout infopage;
    private LinearLayout photopage;
    private ListView list1;
    private ListView list2;
    private ListView list3;
    private ListView list4;
    private ImageView userprofilephoto;
    private TextView header;
    private TextView text;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private Button selectbutton;
    ToggleButton button1;
    ToggleButton button2;
    ToggleButton button3;
    ToggleButton button4;
    private ToggleButton button5;
    private ToggleButton button6;
    private ImageButton mobileback;
    /**
     * Reassigned to an empty list each time the base rows are built.
     */
    private ArrayList<ProfileItem> elements = new ArrayList<ProfileItem>();
    private ArrayList<Profile> profile = new ArrayList<Profile>();
    /**
     * Page number from 1 to 6 of the visible tab. The tab listeners set it, and the save button
     * and the "put" branch of doInBackground read it. It starts at 1 because button1 is checked in
     * init.
     */
    int pageid = 1;
    /**
     * Language module id used for this screen's own label lookups. Shared dialog texts are looked
     * up under other module ids (23, 28, 44, 46, 47) exactly as written at each call.
     */
    int module = 40;
    /**
     * Person rows on page 5 in display order. Each row's tag holds the server id, or "0" for a row
     * that has not been saved yet. isEmptyPersonRow and the post-success retagging both act on the
     * last element only.
     */
    ArrayList<AddPersonRow> addPersonRows = new ArrayList<AddPersonRow>();
    /**
     * Rebuilt by submitAccompaniedPerson on the UI thread and read by postAccompaniedPersons on
     * the background thread.
     */
    ArrayList<ProfileAccompaniedPerson> accompaniedPersonRequest = new ArrayList<ProfileAccompaniedPerson>();
    /**
     * The position of each row in this list equals the Integer tag on its image and label layout,
     * so tablistener can find the row from the clicked view.
     */
    ArrayList<CrmQuestionRow> crmquestionrows = new ArrayList<CrmQuestionRow>();
    /**
     * Read by fixed position: 0 first name, 1 middle name, 2 last name, 3 phone, 4 gender.
     * submitBaseProfile depends on loadBaseProfileList adding rows in exactly this order.
     */
    ArrayList<ProfileRow> baseprofilerows = new ArrayList<ProfileRow>();
    /**
     * Read by fixed position: 0 id type, 1 id number, 2 birth place, 3 birth date, 4 nationality,
     * 5 address, 6 city, 7 country, 8 invoice address, 9 company. City comes before country here,
     * which is the order submitCheckinProfile expects.
     */
    ArrayList<ProfileRow> checkinprofilerows = new ArrayList<ProfileRow>();
    /**
     * Position 0 is the current password, 1 the new one, 2 its repetition.
     */
    ArrayList<ProfileRow> baseprofilepasswordrows = new ArrayList<ProfileRow>();
    private LinearLayout personlayout;
    private Button newpersonbutton;
    private Button verifypersonbutton;
    /**
     * Scratch reference reused while rows are built. After loading it points at whichever row was
     * created last.
     */
    private ProfileRow profileRow;
    /**
     * Written by the delete confirmation on the UI thread and read by the
     * "deleteAccompaniedPerson" branch of doInBackground.
     */
    ProfileAccompaniedPerson deletepersonrequest = new ProfileAccompaniedPerson();
    /**
     * Shared by every person row's delete button. A tag of "-1" marks an unsaved row; any other
     * tag is a server id.
     */
    private OnClickListener deletelistener;
    /**
     * Each label string below stays null until localization() runs after the first successful
     * "get". Rows are built from these values, so localization must come before loadList.
     */
    private String lblAddPersonAlert;
    private String lblEposta;
    private String lblIsim;
    private String lblIkinciIsim;
    private String lblSoyIsim;
    private String lblTimezone;
    private String lblTelefonNumarasi;
    private String lblCinsiyet;
    private String lblSifre;
    private String lblYeniSifre;
    private String lblYeniSifreTekrar;
    private String lblKimlikTip;
    private String lblKimlikNo;
    private String lblMilliyet;
    private String lblDogumYeri;
    private String lblDogumTarihi;
    private String lblAdres;
    private String lblUlke;
    private String lblSehir;
    private String lblFatura;
    private String lblSirket;
    private String lblPasaport;
    private String lblKimlik;
    private String btnKisiSil;
    private TextView idphotolabel;
    private TextView idphotofrontlabel;
    private TextView idphotobacklabel;
    public Button imagesavebutton;
    private ImageView frontidphoto;
    private ImageView backidphoto;
    private String lblPhotoAlertTitle;
    private String lblPhotoAlertOption1;
    private String lblPhotoAlertOption2;
    private String btnIptal;
    private Button frontdeletebutton;
    private Button backdeletebutton;
    private ScrollView scrollperson;
    /**
     * Last captured ID-card pictures. They are kept here until submitIdPhoto encodes them;
     * setPhoto(Bitmap, String) does not upload them.
     */
    private Bitmap bitmapFront;
    private Bitmap bitmapBack;
    private String base64IdPhotoImage;
    /**
     * Selected position for the open choice dialog. Each caller sets it before calling openDialog,
     * item clicks change it, and the OK button reads items.get(myindex).
     */
    private int myindex;

    /**
     * Every constructor only forwards to the matching super constructor and calls init. The second
     * one takes a categoryId that init does not receive.
     */
    public ProfilePage(Context context) {
        super(context);
        init();
    }

    public ProfilePage(Context context, int categoryId) {
        super(context);
        init();
    }

    public ProfilePage(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfilePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates the layout, fills crmList from assets, looks up views and wires listeners, then
     * starts the "get" task. The task must be started last, because its onPostExecute builds rows
     * into layouts found here and attaches tablistener and deletelistener, which are assigned
     * above it.
     */
    private void init() {
        inflate(context, R.layout.profile_page, ProfilePage.this);
        
        // Runs on the UI thread before any rows exist. loadCrmProfileList later indexes
        // crmList.get(0) and get(1), so it relies on this list having been filled.
        getCrmList();

        infopage = (RelativeLayout) findViewById(R.id.profile_infopage);
        photopage = (LinearLayout) findViewById(R.id.profile_photopage);

        // The back button is wired only when a reference to it exists. Its string tag is what
        // routes its clicks into this class's onClick.
        if (mobileback != null) {
            mobileback.setTag("mobileback");
            mobileback.setOnClickListener(this);
        }

        page1 = (RelativeLayout) findViewById(R.id.profile_page1);
        page2 = (RelativeLayout) findViewById(R.id.profile_page2);
        page3 = (RelativeLayout) findViewById(R.id.profile_page3);
        page4 = (RelativeLayout) findViewById(R.id.profile_page4);
        page5 = (RelativeLayout) findViewById(R.id.profile_page5);
        page6 = (RelativeLayout) findViewById(R.id.profile_page6);

        // All four lists get their own GradientDrawable built from this same colour array, with a
        // divider height of one pixel.
        int[] colors = {0xd8d8d8d8, 0xd8d8d8d8, 0xd8d8d8d8};
        list1 = (ListView) findViewById(R.id.profile_list1);
        list1.setDivider(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
        list1.setDividerHeight(1);
        baseprofile = (LinearLayout) findViewById(R.id.profile_layout1);
        baseprofilepassword = (LinearLayout) findViewById(R.id.profile_layout_password);

        list2 = (ListView) findViewById(R.id.profile_list2);
        list2.setDivider(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
        list2.setDividerHeight(1);
        checkinprofile = (LinearLayout) findViewById(R.id.profile_layout2);

        list3 = (ListView) findViewById(R.id.profile_list3);
        list3.setDivider(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
        list3.setDividerHeight(1);

        list4 = (ListView) findViewById(R.id.profile_list4);
        list4.setDivider(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
        list4.setDividerHeight(1);

        savebutton = (Button) findViewById(R.id.profile_save);
        savebutton.setTypeface(Utils.getFont());
        savebutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Hides the soft keyboard before any submit, so alerts and the progress dialog are
                // not covered by it.
                Utils.softKeyboardHidden(savebutton.getWindowToken());
                // Pages 6, 3, 1 and 2 have submit methods that validate their input and start
                // their own task. Any other page (4, or 5 if the button were visible there) starts
                // a bare "put", and doInBackground then branches on pageid again; for page 4 that
                // calls putPayment with paymentreq.
                if (pageid == 6) {
                    submitIdPhoto();
                } else if (pageid == 3) {
                    submitSurvey();
                } else if (pageid == 1) {
                    submitBaseProfile();
                } else if (pageid == 2) {
                    submitCheckinProfile();
                } else {                    
                    task = "put";
                TaskListe tl = new TaskListe(context);
                tl.execute();
                }
            }
        });

        closebutton = (Button) findViewById(R.id.profile_close);
        if (closebutton != null) {
            closebutton.setTypeface(Utils.getFont());
            closebutton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Utils.softKeyboardHidden(closebutton.getWindowToken());
                    // In landscape the page sits in the menu container and is removed through the
                    // nav menu. In portrait the main activity's profile page is taken off the root
                    // and settingstate is cleared.
                    if (Utils.landscape) {
                        Utils.mainActivity.menupage.removeView(Utils.mainActivity.navMenu.getPage());
                        Utils.mainActivity.screenActivePassiveOnAddView(true);                        
                    }
                    else {                    
                    Utils.mainActivity.root.removeView(Utils.mainActivity.mprofilepage);
                    Utils.mainActivity.settingstate = false;
                }
                }
            });
        }

        userprofilephoto = (ImageView) findViewById(R.id.profile_image);
        updatebutton = (Button) findViewById(R.id.profile_update);
        updatebutton.setTypeface(Utils.getFont());
        updatebutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Offers two choices; the chosen position (0 or 1) is passed unchanged to
                // Utils.mainActivity.photoService.
                String[] items;
                items = new String[]{ lblPhotoAlertOption1, lblPhotoAlertOption2 };                               
                
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,android.R.layout.select_dialog_item, items);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(lblPhotoAlertTitle);
               
                builder.setAdapter(adapter, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        Utils.mainActivity.photoService(item);
                        }
                    });
                builder.setNegativeButton(btnIptal,
                new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
               
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        mImageView = (ImageView) findViewById(R.id.iv_photo);

        header = (TextView) findViewById(R.id.profile_title);
        if (header != null) {
            header.setTypeface(Utils.getFont());
        }
        text1 = (TextView) findViewById(R.id.profile_username);
        // The username text is hidden from the start; only the name and email texts are filled in
        // by loadList.
        text1.setVisibility(INVISIBLE);
        text2 = (TextView) findViewById(R.id.profile_name);
        text3 = (TextView) findViewById(R.id.profile_email);

        text1.setTypeface(Utils.getFont());
        text2.setTypeface(Utils.getFont());
        text3.setTypeface(Utils.getFont());

        // Each tab listener acts only when its button becomes checked. It shows its own page,
        // hides the other five and records pageid. It then disables itself, so a second tap cannot
        // uncheck the active tab, and unchecks the others; those calls re-enter their listeners
        // with isChecked false, which do nothing.
        button1 = (ToggleButton) findViewById(R.id.profile_base);
        button1.setTextOn(Utils.getModuleLanguageByKey(module, "lblProfil"));
        button1.setTextOff(Utils.getModuleLanguageByKey(module, "lblProfil"));
        // Set before the listener is attached, so page 1 is the starting tab without running the
        // switch logic.
        button1.setChecked(true);
        button1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    page1.setVisibility(View.VISIBLE);
                    page2.setVisibility(View.GONE);
                    page3.setVisibility(View.GONE);
                    page4.setVisibility(View.GONE);
                    page5.setVisibility(View.GONE);
                    page6.setVisibility(View.GONE);
                    pageid = 1;
                    button1.setEnabled(false);
                    button2.setEnabled(true);
                    button3.setEnabled(true);
                    button4.setEnabled(true);
                    button5.setEnabled(true);
                    button6.setEnabled(true);
                    button2.setChecked(false);
                    button3.setChecked(false);
                    button4.setChecked(false);
                    button5.setChecked(false);
                    button6.setChecked(false);
                    savebutton.setVisibility(View.VISIBLE);
                }
            }
        });

        button2 = (ToggleButton) findViewById(R.id.profile_checkin);
        button2.setTextOn(Utils.getModuleLanguageByKey(module, "lblCheckIn"));
        button2.setTextOff(Utils.getModuleLanguageByKey(module, "lblCheckIn"));
        // Checked and then unchecked before the listener is attached. No page switch fires, and
        // the button ends up unchecked.
        button2.setChecked(true);
        button2.setChecked(false);
        button2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    page1.setVisibility(View.GONE);
                    page2.setVisibility(View.VISIBLE);
                    page3.setVisibility(View.GONE);
                    page4.setVisibility(View.GONE);
                    page5.setVisibility(View.GONE);
                    page6.setVisibility(View.GONE);
                    pageid = 2;
                    button1.setEnabled(true);
                    button2.setEnabled(false);
                    button3.setEnabled(true);
                    button4.setEnabled(true);
                    button5.setEnabled(true);
                    button6.setEnabled(true);
                    button1.setChecked(false);
                    button3.setChecked(false);
                    button4.setChecked(false);
                    button5.setChecked(false);
                    button6.setChecked(false);
                    savebutton.setVisibility(View.VISIBLE);
                }
            }
        });

        button3 = (ToggleButton) findViewById(R.id.profile_crm);
        button3.setTextOn(Utils.getModuleLanguageByKey(module, "lblTercihler"));
        button3.setTextOff(Utils.getModuleLanguageByKey(module, "lblTercihler"));
        button3.setChecked(true);
        button3.setChecked(false);
        button3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    page1.setVisibility(View.GONE);
                    page2.setVisibility(View.GONE);
                    page3.setVisibility(View.VISIBLE);
                    page4.setVisibility(View.GONE);
                    page5.setVisibility(View.GONE);
                    page6.setVisibility(View.GONE);
                    pageid = 3;
                    button1.setEnabled(true);
                    button2.setEnabled(true);
                    button3.setEnabled(false);
                    button4.setEnabled(true);
                    button5.setEnabled(true);
                    button6.setEnabled(true);
                    button1.setChecked(false);
                    button2.setChecked(false);
                    button4.setChecked(false);
                    button5.setChecked(false);
                    button6.setChecked(false);
                    savebutton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Gets no on/off texts here or in localization() and no initial checked state, unlike the
        // other tabs.
        button4 = (ToggleButton) findViewById(R.id.profile_payment);
        button4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    page1.setVisibility(View.GONE);
                    page2.setVisibility(View.GONE);
                    page3.setVisibility(View.GONE);
                    page4.setVisibility(View.VISIBLE);
                    page5.setVisibility(View.GONE);
                    page6.setVisibility(View.GONE);
                    pageid = 4;
                    button1.setEnabled(true);
                    button2.setEnabled(true);
                    button3.setEnabled(true);
                    button4.setEnabled(false);
                    button5.setEnabled(true);
                    button6.setEnabled(true);
                    button1.setChecked(false);
                    button2.setChecked(false);
                    button3.setChecked(false);
                    button5.setChecked(false);
                    button6.setChecked(false);
                    savebutton.setVisibility(View.VISIBLE);
                }
            }
        });

        button5 = (ToggleButton) findViewById(R.id.profile_addone);
        // Hidden from the start. Its page can only be reached if something makes the button
        // visible again.
        button5.setVisibility(View.GONE);
        button5.setTextOn(Utils.getModuleLanguageByKey(module, "lblAdd"));
        button5.setTextOff(Utils.getModuleLanguageByKey(module, "lblAdd"));
        button5.setChecked(true);
        button5.setChecked(false);
        button5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    page1.setVisibility(View.GONE);
                    page2.setVisibility(View.GONE);
                    page3.setVisibility(View.GONE);
                    page4.setVisibility(View.GONE);
                    page5.setVisibility(View.VISIBLE);
                    page6.setVisibility(View.GONE);
                    pageid = 5;
                    button1.setEnabled(true);
                    button2.setEnabled(true);
                    button3.setEnabled(true);
                    button4.setEnabled(true);
                    button5.setEnabled(false);
                    button6.setEnabled(true);
                    button1.setChecked(false);
                    button2.setChecked(false);
                    button3.setChecked(false);
                    button4.setChecked(false);
                    button6.setChecked(false);
                    // The save button is hidden on page 5 because that page posts through its own
                    // verify button.
                    savebutton.setVisibility(View.GONE);
                }
            }
        });

        button6 = (ToggleButton) findViewById(R.id.profile_idphoto);
        button6.setTextOn(Utils.getModuleLanguageByKey(module, "lblPhoto"));
        button6.setTextOff(Utils.getModuleLanguageByKey(module, "lblPhoto"));
        button6.setChecked(true);
        button6.setChecked(false);
        button6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    page1.setVisibility(View.GONE);
                    page2.setVisibility(View.GONE);
                    page3.setVisibility(View.GONE);
                    page4.setVisibility(View.GONE);
                    page5.setVisibility(View.GONE);
                    page6.setVisibility(View.VISIBLE);
                    pageid = 6;
                    button1.setEnabled(true);
                    button2.setEnabled(true);
                    button3.setEnabled(true);
                    button4.setEnabled(true);
                    button5.setEnabled(true);
                    button6.setEnabled(false);
                    button1.setChecked(false);
                    button2.setChecked(false);
                    button3.setChecked(false);
                    button4.setChecked(false);
                    button5.setChecked(false);
                    savebutton.setVisibility(View.VISIBLE);
                }
            }
        });

        personlayout = (LinearLayout) findViewById(R.id.profile_page5_personlayout);

        newpersonbutton = (Button) findViewById(R.id.profile_page5_button1);
        newpersonbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A new blank row is appended only when the last row passes isEmptyPersonRow. With
                // no rows at all, the check is false, so the first add is always allowed.
                if (isEmptyPersonRow()) {
                    AlertUtil.messageAlert(context, "", lblAddPersonAlert);
                } else {
                    AddPersonRow addPersonRow = new AddPersonRow(context, "", "", "", "", "", btnKisiSil,"","", 0,0);
                    // Tag "0" marks the row as new, so submitAccompaniedPerson sends id 0. Delete
                    // tag "-1" makes deletelistener discard the row locally instead of calling the
                    // server.
                    addPersonRow.setTag("0");
                    addPersonRow.getDeletebutton().setVisibility(View.VISIBLE);
                    addPersonRow.getDeletebutton().setTag("-1");
                    addPersonRow.getDeletebutton().setOnClickListener(deletelistener);
                    addPersonRows.add(addPersonRow);
                    personlayout.addView(addPersonRow);
                    // Posted so the scroll runs after the new row has been laid out; scrolling at
                    // once would stop short of it.
                    scrollperson.post(new Runnable() {
                        public void run() {
                            scrollperson.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
        verifypersonbutton = (Button) findViewById(R.id.profile_page5_button2);
        verifypersonbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same check as the add button. With an empty row list, verify goes ahead and
                // posts an empty array.
                if (isEmptyPersonRow()) {
                    AlertUtil.messageAlert(context, context.getResources().getString(R.string.app_name), lblAddPersonAlert);
                } else {
                    submitAccompaniedPerson();
                }
            }
        });
        scrollperson = (ScrollView) findViewById(R.id.profile_page5_scrollview1);

        idphotolabel = (TextView) findViewById(R.id.profile_page6_text1);
        idphotofrontlabel = (TextView) findViewById(R.id.profile_page6_fronttitle);
        idphotobacklabel = (TextView) findViewById(R.id.profile_page6_backtitle);

        frontidphoto = (ImageView) findViewById(R.id.profile_page6_frontphoto);
        backidphoto = (ImageView) findViewById(R.id.profile_page6_backphoto);

        frontidphoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The flag is set before the dialog opens and stays true even if the user cancels.
                // submitIdPhoto later ANDs it with bitmapFront != null, so a cancelled pick sends
                // nothing.
                updateFrontIdPhoto = true;
                String[] items;
                items = new String[]{ lblPhotoAlertOption1, lblPhotoAlertOption2 };                               
                
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,android.R.layout.select_dialog_item, items);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(lblPhotoAlertTitle);
               
                builder.setAdapter(adapter, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // The side is passed as the string "frontidphoto" along with the chosen
                        // option position.
                        Utils.mainActivity.photoService(item,"frontidphoto");
                        }
                    });
                builder.setNegativeButton(btnIptal,
                new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
               
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        backidphoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Same rule as the front flag: it is confirmed in submitIdPhoto only when
                // bitmapBack exists.
                updateBackIdPhoto = true;
                String[] items;
                items = new String[]{ lblPhotoAlertOption1, lblPhotoAlertOption2 };                               
                
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,android.R.layout.select_dialog_item, items);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(lblPhotoAlertTitle);
               
                builder.setAdapter(adapter, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        Utils.mainActivity.photoService(item,"backidphoto");
                        }
                    });
                builder.setNegativeButton(btnIptal,
                new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
               
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // The delete buttons share this class's onClick, which tells them apart by these string
        // tags.
        frontdeletebutton = (Button) findViewById(R.id.profile_page6_frontbutton);
        frontdeletebutton.setTag("frontidphotodelete");
        frontdeletebutton.setOnClickListener(this);

        backdeletebutton = (Button) findViewById(R.id.profile_page6_backbutton);
        backdeletebutton.setTag("backidphotodelete");
        backdeletebutton.setOnClickListener(this);

        crmquestionsarea = (LinearLayout) findViewById(R.id.profile_page3_layout1);

        //************************ TAB CRM QUESTIONS **********************
        tablistener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags are set as Integer objects in loadCrmProfileList, so toString then parseInt
                // gets back the row position.
                int selected = Integer.parseInt(v.getTag().toString());
                if (!Utils.landscape) {
                    // Portrait uses the density of this view's resources. For example, 480 dpi
                    // gives 480*4/10 = 192 per question, so three questions give 576.
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    int deviceDpi = displayMetrics.densityDpi;

                    //selected yazısının animasyonu
                    int staticLabelImageLayoutHeightByDensity = deviceDpi * 4 / 10;
                    crmquestionrows.get(selected).animate(crmquestionrows.get(selected).questionviews.size() * staticLabelImageLayoutHeightByDensity);
                } else {                    
                    //selected yazısının animasyonu
                    int staticLabelImageLayoutHeightByDensity = Utils.deviceDpi / 8 * 3;
                    crmquestionrows.get(selected).animate(crmquestionrows.get(selected).questionviews.size() * staticLabelImageLayoutHeightByDensity);
                }

                for (int i = 0; i < crmquestionrows.size(); i++) {
                    if (i != selected) {
                        // Collapsed groups are animated to a height of 1, not 0.
                        crmquestionrows.get(i).animate(1);
                    }
                }
            }
        };

        // For tag -1, deletes nothing remotely: rebuilding from userData drops any unsaved rows.
        // For any other tag it asks for confirmation, then deletes by id using Utils.user.id as
        // the user. Tags reset to Integer after a post still parse, because toString is applied
        // first.
        deletelistener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                final int selected = Integer.parseInt(v.getTag().toString());                             
                
                if(selected == -1){
                    loadAccompaniedPersonProfileList();
                }else{                
                String[] buttons = { Utils.getModuleLanguageByKey(44, "btnYes"), Utils.getModuleLanguageByKey(44, "btnNo") };
                AlertUtil.decisionAlert(context, "", Utils.getModuleLanguageByKey(module, "lblAlertKisiSil"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deletepersonrequest = new ProfileAccompaniedPerson();
                                deletepersonrequest.setId(selected);
                                // The user id here comes from Utils.user, while
                                // submitAccompaniedPerson takes it from Utilsv2.userData.
                                deletepersonrequest.setUserId(Utils.user.id);
                                task = "deleteAccompaniedPerson";
                                TaskListe tl = new TaskListe(context);
                                tl.execute();
                            }
                        }, buttons);
            }
                }
        };

        // Loads the profile in the background. Its onPostExecute localizes labels and builds every
        // page.
        task = "get";
        TaskListe tl = new TaskListe(context);
        tl.execute();
    }

    /**
     * Updates button texts and caches label strings for the row builders. Rows keep the label text
     * they were built with, so running this again changes buttons but not labels already shown.
     * button4's texts are not set here.
     */
    public void localization() {
        if (closebutton != null) {
            closebutton.setText(Utils.getModuleLanguageByKey(module, "btnKapat"));
        }
        if (savebutton != null) {
            savebutton.setText(Utils.getModuleLanguageByKey(module, "btnKaydet"));
        }
        if (button1 != null) {
            button1.setTextOn(Utils.getModuleLanguageByKey(module, "lblProfil"));
            button1.setTextOff(Utils.getModuleLanguageByKey(module, "lblProfil"));
        }
        if (button2 != null) {
            button2.setTextOn(Utils.getModuleLanguageByKey(module, "lblCheckIn"));
            button2.setTextOff(Utils.getModuleLanguageByKey(module, "lblCheckIn"));
        }
        if (button3 != null) {
            button3.setTextOn(Utils.getModuleLanguageByKey(module, "lblTercihler"));
            button3.setTextOff(Utils.getModuleLanguageByKey(module, "lblTercihler"));
        }
        if (button5 != null) {
            button5.setTextOn(Utils.getModuleLanguageByKey(module, "lblAdd"));
            button5.setTextOff(Utils.getModuleLanguageByKey(module, "lblAdd"));
        }
        if (button6 != null) {
            button6.setTextOn(Utils.getModuleLanguageByKey(module, "lblPhoto"));
            button6.setTextOff(Utils.getModuleLanguageByKey(module, "lblPhoto"));
        }
        if (updatebutton != null) {
            updatebutton.setText(Utils.getModuleLanguageByKey(module, "btnGuncelle"));
        }
        lblAddPersonAlert = Utils.getModuleLanguageByKey(module, "lblAddPersonAlert");
        lblEposta = Utils.getModuleLanguageByKey(module, "lblEposta");
        lblIsim = Utils.getModuleLanguageByKey(module, "lblIsim");
        lblIkinciIsim = Utils.getModuleLanguageByKey(module, "lblIkinciIsim");
        lblSoyIsim = Utils.getModuleLanguageByKey(module, "lblSoyIsim");
        lblTimezone = Utils.getModuleLanguageByKey(module, "lblTimezone");
        lblTelefonNumarasi = Utils.getModuleLanguageByKey(module, "lblTelefonNumarası");
        lblCinsiyet = Utils.getModuleLanguageByKey(module, "lblCinsiyet");
        lblSifre = Utils.getModuleLanguageByKey(module, "lblSifre");
        lblYeniSifre = Utils.getModuleLanguageByKey(module, "lblYeniSifre");
        lblYeniSifreTekrar = Utils.getModuleLanguageByKey(module, "lblYeniSifreTekrar");
        lblKimlikTip = Utils.getModuleLanguageByKey(module, "lblKimlikTip");
        lblKimlikNo = Utils.getModuleLanguageByKey(module, "lblKimlikNo");
        lblDogumYeri = Utils.getModuleLanguageByKey(module, "lblDogumYeri");
        lblDogumTarihi = Utils.getModuleLanguageByKey(module, "lblDogumTarihi");
        lblMilliyet = Utils.getModuleLanguageByKey(module, "lblMilliyet");
        lblAdres = Utils.getModuleLanguageByKey(module, "lblAdres");
        lblUlke = Utils.getModuleLanguageByKey(module, "lblUlke");
        lblSehir = Utils.getModuleLanguageByKey(module, "lblSehir");
        lblFatura = Utils.getModuleLanguageByKey(module, "lblFatura");
        lblSirket = Utils.getModuleLanguageByKey(module, "lblSirket");
        btnKisiSil = Utils.getModuleLanguageByKey(module, "btnKisiSil");
        if (newpersonbutton != null) {
            newpersonbutton.setText(Utils.getModuleLanguageByKey(module, "btnYeniKisiEkle"));
        }
        if (verifypersonbutton != null) {
            verifypersonbutton.setText(Utils.getModuleLanguageByKey(module, "btnOnayla"));
        }
        if (idphotolabel != null) {
            idphotolabel.setText(Utils.getModuleLanguageByKey(module, "lblFotoInfo"));
        }
        if (idphotofrontlabel != null) {
            idphotofrontlabel.setText(Utils.getModuleLanguageByKey(module, "lblOn"));
        }
        if (idphotobacklabel != null) {
            idphotobacklabel.setText(Utils.getModuleLanguageByKey(module, "lblArka"));
        }
        if (frontdeletebutton != null) {
            frontdeletebutton.setText(Utils.getModuleLanguageByKey(module, "lblSil"));
        }
        if (backdeletebutton != null) {
            backdeletebutton.setText(Utils.getModuleLanguageByKey(module, "lblSil"));
        }        
        // The photo-choice dialog texts come from language module 46, not this screen's module.
        lblPhotoAlertTitle = Utils.getModuleLanguageByKey(46, "lblPhotoAlertTitle");
        lblPhotoAlertOption1 = Utils.getModuleLanguageByKey(46, "lblPhotoAlertOption1");
        lblPhotoAlertOption2 = Utils.getModuleLanguageByKey(46, "lblPhotoAlertOption2");        
        btnIptal = Utils.getModuleLanguageByKey(46, "btnIptal");       
        
        // Cached for loadAccompaniedPersonProfileList. Other code looks up the same two keys
        // directly each time.
        lblPasaport = Utils.getModuleLanguageByKey(module, "lblPasaport");
        lblKimlik = Utils.getModuleLanguageByKey(module, "lblKimlik");
    }

    /**
     * Any touch that reaches this view hides the keyboard. Returning true consumes the touch, so
     * it goes no further.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Utils.softKeyboardHidden(savebutton.getWindowToken());
        return true;
    }

    /**
     * Reports whether the last person row is incomplete. A row counts as empty when the name or
     * surname is blank, or when both email and phone are blank. For example, name "Ada", surname
     * "Lee", email "" and phone "" give true. An empty row list gives false.
     */
    public boolean isEmptyPersonRow() {

        String name;
        String surname;
        String idtype;
        String idnumber;
        String birthdate;
        String email;
        String phone;
        boolean status;
        if (addPersonRows.isEmpty()) {
            status = false;
        } else {
            name = addPersonRows.get(addPersonRows.size() - 1).getNametext().getText().toString();
            surname = addPersonRows.get(addPersonRows.size() - 1).getLastnametext().getText().toString();
            idtype = addPersonRows.get(addPersonRows.size() - 1).getIdtypetext().getText().toString();
            idnumber = addPersonRows.get(addPersonRows.size() - 1).getIdnotext().getText().toString();
            birthdate = addPersonRows.get(addPersonRows.size() - 1).getBirthdatetext().getText().toString();
            email = addPersonRows.get(addPersonRows.size() - 1).getEmailtext().getText().toString();
            phone = addPersonRows.get(addPersonRows.size() - 1).getPhonetext().getText().toString();
            status = name.equals("") || surname.equals("") || (email.equals("") && phone.equals(""));
        }
        return status;
    }

    /**
     * Shows a single-choice dialog over items with myindex preselected and writes the chosen item
     * into v when OK is pressed. Cancel leaves v unchanged. The builder uses Utils.context while
     * the adapter uses this view's context.
     */
    private void openDialog(final EditText v, final ArrayList<String> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Utils.context);
        builder.setTitle(Utils.getModuleLanguageByKey(28, "lblSec"));
        CharSequence[] sequences = items.toArray(new CharSequence[items.size()]);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_singlechoice, items);
        builder.setSingleChoiceItems(arrayAdapter, myindex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a filter active, which is a position in the filtered adapter. indexOf maps
                // it back to the full list. For example, items [A,B,C,D] filtered by "C" leave
                // [C]: which is 0, getItem gives "C", and myindex becomes 2.
                myindex = items.indexOf(arrayAdapter.getItem(which));
            }
        });
        builder.setNegativeButton(Utils.getModuleLanguageByKey(28, "btnCancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(Utils.getModuleLanguageByKey(28, "btnAlertOk"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // If no item was tapped, the caller's preset myindex decides the value written.
                String selectedvalue = items.get(myindex);
                v.setText(selectedvalue);
                dialog.dismiss();
            }
        });
        // longer lists get a search field that filters the choices
        if (items.size() > 3) {
            EditText input = new EditText(context);
            input.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable text) {
                }
                public void beforeTextChanged(CharSequence text, int start,
                        int count, int after) {
                }
                public void onTextChanged(CharSequence text, int start,
                        int before, int count) {
                    arrayAdapter.getFilter().filter(text);
                }
            });
            input.setHint(Utils.getModuleLanguageByKey(module, "lblSearch"));
            builder.setView(input);
        }

        AlertDialog dialog = builder.create();
        dialog.show();
        // The size is set after show(), once the dialog's window exists, so the dialog wraps its
        // content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Validates every person row in order and stops at the first failure: it focuses that field,
     * shows an alert and sends nothing. Rules: name and surname need at least 3 characters, email
     * must be empty or contain "@", and phone must be empty or 9 to 16 characters long. For
     * example, phone "5551234" has 7 characters and is rejected. Only when every row passes is
     * "postAccompaniedPersons" started.
     */
    private void submitAccompaniedPerson() {
        accompaniedPersonRequest = new ArrayList<ProfileAccompaniedPerson>();
        for (int i = 0; i < addPersonRows.size(); i++) {
            ProfileAccompaniedPerson person = new ProfileAccompaniedPerson();
            
            // The row tag is "0" for new rows or the server id. An Integer tag set after a post
            // works too, because toString is applied first.
            int id = Integer.parseInt(addPersonRows.get(i).getTag().toString());
            person.setId(id);
            
            person.setUserId(Utilsv2.userData.getId());

            if (addPersonRows.get(i).getNametext().getText().toString().length() < 3) {
                addPersonRows.get(i).getNametext().requestFocus();
                AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblAlertIsimSoyisim"));
                return;
            } else {
                person.setName(addPersonRows.get(i).getNametext().getText().toString());
            }
            if (addPersonRows.get(i).getLastnametext().getText().toString().length() < 3) {
                addPersonRows.get(i).getLastnametext().requestFocus();
                AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblAlertIsimSoyisim"));
                return;
            } else {
                person.setSurname(addPersonRows.get(i).getLastnametext().getText().toString());
            }

            // Id type text equal to the lblPasaport label becomes "P", and text equal to the
            // lblKimlik label becomes "K". Any other text leaves the id type unset.
            if (addPersonRows.get(i).getIdtypetext().getText().toString().equals(Utils.getModuleLanguageByKey(module, "lblPasaport"))) {
                person.setIdType("P");
            } else if (addPersonRows.get(i).getIdtypetext().getText().toString().equals(Utils.getModuleLanguageByKey(module, "lblKimlik"))) {
                person.setIdType("K");
            }
            
            person.setIdNumber(addPersonRows.get(i).getIdnotext().getText().toString());
            // Birth date text is passed through Utils.deformatDate before sending; the row's own
            // date text is left as typed.
            person.setBirthDate(Utils.deformatDate(addPersonRows.get(i).getBirthdatetext().getText().toString()));
            // The check-in id comes from Utils.user, while the user id above comes from
            // Utilsv2.userData.
            person.setCheckinoutId(Utils.user.getCheckinoutId());
            person.setOwnUserId(addPersonRows.get(i).getOwnuserid());
            if (addPersonRows.get(i).getEmailtext().getText().toString().contains("@") || addPersonRows.get(i).getEmailtext().getText().toString().equals("")) {
                person.setEmail(addPersonRows.get(i).getEmailtext().getText().toString());
            } else {
                addPersonRows.get(i).getEmailtext().requestFocus();
                AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblAlertEmailGir"));
                return;
            }
            if (addPersonRows.get(i).getPhonetext().getText().toString().equals("") || (addPersonRows.get(i).getPhonetext().getText().toString().length() >= 9 && addPersonRows.get(i).getPhonetext().getText().toString().length() <= 16)) {
                person.setPhone(addPersonRows.get(i).getPhonetext().getText().toString());
            } else {
                addPersonRows.get(i).getPhonetext().requestFocus();
                AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblAlertTelefonSinir"));
                return;
            }
            // The checkbox maps to 1 or 0 for login permission.
            if (addPersonRows.get(i).getLoginpermissioncheckbox().isChecked()) {
                person.setLoginPermission(1);
            } else {
                person.setLoginPermission(0);
            }
            accompaniedPersonRequest.add(person);
        }
        task = "postAccompaniedPersons";
        TaskListe tl = new TaskListe(context);
        tl.execute();
    }
    /**
     * Built on the UI thread by submitBaseProfile and serialized by putBaseProfile on the
     * background thread.
     */
    PostBaseProfile postBaseProfile;

    /**
     * Validates base rows 0 to 4 and writes each accepted value into both userData and a fresh
     * PostBaseProfile. Fields accepted before a failing check are already in userData when the
     * method returns. Middle name is set only when non-empty; otherwise the fresh request keeps
     * its default. Then password handling runs, and "put" is started.
     */
    private void submitBaseProfile() {
        postBaseProfile = new PostBaseProfile();
        if (baseprofilerows.get(0).getText().getText().toString().length() < 3) {
            baseprofilerows.get(0).getText().requestFocus();
            AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblAlertIsimSoyisim"));
            return;
        } else {
            Utilsv2.userData.setFirstname(baseprofilerows.get(0).getText().getText().toString());
            postBaseProfile.setFirstname(baseprofilerows.get(0).getText().getText().toString());
        }
        if (baseprofilerows.get(1).getText().getText().toString().length() > 0) {
            Utilsv2.userData.getUserdetails().setMiddlename(baseprofilerows.get(1).getText().getText().toString());
            postBaseProfile.setMiddlename(baseprofilerows.get(1).getText().getText().toString());
        }
        if (baseprofilerows.get(2).getText().getText().toString().length() < 3) {
            baseprofilerows.get(2).getText().requestFocus();
            AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblAlertIsimSoyisim"));
            return;
        } else {
            Utilsv2.userData.setLastname(baseprofilerows.get(2).getText().getText().toString());
            postBaseProfile.setLastname(baseprofilerows.get(2).getText().getText().toString());
        }
        // Phone must be empty, or 9 to 16 characters long before stripping. For example,
        // "0555-123-4567" has 13 characters and becomes digits "05551234567". Parsed as a Double
        // that is 5551234567, so the leading zero is dropped. "+90 555 123 45 67" has 17
        // characters and is rejected.
        if (baseprofilerows.get(3).getText().getText().toString().equals("") || (baseprofilerows.get(3).getText().getText().toString().length() >= 9 && baseprofilerows.get(3).getText().getText().toString().length() <= 16)) {
            if (!baseprofilerows.get(3).getText().getText().toString().equals("")) {
                String phoneDigits = baseprofilerows.get(3).getText().getText().toString().replaceAll("[^0-9]", "");
                // Text of acceptable length with no digits, such as "---------", would give an
                // empty string that Double.valueOf cannot parse, so it is rejected here.
                if (phoneDigits.equals("")) {
                    baseprofilerows.get(3).getText().requestFocus();
                    AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblAlertTelefonSinir"));
                    return;
                }
                Utilsv2.userData.setPhone(Double.valueOf(phoneDigits));
                postBaseProfile.setPhone(Double.valueOf(phoneDigits));
            }
        } else {
            baseprofilerows.get(3).getText().requestFocus();
            AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblAlertTelefonSinir"));
            return;
        }
        // Gender row text is turned into a code with Utils.findGenderCode before storing.
        Utilsv2.userData.getUserdetails().setUser_gender(Utils.findGenderCode(baseprofilerows.get(4).getText().getText().toString()));
        postBaseProfile.setUser_gender(Utils.findGenderCode(baseprofilerows.get(4).getText().getText().toString()));

        String currentPassword = baseprofilepasswordrows.get(0).getText().getText().toString();
        String newPassword = baseprofilepasswordrows.get(1).getText().getText().toString();
        String againnewPassword = baseprofilepasswordrows.get(2).getText().getText().toString();
        // The password changes only when all three fields are filled; with fewer, they are ignored
        // and only the profile is sent. The new password must match its repetition and be 3 to 32
        // characters long.
        if (!currentPassword.equals("") && !newPassword.equals("") && !againnewPassword.equals("")) {
            try {

                if (!newPassword.equals(againnewPassword)) {
                    AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblAlertSifreInfo"));
                    return;
                }
                if ((newPassword.length() <= 2 || newPassword.length() >= 33)) {
                    AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblAlertParolaYeni"));
                    return;
                }
                newPasswordMD5 = Utils.encryptPasswordMD5(newPassword);
                currentPasswordMD5 = Utils.encryptPasswordMD5(currentPassword);
                // Tells doInBackground to call changePassword after putBaseProfile. onPostExecute
                // sets it back to false only when the task succeeds.
                changePwdState = true;
            } catch (UnsupportedEncodingException ex) {
                // If hashing throws, the error is logged, changePwdState is left as it was and the
                // profile put still runs.
                Logger.getLogger(ProfilePage.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        task = "put";
        TaskListe tl = new TaskListe(context);
        tl.execute();
    }

    /**
     * True only when all six comparisons between Utils.user and the base row texts hold. Gender
     * text goes through findGenderCode before it is compared.
     */
    private boolean checkSameBaseProfile() {
        boolean equal1;
        boolean result1 = Utils.user.getFirstname().equals(baseprofilerows.get(0).getText().getText().toString());
        boolean result2 = Utils.user.getMiddlename().equals(baseprofilerows.get(1).getText().getText().toString());
        boolean result3 = Utils.user.getLastname().equals(baseprofilerows.get(2).getText().getText().toString());
        boolean result4 = Utils.user.getTimezone().equals(baseprofilerows.get(3).getText().getText().toString());
        boolean result5 = Utils.user.getPhoneNumber().equals(baseprofilerows.get(4).getText().getText().toString());
        boolean result6 = Utils.user.getGender().equals(Utils.findGenderCode(baseprofilerows.get(5).getText().getText().toString()));
        if (result1 && result2 && result3 && result4 && result5 && result6) {
            equal1 = true;
        } else {
            equal1 = false;
        }
        return equal1;
    }

    /**
     * Copies check-in rows 0 to 9 into a fresh PostCheckinProfile and into userData's details,
     * then starts "put", which goes to putCheckIn while pageid is 2. Only the id number can stop
     * the submit.
     */
    private void submitCheckinProfile() {
        postCheckinProfile = new PostCheckinProfile();
        // The lblPasaport label maps to identity_type 1 and the lblKimlik label to 2; any other
        // text leaves it unset.
        if (checkinprofilerows.get(0).getText().getText().toString().equals(Utils.getModuleLanguageByKey(module, "lblPasaport"))) {
            postCheckinProfile.setIdentity_type(1);
            Utilsv2.userData.getUserdetails().setIdentity_type(1);
        } else if (checkinprofilerows.get(0).getText().getText().toString().equals(Utils.getModuleLanguageByKey(module, "lblKimlik"))) {
            postCheckinProfile.setIdentity_type(2);
            Utilsv2.userData.getUserdetails().setIdentity_type(2);
        }
        
        // A non-empty id number must parse as a Double. For example, "A1234" fails: the row gets
        // focus and the lblKimlikNo text is shown as the alert, and nothing is sent. An empty
        // number is not sent.
        if(checkinprofilerows.get(1).getText().getText().toString().length() > 0){
            try {
                postCheckinProfile.setIdentity_no(Double.valueOf(checkinprofilerows.get(1).getText().getText().toString()));
            } catch (NumberFormatException e) {
                checkinprofilerows.get(1).getText().requestFocus();
                AlertUtil.messageAlert(context, "", lblKimlikNo);
                return;
            }
            Utilsv2.userData.getUserdetails().setIdentity_no(Double.valueOf(checkinprofilerows.get(1).getText().getText().toString()));
        }

        postCheckinProfile.setPlaceofbirth(checkinprofilerows.get(2).getText().getText().toString());
        Utilsv2.userData.getUserdetails().setPlaceofbirth(checkinprofilerows.get(2).getText().getText().toString());

        // dd.MM.yyyy from the picker becomes yyyy-MM-dd
        String[] dateString = checkinprofilerows.get(3).getText().getText().toString().split("\\.");
        // Expects the three parts "dd.MM.yyyy" that the date picker writes. For example,
        // "07.03.1990" becomes "1990-03-07". Text with no dots, such as a server value shown
        // as-is, splits into one part and no date is sent.
        if (dateString.length > 1) {
            String date = dateString[2] + "-" + dateString[1] + "-" + dateString[0];
            postCheckinProfile.setDateofbirth(date);
            Utilsv2.userData.getUserdetails().setDateofbirth(date);
        }       
        
        postCheckinProfile.setNationality(checkinprofilerows.get(4).getText().getText().toString());
        Utilsv2.userData.getUserdetails().setNationality(checkinprofilerows.get(4).getText().getText().toString());

        postCheckinProfile.setAddress(checkinprofilerows.get(5).getText().getText().toString());
        Utilsv2.userData.getUserdetails().setAddress(checkinprofilerows.get(5).getText().getText().toString());       
        
        // Country is taken from row 7 and city from row 6, matching the order the rows are built
        // in.
        postCheckinProfile.setCountry(Utils.findCountryCode(checkinprofilerows.get(7).getText().getText().toString()));
        Utilsv2.userData.getUserdetails().setCountry(Utils.findCountryCode(checkinprofilerows.get(7).getText().getText().toString()));
        
        postCheckinProfile.setCity(checkinprofilerows.get(6).getText().getText().toString());
        Utilsv2.userData.getUserdetails().setCity(checkinprofilerows.get(6).getText().getText().toString());
        
        postCheckinProfile.setInvoice_address(checkinprofilerows.get(8).getText().getText().toString());
        Utilsv2.userData.getUserdetails().setInvoice_address(checkinprofilerows.get(8).getText().getText().toString());

        postCheckinProfile.setCompany(checkinprofilerows.get(9).getText().getText().toString());
        Utilsv2.userData.getUserdetails().setCompany(checkinprofilerows.get(9).getText().getText().toString());

        task = "put";
        TaskListe tl = new TaskListe(context);
        tl.execute();
    }

    /**
     * True only when all ten comparisons between Utils.user's check-in data and the rows hold. Id
     * type is compared as "P"/"K", birth date after deformatDate, and country by the value
     * findCountryName returns.
     */
    private boolean checkSameCheckinProfile() {
        boolean equal;
        String idtype = "";
        if (checkinprofilerows.get(0).getText().getText().toString().equals(Utils.getModuleLanguageByKey(module, "lblPasaport"))) {
            idtype = "P";
        } else if (checkinprofilerows.get(0).getText().getText().toString().equals(Utils.getModuleLanguageByKey(module, "lblKimlik"))) {
            idtype = "K";
        }
        boolean result10 = Utils.user.getCheckin().getIdType().equals(idtype);
        boolean result1 = Utils.user.getCheckin().getIdNumber().equals(checkinprofilerows.get(1).getText().getText().toString());
        boolean result2 = Utils.user.getCheckin().getBirthPlace().equals(checkinprofilerows.get(2).getText().getText().toString());

        String dateString = checkinprofilerows.get(3).getText().getText().toString();
        boolean result3 = Utils.user.getCheckin().getBirthDate().equals(Utils.deformatDate(dateString));

        boolean result4 = Utils.user.getCheckin().getNationality().equals(checkinprofilerows.get(4).getText().getText().toString());
        boolean result5 = Utils.user.getCheckin().getAddress().equals(checkinprofilerows.get(5).getText().getText().toString());

        boolean result6;
        if (Utils.user.getCheckin().getCountryId() == Utils.findCountryName(checkinprofilerows.get(7).getText().getText().toString())) {
            result6 = true;
        } else {
            result6 = false;
        }
        boolean result7 = Utils.user.getCheckin().getCity().equals(checkinprofilerows.get(6).getText().getText().toString());
        boolean result8 = Utils.user.getCheckin().getBillingAddress().equals(checkinprofilerows.get(8).getText().getText().toString());

        boolean result9 = Utils.user.getCheckin().getCompany().equals(checkinprofilerows.get(9).getText().getText().toString());
        if (result1 && result2 && result3 && result4 && result5 && result6 && result7 && result8 && result9 && result10) {
            equal = true;
        } else {

            equal = false;
        }

        return equal;
    }
    Bitmap bitmap;

    /**
     * Shows the new picture in both the profile image and mImageView, keeps it in bitmap and
     * uploads it at once through submitPhoto. I/O exceptions are only logged.
     */
    public void setPhoto(Bitmap photo) {
        userprofilephoto.setImageBitmap(photo);
        mImageView.setImageBitmap(photo);
        bitmap = photo;

        try {
            submitPhoto();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ProfilePage.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(ProfilePage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Accepts only "front" or "back"; any other string is ignored. The picture becomes the view's
     * background, with the retake icon drawn on top. Nothing is uploaded until the page-6 save
     * calls submitIdPhoto.
     */
    public void setPhoto(Bitmap photo, String which) {
        if (which.equals("front")) {
            Drawable d = new BitmapDrawable(photo);
            bitmapFront = photo;
            frontidphoto.setBackgroundDrawable(d);
            frontidphoto.setImageResource(R.drawable.idphoto_retake);
        } else if (which.equals("back")) {
            Drawable d = new BitmapDrawable(photo);
            bitmapBack = photo;
            backidphoto.setBackgroundDrawable(d);
            backidphoto.setImageResource(R.drawable.idphoto_retake);
        }
    }

    /**
     * Collects the answers of every non-"SUBMIT" question, group by group, then reads them by
     * position. 0 is pillow type and 1 bed type, both parsed as integers. 2 is diet and 3 allergy,
     * where answer "2" maps to "n" and anything else to "y". It assumes at least four such answers
     * in that order; the values go to both postCrm and userData.
     */
    public void submitSurvey() {
        // Set before the answers are read. doInBackground turns "put" into putCrm because pageid
        // is 3 here.
        task = "put";
        TaskListe tl;
        profilecrmreqs = new ArrayList<ProfileCrmAnswer>();
        for (int j = 0; j < crmquestionrows.size(); j++) {
            for (int i = 0; i < crmquestionrows.get(j).questionviews.size(); i++) {
                if (!crmquestionrows.get(j).questionviews.get(i).getQuestion().getAnswerType().getType().equals("SUBMIT")) {
                    profilecrmreqs.add(crmquestionrows.get(j).questionviews.get(i).getSurveyRequestDetail());
                }
            }
        }
        
                postCrm = new PostCrm();
                
                postCrm.setRoom_pillowtype(Integer.valueOf(profilecrmreqs.get(0).getAnswer()));
                postCrm.setRoom_bedtype(Integer.valueOf(profilecrmreqs.get(1).getAnswer()));
                postCrm.setPersonal_diet((profilecrmreqs.get(2).getAnswer().equals("2") ? "n" : "y"));
                postCrm.setPersonal_alergie((profilecrmreqs.get(3).getAnswer().equals("2") ? "n" : "y"));
                
                Utilsv2.userData.getUserdetails().setRoom_pillowtype(Integer.valueOf(profilecrmreqs.get(0).getAnswer()));
                Utilsv2.userData.getUserdetails().setRoom_bedtype(Integer.valueOf(profilecrmreqs.get(1).getAnswer()));                
                Utilsv2.userData.getUserdetails().setPersonal_diet((profilecrmreqs.get(2).getAnswer().equals("2") ? "n" : "y"));                
                Utilsv2.userData.getUserdetails().setPersonal_alergie((profilecrmreqs.get(3).getAnswer().equals("2") ? "n" : "y"));
                
                tl = new TaskListe(context);
                tl.execute();
    }
    ProfileCrm crmreq;
    /**
     * Rebuilt by each submitSurvey and read only there.
     */
    private ArrayList<ProfileCrmAnswer> profilecrmreqs;

    /**
     * Encodes the picture kept by setPhoto(Bitmap) and starts the "postProfileImage" task.
     */
    public void submitPhoto() throws FileNotFoundException, IOException {

        base64ProfileImage = encodeTobase64(this.bitmap);

        task = "postProfileImage";
        TaskListe tl = new TaskListe(context);
        tl.execute();
    }
    /**
     * Written on the UI thread and read by postProfileImage in the background.
     */
    private String base64ProfileImage;

    /**
     * Compresses at JPEG quality 100 and returns Base64 text. The DEFAULT flag wraps the output
     * with line breaks. A null image cannot be encoded.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Narrows each side's flag to "tapped and a picture exists", encodes only the flagged sides
     * and starts "postIdPhotoImage". For example, a front pick that was cancelled leaves
     * updateFrontIdPhoto true but bitmapFront null, so the flag becomes false and nothing is sent
     * for that side.
     */
    public void submitIdPhoto() {

        // The narrowed flags are written back to the fields because doInBackground and
        // onPostExecute read the fields, not local copies.
        updateFrontIdPhoto = updateFrontIdPhoto && bitmapFront != null;
        updateBackIdPhoto = updateBackIdPhoto && bitmapBack != null;
        if (updateFrontIdPhoto) {
            base64FrontIdPhotoImage = encodeTobase64(bitmapFront);            
        }
        if (updateBackIdPhoto) {
            base64BackIdPhotoImage = encodeTobase64(bitmapBack);            
        }
        
        task = "postIdPhotoImage";
        TaskListe tl;
        tl = new TaskListe(context);
        tl.execute();
    }    
    private String base64FrontIdPhotoImage;
    private String base64BackIdPhotoImage;  
    /**
     * Set to true when an ID image view is tapped, narrowed in submitIdPhoto and reset to false
     * after a successful "postIdPhotoImage".
     */
    public boolean updateFrontIdPhoto = false;
    public boolean updateBackIdPhoto = false;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    /**
     * Written by submitBaseProfile and read in the background to decide whether changePassword
     * runs.
     */
    private boolean changePwdState = false;
    private String newPasswordMD5;
    private String currentPasswordMD5;
    ProfileCheckIn checkInreq;
    /**
     * The only one of these request objects created at declaration. putPayment replaces it with
     * the payment from the returned user.
     */
    ProfilePayment paymentreq = new ProfilePayment();
    PostCrm postCrm;
    PostCheckinProfile postCheckinProfile;
    User profilereq;

    /**
     * Copies an edited field into the request object picked by the ProfileItem description on the
     * field's tag. Fields tagged with anything else are ignored. Each description is checked on
     * its own, so exactly one branch matches a known key.
     */
    public void onTextEdit(EditText et) {
        if (et.getTag() instanceof ProfileItem) {
            ProfileItem pa = (ProfileItem) et.getTag();
            if (pa != null) {
                if (pa.getDescription().equals("txtEmail")) {
                    profilereq.setEmail(et.getText().toString());
                }
                if (pa.getDescription().equals("txtFirstName")) {
                    profilereq.setFirstname(et.getText().toString());
                }
                if (pa.getDescription().equals("txtMiddleName")) {
                    profilereq.setMiddlename(et.getText().toString());
                }
                if (pa.getDescription().equals("txtLastName")) {
                    profilereq.setLastname(et.getText().toString());
                }
                if (pa.getDescription().equals("txtUserName")) {
                    profilereq.setUsername(et.getText().toString());
                }
                if (pa.getDescription().equals("txtTimezone")) {
                    profilereq.setTimezone(et.getText().toString());
                }
                if (pa.getDescription().equals("txtPhoneNumber")) {
                    profilereq.setPhoneNumber(et.getText().toString());
                }
                if (pa.getDescription().equals("txtGender")) {
                    profilereq.setGender(Utils.findGenderCode(et.getText().toString()));
                }
                // Compares against the fixed texts "Pasaport" and "Kimlik Numarası", not the
                // localized labels. Any other text leaves the id type unchanged.
                if (pa.getDescription().equals("txtIdType")) {
                    if (et.getText().toString().equals("Pasaport")) {
                        checkInreq.setIdType("P");
                    } else if (et.getText().toString().equals("Kimlik Numarası")) {
                        checkInreq.setIdType("K");
                    }
                }
                if (pa.getDescription().equals("txtIdNumber")) {
                    checkInreq.setIdNumber(et.getText().toString());
                }
                if (pa.getDescription().equals("txtBirthPlace")) {
                    checkInreq.setBirthPlace(et.getText().toString());
                }
                // Stored after Utils.deformatDate, as the other birth-date paths do.
                if (pa.getDescription().equals("txtBirthDate")) {
                    String dateString = et.getText().toString();
                    checkInreq.setBirthDate(Utils.deformatDate(dateString));
                }

                if (pa.getDescription().equals("txtNationality")) {
                    checkInreq.setNationality(et.getText().toString());
                }
                if (pa.getDescription().equals("txtAddress")) {
                    checkInreq.setAddress(et.getText().toString());
                }
                if (pa.getDescription().equals("txtCity")) {
                    checkInreq.setCity(et.getText().toString());
                }
                // The result of Utils.findCountryName for the typed text is stored as the country
                // id.
                if (pa.getDescription().equals("txtCountry")) {
                    checkInreq.setCountryId(Utils.findCountryName(et.getText().toString()));
                }
                if (pa.getDescription().equals("txtBillingAddress")) {
                    checkInreq.setBillingAddress(et.getText().toString());
                }
                if (pa.getDescription().equals("txtCompany")) {
                    checkInreq.setCompany(et.getText().toString());
                }
                if (pa.getDescription().equals("txtCardType")) {
                    paymentreq.setCardType(et.getText().toString());
                }
                if (pa.getDescription().equals("txtCardNumber")) {
                    paymentreq.setCardNumber(et.getText().toString());
                }
                if (pa.getDescription().equals("txtExpirationDate")) {
                    paymentreq.setExpirationDate(et.getText().toString());
                }
                if (pa.getDescription().equals("txtCardOwnerName")) {
                    paymentreq.setCardOwnerName(et.getText().toString());
                }

            }
        }

    }
    private ArrayList<String> answers = new ArrayList<String>();
    /**
     * Filled from the asset by getCrmList. loadCrmProfileList then writes the user's saved answers
     * into its first two groups.
     */
    ArrayList<ProfileCrm> crmList = new ArrayList<ProfileCrm>();
    OnClickListener tablistener;
    /**
     * Localized text of the user's current id type, or empty. The id-type dialog reads it to
     * preselect an entry.
     */
    private String idtype;

    /**
     * Fills the header texts, builds all four row pages and starts the photo loads. Only
     * loadAccompaniedPersonProfileList empties its layout first; the base, check-in and CRM
     * builders add views without removing earlier ones.
     */
    private void loadList() {
        text2.setText(Utilsv2.userData.getFirstname() + " " + Utilsv2.userData.getLastname());
        text3.setText(Utilsv2.userData.getEmail());
        loadBaseProfileList();
        loadCheckInProfileList();
        loadCrmProfileList();
        loadAccompaniedPersonProfileList();

        loadPhotos();
    }

    /**
     * Picasso fetches the three URLs that Utilsv2.imagePath builds from the profile's stored names
     * and fills the image views asynchronously.
     */
    private void loadPhotos() {
        Picasso.with(context).load(Utilsv2.imagePath(Utilsv2.userData.getProfile().getProfile_img())).into(userprofilephoto);
        Picasso.with(context).load(Utilsv2.imagePath(Utilsv2.userData.getProfile().getId_img_front())).into(frontidphoto);
        Picasso.with(context).load(Utilsv2.imagePath(Utilsv2.userData.getProfile().getId_img_back())).into(backidphoto);
    }

    /**
     * Builds five base rows and three password rows in the fixed order that submitBaseProfile
     * reads. Nothing is built when userData is null.
     */
    private void loadBaseProfileList() {
        if (Utilsv2.userData != null) {
            elements = new ArrayList<ProfileItem>();
            baseprofilerows.clear();

            profileRow = new ProfileRow(context, lblIsim, Utilsv2.userData.getFirstname());
            profileRow.getText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            baseprofile.addView(profileRow);
            baseprofilerows.add(profileRow);

            if (Utilsv2.userData.getUserdetails().getMiddlename() != ("null")) {
                profileRow = new ProfileRow(context, lblIkinciIsim, Utilsv2.userData.getUserdetails().getMiddlename());
            } else {
                profileRow = new ProfileRow(context, lblIkinciIsim, "");
            }
            profileRow.getText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            baseprofile.addView(profileRow);
            baseprofilerows.add(profileRow);

            profileRow = new ProfileRow(context, lblSoyIsim, Utilsv2.userData.getLastname());
            profileRow.getText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            baseprofile.addView(profileRow);
            baseprofilerows.add(profileRow);

            // A phone of 0 shows as empty. Otherwise "%.0f" prints the stored double without
            // decimals; for example, 5551234567.0 shows as "5551234567".
            if (Utilsv2.userData.getPhone() != 0) {
                profileRow = new ProfileRow(context, lblTelefonNumarasi, String.format("%.0f", Utilsv2.userData.getPhone()));
            } else {
                profileRow = new ProfileRow(context, lblTelefonNumarasi, "");
            }
            profileRow.getText().setInputType(InputType.TYPE_CLASS_PHONE);
            baseprofile.addView(profileRow);
            baseprofilerows.add(profileRow);

            profileRow = new ProfileRow(context, lblCinsiyet, Utils.findGenderName(Utilsv2.userData.getUserdetails().getUser_gender()));
            // Not focusable, so a tap opens the choice dialog instead of the keyboard.
            profileRow.getText().setFocusable(false);
            profileRow.getLine().setVisibility(View.GONE);                     

            profileRow.getText().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ArrayList<String> items = new ArrayList<String>();
                    // Uses the loaded gender names and preselects the one matching the user's
                    // code. When no genders are loaded, two fixed entries are offered with the
                    // first preselected.
                    if (!Utils.genders.isEmpty()) {
                        for (int i = 0; i < Utils.genders.size(); i++) {
                            items.add(Utils.genders.get(i).getName());
                        }
                        myindex = 0;
                        for (int i = 0; i < items.size(); i++) {
                            if (Utils.findGenderName(Utilsv2.userData.getUserdetails().getUser_gender()).equals(items.get(i))) {
                                myindex = i;
                                break;
                            }
                        }
                    } else {                                                
                        myindex = 0;
                        items.add("Erkek");
                        items.add("Kadın");
                    }
                    // Writes into row 4, the gender row, which submitBaseProfile reads by that
                    // index.
                    openDialog(baseprofilerows.get(4).getText(), items);

                }
            });

            baseprofile.addView(profileRow);
            baseprofilerows.add(profileRow);

            baseprofilepasswordrows.clear();

            // Password rows always start empty, so submitBaseProfile sees all three blank unless
            // the user types into them.
            profileRow = new ProfileRow(context, lblSifre, "");
            profileRow.getText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            baseprofilepassword.addView(profileRow);
            baseprofilepasswordrows.add(profileRow);

            profileRow = new ProfileRow(context, lblYeniSifre, "");
            profileRow.getText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            baseprofilepassword.addView(profileRow);
            baseprofilepasswordrows.add(profileRow);

            profileRow = new ProfileRow(context, lblYeniSifreTekrar, "");
            profileRow.getText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            profileRow.getLine().setVisibility(View.GONE);
            baseprofilepassword.addView(profileRow);
            baseprofilepasswordrows.add(profileRow);
        }
    }

    /**
     * Builds the ten check-in rows in the index order that submitCheckinProfile reads. Nothing is
     * built when user details are null.
     */
    private void loadCheckInProfileList() {
        if (Utilsv2.userData.getUserdetails() != null) {

            idtype = "";
            // identity_type 1 shows the lblPasaport label and 2 the lblKimlik label; any other
            // value shows an empty field.
            if (Utilsv2.userData.getUserdetails().getIdentity_type() == 1) {
                idtype = Utils.getModuleLanguageByKey(module, "lblPasaport");
            } else if (Utilsv2.userData.getUserdetails().getIdentity_type() == 2) {
                idtype = Utils.getModuleLanguageByKey(module, "lblKimlik");
            }
            checkinprofilerows.clear();

            profileRow = new ProfileRow(context, lblKimlikTip, idtype);
            profileRow.getText().setFocusable(false);
            profileRow.getText().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ArrayList<String> items = new ArrayList<String>();
                    items.add(Utils.getModuleLanguageByKey(module, "lblPasaport"));
                    items.add(Utils.getModuleLanguageByKey(module, "lblKimlik"));
                    // Preselects the entry matching the current idtype, or the first one when
                    // nothing matches.
                    myindex = 0;
                    for (int i = 0; i < items.size(); i++) {
                        if (idtype.equals(items.get(i))) {
                            myindex = i;
                            break;
                        }
                    }
                    openDialog(checkinprofilerows.get(0).getText(), items);
                }
            });

            checkinprofile.addView(profileRow);
            checkinprofilerows.add(profileRow);

            // An id number of 0 shows as empty. Otherwise "%.0f" prints it without a decimal part
            // or exponent.
            if (Utilsv2.userData.getUserdetails().getIdentity_no() != 0) {
                profileRow = new ProfileRow(context, lblKimlikNo, String.format("%.0f", Utilsv2.userData.getUserdetails().getIdentity_no()));
            } else {
                profileRow = new ProfileRow(context, lblKimlikNo, "");
            }
            checkinprofile.addView(profileRow);
            checkinprofilerows.add(profileRow);

            if (Utilsv2.userData.getUserdetails().getPlaceofbirth() != ("null")) {
                profileRow = new ProfileRow(context, lblDogumYeri, Utilsv2.userData.getUserdetails().getPlaceofbirth());
            } else {
                profileRow = new ProfileRow(context, lblDogumYeri, "");
            }
            checkinprofile.addView(profileRow);
            checkinprofilerows.add(profileRow);

            // The stored birth date is shown as received. Only after a pick does the field hold
            // the "dd.MM.yyyy" form that submitCheckinProfile splits.
            String birthdate = "";
            if (Utilsv2.userData.getUserdetails().getDateofbirth() != null) {
                birthdate = Utilsv2.userData.getUserdetails().getDateofbirth();

            }
            profileRow = new ProfileRow(context, lblDogumTarihi, birthdate);
            profileRow.getText().setFocusable(false);
            profileRow.getText().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Button and title texts come from language module 47.
                    String[] buttons = { Utils.getModuleLanguageByKey(47, "btnSec"), Utils.getModuleLanguageByKey(47, "btnIptal") };
                    AlertUtil.birthdateAlert(Utils.context, Utils.getModuleLanguageByKey(47, "lblTarihAlert"), null, new DatePickerDialog.OnDateSetListener() {
                        // monthOfYear is zero-based, hence the +1, and day and month are
                        // zero-padded. For example, 1990, 2, 7 becomes "07.03.1990".
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            String datetime;
                            String day;
                            String month;
                            if (dayOfMonth < 10) {
                                day = "0" + dayOfMonth;
                            } else {
                                day = "" + dayOfMonth;
                            }
                            if (monthOfYear + 1 < 10) {
                                month = "0" + (monthOfYear + 1);
                            } else {
                                month = "" + (monthOfYear + 1);
                            }
                            datetime = day + "." + month + "." + year;
                            checkinprofilerows.get(3).getText().setText(datetime);
                        }
                    }, buttons);
                }
            });
            checkinprofile.addView(profileRow);
            checkinprofilerows.add(profileRow);

            if (Utilsv2.userData.getUserdetails().getNationality() != ("null")) {
                profileRow = new ProfileRow(context, lblMilliyet, Utilsv2.userData.getUserdetails().getNationality());
            } else {
                profileRow = new ProfileRow(context, lblMilliyet, "");
            }
            profileRow.getText().setFocusable(false);
            profileRow.getText().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ArrayList<String> items = new ArrayList<String>();
                    // Choices come straight from Utils.nationalities. The entry equal to the
                    // stored nationality is preselected, or the first entry when none matches.
                    for (int i = 0; i < Utils.nationalities.size(); i++) {
                        items.add(Utils.nationalities.get(i).getName());
                    }
                    myindex = 0;
                    for (int i = 0; i < items.size(); i++) {
                        if (Utilsv2.userData.getUserdetails().getNationality().equals(items.get(i))) {
                            myindex = i;
                            break;
                        }
                    }

                    openDialog(checkinprofilerows.get(4).getText(), items);
                }
            });
            checkinprofile.addView(profileRow);
            checkinprofilerows.add(profileRow);

            if(Utilsv2.userData.getUserdetails().getAddress() != ("null")){
                profileRow = new ProfileRow(context, lblAdres, Utilsv2.userData.getUserdetails().getAddress());
            }
            else{
                profileRow = new ProfileRow(context, lblAdres, "");
            }
            checkinprofile.addView(profileRow);
            checkinprofilerows.add(profileRow);

            if(Utilsv2.userData.getUserdetails().getCity() != ("null")){
                profileRow = new ProfileRow(context, lblSehir, Utilsv2.userData.getUserdetails().getCity());
            }
            else{
                profileRow = new ProfileRow(context, lblSehir, "");
            }
            checkinprofile.addView(profileRow);
            checkinprofilerows.add(profileRow);

            if(Utilsv2.userData.getUserdetails().getCountry() != ("null")){
                // The stored country code is shown as a country name through
                // Utils.findCountryByCode.
                profileRow = new ProfileRow(context, lblUlke, Utils.findCountryByCode(Utilsv2.userData.getUserdetails().getCountry()));
            }
            else{
                profileRow = new ProfileRow(context, lblUlke, "");
            }
            profileRow.getText().setFocusable(false);
            profileRow.getText().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ArrayList<String> items = new ArrayList<String>();
                    // Uses the loaded country names and preselects the user's country. When none
                    // are loaded, two fixed entries are offered with the first preselected.
                    if(!Utils.countries.isEmpty()){
                    for (int i = 0; i < Utils.countries.size(); i++) {
                        items.add(Utils.countries.get(i).getName());
                    }
                    myindex = 0;
                    for (int i = 0; i < items.size(); i++) {
                        if (Utils.findCountryByCode(Utilsv2.userData.getUserdetails().getCountry()).equals(items.get(i))) {
                            myindex = i;
                            break;
                        }
                    }
                }
                    else{                                                
                        myindex = 0;
                        items.add("Türkiye");
                        items.add("İngiltere");
                    }
                    // Writes into row 7, the country row.
                    openDialog(checkinprofilerows.get(7).getText(), items);
                }
            });
            checkinprofile.addView(profileRow);
            checkinprofilerows.add(profileRow);

            profileRow = new ProfileRow(context, lblFatura, Utilsv2.userData.getUserdetails().getInvoice_address());
            checkinprofile.addView(profileRow);
            checkinprofilerows.add(profileRow);

            if(Utilsv2.userData.getUserdetails().getCompany() != ("null")){
                profileRow = new ProfileRow(context, lblSirket, Utilsv2.userData.getUserdetails().getCompany());
            }
            else{
                profileRow = new ProfileRow(context, lblSirket, "");
            }
            checkinprofile.addView(profileRow);
            checkinprofilerows.add(profileRow);
        }
    }
    
    /**
     * Writes the user's saved preferences into the CRM question answers, then builds one
     * expandable row per CRM group. Diet and allergy use the mapping opposite to submitSurvey: "n"
     * becomes "2" and anything else "1". Pillow and bed answers are set only when the stored value
     * is non-zero. It needs crmList to have at least two groups with two questions each.
     */
    private void loadCrmProfileList() {
        if(Utilsv2.userData.getUserdetails().getRoom_pillowtype() != 0){
            ((ProfileCrmQuestion) crmList.get(0).getQuestions().get(0)).getAnswer().setAnswer(Utilsv2.userData.getUserdetails().getRoom_pillowtype()+"");
        }
        if(Utilsv2.userData.getUserdetails().getRoom_bedtype() != 0){
            ((ProfileCrmQuestion) crmList.get(0).getQuestions().get(1)).getAnswer().setAnswer(Utilsv2.userData.getUserdetails().getRoom_bedtype()+"");
        }
        ((ProfileCrmQuestion) crmList.get(1).getQuestions().get(0)).getAnswer().setAnswer((Utilsv2.userData.getUserdetails().getPersonal_diet().equals("n") ? "2" : "1"));
        ((ProfileCrmQuestion) crmList.get(1).getQuestions().get(1)).getAnswer().setAnswer((Utilsv2.userData.getUserdetails().getPersonal_alergie().equals("n") ? "2" : "1"));

        crmquestionrows.clear();
        for (int i = 0; i < crmList.size(); i++) {
            CrmQuestionRow row = new CrmQuestionRow(context, crmList.get(i));
            // The Integer position goes on both clickable parts so tablistener can find this row
            // in crmquestionrows.
            row.getImage().setTag(i);
            row.getImage().setOnClickListener(tablistener);
            row.getLabelimagelayout().setTag(i);
            row.getLabelimagelayout().setOnClickListener(tablistener);
            crmquestionsarea.addView(row);
            crmquestionrows.add(row);
        }
    }

    /**
     * Empties the person rows and layout, then builds one row per stored plus-one. Each row and
     * its delete button are tagged with that person's id as a string. Id type 1 or 2 maps to the
     * cached lblPasaport or lblKimlik label; other values show empty.
     */
    private void loadAccompaniedPersonProfileList() {
        String name;
        String surname;
        String idtype = "";
        String idnumber;
        String birthdate;
        String email;
        String phone;
        addPersonRows.clear();
        personlayout.removeAllViews();

        if (!Utilsv2.userData.getUserdetails().getPlusone().isEmpty()) {
            for (int i = 0; i < Utilsv2.userData.getUserdetails().getPlusone().size(); i++) {
                name = ((PlusOne) Utilsv2.userData.getUserdetails().getPlusone().get(i)).getFirstname();
                surname = ((PlusOne) Utilsv2.userData.getUserdetails().getPlusone().get(i)).getLastname();
                idtype = "";
                if (((PlusOne) Utilsv2.userData.getUserdetails().getPlusone().get(i)).getIdentity_type() == 1) {
                    idtype = lblPasaport;
                } else if (((PlusOne) Utilsv2.userData.getUserdetails().getPlusone().get(i)).getIdentity_type() == 2) {
                    idtype = lblKimlik;
                }
                idnumber = ((PlusOne) Utilsv2.userData.getUserdetails().getPlusone().get(i)).getIdentity_no() + "";
                birthdate = ((PlusOne) Utilsv2.userData.getUserdetails().getPlusone().get(i)).getDateofbirth();
                email = ((PlusOne) Utilsv2.userData.getUserdetails().getPlusone().get(i)).getEmail();
                // The phone is formatted with "%.0f", so a stored floating value shows as whole
                // digits.
                phone = String.format("%.0f", ((PlusOne) Utilsv2.userData.getUserdetails().getPlusone().get(i)).getPhone());

                final AddPersonRow addPersonRow = new AddPersonRow(context, name, surname, idtype, idnumber, birthdate, btnKisiSil,email,phone, 0,0);
                addPersonRow.setTag(((PlusOne) Utilsv2.userData.getUserdetails().getPlusone().get(i)).getId()+ "");
                addPersonRow.getDeletebutton().setTag(((PlusOne) Utilsv2.userData.getUserdetails().getPlusone().get(i)).getId()+ "");
                addPersonRow.getDeletebutton().setOnClickListener(deletelistener);
                addPersonRows.add(addPersonRow);
                personlayout.addView(addPersonRow);
            }
        }
    }

    /**
     * Sends the Base64 profile picture to "/profile". It returns true only when the reply's
     * status_code is "200"; a null reply or an unreadable one gives false. A JSON build error is
     * logged and the request is sent anyway.
     */
    public boolean postProfileImage(){
        
        boolean status = false;
        JSONObject jo = new JSONObject();
        try {            
            jo.put("userId", Utilsv2.userData.getId());
            jo.put("profile_img", base64ProfileImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
                                                        
        JSONObject obj = Utils.postToApiAccount("/profile", jo);
        
        if (obj != null) {
            try {
                if (obj.getString("status_code").equals("200")) {                    
                    status = true;
                }                                
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }
        }
        return status;
    }


    /**
     * Same request and reply rule as postProfileImage, with the front ID picture under
     * "id_img_front".
     */
    public boolean postFrontIdPhotoImage(){
        
        boolean status;
        JSONObject jo = new JSONObject();
        try {            
            jo.put("userId", Utilsv2.userData.getId());
            jo.put("id_img_front", base64FrontIdPhotoImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
                                                        
        JSONObject obj = Utils.postToApiAccount("/profile", jo);
        
        if (obj != null) {
            try {
                if (obj.getString("status_code").equals("200")) {                    
                    status = true;
                }else{
                    status = false;
                }                           
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }
        }else{
            status = false;
        }
    return status;
    }    
    
    /**
     * Same request and reply rule, with the back ID picture under "id_img_back".
     */
    public boolean postBackIdPhotoImage(){
        
        boolean status;
        JSONObject jo = new JSONObject();
        try {            
            jo.put("userId", Utilsv2.userData.getId());
            jo.put("id_img_back", base64BackIdPhotoImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
                                                        
        JSONObject obj = Utils.postToApiAccount("/profile", jo);
        
        if (obj != null) {
            try {
                if (obj.getString("status_code").equals("200")) {                    
                    status = true;
                }else{
                    status = false;
                }                           
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }
        }else{
            status = false;
        }
        return status;
    }
    
    /**
     * Posts the request built by submitBaseProfile and returns true only for status_code "200".
     */
    public boolean putBaseProfile() {
        
        boolean status = false;
                                                        
        JSONObject obj = Utils.postToApiAccount("/profile", postBaseProfile.getJSon());
        
        if (obj != null) {
            try {
                if (obj.getString("status_code").equals("200")) {                    
                    status = true;
                }else{
                    status = false;
                }                           
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }
        }
        return status;
    }
    
    /**
     * Sends the two MD5 hashes made in submitBaseProfile to "/profile"; true only for status_code
     * "200".
     */
    public boolean changePassword(){
        boolean status;
        JSONObject jo = new JSONObject();
        try {            
            jo.put("userId", Utilsv2.userData.getId());
            jo.put("passwd_new", newPasswordMD5);
            jo.put("passwd_old", currentPasswordMD5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
                                                        
        JSONObject obj = Utils.postToApiAccount("/profile", jo);
        
        if (obj != null) {
            try {
                if (obj.getString("status_code").equals("200")) {                    
                    status = true;
                }else{
                    status = false;
                }                           
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }
        }else{
            status = false;
        }
        return status;
    }

    /**
     * Posts the request built by submitCheckinProfile; true only for status_code "200".
     */
    public boolean putCheckIn() {                
        boolean status = false;
        
        JSONObject obj = Utils.postToApiAccount("/profile", postCheckinProfile.getJSon());
        
        if (obj != null) {
            try {
                if (obj.getString("status_code").equals("200")) {                    
                    status = true;
                }                                
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }
        }

        return status;
    }

    /**
     * Posts the request built by submitSurvey; true only for status_code "200".
     */
    public boolean putCrm() {
        boolean status = false;
                
        JSONObject obj = Utils.postToApiAccount("/profile", postCrm.getJSon());
        
        if (obj != null) {
            try {
                if (obj.getString("status_code").equals("200")) {                    
                    status = true;
                }                                
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }
        }

        return status;
    }

    /**
     * Uses a separate checkinout endpoint. Success means the reply parses into a User, which then
     * replaces Utils.user and supplies a new paymentreq. A null reply or a parse error gives
     * false.
     */
    public boolean putPayment() {
        boolean status = false;
        JSONObject arr = Utils.ajaxPut("checkinout/profile/payment", paymentreq.getJSon());
        if (arr != null) {
            try {
                User user = new User(arr);
                Utils.user = user;
                paymentreq = user.getPayment();
                status = true;
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }
        }
        return status;
    }

    /**
     * Sends every prepared person as one JSON array to an endpoint ending with Utilsv2.hotel's id.
     * On success the parsed reply replaces Utils.user, whose person list onPostExecute then reads.
     */
    public boolean postAccompaniedPersons() {
        boolean status = false;
        JSONArray array = new JSONArray();
        for (int i = 0; i < accompaniedPersonRequest.size(); i++) {
            array.put(accompaniedPersonRequest.get(i).getJSon());
        }
        JSONObject arr = Utils.ajaxPostArrayReturnObject("checkinout/profile/accompaniedpersons/" + Utilsv2.hotel.getHotelId(), array);
        if (arr != null) {
            try {
                User user = new User(arr);
                Utils.user = user;
                status = true;
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }
        }
        return status;
    }

    /**
     * Deletes one person by sending the request's JSON to the endpoint for hotelId. A reply that
     * parses into a User replaces Utils.user and counts as success.
     */
    public boolean deleteAccompaniedPerson(ProfileAccompaniedPerson person, int hotelId) {
        boolean status = false;
        JSONObject arr = Utils.ajaxDeleteObject("checkinout/profile/accompaniedperson/" + hotelId, person.getJSon());
        if (arr != null) {
            try {
                User user = new User(arr);
                Utils.user = user;
                status = true;
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }
        }
        return status;
    }
    
    /**
     * Asks "/profile" to delete the front ID image with action "deleteImage"; true only for
     * status_code "200".
     */
    public boolean deleteFrontIdPhotoImage(){
        boolean status;
        JSONObject jo = new JSONObject();
        try {            
            jo.put("userId", Utilsv2.userData.getId());
            jo.put("action", "deleteImage");
            jo.put("image_type", "id_img_front");
        } catch (JSONException e) {
            e.printStackTrace();
        }
                                                        
        JSONObject obj = Utils.postToApiAccount("/profile", jo);
        
        if (obj != null) {
            try {
                if (obj.getString("status_code").equals("200")) {                    
                    status = true;
                }else{
                    status = false;
                }                           
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }
        }else{
            status = false;
        }
        return status;
    }
    
    /**
     * Same as deleteFrontIdPhotoImage, with "id_img_back" as the image type.
     */
    public boolean deleteBackIdPhotoImage(){
        boolean status;
        JSONObject jo = new JSONObject();
        try {            
            jo.put("userId", Utilsv2.userData.getId());
            jo.put("action", "deleteImage");
            jo.put("image_type", "id_img_back");
        } catch (JSONException e) {
            e.printStackTrace();
        }
                                                        
        JSONObject obj = Utils.postToApiAccount("/profile", jo);
        
        if (obj != null) {
            try {
                if (obj.getString("status_code").equals("200")) {                    
                    status = true;
                }else{
                    status = false;
                }                           
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }
        }else{
            status = false;
        }
        return status;
    }
    
    /**
     * Names the operation for the next TaskListe. It is set on the UI thread just before execute
     * and read again in doInBackground and onPostExecute when they run, not copied when the task
     * is created.
     */
    String task;

    /**
     * Handles the three string-tagged buttons with independent checks. Both delete buttons ask for
     * confirmation before starting their task.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag().equals("mobileback")) {
            Utils.softKeyboardHidden(mobileback.getWindowToken());
            // Removes this view from the main activity's root and clears settingstate, as the
            // portrait close button does.
            Utils.mainActivity.root.removeView(ProfilePage.this);
            Utils.mainActivity.settingstate = false;
        }
        if (v.getTag().equals("frontidphotodelete")) {
            String[] buttons = { Utils.getModuleLanguageByKey(44, "btnYes"), Utils.getModuleLanguageByKey(44, "btnNo") };
            AlertUtil.decisionAlert(context, "", Utils.getModuleLanguageByKey(module, "lblKimlikOnSil"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            task = "deletefrontidphoto";
                            TaskListe tl = new TaskListe(context);
                            tl.execute();
                        }
                    }, buttons);
        }
        if (v.getTag().equals("backidphotodelete")) {
            String[] buttons = { Utils.getModuleLanguageByKey(44, "btnYes"), Utils.getModuleLanguageByKey(44, "btnNo") };
            AlertUtil.decisionAlert(context, "", Utils.getModuleLanguageByKey(module, "lblKimlikArkaSil"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            task = "deletebackidphoto";
                            TaskListe tl = new TaskListe(context);
                            tl.execute();
                        }
                    }, buttons);
        }
    }

    /**
     * Fetches "/profile" for the current user id. For status_code "200" it replaces userData's
     * details with the "response" object; any other reply or a parse error gives false.
     */
    public boolean getProfile() {
        boolean status = false;
        JSONObject userdata, obj;
        
        obj = Utils.getFromApiAccount("/profile?userId="+Utilsv2.userData.getId());
        
        if (obj != null) {
            try {
                if (obj.getString("status_code").equals("200")) {
                    userdata = obj.getJSONObject("response");
                    Utilsv2.userData.setUserdetails(new UserDetails(userdata));
                    status = true;
                }                
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }
        }
        return status;
    }

    /**
     * Picks the Turkish asset when apiAcceptLanguage is "tr" and the other one otherwise, then
     * rebuilds crmList from it. If the text does not parse, crmList is left as it was. An error
     * partway through keeps the groups already added and returns false.
     */
    public boolean getCrmList() {
        boolean status = false;
        JSONArray arr = null;
       
        String loadedJson = loadJSONFromAsset(Utils.apiAcceptLanguage.equals("tr") ? "profile_crm_1.json" : "profile_crm_2.json");   
        
        try {
            arr = new JSONArray(loadedJson);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        
        if (arr != null) {
            crmList.clear();
            try {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    crmList.add(new ProfileCrm(obj));
                }
                status = true;
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }
        }
        return status;
    }

    /**
     * Reads the whole asset in one read sized by available() and decodes it as UTF-8. Returns null
     * if opening or reading fails.
     */
    public String loadJSONFromAsset(String fileName) {
        String json = null;
        try {
            InputStream is = new BufferedInputStream(context.getAssets().open(fileName));
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Runs one network operation, chosen by the enclosing view's task field, behind a spinner
     * dialog. It reports back on the UI thread.
     */
    private class TaskListe extends AsyncTask<String, String, Boolean> {

        ProgressDialog pd;
        Context context;

        public TaskListe(Context context) {
            this.context = context;
            // The progress dialog is created here, on the UI thread, and shown in onPreExecute.
            pd = new ProgressDialog(this.context);
        }

        @Override
        protected void onPreExecute() {
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            String message = Utils.getModuleLanguageByKey(23, "lblIslemYapiliyor");
            pd.setMessage(message);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Log.i("async", "doInBackground: " + task);
            if (task.equals("get")) {
                return getProfile();
            } else if (task.equals("put")) {
                // "put" means a different call for each page. Page 1 adds changePassword when a
                // new password was validated; pages 2 to 5 map to check-in, CRM, payment and
                // person posts.
                if (pageid == 1) {
                    if (!changePwdState) {
                    return putBaseProfile();   
                    }else{
                        // && short-circuits, so a failed profile put skips the password change.
                        if (putBaseProfile() && changePassword()) {                                                           
                            return true;                            
                        } else {
                            return false;
                        }
                    }
                } else if (pageid == 2) {
                    return putCheckIn();
                } else if (pageid == 3) {
                    return putCrm();
                } else if (pageid == 4) {
                    return putPayment();
                } else if (pageid == 5) {
                    return postAccompaniedPersons();
                }
            } else if (task.equals("postProfileImage")) {
                return postProfileImage();
            } else if (task.equals("postIdPhotoImage")) {
                // Both flags set means front then back. A front failure skips the back upload
                // because of the && short-circuit.
                if (updateFrontIdPhoto && updateBackIdPhoto) {
                    if (postFrontIdPhotoImage() && postBackIdPhotoImage()) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (updateFrontIdPhoto && !updateBackIdPhoto) {
                    return postFrontIdPhotoImage();
                } else if (!updateFrontIdPhoto && updateBackIdPhoto) {
                    return postBackIdPhotoImage();
                } else if (!updateFrontIdPhoto && !updateBackIdPhoto) {
                    return true;
                }
            } else if (task.equals("postAccompaniedPersons")) {
                return postAccompaniedPersons();
            } else if (task.equals("deleteAccompaniedPerson")) {
                // After a successful delete, the profile is fetched again, so the rebuild in
                // onPostExecute reads the refreshed plus-one list.
                return deleteAccompaniedPerson(deletepersonrequest, Utils.hotel.id) && getProfile();
            } else if (task.equals("deletefrontidphoto")) {
                return deleteFrontIdPhotoImage();
            } else if (task.equals("deletebackidphoto")) {
                return deleteBackIdPhotoImage();
            }
            // Reached for an unknown task, or for "put" with a pageid outside 1 to 5. The user
            // then sees the error toast.
            return false;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            Log.i("async", "onProgressUpdate: " + values[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.i("async", "onPostExecute " + result);
            Log.i("async", "onPostExecute " + task);
            // Dismissed before either branch, so the spinner closes on success and on failure.
            pd.dismiss();
            
            if(result){

            // The first successful load localizes labels and then builds every page, in that
            // order.
            if(task.equals("get")){
                localization();
                if(Utilsv2.userData != null){
                    loadList();
                }
            }
            if(task.equals("put")){
                Utils.showToast(context, Utils.getModuleLanguageByKey(module, "lblSon"));
                // Cleared only on success. After a failed save, a later "put" still tries the
                // password change with the same hashes.
                changePwdState = false;
            }
            if(task.equals("postProfileImage")){
                Utils.showToast(context, Utils.getModuleLanguageByKey(module, "lblProfilePhotoAlert"));
            }
            if(task.equals("postIdPhotoImage")){
                if(updateFrontIdPhoto || updateBackIdPhoto){
                    Utils.showToast(context, Utils.getModuleLanguageByKey(module, "lblIdPhotoAlert"));
                }                
                // Reset only after success. A failed upload keeps the flags, so the next save
                // tries the same sides again.
                updateFrontIdPhoto = false;
                updateBackIdPhoto = false;
            }
            if(task.equals("postAccompaniedPersons")){                              
                if (!addPersonRows.isEmpty()) {
                // The last row takes the id of the last person in the returned Utils.user list,
                // stored as Integer tags, and its delete button is shown. Only the last row is
                // updated.
                addPersonRows.get(addPersonRows.size() - 1).setTag(Integer.valueOf(((ProfileAccompaniedPerson) Utils.user.getAccompaniedpersons().get(Utils.user.getAccompaniedpersons().size() - 1)).getId()));
                addPersonRows.get(addPersonRows.size() - 1).getDeletebutton().setTag(Integer.valueOf(((ProfileAccompaniedPerson) Utils.user.getAccompaniedpersons().get(Utils.user.getAccompaniedpersons().size() - 1)).getId()));
                addPersonRows.get(addPersonRows.size() - 1).getDeletebutton().setVisibility(View.VISIBLE);                
                }
                Utils.showToast(context, Utils.getModuleLanguageByKey(module, "lblSon"));                             
            }
            if(task.equals("deleteAccompaniedPerson")){   
                Utils.showToast(context, Utils.getModuleLanguageByKey(module, "lblDeletePersonAlert"));              
                // Rebuilt from userData's details, which getProfile refreshed in the same task.
                loadAccompaniedPersonProfileList();
            }
            if(task.equals("deletefrontidphoto")){
                // The delete only swaps the image back to the take-photo icon; bitmapFront is left
                // as it was.
                frontidphoto.setImageResource(R.drawable.idphoto_take);
            }
            if(task.equals("deletebackidphoto")){
                backidphoto.setImageResource(R.drawable.idphoto_take);
                }
            }else{
                // The failure message is looked up under the main menu's module id.
                Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata"));
            }
        }
    }
}
