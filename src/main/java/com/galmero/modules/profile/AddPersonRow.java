/*
 * Form row for entering or editing one person: name, last name, identity type and number, birth
 * date, email, phone and a login-permission checkbox, plus a delete button exposed through
 * getDeletebutton. init inflates the layout and sets fonts, keyboard types and localized labels.
 * It also wires two pickers: the identity-type field opens a single-choice dialog, and the
 * birth-date field opens a date dialog. The identity-type click handler and openDialog share
 * myindex, which carries the chosen position from the list taps to the select button. ownuserid is
 * only stored and returned here.
 */
package com.galmero.modules.profile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.core.utils.AlertUtil;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

import java.util.ArrayList;

public class AddPersonRow extends RelativeLayout
{
	private EditText	nametext,lastnametext,idtypetext,idnotext,birthdatetext,phonetext,emailtext;
	private TextView	namelabel,lastnamelabel,idtypelabel,idnolabel,birthdatelabel,phonelabel,emaillabel,loginpermissionlabel;
	private CheckBox	loginpermissioncheckbox;
	private Button		deletebutton;
	private Context 	context;
	/**
	 * Position of the selected identity type in the list currently shown. It is written by the
	 * field's click handler and by taps in the list, and read by the select button.
	 */
	private int			myindex;
	/**
	 * Public, and also reachable through its accessors. It is set from the constructor's ownUserId
	 * argument.
	 */
	public int			ownuserid;
	
	/**
	 * Fills the fields only after init, since every view reference is null until the layout is
	 * inflated. Any non-zero loginPermission checks the box (2 shows as checked), while 0 leaves
	 * it unchecked.
	 */
	public AddPersonRow(Context context, String name, String lastname, String idtype, String idno, String birthdate,
	                    String deletetext, String email, String phoneNumber, int loginPermission, int ownUserId)
	{
		super(context);
		this.context = context;
		init();
		
		nametext.setText(name);
		lastnametext.setText(lastname);
		idtypetext.setText(idtype);
		idnotext.setText(idno);
		birthdatetext.setText(birthdate);
		deletebutton.setText(deletetext);
		emailtext.setText(email);
		phonetext.setText(phoneNumber);
		if (loginPermission == 0)
		{
			loginpermissioncheckbox.setChecked(false);
		}else
		{
			loginpermissioncheckbox.setChecked(true);
		}
		ownuserid = ownUserId;
	}

	public AddPersonRow(Context context)
	{
		super(context);
		this.context = context;
		init();
	}
	
