/*
 * Builds the answer controls for one survey question inside a RelativeLayout and turns the user's
 * input back into a SurveyRequestDetail. A caller sets the Question, then calls refreshView, which
 * reads the answer type string and adds a submit button, a row of star images, a row of checkbox
 * images, a text field or a minus/plus counter to the answers container. Star clicks, text edits
 * and counter clicks update shared state (the checkboxes list, textarea and value) and report
 * through the SurveyChangeListener. getSurveyRequestDetail, getRank and isAnswered later read that
 * same state, so they give meaningful results only after refreshView has built the matching
 * controls.
 */
package com.galmero.modules.pushmessaging;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.galmero.modules.survey.Question;
import com.galmero.modules.survey.Star;
import com.galmero.modules.survey.SurveyRequestDetail;

import java.util.ArrayList;

public class QuestionView extends RelativeLayout implements View.OnClickListener {

    /**
     * Row position; setIndex also uses it to pick the landscape background shade.
     */
    int index;
    /**
     * Counter for NUMBERBOX questions; starts at 1 to match the "1" first shown in numberbox, and
     * the minus button never takes it below 1.
     */
    int value = 1;
    RelativeLayout answers;
    EditText numberbox;
    EditText textarea;
    Button submit;
    TextView label;
    /**
     * Star controls in creation order, shared by the STAR and CHECKBOX branches; position j holds
     * the control for the j-th '|'-separated answer.
     */
    ArrayList<Star> checkboxes = new ArrayList();
    Question question;
    SurveyChangeListener listener;
    Context context;
    ImageButton btnPlus;
    ImageButton btnMinus;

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

