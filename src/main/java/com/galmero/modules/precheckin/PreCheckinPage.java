/*
 * Runs a multi-step pre-check-in screen as one view: child layouts page1 to page7 and a user
 * agreement page are shown one at a time, and pageid records which one is visible so the back
 * button can step back. Construction binds every widget, fills pages from the shared user data,
 * and starts a TaskListe that loads the country list, applies localized texts and fills page 2.
 * Each submit handler checks its page, builds a request object, sets the shared task string and
 * runs a new TaskListe. Its doInBackground picks the network call from task, and onPostExecute
 * reads the same string to move to the next page or close the screen.
 */
package com.galmero.modules.precheckin;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.component.animation.ResizeHeightAnimation;
import com.galmero.component.horizontalmenu.RowFieldEditNumber;
import com.galmero.components.menu.ImageDownloader;
import com.galmero.core.model.Country;
import com.galmero.core.model.ProfileAccompaniedPerson;
import com.galmero.core.model.ProfileCheckIn;
import com.galmero.core.model.ProfileCrmAnswer;
import com.galmero.core.model.User;
import com.galmero.core.modelv2.PlusOne;
import com.galmero.core.utils.AlertUtil;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.profile.AddPersonRow;
import com.galmero.modules.profile.CrmQuestionRow;
import com.galmero.modules.profile.ProfilePage;
import com.galmero.modules.transport.TransportRequest;
import com.galmero.modules.transport.TransportType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every button and field that is given a string tag sends its clicks to onClick(View), which
 * branches on that tag. Collapsible areas, photo views and dialogs use their own anonymous
 * listeners. The screen closes by removing itself from Utils.mainActivity.root and making the
 * intro page visible again.
 */
public class PreCheckinPage extends ModuleView implements AdapterView.OnItemClickListener,View.OnClickListener {

    private TextView headertext,page2lastnamelabel,page2firstnamelabel,page2birthdatelabel,page2addresslabel,page2citylabel,page2phonelabel,page2countrylabel;
    private EditText page2lastnametext,page2firstnametext,page2birthdatetext,page2addresstext,page2citytext,page2phonetext,page2countrytext;
    private Button page2savebutton,page2useragreementbutton;
    private TextView page3ustlabel,page3idtypelabel,page3birthdatelabel,page3nationalitylabel,page3idnumberlabel,page3birthplacelabel;
    private EditText page3birthdatetext,page3nationalitytext,page3idnumbertext,page3birthplacetext;
    private Button page3savebutton;
    private Button page3photobutton;
    private RadioButton page3idtypepasaport,page3idtypekimlik;
    private RadioGroup page3idtype;
    private ImageView page1hotellogo,page4frontidphoto,page4backidphoto;
    private TextView page1ustlabel,page4ustlabel,page4fronttitlelabel,page5accompaniedpersonlabel,page5newpersonlabel,page5billingaddresslabel;
    private TextView page4backtitlelabel;
    private EditText page5billingaddresstext;
    private CheckBox page5billingaddresscheck;
    private Button page1precheckinbutton,page5totransportbutton,page5verifybutton,page5crmbutton,page6verifybutton;
    private Button page4frontdeletebutton,page4backdeletebutton,page4idphotoverifybutton;
    /**
     * Holds the dialog most recently built by openDialog(TextView), the country picker; other
     * dialogs in this class are kept in local variables.
     */
    AlertDialog dialog;
    /**
     * Button and alert texts read by the dialogs and by the add-person and transport checks.
     * localization() fills them, so they stay null until the first "get" task has succeeded.
     */
    private String btnSec,btnIptal,lblTarihAlert,lblPhotoAlertTitle,lblPhotoAlertOption1,lblPhotoAlertOption2,lblAddPersonAlert,btnDeletePerson,lblTransportAlert;
    View.OnClickListener tablistener;
    private View.OnClickListener deletelistener;
    private ImageButton backbutton, cancelbutton;

    CharSequence[] itemsArr = new CharSequence[0];
    /**
     * Initial texts for the country picker. localization() replaces titleDialog, titleCancel and
     * titleOk with localized strings once the country list has loaded.
     */
    String titleClear="",titleDialog="Ülke Seçiniz",titleCancel="İptal",titleOk="Seç",caption="Field caption";
    /**
     * Country names in the same order as Utils.countries. onPostExecute appends them after the
     * "get" task, and openDialog(TextView) builds its list from them.
     */
    ArrayList<String> items = new ArrayList<String>();
    /**
     * Selected position shared by both openDialog variants. Each single-choice click updates it,
     * the OK button reads it, and the nationality field resets it to 0 before opening its list.
     */
    private int myindex=0;
    /**
     * Latest front and back ID images, stored by setPhoto and JPEG-encoded by submitIdPhoto.
     */
    private Bitmap bitmapFront;
    private Bitmap bitmapBack;
    private RelativeLayout page1,page2,page3,page4,useragreementpage;
    private RelativeLayout page5,page6;
    /**
     * Page 2 request built by submitCheckin. onPostExecute checks its id to decide whether to move
     * on to page 3.
     */
    private ProfileCheckIn checkinreq;
    /**
     * True while the page 5 person area is expanded, so the next header tap collapses it.
     */
    boolean page5contentlayoutstate=false;
    /**
     * Accompanied person rows in display order. isEmptyPersonRow looks only at the last one, and
     * submitAccompaniedPerson checks and converts each one in turn.
     */
    ArrayList<AddPersonRow> addPersonRows=new ArrayList<AddPersonRow>();
    ArrayList<ProfileAccompaniedPerson> accompaniedPersonRequest=new ArrayList<>();
    ArrayList<CrmQuestionRow> crmquestionrows=new ArrayList<CrmQuestionRow>();
    /**
     * Request passed to deleteAccompaniedPerson. The delete confirmation rebuilds it just before
     * the task runs, because doInBackground reads the field and not a parameter.
     */
    ProfileAccompaniedPerson deletepersonrequest = new ProfileAccompaniedPerson();

    private RelativeLayout page5addpersonlayout,page5contentheader,page7contentheader,page7contentheader2;
    private ScrollView page5scrollperson;
    private RelativeLayout page7;

    private TextView page7transporttypelabel,page7datetimetext;

    private CheckBox page7smscheck;
    private RowFieldEditNumber page7numberofpax;
    boolean page7contentlayoutstate=false;
    private LinearLayout page7contentlayout; //Ulaşım

    /**
     * Transport types shown on page 7. The index of each type matches the numeric tag on the check
     * box of its row in transportationRows.
     */
    ArrayList<TransportType> transporttypes=new ArrayList<>();
    TransportType selectedType;
    /**
     * One row per transport type, plus a second list with one row per item of the chosen type.
     * Each row's check box tag is its index as text, used to look up the matching type or item.
     */
    ArrayList<PreTransportationRow> transportationRows = new ArrayList<>();
    ArrayList<PreTransportationRow> transportation2Rows = new ArrayList<>();
    private LinearLayout page7contentlayout2; //İçecek
    private RelativeLayout page7datetime;
    private TextView page7itemslabel;
    private CompoundButton.OnCheckedChangeListener transporttypelistener;
    boolean page7contentlayout2state=false;

    private WebView useragreementwebview;

    private int previouspageid;
    /**
     * Name of the operation the next TaskListe should run. doInBackground and onPostExecute both
     * read it, so it has to keep its value until that task has finished.
     */
    private String task,page7title;
    private LinearLayout page5contentlayout,crmquestionsarea,page5personlayout;
    private EditText page7notestext;
    private Button page7verifybutton;
    private TextView page7extralabel;
    private ArrayList<ProfileCrmAnswer> profilecrmreqs;
    /**
     * Base64 JPEG texts sent by the ID photo posts. Each holds the last value encoded by
     * submitIdPhoto, or null if that side was never encoded.
     */
    private String base64FrontIdPhotoImage,base64BackIdPhotoImage;
    /**
     * Set when the user taps a photo slot. submitIdPhoto encodes a side only when its flag is set
     * and a bitmap exists.
     */
    public boolean updateFrontIdPhoto,updateBackIdPhoto;
    /**
     * Request shared by the page 3 and page 5 submits. putCheckIn posts its JSON for the
     * "putCheckin", "putCheckin2" and "postAccompaniedPerson" tasks.
     */
    PostPreCheckin postPreCheckin;
    TransportRequest transport;
    /**
     * Module key passed to Utils.getModuleLanguageByKey for this screen's own texts. Shared texts
     * are looked up under other keys written inline.
     */
    int module=46;
    /**
     * Visible page: 1 to 7 are page1 to page7 and 8 is the user agreement page. Every navigation
     * step updates it, and the back handler depends on it.
     */
    int pageid=1;
    /**
     * Accompanied persons collected by submitAccompaniedPerson. When it is empty, the
     * "postAccompaniedPerson" task sends only the profile update.
     */
    ArrayList<PlusOne> plusOneArrayList = new ArrayList<>();
    /**
     * Chooses what a successful accompanied person save does: true opens page 7, false closes the
     * screen.
     */
    private boolean isTransportOpening;

    /**
     * Every constructor ends in init(), which builds the whole view tree and starts loading
     * countries.
     */
    public PreCheckinPage(Context context) {
        super(context);
        init();
    }

    public PreCheckinPage(Context context,int categoryId) {
        super(context);
        init();
    }

