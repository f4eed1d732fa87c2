/*
 * Builds the answer widget for one survey Question and reports user input to a
 * SurveyChangeListener. After setQuestion, refreshView reads the answer type string and adds one
 * of five widgets to the answers container: a button, a row of Star images, a single-choice
 * RowFieldDialog, a text area, or a counter with minus and plus buttons. Edits call onChanged, and
 * some also call onAnswered. The caller reads the result back through getSurveyRequestDetail,
 * getRank and isAnswered, which branch on the same type strings.
 */
package com.galmero.modules.survey;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.component.horizontalmenu.RowFieldDialog;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

import java.util.ArrayList;

public class QuestionView extends RelativeLayout  implements View.OnClickListener{
	Question question;
	TextView label;
	RelativeLayout answers;
	/**
	 * Stars in display order; the click handler and getRank rely on list index matching position.
	 */
	ArrayList<Star> checkboxes = new ArrayList<Star>();
	ArrayList<CheckBox> checkboxes1 = new ArrayList<CheckBox>();
	Context context;
	int index;
	private RowFieldDialog checkboxView;
	EditText textarea;
	EditText numberbox;
	/**
	 * Counter for NUMBERBOX, kept at 1 or above by the minus button and mirrored into numberbox.
	 */
	int value = 1;
	ImageButton btnPlus;
	ImageButton btnMinus;
	SurveyChangeListener listener;
	Button submit;
	public QuestionView(Context context) {
		super(context);
		this.context=context;
		init();
	}