    /**
     * Inflates the question layout into this view itself, so label and answers are looked up from
     * that layout and must exist there with these types.
     */
    private void init() {
        inflate(context, R.layout.pushmessage_questionview, this);
        label = (TextView) findViewById(R.id.survey_qv_label);
        label.setTypeface(Utils.getFont());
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
     * In landscape the rows alternate shades by parity, e.g. indexes 0 and 2 get 0xffefefef and 1
     * and 3 get 0xffe0e0e0; in portrait the background is left as is.
     */
    public void setIndex(int index) {
        this.index = index;
        if (Utils.landscape) {
            if (index % 2 == 0) {
                this.setBackgroundColor(0xffefefef);

            } else {
                this.setBackgroundColor(0xffe0e0e0);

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

    public EditText getTextarea() {
        return textarea;
    }

    public void setTextarea(EditText textarea) {
        this.textarea = textarea;
    }

    /**
     * Builds the answer by type. For CHECKBOX and STAR the answer starts as "0" and each matching
     * control overwrites it, so the last selected (or checked) one wins. Stars are checked as a
     * prefix, so with answers "1|2|3|4|5" and stars 0 to 2 checked the answer is "3". TEXTAREA
     * sends its text and NUMBERBOX sends value as a decimal string. Other types, such as SUBMIT,
     * leave the answer unset, while the question and survey ids are copied for every type.
     */
    public SurveyRequestDetail getSurveyRequestDetail() {
        SurveyRequestDetail sr = new SurveyRequestDetail();
        if (question.getAnswerType().getType().equals("CHECKBOX")) {
            sr.setAnswer("0");
            for (int j = 0; j < checkboxes.size(); j++) {
                if (checkboxes.get(j).isSelected()) {
                    sr.setAnswer(checkboxes.get(j).getTag().toString());
                }
            }
        }
        if (question.getAnswerType().getType().equals("STAR")) {
            sr.setAnswer("0");
            for (int j = 0; j < checkboxes.size(); j++) {
                if (checkboxes.get(j).isChecked()) {
                    sr.setAnswer(checkboxes.get(j).getTag().toString());
                }
            }
        }
        if (question.getAnswerType().getType().equals("TEXTAREA")) {
            sr.setAnswer(textarea.getText().toString());
        }
        if (question.getAnswerType().getType().equals("NUMBERBOX")) {
            sr.setAnswer(value + "");
        }

        sr.setQuestionId(question.getQuestionsId());
        sr.setSurveyId(question.getSurveyId());

        return sr;
    }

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

    public void refreshView() {
        // Screen density in dots per inch sizes the stars and their spacing below, so they keep
        // roughly the same physical size across devices.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int deviceDpi = displayMetrics.densityDpi;
        label.setText(question.getQuestion());

        // The submit button spans the full width and gets no click listener here; callers reach it
        // through getSubmit.
        if (question.getAnswerType().getType().equals("SUBMIT")) {
            RelativeLayout.LayoutParams lp;

            submit = new Button(context);
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            submit.setGravity(Gravity.CENTER);
            submit.setLayoutParams(lp);
            submit.setTextSize(16);
            submit.setTextColor(Color.WHITE);

            submit.setText("Submit");
            submit.setBackgroundResource(R.drawable.button_darkgray);
           answers.addView(submit);
        }
        if (question.getAnswerType().getType().equals("STAR")) {
            RelativeLayout.LayoutParams lp;
            // The pipe is escaped because split takes a regular expression, where a bare '|' means
            // alternation.
            String[] cevaplar = question.getAnswerType().getAnswers().split("\\|");
            RelativeLayout starcont = new RelativeLayout(context);
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lps.addRule(RelativeLayout.CENTER_IN_PARENT);
            starcont.setLayoutParams(lps);

            for (int i = 0; i < cevaplar.length; i++) {
                Star chk = new Star(context);
                // Ids start at 1 so each later star can be placed RIGHT_OF id i, which is the star
                // just before it.
                chk.setId(i + 1);
                if (!Utils.landscape) {
                    // Portrait stars are dpi/5 square, e.g. 480 dpi gives 96 px. Landscape uses
                    // (dpi/8)*3 with integer division first, so 480 gives 180 px and 420 gives
                    // 52*3 = 156 px.
                    int w = deviceDpi / 5;
                    lp = new RelativeLayout.LayoutParams(w, w);

                } else {
                    int w = (deviceDpi / 8) * 3;
                    lp = new RelativeLayout.LayoutParams(w, w);
                }

                if (i != 0) {
                    lp.addRule(RelativeLayout.RIGHT_OF, i);
                    // The gap between stars also scales with density, e.g. 480/16 = 30 px.
                    lp.leftMargin = deviceDpi / 16;
                } else {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.leftMargin = 0;
                }
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                lp.topMargin = 0;
                chk.setLayoutParams(lp);
                // The raw answer text becomes the tag; the click handler matches stars by it and
                // getRank parses it as an int.
                chk.setTag(cevaplar[i]);
                chk.setImageResource(R.drawable.pm_starbox);
                chk.setScaleType(ImageView.ScaleType.FIT_XY);

                chk.setBackgroundDrawable(null);
                chk.setPadding(0, 0, 0, 0);
                chk.setSoundEffectsEnabled(false);
                chk.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finds the clicked star's position by comparing tags; with duplicate tags
                        // the last match wins, and if none matches it falls back to 0.
                        int secili = 0;
                        int j;
                        for (j = 0; j < checkboxes.size(); j++) {
                            if (checkboxes.get(j).getTag().toString().equals(v.getTag().toString())) {
                                secili = j;
                            }
                        }

                        checkboxes.get(secili).setChecked(!checkboxes.get(secili).isChecked());

                        boolean isChecked = checkboxes.get(secili).isChecked();
                        // Checking a star fills the rating up to it: every star at or before
                        // secili is checked and every later one is cleared.
                        if (isChecked) {
                            for (j = 0; j < checkboxes.size(); j++) {
                                checkboxes.get(j).setChecked(j <= secili);
                            }
                        } else {
                            boolean sonraaktifvarmi = false;
                            for (j = 0; j < checkboxes.size(); j++) {
                                if (checkboxes.get(j).isChecked()) {
                                    if (j > secili) {
                                        sonraaktifvarmi = true;
                                    }
                                }
                            }
                            if (sonraaktifvarmi) {
                                for (j = secili + 1; j < checkboxes.size(); j++) {
                                    checkboxes.get(j).setChecked(false);
                                }
                                checkboxes.get(secili).setChecked(true);
                            } else {
                                for (j = 0; j < checkboxes.size(); j++) {
                                    checkboxes.get(j).setChecked(false);
                                }
                            }
                        }
                        // Images are redrawn from the checked state of every star, since the loops
                        // above may have changed several of them.
                        for (j = 0; j < checkboxes.size(); j++) {
                            if (checkboxes.get(j).isChecked()) {
                                checkboxes.get(j).setImageResource(R.drawable.pm_star_on);
                            } else {
                                checkboxes.get(j).setImageResource(R.drawable.pm_star_off);
                            }
                        }


                        // A star click reports both onChanged and onAnswered, in that order.
                        viewChanged();

                        answered();
                    }
                });
                checkboxes.add(chk);
                starcont.addView(chk);
            }
            answers.addView(starcont);

        }
        if (question.getAnswerType().getType().equals("CHECKBOX")) {
            RelativeLayout.LayoutParams lp;
            String[] cevaplar = question.getAnswerType().getAnswers().split("\\|");
            for (int i = 0; i < cevaplar.length; i++) {
                Star chk = new Star(context);
                chk.setId(i + 1);
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    lp.addRule(RelativeLayout.RIGHT_OF, i);
                    lp.leftMargin = 20;
                } else {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                lp.topMargin = 5;
                chk.setLayoutParams(lp);
                // The tag keeps only the text before the first ':', e.g. "a:Yes" becomes "a"; an
                // entry without ':' makes indexOf return -1 and substring throws.
                chk.setTag(cevaplar[i].substring(0, cevaplar[i].indexOf(":")));
                chk.setImageResource(R.drawable.checkbox);
                chk.setPadding(34, 0, 20, 0);

                checkboxes.add(chk);
                answers.addView(chk);
            }

        }
        if (question.getAnswerType().getType().equals("TEXTAREA")) {
            RelativeLayout.LayoutParams lp;

            textarea = new EditText(context);
            // The height comes from the answers container's layout params minus 30 px, so that
            // container must already have layout params with a pixel height when refreshView runs.
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, answers.getLayoutParams().height - 30);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            textarea.setGravity(Gravity.TOP);
            textarea.setLayoutParams(lp);
            textarea.setTextSize(16);
            textarea.setTextColor(Color.BLACK);
            textarea.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only an IME_NULL action with a key-up event counts as answering; because &&
                    // short-circuits, event is not read for other action ids. Returning true
                    // consumes every editor action.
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
                    // Focus is requested on tap so the field becomes editable in touch mode.
                    textarea.setFocusableInTouchMode(true);
                    textarea.requestFocus();
                }
            });
            textarea.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

                }

                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

                }

                @Override
                public void afterTextChanged(final Editable s) {

                    // Every edit reports onChanged; onAnswered comes only from the editor action
                    // above.
                    viewChanged();
                }
            });

            textarea.setBackgroundResource(R.drawable.numeric_bg);

            answers.addView(textarea);

        }
        if (question.getAnswerType().getType().equals("NUMBERBOX")) {
            RelativeLayout.LayoutParams lpb;
            lpb = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpb.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lpb.rightMargin = 0;
            lpb.topMargin = 5;
            lpb.addRule(RelativeLayout.CENTER_VERTICAL);

            numberbox = new EditText(context);
            numberbox.setBackgroundResource(R.drawable.numeric_bg);
            numberbox.setGravity(Gravity.CENTER);
            numberbox.setTextSize(18);

            numberbox.setTextColor(Color.BLACK);
            numberbox.setTypeface(Utils.getFont());
            numberbox.setText("1");
            // The box is disabled so the value changes only through the minus and plus buttons,
            // which keep value and the shown text in step.
            numberbox.setEnabled(false);

            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(lpb);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(40, 40);
            lp1.setMargins(0, 0, 5, 0);
            LinearLayout.LayoutParams lpe = new LinearLayout.LayoutParams(50, 40);
            lpe.setMargins(0, 0, 5, 0);

            btnMinus = new ImageButton(context);
            btnMinus.setImageResource(R.drawable.button_eksi);
            // The "minus" and "plus" tags are what onClick matches to decide the direction.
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
            // Minus, box and plus sit left to right in a horizontal LinearLayout with fixed pixel
            // sizes (40x40 buttons, 50x40 box).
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

    /**
     * Reacts only to ImageButtons, which here are the counter buttons. Minus clamps at 1, so
     * pressing it at 1 keeps 1; plus has no upper bound. Counter changes report onChanged but
     * never onAnswered.
     */
    public void onClick(View v) {
        if (v instanceof ImageButton) {

            if (v.getTag().toString().equals("minus")) {
                value--;
                if (value < 1) {
                    value = 1;
                }
            }
            if (v.getTag().toString().equals("plus")) {

                 value++;
            }
            numberbox.setText(value + "");
            viewChanged();

        }
    }

    /**
     * Only STAR and TEXTAREA questions count toward answered totals; isAnswered gives false for
     * every other type.
     */
    public boolean isCountable() {
        return question.getAnswerType().getType().equals("STAR") || question.getAnswerType().getType().equals("TEXTAREA");
    }

    /**
     * Returns the tag of the highest checked star parsed as an int, e.g. answers "1|2|3|4|5" with
     * stars 0 to 2 checked gives 3. It returns 0 when no star is checked or the type is not STAR,
     * and a non-numeric tag throws NumberFormatException. The variable i serves as both loop
     * counter and result.
     */
    public int getRank() {
        int i = 0;
        if (question.getAnswerType().getType().equals("STAR")) {
            int secili = -1;
            for (i=0;i<checkboxes.size();i++) {
                if (checkboxes.get(i).isChecked()) {
                    secili = i;
                }
            }
            i = (secili == -1) ? 0 : Integer.parseInt(checkboxes.get(secili).getTag().toString());
        }
        return i;
    }

    /**
     * For STAR any checked star counts and for TEXTAREA any non-empty text does; textarea exists
     * only after refreshView has built a TEXTAREA question.
     */
    public boolean isAnswered() {
        boolean secilivar = false;
        if (question.getAnswerType().getType().equals("STAR")) {
            for (int i = 0; i < checkboxes.size(); i++) {
                if (checkboxes.get(i).isChecked()) {
                    secilivar = true;
                }
            }
        } else if (question.getAnswerType().getType().equals("TEXTAREA")) {
            if (!textarea.getText().toString().isEmpty()) {
                secilivar = true;
            }
        }
        return secilivar;
    }

    public boolean isRankable() {
        return  question.getAnswerType().getType().equals("STAR");
    }
    public Button getSubmit() {
        return submit;
    }

    public void setSubmit(Button submit) {
        this.submit = submit;
    }
}
