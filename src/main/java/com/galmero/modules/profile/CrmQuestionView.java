/*
 * Builds and reads back the answer widget for one profile question, picked by its answer type
 * string: a submit button, a star row, a multi-choice dialog field, radio buttons or a
 * single-choice dialog, a one-line text box, or a number box with minus and plus buttons.
 * setQuestion() must come before refreshView(), and refreshView() must come before
 * getSurveyRequestDetail(), getRank() or isAnswered(), which read the widgets it builds. The
 * current choice lives in fields: the checked stars, the radio group or dialog button tag, the
 * text box and the value counter. getSurveyRequestDetail() packs these into a ProfileCrmAnswer.
 */
package com.galmero.modules.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.component.horizontalmenu.ImageRowFieldDialog;
import com.galmero.core.model.ProfileCrmAnswer;
import com.galmero.core.model.ProfileCrmQuestion;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.surveyv2.Star;
import com.galmero.modules.surveyv2.SurveyChangeListener;

import java.util.ArrayList;

public class CrmQuestionView extends LinearLayout implements View.OnClickListener{
	Context context;
	SurveyChangeListener listener;
	TextView label;
	RelativeLayout answers;
	/**
	 * Star widgets in display order, filled only for STAR questions; each star's tag is its raw
	 * answer part, and its checked flag is the current rating state.
	 */
	ArrayList<Star> checkboxes=new ArrayList<Star>();
	RadioGroup radiogroup;
	private ImageButton button;
    /**
     * Multi-choice field for CHECKBOX questions; refreshView() adds it to the answers container,
     * and getSurveyRequestDetail() reads the chosen ids from it.
     */
    private ImageRowFieldDialog multiChoiceDialog;
	/**
	 * Position of the highlighted row in the open single-choice dialog; openDialog() resets it,
	 * each tap updates it, and the Select button commits it.
	 */
	private int myindex;
	EditText textarea,numberbox;
	ImageButton btnMinus,btnPlus;
	/**
	 * Counter for NUMBERBOX questions, starting at 1; the minus button never takes it below 1.
	 */
	int value=1;
	ProfileCrmQuestion question;
	/**
	 * Only stored and returned through getIndex() and setIndex(); nothing in this class reads it.
	 */
	int index;
	Button submit;
	/**
	 * Reads the current widget state for the question's type into a new answer; a type that
	 * matches none of the branches leaves the answer unset but still gets the ids.
	 */
	public ProfileCrmAnswer getSurveyRequestDetail(){
		
		ProfileCrmAnswer sr=new ProfileCrmAnswer();
		if(question.getAnswerType().getType().equals("CHECKBOX") ){
			sr.setAnswer("0");
			sr.setAnswer(multiChoiceDialog.getTextIds());
		}
		if(question.getAnswerType().getType().equals("STAR") ){
			// "0" stands for no star checked; the loop keeps the tag of the last checked star, so
			// with tags 1|2|3|4|5 and the first three stars checked the answer is "3".
			sr.setAnswer("0");
			for(int j=0;j<checkboxes.size();j++){
				if(checkboxes.get(j).isChecked())
					sr.setAnswer(checkboxes.get(j).getTag().toString());
			}
		}
		if(question.getAnswerType().getType().equals("RADIOBOX")){
			String cevaplar[]=question.getAnswerType().getAnswers().split("\\|");
			// This threshold must match refreshView(). More than two choices use the dialog
			// button's tag, and fewer use the radio group's tag. Both tags start as the stored
			// answer, or "0" when there is none.
			if(cevaplar.length>2)
			sr.setAnswer(this.button.getTag().toString());
			else
				sr.setAnswer(radiogroup.getTag().toString());
		}
		if(question.getAnswerType().getType().equals("TEXTAREA") ){
			sr.setAnswer(textarea.getText().toString());
		}
		if(question.getAnswerType().getType().equals("NUMBERBOX") ){
			sr.setAnswer("" + value);
		}
		// Set for every type; Utilsv2.userData must be non-null here or this call throws.
		sr.setQuestionId(question.getQuestionsId());
		sr.setDescriptionId(question.getDescriptionId());
		sr.setUserId(Utilsv2.userData.getId());
		return sr;
	}
	/**
	 * Adds the widget for the question's answer type to the answers container and prefills it from
	 * the stored answer. Nothing is removed from answers or checkboxes first, so each call adds
	 * another set of widgets.
	 */
	public void refreshView(){
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int deviceDpi = displayMetrics.densityDpi;		
		label.setText(question.getQuestion());
		
		// The button gets no click listener here; callers reach it through getSubmit().
		if(question.getAnswerType().getType().equals("SUBMIT")){
			submit=new Button(this.context);
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			submit.setGravity(Gravity.CENTER);
			submit.setLayoutParams(lp);
			submit.setTextSize(16);
			submit.setTextColor(Color.WHITE);
			submit.setText("Submit");
			submit.setBackgroundResource(R.drawable.button_darkgray);
			answers.addView(submit);
		}
		if(question.getAnswerType().getType().equals("STAR") ){
			// One star per "|"-separated part, and that part becomes the star's tag.
			String cevaplar[]=question.getAnswerType().getAnswers().split("\\|");
			RelativeLayout starcont=new RelativeLayout(this.context);
			RelativeLayout.LayoutParams lps=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lps.addRule(RelativeLayout.CENTER_IN_PARENT);
			starcont.setLayoutParams(lps);
			// index of the last star to show as checked, -1 when none
			int answer;
			// The stored answer is a 1-based star count turned into a 0-based index: "3" gives 2,
			// so stars 0 to 2 start checked. Text that is not a whole number throws
			// NumberFormatException.
			if(question.getAnswer().getAnswer().equals(""))
				answer=-1;
			else
				answer=Integer.parseInt(question.getAnswer().getAnswer())-1;
			for(int i=0;i<cevaplar.length;i++){
				Star chk = new Star(this.context);
				// Ids run from 1, so RIGHT_OF with id i below places star i next to the star
				// before it.
				chk.setId(i + 1);
				RelativeLayout.LayoutParams lp;
				// Integer division happens first: at 480 dpi a star is 480/5 = 96 px square in
				// portrait and 480/16*3 = 90 px in landscape.
				if(!Utils.landscape){
					int w=deviceDpi/5;
					lp=new RelativeLayout.LayoutParams(w,w);
				}else{
					int w=deviceDpi/16*3;
					lp=new RelativeLayout.LayoutParams(w,w);
				}
  
	            if (i != 0){
	                lp.addRule(RelativeLayout.RIGHT_OF,i);
	                lp.leftMargin = 0;	                
	            } else {
	                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	                lp.leftMargin = 0;
	            }
	            lp.addRule(RelativeLayout.CENTER_VERTICAL);
	            lp.topMargin = 0;
	            
				chk.setLayoutParams(lp);
				chk.setTag(cevaplar[i]);
				if(i<=answer){
					chk.setChecked(true);
					chk.setImageResource(R.drawable.profile_star_on);
				}
				else{
				chk.setChecked(false);
				chk.setImageResource(R.drawable.profile_star_off);
				}
				chk.setScaleType(ImageView.ScaleType.FIT_XY);
				chk.setBackgroundDrawable(null);
				chk.setPadding(0, 0, 0, 0);
				chk.setSoundEffectsEnabled(false);
				chk.setOnClickListener(new OnClickListener(){
					// checking a star checks every star up to it; unchecking clears the stars after it
					@Override
					public void onClick(View v) {
						// Finds the clicked star by comparing tags; with duplicate tags the last
						// matching index wins, and with no match it falls back to 0.
						int secili=0;
						for(int j=0;j<checkboxes.size();j++){
							if(checkboxes.get(j).getTag().toString().equals(v.getTag().toString()))
								secili=j;
						}
						checkboxes.get(secili).setChecked(!(checkboxes.get(secili).isChecked()));
						boolean isChecked=(checkboxes.get(secili).isChecked());
						if(isChecked){
							for(int j=0;j<checkboxes.size();j++)
								checkboxes.get(j).setChecked((j<=secili));	
						}else{
							// After an uncheck, a checked star to the right means the rating is
							// cut back to the clicked star, which stays checked. With stars 1 to 4
							// checked, clicking star 2 leaves stars 1 and 2, while clicking star
							// 4, the highest, clears every star.
							boolean sonraaktifvarmi=false;
							for(int j=0;j<checkboxes.size();j++)
								if(checkboxes.get(j).isChecked() && j>secili) sonraaktifvarmi=true;
							if(sonraaktifvarmi){
								for(int j=secili+1;j<checkboxes.size();j++)
									checkboxes.get(j).setChecked(false);
								checkboxes.get(secili).setChecked(true);
							}else
								for(int j=0;j<checkboxes.size();j++)
									checkboxes.get(j).setChecked(false);
						}
						// Brings every star's image in line with its checked flag after the
						// changes above.
						for(int j=0;j<checkboxes.size();j++){
							if(checkboxes.get(j).isChecked()){
								checkboxes.get(j).setImageResource(R.drawable.profile_star_on);	
							}else{
								checkboxes.get(j).setImageResource(R.drawable.profile_star_off);
							}	
						}
					}
				});
				checkboxes.add(chk);
				starcont.addView(chk);
			}
			answers.addView(starcont);
		}
	if(question.getAnswerType().getType().equals("CHECKBOX") ){
		// Each part must be "id:label" with a whole-number id; a part without ":" throws
		// ArrayIndexOutOfBoundsException, and a non-numeric id throws NumberFormatException.
		final String cevaplar[]=question.getAnswerType().getAnswers().split("\\|");
		ArrayList<String> items=new ArrayList<String>();
		ArrayList<Integer> itemsid=new ArrayList<Integer>();
		for(int i=0;i<cevaplar.length;i++){
			String [] a=cevaplar[i].split(":");
			items.add(a[1]);
			itemsid.add(Integer.parseInt(a[0]));
			
		}
		multiChoiceDialog=new ImageRowFieldDialog(context);
		multiChoiceDialog.setTitleDialog(Utils.getModuleLanguageByKey(19, "lblSec"));
		multiChoiceDialog.setTitleOk(Utils.getModuleLanguageByKey(46, "btnSec"));
		multiChoiceDialog.setTitleCancel(Utils.getModuleLanguageByKey(46, "btnIptal"));
		// Ids and labels go in at matching positions before initItems() runs, and the checked
		// flags are set only after it.
		for(int i=0;i<items.size();i++){
			this.multiChoiceDialog.getItemIds().add(itemsid.get(i));
			this.multiChoiceDialog.getItems().add(items.get(i));
			
		}
		this.multiChoiceDialog.initItems();
		// The stored answer is a comma-separated id list; "3,7" marks the items whose ids are 3
		// and 7, and ids with no matching item are ignored.
		if(!question.getAnswer().getAnswer().equals("")){
			multiChoiceDialog.getButton().setImageResource(R.drawable.profile_multichoise_checked);
			String[] getcevaplar=question.getAnswer().getAnswer().split(",");
			for(int i=0;i<getcevaplar.length;i++){
				int cevap=Integer.parseInt(getcevaplar[i]);
				for(int j=0;j<multiChoiceDialog.getItemIds().size();j++){
					if(cevap==multiChoiceDialog.getItemIds().get(j)){
						multiChoiceDialog.getItemsCheckedArr()[j]=true;
					}
				}
			}
		}
		answers.addView(multiChoiceDialog);
	}
		if(question.getAnswerType().getType().equals("RADIOBOX") ){
			// Parts are "id:label" as for CHECKBOX, but ids stay strings because they are compared
			// with, and stored as, the answer text.
			final String cevaplar[]=question.getAnswerType().getAnswers().split("\\|");
			final ArrayList<String> items=new ArrayList<String>();
			final ArrayList<String> itemsid=new ArrayList<String>();
			for(int i=0;i<cevaplar.length;i++){
				String [] a=cevaplar[i].split(":");
				items.add(a[1]);
				itemsid.add(a[0]);
				
			}
			// Three or more choices get a button that opens a single-choice dialog; one or two get
			// inline radio buttons.
			if(cevaplar.length>2)
			{
				LinearLayout.LayoutParams lpb=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				lpb.gravity=Gravity.CENTER_VERTICAL;
				button=new ImageButton(this.context);
				button.setLayoutParams(lpb);
				// The tag starts as the stored answer ("0" when none) until a choice is confirmed
				// in openDialog().
				button.setTag(question.getAnswer().getAnswer().equals("") ? "0" : question.getAnswer().getAnswer());
				if(question.getAnswer().getAnswer().equals("")){
				button.setImageDrawable(getResources().getDrawable(R.drawable.profile_multichoise));}
				else{
					button.setImageDrawable(getResources().getDrawable(R.drawable.profile_multichoise_checked));
				}
				button.setBackgroundDrawable(null);
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passing null makes the dialog's Select button write the chosen id into
						// this button's tag rather than into a text field.
						openDialog(null, items, itemsid);

					}
				});
				answers.addView(button);
			}
			else{
				radiogroup=new RadioGroup(this.context);
				radiogroup.setOrientation(RadioGroup.HORIZONTAL);
				for(int i=0;i<cevaplar.length;i++){
					RadioButton radioButton=new RadioButton(this.context);
					radioButton.setTag(cevaplar[i].substring(0,cevaplar[i].indexOf(":")));
					String[] s=cevaplar[i].split(":");
					radioButton.setText(s[1]);
					radioButton.setTag(s[0]);
					// Ids 0 to n-1 let the change listener below look up each button by its
					// position.
					radioButton.setId(i);
					if(question.getAnswer().getAnswer().equals(s[0])){
						radioButton.setChecked(true);
					}
					radioButton.setTextColor(Color.BLACK);
					radiogroup.addView(radioButton);
				}
				// The preselection above happens before the listener is attached, so the tag starts
				// as the stored answer ("0" when none) until the user changes the selection.
				radiogroup.setTag(question.getAnswer().getAnswer().equals("") ? "0" : question.getAnswer().getAnswer());
				radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Unchecks each button found by ids 0 to childCount-1, then checks the
						// selected one and copies its id tag into the group tag, which
						// getSurveyRequestDetail() reads.
						for(int i=0;i<radiogroup.getChildCount();i++){
							RadioButton rb= (RadioButton)findViewById(i);
							rb.setChecked(false);
						}
						RadioButton selectedRadioButton = (RadioButton) findViewById(checkedId);
						selectedRadioButton.setChecked(true);
						radiogroup.setTag(selectedRadioButton.getTag().toString());
						
					}

				
				});
				answers.addView(radiogroup);
			}
		}
	if(question.getAnswerType().getType().equals("TEXTAREA") ){
		textarea=new EditText(this.context);
		int width;
		if(Utils.landscape)
			width=deviceDpi+40;
		else
			width=deviceDpi;
		// Width is the dpi value in pixels, plus 40 in landscape; height is the answers
		// container's layout height minus 30 px.
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(width, answers.getLayoutParams().height-30);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		textarea.setGravity(Gravity.TOP);
		textarea.setLayoutParams(lp);
		textarea.setTextSize(14);
		textarea.setTextColor(Color.BLACK);
		// With no stored answer a localized hint shows instead of text, so getText() stays empty
		// and isAnswered() returns false until the user types.
		if(question.getAnswer().getAnswer().equals("")){
			textarea.setHint(Utils.getModuleLanguageByKey(46, "lblGir"));
		}else{
			textarea.setText(question.getAnswer().getAnswer());
		}
		textarea.setSingleLine(true);
		// Returns true for every editor action, so each one is reported as handled.
		textarea.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			 
             public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {   
                     if ((actionId == EditorInfo.IME_NULL) && (event.getAction() == KeyEvent.ACTION_UP)){
                    	 
                     }
                 return true;
             }
         });
		textarea.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		answers.addView(textarea);
		
	}
	
	if(question.getAnswerType().getType().equals("NUMBERBOX") ){
		RelativeLayout.LayoutParams lpb=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpb.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpb.rightMargin = 0;
		lpb.topMargin = 5;
		lpb.addRule(RelativeLayout.CENTER_VERTICAL);

		numberbox=new EditText(this.context);
		numberbox.setBackgroundResource(R.drawable.numeric_bg);
		numberbox.setGravity(Gravity.CENTER);
		numberbox.setTextSize(18);
		numberbox.setTextColor(Color.BLACK);
		numberbox.setTypeface(Utils.getFont());
		// The box is disabled, so only the minus and plus buttons change it. It starts at the
		// stored answer, or "1" when there is none, to match value.
		if(!question.getAnswer().getAnswer().equals(""))
			value=Integer.parseInt(question.getAnswer().getAnswer());
		numberbox.setText("" + value);
		numberbox.setEnabled(false);
		LinearLayout layout = new LinearLayout(this.context);
		layout.setLayoutParams(lpb);
		// Fixed pixel sizes: 40x40 for each button and 50x40 for the box, each with a 5 px right
		// margin.
		LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(40, 40);
		lp1.setMargins(0, 0, 5, 0);
		LinearLayout.LayoutParams lpe=new LinearLayout.LayoutParams(50, 40);
		lpe.setMargins(0, 0, 5, 0);
		btnMinus=new ImageButton(this.context);
		btnMinus.setImageResource(R.drawable.button_eksi);		
		btnMinus.setTag("minus");
		btnMinus.setScaleType(ImageView.ScaleType.FIT_XY);
		btnMinus.setBackgroundDrawable(null);
		btnMinus.setMinimumWidth(40);
		btnMinus.setMinimumHeight(40);
		// Both buttons route to this view's onClick(), which tells them apart by their "minus" and
		// "plus" tags.
		btnMinus.setOnClickListener(this);
		btnMinus.setPadding(0, 0, 0, 0);
		btnPlus=new ImageButton(this.context);
		btnPlus.setImageResource(R.drawable.button_arti);
		btnPlus.setTag("plus");
		btnPlus.setScaleType(ImageView.ScaleType.FIT_CENTER);
		btnPlus.setMinimumWidth(40);
		btnPlus.setMinimumHeight(40);
		btnPlus.setBackgroundDrawable(null);
		btnPlus.setOnClickListener(this);
		btnPlus.setPadding(0, 0, 0, 0);
		layout.addView(btnMinus,lp1);
		layout.addView(numberbox,lpe);
		layout.addView(btnPlus,lp1);
		answers.addView(layout);
	}
}

	/**
	 * Shows a single-choice list of labels. On Select, it writes the chosen label into the text
	 * field if one is given, or else the chosen id into the dialog button's tag. The stored
	 * answer, not the button's current tag, picks the preselected row; with no match, the first
	 * row is preselected. With ids 4, 5, 6 and stored answer "5", row 1 starts highlighted;
	 * tapping the third row and pressing Select sets the tag to "6". Cancel leaves the tag
	 * unchanged.
	 */
	private void openDialog(final EditText v, final ArrayList<String> items, final ArrayList<String> itemsid) {
		myindex=0;
		// Built on Utils.context rather than this view's own context.
		AlertDialog.Builder builder = new AlertDialog.Builder(Utils.context);
		final EditText radiobutonfield=v;
		builder.setNegativeButton(Utils.getModuleLanguageByKey(46, "btnIptal"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
		builder.setPositiveButton(Utils.getModuleLanguageByKey(46, "btnSec"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	if(radiobutonfield!=null)
            		radiobutonfield.setText(items.get(myindex));
            	else
            		button.setTag(itemsid.get(myindex));
            	dialog.dismiss();
            }
        });
		CharSequence [] itemsArr=items.toArray(new CharSequence[items.size()]);
		for(int i=0;i<itemsid.size();i++){
			if(question.getAnswer().getAnswer().equals(itemsid.get(i))){
				myindex=i;
				break;
			}
		}
		// Taps only move myindex; nothing is stored until Select is pressed.
		builder.setSingleChoiceItems (itemsArr, myindex, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	myindex=which;
		    	
		    }
		});
		builder.setTitle(Utils.getModuleLanguageByKey(19, "lblSec"));
		AlertDialog dialog = builder.create();
		dialog.show();
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);	
		
	}
	public CrmQuestionView(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context=context;
		init();
		
	}
	public CrmQuestionView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		this.context=context;
		init();
	}
	
	public CrmQuestionView(Context context){
		super(context);
		this.context=context;
		init();
	}
	/**
	 * Inflates the question layout into this view and keeps its label and answers container; all
	 * three constructors call it, so both fields are set before refreshView() uses them.
	 */
	private void init(){
		LayoutInflater.from(this.context).inflate(R.layout.crm_questionview,this);
        label = (TextView)findViewById(R.id.crm_qv_label);
        answers=(RelativeLayout)findViewById(R.id.crm_qv_answers);
	}
	public SurveyChangeListener getListener() {
		return listener;
	}
	public void setListener(SurveyChangeListener listener) {
		this.listener = listener;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public TextView getLabel() {
		return label;
	}
	public void setLabel(TextView label) {
		this.label = label;
	}
	public RelativeLayout getAnswers() {
		return answers;
	}
	public void setAnswers(RelativeLayout answers) {
		this.answers = answers;
	}
	public ArrayList<Star> getCheckboxes() {
		return checkboxes;
	}
	public void setCheckboxes(ArrayList<Star> checkboxes) {
		this.checkboxes = checkboxes;
	}
	public EditText getTextarea() {
		return textarea;
	}
	public void setTextarea(EditText textarea) {
		this.textarea = textarea;
	}
	
	public ProfileCrmQuestion getQuestion() {
		return question;
	}
	public void setQuestion(ProfileCrmQuestion question) {
		this.question = question;
	}
	/**
	 * Handles only the number box buttons: minus counts down but stops at 1, plus has no upper
	 * limit, and the box text is rewritten each time. From 1, minus computes 0 and resets it to 1.
	 */
	@Override
	public void onClick(View v) {
		if(v instanceof ImageButton){
			if(((ImageButton) v).getTag().toString().equals("minus")){
				value--;
				if(value<1)value=1;
			}
			if(((ImageButton) v).getTag().toString().equals("plus")){
				value++;
			}
			numberbox.setText("" + value);
			
			
		}
	}
	/**
	 * True for STAR and TEXTAREA questions only.
	 */
	public boolean isCountable() {
		return question.getAnswerType().getType().equals("STAR") || question.getAnswerType().getType().equals("TEXTAREA");
	}
	
	/**
	 * For STAR questions, returns the last checked star's tag as a number: with tags 1 to 5 and
	 * stars 1 to 4 checked, it returns 4. With no star checked, or for any other type, it returns
	 * 0; a non-numeric tag throws NumberFormatException.
	 */
	public int getRank(){
		int secili=-1;
		if (question.getAnswerType().getType().equals("STAR") ){
			for(int i=0;i<checkboxes.size();i++){
				if(checkboxes.get(i).isChecked()){
					secili=i;
					
				}
			}
		}
		
		return (secili==-1)?0:Integer.parseInt(checkboxes.get(secili).getTag().toString());
	}
	/**
	 * STAR counts as answered with any star checked, and TEXTAREA with any text in the box; every
	 * other type returns false.
	 */
	public boolean isAnswered() {
		boolean secilivar=false;
		if (question.getAnswerType().getType().equals("STAR") ){
			secilivar=false;
			for(int i=0;i<checkboxes.size();i++){
				if(checkboxes.get(i).isChecked()){
					secilivar=true;
				}
			}
		}else if(question.getAnswerType().getType().equals("TEXTAREA") ){
			if(!textarea.getText().toString().isEmpty()) secilivar=true;
				
		}
		return secilivar;
	}
	public boolean isRankable() {
		return question.getAnswerType().getType().equals("STAR");
	}
	public Button getSubmit() {
		return submit;
	}
	public void setSubmit(Button submit) {
		this.submit = submit;
	}
}