	public AddPersonRow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public AddPersonRow(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	/**
	 * Every constructor calls this right after storing context, because inflate reads that field.
	 * No other member may touch the views before it runs.
	 */
	private void init()
	{
		View.inflate(context, R.layout.addperson_row, this);
		nametext = (EditText) findViewById(R.id.addperson_row_text1);
		lastnametext	=	(EditText)	findViewById(R.id.addperson_row_text2);
		idtypetext = (EditText) findViewById(R.id.addperson_row_text3);
		idnotext = (EditText) findViewById(R.id.addperson_row_text4);
		birthdatetext = (EditText) findViewById(R.id.addperson_row_text5);
		emailtext = (EditText) findViewById(R.id.addperson_row_text6);
		phonetext = (EditText) findViewById(R.id.addperson_row_text7);
		loginpermissioncheckbox = (CheckBox) findViewById(R.id.addperson_row_text8);
		namelabel = (TextView) findViewById(R.id.addperson_row_label1);
		lastnamelabel	=	(TextView)	findViewById(R.id.addperson_row_label2);
		idtypelabel	=	(TextView)	findViewById(R.id.addperson_row_label3);
		idnolabel =	(TextView) findViewById(R.id.addperson_row_label4);
		birthdatelabel =(TextView) findViewById(R.id.addperson_row_label5);
		emaillabel = (TextView) findViewById(R.id.addperson_row_label6);
		phonelabel = (TextView) findViewById(R.id.addperson_row_label7);
		loginpermissionlabel = (TextView) findViewById(R.id.addperson_row_label8);
		deletebutton = (Button)	findViewById(R.id.addperson_row_button1);
		
		nametext.setTypeface(Utils.getFont());
		lastnametext.setTypeface(Utils.getFont());
		idtypetext.setTypeface(Utils.getFont());
		idnotext.setTypeface(Utils.getFont());
		birthdatetext.setTypeface(Utils.getFont());
		emailtext.setTypeface(Utils.getFont());
		phonetext.setTypeface(Utils.getFont());
		deletebutton.setTypeface(Utils.getFont());
		namelabel.setTypeface(Utils.getFont());
		lastnamelabel.setTypeface(Utils.getFont());
		idtypelabel.setTypeface(Utils.getFont());
		idnolabel.setTypeface(Utils.getFont());
		birthdatelabel.setTypeface(Utils.getFont());
		emaillabel.setTypeface(Utils.getFont());
		phonelabel.setTypeface(Utils.getFont());
		loginpermissionlabel.setTypeface(Utils.getFont());
		
		// Cap-words starts each name word with a capital on the soft keyboard. The email and phone
		// fields get keyboards suited to their content.
		nametext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		lastnametext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		emailtext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		phonetext.setInputType(InputType.TYPE_CLASS_PHONE);
		
		
		// Labels are localized strings looked up by module number and key. The email, phone and
		// login-permission labels are read under different module numbers than the rest.
		namelabel.setText(Utils.getModuleLanguageByKey(46, "lblIsim"));
		lastnamelabel.setText(Utils.getModuleLanguageByKey(46, "lblSoyIsim"));
		idtypelabel.setText(Utils.getModuleLanguageByKey(46, "lblKimlikTipi"));
		idnolabel.setText(Utils.getModuleLanguageByKey(46, "lblKimlikNo"));
		birthdatelabel.setText(Utils.getModuleLanguageByKey(46, "lblDogumTarihi"));
		emaillabel.setText(Utils.getModuleLanguageByKey(44, "lblEmail"));
		phonelabel.setText(Utils.getModuleLanguageByKey(44, "lblTelefon"));
		loginpermissionlabel.setText(Utils.getModuleLanguageByKey(40, "lblLoginPermission"));
		
		
		idtypetext.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The list is rebuilt on each click, so its two choices follow the current
				// translation.
				ArrayList<String> items = new ArrayList<String>();
				items.add(Utils.getModuleLanguageByKey(46, "lblPasaport"));
				items.add(Utils.getModuleLanguageByKey(46, "lblKimlik"));
				
				// Preselects the entry whose text equals the field's text; if the field shows the
				// second item, myindex becomes 1. If nothing matches, such as an empty field or
				// text saved in another language, index 0 is preselected.
				myindex = 0;
				for (int i1 = 0; i1 < items.size(); i1++) {
					if (idtypetext.getText().toString().equals(items.get(i1))) {
					myindex = i1;
					break;
					}
				}
				openDialog(idtypetext, items);
			}
		});
		
		birthdatetext.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Formats the picked date as day.month.year with a two-digit day and month.
				// monthOfYear from DatePicker is zero-based, hence the +1: 5 January 1990 arrives
				// as (1990, 0, 5) and becomes "05.01.1990".
				DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
					
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
					{
						String datetime = "";
						String day = "";
						String month = "";
						if (dayOfMonth<10) {day = "0" + dayOfMonth;}
						else {day = "" + dayOfMonth;}
						
						if (monthOfYear+1<10) {month = "0" + (monthOfYear+1);}
						else {month = ""+(monthOfYear+1);}
						
					
						datetime=day+"."+month+"."+year;
						birthdatetext.setText(datetime);
					}
				};
				String[] buttons = new String[2];
				buttons[0] = Utils.getModuleLanguageByKey(47, "btnSec");
				buttons[1] = Utils.getModuleLanguageByKey(47, "btnIptal");
				// Receives Utils.context, not this row's context, together with a localized title
				// and localized select and cancel labels in that order.
				AlertUtil.birthdateAlert(Utils.context, Utils.getModuleLanguageByKey(47, "lblTarihAlert"), null, onDateSetListener, buttons);
		}
		
	});
	}

	
	public int getOwnuserid()
	{
		return ownuserid;
	}
	
	public void setOwnuserid(int ownuserid)
	{
		this.ownuserid = ownuserid;
	}

	public EditText getEmailtext() {
		return emailtext;
	}

	public void setEmailtext(EditText emailtext) {
		this.emailtext = emailtext;
	}

	public EditText getPhonetext() {
		return phonetext;
	}

	public void setPhonetext(EditText phonetext) {
		this.phonetext = phonetext;
	}

	public CheckBox getLoginpermissioncheckbox() {
		return loginpermissioncheckbox;
	}

	public void setLoginpermissioncheckbox(CheckBox loginpermissioncheckbox) {
		this.loginpermissioncheckbox = loginpermissioncheckbox;
	}

	public EditText getNametext() {
		return nametext;
	}

	public void setNametext(EditText nametext) {
		this.nametext = nametext;
	}

	public EditText getLastnametext() {
		return lastnametext;
	}

	public void setLastnametext(EditText lastnametext) {
		this.lastnametext = lastnametext;
	}

	public EditText getIdnotext() {
		return idnotext;
	}

	public void setIdnotext(EditText idnotext) {
		this.idnotext = idnotext;
	}

	public EditText getIdtypetext() {
		return idtypetext;
	}

	public void setIdtypetext(EditText idtypetext) {
		this.idtypetext = idtypetext;
	}

	public EditText getBirthdatetext() {
		return birthdatetext;
	}

	public void setBirthdatetext(EditText birthdatetext) {
		this.birthdatetext = birthdatetext;
	}

	public Button getDeletebutton() {
		return deletebutton;
	}

	public void setDeletebutton(Button deletebutton) {
		this.deletebutton = deletebutton;
	}
	
	/**
	 * Shows items as a single-choice list with myindex preselected. Tapping an entry only moves
	 * myindex. The field v changes only when the select button is pressed, and cancel leaves it
	 * unchanged. myindex must be a valid position in items before this is called, because the
	 * select button reads items.get(myindex).
	 */
	private void openDialog(final EditText v,final ArrayList<String> items)
	{
		// The builder uses Utils.context, while the title still comes from this row's own context
		// resources.
		AlertDialog.Builder builder = new AlertDialog.Builder(Utils.context);
		builder.setNegativeButton(Utils.getModuleLanguageByKey(47, "btnIptal"), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id) {
			dialog.dismiss();
			}
		});
		builder.setPositiveButton(Utils.getModuleLanguageByKey(47, "btnSec"), new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int id) {
			v.setText(items.get(myindex));
			dialog.dismiss();
			}
		});

		CharSequence[] itemsArr = items.toArray(new CharSequence[items.size()]);
		builder.setSingleChoiceItems(itemsArr, myindex, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			myindex = which;
			}
		});

		builder.setTitle(context.getResources().getString(R.string.app_name));
		AlertDialog dialog = builder.create();
		dialog.show();
		// The window is resized after show(), so the dialog wraps its content instead of keeping
		// the size it was shown with.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}


}