    public PreCheckinPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public PreCheckinPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        init();
    }

    /**
     * Inflates the layout, binds and wires each page in order, then starts the "get" task. Pages 3
     * to 6 are filled here from data already held in memory. Page 2 waits for the country list in
     * onPostExecute.
     */
    private void init(){
        inflate(context, R.layout.precheckin_page, this);
        headertext = (TextView) findViewById(R.id.precheckin_title);
        backbutton = (ImageButton) findViewById(R.id.precheckin_backbutton);
        // The tag "back" is the key onClick uses to route this button; every tagged control below
        // follows the same pattern.
        backbutton.setTag("back");
        backbutton.setOnClickListener(this);


        cancelbutton = (ImageButton) findViewById(R.id.precheckin_cancelbutton);
        cancelbutton.setTag("cancel");
        cancelbutton.setOnClickListener(this);

        page1 = (RelativeLayout)findViewById(R.id.precheckin_page1);
        page1hotellogo=(ImageView) findViewById(R.id.precheckin_page1_logo);
        // Loads the hotel logo through the shared Universal Image Loader with the main activity's
        // display options; both orientations make the same call.
        ImageLoader imageLoader = ImageLoader.getInstance();
        if(Utils.landscape){
            imageLoader.displayImage(Utilsv2.imagePath(Utilsv2.hotel.getHotel_logo()), page1hotellogo, HotelMainActivity.options);
        }else{
            imageLoader.displayImage(Utilsv2.imagePath(Utilsv2.hotel.getHotel_logo()), page1hotellogo, HotelMainActivity.options);
        }

        page1ustlabel=(TextView) findViewById(R.id.precheckin_page1_ustlabel);
        page1precheckinbutton=(Button) findViewById(R.id.precheckin_page1_button1);
        page1precheckinbutton.setTag("precheckin");
        page1precheckinbutton.setOnClickListener(this);

        //TODO - PAGE 2
        page2 = (RelativeLayout)findViewById(R.id.precheckin_page2);
        page2firstnamelabel = (TextView) findViewById(R.id.precheckin_page2_label1);
        page2firstnametext = (EditText) findViewById(R.id.precheckin_page2_text1);
        page2lastnamelabel = (TextView) findViewById(R.id.precheckin_page2_label2);
        page2lastnametext = (EditText) findViewById(R.id.precheckin_page2_text2);
        page2birthdatelabel = (TextView) findViewById(R.id.precheckin_page2_label3);
        page2birthdatetext = (EditText) findViewById(R.id.precheckin_page2_text3);
        page2birthdatetext.setTag("birthdate");
        page2birthdatetext.setOnClickListener(this);
        page2countrylabel = (TextView) findViewById(R.id.precheckin_page2_label4);
        page2countrytext = (EditText) findViewById(R.id.precheckin_page2_text4);
        page2countrytext.setTag("country");
        page2countrytext.setOnClickListener(this);
        page2addresslabel = (TextView) findViewById(R.id.precheckin_page2_label5);
        page2addresstext = (EditText) findViewById(R.id.precheckin_page2_text5);
        page2citylabel = (TextView) findViewById(R.id.precheckin_page2_label6);
        page2citytext = (EditText) findViewById(R.id.precheckin_page2_text6);
        page2phonelabel = (TextView) findViewById(R.id.precheckin_page2_label7);
        page2phonetext = (EditText) findViewById(R.id.precheckin_page2_text7);
        page2savebutton = (Button) findViewById(R.id.precheckin_page2_button1);
        page2savebutton.setTag("savecheckin");
        page2savebutton.setOnClickListener(this);
        page2useragreementbutton = (Button) findViewById(R.id.precheckin_page2_useragreement);
        page2useragreementbutton.setTag("useragreement");
        page2useragreementbutton.setOnClickListener(this);



        //TODO - PAGE 3
        page3 = (RelativeLayout)findViewById(R.id.precheckin_page3);
        page3idtype = (RadioGroup)findViewById(R.id.precheckin_page3_radiobtnarea);
        // An empty tag means no ID type has been chosen yet. submitCheckin2 treats any tag other
        // than "P" as an identity card, type 2.
        page3idtype.setTag("");
        page3idtype.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Finds the type by comparing the checked button's text with the localized
                // passport and identity card labels, then stores "P" or "K" in the group's tag. A
                // text that matches neither leaves the previous tag in place.
                RadioButton checkedRadioButton = (RadioButton) findViewById(checkedId);
                if(checkedRadioButton.getText().equals(Utils.getModuleLanguageByKey(module,"lblPasaport"))){
                    page3idtype.setTag("P");
                }else if(checkedRadioButton.getText().equals(Utils.getModuleLanguageByKey(module,"lblKimlik"))){
                    page3idtype.setTag("K");
                }
            }
        });
        page3ustlabel = (TextView) findViewById(R.id.precheckin_page3_ustlabel);
        page3idtypelabel = (TextView) findViewById(R.id.precheckin_page3_label1);
        page3idtypepasaport = (RadioButton) findViewById(R.id.precheckin_page3_radiobutton1);
        page3idtypekimlik = (RadioButton) findViewById(R.id.precheckin_page3_radiobutton2);
        page3birthdatelabel = (TextView) findViewById(R.id.precheckin_page3_label2);
        page3birthdatetext = (EditText) findViewById(R.id.precheckin_page3_text2);
        page3birthdatetext.setTag("birthdate2");
        page3birthdatetext.setOnClickListener(this);
        page3nationalitylabel = (TextView) findViewById(R.id.precheckin_page3_label3);
        page3nationalitytext = (EditText) findViewById(R.id.precheckin_page3_text3);
        page3idnumberlabel = (TextView) findViewById(R.id.precheckin_page3_label4);
        page3idnumbertext = (EditText) findViewById(R.id.precheckin_page3_text4);
        page3birthplacelabel = (TextView) findViewById(R.id.precheckin_page3_label5);
        page3birthplacetext = (EditText) findViewById(R.id.precheckin_page3_text5);
        page3savebutton = (Button) findViewById(R.id.precheckin_page3_button2);
        page3savebutton.setTag("savecheckin2");
        page3savebutton.setOnClickListener(this);
        page3photobutton = (Button) findViewById(R.id.precheckin_page3_button1);
        page3photobutton.setTag("openphotopage");
        page3photobutton.setOnClickListener(this);
        loadPage3();

        //TODO - PAGE 4
        page4 =(RelativeLayout) findViewById(R.id.precheckin_page4);
        page4ustlabel =(TextView)findViewById(R.id.precheckin_page4_text1);
        page4fronttitlelabel =(TextView)findViewById(R.id.precheckin_page4_fronttitle);
        page4backtitlelabel =(TextView)findViewById(R.id.precheckin_page4_backtitle);

        page4frontidphoto = (ImageView) findViewById(R.id.precheckin_page4_frontphoto);
        page4backidphoto = (ImageView) findViewById(R.id.precheckin_page4_backphoto);
        // The update flag is set as soon as the slot is tapped, before the user picks a source or
        // cancels, so submitIdPhoto uploads whatever front bitmap exists at that point.
        page4frontidphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFrontIdPhoto=true;
                final String[] items = new String[] {lblPhotoAlertOption1, lblPhotoAlertOption2};
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,android.R.layout.select_dialog_item, items);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(lblPhotoAlertTitle);
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int item ) {
                        // Passes the chosen list position (0 or 1, matching lblPhotoAlertOption1
                        // and lblPhotoAlertOption2) and a key naming the front slot to the main
                        // activity, which handles taking the picture.
                        Utils.mainActivity.photoService(item,"precheckinfrontidphoto");
                    }
                } );
                builder.setNegativeButton(btnIptal,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        page4backidphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the front slot, with the back slot's flag and key.
                updateBackIdPhoto=true;
                final String[] items = new String[] {lblPhotoAlertOption1, lblPhotoAlertOption2};
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,android.R.layout.select_dialog_item, items);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(lblPhotoAlertTitle);
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int item ) {
                        Utils.mainActivity.photoService(item,"precheckinbackidphoto");
                    }
                } );
                builder.setNegativeButton(btnIptal,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();

                dialog.show();
            }
        });

        page4frontdeletebutton = (Button)findViewById(R.id.precheckin_page4_frontbutton);
        page4frontdeletebutton.setTag("frontidphotodelete");
        page4frontdeletebutton.setOnClickListener(this);
        page4backdeletebutton = (Button)findViewById(R.id.precheckin_page4_backbutton);
        page4backdeletebutton.setTag("backidphotodelete");
        page4backdeletebutton.setOnClickListener(this);

        page4idphotoverifybutton =(Button)findViewById(R.id.precheckin_page4_button1);
        // This button is wired only if the layout contains it. Both exception types from
        // submitIdPhoto are logged, and the page stays where it is.
        if(page4idphotoverifybutton!=null){
            page4idphotoverifybutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        submitIdPhoto();
                    } catch (FileNotFoundException ex) {
                        Logger.getLogger(ProfilePage.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (IOException ex) {
                        Logger.getLogger(ProfilePage.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            });
        }
        // Starts downloads of the stored front and back ID photos into the two image views.
        loadPage4();

        //TODO - PAGE 5
        page5 = (RelativeLayout)findViewById(R.id.precheckin_page5);
        page5billingaddresslabel=(TextView)findViewById(R.id.precheckin_page5_label1);

        page5contentlayout = (LinearLayout)findViewById(R.id.precheckin_page5_content);
        page5contentheader = (RelativeLayout)findViewById(R.id.precheckin_page5_labelimagearea2);
        // Toggles the person area. Collapsing passes 1; expanding passes a header height plus one
        // row height per person. For example, with Utils.deviceDpi at 480 and two rows, landscape
        // gives 30*5 + 2*(30*40) = 2550 and portrait gives 160 + 2*1200 = 2560.
        page5contentheader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int _h;
                if(page5contentlayoutstate){
                    animate(1);
                    page5contentlayoutstate=false;
                }else{
                    // With no rows yet, only the header part is opened: deviceDpi/16*5 in
                    // landscape or deviceDpi/3 in portrait.
                    if(addPersonRows.isEmpty()){
                        int _anim;
                        if(Utils.landscape) {
                            _h = (Utils.deviceDpi / 16) * 5;
                            _anim = _h;
                            animate(_anim);
                        }else {
                            _h = (Utils.deviceDpi / 3);
                            _anim = _h;
                            animate(_anim);
                        }
                    }else{
                        int _anim,_h2;
                        if(Utils.landscape){
                            _h = (Utils.deviceDpi / 16 ) * 5;
                            // Landscape divides by 16 before multiplying, while portrait
                            // multiplies first. With a dpi of 420 one row is 26*40 = 1040 here but
                            // 420*40/16 = 1050 in portrait.
                            _h2 = (Utils.deviceDpi / 16 ) * 40;
                            _anim = _h+(_h2*addPersonRows.size());
                            animate(_anim);

                        }else{
                            _h = (Utils.deviceDpi / 3);
                            _h2 = (Utils.deviceDpi * 40 / 16);
                            _anim = _h+(_h2*addPersonRows.size());
                            animate(_anim);

                        }
                    }
                    page5contentlayoutstate=true;

                }
            }
        });
        page5addpersonlayout = (RelativeLayout)findViewById(R.id.precheckin_page5_labelimagearea3);
        page5scrollperson = (ScrollView) findViewById(R.id.precheckin_page5_scrollview1);
        page5addpersonlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new row is refused while the last row lacks a first name or surname, or lacks
                // both email and phone.
                if(isEmptyPersonRow()){
                    AlertUtil.messageAlert(
                            context,
                            context.getResources().getString(R.string.app_name),
                            lblAddPersonAlert
                    );
                }else{
                    // Öncelikle yeni bir AddPersonRowu ekleyelim
                    AddPersonRow addPersonRow = new AddPersonRow(context, "" ,"" ,"","" ,"" ,btnDeletePerson,"" ,"", 0, 0);

                    //Her row un kendisine ait bir ID tag ine sahip olmalıdır...
                    //Yani listede kayıtlı yeni kişi için bir ID kayıt edilmelidir ki
                    //silme işlemini doğru yapabilelim...
                    addPersonRow.setTag("0");
                    // A delete tag of -1 marks a row not yet saved on the server. deletelistener
                    // treats that value as clearing the local rows instead of asking the server.
                    addPersonRow.getDeletebutton().setVisibility(VISIBLE);
                    addPersonRow.getDeletebutton().setTag("-1");
                    addPersonRow.getDeletebutton().setOnClickListener(deletelistener);

                    // The row is added to both the list and the layout so their positions stay in
                    // step; the height is then recomputed for the new count.
                    addPersonRows.add(addPersonRow);
                    page5personlayout.addView(addPersonRow);

                    int _h,_h2,_anim;
                    if(Utils.landscape){
                        _h = (Utils.deviceDpi / 16 ) * 5;
                        _h2 = (Utils.deviceDpi / 16 ) * 40;
                        _anim = _h+(_h2*addPersonRows.size());
                        animate(_anim);

                    }else{
                        _h = (Utils.deviceDpi / 3);
                        _h2 = (Utils.deviceDpi * 40 / 16);
                        _anim = _h+(_h2*addPersonRows.size());
                        animate(_anim);

                    }

                    // Posted to the scroll view so the scroll runs after the new row has been laid
                    // out and fullScroll can reach it.
                    page5scrollperson.post(new Runnable() {
                        @Override
                        public void run() {
                            page5scrollperson.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
        // Assigned after the add-person handler above, which reads this field only when a row is
        // added, so it only needs to be set before the first tap.
        deletelistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is either -1 for an unsaved row or the server id stored by
                // onPostExecute. A non-numeric tag would throw NumberFormatException here.
                final int selected= Integer.parseInt(v.getTag().toString());
                if(selected==-1){
                    // Clears every row from the list and from the layout, not only the one tapped.
                    loadAccompaniedPersonProfileList();
                }else{
                    String[] btnText= {Utils.getModuleLanguageByKey(44,"btnYes"),Utils.getModuleLanguageByKey(44,"btnNo")};
                    AlertUtil.decisionAlert(
                            context,
                            "",
                            Utils.getModuleLanguageByKey(40,"lblAlertKisiSil"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A fresh request holding the person id and user id; the
                                    // "deleteAccompaniedPerson" task sends it with the hotel id.
                                    deletepersonrequest = new ProfileAccompaniedPerson();
                                    deletepersonrequest.setId(selected);
                                    deletepersonrequest.setUserId(Utils.user.id);
                                    task="deleteAccompaniedPerson";
                                    TaskListe tl = new TaskListe(context);
                                    tl.execute();
                                }
                            },
                            btnText
                    );
                }
            }
        };

        page5personlayout = (LinearLayout)findViewById(R.id.precheckin_page5_personlayout);
        page5accompaniedpersonlabel=(TextView)findViewById(R.id.precheckin_page5_label2);
        page5newpersonlabel=(TextView)findViewById(R.id.precheckin_page5_label3);
        page5billingaddresstext=(EditText)findViewById(R.id.precheckin_page5_text1);
        page5billingaddresscheck=(CheckBox)findViewById(R.id.precheckin_page5_check1);
        // The billing address can be edited only while the box is checked, and checking it moves
        // focus into the field.
        page5billingaddresscheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                page5billingaddresstext.setEnabled(isChecked);
                if(isChecked){
                    page5billingaddresstext.requestFocus();
                }
            }
        });
        page5crmbutton=(Button)findViewById(R.id.precheckin_page5_button2);
        page5crmbutton.setTag("opencrmpage");
        page5crmbutton.setOnClickListener(this);
        page5verifybutton = (Button)findViewById(R.id.precheckin_page5_button3);
        page5verifybutton.setTag("saveaccompaniedperson");
        page5verifybutton.setOnClickListener(this);
        page5totransportbutton = (Button)findViewById(R.id.precheckin_page5_button1);
        page5totransportbutton.setTag("totransport");
        page5totransportbutton.setOnClickListener(this);
        // Starts hidden; with this button hidden, the route to page 7 through "totransport" stays
        // closed.
        page5totransportbutton.setVisibility(View.GONE);
        loadPage5();

        //TODO - PAGE 6
        page6 = (RelativeLayout)findViewById(R.id.precheckin_page6);
        page6verifybutton = (Button)findViewById(R.id.precheckin_page6_button1);
        page6verifybutton.setTag("verifycrm");
        page6verifybutton.setOnClickListener(this);
        crmquestionsarea = (LinearLayout)findViewById(R.id.precheckin_page6_layout1);
        // Each tab's tag is its index in crmquestionrows. The tapped row opens to one unit per
        // question, and every other row collapses to 1. In landscape a unit is deviceDpi/8*3, so
        // 480 gives 180 and three questions give 540. In portrait it is densityDpi*4/10, so 480
        // gives 192 and three questions give 576.
        tablistener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v){
                int selected= Integer.parseInt(v.getTag().toString());
                if(Utils.landscape) {
                    crmquestionrows.get(selected).animate(crmquestionrows.get(selected).questionviews.size()*((Utils.deviceDpi)/8*3));
                }else {
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    int dpi = metrics.densityDpi;
                    int _h2 = (dpi*4/10);
                    crmquestionrows.get(selected).animate(crmquestionrows.get(selected).questionviews.size()*_h2);
                }

                for(int i=0;i<crmquestionrows.size();i++){
                    if(i!=selected){
                        crmquestionrows.get(i).animate(1);
                    }
                }

            }
        };

        loadPage6();

        //TODO - PAGE 7
        page7 = (RelativeLayout)findViewById(R.id.precheckin_page7);
        page7transporttypelabel = (TextView)findViewById(R.id.precheckin_page7_label1);

        page7itemslabel = (TextView)findViewById(R.id.precheckin_page7_label3);
        page7contentheader = (RelativeLayout)findViewById(R.id.precheckin_page7_labelimagearea1);
        // Opens the transport type list with one row height per type, or shows lblTransportAlert
        // when there are no types. With a dpi of 480 and three types, landscape gives 120*3 = 360
        // and portrait gives 128*3 = 384.
        page7contentheader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int _h;
                if(page7contentlayoutstate){
                    animateTransportation(1);
                    page7contentlayoutstate=false;
                }else{
                    if(transportationRows.isEmpty()){
                        AlertUtil.messageAlert(
                                context,
                                context.getResources().getString(R.string.app_name),
                                lblTransportAlert
                        );
                    }else{
                        int _anim ;
                        if(Utils.landscape){
                            _h = (Utils.deviceDpi / 4 );
                            _anim = _h*(transportationRows.size());
                            animateTransportation(_anim);

                        }else{
                            _h = (Utils.deviceDpi * 4 / 15);
                            _anim= _h*(transportationRows.size() );
                            animateTransportation(_anim);

                        }
                        page7contentlayoutstate=true;
                    }
                }
            }
        });
        page7contentlayout = (LinearLayout)findViewById(R.id.precheckin_page7_transporttypelayout);

        // Makes the type check boxes act as a single choice. Checking one unchecks every other
        // row, which calls back here with isChecked false and does nothing. It also rebuilds the
        // item list for the newly selected type.
        transporttypelistener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                final int selected= Integer.parseInt(buttonView.getTag().toString());
                if(isChecked){

                    for(int i=0;i<transportationRows.size();i++){
                        if(selected!=i){
                            transportationRows.get(i).getCheck().setChecked(false);
                        }else{
                            // The tag index picks the type from transporttypes, so the rows must
                            // have been built from that same list in the same order.
                            selectedType =transporttypes.get(selected);
                            // Old item rows are dropped from both the list and the layout before
                            // the new ones are added, so check box indexes always refer to the
                            // current type's items.
                            transportation2Rows.clear();
                            page7contentlayout2.removeAllViews();
                            if(!selectedType.getItems().isEmpty()){
                                for(int j=0;j<selectedType.getItems().size();j++){
                                    PreTransportationRow transportationRow = new PreTransportationRow(context,selectedType.getItems().get(j).getName());
                                    // Item rows get no listener. submitTransportRequest reads
                                    // their checked state and uses this tag to find each item in
                                    // selectedType.getItems().
                                    transportationRow.getCheck().setTag(""+j);
                                    transportation2Rows.add(transportationRow);
                                    page7contentlayout2.addView(transportationRow);
                                }
                                // The separator line is hidden on the last item row only.
                                transportation2Rows.get(transportation2Rows.size()-1).getLine().setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        };

        page7datetime = (RelativeLayout)findViewById(R.id.precheckin_page7_labelimagearea2);
        page7datetimetext = (TextView)findViewById(R.id.precheckin_page7_label2);
        // Opens the date and time picker, which writes its result into page7datetimetext.
        // submitTransportRequest later parses that text back.
        page7datetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] btnText= {btnSec,btnIptal};
                AlertUtil.datetimeAlert(
                        context,
                        page7datetimetext,
                        lblTarihAlert,
                        "",
                        null,
                        btnText
                );
            }
        });
        page7numberofpax = (RowFieldEditNumber)findViewById(R.id.precheckin_page7_editnumber1);
        // Placeholder caption; localization() replaces it with the lblYolcu text.
        page7numberofpax.setCaption("Kişi Sayısı");

        page7contentheader2 = (RelativeLayout)findViewById(R.id.precheckin_page7_labelimagearea3);
        // Same toggle as the transport type header, but sized by the current item rows and driving
        // animateTransportation2.
        page7contentheader2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int _h;
                if(page7contentlayout2state){
                    animateTransportation2(1);
                    page7contentlayout2state=false;
                }else{
                    if(transportation2Rows.isEmpty()){
                        AlertUtil.messageAlert(
                                context,
                                context.getResources().getString(R.string.app_name),
                                lblTransportAlert
                        );
                    }else{
                        int _anim ;
                        if(Utils.landscape){
                            _h = (Utils.deviceDpi / 4 );
                            _anim = _h*(transportation2Rows.size());
                            animateTransportation2(_anim);

                        }else{
                            _h = (Utils.deviceDpi * 4 / 15);
                            _anim= _h*(transportation2Rows.size() );
                            animateTransportation2(_anim);

                        }
                        page7contentlayout2state=true;
                    }
                }
            }
        });
        page7contentlayout2 = (LinearLayout)findViewById(R.id.precheckin_page7_drinklayout);
        page7notestext=(EditText)findViewById(R.id.precheckin_page7_text1);
        page7notestext.setTypeface(Utils.getFont());
        page7smscheck=(CheckBox)findViewById(R.id.precheckin_page7_smscheck);
        page7verifybutton = (Button)findViewById(R.id.precheckin_page7_button1);
        page7verifybutton.setTag("submittransport");
        page7verifybutton.setOnClickListener(this);


        //TODO - PAGE FOR USERAGREEMENT
        useragreementpage = (RelativeLayout)findViewById(R.id.precheckin_page8);
        useragreementwebview = (WebView)findViewById(R.id.precheckin_page8_webview);
        // Transparent background so the page behind shows through while the agreement loads.
        useragreementwebview.setBackgroundColor(Color.TRANSPARENT);
        useragreementwebview.loadUrl(Utils.useragreement);
        // Returning true after loading the link in the same WebView keeps every link inside the
        // agreement page.
        useragreementwebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });


        // The first background task loads countries. Localization and page 2 filling happen only
        // after it succeeds.
        task="get";
        TaskListe tl = new TaskListe(context);
        tl.execute();
    }

    /**
     * Every touch that reaches this view hides the soft keyboard and is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Utils.softKeyboardHidden(cancelbutton.getWindowToken());
        return true;
    }

    /**
     * Writes localized texts into every widget that is bound, skipping any that are null. It also
     * loads the strings later used by dialogs, alerts and the page 7 header. It runs from
     * onPostExecute after a successful "get", so until then those strings hold their initial
     * values.
     */
    public void localization() {
        if(headertext != null){
            headertext.setText(Utils.getModuleLanguageByKey(module,"btnPreChekIn"));
        }
        if(page1ustlabel!=null){
            // The intro text is the content string and its detail string joined by three line
            // breaks.
            String ustlabel=Utils.getModuleLanguageByKey(module,"lblPreCheckInIcerik")+"\n\n\n"+Utils.getModuleLanguageByKey(module,"lblPreCheckInIcerikDetay");
            page1ustlabel.setText(ustlabel);
        }
        if (page1precheckinbutton != null) {
            page1precheckinbutton.setText(Utils.getModuleLanguageByKey(module,"btnOnkayit"));
        }
        if (page2firstnamelabel != null) {
            page2firstnamelabel.setText(Utils.getModuleLanguageByKey(module,"lblIsim"));
        }
        if (page2lastnamelabel != null) {
            page2lastnamelabel.setText(Utils.getModuleLanguageByKey(module,"lblSoyIsim"));
        }
        if (page2birthdatelabel != null) {
            page2birthdatelabel.setText(Utils.getModuleLanguageByKey(module,"lblDogumTarihi"));
        }
        if (page2countrylabel != null) {
            page2countrylabel.setText(Utils.getModuleLanguageByKey(module,"lblUlke"));
        }
        if (page2addresslabel != null) {
            page2addresslabel.setText(Utils.getModuleLanguageByKey(module,"lblAdres"));
        }
        if (page2citylabel != null) {
            page2citylabel.setText(Utils.getModuleLanguageByKey(module,"lblSehir"));
        }
        if (page2phonelabel != null) {
            page2phonelabel.setText(Utils.getModuleLanguageByKey(module,"lblTelefon"));
        }
        if (page2useragreementbutton != null) {
            page2useragreementbutton.setText(Utils.getModuleLanguageByKey(44,"btnUserAgreement"));
        }
        if (page2savebutton != null) {
            page2savebutton.setText(Utils.getModuleLanguageByKey(module,"btnKaydet"));
        }
        if (page3ustlabel != null) {
            page3ustlabel.setText(Utils.getModuleLanguageByKey(module,"lblKimlikFoto"));
        }
        if (page3photobutton != null) {
            page3photobutton.setText(Utils.getModuleLanguageByKey(module,"btnFotoCek"));
        }
        if (page3idtypelabel != null) {
            page3idtypelabel.setText(Utils.getModuleLanguageByKey(module,"lblKimlikTipi"));
        }
        if (page3idtypekimlik != null) {
            page3idtypekimlik.setText(Utils.getModuleLanguageByKey(module,"lblKimlik"));
        }
        if (page3idtypepasaport != null) {
            page3idtypepasaport.setText(Utils.getModuleLanguageByKey(module,"lblPasaport"));
        }
        if (page3birthdatelabel != null) {
            page3birthdatelabel.setText(Utils.getModuleLanguageByKey(module,"lblDogumTarihi"));
        }
        if (page3nationalitylabel != null) {
            page3nationalitylabel.setText(Utils.getModuleLanguageByKey(module,"lblMilliyet"));
        }
        if (page3idnumberlabel != null) {
            page3idnumberlabel.setText(Utils.getModuleLanguageByKey(module,"lblKimlikNo"));
        }
        if (page3birthplacelabel != null) {
            page3birthplacelabel.setText(Utils.getModuleLanguageByKey(module,"lblDogumYeri"));
        }
        if (page3savebutton != null) {
            page3savebutton.setText(Utils.getModuleLanguageByKey(module,"btnKaydet"));
        }
        if (page4ustlabel != null) {
            page4ustlabel.setText(Utils.getModuleLanguageByKey(module,"lblFotoAciklama"));
        }
        if (page4fronttitlelabel != null) {
            page4fronttitlelabel.setText(Utils.getModuleLanguageByKey(module,"lblOn"));
        }
        if (page4backtitlelabel != null) {
            page4backtitlelabel.setText(Utils.getModuleLanguageByKey(module,"lblArka"));
        }
        if (page4frontdeletebutton != null) {
            page4frontdeletebutton.setText(Utils.getModuleLanguageByKey(module,"lblSil"));
        }
        if (page4backdeletebutton != null) {
            page4backdeletebutton.setText(Utils.getModuleLanguageByKey(module,"lblSil"));
        }
        if (page4idphotoverifybutton != null) {
            page4idphotoverifybutton.setText(Utils.getModuleLanguageByKey(module,"btnOnayla"));
        }
        if (page5billingaddresslabel != null) {
            page5billingaddresslabel.setText(Utils.getModuleLanguageByKey(module,"lblFatura"));
        }
        if (page5billingaddresscheck != null) {
            page5billingaddresscheck.setText(Utils.getModuleLanguageByKey(module,"lblFaturaDetay"));
        }
        if (page5accompaniedpersonlabel!=null) {
            page5accompaniedpersonlabel.setText(Utils.getModuleLanguageByKey(module,"btnBeraber"));
        }
        if (page5newpersonlabel != null) {
            page5newpersonlabel.setText(Utils.getModuleLanguageByKey(module,"btnYeniEkle"));
        }
        if (page5crmbutton!=null) {
            page5crmbutton.setText(Utils.getModuleLanguageByKey(module,"btnTalep"));
        }
        if (page5verifybutton != null) {
            page5verifybutton.setText(Utils.getModuleLanguageByKey(module,"btnTamamla"));
        }
        if (page5totransportbutton != null) {
            page5totransportbutton.setText(Utils.getModuleLanguageByKey(module,"btnTransfer"));
        }
        if (page6verifybutton != null) {
            page6verifybutton.setText(Utils.getModuleLanguageByKey(47,"btnOnayla"));
        }
        // Stored instead of shown at once; onPostExecute puts it in the header when page 7 opens.
        page7title = Utils.getModuleLanguageByKey(module,"lblPreTransfer");
        if (page7transporttypelabel != null) {
            page7transporttypelabel.setText(Utils.getModuleLanguageByKey(module,"lblVasita"));
        }
        if (page7datetimetext != null) {
            page7datetimetext.setText(Utils.getModuleLanguageByKey(module,"lblTarihSecimi"));
        }
        if (page7numberofpax != null) {
            page7numberofpax.setCaption(Utils.getModuleLanguageByKey(module,"lblYolcu"));
        }
        if (page7itemslabel != null) {
            page7itemslabel.setText(Utils.getModuleLanguageByKey(module,"lblIcecek"));
        }
        if (page7notestext != null) {
            page7notestext.setHint(Utils.getModuleLanguageByKey(module,"lblNotunuz"));
        }
        if (page7smscheck != null) {
            page7smscheck.setText(" "+Utils.getModuleLanguageByKey(module,"lblSmsHatirlatma"));
        }
        if (page7verifybutton != null) {
            page7verifybutton.setText(Utils.getModuleLanguageByKey(module,"btnOnayla"));
        }




        // Dialog and alert labels shared by the picker, photo source and add-person flows. The
        // country picker's Cancel and OK reuse btnIptal and btnSec.
        btnSec = Utils.getModuleLanguageByKey(module,"btnSec");
        btnIptal = Utils.getModuleLanguageByKey(module,"btnIptal");
        lblTarihAlert = Utils.getModuleLanguageByKey(module,"lblTarihAlert");
        titleDialog = Utils.getModuleLanguageByKey(module,"lblCountryAlert");
        titleCancel = btnIptal;
        titleOk = btnSec;
        lblPhotoAlertTitle=Utils.getModuleLanguageByKey(module,"lblPhotoAlertTitle");
        lblPhotoAlertOption1=Utils.getModuleLanguageByKey(module,"lblPhotoAlertOption1");
        lblPhotoAlertOption2=Utils.getModuleLanguageByKey(module,"lblPhotoAlertOption2");
        lblAddPersonAlert=Utils.getModuleLanguageByKey(module,"lblAddPersonAlert");
        btnDeletePerson=Utils.getModuleLanguageByKey(module,"btnDeletePerson");
        lblTransportAlert=Utils.getModuleLanguageByKey(module,"lblTransportAlert");

    }

    /**
     * Shows a captured ID image in the slot named by which, "front" or "back", and keeps the
     * bitmap for upload. The image goes in as the background and the retake icon is drawn on top.
     * Any other value of which is ignored.
     */
    public void setPhoto(Bitmap photo , String which ) {
        if(which.equals("front")){
            Drawable d = new BitmapDrawable(photo);
            bitmapFront=photo;
            page4frontidphoto.setBackgroundDrawable(d);
            page4frontidphoto.setImageResource(R.drawable.idphoto_retake);
        }
        else if(which.equals("back")){
            Drawable d = new BitmapDrawable(photo);
            bitmapBack=photo;
            page4backidphoto.setBackgroundDrawable(d);
            page4backidphoto.setImageResource(R.drawable.idphoto_retake);
        }
    }
    /**
     * Encodes each side whose update flag is set and whose bitmap exists, then starts
     * "postIdPhotoImage". A side left unencoded keeps its earlier base64 text, or null, which
     * org.json drops from the JSON when put.
     */
    public void submitIdPhoto() throws FileNotFoundException, IOException {
        if(updateFrontIdPhoto && bitmapFront!=null){
            base64FrontIdPhotoImage=encodeTobase64(bitmapFront);
        }
        if(updateBackIdPhoto && bitmapBack!=null){
            base64BackIdPhotoImage=encodeTobase64(bitmapBack);
        }
        task="postIdPhotoImage";
        TaskListe tl = new TaskListe(context);
        tl.execute();
    }
    /**
     * Compresses at JPEG quality 100 and returns Base64 with the DEFAULT flag, which breaks the
     * output into lines.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b,Base64.DEFAULT);
    }

    /**
     * Checks only the last person row. An empty list counts as not empty, so the first row can
     * always be added. A row counts as empty when its first name or surname is blank, or when both
     * email and phone are blank. For example, a row with both names and an email but no phone
     * counts as filled.
     */
    public boolean isEmptyPersonRow(){
        String _n="";
        String _sn="";
        String _it="";
        String _in="";
        String _bd="";
        String _e="";
        String _p="";
        boolean isempty=false;

        if(addPersonRows.isEmpty()){
            isempty=false;
        }else {
            _n = addPersonRows.get(addPersonRows.size() - 1).getNametext().getText().toString();
            _sn = addPersonRows.get(addPersonRows.size() - 1).getLastnametext().getText().toString();
            _it = addPersonRows.get(addPersonRows.size() - 1).getIdtypetext().getText().toString();
            _in = addPersonRows.get(addPersonRows.size() - 1).getIdnotext().getText().toString();
            _bd = addPersonRows.get(addPersonRows.size() - 1).getBirthdatetext().getText().toString();
            _e = addPersonRows.get(addPersonRows.size() - 1).getEmailtext().getText().toString();
            _p = addPersonRows.get(addPersonRows.size() - 1).getPhonetext().getText().toString();
            // Either rule alone marks the row empty; ID type, number and birth date are read but
            // never decide the result.
            if (_n.equals("") || _sn.equals("") ) {
                isempty = true;
            }
            if (_e.equals("") && _p.equals("") ){
                isempty = true;
            }
        }
        return isempty;
    }


    /**
     * Builds a TransportRequest from page 7 and starts "postTransportRequest". selectedType must
     * be set first; the "submittransport" click checks this before calling.
     */
    public void submitTransportRequest(){
        transport = new TransportRequest();
        transport.setId(0);
        transport.setDescription(page7notestext.getText().toString());
        transport.setHotelId(Utils.hotelid);
        transport.setUserId(Utils.user.getId());
        transport.setStatus(0);
        transport.setSendSms(page7smscheck.isChecked()?1:0);
        // Passenger count is set only when the number field has text, so an empty field leaves the
        // request's default.
        if(!page7numberofpax.getText().isEmpty()){
            transport.setPax(page7numberofpax.getValue());
        }

        transport.setTypeId(selectedType.getTransportId());
        // Converts the displayed date and time text back into the format the request expects.
        transport.setTransportDate(Utils.deformatDateTime(page7datetimetext.getText().toString()));

        String retval ="";
        if(transportation2Rows.isEmpty()){
            transport.setSelectedItems(retval);
        }else{
            // Joins the itemId of each checked item, found through its row's tag. With rows 0 and
            // 2 checked and item ids 5 and 9, retval becomes "5,9," and then "5,9"; with nothing
            // checked it stays empty.
            for(int i=0;i<transportation2Rows.size();i++){
                if(transportation2Rows.get(i).getCheck().isChecked()){
                    int selected= Integer.parseInt(transportation2Rows.get(i).getCheck().getTag().toString());
                    retval+=selectedType.getItems().get(selected).itemId+",";
                }
            }
            if(retval.endsWith(",")){
                retval = retval.substring(0,retval.length()-1);
            }
            transport.setSelectedItems(retval);
        }

        task = "postTransportRequest";
        TaskListe tl = new TaskListe(context);
        tl.execute();
    }
    /**
     * Fills page 2 from Utilsv2.userData. The stored country code is turned into a name through
     * Utils.findCountryByCode, which is why this runs only after the country list has loaded.
     */
    public void loadPage2(){
        page2firstnametext.setText(Utilsv2.userData.getFirstname());
        page2lastnametext.setText(Utilsv2.userData.getLastname());
        page2birthdatetext.setText(Utilsv2.userData.getUserdetails().getDateofbirth());
        page2countrytext.setText(Utils.findCountryByCode(Utilsv2.userData.getUserdetails().getCountry()));
        page2addresstext.setText(Utilsv2.userData.getUserdetails().getAddress());
        page2citytext.setText(Utilsv2.userData.getUserdetails().getCity());
        // A stored phone of 0 shows as an empty field. Any other value is formatted with no
        // decimals, so 5551234567.0 becomes "5551234567".
        page2phonetext.setText(Utilsv2.userData.getUserdetails().getPhone() != 0 ? String.format("%.0f",Utilsv2.userData.getUserdetails().getPhone()) : "");
    }
    /**
     * Shows the stored birth date, or an empty field when there is none, and turns the nationality
     * field into a picker.
     */
    public void loadPage3(){
        if(Utilsv2.userData.getUserdetails().getDateofbirth()==null){
            page3birthdatetext.setText("");
        }else {
            page3birthdatetext.setText(Utilsv2.userData.getUserdetails().getDateofbirth());
        }
        // Not focusable, so a tap runs the click listener below instead of opening the keyboard.
        page3nationalitytext.setFocusable(false);

        page3nationalitytext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the list from Utils.nationalities each time the field is tapped and opens
                // it at the first entry.
                ArrayList<String> items = new ArrayList<>();
                for(int i=0; i<Utils.nationalities.size();i++){
                    items.add(Utils.nationalities.get(i).getName());
                }
                myindex=0;
                openDialog(page3nationalitytext,items);
            }
        });
    }
    /**
     * Two downloads, one per side, each told which stored image to fetch by its id string and
     * given the image view to fill.
     */
    public void loadPage4(){
        ImageDownloader imageDownloader = new ImageDownloader(0,false);
        imageDownloader.setImageIdString("frontidphoto");
        imageDownloader.execute(page4frontidphoto);

        ImageDownloader imageDownloader2 = new ImageDownloader(0,false);
        imageDownloader2.setImageIdString("backidphoto");
        imageDownloader2.execute(page4backidphoto);
    }
    /**
     * Prefills the billing address from stored user details and hides the CRM button.
     */
    public void loadPage5(){
        page5billingaddresstext.setText(Utilsv2.userData.getUserdetails().getAddress());
        boolean question = true;

        if(question){
            page5crmbutton.setVisibility(View.GONE);
        }
    }
    public void loadPage6(){
        crmquestionrows.clear();
    }
    /**
     * Builds one check box row per transport type with its index as tag and the single-choice
     * listener attached, then empties the item list until a type is chosen. The last type row has
     * its separator line hidden.
     */
    public void loadPage7(){
        transportationRows.clear();
        page7contentlayout.removeAllViews();
        for(int i=0; i<transporttypes.size();i++){
            PreTransportationRow transportationRow = new PreTransportationRow(context, transporttypes.get(i).getName());
            transportationRow.getCheck().setOnCheckedChangeListener(transporttypelistener);
            transportationRow.getCheck().setTag(""+i);
            transportationRows.add(transportationRow);
            page7contentlayout.addView(transportationRow);
        }
        transportation2Rows.clear();
        page7contentlayout2.removeAllViews();
        if(!transportationRows.isEmpty()){
            transportationRows.get(transportationRows.size()-1).getLine().setVisibility(View.GONE);
        }
        if(!transportation2Rows.isEmpty()){
            transportation2Rows.get(transportation2Rows.size()-1).getLine().setVisibility(View.GONE);
        }
    }
    /**
     * Removes every accompanied person row from both the list and the layout, keeping the two in
     * step.
     */
    private void loadAccompaniedPersonProfileList(){

        addPersonRows.clear();
        page5personlayout.removeAllViews();
    }
    /**
     * Resizes the page 5 content layout over 1000 ms. The value 1 is the collapse request and
     * leaves visibility unchanged. Any other value first makes the layout visible so the growth
     * can be seen.
     */
    public void animate(int _h){
        if(_h==1){
            final ResizeHeightAnimation heightAnimation = new ResizeHeightAnimation(page5contentlayout, _h);
            heightAnimation.setDuration(1000);
            page5contentlayout.startAnimation(heightAnimation);
        }else{
            page5contentlayout.setVisibility(View.VISIBLE);
            final ResizeHeightAnimation heightAnimation = new ResizeHeightAnimation(page5contentlayout, _h);
            heightAnimation.setDuration(1000);
            page5contentlayout.startAnimation(heightAnimation);
        }
    }
    /**
     * Same resizing for the transport type list. Here a collapse to 1 also sets the layout to GONE
     * when the animation ends, and an expansion sets it back to VISIBLE before starting.
     */
    public void animateTransportation(int _h){
        if(_h==1){
            final ResizeHeightAnimation heightAnimation = new ResizeHeightAnimation(page7contentlayout, _h);
            heightAnimation.setDuration(1000);
            heightAnimation.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {

                }

                // Hidden only after the animation has finished, so the shrink stays visible while
                // it runs.
                public void onAnimationEnd(Animation animation) {
                    page7contentlayout.setVisibility(View.GONE);
                }
            });
            page7contentlayout.startAnimation(heightAnimation);
        }else{
            page7contentlayout.setVisibility(View.VISIBLE);
            final ResizeHeightAnimation heightAnimation = new ResizeHeightAnimation(page7contentlayout, _h);
            heightAnimation.setDuration(1000);
            page7contentlayout.startAnimation(heightAnimation);
        }
    }
    /**
     * Same expand and collapse rules as animateTransportation, applied to the item list of the
     * chosen transport type.
     */
    public void animateTransportation2(int _h){
        if(_h==1){
            final ResizeHeightAnimation heightAnimation = new ResizeHeightAnimation(page7contentlayout2, _h);
            heightAnimation.setDuration(1000);
            heightAnimation.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    page7contentlayout2.setVisibility(View.GONE);
                }
            });
            page7contentlayout2.startAnimation(heightAnimation);
        }else{
            page7contentlayout2.setVisibility(View.VISIBLE);
            final ResizeHeightAnimation heightAnimation = new ResizeHeightAnimation(page7contentlayout2, _h);
            heightAnimation.setDuration(1000);
            page7contentlayout2.startAnimation(heightAnimation);
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Compares the tag with each known key in turn; several ifs can be evaluated, but each key
     * matches at most one. Page changes set the matching pageid so the back button can step back.
     */
    @Override
    public void onClick(View v) {
        // Page 1 leads straight to page 3, the identity page.
        if(v.getTag().equals("precheckin")){
            page1.setVisibility(View.GONE);
            page3.setVisibility(View.VISIBLE);
            pageid=3;
        }
        // Opens a birth date picker and writes the result as day.month.year with zero padding. The
        // picker's month starts at 0, so d=7, m=2, y=1990 becomes "07.03.1990".
        if(v.getTag().equals("birthdate")){
            String[] btnText= {Utils.getModuleLanguageByKey(47,"btnSec"),Utils.getModuleLanguageByKey(47,"btnIptal")};
            AlertUtil.birthdateAlert(
                    Utils.context,
                    Utils.getModuleLanguageByKey(47,"lblTarihAlert"),
                    null,
                    new DatePickerDialog.OnDateSetListener()
                    {
                        @Override
                        public void onDateSet(DatePicker v, int y, int m, int d)
                        {
                            String day=""+d;
                            if(d<10){
                                day="0"+d;
                            }
                            String month=""+(m+1);
                            if((m+1)<10){
                                month="0"+(m+1);
                            }
                            String datetime=""+day+"."+month+"."+y;
                            page2birthdatetext.setText(datetime);
                        }
                    },
                    btnText);

        }
        // Same picker and format as for page 2, writing into the page 3 birth date field.
        if(v.getTag().equals("birthdate2")){
            String[] btnText= {Utils.getModuleLanguageByKey(47,"btnSec"),Utils.getModuleLanguageByKey(47,"btnIptal")};
            AlertUtil.birthdateAlert(
                    Utils.context,
                    Utils.getModuleLanguageByKey(47,"lblTarihAlert"),
                    null,
                    new DatePickerDialog.OnDateSetListener()
                    {
                        @Override
                        public void onDateSet(DatePicker v, int y, int m, int d)
                        {
                            String day=""+d;
                            if(d<10){
                                day="0"+d;
                            }
                            String month=""+(m+1);
                            if((m+1)<10){
                                month="0"+(m+1);
                            }
                            String datetime=""+day+"."+month+"."+y;
                            page3birthdatetext.setText(datetime);
                        }
                    },
                    btnText);
        }
        // Opens the searchable country list backed by items and writes the choice into the page 2
        // country field.
        if(v.getTag().equals("country")){
            openDialog(page2countrytext);
        }
        if(v.getTag().equals("savecheckin")){
            submitCheckin();
        }
        if(v.getTag().equals("savecheckin2")){
            submitCheckin2();
        }

        if(v.getTag().equals("openphotopage")){
            page3.setVisibility(View.GONE);
            page4.setVisibility(View.VISIBLE);
            pageid=4;
        }
        // Refuses to save while the last person row is incomplete. Otherwise it clears
        // isTransportOpening, so a successful save closes the screen.
        if(v.getTag().equals("saveaccompaniedperson")){
            if(isEmptyPersonRow()){
                AlertUtil.messageAlert(
                        context,
                        context.getResources().getString(R.string.app_name),
                        lblAddPersonAlert
                );
            }else{
                isTransportOpening=false;
                submitAccompaniedPerson();
            }

        }

        // Same check as the save button, but sets isTransportOpening so a successful save opens
        // page 7.
        if(v.getTag().equals("totransport")){
            if(isEmptyPersonRow()){
                AlertUtil.messageAlert(
                        context,
                        context.getResources().getString(R.string.app_name),
                        lblAddPersonAlert
                );
            }else{
                isTransportOpening=true;
                submitAccompaniedPerson();
            }
        }

        if(v.getTag().equals("verifycrm")){

            submitSurvey();
        }
        // Moves to page 6 when the user has CRM entries. question stays true unless at least one
        // entry has questions, and in that case lblCrmYok is shown as a toast.
        if(v.getTag().equals("opencrmpage")){

            if(!Utils.user.getCrm().isEmpty()){
                page5.setVisibility(View.GONE);
                page6.setVisibility(View.VISIBLE);
                pageid=6;
            }

            boolean question=true;
            if(!Utils.user.getCrm().isEmpty()){
                for(int i=0;i<Utils.user.getCrm().size();i++){
                    if(!Utils.user.getCrm().get(i).getQuestions().isEmpty()){
                        question=false;
                        break;
                    }
                }
            }else{

                Utils.showToast(context,Utils.getModuleLanguageByKey(40,"lblCrmYok"));
            }
            if(question){
                Utils.showToast(context,Utils.getModuleLanguageByKey(40,"lblCrmYok"));
            }

        }
        // Hides the keyboard, then closes the screen by removing this view from the main activity
        // root and showing the intro page.
        if(v.getTag().equals("cancel")){
            Utils.softKeyboardHidden(cancelbutton.getWindowToken());
            Utils.mainActivity.root.removeView(this);
            Utils.mainActivity.intropage.setVisibility(View.VISIBLE);

        }
        // Branches are checked in ascending order and each one lowers pageid, so no later branch
        // fires on the same press and one press moves back exactly one page. Reordering them could
        // chain two steps. Pages 3 and 5 step back to pages 1 and 3.
        if(v.getTag().equals("back")){
            Utils.softKeyboardHidden(backbutton.getWindowToken());
            if(pageid==1){
                Utils.mainActivity.root.removeView(this);
                Utils.mainActivity.intropage.setVisibility(View.VISIBLE);
            }
            if(pageid==2){
                page2.setVisibility(View.GONE);
                page1.setVisibility(View.VISIBLE);
                pageid=1;
            }
            if(pageid==3){
                page3.setVisibility(View.GONE);
                page1.setVisibility(View.VISIBLE);
                pageid=1;
            }
            if(pageid==4){
                page4.setVisibility(View.GONE);
                page3.setVisibility(View.VISIBLE);
                pageid=3;
            }
            if(pageid==5){
                page5.setVisibility(View.GONE);
                page3.setVisibility(View.VISIBLE);
                pageid=3;
            }
            if(pageid==6){
                page6.setVisibility(View.GONE);
                page5.setVisibility(View.VISIBLE);
                pageid=5;
            }
            if(pageid==7){
                page7.setVisibility(View.GONE);
                page5.setVisibility(View.VISIBLE);
                headertext.setText(Utils.getModuleLanguageByKey(module,"btnPreChekIn"));
                pageid=5;
            }
            if(pageid==8){
                cancelbutton.setVisibility(View.VISIBLE);
                useragreementpage.setVisibility(View.GONE);
                page2.setVisibility(View.VISIBLE);
                headertext.setText(Utils.getModuleLanguageByKey(module,"btnPreChekIn"));
                pageid=2;
            }
        }
        // After the user confirms, runs "deletefrontidphoto". On success the slot shows the
        // take-photo icon again.
        if(v.getTag().equals("frontidphotodelete")){
            String[] btnText= {Utils.getModuleLanguageByKey(44,"btnYes"),Utils.getModuleLanguageByKey(44,"btnNo")};
            AlertUtil.decisionAlert(
                    context,
                    "",
                    Utils.getModuleLanguageByKey(40,"lblKimlikOnSil"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            task="deletefrontidphoto";
                            TaskListe tl = new TaskListe(context);
                            tl.execute();
                        }
                    },
                    btnText);
        }
        // Back side version of the delete above, using the "deletebackidphoto" task.
        if(v.getTag().equals("backidphotodelete")){
            String[] btnText= {Utils.getModuleLanguageByKey(44,"btnYes"),Utils.getModuleLanguageByKey(44,"btnNo")};
            AlertUtil.decisionAlert(
                    context,
                    "",
                    Utils.getModuleLanguageByKey(40,"lblKimlikArkaSil"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            task="deletebackidphoto";
                            TaskListe tl = new TaskListe(context);
                            tl.execute();
                        }
                    },
                    btnText);
        }
        // Hides the cancel button while the agreement is shown. Back from pageid 8 brings it and
        // page 2 back and restores the header.
        if(v.getTag().equals("useragreement")){
            cancelbutton.setVisibility(View.GONE);
            page2.setVisibility(View.GONE);
            useragreementpage.setVisibility(View.VISIBLE);
            headertext.setText(Utils.getModuleLanguageByKey(44,"btnUserAgreement"));
            pageid=8;

        }
        // Both a transport type and a date are required. A date still counts as unchosen while the
        // field shows the localized placeholder, so this check depends on localization() having
        // set that placeholder.
        if(v.getTag().equals("submittransport")){
            if (selectedType==null || page7datetimetext.getText().toString().equals(Utils.getModuleLanguageByKey(module,"lblTarihSecimi")) ) {
                AlertUtil.messageAlert(
                        context,
                        "Uyarı",
                        "Lütfen vasıta türünü ve seyahat tarihini seçiniz."
                );
            }else{
                submitTransportRequest();
            }
        }

    }

    /**
     * Checks page 2 in order: first name, then surname, then phone. The first failure focuses its
     * field and shows an alert. Only a fully valid form sets task to "putCheckin" and starts the
     * task.
     */
    private void submitCheckin() {
        checkinreq = new ProfileCheckIn();
        checkinreq.setId(Utils.user.getCheckin().getId());
        checkinreq.setUserId(Utils.user.id);

        // Names must have at least 3 characters.
        if(page2firstnametext.getText().toString().length()<3){
            page2firstnametext.requestFocus();
            AlertUtil.messageAlert(
                    context,
                    "",
                    Utils.getModuleLanguageByKey(40,"lblAlertIsimSoyisim")
            );
        }else{
            checkinreq.setName(page2firstnametext.getText().toString());
            if(page2lastnametext.getText().toString().length()<3){
                page2lastnametext.requestFocus();
                AlertUtil.messageAlert(
                        context,
                        "",
                        Utils.getModuleLanguageByKey(40,"lblAlertIsimSoyisim")
                );
            }
            else{
                checkinreq.setSurname(page2lastnametext.getText().toString());
                checkinreq.setBirthDate(Utils.deformatDate(page2birthdatetext.getText().toString()));
                checkinreq.setCountryId(Utils.findCountryName(page2countrytext.getText().toString()));
                checkinreq.setAddress(page2addresstext.getText().toString());
                checkinreq.setCity(page2citytext.getText().toString());

                // The phone may be empty or have 9 to 16 characters. "5551234567" has 10 and
                // passes; "12345678" has 8 and fails.
                if(page2phonetext.getText().toString().equals("") || (page2phonetext.getText().toString().length()>8 && page2phonetext.getText().toString().length()<17) ) {
                    checkinreq.setPhoneNumber(page2phonetext.getText().toString());
                    task="putCheckin";
                    TaskListe tl = new TaskListe(context);
                    tl.execute();
                }else{
                    page2phonetext.requestFocus();
                    AlertUtil.messageAlert(
                            context,
                            "",
                            Utils.getModuleLanguageByKey(40,"lblAlertTelefonSinir")
                    );
                }
            }
        }


    }

    /**
     * Builds postPreCheckin from page 3 and starts "putCheckin2". A non-numeric ID number stops
     * here with an alert and sends nothing.
     */
    private void submitCheckin2() {
        postPreCheckin=new PostPreCheckin();
        postPreCheckin.setUserId(Utilsv2.userData.getId());
        // 1 = passport, 2 = identity card
        postPreCheckin.setIdentity_type(page3idtype.getTag().toString().equals("P")?1:2);
        // The ID number is parsed as a Double; an empty field leaves it unset.
        if(page3idnumbertext.getText().toString().length()>0) {
            try {
                postPreCheckin.setIdentity_no(Double.valueOf(page3idnumbertext.getText().toString()));
            } catch (NumberFormatException e) {
                page3idnumbertext.requestFocus();
                AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module,"lblKimlikNo"));
                return;
            }
        }
        // Rewrites day.month.year as year-month-day, so "07.03.1990" becomes "1990-03-07". Text
        // without a dot sets no birth date.
        String[] dateString = page3birthdatetext.getText().toString().split("\\.");
        if(dateString.length>1) {
            String date = dateString[2] + "-" + dateString[1] + "-" + dateString[0];
            postPreCheckin.setDateofbirth(date);
        }
        postPreCheckin.setNationality(page3nationalitytext.getText().toString());
        postPreCheckin.setPlaceofbirth(page3birthplacetext.getText().toString());
        task="putCheckin2";
        TaskListe tl = new TaskListe(context);
        tl.execute();


    }

    /**
     * Converts each person row into a PlusOne, then sends them with the billing address. Rows are
     * checked in order. The first invalid field gets focus and an alert, and the method returns
     * before any task starts, so nothing is sent. An empty row list still sends the profile update
     * with the billing address.
     */
    private void submitAccompaniedPerson() {
        postPreCheckin=new PostPreCheckin();
        accompaniedPersonRequest=new ArrayList<>();
        plusOneArrayList.clear();
        for(int i=0;i<addPersonRows.size();i++){
            PlusOne plusOne = new PlusOne();
            plusOne.setUser_id(Utilsv2.userData.getId());
            // First name and surname each need at least 3 characters.
            if(addPersonRows.get(i).getNametext().getText().toString().length()<3){
                addPersonRows.get(i).getNametext().requestFocus();
                AlertUtil.messageAlert(
                        context,
                        "",
                        Utils.getModuleLanguageByKey(40,"lblAlertIsimSoyisim")
                );
                return;
            }else{
                plusOne.setFirstname(addPersonRows.get(i).getNametext().getText().toString());
                if(addPersonRows.get(i).getLastnametext().getText().toString().length()<3){
                    addPersonRows.get(i).getLastnametext().requestFocus();
                    AlertUtil.messageAlert(
                            context,
                            "",
                            Utils.getModuleLanguageByKey(40,"lblAlertIsimSoyisim")
                    );
                    return;
                }
                else{
                    plusOne.setLastname(addPersonRows.get(i).getLastnametext().getText().toString());

                    // The ID type is matched against the localized passport and identity card
                    // labels: 1 for passport, 2 for identity card. Any other text leaves it unset.
                    if(addPersonRows.get(i).getIdtypetext().getText().toString().equals(Utils.getModuleLanguageByKey(module,"lblPasaport"))){
                        plusOne.setIdentity_type(1);
                    }else if(addPersonRows.get(i).getIdtypetext().getText().toString().equals(Utils.getModuleLanguageByKey(module,"lblKimlik"))){
                        plusOne.setIdentity_type(2);
                    }
                    if(addPersonRows.get(i).getIdnotext().getText().toString().length()>0) {
                        try {
                            plusOne.setIdentity_no(Double.valueOf(addPersonRows.get(i).getIdnotext().getText().toString()));
                        } catch (NumberFormatException e) {
                            addPersonRows.get(i).getIdnotext().requestFocus();
                            AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module,"lblKimlikNo"));
                            return;
                        }
                    }
                    String[] dateString = addPersonRows.get(i).getBirthdatetext().getText().toString().split("\\.");
                    if(dateString.length>1) {
                        String date = dateString[2] + "-" + dateString[1] + "-" + dateString[0];
                        plusOne.setDateofbirth(date);
                    }
                    // An email is accepted when it is empty or contains "@"; no other format check
                    // is made.
                    if(!addPersonRows.get(i).getEmailtext().getText().toString().contains("@") && !addPersonRows.get(i).getEmailtext().getText().toString().equals("")){
                        addPersonRows.get(i).getEmailtext().requestFocus();
                        AlertUtil.messageAlert(
                                context,
                                "",
                                Utils.getModuleLanguageByKey(module,"lblAlertEmailGir")
                        );
                        return;
                    }else{
                        plusOne.setEmail(addPersonRows.get(i).getEmailtext().getText().toString());
                        // The phone must be empty or 9 to 16 characters long. Non-digit characters
                        // are then removed and the rest is parsed as a Double, so "(555) 123-4567"
                        // gives 5551234567. A text with no digits is refused.
                        if(addPersonRows.get(i).getPhonetext().getText().toString().equals("") || (addPersonRows.get(i).getPhonetext().getText().toString().length()>8 && addPersonRows.get(i).getPhonetext().getText().toString().length()<17) ){
                            if(!addPersonRows.get(i).getPhonetext().getText().toString().equals("")){
                                String phoneDigits = addPersonRows.get(i).getPhonetext().getText().toString().replaceAll("[^0-9]", "");
                                if(phoneDigits.equals("")){
                                    addPersonRows.get(i).getPhonetext().requestFocus();
                                    AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(40,"lblAlertTelefonSinir"));
                                    return;
                                }
                                plusOne.setPhone(Double.valueOf(phoneDigits));
                            }
                        }else{
                            addPersonRows.get(i).getPhonetext().requestFocus();
                            AlertUtil.messageAlert(
                                    context,
                                    "",
                                    Utils.getModuleLanguageByKey(40,"lblAlertTelefonSinir")
                            );
                            return;
                        }

                    }


                    // The login permission check box becomes "Y" or "N".
                    if(addPersonRows.get(i).getLoginpermissioncheckbox().isChecked()){
                        plusOne.setAuthorized("Y");
                    }else{
                        plusOne.setAuthorized("N");
                    }

                }
            }
            plusOneArrayList.add(plusOne);
        }
        // The user id and billing address go on postPreCheckin, which putCheckIn posts. The
        // PlusOne list is posted separately by postAccompaniedPersons.
        postPreCheckin.setUserId(Utilsv2.userData.getId());
        postPreCheckin.setInvoice_address(page5billingaddresstext.getText().toString());
        task="postAccompaniedPerson";
        TaskListe tl = new TaskListe(context);
        tl.execute();

    }
    /**
     * Collects an answer from every question view on every CRM row, skipping those whose answer
     * type is "SUBMIT", then starts "putCrm".
     */
    public void submitSurvey(){
        task="putCrm";
        profilecrmreqs=new ArrayList<>();
        for(int j=0;j<crmquestionrows.size();j++) {
            for (int i = 0; i < crmquestionrows.get(j).questionviews.size(); i++) {
                if(!crmquestionrows.get(j).questionviews.get(i).getQuestion().getAnswerType().getType().equals("SUBMIT")){
                    profilecrmreqs.add(crmquestionrows.get(j).questionviews.get(i).getSurveyRequestDetail());
                }
            }
        }
        TaskListe tl = new TaskListe(context);
        tl.execute();

    }
    /**
     * Single-choice list that writes the chosen entry into target when OK is pressed. A search box
     * appears only for more than three entries. It filters the adapter in place, so myindex and
     * getItem both refer to positions in the filtered list.
     */
    private void openDialog(EditText target,ArrayList<String> items){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(Utils.context);
        builderSingle.setTitle(Utils.getModuleLanguageByKey(28,"lblSec"));
        CharSequence[] itemsArr= items.toArray(new CharSequence[items.size()]);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_singlechoice,items );
        builderSingle.setSingleChoiceItems(arrayAdapter, myindex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                myindex=which;
            }
        });
        builderSingle.setNegativeButton(Utils.getModuleLanguageByKey(28,"btnCancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }
        });
        builderSingle.setPositiveButton(Utils.getModuleLanguageByKey(28,"btnAlertOk"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // After a filter shrinks the list, myindex can point past its end. In that case OK
                // writes nothing.
                if(myindex<arrayAdapter.getCount()){
                    target.setText(arrayAdapter.getItem(myindex).toString());
                }
                dialog.dismiss();
            }
        });
        if(items.size()>3){
            final EditText input = new EditText(context);
            input.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    arrayAdapter.getFilter().filter(s);
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,int after) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            input.setHint(Utils.getModuleLanguageByKey(40,"lblSearch"));


            builderSingle.setView(input);
        }

        AlertDialog dialog = builderSingle.create();
        dialog.show();

        // The window is resized after show(), so the dialog wraps its content instead of keeping
        // the size set when it was shown.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }
    /**
     * Country picker backed by the shared items list. It uses the titles set by localization(),
     * always offers a search box, and adds Cancel only when titleCancel is not empty. The chosen
     * name goes into target on OK.
     */
    private void openDialog(TextView target){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(titleDialog);
        itemsArr= items.toArray(new CharSequence[items.size()]);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_singlechoice,items );

        builderSingle.setSingleChoiceItems(arrayAdapter, myindex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                myindex=which;
            }
        });
        // With an empty cancel title the dialog has only the OK button.
        if(!titleCancel.isEmpty()){
            builderSingle.setNegativeButton(titleCancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();
                }
            });

        }
        builderSingle.setPositiveButton(titleOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if(myindex<arrayAdapter.getCount()){
                    target.setText(arrayAdapter.getItem(myindex).toString());
                }
                dialog.dismiss();
            }
        });
        final EditText input = new EditText(context);
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                arrayAdapter.getFilter().filter(s);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        input.setHint(Utils.getModuleLanguageByKey(40,"lblSearchCountry"));
        builderSingle.setView(input);


        dialog = builderSingle.create();
        dialog.show();

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }




    /**
     * Runs one operation, chosen by the outer task field, off the UI thread and shows a spinner
     * while it runs. The result decides whether onPostExecute moves on or shows the generic error
     * toast.
     */
    private class TaskListe extends AsyncTask<String, String, Boolean> {

        ProgressDialog pd;
        Context context;
        public TaskListe(Context context) {
            this.context=context;
            pd = new ProgressDialog(this.context);
        }
        @Override
        protected void onPreExecute() {
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            String message = Utils.getModuleLanguageByKey(23,"lblIslemYapiliyor");
            pd.setMessage(message);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... business) {
            Log.i("async", "doInBackground:");
            if(task.equals("get")){
                return getCountries();
            }else if(task.equals("putCheckin") || task.equals("putCheckin2")){
                return putCheckIn();
            }else if(task.equals("postAccompaniedPerson")){
                // The profile update is always sent; persons follow only when there are any. &&
                // stops after a failed profile update, so the persons are then not posted.
                if(plusOneArrayList.isEmpty()){
                    return putCheckIn();
                }else{
                    return putCheckIn() && postAccompaniedPersons();
                }
            }else if(task.equals("putCrm")){
                return putCrm(Utils.hotel.id);
            }else if(task.equals("postIdPhotoImage")){
                // The back image is posted only after the front one succeeds.
                return postFrontIdPhotoImage() && postBackIdPhotoImage();
            }else if(task.equals("deletefrontidphoto")){
                return deleteFrontIdPhotoImage(Utils.user);

            }else if(task.equals("deletebackidphoto")){
                return deleteBackIdPhotoImage(Utils.user);
            }else if(task.equals("deleteAccompaniedPerson")){
                return deleteAccompaniedPerson(deletepersonrequest,Utils.hotel.id);

            }else if(task.equals("postTransportRequest")){
                return postTransportRequest(transport);
            }else{
                return false;
            }
        }
        @Override
        protected void onProgressUpdate(String... text) {
            super.onProgressUpdate(text);
            Log.i("async", "onProgressUpdate:" + text[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.i("async", "onPostExecute" + result);
            pd.cancel();

            if (result) {

                // Localization runs first because loadPage2 and the country picker need the list
                // and texts it prepares.
                if(task.equals("get")){
                    localization();
                    myindex=0;
                    // The country picker lists the names in the order of Utils.countries.
                    for (int i = 0; i < Utils.countries.size(); i++) {
                        items.add(Utils.countries.get(i).getName());
                    }
                    loadPage2();
                }
                // Moves to page 3 only when checkinreq has a positive id; otherwise a fixed error
                // toast is shown.
                if(task.equals("putCheckin")){
                    if(checkinreq.getId()>0){
                        page2.setVisibility(View.GONE);
                        page3.setVisibility(View.VISIBLE);
                        pageid=3;
                    }else{
                        Utils.showToast(context,"Bir hata oluştu.");
                    }
                }

                // Copies the saved identity fields into the in-memory user details so later
                // screens see them without reloading, then moves to page 5.
                if(task.equals("putCheckin2")){
                    Utilsv2.userData.getUserdetails().setIdentity_type(postPreCheckin.getIdentity_type());
                    Utilsv2.userData.getUserdetails().setIdentity_no(postPreCheckin.getIdentity_no());
                    Utilsv2.userData.getUserdetails().setNationality(postPreCheckin.getNationality());
                    Utilsv2.userData.getUserdetails().setDateofbirth(postPreCheckin.getDateofbirth());
                    page3.setVisibility(View.GONE);
                    page5.setVisibility(View.VISIBLE);
                    pageid=5;
                }
                // If accompaniedPersonRequest has entries, the last person row takes the id of the
                // user's last stored accompanied person as its tag and delete tag, so deleting it
                // goes to the server.
                if(task.equals("postAccompaniedPerson")){

                    if(!accompaniedPersonRequest.isEmpty()){
                        addPersonRows.get(addPersonRows.size()-1).setTag(Utils.user.getAccompaniedpersons().get(Utils.user.getAccompaniedpersons().size()-1).getId());
                        addPersonRows.get(addPersonRows.size()-1).getDeletebutton().setTag(Utils.user.getAccompaniedpersons().get(Utils.user.getAccompaniedpersons().size()-1).getId());
                        addPersonRows.get(addPersonRows.size()-1).getDeletebutton().setVisibility(VISIBLE);
                    }

                    // isTransportOpening, set by the button that started the save, chooses between
                    // opening page 7 with its own header and closing the screen.
                    if(isTransportOpening){
                        page5.setVisibility(View.GONE);
                        page7.setVisibility(View.VISIBLE);
                        headertext.setText(page7title);
                        pageid=7;
                    }else{
                        Utils.mainActivity.root.removeView(Utils.mainActivity.precheckinpage);
                        Utils.mainActivity.intropage.setVisibility(View.VISIBLE);
                    }
                }
                if(task.equals("putCrm")){
                    page6.setVisibility(View.GONE);
                    page5.setVisibility(View.VISIBLE);
                    pageid=5;
                }
                if(task.equals("postIdPhotoImage")){
                    page4.setVisibility(View.GONE);
                    page5.setVisibility(View.VISIBLE);
                    pageid=5;
                }
                if(task.equals("deletefrontidphoto")){
                    page4frontidphoto.setImageResource(R.drawable.idphoto_take);
                }
                if(task.equals("deletebackidphoto")){
                    page4backidphoto.setImageResource(R.drawable.idphoto_take);
                }
                if(task.equals("deleteAccompaniedPerson")){
                    Utils.showToast(context,Utils.getModuleLanguageByKey(40,"lblDeletePersonAlert"));
                }

                if(task.equals("postTransportRequest")){
                    // The returned request's id tells the outcome: a positive id is success, -401
                    // gets its own alert, and any other value gets a general alert. The screen
                    // closes in all three cases.
                    if(transport.getId()>0){
                        Utils.showToast(context,"Başarıyla kaydedildi");
                        Utils.mainActivity.root.removeView(Utils.mainActivity.precheckinpage);
                        Utils.mainActivity.intropage.setVisibility(View.VISIBLE);
                    }else if(transport.getId()==-401){
                        AlertUtil.messageAlert(
                                context,
                                "Uyarı",
                                "Pre-Transfer hizmetinden faydalanabilmek için arriving durumunda olmanız gerekir."
                        );
                        Utils.mainActivity.root.removeView(Utils.mainActivity.precheckinpage);
                        Utils.mainActivity.intropage.setVisibility(View.VISIBLE);
                    }else{
                        AlertUtil.messageAlert(
                                context,
                                "Uyarı",
                                "Beklenmedik bir hata oluştu."
                        );
                        Utils.mainActivity.root.removeView(Utils.mainActivity.precheckinpage);
                        Utils.mainActivity.intropage.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                Utils.showToast(context,Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid,"lblHata"));
            }
        }
    }


    /**
     * Fills Utils.countries from the asset countries.json only when it is empty; otherwise it
     * reports success at once. A file that does not parse as a JSON array returns false and leaves
     * the list alone. A bad entry stops the loop and returns false, keeping the entries already
     * added.
     */
    public boolean getCountries() {
        boolean result=false;
        if(Utils.countries.size()<1){ //İlk defa geliyorsa json dan listeyi dolduralım.
            JSONArray arr = null ;
            String loaded = loadJSONFromAsset("countries.json");
            try {
                arr = new JSONArray(loaded);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            if(arr!=null){
                Utils.countries.clear();
                for (int i = 0; i < arr.length(); i++) {
                    try {
                        JSONObject obj = arr.getJSONObject(i);
                        Utils.countries.add(new Country(obj));
                    }catch (Exception e){
                        e.printStackTrace();
                        return false;
                    }
                }
                result=true;
            }
        }else{
            result=true;
        }
        return result;
    }

    /**
     * Reads the whole asset with one read sized by available() and decodes it as UTF-8. Any
     * IOException returns null.
     */
    public String loadJSONFromAsset(String filePath){
        String json = null;
        try {
            InputStream is = new BufferedInputStream(context.getAssets().open(filePath));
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
     * Posts postPreCheckin's JSON to /profile. Success means the response's status_code is the
     * string "200"; a null response or a missing field gives false.
     */
    public boolean putCheckIn() {
        boolean result=false;
        JSONObject obj = Utils.postToApiAccount("/profile",postPreCheckin.getJSon());
        if(obj!=null){
            try {
                if(obj.getString("status_code").equals("200") ){
                    result=true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return result;
    }
    /**
     * Sends every PlusOne in one "addplusone" action to /profile and succeeds only on status_code
     * "200".
     */
    public boolean postAccompaniedPersons() {
        boolean result=false;
        JSONObject jo = new JSONObject();
        JSONArray ja = new JSONArray();
        try{
            for (int i=0;i<plusOneArrayList.size();i++){
                ja.put(plusOneArrayList.get(i).getJSon());
            }
            jo.put("action","addplusone");
            jo.put("plusone",ja);
        }catch (Exception e){
            e.printStackTrace();
        }
        JSONObject obj = Utils.postToApiAccount("/profile",jo);
        if(obj==null){
            return false;
        }else{
            try {
                result= obj.getString("status_code").equals("200");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Sends a DELETE to the accompanied person path for the hotel and, on any response, replaces
     * Utils.user with the user built from it. A null response or a failed parse returns false.
     */
    public boolean deleteAccompaniedPerson(ProfileAccompaniedPerson person,int hotelId){
        boolean result=false;
        JSONObject response = Utils.ajaxDeleteObject("checkinout/profile/accompaniedperson/"+hotelId, person.getJSon());
        if(response!=null) {

            try {
                Utils.user=new User(response);
                result=true;
            } catch (Exception e) {
                e.printStackTrace();
                result=false;
            }
        }
        return result;
    }
    /**
     * PUTs the collected answers as a JSON array to the CRM path for the hotel and replaces
     * Utils.user with the returned user. A null response or a failed parse returns false.
     */
    public boolean putCrm(int hotelId){

        JSONArray array = new JSONArray();
        for(int i=0;i<profilecrmreqs.size();i++){
            array.put(profilecrmreqs.get(i).getJSon());
        }
        JSONObject arr = Utils.ajaxPutArrayReturnObject("checkinout/profile/crm/"+hotelId,array);
        if(arr==null){
            return false;
        }else{
            try {
                Utils.user = new User(arr);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }

    }
    /**
     * Posts the front image text under id_img_front with the user id to /profile; status_code
     * "200" means success.
     */
    public boolean postFrontIdPhotoImage() {
        boolean result = false;
        JSONObject jo = new JSONObject();
        try{
            jo.put("userId",Utilsv2.userData.getId());
            jo.put("id_img_front",base64FrontIdPhotoImage);
        }catch (JSONException e){
            e.printStackTrace();
        }
        JSONObject obj = Utils.postToApiAccount("/profile",jo);
        if(obj!=null){
            try {
                if(obj.getString("status_code").equals("200") ){
                    result=true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Back side version of the front upload, using the id_img_back key.
     */
    public boolean postBackIdPhotoImage() {
        boolean result = false;
        JSONObject jo = new JSONObject();
        try{
            jo.put("userId",Utilsv2.userData.getId());
            jo.put("id_img_back",base64BackIdPhotoImage);
        }catch (JSONException e){
            e.printStackTrace();
        }
        JSONObject obj = Utils.postToApiAccount("/profile",jo);
        if(obj!=null){
            try {
                if(obj.getString("status_code").equals("200") ){
                    result=true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Asks /profile to delete the front ID image through the deleteImage action with image_type
     * id_img_front; status_code "200" means success.
     */
    public boolean deleteFrontIdPhotoImage(User u) {
        boolean result = false;
        JSONObject jo = new JSONObject();
        try{
            jo.put("userId",Utilsv2.userData.getId());
            jo.put("action","deleteImage");
            jo.put("image_type","id_img_front");
        }catch (JSONException e){
            e.printStackTrace();
        }
        JSONObject obj = Utils.postToApiAccount("/profile",jo);
        if(obj!=null){
            try {
                if(obj.getString("status_code").equals("200") ){
                    result=true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Back side version of the delete, with image_type id_img_back.
     */
    public boolean deleteBackIdPhotoImage(User u) {
        boolean result = false;
        JSONObject jo = new JSONObject();
        try{
            jo.put("userId",Utilsv2.userData.getId());
            jo.put("action","deleteImage");
            jo.put("image_type","id_img_back");
        }catch (JSONException e){
            e.printStackTrace();
        }
        JSONObject obj = Utils.postToApiAccount("/profile",jo);
        if(obj!=null){
            try {
                if(obj.getString("status_code").equals("200") ){
                    result=true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Loads this hotel's transport types into transporttypes, clearing it first. If an entry fails
     * to parse, the method returns false and keeps the types already added.
     */
    public boolean getTransportTypes() {
        boolean result = false;
        JSONArray arr = Utils.ajaxGet("transport/"+Utils.hotelid);
        if(arr!=null){
            try {
                transporttypes.clear();
                for (int i=0;i<arr.length();i++){
                    transporttypes.add(new TransportType(arr.getJSONObject(i)));
                }
                result=true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Posts the request to the arriving transport endpoint and replaces transport with the
     * server's copy. onPostExecute then reads that copy's id to pick the outcome message.
     */
    public boolean postTransportRequest(TransportRequest request) {
        boolean result = false;
        JSONObject response = Utils.ajaxPost("transport/request/arriving", request.getJSon());
        if(response!=null){
            try {
                transport=new TransportRequest(response);
                result=true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


}
