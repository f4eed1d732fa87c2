/*
 * Runs a hotel app's sign-in flow as one custom view that inflates a layout with six panels and
 * shows one of them at a time: a main chooser, member login, reservation or room login,
 * registration, code verification and a user agreement text. Button clicks are routed by view tag
 * through onClick, which switches panel visibility and records the shown panel in pageid so that
 * back knows where to return. All network and asset work goes through the inner AsyncTask
 * TaskListe, which picks its job from the shared task field and, in onPostExecute, updates the UI
 * or chains another task, for example verify followed by postLogin. Construction always starts by
 * loading phone codes from an asset, and only when that succeeds are labels localized and the
 * three phone-code fields filled. Successful logins write the session into static fields of Utils
 * and Utilsv2 and remove this view from the main activity's root.
 */
package com.galmero.modules.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.core.model.Agreement;
import com.galmero.core.model.PhoneCode;
import com.galmero.core.model.User;
import com.galmero.core.modelv2.UserData;
import com.galmero.core.modelv2.UserLogin;
import com.galmero.core.modelv2.UserRegister;
import com.galmero.core.utils.AlertUtil;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.passwordrecovery.PasswordRecoveryPage;
import com.galmero.modules.preprofile.PreProfilePage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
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
 * Serves as the click listener for every tagged button and phone-code field; the AdapterView item
 * callback has an empty body.
 */
public class LoginPage extends ModuleView implements AdapterView.OnItemClickListener,View.OnClickListener{

    private ImageButton back;
    ImageButton cancel;
    Context context;

    /**
     * Index of the shown panel: 0 member login, 1 reservation, 2 registration, 3 code
     * verification, 4 main chooser (the start panel), 5 user agreement; the back handling in
     * onClick branches on it.
     */
    int pageid=4;

    AlertDialog dialog;
    CharSequence[] itemsArr= new CharSequence[0];
    String titleClear="";
    /**
     * Country dialog captions; localization() replaces these defaults once phone codes have
     * loaded.
     */
    String titleDialog="Ülke Kodunu Seçiniz";
    String titleCancel="İptal";
    String titleOk="Seç";
    String caption="Field caption";
    
    /**
     * Country names in the same order as phonecodes, so an index into one is an index into the
     * other; the list is rebuilt after the phone-code task succeeds.
     */
    ArrayList<String> items = new ArrayList<String>();
    ArrayList<PhoneCode> phonecodes = new ArrayList<PhoneCode>();
    /**
     * Index into items of the chosen country, shared by all three phone-code dialogs, so a pick in
     * one dialog is preselected the next time any of them opens; it is first set from the device
     * locale.
     */
    private int myphonecodeindex;
    /**
     * Set true after a successful code verification so that the chained automatic login opens the
     * pre-profile page instead of only closing this page.
     */
    private boolean preprofilestate=false;
    /**
     * Key table id passed to Utils.getModuleLanguageByKey for most of this page's texts.
     */
    int module=44;
    
    /**
     * Panel containers switched by visibility; pageid records which one was made visible last.
     */
    RelativeLayout loginpage,reservationconfirmpage,signinpage;
    RelativeLayout smsconfirmpage;
    private RelativeLayout mainloginpage;
    private RelativeLayout useragreementpage;
    
    private WebView useragreementwebview;

    private EditText loginusername;
    private EditText loginpassword;
    private EditText signinfirstname,signinlastname,signinpassword,signinrepassword,signinemail,signinphone;
    private View loginphonecodeline,reservationphonecodeline;
    private EditText reservationnumber,reservationphonenumber,reservationemail;
    private RadioGroup logintype,signinverificationtype,reservationverificationtype;
    private RadioButton logintyperadio1,logintyperadio2,signinverificationtyperadio1,signinverificationtyperadio2,reservationcerificationtyperadio1,reservationcerificationtyperadio2;

    private TextView smslabel1,logintitle,loginpagelabel,signinverificationlabel,reservationlabel,mainlogintitle,loginphonecode,reservationphonecode,signinphonecode,userAgreemenTextView;
    private LinearLayout reservationtextarea;
    private Button loginbutton,loginpasswordrecovery,reservationconfirmbutton,smsconfirmbutton,smsreverifybutton,mainloginbutton1,mainloginbutton2,mainloginbutton3;
    Button registerbutton,signinbutton;
    private EditText smsconfirmcode;

    private ImageView mainloginhotellogo;
    private Button signinuseragreement,loginuseragreement;

    /**
     * Localized label texts cached by localization(); radio handlers and submit methods compare
     * button texts against them.
     */
    private String lblTelefonGiris;
    private String lblEmailGiris;
    private String lblTelefon;
    private String lblEmail;
    private String lblSmsDogrulama;
    private String lblEmailDogrulama;

    /**
     * Name of the job the next TaskListe runs; it is read in doInBackground and again in
     * onPostExecute, so it must keep its value until that task finishes, and handlers that chain
     * work set it just before starting the next task.
     */
    String task;
    /**
     * When true, a successful login is followed by the code panel and a code resend instead of
     * opening the session.
     */
    private boolean reverifyState=false;
    
	User loginrequest;
	User signinrequest;
	User pmsuser;
	User verifyrequest;
	/**
	 * Registration data built by submitSigninRequest; the verify and reverify steps later read its
	 * contact details, channel and hashed password.
	 */
	UserRegister userRegister;
	/**
	 * Credentials for the login call, built either by submitLogin or, after a successful
	 * verification, from userRegister.
	 */
	UserLogin userLogin;
	Agreement userAgreement;
    
    /**
     * All four constructors store the context and call init, which inflates the layout and at once
     * starts the phone-code task, so the context must be able to host a ProgressDialog.
     */
    public LoginPage(Context context) {
        super(context);
        this.context=context;
        this.init();
    }

    public LoginPage(Context context, int id) {
        super(context);
        this.context=context;
        this.init();
    }

