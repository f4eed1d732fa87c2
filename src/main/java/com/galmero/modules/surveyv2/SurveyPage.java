/*
 * Shows a hotel survey as a module view: it loads one survey and its questions from the API on a
 * background task, lets the guest answer them, and posts the answers back. In landscape, every
 * QuestionView is stacked in a vertical list and a separate submit button sends the answers.
 * Otherwise the questions are pages of a ViewPager with prev/next buttons, an indicator and an
 * extra last page that holds a submit button. The string field task chooses what TaskGet does in
 * the background and when it completes, so it is set before each execute. All QuestionViews report
 * to one shared SurveyChangeListener, which recomputes the score, the answered count and
 * missedcount that the final page reads.
 */
package com.galmero.modules.surveyv2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.core.utils.AlertUtil;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.promotion.ViewPagerIndicator;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyPage extends ModuleView implements View.OnClickListener{

	/**
	 * Formats the average rank with exactly one fraction digit, rounding half up, so 3.25 is shown
	 * as 3.3 (the separator follows the default locale).
	 */
	NumberFormat nf;
	private TextView datelabel,surveylabel;
	TextView surveytitle,overall1,overall2;  
	RelativeLayout page1,page2;
	Button back;
	ViewPager pager;
	ViewPagerIndicator indicator;
	LinearLayout questionlayout; 
	Button submit,beginbutton;
	private Button endbutton;
	ImageButton prevbtn,nextbtn;
	/**
	 * Set only by the two-argument constructor; the other constructors leave it at 0. It is sent
	 * as the moduleId query parameter in getSurveys.
	 */
	private int menuId;
	ProgressBar pbar1,pbar2;

	private ImageView hotellogoimage;

	/**
	 * Localized texts filled by localization(); the dialogs, the toasts and the final submit page
	 * read these fields rather than looking the keys up again.
	 */
	private String lblAnket,btnAlertNo,btnAlertYes,lblAlertOnayTitle,lblAlertOnayDesc,lblSonNegative,lblSonPositive,lblSon;
	private String lblAlert,lblKaydedildi,lblAlertSistem,btnGiris,btnIptal,btnAnketGonder,lblAlertTitle;

	/**
	 * Every constructor ends in init(), which inflates the layout and starts a background task
	 * straight away.
	 */
	public SurveyPage(Context context) {
		super(context);
		init();
	}
    public SurveyPage(Context context,int menuId) {
        super(context);
        // Assigned before init() because init can start getSurveys, which puts menuId into the
        // request URL.
        this.menuId = menuId;
        init();
    }


	public SurveyPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SurveyPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * After a successful getSurveys this holds exactly one survey, the first one in the response.
	 */
	ArrayList<Survey> surveys = new ArrayList<Survey>();
	Survey selectedSurvey;
	/**
	 * Question views in question order; in portrait the last entry is the extra SUBMIT page, so
	 * the list has one entry more than there are questions.
	 */
	ArrayList<QuestionView> questionviews = new ArrayList<QuestionView>();
	QuestionView selectedQuestion;
	SurveyRequest surveyRequest;
	private void init() {
		inflate(context, R.layout.survey_page, this);
		// The view fields are still null here, so only the string fields get values now; the view
		// labels are set when localization() runs again after a task finishes.
		localization();

		nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(1);
		nf.setMaximumFractionDigits(1);
		nf.setRoundingMode(RoundingMode.HALF_UP);

		// The tag "back" is what onClick(View) matches to close the module.
		back = (Button) findViewById(R.id.survey_back);
		if(back!=null) {
			back.setTag("back");
			back.setOnClickListener(this);
		}
		
		datelabel = (TextView) findViewById(R.id.survey_title);
		surveylabel = (TextView) findViewById(R.id.survey_label);
		surveytitle = (TextView) findViewById(R.id.survey_title2);
		
		questionlayout = (LinearLayout) findViewById(R.id.survey_questions);
		if(questionlayout!=null)questionlayout.setOrientation(LinearLayout.VERTICAL);
		
		page1 = (RelativeLayout) findViewById(R.id.survey_page1);
		page2 = (RelativeLayout) findViewById(R.id.survey_page2);

		overall1 = (TextView) findViewById(R.id.survey_overall1);
		overall2 = (TextView) findViewById(R.id.survey_overall2);
		pbar1 = (ProgressBar)findViewById(R.id.survey_progressbar1);
		pbar2 = (ProgressBar)findViewById(R.id.survey_progressbar2);
		// pbar1 receives the average rank times ten, so with a maximum of 50 an average of 5.0
		// fills the bar; pbar2's maximum is replaced later by refreshOverall.
		if(pbar1!=null)pbar1.setMax(50);
		if(pbar2!=null)pbar2.setMax(50);
		submit = (Button)findViewById(R.id.survey_submit);
		if(submit!=null)submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // Submitting needs both the login and the check-in flags; otherwise a decision
                // dialog offers to close this module and show the splash page instead of the menu
                // page.
                if(Utils.loginstate && Utils.checkinstate) {
                    new AlertDialog.Builder(context)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(lblAlertOnayTitle)
                            .setMessage(lblAlertOnayDesc)
                            .setPositiveButton(btnAlertYes, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    submitSurvey();
                                }

                            })
                            .setNegativeButton(btnAlertNo, null)
                                .show();
                } else {
                    String[] buttons = {btnGiris, btnIptal};
                    AlertUtil.decisionAlert(context, lblAlertTitle, lblAlertSistem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.closeModule(SurveyPage.this);
                            Utils.mainActivity.splashpage.setVisibility(VISIBLE);
                            Utils.mainActivity.menupage.setVisibility(GONE);
                        }
                    }, buttons);
                }
			}
		});
		endbutton = (Button)findViewById(R.id.survey_endbutton);
		// Jumps straight to the last page, which is the submit page in portrait, and hides itself.
		if(endbutton!=null)endbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(pager.getAdapter().getCount()-1);
				endbutton.setVisibility(View.GONE);
			}
		});
		beginbutton = (Button)findViewById(R.id.survey_beginbutton);
		// Starts the portrait flow from page1: it loads the survey, and onPostExecute then
		// switches to page2.
		if(beginbutton!=null)beginbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				task = "getSurveys";
				TaskGet tl = new TaskGet(context);
				tl.execute();
			}
		});
		
		pager = (ViewPager)findViewById(R.id.survey_pager);
		indicator = (ViewPagerIndicator)findViewById(R.id.survey_indicator);
		// The page listener is attached only in portrait, and this pager's id is passed to the
		// main activity's pager through setChildId.
		if(pager!=null&&!Utils.landscape) {
			Utils.mainActivity.pager.setChildId(pager.getId());
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Keeps selectedQuestion on the visible page; prev is hidden on the first
					// page, and next and end are hidden on the last.
					selectedQuestion = questionviews.get(position);
					indicator.refresh();
					prevbtn.setVisibility(pager.getCurrentItem() == 0?View.GONE:View.VISIBLE);
					nextbtn.setVisibility(pager.getCurrentItem() == pager.getAdapter().getCount()-1?View.GONE:View.VISIBLE);
					if(endbutton!=null)endbutton.setVisibility(pager.getCurrentItem() == pager.getAdapter().getCount()-1?View.GONE:View.VISIBLE);
					if(pager.getCurrentItem() == pager.getAdapter().getCount()-1) {
						// The last page is the submit page; its text depends on unanswered questions
						if(missedcount>0) {
							String message = lblSonNegative.replace("{say\u0131}", ""+missedcount);
							questionviews.get(questionviews.size()-1).getLabel().setText(message);	
							// In both branches the first child of the final page's answers is
							// enabled with a dark gray background, so the guest can submit with or
							// without missing answers.
							questionviews.get(questionviews.size()-1).getAnswers().getChildAt(0).setEnabled(true);
							questionviews.get(questionviews.size()-1).getAnswers().getChildAt(0).setBackgroundResource(R.drawable.button_darkgray);
						} else {
							questionviews.get(questionviews.size()-1).getLabel().setText(lblSonPositive);	
							questionviews.get(questionviews.size()-1).getAnswers().getChildAt(0).setEnabled(true);
							questionviews.get(questionviews.size()-1).getAnswers().getChildAt(0).setBackgroundResource(R.drawable.button_darkgray);
						}
					}
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
		}
		prevbtn = (ImageButton) findViewById(R.id.survey_prev);
		nextbtn = (ImageButton) findViewById(R.id.survey_next);
		if(prevbtn!=null)prevbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guards keep the page index within 0 to count minus 1 and do nothing while
				// the adapter is empty.
				if(pager.getAdapter().getCount()>0&&pager.getCurrentItem()>0) pager.setCurrentItem(pager.getCurrentItem()-1);
			}
		});
		if(nextbtn!=null)nextbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pager.getAdapter().getCount()>0&&pager.getCurrentItem()<pager.getAdapter().getCount()-1) {
					pager.setCurrentItem(pager.getCurrentItem()+1);
				}
			}
		});
				
		// Given to every QuestionView: a change recomputes the totals, and an answer handles the
		// soft keyboard for questions that have a text area.
		listener = new SurveyChangeListener() {
			@Override
			public void onChanged(QuestionView qview) {
				refreshOverall();
			}
			@Override
			public void onAnswered(QuestionView qview) {
				if(!Utils.landscape) {
					// In portrait the keyboard is toggled only for a text-area question that is
					// not on the last page; toggleSoftInput shows the keyboard when hidden and
					// hides it when shown.
					if(pager.getAdapter().getCount()>0&&pager.getCurrentItem()<pager.getAdapter().getCount()-1&&qview.getTextarea()!=null) {
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);   
						imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					}
				} else {
					// In landscape the answered text area stops taking focus after the toggle; any
					// other answer makes every text area in the list unfocusable.
					if(qview.getTextarea()!=null) {
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);   
						imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);   
						qview.getTextarea().setFocusable(false);
					} else {
						for(int i=0;i<questionviews.size();i++) {
							if(questionviews.get(i).getTextarea()!=null) questionviews.get(i).getTextarea().setFocusable(false);
						}
					}
				}
			}
		};
		// Landscape loads the survey right away. Portrait runs the "localization" task, which does
		// no background work and only reapplies the labels, then waits for beginbutton.
		if(Utils.landscape) {
			task = "getSurveys"; 
			TaskGet tl = new TaskGet(context);
			tl.execute();
		} else {
			task = "localization";
			TaskGet tl = new TaskGet(context);
			tl.execute();
		}
	}
	
	/**
	 * Each view is null-checked because init calls this before the views are looked up; the string
	 * fields are filled either way, and lblAlert and lblAlertTitle both read the key "lblAlert".
	 */
	public void localization() {
		Utils.setActiveModuleId(35);
		if(datelabel!=null)datelabel.setText(Utils.getModuleLanguageByKey("lblAnket"));
		if(back!=null)back.setText(Utils.getModuleLanguageByKey("btnGeri"));
		if(surveylabel!=null)surveylabel.setText(Utils.getModuleLanguageByKey("lblAciklama"));	
		if(beginbutton!=null)beginbutton.setText(Utils.getModuleLanguageByKey("btnAnketeBasla"));
		if(endbutton!=null)endbutton.setText(Utils.getModuleLanguageByKey("btnAnketDevam"));
		if(submit!=null)submit.setText(Utils.getModuleLanguageByKey("btnAnketGonder"));
		lblAnket = Utils.getModuleLanguageByKey("lblAnket");		
		btnAlertNo = Utils.getModuleLanguageByKey("btnAlertNo");
		btnAlertYes = Utils.getModuleLanguageByKey("btnAlertYes");
		lblAlertOnayTitle = Utils.getModuleLanguageByKey("lblAlertOnayTitle");
		lblAlertOnayDesc = Utils.getModuleLanguageByKey("lblAlertOnayDesc");
		lblSonPositive = Utils.getModuleLanguageByKey("lblSonPositive");
		lblSonNegative = Utils.getModuleLanguageByKey("lblSonNegative");
		lblSon = Utils.getModuleLanguageByKey("lblSon");
		lblAlert = Utils.getModuleLanguageByKey("lblAlert");
		lblKaydedildi = Utils.getModuleLanguageByKey("lblKaydedildi");
		btnAnketGonder = Utils.getModuleLanguageByKey("btnAnketGonder");
		lblAlertTitle = Utils.getModuleLanguageByKey("lblAlert");
		lblAlertSistem = Utils.getModuleLanguageByKey("lblAlertSistem");
		btnGiris = Utils.getModuleLanguageByKey("btnGiris");
		btnIptal = Utils.getModuleLanguageByKey("btnIptal");
	}
	
	SurveyChangeListener listener;
	
	/**
	 * Only countable questions count toward the total, and only answered rankable ones add to the
	 * average. For example, answered ranks 4 and 5 give 4.5, shown as "4.5" with pbar1 at 45; with
	 * 3 of 4 countable questions answered, overall2 reads "3 / 4" and missedcount becomes 1.
	 */
	public void refreshOverall() {
		int allcount = 0, rank1count = 0, rank1sum = 0, answeredcount = 0;
		double rank = 0;
		for(int i=0; i<questionviews.size();i++) {
			QuestionView qv = questionviews.get(i);
			if(qv.isCountable()) {
				allcount++; 
				if(qv.isAnswered()) {
					answeredcount++;
					if(qv.isRankable()) {
						rank1count++;
						rank1sum += qv.getRank();
					}
				}
			}			
		}
		// With no answered rankable question the average stays 0, which avoids dividing by zero.
		if(rank1count>0) rank = (rank1sum) / (double)rank1count;		
		if(overall1!=null)overall1.setText(nf.format(rank));
		int rankp = 0;
		// The rounded long is converted to int through its string form; if parsing fails, the
		// progress stays 0.
		try{ rankp = Integer.parseInt(String.valueOf(Math.round(rank*10))); } catch(Exception e) {}
		if(pbar1!=null)pbar1.setProgress(rankp);		
		if(overall2!=null)overall2.setText(answeredcount + " / " +allcount);
		// The maximum is reset on every call, so the bar always measures answered against
		// countable questions.
		if(pbar2!=null)pbar2.setMax(allcount);
		if(pbar2!=null)pbar2.setProgress(answeredcount);
		missedcount = allcount - answeredcount;		
	}
	int missedcount = 0;	
	QuestionViewPagerAdapter adapter;
	/**
	 * Builds the portrait pages: one view per question indexed from 0, then a SUBMIT page indexed
	 * -1 whose text is lblSon and which has no change listener. It does not touch the pager;
	 * onPostExecute builds the adapter from questionviews afterwards.
	 */
	public void pagerLoad(Survey survey) {

		selectedSurvey = survey;
		questionviews.clear();
		for(int i=0; i<selectedSurvey.getQuestions().size();i++) {
			QuestionView qv = new QuestionView(context);
			qv.setIndex(i);
			qv.setListener(listener);
			qv.setQuestion(selectedSurvey.getQuestions().get(i));
			qv.refreshView();
			questionviews.add(qv);
		}		
		// Extra last page that only holds the submit button
		QuestionView qv = new QuestionView(context);
		qv.setIndex(-1);
		Question question = new Question();
		question.setQuestion_type("SUBMIT");
		question.setSurvey_question(lblSon);
		qv.setQuestion(question);
		qv.refreshView();
		qv.getSubmit().setText(btnAnketGonder);
		// This button's decision action shows the splash page and hides the menu page but does not
		// call closeModule.
		qv.getSubmit().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                if(Utils.loginstate && Utils.checkinstate) {
                    new AlertDialog.Builder(context)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(lblAlertOnayTitle)
                            .setMessage(lblAlertOnayDesc)
                            .setPositiveButton(btnAlertYes, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    submitSurvey();
                                }

                            })
                            .setNegativeButton(btnAlertNo, null)
                            .show();
                } else {
                    String[] buttons = {btnGiris, btnIptal};
                    AlertUtil.decisionAlert(context, lblAlertTitle, lblAlertSistem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.mainActivity.splashpage.setVisibility(VISIBLE);
                            Utils.mainActivity.menupage.setVisibility(GONE);
                        }
                    }, buttons);
                }
			}
		});		
		questionviews.add(qv);
		refreshOverall();
	}
	
	/**
	 * Landscape path: clears both the list and the layout, then adds each question view to both.
	 * No SUBMIT page is added, since the layout's own submit button sends the answers. surveytitle
	 * and questionlayout are used without null checks.
	 */
	public void detailItem(Survey survey) {

		selectedSurvey = survey;
		surveytitle.setText(lblAnket);
		questionlayout.removeAllViews();
		questionviews.clear();
		for(int i=0; i<selectedSurvey.getQuestions().size();i++) {
			QuestionView qv = new QuestionView(context);
			qv.setIndex(i);
			qv.setListener(listener);
			qv.setQuestion(selectedSurvey.getQuestions().get(i));
			qv.refreshView();
			questionviews.add(qv);
			questionlayout.addView(qv);
		}
		refreshOverall();		
	}	
	
	public void submitSurvey() {
		// Does nothing until a survey has been selected.
		if(selectedSurvey==null) return;
		// Set before execute because TaskGet reads task in every callback.
		task = "postSurvey";
		surveyRequest = new SurveyRequest();
		surveyRequest.setHotelId(""+ Utilsv2.hotel.getHotelId());
		surveyRequest.setUserId(""+ Utilsv2.userData.getId());
		surveyRequest.setSurveyId(""+selectedSurvey.getId());
		for(int i=0; i<questionviews.size(); i++) {
			// Adds one detail per question view and skips the SUBMIT page, which carries no
			// answer.
			if(!questionviews.get(i).getQuestion().getQuestion_type().equals("SUBMIT")) surveyRequest.getDetails().add(questionviews.get(i).getSurveyRequestDetail());
		}
		TaskGet tl = new TaskGet(context);
		tl.execute();
	}

	/**
	 * Runs on the background thread. The response array must hold an array whose first object is
	 * the survey at index 0, and an array of question objects at index 1. A null API result or any
	 * parse exception returns false. Because surveys is cleared first, a parse failure can leave
	 * it empty.
	 */
	public boolean getSurveys() {
		boolean result;
		JSONObject object = Utils.getFromApi("/module?hotelId="+Utilsv2.hotel.getHotelId()+"&moduleType=survey&moduleId="+menuId);
		if(object==null) {
			result = false;
		} else {
			try {
				JSONArray jArray= object.getJSONArray("response");
                surveys.clear();
                surveys.add(new Survey(jArray.getJSONArray(0).getJSONObject(0)));
                selectedSurvey = surveys.get(0);
                JSONArray questions = jArray.getJSONArray(1);
                ArrayList<Question> questionForSurvey=new ArrayList<>();
                for(int i=0;i<questions.length();i++)
                {
                    JSONObject questionObject=questions.getJSONObject(i);
                    questionForSurvey.add(new Question(questionObject));
                }
                surveys.get(0).setQuestions(questionForSurvey);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}	
	
	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, and it is recognized by its tag.
		if(v.getTag().equals("back")) Utils.closeModule(this);
	}
	/**
	 * Succeeds only when status_code reads "200" as a string; a null response or a missing key
	 * returns false.
	 */
	public boolean postSurvey(SurveyRequest request) {
		boolean result = false;
		JSONObject object = Utils.postToApi("/survey", request.getJSon());
		if(object!=null) {
			try {
				if(object.getString("status_code").equals("200")) result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Written by init, beginbutton and submitSurvey and read in every TaskGet callback, so
	 * changing it while a task runs also changes how that task finishes.
	 */
	String task = "";
	/**
	 * Runs the step named by task in the background while a spinner dialog is shown, then updates
	 * the UI on the main thread.
	 */
	private class TaskGet extends AsyncTask<String, String, Boolean> {
        String workId = "";
        Context context;
        ProgressDialog pd;

        public TaskGet(Context ctx) {
            this.context = ctx;
            pd = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The progress text comes from module 23's language keys rather than the active
            // module's.
            String message = Utils.getModuleLanguageByKey(23,"lblIslemYapiliyor");
            pd.setMessage(message);
            if (task.equals("post")) {}
            if (task.equals("delete")) {}
            if (task.equals("getRequest")) {}
            if (task.equals("getSurveys")) {}
            pd.show();
        }

        @Override
		protected Boolean doInBackground(String... query) {
            // "localization" needs no background work and returns true, so only its onPostExecute
            // step runs; an unknown task returns false and ends in the error toast.
            if (task.equals("getSurveys")) {
                return getSurveys();

            } else if (task.equals("postSurvey")) {
                return postSurvey(surveyRequest);
            } else if (task.equals("localization")) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // The dialog is cancelled before any result handling, including the early returns
            // below.
            pd.cancel();
            if (result) {
                // The views exist by now, so this call also sets their labels.
                if (task.equals("localization")) localization();
                if (task.equals("getSurveys")) {
                    if(Utils.landscape) {
                        localization();
                        // With no survey or no questions a toast is shown and the list stays
                        // empty; otherwise the questions fill the vertical layout.
                        if (!surveys.isEmpty()) {
                            if (surveys.get(0).getQuestions().isEmpty())
                            {
                                Utils.showToast(context, Utils.getModuleLanguageByKey("lblAnketSoruYok"));
                            }
                            else
                                detailItem(surveys.get(0));
                        } else {
                            Utils.showToast(context, Utils.getModuleLanguageByKey("lblAnketSoruYok"));
                        }
                    } else {
                        if (!surveys.isEmpty()) {
                            // Returns early without building an adapter, so page1 stays visible.
                            if (surveys.get(0).getQuestions().isEmpty()) {
                                Utils.showToast(context, Utils.getModuleLanguageByKey("lblAnketSoruYok"));
                                return;
                            } else
                                pagerLoad(surveys.get(0));
                        } else {
                            Utils.showToast(context, Utils.getModuleLanguageByKey("lblAnketSoruYok"));
                            return;
                        }
                        // The adapter is rebuilt from questionviews once a survey with questions
                        // has loaded.
                        adapter = new QuestionViewPagerAdapter<View>(context);
                        adapter.setViews(questionviews);
                        pager.setAdapter(adapter);
                        indicator.init(pager);
                        indicator.refresh();
                        prevbtn.setVisibility(pager.getCurrentItem() == 0 ? View.GONE : View.VISIBLE);
                        nextbtn.setVisibility(pager.getCurrentItem() == pager.getAdapter().getCount() - 1 ? View.GONE : View.VISIBLE);
                        // Switches from the intro page to the question pager.
                        page1.setVisibility(View.GONE);
                        page2.setVisibility(View.VISIBLE);
                    }
                }
                if (task.equals("postSurvey")) {
                    // Landscape clears the questions, hides the submit button and shows the
                    // closing text; portrait drops the adapter and returns to page1, so
                    // beginbutton can load the survey again.
                    if(Utils.landscape) {
                        questionlayout.removeAllViews();
                        submit.setVisibility(View.GONE);
                        surveytitle.setText(lblSon);
                    } else {
                        pager.setAdapter(null);
                        page1.setVisibility(View.VISIBLE);
                        page2.setVisibility(View.GONE);
                    }
                    Utils.showToast(context, lblKaydedildi);
                }
            } else {
                // A failed post shows lblAlert; any other failure shows lblHata from the main menu
                // module.
                if (task.equals("postSurvey")) Utils.showToast(context, lblAlert);
                else Utils.showToast(context, Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid,"lblHata"));
            }
        }


    }
}