	public QuestionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}

	public QuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	private void init() {
		View.inflate(context, R.layout.survey_questionview, this);
		label = (TextView) findViewById(R.id.survey_qv_label);
		answers = (RelativeLayout) findViewById(R.id.survey_qv_answers);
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

	/**
	 * In landscape, even indexes get the lighter gray and odd ones the darker, giving alternating
	 * rows; in portrait the background is left as is.
	 */
	public void setIndex(int index) {
		this.index = index;
		if (Utils.landscape) {
			if (index % 2 == 0)
				setBackgroundColor(0xFFefefef);
			else
				setBackgroundColor(0xFFe0e0e0);
		}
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

    /**
     * Fills the answer by type: selected item ids for CHECKBOX, the text for TEXTAREA, and the
     * counter as text for NUMBERBOX. STAR and SUBMIT set no answer here; the star rating is read
     * through getRank instead. The widget fields used exist only after refreshView has built them
     * for the same type.
     */
    public SurveyRequestDetail getSurveyRequestDetail() {
        SurveyRequestDetail sr = new SurveyRequestDetail();
        if (question.getAnswerType().getType().equals("CHECKBOX")) {
            sr.setAnswer("0");
            sr.setAnswer(checkboxView.getTextIds());
        }
        if (question.getAnswerType().getType().equals("TEXTAREA")) {
            sr.setAnswer(textarea.getText().toString());
        }
        if (question.getAnswerType().getType().equals("NUMBERBOX")) {
            sr.setAnswer("" + value);
        }
        sr.setQuestionId(question.getQuestionsId());
        sr.setSurveyId(question.getSurveyId());

        return sr;
    }
	private void answered() {
		if(listener!=null)listener.onAnswered(this);
	}
	private void viewChanged() {
		if(listener!=null)listener.onChanged(this);
		
		
	}
	/**
	 * Needs setQuestion first. Type names are matched exactly, so an unknown type shows only the
	 * label; each call appends new widgets and stars to answers without removing earlier ones.
	 */
	public void refreshView() {
		label.setText(question.getQuestion());
		if (question.getAnswerType().getType().equals("SUBMIT")) {
			submit = new Button(context);
			LayoutParams lp = new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			submit.setGravity(Gravity.CENTER);

			submit.setLayoutParams(lp);
			submit.setTextSize(16);
			submit.setTextColor(Color.WHITE);
			submit.setText("Submit");
			submit.setBackgroundResource(R.drawable.button_darkgray) ;
			answers.addView(submit);
		}
		if (question.getAnswerType().getType().equals("STAR")){
			// Star answers are separated by '|', one star per entry; e.g. "1|2|3|4|5" gives five
			// stars whose tags are those strings.
			String[] cevaplar = question.getAnswerType().getAnswers().split(
					"\\|");
			RelativeLayout starcont = new RelativeLayout(context);
			LayoutParams lps = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lps.addRule(RelativeLayout.CENTER_IN_PARENT);
			starcont.setLayoutParams(lps);
			for (int i = 0; i < cevaplar.length; i++) {
				Star chk = new Star(context);
				// Ids start at 1 so star i can be placed RIGHT_OF the previous star, whose id is
				// i.
				chk.setId(i + 1);
				LayoutParams lp = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				if (i != 0) {
					lp.addRule(RelativeLayout.RIGHT_OF, i);
					lp.leftMargin = 0;
				} else {
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp.leftMargin = 0;
				}
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				lp.topMargin = 0;
				chk.setLayoutParams(lp);
				// The tag is the answer text; the click handler finds the star by it and getRank
				// parses it as an integer.
				chk.setTag(cevaplar[i]);
				chk.setImageResource(R.drawable.starbox);
				chk.setScaleType(ImageView.ScaleType.FIT_XY);
				chk.setBackgroundDrawable(null);
				chk.setPadding(0, 0, 0, 0);
				chk.setSoundEffectsEnabled(false);
				chk.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Finds the clicked star's index by tag, using the last match if two tags
						// are equal, toggles it, then keeps the lit stars contiguous from the
						// first. With five stars all off, clicking the third lights stars 1 to 3.
						// With all five lit, clicking the third turns off 4 and 5 and keeps 1 to
						// 3. Clicking the third when it is the highest lit star clears all.
						int secili = 0;
						int i = 0;
						for (i = 0; i < checkboxes.size(); i++) {
							if(checkboxes.get(i).getTag().toString().equals(v.getTag().toString()))
								 secili = i;
						
						}
						checkboxes.get(secili).setChecked(!checkboxes.get(secili).isChecked());	
						boolean isChecked = checkboxes.get(secili).isChecked();
						if(isChecked){
							for (i = 0; i < checkboxes.size(); i++) {
									checkboxes.get(i).setChecked(i<=secili);
							}
						}else{
							boolean sonraaktifvarmi=false;
							for (i = 0; i < checkboxes.size(); i++) {
								if(checkboxes.get(i).isChecked()&&i>secili)sonraaktifvarmi=true;
							}
							if(sonraaktifvarmi){
								for (i = secili+1; i < checkboxes.size(); i++) {
									checkboxes.get(i).setChecked(false);
								}
								checkboxes.get(secili).setChecked(true);	
							}else{
								for (i = 0; i < checkboxes.size(); i++) {
									checkboxes.get(i).setChecked(false);
								}
							}
						}
						// The checked flag does not change the image, so every star's drawable is
						// reset here from its flag.
						for (i = 0; i < checkboxes.size(); i++) {
							if(checkboxes.get(i).isChecked())checkboxes.get(i).setImageResource(R.drawable.profile_star_on);
							else checkboxes.get(i).setImageResource(R.drawable.profile_star_off);
						}
						// Star clicks report both a change and an answer, in that order.
						viewChanged();
						answered();
					}
				});
				
				
				checkboxes.add(chk);
				starcont.addView(chk);
			}
			
			answers.addView(starcont);
		}
		if (question.getAnswerType().getType().equals("CHECKBOX")){
			String[] cevaplar = question.getAnswerType().getAnswers().split(
					"\\|");
			ArrayList<String> items = new ArrayList<String>();
			ArrayList<Integer> itemsid = new ArrayList<Integer>();
			for (int i = 0; i < cevaplar.length; i++) {
				// Each entry must be "id:label" with a numeric id; e.g. "3:Yes|4:No" gives labels
				// Yes, No and ids 3, 4. An entry without a colon or with a non-numeric id throws
				// out of refreshView.
				String[] parts = cevaplar[i].split(":");
				items.add(parts[1]);
				itemsid.add(Integer.parseInt(parts[0]));
			}
			LayoutParams lps = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lps.addRule(RelativeLayout.CENTER_IN_PARENT);
			checkboxView = new RowFieldDialog(context);
			checkboxView.setLayoutParams(lps);
			checkboxView.setBackgroundDrawable(null);
			// One choice at a time; isAnswered treats an empty getTextIds() result as no choice.
			checkboxView.setSelectOnlyOneItem(true);
			checkboxView
					.setCaption(Utils.getModuleLanguageByKey(19, "lblSec"));
			checkboxView.setTitleDialog(Utils.getModuleLanguageByKey(19, "lblSec"));
			checkboxView.setTitleOk(Utils.getModuleLanguageByKey(46, "btnSec"));
			checkboxView.setTitleCancel(Utils.getModuleLanguageByKey(46, "btnIptal"));
			
			for (int i = 0; i < items.size(); i++) {
				checkboxView.getItemIds().add(itemsid.get(i));
				checkboxView.getItems().add(items.get(i));
			}
			checkboxView.initItems();
			checkboxView.setListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					viewChanged();
				}
			});
			answers.addView(checkboxView);
		}
		if (question.getAnswerType().getType().equals("TEXTAREA")){
			textarea = new EditText(context);
			// Height is the answers container's layout height minus 30, e.g. 150 gives 120, so
			// answers needs a fixed height in its layout.
			LayoutParams lp = new LayoutParams(
					LayoutParams.FILL_PARENT,
					answers.getLayoutParams().height-30);
			
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			textarea.setGravity(Gravity.TOP);

			textarea.setLayoutParams(lp);
			textarea.setTextSize(16);
			textarea.setTextColor(Color.BLACK);
			textarea.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					 // Only a key release with IME_NULL, as from Enter, counts as answered;
					 // returning true consumes every editor action.
					 if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_UP) {
				            answered();
				        }
				        return true;
				}
			});
			textarea.setClickable(true);
			textarea.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					textarea.setFocusableInTouchMode(true);
					textarea.requestFocus();
				}
			});
			textarea.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Every edit reports a change but not an answer; answered comes only from the
					// editor action above.
					viewChanged();
				}
			});
			textarea.setBackgroundResource(R.drawable.numeric_bg)  ;
			answers.addView(textarea);
		}
		if (question.getAnswerType().getType().equals("NUMBERBOX")){
			LayoutParams lpb = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lpb.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lpb.rightMargin = 0;
			
			lpb.topMargin = 5;
			lpb.addRule(RelativeLayout.CENTER_VERTICAL);
			// Disabled so the number can only change through the buttons; its initial "1" matches
			// value.
			numberbox = new EditText(context);
			numberbox.setBackgroundResource(R.drawable.numeric_bg)  ;
			numberbox.setGravity(Gravity.CENTER);
			numberbox.setTextSize(18);
			numberbox.setTextColor(Color.BLACK);
			numberbox.setTypeface(Utils.getFont());
			numberbox.setText("1");
			numberbox.setEnabled(false);
			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(lpb);
			// Buttons are 40 by 40 and the number box 50 by 40, each with a 5-pixel right margin.
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(40,40);
			lp1.setMargins(0, 0, 5, 0);
			
			LinearLayout.LayoutParams lpe = new LinearLayout.LayoutParams(50,40);
			lpe.setMargins(0, 0, 5, 0);
			btnMinus = new ImageButton(context);
			btnMinus.setImageResource(R.drawable.button_eksi);
			btnMinus.setTag("minus");
			btnMinus.setScaleType(ImageView.ScaleType.FIT_XY);
			btnMinus.setBackgroundDrawable(null);
			btnMinus.setMinimumWidth(40);
			btnMinus.setMinimumHeight(40);
			btnMinus.setOnClickListener(this);
			btnMinus.setPadding(0, 0, 0, 0);
			
			btnPlus = new ImageButton(context);
			btnPlus.setImageResource(R.drawable.button_arti);
			btnPlus.setTag("plus");
			btnPlus.setScaleType(ImageView.ScaleType.FIT_CENTER);
			btnPlus.setMinimumWidth(40);
			btnPlus.setMinimumHeight(40);
			btnPlus.setBackgroundDrawable(null);
			btnPlus.setOnClickListener(this);
			
			btnPlus.setPadding(0, 0, 0, 0);
			layout.addView(btnMinus, lp1);
			layout.addView(numberbox, lpe);
			layout.addView(btnPlus, lp1);
			
			answers.addView(layout);
		}
	}
	public Question getQuestion() {
		return question;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}
	@Override
    public void onClick(View v) {
        if (v instanceof ImageButton) {

            if (v.getTag().toString().equals("minus")) {
            	value--;
            	if(value<1)value=1;
            	
            }
            if (v.getTag().toString().equals("plus"))  
            	
            		value++;
            	
            
			numberbox.setText(value+"");
			viewChanged();
          }
    }

    /**
     * True for the three types that isAnswered can report as filled; NUMBERBOX and SUBMIT are
     * excluded.
     */
    public boolean isCountable() {


       return question.getAnswerType().getType().equals("STAR") ||
                question.getAnswerType().getType().equals("TEXTAREA") ||
                question.getAnswerType().getType().equals("CHECKBOX");
    }

    /**
     * Takes the last checked star, which is the highest since lit stars are contiguous, and parses
     * its tag. Returns 0 when none is lit or the type is not STAR. E.g. tags 1 to 5 with three lit
     * gives 3.
     */
    public int getRank() {
       int rank = 0;
        if (question.getAnswerType().getType().equals("STAR")){
           int secili = -1;
            for (int k = 0; k < checkboxes.size(); k++) {
            	if(checkboxes.get(k).isChecked())secili=k;
            }
            rank = secili==-1?0 : Integer.parseInt(checkboxes.get(secili).getTag().toString());

        }
        return rank;
    }


    /**
     * NUMBERBOX and SUBMIT always give false; the other types need at least one lit star, a
     * non-empty choice or non-empty text.
     */
    public boolean isAnswered() {
        boolean filled = false;

        if (question.getAnswerType().getType().equals("STAR")) {

            filled=false;
            for (int i = 0; i < checkboxes.size(); i++) {
                if(checkboxes.get(i).isChecked())filled=true;
            }
        }
        if (question.getAnswerType().getType().equals("CHECKBOX")) {

            filled=false;
            if(!checkboxView.getTextIds().equals(""))filled=true;
        }
        if (question.getAnswerType().getType().equals("TEXTAREA")) {
            filled=false;
            if(!textarea.getText().toString().isEmpty())filled=true;
        }
        return filled;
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