    public LoginPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        this.init();
    }

    public LoginPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        this.init();
    }


    /**
     * Binds each panel's widgets and tags clickable views so onClick can tell them apart, then
     * starts loading phone codes; the task is started last because its completion handler writes
     * into the phone-code views and labels bound here.
     */
    private void init() {
        View.inflate(context, R.layout.login_page, this);

        this.logintitle=(TextView)findViewById(R.id.login_title);
        logintitle.setTypeface(Utils.getFont());
        this.back=(ImageButton)findViewById(R.id.login_backbutton);
        back.setTag("back");
        back.setOnClickListener(this);
        this.cancel=(ImageButton)findViewById(R.id.login_cancelbutton);
        cancel.setTag("cancel");
        cancel.setOnClickListener(this);

        //0
        this.loginpage=(RelativeLayout)findViewById(R.id.login_page1);
        this.loginpagelabel=(TextView)findViewById(R.id.login_page1_label1);
        this.loginusername=(EditText)findViewById(R.id.login_page1_text1);
        loginusername.setTypeface(Utils.getFont());
        this.loginpassword=(EditText)findViewById(R.id.login_page1_text2);
        loginpassword.setTypeface(Utils.getFont());
        // Only editor action id 6 submits the login and hides the keyboard; returning true
        // consumes every editor action, the others included.
        loginpassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId==6){
                    submitLogin();
                    InputMethodManager imm = (InputMethodManager)Utils.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(loginpassword.getWindowToken(), 0);
                }
                return true;
            }
        });
        this.loginbutton=(Button)findViewById(R.id.login_page1_button2);
        loginbutton.setTypeface(Utils.getFont());
        loginbutton.setTag("login");
        loginbutton.setOnClickListener(this);
        this.loginphonecode=(TextView)findViewById(R.id.login_page1_phonecode);
        loginphonecode.setTypeface(Utils.getFont());
        loginphonecode.setTag("loginphonecode");
        loginphonecode.setOnClickListener(this);
        loginphonecodeline=findViewById(R.id.login_page1_phonecodeline);
        this.logintype=(RadioGroup)findViewById(R.id.login_page1_radiobtnarea);
        // Switches the username field between email and phone input by comparing the checked
        // button's text with the localized labels; until localization() has run those labels are
        // null, so neither branch matches.
        logintype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton x=(RadioButton)findViewById(checkedId);
                if (x.getText().toString().equals(lblEmailGiris)){
                    loginusername.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    loginusername.setHint(lblEmail);
                    loginphonecode.setVisibility(View.GONE);
                    loginphonecodeline.setVisibility(View.GONE);
                }else if (x.getText().toString().equals(lblTelefonGiris)){
                    loginusername.setInputType(InputType.TYPE_CLASS_PHONE);
                    loginusername.setHint(lblTelefon);
                    loginphonecode.setVisibility(View.VISIBLE);
                    loginphonecodeline.setVisibility(View.VISIBLE);
                }
            }
        });
        this.logintyperadio1=(RadioButton)findViewById(R.id.login_page1_radiobutton1);
        this.logintyperadio2=(RadioButton)findViewById(R.id.login_page1_radiobutton2);
        this.loginpasswordrecovery=(Button)findViewById(R.id.login_page1_button3);
        loginpasswordrecovery.setTypeface(Utils.getFont());
        loginpasswordrecovery.setTag("passwordrecovery");
        loginpasswordrecovery.setOnClickListener(this);
        this.loginuseragreement=(Button)findViewById(R.id.login_page1_useragreement);
        loginuseragreement.setTypeface(Utils.getFont());
        loginuseragreement.setTag("loginuseragreement");
        loginuseragreement.setOnClickListener(this);
        this.signinuseragreement=(Button)findViewById(R.id.login_page3_useragreement);
        signinuseragreement.setTypeface(Utils.getFont());
        signinuseragreement.setTag("signinuseragreement");
        signinuseragreement.setOnClickListener(this);

        //1
        this.reservationconfirmpage=(RelativeLayout)findViewById(R.id.login_page2);
        this.reservationlabel=(TextView)findViewById(R.id.login_page2_label1);
        this.reservationnumber=(EditText)findViewById(R.id.login_page2_text2);
        reservationnumber.setTypeface(Utils.getFont());
        // The initial tag "empty" is replaced with "fromreservation" when onClick starts a
        // reservation login.
        reservationnumber.setTag("empty");
        this.reservationphonenumber=(EditText)findViewById(R.id.login_page2_text3);
        reservationphonenumber.setTypeface(Utils.getFont());
        this.reservationphonecode=(TextView)findViewById(R.id.login_page2_phonecode);
        reservationphonecode.setTypeface(Utils.getFont());
        reservationphonecode.setTag("reservationphonecode");
        reservationphonecode.setOnClickListener(this);
        reservationphonecodeline=findViewById(R.id.login_page2_phonecodeline);
        this.reservationtextarea=(LinearLayout)findViewById(R.id.login_page2_textarea);
        this.reservationverificationtype=(RadioGroup)findViewById(R.id.login_page2_radiobtnarea);
        // Same email or phone switch as the login radios, applied to the reservation contact field
        // and its code picker.
        reservationverificationtype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton x=(RadioButton)findViewById(checkedId);
                if (x.getText().toString().equals(lblEmailGiris)){
                    reservationphonenumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    reservationphonenumber.setHint(lblEmail);
                    reservationphonecode.setVisibility(View.GONE);
                    reservationphonecodeline.setVisibility(View.GONE);
                }else if (x.getText().toString().equals(lblTelefonGiris)){
                    reservationphonenumber.setInputType(InputType.TYPE_CLASS_PHONE);
                    reservationphonenumber.setHint(lblTelefon);
                    reservationphonecode.setVisibility(View.VISIBLE);
                    reservationphonecodeline.setVisibility(View.VISIBLE);
                }
            }
        });
        this.reservationcerificationtyperadio1=(RadioButton)findViewById(R.id.login_page2_radiobutton1);
        this.reservationcerificationtyperadio2=(RadioButton)findViewById(R.id.login_page2_radiobutton2);
        this.reservationconfirmbutton=(Button)findViewById(R.id.login_page2_button1);
        reservationconfirmbutton.setTypeface(Utils.getFont());
        reservationconfirmbutton.setTag("reservationconfirm");
        reservationconfirmbutton.setOnClickListener(this);

        //2
        this.signinpage=(RelativeLayout)findViewById(R.id.login_page3);
        this.signinfirstname=(EditText)findViewById(R.id.login_page3_text1);
        signinfirstname.setTypeface(Utils.getFont());
        this.signinlastname=(EditText)findViewById(R.id.login_page3_text2);
        signinlastname.setTypeface(Utils.getFont());
        this.signinpassword=(EditText)findViewById(R.id.login_page3_text3);
        signinpassword.setTypeface(Utils.getFont());
        this.signinrepassword=(EditText)findViewById(R.id.login_page3_text4);
        signinrepassword.setTypeface(Utils.getFont());
        this.signinemail=(EditText)findViewById(R.id.login_page3_text5);
        signinemail.setTypeface(Utils.getFont());
        this.signinphone=(EditText)findViewById(R.id.login_page3_text6);
        signinphone.setTypeface(Utils.getFont());
        this.signinphonecode=(TextView)findViewById(R.id.login_page3_phonecode);
        signinphonecode.setTypeface(Utils.getFont());
        signinphonecode.setTag("signinphonecode");
        signinphonecode.setOnClickListener(this);
        this.signinverificationlabel=(TextView)findViewById(R.id.login_page3_label1);
        this.signinverificationtype=(RadioGroup)findViewById(R.id.login_page3_radiobtnarea);
        this.signinverificationtyperadio1=(RadioButton)findViewById(R.id.login_page3_radiobutton1);
        this.signinverificationtyperadio2=(RadioButton)findViewById(R.id.login_page3_radiobutton2);
        this.registerbutton=(Button)findViewById(R.id.login_page3_button1);
        registerbutton.setTypeface(Utils.getFont());
        registerbutton.setTag("register");
        registerbutton.setOnClickListener(this);

        //3
        this.smsconfirmpage=(RelativeLayout)findViewById(R.id.login_page4);
        this.smsconfirmcode=(EditText)findViewById(R.id.login_page4_text1);
        smsconfirmcode.setTypeface(Utils.getFont());
        this.smslabel1=(TextView)findViewById(R.id.login_page4_label1);
        smslabel1.setTypeface(Utils.getFont());
        this.smsconfirmbutton=(Button)findViewById(R.id.login_page4_button1);
        smsconfirmbutton.setTypeface(Utils.getFont());
        smsconfirmbutton.setTag("verificationcode");
        smsconfirmbutton.setOnClickListener(this);
        this.smsreverifybutton=(Button)findViewById(R.id.login_page4_button2);
        smsreverifybutton.setTypeface(Utils.getFont());
        smsreverifybutton.setTag("reverificationcode");
        smsreverifybutton.setOnClickListener(this);

        //4
        this.mainloginpage=(RelativeLayout)findViewById(R.id.login_page5);
        this.mainloginhotellogo=(ImageView)findViewById(R.id.login_page5_logo);
        // The hotel logo is loaded by the shared ImageLoader with the main activity's display
        // options.
        ImageLoader imageLoader = ImageLoader.getInstance();

        if(Utils.landscape){
            imageLoader.displayImage(Utilsv2.imagePath(Utilsv2.hotel.getHotel_logo()), mainloginhotellogo, HotelMainActivity.options);
        }else{
            imageLoader.displayImage(Utilsv2.imagePath(Utilsv2.hotel.getHotel_logo()), mainloginhotellogo, HotelMainActivity.options);
        }
        this.mainlogintitle=(TextView)findViewById(R.id.login_page5_ustlabel);
        this.mainloginbutton1=(Button)findViewById(R.id.login_page5_button1);
        mainloginbutton1.setTypeface(Utils.getFont());
        mainloginbutton1.setTag("signin");
        mainloginbutton1.setOnClickListener(this);
        this.mainloginbutton2=(Button)findViewById(R.id.login_page5_button2);
        mainloginbutton2.setTypeface(Utils.getFont());
        mainloginbutton2.setTag("gologin");
        mainloginbutton2.setOnClickListener(this);
        this.mainloginbutton3=(Button)findViewById(R.id.login_page5_button3);
        mainloginbutton3.setTypeface(Utils.getFont());
        mainloginbutton3.setTag("reservationcode");
        mainloginbutton3.setOnClickListener(this);

        //5
        this.useragreementpage=(RelativeLayout)findViewById(R.id.login_page6);
        this.userAgreemenTextView=(TextView)findViewById(R.id.login_page6_textview);


        // A user who is already logged in starts on the reservation panel with only the room
        // number field, because getCheckin takes the contact from the stored user data; pageid 1
        // makes back return to the main chooser.
        if (Utils.loginstate){

            mainloginpage.setVisibility(View.GONE);
            reservationphonecode.setVisibility(View.GONE);
            reservationphonecodeline.setVisibility(View.GONE);
            reservationphonenumber.setVisibility(View.GONE);
            reservationverificationtype.setVisibility(View.GONE);
            reservationconfirmpage.setVisibility(View.VISIBLE);
            logintitle.setText(Utils.getModuleLanguageByKey(module, "btnReservationNo"));
            pageid=1;

        }

        // Phone codes load from an asset in the background; localization and the default country
        // code are applied only when that task succeeds.
        task = "getPhoneCodes";

		new TaskListe(context).execute();
    }

    /**
     * Pushes localized texts into the bound widgets and caches the label strings that the radio
     * handlers and submit methods compare against; the null checks keep it from failing on any
     * widget that is not bound. It is called from the phone-code task's success path.
     */
    public void localization(){
        if(logintitle!=null){
        	logintitle.setText(Utils.getModuleLanguageByKey(module, "lblGiris"));
        }
        if(mainlogintitle!=null){
        	// String.replace swaps every {Hotel} token in the welcome text for the hotel name.
        	String title=Utils.getModuleLanguageByKey(module, "lblWelcome").replace("{Hotel}", Utilsv2.hotel.getHotel_name());
        	mainlogintitle.setText(title);
        }
        if(mainloginbutton1!=null){
        	mainloginbutton1.setText(Utils.getModuleLanguageByKey(module, "btnYeniKullanici"));
        }
        if(mainloginbutton2!=null){
        	mainloginbutton2.setText(Utils.getModuleLanguageByKey(module, "lblUye"));
        }
        if(mainloginbutton3!=null){
        	mainloginbutton3.setText(Utils.getModuleLanguageByKey(module, "btnReservationNo"));
        }

        if(loginpagelabel!=null){
        loginpagelabel.setText(Utils.getModuleLanguageByKey(module, "lblUye")); 
        }       
        // These two labels double as the match keys for the radio listeners, submitLogin and
        // getPms, so a radio's text must equal one of them exactly to select a channel.
        lblTelefonGiris=Utils.getModuleLanguageByKey(module, "lblTelefonGiris");
        lblEmailGiris=Utils.getModuleLanguageByKey(module, "lblEmailGiris");       
        if(logintyperadio1!=null){
        logintyperadio1.setText(lblTelefonGiris);
        }
        if(logintyperadio2!=null){
        logintyperadio2.setText(lblEmailGiris);
        }
        
        lblTelefon=Utils.getModuleLanguageByKey(module, "lblTelefon");
        lblEmail=Utils.getModuleLanguageByKey(module, "lblEmail");
        
        // The username hint starts with the phone label; the login radio listener swaps it when
        // the email option is checked.
        if(loginusername!=null){
        loginusername.setHint(lblTelefon);
        }
        if(loginbutton!=null){
        loginbutton.setText(Utils.getModuleLanguageByKey(module, "btnOnayla"));
        }
        if(loginpasswordrecovery!=null){
        loginpasswordrecovery.setText(Utils.getModuleLanguageByKey(module, "btnPasswordReminder"));
        }
        if(loginuseragreement!=null){
        loginuseragreement.setText(Utils.getModuleLanguageByKey(module, "btnUserAgreement"));
        }
        if(loginpassword!=null){
        loginpassword.setHint(Utils.getModuleLanguageByKey(module, "lblSifre"));
        }

        if(reservationlabel!=null){
        reservationlabel.setText(Utils.getModuleLanguageByKey(module, "lblRezGir"));
        }
        if(reservationcerificationtyperadio1!=null){
        reservationcerificationtyperadio1.setText(lblTelefonGiris);
        }
        if(reservationcerificationtyperadio2!=null){
        reservationcerificationtyperadio2.setText(lblEmailGiris);
        }
        if(reservationnumber!=null){
        reservationnumber.setHint(Utils.getModuleLanguageByKey(module, "lblRoomNumber"));
        }
        if(reservationconfirmbutton!=null){
        reservationconfirmbutton.setText(Utils.getModuleLanguageByKey(module, "btnOnayla"));
        }
        if(reservationphonenumber!=null){
        reservationphonenumber.setHint(lblTelefon);
        }
        
        // Dialog captions come from key table 47, not from this page's module.
        titleDialog=Utils.getModuleLanguageByKey(47, "lblCountryAlert");
        titleOk=Utils.getModuleLanguageByKey(47, "btnSec");
        titleCancel=Utils.getModuleLanguageByKey(47, "btnIptal");

        if(signinfirstname!=null){
        signinfirstname.setHint(Utils.getModuleLanguageByKey(module, "lblName"));
        }
        if(signinlastname!=null){
        signinlastname.setHint(Utils.getModuleLanguageByKey(module, "lblLastName"));
        }
        if(signinpassword!=null){
        signinpassword.setHint(Utils.getModuleLanguageByKey(module, "lblSifre"));
        }
        if(signinrepassword!=null){
        signinrepassword.setHint(Utils.getModuleLanguageByKey(module, "lblSifreOnay"));
        }
        if(signinemail!=null){
        signinemail.setHint(Utils.getModuleLanguageByKey(module, "lblEmail"));
        }
        if(signinphone!=null){
        signinphone.setHint(Utils.getModuleLanguageByKey(module, "lblTelefon"));
        }
        if(signinverificationlabel!=null){
        signinverificationlabel.setText(Utils.getModuleLanguageByKey(module, "lblDogrulama"));
        }
        // Cached so that submitSigninRequest can map the checked verification radio back to
        // "phone" or "email".
        lblSmsDogrulama=Utils.getModuleLanguageByKey(module, "lblSmsDogrulama");
        lblEmailDogrulama=Utils.getModuleLanguageByKey(module, "lblEmailDogrulama");
        if(signinverificationtyperadio1!=null){
        signinverificationtyperadio1.setText(lblSmsDogrulama);
        }
        if(signinverificationtyperadio2!=null){
        signinverificationtyperadio2.setText(lblEmailDogrulama);
        }
        if(signinuseragreement!=null){
        signinuseragreement.setText(Utils.getModuleLanguageByKey(module, "btnUserAgreement"));
        }
        if(registerbutton!=null){
        registerbutton.setText(Utils.getModuleLanguageByKey(module, "btnOnayla"));
        }
        if(smsconfirmbutton!=null){
        smsconfirmbutton.setText(Utils.getModuleLanguageByKey(module, "btnOnayla"));
        }
        if(smsreverifybutton!=null){
        smsreverifybutton.setText(Utils.getModuleLanguageByKey(module, "btnKoduTekrarGonder"));
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Utils.softKeyboardHidden(cancel.getWindowToken());
        return true;
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
    /**
     * Validates the login panel, fills userLogin and starts the postLogin task only if no error
     * remains; a failure focuses the field at fault and shows an alert instead.
     */
    public void submitLogin(){    	
		int errorcode=0;
		
		userLogin =new  UserLogin();
		userLogin.setType("user");
		userLogin.setHotelId(Utilsv2.hotelId);
		loginrequest=new User();
		// The checked radio decides the login channel; its text is matched against the localized
		// labels, so a radio whose text matches neither leaves username and loginby unset.
		int selectedId = logintype.getCheckedRadioButtonId();
		RadioButton x=(RadioButton)findViewById(selectedId);
		if (x.getText().toString().equals(lblEmailGiris)){
			if(loginusername.getText().toString().contains("@")){
				//En azından bir defa @ geçerse
				userLogin.setUsername(loginusername.getText().toString());
			}else{
				userLogin.setUsername(loginusername.getText().toString());
			}
			userLogin.setLoginby("email");
		}else if (x.getText().toString().equals(lblTelefonGiris)){
			// For phone login the number is the selected country code followed by the typed
			// digits, and the combined length must be 9 to 16; for example a 3-character code plus
			// 10 digits gives 13 and passes, while plus 5 digits gives 8 and is rejected.
			String phonenumber = loginphonecode.getText().toString()+loginusername.getText().toString();
			// When the code field holds any text this string is not empty, so an empty number
			// field still reaches the length check and gets the length alert.
			if(!phonenumber.equals("")){
				if(phonenumber.length()<9||phonenumber.length()>16){
					loginusername.requestFocus();
					AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(40, "lblAlertTelefonSinir"));				
					return;
				}
			}
			userLogin.setUsername(loginphonecode.getText().toString()+loginusername.getText().toString());
			userLogin.setLoginby("phone");
		}
		try {
			// The password is stored only in the form returned by Utils.encryptPasswordMD5; an
			// encoding failure is logged and leaves the password unset.
			userLogin.setPassword(Utils.encryptPasswordMD5(loginpassword.getText().toString()));
		} catch (UnsupportedEncodingException ex) {
			Logger.getLogger(LoginPage.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		// Both checks run and the later one wins, so an empty username (1) is reported ahead of an
		// empty password (2); the test uses the raw field text, not the hashed value.
		if (loginpassword.getText().toString().equals("")) {
			errorcode = 2;
		}		
		if(loginusername.getText().toString().equals("")){
			errorcode=1;
		}
		if(errorcode==0){
			task = "postLogin";
			new TaskListe(context).execute();
    	}else if(errorcode==1){
    		loginusername.requestFocus();
 		    AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblEmailTelefon"));
    	}else if(errorcode==2){
    		loginpassword.requestFocus();
 		    AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblPasswordAlert"));
    	}

    }

	@Override
	public void onClick(View v) {

        if (v.getTag().equals("login")){
    		submitLogin();
    	}
        if (v.getTag().equals("signin")){
            mainloginpage.setVisibility(View.GONE);
            signinpage.setVisibility(View.VISIBLE);
            logintitle.setText(Utils.getModuleLanguageByKey(module, "lblYeniKullanıcı"));
            pageid=2;
        }
        if (v.getTag().equals("gologin")){
            mainloginpage.setVisibility(View.GONE);
            loginpage.setVisibility(View.VISIBLE);
            logintitle.setText(Utils.getModuleLanguageByKey(module, "lblGiris"));
            pageid=0;
        }
        if (v.getTag().equals("register")){
            submitSigninRequest();
        }
        if (v.getTag().equals("loginphonecode")){
            openDialog(loginphonecode);
        }
        if (v.getTag().equals("signinphonecode")){
            openDialog(signinphonecode);
        }
        if (v.getTag().equals("reservationphonecode")){
            openDialog(reservationphonecode);
        }
        // A logged-in user confirms the room through the checkin task with stored contact data;
        // otherwise the pms task sends the room number with the contact typed on this panel.
        if (v.getTag().equals("reservationconfirm")){


                if (Utils.loginstate){
                    task = "checkin";
                    new TaskListe(context).execute();
                }else{
                    reservationnumber.setTag("fromreservation");
                    task = "pms";
                    new TaskListe(context).execute();
                }



        }
        if (v.getTag().equals("verificationcode")){

            // An empty code only moves focus to the field; no request is sent and no alert is
            // shown.
            int errorcode=0;
    		if(smsconfirmcode.getText().toString().equals("")){
    			errorcode=1;
    		}
    		if(errorcode==0){
    			task = "verify";
    			new TaskListe(context).execute();
        	}else if(errorcode==1){
        		smsconfirmcode.requestFocus();
        		
        	}
        }
        // Asks the server to send the registration code again through the channel chosen at
        // registration.
        if (v.getTag().equals("reverificationcode")){

            task = "reverify";
    		new TaskListe(context).execute();
        }
        if (v.getTag().equals("reservationcode")){
            mainloginpage.setVisibility(View.GONE);
            reservationconfirmpage.setVisibility(View.VISIBLE);
            logintitle.setText(Utils.getModuleLanguageByKey(module, "btnReservationNo"));
            pageid=1;
            
        }
        // Back works by level: panels 0 to 3 return to the chooser, the chooser itself closes the
        // page and reveals the intro page, and the agreement panel returns to whichever panel
        // opened it, as recorded in previouspageid.
        if (v.getTag().equals("back")){
        	Utils.softKeyboardHidden(back.getWindowToken());
            if (pageid==0||pageid==1||pageid==2||pageid==3){
                mainloginpage.setVisibility(View.VISIBLE);
                loginpage.setVisibility(View.GONE);
                reservationconfirmpage.setVisibility(View.GONE);
                signinpage.setVisibility(View.GONE);
                smsconfirmpage.setVisibility(View.GONE);
                logintitle.setText(Utils.getModuleLanguageByKey(module, "lblGiris"));
                pageid=4;
            }else if (pageid==4){
                // Closing from the chooser removes this view from the activity's root and makes
                // the intro page visible again.
                Utils.mainActivity.root.removeView(this);
                Utils.mainActivity.intropage.setVisibility(View.VISIBLE);
            }else if(pageid==5){
                // The cancel button hidden while the agreement is shown is restored on the way
                // back.
                cancel.setVisibility(View.VISIBLE);
                if(previouspageid==0){
                    useragreementpage.setVisibility(View.GONE);
                    loginpage.setVisibility(View.VISIBLE);
                    logintitle.setText(Utils.getModuleLanguageByKey(module, "lblGiris"));
                    pageid=0;
                }else if(previouspageid==2){
                    useragreementpage.setVisibility(View.GONE);
                    signinpage.setVisibility(View.VISIBLE);
                    logintitle.setText(Utils.getModuleLanguageByKey(module, "lblYeniKullanıcı"));
                    pageid=2;
                }
            }
        }
        // Cancel closes the whole page from any panel, after hiding the keyboard.
        if (v.getTag().equals("cancel")){
        	Utils.softKeyboardHidden(cancel.getWindowToken());
        	Utils.mainActivity.root.removeView(this);
            Utils.mainActivity.intropage.setVisibility(View.VISIBLE);
        }
        // Opening the agreement hides cancel, leaving back as the way out, and records the source
        // panel before the text loads from an asset.
        if (v.getTag().equals("signinuseragreement")){
            cancel.setVisibility(View.GONE);
            signinpage.setVisibility(View.GONE);
            useragreementpage.setVisibility(View.VISIBLE);
            logintitle.setText(Utils.getModuleLanguageByKey(module, "btnUserAgreement"));
            previouspageid=2;
            pageid=5;
            task = "agreement";
            new TaskListe(context).execute();
            
        }
        if (v.getTag().equals("loginuseragreement")){
            cancel.setVisibility(View.GONE);
            loginpage.setVisibility(View.GONE);
            useragreementpage.setVisibility(View.VISIBLE);
            logintitle.setText(Utils.getModuleLanguageByKey(module, "btnUserAgreement"));
            previouspageid=0;
            pageid=5;
            task = "agreement";
            new TaskListe(context).execute();
        }
        // Password recovery replaces this page in the root with a new PasswordRecoveryPage rather
        // than switching to another panel.
        if (v.getTag().equals("passwordrecovery")){
        	Utils.mainActivity.root.removeView(this);
        	Utils.mainActivity.passwordrecoverypage =new PasswordRecoveryPage(context);
        	Utils.mainActivity.root.addView(Utils.mainActivity.passwordrecoverypage);
        }

    }
	
	/**
	 * Shows a searchable single-choice country list and, on confirm, writes the chosen country's
	 * phone code into v, which is one of the three phone-code TextViews.
	 */
	private void openDialog(final TextView v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleDialog);
        itemsArr=items.toArray(new CharSequence[items.size()]);

        //Create adapter
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_singlechoice, items);

        // Preselects myphonecodeindex; the click handler maps the clicked row back through the
        // adapter item and items.indexOf because filtering shifts row positions, so with the list
        // narrowed to three countries row 0 may be index 57 in items.
        builder.setSingleChoiceItems(arrayAdapter, myphonecodeindex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                myphonecodeindex = items.indexOf(arrayAdapter.getItem(which));
            }

        });
        // The negative button is added only when the localized cancel caption is not empty.
        if(!titleCancel.isEmpty()){
            builder.setNegativeButton(titleCancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // User cancelled the dialog
                    dialog.dismiss();
                }
            });
        }
        // The code is written only when the shared index lies inside items; indexOf gives -1 for a
        // name it cannot find, which skips the update.
        builder.setPositiveButton(titleOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if(myphonecodeindex>=0&&myphonecodeindex<items.size()){
                    v.setText(findPhoneCodeByCountryName(items.get(myphonecodeindex)));
                    dialog.dismiss();
                }

            }
        });

        // Create EditText box to input search key.
        final EditText input = new EditText(context);
        // Each change in the search box filters the adapter by the typed text; ArrayAdapter's
        // filter runs asynchronously and then refreshes the visible rows.
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // when Text is changed.
                arrayAdapter.getFilter().filter(s); // Filter is automatically applied.
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        input.setHint(Utils.getModuleLanguageByKey(40, "lblSearchCountry"));
        builder.setView(input);

        dialog = builder.create();
        dialog.show();
        // Sizes the dialog window to wrap its content once it has been shown.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
	
	/**
	 * Linear search by country code that returns the index of the first match, or 0 when none
	 * matches, so callers fall back to the first entry and need a non-empty list.
	 */
	public int findPhoneCodeByCountryCode(String countrycode){
		for(int i=0;i<phonecodes.size();i++){
			if(phonecodes.get(i).getCountryCode().equals(countrycode)){
				return i;
			}
		}
		return 0;
	}
	/**
	 * Linear search by country name that returns its phone code; for duplicate names the first
	 * match wins, and the string "0" comes back when none matches.
	 */
	public String findPhoneCodeByCountryName(String countryname){
		for(int i=0;i<phonecodes.size();i++){
			if(phonecodes.get(i).getCountryName().equals(countryname)){
				return phonecodes.get(i).getPhoneCode();
			}
		}
		return "0";
	}
	
	/**
	 * Panel to return to from the agreement panel: 0 for login, 2 for registration.
	 */
	private int previouspageid;
    /**
     * Runs on the background thread: parses the agreement asset as a JSON array and keeps only its
     * first object; a parse failure or an empty array gives false, which the task reports with its
     * error toast.
     */
    public boolean getUserAgreement(){
    	boolean issuccess=false;
    	
    	String json=loadJSONFromAsset("user_agreement.json");
        
        JSONArray jArr = null;
        try {
			jArr = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        if(jArr!=null){
            try {
                JSONObject jObj = jArr.getJSONObject(0);
                userAgreement =new Agreement(jObj);
                issuccess=true;
            }catch (Exception e) {
                e.printStackTrace();
            }
        }       
        
		return issuccess;
    }
        
    /**
     * Posts userLogin to the account API's /login endpoint; success means status_code equals the
     * string "200" and userinfo.userdata parses into both the UserData model and the User model.
     */
    public boolean postLogin(){
    	boolean issuccess=false;
    	// The login channel is recorded before the request, so it changes even when the login
    	// fails; getCheckin reads it later.
    	Utilsv2.loginby = userLogin.getLoginby();
    	JSONObject jobj= Utils.postToApiAccount("/login", userLogin.getJSon());
    	if(jobj!=null){
                try {
                    if(jobj.getString("status_code").equals("200")){
                        JSONObject jsUserInfo = jobj.getJSONObject("userinfo");
                        JSONObject jsUserData = jsUserInfo.getJSONObject("userdata");
                        // A pms key in the returned user data marks the user as checked in.
                        if(jsUserData.has("pms")){
                            Utils.checkinstate=true;
                        }
                        Utilsv2.userData = new UserData(jsUserData);
                        Utils.user = new User(jsUserData);
                        issuccess =true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }            
    	return issuccess;
    }

    /**
     * Posts the registration data; success only leads on to the code step, and no session is
     * stored.
     */
    public boolean postSignin(){
    	boolean issuccess=false;
    	JSONObject jobj= Utils.postToApiAccount("/register", userRegister.getJSon());
    	if(jobj!=null){
    		try {
    			if(jobj.getString("status_code").equals("200")){
    			    issuccess =true;
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}

    	return issuccess;
    }
    
    /**
     * Sends the typed code to /activate; on success onPostExecute logs the new user in
     * automatically.
     */
    public boolean getVerify(){
    	boolean issuccess=false;
    	JSONObject jo=new JSONObject();
		try {
			jo.put("verificationCode", smsconfirmcode.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	JSONObject jobj= Utils.postToApiAccount("/activate", jo);
    	if(jobj!=null){
    		try {
    			if(jobj.getString("status_code").equals("200")){
    			    issuccess =true;
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	return issuccess;
    }
    
    /**
     * Resend for a new registration: the channel and username come from userRegister, the phone
     * number for "phone" and the email otherwise.
     */
    public boolean getReverify(){
    	boolean issuccess=false;
    	JSONObject jo=new JSONObject();
		try {
			jo.put("resendby", userRegister.getVerifyby());
			if(userRegister.getVerifyby().equals("phone")){
				jo.put("username", userRegister.getPhone());
			}else{
				jo.put("username", userRegister.getEmail());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	JSONObject jobj= Utils.postToApiAccount("/resendCode",jo);
    	if(jobj!=null){
    		try {
    			if(jobj.getString("status_code").equals("200")){			
    			    issuccess =true;
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    
    	return issuccess;
    }
    
    /**
     * Resend using the channel and username of the last login attempt instead of registration
     * data.
     */
    public boolean getReActvite(){
    	boolean issuccess=false;
    	JSONObject jo=new JSONObject();
		try {
			jo.put("resendby", userLogin.getLoginby());
			jo.put("username", userLogin.getUsername());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	JSONObject jobj= Utils.postToApiAccount("/resendCode",jo);
    	if(jobj!=null){
    		try {
    			if(jobj.getString("status_code").equals("200")){			
    			    issuccess =true;
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
		return issuccess;
    }
    
    /**
     * Room login for an authenticated user: the contact comes from Utilsv2.userData according to
     * Utilsv2.loginby, both set by the earlier postLogin, and the response replaces the stored
     * user data.
     */
    public boolean getCheckin(){
    	boolean issuccess=false;
    	JSONObject jo=new JSONObject();
		try {
			jo.put("hotelId", Utilsv2.hotelId);
			jo.put("roomnumber",reservationnumber.getText().toString());
			if(Utilsv2.loginby.equals("phone")){
				jo.put("loginby", "phone");
				jo.put("phone", Utilsv2.userData.getPhone());
			}else{
				jo.put("loginby", "email");
				jo.put("email", Utilsv2.userData.getEmail());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	JSONObject jobj= Utils.postToApiAccount("/loginpms", jo);
    		if(jobj!=null){
    			try {
    				if(jobj.getString("status_code").equals("200")){
    					JSONObject jsUserInfo = jobj.getJSONObject("userinfo");
    					JSONObject jsUserData = jsUserInfo.getJSONObject("userdata");
    				    Utilsv2.userData = new UserData(jsUserData);
    				    Utils.user = new User(jsUserData);
    				    issuccess =true;
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	
    	return issuccess;
    }
    
    /**
     * Room login without a prior session, with the contact taken from the reservation panel. It
     * runs on the background thread, so the length alert is posted to the field's UI thread, and
     * returning false also brings up the task's error toast.
     */
    public boolean getPms(){
    	boolean issuccess=false;
    	// Only the value of the checked channel is put in the request below.
    	String email="0";
    	String phonenumber="0";
    	
        int selectedId = reservationverificationtype.getCheckedRadioButtonId();
        RadioButton  x=(RadioButton)findViewById(selectedId);
        if (x.getText().toString().equals(lblEmailGiris)){
        	email=reservationphonenumber.getText().toString();
        }else if (x.getText().toString().equals(lblTelefonGiris)){
        	// Same rule as submitLogin: code plus number must be 9 to 16 characters long.
        	phonenumber=reservationphonecode.getText().toString()+reservationphonenumber.getText().toString();
        	if(!phonenumber.equals("")){
        		if(phonenumber.length()<9||phonenumber.length()>16){
        			reservationphonenumber.post(new Runnable(){public void run(){reservationphonenumber.requestFocus();
        			AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(40, "lblAlertTelefonSinir"));}});
        			return issuccess;
        		}
        	}
        }
    	
    	JSONObject jo=new JSONObject();
    	
		try {
			jo.put("hotelId", Utilsv2.hotelId);
			jo.put("roomnumber",reservationnumber.getText().toString());
	        // Any radio other than the phone one is sent as an email login.
	        if (x.getText().toString().equals(lblTelefonGiris)){
	        	jo.put("loginby", "phone");
	        	jo.put("phone", phonenumber);
	        }else{
	        	jo.put("loginby", "email");
	        	jo.put("email", email);
	        }
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	JSONObject jobj= Utils.postToApiAccount("/loginpms", jo);
    		if(jobj!=null){
    			try {
    				if(jobj.getString("status_code").equals("200")){
    					JSONObject jsUserInfo = jobj.getJSONObject("userinfo");
    					JSONObject jsUserData = jsUserInfo.getJSONObject("userdata");
    				    Utilsv2.userData = new UserData(jsUserData);
    				    Utils.user = new User(jsUserData);
    				    issuccess =true;
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	
    	return issuccess;
    }
    
    /**
     * Parses the phone-code asset into phonecodes, replacing earlier entries; if an element fails
     * to parse, the entries read before it stay and false is returned.
     */
    public boolean getPhoneCodes(){
    	boolean issuccess=false;
    	
    	String json=loadJSONFromAsset("phonecode.json");
        
        JSONArray jArr = null;
        try {
			jArr = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        if(jArr!=null){
            phonecodes.clear();
            try {
                for(int i=0;i<jArr.length();i++){
                	
                	JSONObject jObj = jArr.getJSONObject(i);
                    phonecodes.add(new PhoneCode(jObj));
                }   
                issuccess=true;
            }catch (Exception e) {
                e.printStackTrace();
            }
        }       
        
		return issuccess;
    }


    /**
     * Runs one named job off the UI thread behind a spinner dialog; both the job and the UI
     * reaction after it are chosen from the outer task field.
     */
    private class TaskListe extends AsyncTask<String, String, Boolean> {
        Context context;
        ProgressDialog pd;

        public TaskListe(Context context){
            this.context=context;
            // The progress dialog is built with the task's context, shown in onPreExecute and
            // dismissed in onPostExecute.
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
            Log.i("async", "doInBackground:");
            boolean issuccess = false;

                if (task.equals("postLogin")) {
                    return postLogin();
                }

                if (task.equals("postSignin")) {
                    return postSignin();

                }

                if (task.equals("getPhoneCodes")) {
                    return getPhoneCodes();
                }

                if (task.equals("verify")) {
                    return getVerify();
                }

                if (task.equals("reverify")) {
                    return getReverify();
                }

                if (task.equals("reactivate")) {
                    return getReActvite();
                }

                if (task.equals("checkin")) {
                    return getCheckin();
                }

                if (task.equals("pms")) {
                    return getPms();
                }
                if (task.equals("agreement")) {
                    return getUserAgreement();
                }



            return issuccess;
        }
        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            Log.i("async","onProgressUpdate:"+progress[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.i("async","onPostExecute"+result);

            // The spinner is dismissed before any chained task creates its own.
            pd.dismiss();

            if(result){
                if (task.equals("postLogin")){
                    // With reverifyState set, a successful login leads to the code panel and a
                    // resend of the activation code instead of opening a session.
                    if(reverifyState){
                    	smsconfirmpage.setVisibility(View.VISIBLE);
                    	signinpage.setVisibility(View.GONE);
                    	loginpage.setVisibility(View.GONE);
                    	pageid=3;
                    	task = "reactivate";
                		new TaskListe(context).execute();
                    	
                    }else{
                    	// Marks the session active and refreshes the intro screen before deciding
                    	// what replaces this page.
                    	Utils.loginstate = true;
                        Utils.mainActivity.refreshIntroScreen();
                        // After registration and verification the new user goes to a fresh
                        // PreProfilePage; otherwise the page closes and the intro page is shown
                        // unless Utils.precheckinstate is set.
                        if(preprofilestate) {
                     	   	Utils.mainActivity.intropage.setVisibility(View.GONE);
                     	   	Utils.mainActivity.root.removeView(LoginPage.this);
                     	   	Utils.mainActivity.preprofilepage=new PreProfilePage(context);
                     	   	Utils.mainActivity.root.addView(Utils.mainActivity.preprofilepage);	
                     	} else {
                            Utils.mainActivity.root.removeView(LoginPage.this);
                            if(Utils.precheckinstate){
                                Utils.mainActivity.intropage.setVisibility(View.GONE);
                            }else{
                                Utils.mainActivity.intropage.setVisibility(View.VISIBLE);
                            }
                     	}
                        // Push registration follows each completed login, whichever page is shown
                        // next.
                        Utils.mainActivity.registerGCM();
                   }
                }
                
                // Registration accepted: move to the code panel, whose labels submitSigninRequest
                // has already set.
                if (task.equals("postSignin")){
                    smsconfirmpage.setVisibility(View.VISIBLE);
                    signinpage.setVisibility(View.GONE);
                    pageid=3;
                }
                
                // Localization runs only here, so the label strings the radio handlers compare
                // with stay null until phone codes load. The default code comes from the device
                // locale's country, lowercased, so a locale country "DE" is looked up as "de";
                // with no match the first entry is used.
                if (task.equals("getPhoneCodes")){
                	localization();
                    if(!phonecodes.isEmpty()){
                        items = new ArrayList<String>();
                        for (int i = 0; i < phonecodes.size(); i++) {
                            items.add(phonecodes.get(i).getCountryName());
                        }
                        String mycountrycode = context.getResources().getConfiguration().locale.getCountry();
                        String lowermycountrycode = mycountrycode.toLowerCase();
                        myphonecodeindex=findPhoneCodeByCountryCode(lowermycountrycode);
                        
                        // The same default code fills all three phone-code fields.
                        loginphonecode.setText(phonecodes.get(myphonecodeindex).getPhoneCode());
                        signinphonecode.setText(phonecodes.get(myphonecodeindex).getPhoneCode());
                        reservationphonecode.setText(phonecodes.get(myphonecodeindex).getPhoneCode());
                    }                        

                }
                
                // Room login for a logged-in user sets both check-in and login state, then closes
                // the page like a normal login.
                if (task.equals("checkin")) {
                	
                	Utils.checkinstate=true;
                	Utils.loginstate = true;
                    Utils.mainActivity.refreshIntroScreen();
                    // Clearing preprofilestate makes a room login close the page and show or hide
                    // the intro page by Utils.precheckinstate.
                    preprofilestate=false;
                    if(preprofilestate) {
                 	   	Utils.mainActivity.intropage.setVisibility(View.GONE);
                 	   	Utils.mainActivity.root.removeView(LoginPage.this);
                 	   	Utils.mainActivity.preprofilepage=new PreProfilePage(context);
                 	   	Utils.mainActivity.root.addView(Utils.mainActivity.preprofilepage);	
                 	} else {
                        Utils.mainActivity.root.removeView(LoginPage.this);
                        if(Utils.precheckinstate){
                            Utils.mainActivity.intropage.setVisibility(View.GONE);
                        }else{
                            Utils.mainActivity.intropage.setVisibility(View.VISIBLE);
                        }
                 	}

                }
                // Room login without a session ends the same way: check-in and login state are set
                // and the page closes.
                if (task.equals("pms")) {

                	Utils.checkinstate=true;
                	Utils.loginstate = true;
                    Utils.mainActivity.refreshIntroScreen();
                    preprofilestate=false;
                    if(preprofilestate) {
                 	   	Utils.mainActivity.intropage.setVisibility(View.GONE);
                 	   	Utils.mainActivity.root.removeView(LoginPage.this);
                 	   	Utils.mainActivity.preprofilepage=new PreProfilePage(context);
                 	   	Utils.mainActivity.root.addView(Utils.mainActivity.preprofilepage);	
                 	} else {
                        Utils.mainActivity.root.removeView(LoginPage.this);
                        if(Utils.precheckinstate){
                            Utils.mainActivity.intropage.setVisibility(View.GONE);
                        }else{
                            Utils.mainActivity.intropage.setVisibility(View.VISIBLE);
                        }
                 	}
                }
                
                // After a verified code the login is rebuilt from the registration data: channel
                // and username follow verifyby, and the already hashed password is reused, so the
                // user is logged in without typing it again.
                if (task.equals("verify")) {
                	userLogin=new UserLogin();
                	userLogin.setType(userRegister.getType());
                	userLogin.setLoginby(userRegister.getVerifyby());
                	if(userRegister.getVerifyby().equals("email")){
                		userLogin.setUsername(userRegister.getEmail());	
                	}else{
                		userLogin.setUsername(userRegister.getPhone());	
                	}
                	userLogin.setHotelId(userRegister.getHotelId());
                	userLogin.setPassword(userRegister.getPassword());
                	// Flags the pre-profile route for the chained postLogin result.
                	preprofilestate = true;
                    task = "postLogin";
            		new TaskListe(context).execute();

                }

                // Shows the agreement text in black, scrollable inside its TextView.
                if (task.equals("agreement")) {
                	userAgreemenTextView.setText(userAgreement.getAgreement());
                	userAgreemenTextView.setMovementMethod(new ScrollingMovementMethod());
                	userAgreemenTextView.setTextColor(Color.BLACK);
                }

            } else {
                // Every failed task shows the same generic error toast; getPms may already have
                // posted its own alert for a bad phone length.
                Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata"));
            }
        }
    }

    
    /**
     * Reads a whole asset into a UTF-8 string, sizing the buffer from available() and filling it
     * with a single read; returns null when the asset cannot be opened or read.
     */
    public String loadJSONFromAsset(String filename) {
        String json = null;
        try {
        	InputStream is = new BufferedInputStream(context.getAssets().open(filename));
        	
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
     * Builds userRegister from the registration panel, validates it and starts postSignin only
     * when no error code remains. The checks run in sequence and each failing one overwrites
     * errorcode, so the last failing check decides which alert appears.
     */
    private void submitSigninRequest(){
		int errorcode = 0;

		userRegister =new  UserRegister();
		userRegister.setHotelId(Utilsv2.hotelId);
		userRegister.setType("user");
		
		userRegister.setFirstname(signinfirstname.getText().toString());
		userRegister.setLastname(signinlastname.getText().toString());
		
		userRegister.setEmail(signinemail.getText().toString());
		// The phone length rule, 9 to 16 characters including the code, applies only when a number
		// was typed, and it returns before any other check.
		String phonenumnber=signinphonecode.getText().toString()+signinphone.getText().toString();
        if(!signinphone.getText().toString().equals("")){
            if(phonenumnber.length()<9||phonenumnber.length()>16){
                signinphone.requestFocus();
                AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(40, "lblAlertTelefonSinir"));
                return;
            }
        }
		// The stored phone always carries the country code prefix, even when the number field is
		// empty.
		userRegister.setPhone(signinphonecode.getText().toString()+signinphone.getText().toString());

		int selectedId = signinverificationtype.getCheckedRadioButtonId();
		RadioButton x=(RadioButton)findViewById(selectedId);
		// The verification channel is "phone" when the checked radio shows the SMS label and
		// "email" otherwise.
		userRegister.setVerifyby(x.getText().toString().equals(lblSmsDogrulama) ? "phone" : "email");

		// The header and code-panel texts are set here, before validation, so they already match
		// the chosen channel when postSignin succeeds; they change even if validation then stops
		// the request.
		if(userRegister.getVerifyby().equals("phone")){
			logintitle.setText(Utils.getModuleLanguageByKey(module, "lblSmsDogrulama"));
			smsconfirmcode.setHint(Utils.getModuleLanguageByKey(module, "lblOnayKod"));
			smslabel1.setText(Utils.getModuleLanguageByKey(module, "lblSmsDogrulamaAlert"));
		}else if(userRegister.getVerifyby().equals("email")){
			logintitle.setText(Utils.getModuleLanguageByKey(module, "lblEmailDogrulama"));
			smsconfirmcode.setHint(Utils.getModuleLanguageByKey(module, "lblOnayKod"));
			smslabel1.setText(Utils.getModuleLanguageByKey(module, "lblEmailDogrulamaAlert"));
		}
                
        // The email format check only looks for an @.
        if(!signinemail.getText().toString().contains("@")){
            errorcode=2;
        }
        
        //Şifre eşleşmesi
        if(signinpassword.getText().toString().equals(signinrepassword.getText().toString())) {
            // Matching passwords must be 3 to 32 characters long; a match of length 2 gives 8, a
            // mismatch gives 1, and only a valid password is hashed into userRegister.
            if (signinpassword.getText().toString().length() >= 3 && signinpassword.getText().toString().length() <= 32) {
                try {
                    userRegister.setPassword(Utils.encryptPasswordMD5(signinpassword.getText().toString()));
                } catch (UnsupportedEncodingException ex) {
                    Logger.getLogger(LoginPage.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                errorcode = 8;
            }
        }else{
            errorcode=1;
        }
        
        // From here the order sets priority, since later failures overwrite earlier ones: a
        // two-letter first name (3) is reported even when the passwords also differ (1).
        if(signinphone.getText().toString().equals("")&&userRegister.getVerifyby().equals("phone")){
            errorcode=11;
        }
        if(signinemail.getText().toString().equals("")&&userRegister.getVerifyby().equals("email")){
            errorcode=12;
        }
        if (signinemail.getText().toString().equals("")&&signinphone.getText().toString().equals("")) {
			errorcode = 6;
		}
		
		if (signinpassword.getText().toString().equals("")||signinrepassword.getText().toString().equals("")) {
			errorcode = 5;
		}
        
        if(signinlastname.getText().toString().length()<3){
            errorcode=4;
        }
        if(signinfirstname.getText().toString().length()<3){
            errorcode=3;
        }
        // Names flagged by Utils.isRepeated give 10 and 9; as the last checks they take precedence
        // over every other error.
        if(Utils.isRepeated(signinlastname.getText().toString())){
        	errorcode=10;
        }
        if(Utils.isRepeated(signinfirstname.getText().toString())){
        	errorcode=9;
        }
        // Only errorcode 0 sends the request; each other code focuses its field and shows its
        // alert.
        if (errorcode==0){
			task = "postSignin";
			new TaskListe(context).execute();
            
        }else if(errorcode==1){
            signinpassword.requestFocus();
		    AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblAlertSifreUyumsuz"));
        }else if(errorcode==2){
        	signinemail.requestFocus();
		    AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblAlertEmailGir"));
        }else if(errorcode==3){
        	signinfirstname.requestFocus();
		    AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(40, "lblAlertIsimSoyisim"));
        }else if(errorcode==4){
        	signinlastname.requestFocus();
		    AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(40, "lblAlertIsimSoyisim"));
        }else if(errorcode==9){
        	signinfirstname.requestFocus();
		    AlertUtil.messageAlert(context, "", "Geçersiz bir ad girdiniz.");
        }else if(errorcode==10){
        	signinlastname.requestFocus();
		    AlertUtil.messageAlert(context, "", "Geçersiz bir soyad girdiniz.");
        }else if(errorcode==5){
        	signinpassword.requestFocus();
		    AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblPasswordAlert"));
        }else if(errorcode==6){
        	signinemail.requestFocus();
		    AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblEmailTelefon"));
        }else if(errorcode==7){
        	signinphone.requestFocus();
		    AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblEmailTelefon"));
        }else if(errorcode==8){
        	signinpassword.requestFocus();
		    AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblAlertSifreYeni"));
        }else if(errorcode==11){
        	signinphone.requestFocus();
		    AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblAlertTelefon"));
        }else if(errorcode==12){
        	signinemail.requestFocus();
		    AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblRecoveryEmailAlert"));
        }

    }


}
