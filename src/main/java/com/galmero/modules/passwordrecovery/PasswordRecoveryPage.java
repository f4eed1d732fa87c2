/*
 * Drives a two-step password recovery screen. On creation it inflates the layout and wires the
 * controls. It then runs a background task that loads country dialling codes from a bundled JSON
 * asset; when that succeeds it applies localized texts and preselects the device country's code.
 * Step one posts an email or a phone number to the account API. On success it switches to step
 * two, which posts the reset code and the new password; success there replaces this view with a
 * fresh login page. All three jobs run through one AsyncTask subclass that chooses its work from
 * the shared task field.
 */
package com.galmero.modules.passwordrecovery;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.application.main.HotelMainActivity;
import com.galmero.core.model.PhoneCode;
import com.galmero.core.model.User;
import com.galmero.core.utils.AlertUtil;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.login.LoginPage;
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

public class PasswordRecoveryPage extends ModuleView implements AdapterView.OnItemClickListener, View.OnClickListener {
    
    
    /**
     * Filled from items each time the country dialog opens.
     */
    CharSequence[] itemsArr = new CharSequence[0];
    String titleClear = "";
    /**
     * Default dialog texts, replaced by localization() once the phone code list has loaded.
     */
    String titleDialog = "Ülke Kodunu Seçiniz";
    String titleCancel = "İptal";
    String titleOk = "Seç";
    String caption = "Field caption";
    /**
     * Country names in the same order as phonecodes, so one index is valid for both lists; rebuilt
     * after phone codes load.
     */
    ArrayList<String> items = new ArrayList<String>();
    /**
     * Parsed entries from the bundled phone code asset; cleared and refilled by getPhoneCodes().
     */
    ArrayList<PhoneCode> phonecodes = new ArrayList<PhoneCode>();
    /**
     * Holds the most recently shown country picker dialog.
     */
    AlertDialog dialog;
    
    //Page 1 Items
    private RelativeLayout page1;
    private ImageView page1hotellogo;
    private EditText page1emailphone;
    private TextView page1labelemailphone;
    private TextView page1phonecode;
    private View page1phonecodeline;
    private RadioGroup page1recoverytype;
    private RadioButton page1recoverytyperadio1;
    private RadioButton page1recoverytyperadio2;
    private Button page1verifybutton;
    
    //Page 2 Items
    private RelativeLayout page2;
    private TextView page2namelabel;
    private TextView page2label;
    private EditText page2verifycode;
    private EditText page2newpassword;
    private EditText page2renewpassword;
    private Button page2verifybutton;
    
    private ImageButton back;
    private ImageButton cancel;
    private TextView titlelabel;
    /**
     * Name of the job the next TaskListe performs. It is read both in doInBackground and in
     * onPostExecute, so it must be set before execute() and must stay the same until the task
     * finishes.
     */
    private String task;
    /**
     * Position of the selected country in phonecodes and items. It starts at the device locale's
     * match (or 0) and is updated by the picker dialog.
     */
    private int myphonecodeindex;
    
    /**
     * True when the user is in email mode; false (the start state) means phone mode. It decides
     * both validation and the reset payload.
     */
    private boolean emailstate = false;
    /**
     * Rebuilt on each submit with the values that passed validation.
     */
    public User request;
    
    /**
     * Module key passed to every Utils.getModuleLanguageByKey lookup for this page's texts.
     */
    int module = 44;
    /**
     * Localized labels cached by localization(). The radio listener compares button texts against
     * them to tell which mode was picked, so they stay null until localization() runs.
     */
    private String lblEmailSifir, lblTelefonSifir, lblTelefon, lblEmail;
    private String lblRecoveryEmailAlert, lblRecoveryTelefonAlert;
    
    public PasswordRecoveryPage(Context context) {
        super(context);
        init();
    }
    
    public PasswordRecoveryPage(Context context, int categoryId) {
        super(context);
        init();
    }
    
