/*
 * Builds the answer widget for one survey Question and reads the answer back from it. The caller
 * sets the question with setQuestion and then calls refreshView, which fills the inflated answers
 * container by question type: a row of Star buttons for STARRATE, a RowFieldDialog for SELECTION,
 * an EditText for COMMENT, or a Submit button for SUBMIT. User actions are reported to the
 * SurveyChangeListener. getRank, isAnswered and getSurveyRequestDetail read the current state of
 * the same checkboxes list, checkboxView and textarea that the click and text handlers change.
 */
package com.galmero.modules.surveyv2;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.component.horizontalmenu.RowFieldDialog;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

import java.util.ArrayList;

public class QuestionView extends RelativeLayout implements View.OnClickListener {

    public QuestionView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

    }

    public QuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }
    Context context;
    TextView label;
    RelativeLayout answers;
    EditText textarea;
    /**
     * Stars in left-to-right order, where the star at index i carries tag and id i+1; the click
     * handler, getRank and getSurveyRequestDetail all rely on this numbering.
     */
    ArrayList<Star> checkboxes = new ArrayList<Star>();
    ArrayList<CheckBox> checkboxes1 = new ArrayList<CheckBox>();
    int index;
    Button submit;

    /**
     * Every constructor runs this, so label and answers are set before refreshView adds widgets to
     * answers.
     */
    private void init() {

        inflate(context, R.layout.survey_questionview, this);
        label = (TextView) findViewById(R.id.survey_qv_label);
        answers = (RelativeLayout) findViewById(R.id.survey_qv_answers);
    }
    SurveyChangeListener listener;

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
     * Stores the row position; only in landscape does it also colour the row, with index 0 and
     * other even rows lighter than odd ones, while in portrait the background is left as it was.
     */
    public void setIndex(int index) {
        this.index = index;
        if (Utils.landscape) {
            // alternate row backgrounds in landscape
            if (index % 2 == 0) {
                setBackgroundColor(0xffefefef);
            } else {
                setBackgroundColor(0xffe0e0e0);
            }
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
    /**
     * Created only in refreshView for SELECTION questions; isAnswered and getSurveyRequestDetail
     * use it for that type, so refreshView must have run first.
     */
    private RowFieldDialog checkboxView;

    public EditText getTextarea() {
        return textarea;
    }

    public void setTextarea(EditText textarea) {
        this.textarea = textarea;
    }

    /**
     * Packs the current answer, its type and the question id; for SUBMIT or any other type only
     * the question id is set. For STARRATE the answer is the tag of the last checked star, which
     * equals getRank, and it stays "0" when no star is checked.
     */
    public SurveyRequestDetail getSurveyRequestDetail() {
        SurveyRequestDetail sr = new SurveyRequestDetail();


        if (question.getQuestion_type().equals("SELECTION")) {
            sr.setUser_answer("0");
            // The answer is the id text of the chosen option as RowFieldDialog reports it.
            sr.setUser_answer(checkboxView.getTextIds());
            sr.setAnswer_type("SELECTION");
        }

        if (question.getQuestion_type().equals("COMMENT")) {
            sr.setUser_answer(textarea.getText().toString());
            sr.setAnswer_type("COMMENT");
        }
        if (question.getQuestion_type().equals("STARRATE")) {
            sr.setUser_answer("" + getRank());
            sr.setAnswer_type("STARRATE");
            // Checked stars always form a prefix, so the last checked one has the highest tag; for
            // example, stars 1 to 3 checked gives "3".
            for (int i = 0; i < checkboxes.size(); i++) {
                if (checkboxes.get(i).isChecked()) {
                    sr.setUser_answer(checkboxes.get(i).getTag().toString());
                }

            }

        }


        sr.setQuestionId("" + question.getQuestionId());
        return sr;
    }

    /**
     * Both notifiers do nothing when no listener is set.
     */
    private void answered() {
        if (listener != null) {
            listener.onAnswered(this);
        }
    }

    private void viewChanged() {
        if (listener != null) {
            listener.onChanged(this);
        }
    }

    /**
     * Must follow setQuestion, because it reads question straight away. Each call adds fresh views
     * to answers and appends new stars to checkboxes, so it should run once per question.
     */
    public void refreshView() {

        label.setText(question.getSurvey_question());
        if (question.getQuestion_type().equals("SUBMIT")) {
            submit = new Button(context);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            submit.setGravity(Gravity.CENTER);
            submit.setLayoutParams(lp);
            submit.setTextSize(16);
            submit.setTextColor(Color.WHITE);
            submit.setText("Submit");
            submit.setBackgroundResource(R.drawable.button_darkgray);
            answers.addView(submit);
        }
        if (question.getQuestion_type().equals("STARRATE")) {
            // cevaplar holds the labels "1" up to starCount; with a starCount of 0 the container
            // is added with no stars in it.
            ArrayList<String> cevaplar = new ArrayList<String>();
            for (int i = 0; i < question.getStarCount(); i++) {
                cevaplar.add("" + (i + 1));
            }
            RelativeLayout starcont = new RelativeLayout(context);
            LayoutParams lps = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lps.addRule(RelativeLayout.CENTER_IN_PARENT);
            starcont.setLayoutParams(lps);



            for (int i = 0; i < cevaplar.size(); i++) {

                final Star chk = new Star(context);
                // Ids start at 1 so that RIGHT_OF i anchors to the previous star; for example, the
                // star at index 2 gets id 3 and sits to the right of id 2.
                chk.setId(i + 1);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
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

                chk.setTag(cevaplar.get(i));
                chk.setImageResource(R.drawable.starbox);
                chk.setScaleType(ImageView.ScaleType.FIT_XY);
                chk.setBackgroundDrawable(null);
                chk.setPadding(0, 0, 0, 0);

                chk.setSoundEffectsEnabled(false);

                // Keeps the checked stars a prefix of the row. Example with five stars: clicking
                // the third one (index 2) with none checked checks 0 to 2; clicking it again while
                // all five are checked unchecks 3 and 4 and keeps 0 to 2; clicking it while
                // exactly 0 to 2 are checked clears every star, which gives rating 0.
                chk.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Finds the clicked star's position by its unique tag; secili stays 0 if
                        // no tag matches.
                        int secili = 0;
                        for (int j = 0; j < checkboxes.size(); j++) {
                            if (checkboxes.get(j).getTag().toString().equals(v.getTag().toString())) {
                                secili = j;
                            }

                        }
                        checkboxes.get(secili).setChecked(!checkboxes.get(secili).isChecked());
                        boolean isChecked = checkboxes.get(secili).isChecked();
                        if (isChecked) {
                            for (int j = 0; j < checkboxes.size(); j++) {
                                checkboxes.get(j).setChecked(j <= secili);
                            }
                        } else {
                            boolean sonraaktifvarmi = false;
                            for (int j = 0; j < checkboxes.size(); j++) {
                                if (checkboxes.get(j).isChecked() && j > secili) {
                                    sonraaktifvarmi = true;
                                }
                            }
                            // Clicking a star below the current top lowers the rating to that star
                            // instead of clearing it.
                            if (sonraaktifvarmi) {
                                for (int j = secili + 1; j < checkboxes.size(); j++) {
                                    checkboxes.get(j).setChecked(false);
                                }
                                checkboxes.get(secili).setChecked(true);
                            } else {
                                for (int j = 0; j < checkboxes.size(); j++) {
                                    checkboxes.get(j).setChecked(false);

                                }
                            }

                        }

                        // Star holds only a flag, so the on and off images are set here for every
                        // star after the state changes.
                        for (int j = 0; j < checkboxes.size(); j++) {
                            if (checkboxes.get(j).isChecked()) {
                                checkboxes.get(j).setImageResource(R.drawable.profile_star_on);
                            } else {
                                checkboxes.get(j).setImageResource(R.drawable.profile_star_off);
                            }

                        }

                        // Listeners hear about the change first and then that the question was
                        // answered, even when the click cleared the rating.
                        viewChanged();
                        answered();
                    }
                });
                checkboxes.add(chk);
                starcont.addView(chk);
            }
            answers.addView(starcont);


        }


        if (question.getQuestion_type().equals("SELECTION")) {
            ArrayList<String> items = new ArrayList<String>();
            ArrayList<Integer> itemsid = new ArrayList<Integer>();
            // Option texts and ids go into two parallel lists at the same positions, so dialog
            // item i matches the id at index i.
            for (int i = 0; i < question.getQuestion_type_params().size(); i++) {
                items.add(question.getQuestion_type_params().get(i).getOption_value());
                itemsid.add(question.getQuestion_type_params().get(i).getOption_id());
            }
            LayoutParams lps = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lps.addRule(RelativeLayout.CENTER_IN_PARENT);
            checkboxView = new RowFieldDialog(context);
            checkboxView.setLayoutParams(lps);
            checkboxView.setBackgroundDrawable(null);
            checkboxView.setSelectOnlyOneItem(true);

            checkboxView.setCaption(Utils.getModuleLanguageByKey(19, "lblSec"));
            checkboxView.setTitleDialog(Utils.getModuleLanguageByKey(19, "lblSec"));
            checkboxView.setTitleOk(Utils.getModuleLanguageByKey(46, "btnSec"));
            checkboxView.setTitleCancel(Utils.getModuleLanguageByKey(46, "btnIptal"));
            for (int i = 0; i < items.size(); i++) {
                checkboxView.getItemIds().add(itemsid.get(i));
                checkboxView.getItems().add(items.get(i));
            }
            // initItems is called only after both item lists are complete.
            checkboxView.initItems();
            // A selection reports only a change; answered is never fired for this type.
            checkboxView.setListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        
                        viewChanged();
                    }
                });
            answers.addView(checkboxView);

        }

        if (question.getQuestion_type().equals("COMMENT")) {

            textarea = new EditText(context);
            // The box height is the answers container's layout height minus 30 pixels, so 200
            // gives 170; this depends on that container having a fixed pixel height.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (answers.getLayoutParams().height - 30));
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            textarea.setGravity(Gravity.TOP);
            textarea.setLayoutParams(lp);
            textarea.setTextSize(16);
            textarea.setTextColor(Color.BLACK);
            // Only the release of a plain Enter key (IME_NULL) reports answered. The event is read
            // only after actionId matches, and because true is always returned, key-down and every
            // other editor action are swallowed without a callback.
            textarea.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // no IME action, key released
                    if (actionId == EditorInfo.IME_NULL
                            && event.getAction() == KeyEvent.ACTION_UP) {
                        answered();
                    }
                    return true; // consume
                }
            });

            textarea.setClickable(true);
            textarea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping turns on touch-mode focus and moves focus to the box so typing can
                    // start.
                    textarea.setFocusableInTouchMode(true);
                    textarea.requestFocus();


                }
            });
            textarea.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit, including each typed character, reports a change; answered comes
                    // only from Enter.
                    viewChanged();

                }
            });

            textarea.setBackgroundResource(R.drawable.numeric_bg);

            answers.addView(textarea);
        }

    }
    Question question;

    public Question getQuestion() {
        return question;
    }

    /**
     * Only stores the question; refreshView must be called afterwards to build the widgets.
     */
    public void setQuestion(Question question) {
        this.question = question;
    }
    EditText numberbox;
    ImageButton btnPlus;
    ImageButton btnMinus;

    @Override
    public void onClick(View v) {

        if (v instanceof ImageButton) {
            if (v.getTag().toString().equals("minus")) {
                value--;
                // The counter never goes below 1, and plus has no upper limit.
                if (value < 1) {
                    value = 1;
                }
            }

            if (v.getTag().toString().equals("plus")) {
                value++;
            }

            numberbox.setText("" + value);
            viewChanged();
        }






    }

    /**
     * True for the three answer types and false for SUBMIT or any other type.
     */
    public boolean isCountable() {
        boolean result = false;
        if (question.getQuestion_type().equals("STARRATE")) {
            result = true;
        }
        if (question.getQuestion_type().equals("COMMENT")) {
            result = true;
        }
        if (question.getQuestion_type().equals("SELECTION")) {
            result = true;
        }
        return result;

    }
    int value = 1;

    /**
     * Returns the number on the last checked star, which the prefix rule makes equal to the count
     * of checked stars; for example, stars 1 to 4 checked gives 4. Returns 0 when no star is
     * checked or the question is not STARRATE.
     */
    public int getRank() {
        int rank = 0;
        if (question.getQuestion_type().equals("STARRATE")) {
            int secili = -1;
            for (int i = 0; i < checkboxes.size(); i++) {
                if (checkboxes.get(i).isChecked()) {
                    secili = i;
                }
            }
            if (secili == -1) {
                rank = 0;
            } else {
                rank = Integer.parseInt(checkboxes.get(secili).getTag().toString());
            }

        } else {
            rank = 0;
        }
        return rank;
    }

    /**
     * STARRATE needs any checked star, SELECTION a non-empty id text, and COMMENT any non-empty
     * text, which includes text that is only spaces; SUBMIT and other types return false.
     */
    public boolean isAnswered() {
        boolean result = false;

        if (question.getQuestion_type().equals("STARRATE")) {
            for (int i = 0; i < checkboxes.size(); i++) {
                if (checkboxes.get(i).isChecked()) {
                    result = true;
                }
            }

        }
        if (question.getQuestion_type().equals("SELECTION")) {

            if (!checkboxView.getTextIds().equals("")) {
                result = true;
            }
        }
        if (question.getQuestion_type().equals("COMMENT")) {
            if (!textarea.getText().toString().isEmpty()) {
                result = true;
            }
        }
        return result;

    }

    public boolean isRankable() {
        return question.getQuestion_type().equals("STARRATE");
    }

    public Button getSubmit() {
        return submit;
    }

    public void setSubmit(Button submit) {
        this.submit = submit;
    }
}