    //Constructor
    public PasswordRecoveryPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public PasswordRecoveryPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Every constructor calls this; it inflates the layout and starts the phone code load as its
     * last step.
     */
    private void init() {
        View.inflate(context, R.layout.passwordrecovery_page, this);
        titlelabel = (TextView) findViewById(R.id.passwordrecovery_title);
        back = (ImageButton) findViewById(R.id.passwordrecovery_backbutton);
        back.setTag("back");
        back.setOnClickListener(this);
        cancel = (ImageButton) findViewById(R.id.passwordrecovery_cancelbutton);
        cancel.setTag("cancel");
        cancel.setOnClickListener(this);
        
        page1 = (RelativeLayout) findViewById(R.id.passwordrecovery_page1);
        page1hotellogo = (ImageView) findViewById(R.id.passwordrecovery_page1_logo);
        // The hotel logo is loaded asynchronously through the shared ImageLoader, using the main
        // activity's display options.
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (Utils.landscape) {
            String logourl = Utilsv2.imagePath(Utilsv2.hotel.getHotel_logo());
            imageLoader.displayImage(logourl, page1hotellogo, HotelMainActivity.options);
        } else {
            String logourl = Utilsv2.imagePath(Utilsv2.hotel.getHotel_logo());
            imageLoader.displayImage(logourl, page1hotellogo, HotelMainActivity.options);
        }
        page1emailphone = (EditText) findViewById(R.id.passwordrecovery_page1_text1);
        page1emailphone.setTypeface(Utils.getFont());
        page1labelemailphone = (TextView) findViewById(R.id.passwordrecovery_page1_label1);
        page1labelemailphone.setTypeface(Utils.getFont());
        page1phonecode = (TextView) findViewById(R.id.passwordrecovery_page1_phonecode);
        page1phonecode.setTypeface(Utils.getFont());
        page1phonecode.setTag("phonecode");
        page1phonecode.setOnClickListener(this);
        page1phonecodeline = findViewById(R.id.passwordrecovery_page1_phonecodeline);
        page1recoverytype = (RadioGroup) findViewById(R.id.passwordrecovery_page1_radiobtnarea);
        // Switches the first page between email and phone entry: it changes the input type, the
        // hint and the helper text, shows or hides the phone code prefix, and sets emailstate.
        page1recoverytype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                // The button is identified by its displayed text, so this only matches once
                // localization() has set the radio texts and cached labels from the same keys.
                if (radioButton.getText().toString().equals(lblEmailSifir)) {
                    page1emailphone.setInputType(0x00000020);
                    page1emailphone.setHint(lblEmail);
                    page1phonecode.setVisibility(View.GONE);
                    page1phonecodeline.setVisibility(View.GONE);
                    page1labelemailphone.setText(lblRecoveryEmailAlert);
                    emailstate = true;
                } else if (radioButton.getText().toString().equals(lblTelefonSifir)) {
                    page1emailphone.setInputType(0x00000003);
                    page1emailphone.setHint(lblTelefon);
                    page1phonecode.setVisibility(View.VISIBLE);
                    page1phonecodeline.setVisibility(View.VISIBLE);
                    page1labelemailphone.setText(lblRecoveryTelefonAlert);
                    emailstate = false;
                }
            }
        });
        // The first radio button shows the phone option and the second shows the email option;
        // localization() sets their texts.
        page1recoverytyperadio1 = (RadioButton) findViewById(R.id.passwordrecovery_page1_radiobutton1);
        page1recoverytyperadio2 = (RadioButton) findViewById(R.id.passwordrecovery_page1_radiobutton2);
        page1verifybutton = (Button) findViewById(R.id.passwordrecovery_page1_button1);
        page1verifybutton.setTag("emailphoneverify");
        page1verifybutton.setOnClickListener(this);
        page2 = (RelativeLayout) findViewById(R.id.passwordrecovery_page2);
        page2namelabel = (TextView) findViewById(R.id.passwordrecovery_page2_label1);
        page2namelabel.setTypeface(Utils.getFont());
        page2label = (TextView) findViewById(R.id.passwordrecovery_page2_label2);
        page2label.setTypeface(Utils.getFont());
        page2verifycode = (EditText) findViewById(R.id.passwordrecovery_page2_text1);
        page2verifycode.setTypeface(Utils.getFont());
        page2newpassword = (EditText) findViewById(R.id.passwordrecovery_page2_text2);
        page2newpassword.setTypeface(Utils.getFont());
        page2renewpassword = (EditText) findViewById(R.id.passwordrecovery_page2_text3);
        page2renewpassword.setTypeface(Utils.getFont());
        page2verifybutton = (Button) findViewById(R.id.passwordrecovery_page2_button1);
        page2verifybutton.setTag("passwordreset");
        page2verifybutton.setOnClickListener(this);
        
        // Loading runs on a background thread behind a progress dialog. Localization and the
        // default country code are applied only in onPostExecute, after the load succeeds.
        task = "getPhoneCodes";
        new TaskListe(context).execute();
        
    }
    
    /**
     * Sets every visible text and hint from the language table and caches the labels that the
     * radio listener and the dialog need. The null checks let it run before the views are bound.
     */
    public void localization() {
        if (titlelabel != null) {
            titlelabel.setText(Utils.getModuleLanguageByKey(module, "btnPasswordReminder"));
        }
        if (page1recoverytyperadio1 != null) {
            page1recoverytyperadio1.setText(Utils.getModuleLanguageByKey(module, "lblTelefonSifir"));
        }
        if (page1recoverytyperadio2 != null) {
            page1recoverytyperadio2.setText(Utils.getModuleLanguageByKey(module, "lblEmailSifir"));
        }
        if (page1emailphone != null) {
            page1emailphone.setHint(Utils.getModuleLanguageByKey(module, "lblTelefon"));
        }
        if (page1labelemailphone != null) {
            page1labelemailphone.setText(Utils.getModuleLanguageByKey(module, "lblRecoveryTelefonAlert"));
        }
        if (page1verifybutton != null) {
            page1verifybutton.setText(Utils.getModuleLanguageByKey(module, "btnOnayla"));
        }
        
        // These cached copies must match the radio texts set above, or mode switching finds no
        // match.
        lblEmailSifir = Utils.getModuleLanguageByKey(module, "lblEmailSifir");
        lblTelefonSifir = Utils.getModuleLanguageByKey(module, "lblTelefonSifir");
        lblTelefon = Utils.getModuleLanguageByKey(module, "lblTelefon");
        lblEmail = Utils.getModuleLanguageByKey(module, "lblEmail");
        lblRecoveryTelefonAlert = Utils.getModuleLanguageByKey(module, "lblRecoveryTelefonAlert");
        lblRecoveryEmailAlert = Utils.getModuleLanguageByKey(module, "lblRecoveryEmailAlert");
        
        // AlertDialog Phonecodes
        titleDialog = Utils.getModuleLanguageByKey(47, "lblCountryAlert");
        titleOk = Utils.getModuleLanguageByKey(47, "btnSec");
        titleCancel = Utils.getModuleLanguageByKey(47, "btnIptal");
        
        if (page2label != null) {
            page2label.setText(Utils.getModuleLanguageByKey(module, "lblYeniSifreOlustur"));
        }
        if (page2verifycode != null) {
            page2verifycode.setHint(Utils.getModuleLanguageByKey(module, "lblOnayKod"));
        }
        if (page2newpassword != null) {
            page2newpassword.setHint(Utils.getModuleLanguageByKey(module, "lblSifre"));
        }
        if (page2renewpassword != null) {
            page2renewpassword.setHint(Utils.getModuleLanguageByKey(module, "lblSifreOnay"));
        }
        if (page2verifybutton != null) {
            page2verifybutton.setText(Utils.getModuleLanguageByKey(module, "btnOnayla"));
        }
        
    }
    
    /**
     * Consumes every touch on the page background and hides the soft keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Utils.softKeyboardHidden(cancel.getWindowToken());
        return true;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    
    /**
     * Which step is visible: 1 for identification, 2 for code and new password. The back button
     * reads it.
     */
    private int pageid = 1;
    
    /**
     * Dispatches on the tag set in init(), so each button needs a matching tag string.
     */
    @Override
    public void onClick(View v) {
        // Cancel closes the whole flow from either step and shows the intro page again.
        if (v.getTag().equals("cancel")) {
            Utils.softKeyboardHidden(cancel.getWindowToken());
            Utils.mainActivity.root.removeView(this);
            Utils.mainActivity.intropage.setVisibility(View.VISIBLE);
        }
        // Back leaves the flow from step one, but from step two it returns to step one and keeps
        // this view in place.
        if (v.getTag().equals("back")) {
            Utils.softKeyboardHidden(back.getWindowToken());
            if (pageid == 1) {
                Utils.mainActivity.root.removeView(this);
                Utils.mainActivity.intropage.setVisibility(View.VISIBLE);
            }
            if (pageid == 2) {
                page2.setVisibility(GONE);
                page1.setVisibility(VISIBLE);
                pageid = 1;
            }
        }
        if (v.getTag().equals("phonecode")) {
            openDialog(page1phonecode);
        }
        if (v.getTag().equals("emailphoneverify")) {
            submitEmailPhoneVerify();
        }
        if (v.getTag().equals("passwordreset")) {
            submitPasswordReset();
        }
    }
    
    /**
     * Validates the first page, fills request, then posts in the background. Every failed check
     * focuses the field, shows an alert and returns before any request is sent.
     */
    public void submitEmailPhoneVerify() {
        request = new User();

        // In email mode the only format rule is a non-empty value that contains "@".
        if (emailstate) {
            if (page1emailphone.getText().toString().equals("")) {
                page1emailphone.requestFocus();
                AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblEmailTelefon"));
                return;
            } else {
                if (!page1emailphone.getText().toString().contains("@")) {
                    page1emailphone.requestFocus();
                    AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblAlertEmailGir"));
                    return;
                }
                request.setEmail(page1emailphone.getText().toString());
            }
        } else {
            if (page1emailphone.getText().toString().equals("")) {
                page1emailphone.requestFocus();
                AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(module, "lblEmailTelefon"));
                return;
            }
            // The prefix text and the typed digits are joined with no separator, the same way
            // postEmailPhone builds its username.
            String phonenumber = page1phonecode.getText().toString() + page1emailphone.getText().toString();
            if (!phonenumber.equals("")) {
                // The length bound covers the prefix too. For example, a two-character prefix plus
                // a ten-digit number gives 12 and passes, while a two-character prefix plus five
                // digits gives 7 and is rejected.
                if (phonenumber.length() < 9 || phonenumber.length() > 16) {
                    page1emailphone.requestFocus();
                    AlertUtil.messageAlert(context, "", Utils.getModuleLanguageByKey(40, "lblAlertTelefonSinir"));
                    return;
                }
            }
                request.setPhoneNumber(page1phonecode.getText().toString() + page1emailphone.getText().toString());
        }
        // Step two is only shown from onPostExecute, once the server returns status 200.
        task = "emailphoneverify";
        //Post request.
        new TaskListe(context).execute();
    }
    
    /**
     * Validates the second page. Each empty field, checked in order, only takes focus and shows no
     * alert. A mismatch between the two password fields shows an alert.
     */
    public void submitPasswordReset() {
        request = new User();

        String confirmcode, newPassword, againnewPassword;

        confirmcode = page2verifycode.getText().toString();
        newPassword = page2newpassword.getText().toString();
        againnewPassword = page2renewpassword.getText().toString();

        if (confirmcode.equals("")) {
            page2verifycode.requestFocus();
        } else if (newPassword.equals("")) {
            page2newpassword.requestFocus();
        } else if (againnewPassword.equals("")) {
            page2renewpassword.requestFocus();
        } else if (!newPassword.equals(againnewPassword)) {
            page2newpassword.requestFocus();
            AlertUtil.messageAlert(context, "Uyarı", Utils.getModuleLanguageByKey(module, "lblAlertSifreUyumsuz"));
        } else {
            // The accepted length is 3 to 32 characters inclusive: "ab" is rejected, a
            // 32-character password passes and 33 characters are rejected.
            if (newPassword.length() < 3 || newPassword.length() >= 33) {
                page2newpassword.requestFocus();
                AlertUtil.messageAlert(context, "Uyarı", Utils.getModuleLanguageByKey(module, "lblAlertSifre"));
                return;
            }

                request.setPasswordResetCode(confirmcode);
                try {
                    // An encoding failure is logged and the request still goes ahead.
                    request.setPasswordHash(Utils.encryptPassword(newPassword));
                } catch (UnsupportedEncodingException ex) {
                    Logger.getLogger(PasswordRecoveryPage.class.getName()).log(Level.SEVERE, null, ex);
                }
            // postPasswordReset builds its payload again from the text fields when the background
            // task runs.
            task = "passwordreset";
            //Post request.
            new TaskListe(context).execute();
        }
    }
    
    /**
     * Shows a single-choice country list with a search box. The chosen country's dialling code is
     * written into v when the positive button is pressed.
     */
    private void openDialog(final TextView v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //Set Dialog Title
        builder.setTitle(titleDialog);
        itemsArr = items.toArray(new CharSequence[items.size()]);
        // The adapter is built over items, so filtering changes only the visible rows. The
        // preselected row is myphonecodeindex, which matches items while no filter is active.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_singlechoice, items);
        //Set Single Choice List to Adapter
        builder.setSingleChoiceItems(arrayAdapter, myphonecodeindex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is a position in the possibly filtered adapter. It is mapped back through
                // indexOf so that myphonecodeindex always indexes the full items list; for
                // example, the first visible row after filtering may be at index 80 in items.
                myphonecodeindex = items.indexOf(arrayAdapter.getItem(which));
            }
        });
        // The cancel button is only added when its localized label is not empty.
        if (!titleCancel.isEmpty()) {
            builder.setNegativeButton(titleCancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    
                    // User cancelled the dialog
                    dialog.dismiss();
                }
            });
        }
        
        //Positive Button
        builder.setPositiveButton(titleOk, new DialogInterface.OnClickListener() {
            // Converts the stored index back to a country name and then to a phone code. An
            // unknown name yields "0".
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //Set Text of TextExtField to selected item.
                v.setText(findPhoneCodeByCountryName(items.get(myphonecodeindex)));
                dialog.dismiss();
            }
        });
        // Every change to the search text re-filters the list through the adapter's filter.
        final EditText input = new EditText(context);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When user changed the Text
                arrayAdapter.getFilter().filter(s);
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
            
        });
        input.setHint(Utils.getModuleLanguageByKey(40, "lblSearchCountry"));
        builder.setView(input);
        
        // The layout is changed after show(), once the dialog window exists.
        dialog = builder.create();
        dialog.show();
        
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * Linear search on country code. When nothing matches it returns 0, so the first entry becomes
     * the default country.
     */
    public int findPhoneCodeByCountryCode(String countrycode) {
        for (int i = 0; i < phonecodes.size(); i++) {
            if (phonecodes.get(i).getCountryCode().equals(countrycode)) {
                return i;
            }
        }
        return 0;
    }
    
    /**
     * Returns the dialling code of the first entry whose name matches exactly, or "0" when none
     * does.
     */
    public String findPhoneCodeByCountryName(String countryname) {
        for (int i = 0; i < phonecodes.size(); i++) {
            if (phonecodes.get(i).getCountryName().equals(countryname)) {
                return phonecodes.get(i).getPhoneCode();
            }
        }
        return "0";
    }
    
    /**
     * Runs on the background thread. It returns true only when the asset parsed as a JSON array
     * and every row became a PhoneCode.
     */
    public boolean getPhoneCodes() {
        String json = null;
        boolean rtn = false;
        json = loadJSONFromAsset("phonecode.json");
        JSONArray postArr = null;
        try {
            postArr = new JSONArray(json);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The list is cleared only when the array parsed, so a failed parse keeps the earlier
        // entries.
        if (postArr != null) {
            
            phonecodes.clear();
            
            try {
                // A row that fails to parse stops the loop, keeps the rows added before it and
                // leaves rtn false.
                for (int i = 0; i < postArr.length(); i++) {
                    JSONObject row = postArr.getJSONObject(i);
                    phonecodes.add(new PhoneCode(row));
                }
                rtn = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rtn;
    }
    
    /**
     * Reads the whole asset into a buffer sized by available(), decodes it as UTF-8, and returns
     * null on IOException.
     */
    public String loadJSONFromAsset(String filename) {
        String json = null;
        try {
            
            InputStream is = new BufferedInputStream(context
                .getAssets().open(filename));
            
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
     * Sends the identifier to "/resetpwd". It is true only when the response exists and its
     * status_code reads as "200"; any missing key or exception gives false.
     */
    public boolean postEmailPhone() {
        boolean rtn = false;
        //Create JSON object for the API request
        JSONObject jo = new JSONObject();
        try {
            // The username is the email as typed, or prefix plus number. resetby tells the server
            // which channel to use.
            if (emailstate) {
                jo.put("username", page1emailphone.getText().toString());
                jo.put("resetby", "email");
            } else {
                jo.put("username", page1phonecode.getText().toString() + page1emailphone.getText().toString());
                jo.put("resetby", "phone");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonobject = Utils.postToApiAccount("/resetpwd", jo);
        if (jsonobject != null) {
            try {
                // org.json's getString also turns a numeric 200 into "200", so both forms count as
                // success.
                if (jsonobject.getString("status_code").equals("200")) {
                    rtn = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rtn;
    }

    /**
     * Sends the reset code and the new password, passed through Utils.encryptPasswordMD5, to
     * "/changepwd". Success follows the same status_code rule as postEmailPhone.
     */
    public boolean postPasswordReset() {
        boolean rtn = false;
        //Create JSON object for the API request
        JSONObject jo = new JSONObject();
        try {
            jo.put("resetcode", page2verifycode.getText().toString());
            try {
                // If encoding fails, the payload is sent without newpwd.
                jo.put("newpwd", Utils.encryptPasswordMD5(page2newpassword.getText().toString()));
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonobject = Utils.postToApiAccount("/changepwd", jo);
        if (jsonobject != null) {
            try {
                if (jsonobject.getString("status_code").equals("200")) {
                    rtn = true;
                }
                
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return rtn;
    }
    
    /**
     * One task class handles all three jobs. It shows a spinner, runs the job chosen by the outer
     * task field off the main thread, then updates the views on the main thread.
     */
    private class TaskListe extends AsyncTask<String, String, Boolean> {
        
        Context context;
        ProgressDialog pd;
        
        /**
         * The progress dialog is created here and shown in onPreExecute.
         */
        public TaskListe(Context context) {
            this.context = context;
            pd = new ProgressDialog(this.context);
        }
        
        protected void onPreExecute() {

            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            String msg = Utils.getModuleLanguageByKey(23, "lblIslemYapiliyor");
            pd.setMessage(msg);
            pd.show();
        }
        
        @Override
        protected Boolean doInBackground(String... params) {
            
            Log.i("async", "doInBackground:");
            
            // Each known task name maps to one loader or poster; any other name returns false and
            // leads to the error toast.
            if (task.equals("getPhoneCodes")) {
                return getPhoneCodes();
            };
            if (task.equals("emailphoneverify")) {
                return postEmailPhone();
            };
            if (task.equals("passwordreset")) {
                return postPasswordReset();
            };
            return false;
        }
        
        @Override
        protected void onProgressUpdate(String... values) {
            
            super.onProgressUpdate(values);
            Log.i("async", "onProgressUpdate:" + values[0]);
        }
        
        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Boolean result) {
            Log.i("async", "onPostExecute" + result);
            // The spinner is closed before any branch, whether the job succeeded or failed.
            pd.cancel();
            
            // A false result from any job shows the same generic localized error toast and leaves
            // the page unchanged.
            if (result) {

                if (task.equals("getPhoneCodes")) {
                    localization();
                    // If the list is empty, items keeps its earlier contents and the prefix text
                    // is left unchanged.
                    if (!phonecodes.isEmpty()) {
                        //Add list itself to String "items"
                        items = new ArrayList<String>();
                        for (int i = 0; i < phonecodes.size(); i++) {
                            items.add(phonecodes.get(i).getCountryName());
                        }
                        //Get country code from the device locale
                        String mycountrycode = context.getResources().getConfiguration().locale.getCountry();
                        // The locale country is lowercased before the exact match, so a device
                        // country "DE" is looked up as "de".
                        String lowermycountrycode = mycountrycode.toLowerCase();
                        //Find the phone code entry for this country
                        myphonecodeindex = findPhoneCodeByCountryCode(lowermycountrycode);
                        page1phonecode.setText(phonecodes.get(myphonecodeindex).getPhoneCode());
                    }
                }
                // Moving to step two also sets pageid, so back returns to step one.
                if (task.equals("emailphoneverify")) {
                    page1.setVisibility(GONE);
                    page2.setVisibility(VISIBLE);
                    pageid = 2;
                }
                
                // Success removes the recovery page that the main activity holds and adds a newly
                // built login page to the same root.
                if (task.equals("passwordreset")) {
                    Utils.mainActivity.root.removeView(Utils.mainActivity.passwordrecoverypage);
                    Utils.mainActivity.loginpage = new LoginPage(context);
                    Utils.mainActivity.root.addView(Utils.mainActivity.loginpage);
                }
                
            } else {
                Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid, "lblHata"));
            }
        }
        
    }
    
}
