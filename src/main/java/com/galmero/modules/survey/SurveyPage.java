/*
 * Shows a hotel's active survey, collects the answers and posts them, using one of two layouts
 * chosen by Utils.landscape. In landscape, construction fetches the surveys at once and lists
 * every question of the first survey in a vertical layout. In portrait, an intro page waits for
 * the begin button, then loads the first survey's questions plus a trailing submit page into a
 * ViewPager. Every QuestionView reports back through one shared SurveyChangeListener, which
 * recomputes the average rank and answered count shown in the header. All network work runs in
 * TaskGet, which reads the shared task field to decide what to do, so task must be set just before
 * each execute.
 */
package com.galmero.modules.survey;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.galmero.crystal.R;
import com.galmero.modules.hotelinfo.ModuleView;
import com.galmero.modules.promotion.ViewPagerIndicator;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener only for the back button, which init tags "back".
 */
public class SurveyPage extends ModuleView implements OnClickListener{
	private ImageView hotellogoimage;
	private TextView datelabel,surveylabel;
	QuestionViewPagerAdapter adapter;
	RelativeLayout page1,page2;
	TextView surveytitle,overall1,overall2;
	Button back,submit,beginbutton;
	private Button endbutton;
	LinearLayout questionlayout;
	/**
	 * Filled by getSurveys on the worker thread; only the first entry is ever shown.
	 */
	ArrayList<Survey> surveys = new ArrayList<>();
	Survey selectedSurvey;
	/**
	 * Selects what TaskGet does in the background and afterwards; the values acted on are
	 * getSurveys, localization and postSurvey.
	 */
	String task="";
	ProgressBar pbar1,pbar2;
	/**
	 * One view per survey question, in survey order; in portrait a trailing submit page is
	 * appended, so the list matches the pager's pages one to one.
	 */
	ArrayList<QuestionView> questionviews=new ArrayList<>();
	QuestionView selectedQuestion;
	SurveyChangeListener listener;
	SurveyRequest surveyRequest;
	/**
	 * Shared formatter for the average-rank label, configured once in init.
	 */
	NumberFormat nf;
	ViewPager pager;
	ViewPagerIndicator indicator;
	ImageButton prevbtn,nextbtn;
	

	/**
	 * Localized strings filled by localization() and read later by dialogs, toasts and the
	 * trailing submit page; they stay null until that runs.
	 */
	private String lblAnket;
	private String btnAlertYes;
	private String btnAlertNo;
	private String lblAlertOnayTitle;
	private String lblAlertOnayDesc;
	private String lblSon,lblSonPositive,lblSonNegative;
	private String lblAlert,lblKaydedildi,btnAnketGonder;
	
	private String lblAlertTitle;
	private String lblAlertSistem;
	private String btnGiris,btnIptal;
	
	/**
	 * Countable questions still unanswered, recomputed by refreshOverall and read when the last
	 * pager page is shown.
	 */
	int missedcount=0;
	public SurveyPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
	}
	public SurveyPage(Context context, AttributeSet attrs, int flag) {
        super(context, attrs, flag);
        init();
    }
	public SurveyPage(Context context) {
        super(context);
        init();
    }
	/**
	 * Wires each view found in the inflated layout, null-checking every lookup, and ends by
	 * starting the first background task.
	 */
	private void init(){
       inflate(context, R.layout.survey_page, this);
       // One fixed decimal with half-up rounding, so an average of 3.46 shows as "3.5".
       nf=NumberFormat.getNumberInstance(); 
       nf.setMinimumFractionDigits(1);
       nf.setMaximumFractionDigits(1);
       nf.setRoundingMode(RoundingMode.HALF_UP);
       back=(Button) findViewById(R.id.survey_back);
       if(back!=null){
    	   back.setTag("back");
           back.setOnClickListener(this);
       }
       datelabel = (TextView) findViewById(R.id.survey_title); 
       surveylabel = (TextView) findViewById(R.id.survey_label); 
       surveytitle = (TextView) findViewById(R.id.survey_title2);  
       questionlayout = (LinearLayout) findViewById(R.id.survey_questions);
       if(questionlayout!=null)
    	   questionlayout.setOrientation(LinearLayout.VERTICAL);
       page1=(RelativeLayout) findViewById(R.id.survey_page1);
       page2=(RelativeLayout) findViewById(R.id.survey_page2);
	   overall1=(TextView) findViewById(R.id.survey_overall1);
	   overall2=(TextView) findViewById(R.id.survey_overall2);
	   pbar1=(ProgressBar) findViewById(R.id.survey_progressbar1);
	   pbar2=(ProgressBar) findViewById(R.id.survey_progressbar2);
	   // The rank bar counts tenths of a rank, because refreshOverall sets its progress to the
	   // average times ten; a max of 50 is reached at an average of 5.0.
	   if(pbar1!=null)pbar1.setMax(50);
	   if(pbar2!=null)pbar2.setMax(50);
       submit=(Button) findViewById(R.id.survey_submit); 
       if(submit!=null){
   		submit.setOnClickListener(new OnClickListener() {
   			 
               @Override
               public void onClick(View arg0) {
                 // Posting needs both flags set; otherwise a two-button alert is shown whose
                 // listener closes this module and shows the splash page.
                 if(Utils.loginstate && Utils.checkinstate){
               	new AlertDialog.Builder(context)
                       .setIcon(android.R.drawable.ic_dialog_alert)
                       .setTitle(lblAlertOnayTitle)
                       .setMessage(lblAlertOnayDesc)
                       .setPositiveButton(btnAlertYes, new DialogInterface.OnClickListener()
                       {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               submitSurvey();
                           }

                       })
                       .setNegativeButton(btnAlertNo, null)
                       .show();
                 }
                 else{
                	 String[] buttons={btnGiris,btnIptal};
           			AlertUtil.decisionAlert(context,lblAlertTitle, lblAlertSistem, new DialogInterface.OnClickListener() {
           				@Override
           				public void onClick(DialogInterface dialog, int which) {
           					Utils.closeModule(SurveyPage.this);
           					Utils.mainActivity.splashpage.setVisibility(View.VISIBLE);
           					Utils.mainActivity.menupage.setVisibility(View.GONE);		
           				}
           			}, buttons);
               	}
               }
           });
       }
       endbutton=(Button) findViewById(R.id.survey_endbutton);
       if(endbutton!=null){
    	   endbutton.setOnClickListener(new OnClickListener() {
   			 
               @Override
               public void onClick(View arg0) {
            	   // Jumps straight to the trailing submit page; onPageSelected shows this button
            	   // again on any other page.
            	   pager.setCurrentItem(pager.getAdapter().getCount()-1);
            	   endbutton.setVisibility(View.GONE);
               }
           });
       }
       beginbutton=(Button) findViewById(R.id.survey_beginbutton);
       if(beginbutton!=null){
    	   beginbutton.setOnClickListener(new OnClickListener() {
      			 
               @Override
               public void onClick(View arg0) {
            	   // Surveys are fetched only when the user is logged in and checked in; the alert
            	   // path leaves through the active module's back() instead of closeModule.
            	   if(Utils.loginstate && Utils.checkinstate){
            		   task="getSurveys";
						TaskGet tl = new TaskGet(context);
						tl.execute();	            		   
	               	}
	               else{
	               	String[] buttons={btnGiris,btnIptal};
	           			AlertUtil.decisionAlert(context,lblAlertTitle, lblAlertSistem, new DialogInterface.OnClickListener() {
	           				@Override
	           				public void onClick(DialogInterface dialog, int which) {
	           					if(Utils.activeModule != null)Utils.activeModule.back();
	           					Utils.mainActivity.splashpage.setVisibility(View.VISIBLE);
	           					Utils.mainActivity.menupage.setVisibility(View.GONE);		
	           				}
	           			}, buttons);
	               	}
               }
           });
       }
       pager=(ViewPager) findViewById(R.id.survey_pager);
       indicator=(ViewPagerIndicator) findViewById(R.id.survey_indicator);
       // The page-change listener is attached only in portrait, the only mode that fills the
       // pager.
       if(pager!=null && !Utils.landscape){
    	   // Registers this pager's id with the main activity's pager.
    	   Utils.mainActivity.pager.setChildId(pager.getId());
    	   pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
   			
   			@Override
   			public void onPageSelected(int position) {
   				// Relies on questionviews being the adapter's own list, so pager position and list
   				// index agree.
   				selectedQuestion=questionviews.get(position);
   				indicator.refresh();
   				prevbtn.setVisibility(pager.getCurrentItem()==0?View.GONE:View.VISIBLE);
   				nextbtn.setVisibility(pager.getCurrentItem()==pager.getAdapter().getCount()-1?View.GONE:View.VISIBLE);
   				if(endbutton!=null)endbutton.setVisibility(pager.getCurrentItem()==pager.getAdapter().getCount()-1?View.GONE:View.VISIBLE);
   				// On the last page the label is rebuilt from the missed count left by the latest
   				// refreshOverall: with 2 missed, "{sayı}" in lblSonNegative becomes 2. The first
   				// child of its answers view is enabled and restyled either way.
   				if(pager.getCurrentItem()==pager.getAdapter().getCount()-1){
   					
   					if(missedcount>0){
   						String message=lblSonNegative.replace("{sayı}", ""+missedcount);
   						questionviews.get(questionviews.size()-1).getLabel().setText(message);
       					questionviews.get(questionviews.size()-1).getAnswers().getChildAt(0).setEnabled(true);
       					questionviews.get(questionviews.size()-1).getAnswers().getChildAt(0).setBackgroundResource(R.drawable.button_darkgray);
   					}
   					else{
       					questionviews.get(questionviews.size()-1).getLabel().setText(lblSonPositive);
       					questionviews.get(questionviews.size()-1).getAnswers().getChildAt(0).setEnabled(true);
       					questionviews.get(questionviews.size()-1).getAnswers().getChildAt(0).setBackgroundResource(R.drawable.button_darkgray);
   					}
   				}
   			}
   			
   			@Override
   			public void onPageScrolled(int position, float positionOffset,
   					int positionOffsetPixels) {}
   			
   			@Override
   			public void onPageScrollStateChanged(int state) {}
   		});
       }
       // Assigned after the page listener above, but pages only change once onPostExecute sets an
       // adapter, so the listener finds them set.
       prevbtn=(ImageButton) findViewById(R.id.survey_prev);
       nextbtn=(ImageButton) findViewById(R.id.survey_next);
       if(prevbtn!=null){
    	   prevbtn.setOnClickListener(new OnClickListener() {
    		   public void onClick(View v) {
    			   // Both arrows bound-check against the adapter, so they do nothing on the first
    			   // or last page.
    			   if(pager.getAdapter().getCount()>0 && pager.getCurrentItem()>0)pager.setCurrentItem(pager.getCurrentItem()-1);
    		   }
    	   });
       }
       if(nextbtn!=null){
    	   nextbtn.setOnClickListener(new OnClickListener() {
    		   public void onClick(View v) {
    			   if(pager.getAdapter().getCount()>0 && pager.getCurrentItem()<pager.getAdapter().getCount()-1)pager.setCurrentItem(pager.getCurrentItem()+1);
    		   }
    	   });
       }
       // One listener is shared by every QuestionView: changes recompute the totals, and answers
       // move focus along.
       listener=new SurveyChangeListener() {
			
			@Override
			public void onChanged(QuestionView qview) {
				refreshOverall();
			}

			@Override
			public void onAnswered(QuestionView qview) {
				
				if(!Utils.landscape){
					// In portrait an answer advances one page unless already on the last; a
					// question with a text area toggles the soft keyboard first.
					if(pager.getAdapter().getCount()>0 && pager.getCurrentItem()<pager.getAdapter().getCount()-1){
				    if(qview.getTextarea()!=null){
			    	       InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			    	       imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	       		   }
	      		   pager.setCurrentItem(pager.getCurrentItem()+1);
					}
				}
				else{
					if(qview.getTextarea()!=null){
			    	       InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			    	       imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				    	   qview.getTextarea().setFocusable(false);					
	       		   }
					else{
						for(int i=0;i<questionviews.size();i++){
							if(questionviews.get(i).getTextarea()!=null){
								questionviews.get(i).getTextarea().setFocusable(false);					
							}
						}
					}
				}
			}
		};
		// Landscape loads the survey at once; portrait runs the localization task, which has no
		// background work, so the strings are set before the begin button is used.
		if(Utils.landscape){
			task="getSurveys";
			TaskGet tl = new TaskGet(context);
			tl.execute();
		}
		else{
			task="localization";
			TaskGet tl = new TaskGet(context);
			tl.execute();
		}
    }
	/**
	 * Must run before pagerLoad or detailItem, which read lblSon, btnAnketGonder and lblAnket from
	 * the fields set here.
	 */
	public void localization(){
		if(datelabel!=null)datelabel.setText(Utils.getModuleLanguageByKey("lblAnket"));
		if(back!=null)back.setText(Utils.getModuleLanguageByKey("btnGeri"));
		if(surveylabel!=null)surveylabel.setText(Utils.getModuleLanguageByKey("lblAciklama"));
		if(beginbutton!=null)beginbutton.setText(Utils.getModuleLanguageByKey("btnAnketeBasla"));
		if(endbutton!=null)endbutton.setText(Utils.getModuleLanguageByKey("btnAnketDevam"));
		if(submit!=null)submit.setText(Utils.getModuleLanguageByKey("btnAnketGonder"));

		lblAnket=Utils.getModuleLanguageByKey("lblAnket");
		btnAlertNo=Utils.getModuleLanguageByKey("btnAlertNo");
		btnAlertYes=Utils.getModuleLanguageByKey("btnAlertYes");	
		lblAlertOnayTitle=Utils.getModuleLanguageByKey("lblAlertOnayTitle");
		lblAlertOnayDesc=Utils.getModuleLanguageByKey("lblAlertOnayDesc");
		lblSonPositive=Utils.getModuleLanguageByKey("lblSonPositive");
		lblSonNegative=Utils.getModuleLanguageByKey("lblSonNegative");
		lblSon=Utils.getModuleLanguageByKey("lblSon");
		lblAlert=Utils.getModuleLanguageByKey("lblAlert");
		lblKaydedildi=Utils.getModuleLanguageByKey("lblKaydedildi");
		btnAnketGonder=Utils.getModuleLanguageByKey("btnAnketGonder");
		// lblAlertTitle reads the same key as lblAlert.
		lblAlertTitle=Utils.getModuleLanguageByKey("lblAlert");
		lblAlertSistem=Utils.getModuleLanguageByKey("lblAlertSistem");
		btnGiris=Utils.getModuleLanguageByKey("btnGiris");
		btnIptal=Utils.getModuleLanguageByKey("btnIptal");
	}
 	/**
 	 * Only countable questions enter the totals, and only answered rankable ones enter the
 	 * average. For example, five countable questions with three answered, ranked 4, 5 and 3, show
 	 * "4.0", a rank bar at 40 and "3 / 5", and leave missedcount at 2.
 	 */
 	public void refreshOverall(){
		
		int allcount=0;
		int answeredcount=0;
		int rank1count=0;
		int rank1sum=0;
		QuestionView qv;
 		for(int i=0;i<questionviews.size();i++){
			qv=questionviews.get(i);
			if(qv.isCountable()){
				allcount++;
				if(qv.isAnswered()){
					answeredcount++;
					if(qv.isRankable()){
						rank1count++;
						rank1sum+=qv.getRank();
					}
				}
			}
		}
		double rank=0;
 		// With no rankable answers the average stays 0 instead of dividing by zero.
 		if(rank1count>0)rank=(double)rank1sum/(double)rank1count;
		if(overall1!=null)overall1.setText(nf.format(rank));
		int rankp=0;
 		// Math.round returns a long; going through its string turns it into an int, and any
 		// failure leaves the bar at 0.
 		try{rankp=Integer.parseInt(String.valueOf(Math.round(rank*10)));}catch(Exception ec){}
		if(pbar1!=null)pbar1.setProgress(rankp);
		if(overall2!=null)overall2.setText(answeredcount+" / "+allcount);
		// The answered bar's max is the countable total, so the bar is full once every countable
		// question is answered.
		if(pbar2!=null)pbar2.setMax(allcount);
		if(pbar2!=null)pbar2.setProgress(answeredcount);
		missedcount=allcount-answeredcount;
	}
	/**
	 * Builds the portrait pages without touching the pager, so the caller must set a new adapter
	 * over questionviews afterwards.
	 */
	public void pagerLoad(Survey survey){
		selectedSurvey=survey;
		questionviews.clear();
		QuestionView qv;
		for (int i=0; i<selectedSurvey.getQuestions().size(); i++){
			qv=new QuestionView(context);
			qv.setIndex(i);
			qv.setListener(listener);
			qv.setQuestion((Question) selectedSurvey.getQuestions().get(i));
			qv.refreshView();
			questionviews.add(qv);
		}
		// trailing page that holds the submit button
		qv=new QuestionView(context);
		// Index -1 and the SUBMIT answer type mark the trailing page; submitSurvey skips it by
		// that type.
		qv.setIndex(-1);
		AnswerType answerType=new AnswerType();
		answerType.setType("SUBMIT");
		Question question=new Question();
		question.setAnswerType(answerType);
		question.setQuestion(lblSon);
		qv.setQuestion(question);
		qv.refreshView();
		qv.getSubmit().setText(btnAnketGonder);
		// Same confirm-then-submit flow as the layout's submit button, but the not-logged-in path
		// only shows the splash page and leaves the module open.
		qv.getSubmit().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(Utils.loginstate && Utils.checkinstate){
              	new AlertDialog.Builder(context)
                      .setIcon(android.R.drawable.ic_dialog_alert)
                      .setTitle(lblAlertOnayTitle)
                      .setMessage(lblAlertOnayDesc)
                      .setPositiveButton(btnAlertYes, new DialogInterface.OnClickListener()
                      {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              submitSurvey();
                          }

                      })
                      .setNegativeButton(btnAlertNo, null)
                      .show();
                }
                else{
                	String[] buttons={btnGiris,btnIptal};
          			AlertUtil.decisionAlert(context,lblAlertTitle, lblAlertSistem, new DialogInterface.OnClickListener() {
          				@Override
          				public void onClick(DialogInterface dialog, int which) {
          					Utils.mainActivity.splashpage.setVisibility(View.VISIBLE);
          					Utils.mainActivity.menupage.setVisibility(View.GONE);		
          				}
          			}, buttons);
              	}
              }
		});
		questionviews.add(qv);
		// Sets missedcount before the user reaches the last page.
		this.refreshOverall();
	}
	/**
	 * Builds the landscape list, replacing any previous questions both on screen and in
	 * questionviews.
	 */
	public void detailItem(Survey survey){
		selectedSurvey=survey;
		surveytitle.setText(lblAnket);
		questionlayout.removeAllViews();
		questionviews.clear();
		QuestionView qv;
		for (int i=0; i<selectedSurvey.getQuestions().size(); i++){
			qv=new QuestionView(context);
			qv.setIndex(i);
			qv.setListener(listener);
			qv.setQuestion((Question) selectedSurvey.getQuestions().get(i));
			qv.refreshView();
			questionviews.add(qv);
			questionlayout.addView(qv);
		}
		this.refreshOverall();
	}
	/**
	 * Does nothing without a selected survey. The request carries the current hotel, user and
	 * survey ids and one detail per question view, skipping the trailing SUBMIT page.
	 */
	public void submitSurvey(){
		if(selectedSurvey==null)return;
		// Must be set before execute, since the task reads it in both doInBackground and
		// onPostExecute.
		task="postSurvey";
		surveyRequest=new SurveyRequest();
		surveyRequest.setAnswerDate(new Date());
		surveyRequest.setHotelId(Utils.hotel.getId());
		surveyRequest.setUserId(Utils.user.getId());
		surveyRequest.setSurveyId(selectedSurvey.getId());
		for(int i=0;i<questionviews.size();i++){
			if(!questionviews.get(i).getQuestion().getAnswerType().getType().equals("SUBMIT"))
			surveyRequest.getDetails().add(questionviews.get(i).getSurveyRequestDetail());
		}
		TaskGet tl = new TaskGet(context);
		tl.execute();
	}
	/**
	 * Runs on the worker thread. A null response returns false; a parse error also returns false
	 * but may leave surveys partly filled. The first survey parsed becomes selectedSurvey.
	 */
	public boolean getSurveys(){
		boolean success = false;
		JSONArray arr =Utils.ajaxGet("survey/description/active/"+Utils.hotel.getId());    	
		if(arr!=null){
			try{
				surveys.clear();
				for(int i=0;i<arr.length();i++){
					surveys.add(new Survey(arr.getJSONObject(i)));
					if(i==0)selectedSurvey=surveys.get(i);
				}

				success = true;
			}catch(Exception ex){ex.printStackTrace();}
		}

		 return success;
    }
	@Override
    public void onClick(View v) {
    	// Only the back button is tagged, with "back", in init.
    	if(v.getTag().equals("back")){
        	Utils.closeModule(this);
        }
    }
    /**
     * Runs one operation chosen by task; a spinner shows in onPreExecute and is cancelled in
     * onPostExecute before any result handling.
     */
    private class TaskGet extends AsyncTask<String, String, Boolean> {
    	ProgressDialog pd;
    	Context context;
    	String workId="";
    	public TaskGet(Context context) {
    		this.context=context;
    		pd = new ProgressDialog(this.context);
        }
     
        @Override
        protected void onPreExecute() {
        	pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        	String message="";
        	message=Utils.getModuleLanguageByKey(23,"lblIslemYapiliyor");
    		pd.setMessage(message);
       		if(task.equals("post")){}
        	if(task.equals("delete")){}
        	if(task.equals("getRequest")){}
       		if(task.equals("getSurveys")){}
            pd.show();
        }
     
        @Override
        protected Boolean doInBackground(String... params) {
        	// The localization task has no background work and returns true, so onPostExecute
        	// calls localization() on the UI thread.
        	if(task.equals("getSurveys"))return getSurveys();
        	else if(task.equals("postSurvey"))return postSurvey(surveyRequest);
        	else if(task.equals("localization"))return true;
        	return false;
        }
     
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
     
        }
     
        @Override
        protected void onPostExecute(Boolean result) {
            pd.cancel();
        	// A false result only produces a toast; the task-specific handling below runs only on
        	// success.
        	if(result){
            	if(task.equals("localization")){
            		localization();
            	}
            	// Landscape localizes before detailItem because detailItem reads lblAnket. In both
            	// modes an empty survey list, or a first survey with no questions, shows
            	// lblAnketSoruYok and loads nothing.
            	if(task.equals("getSurveys")){
            		if(Utils.landscape){
            			localization();
                        if(surveys.isEmpty()){
                        	Utils.showToast(context,Utils.getModuleLanguageByKey("lblAnketSoruYok"));
                        }
                        else{
			                if(surveys.get(0).getQuestions().isEmpty()){
			                	Utils.showToast(context,Utils.getModuleLanguageByKey("lblAnketSoruYok"));
			                }
			                else{
			                	detailItem(surveys.get(0));
			                }
                        }
            		}
            		else{
            			if(surveys.isEmpty()){
                        	Utils.showToast(context,Utils.getModuleLanguageByKey("lblAnketSoruYok"));
                        	// Returning here leaves the intro page visible.
                        	return;
                        }
                        else{
			                if(surveys.get(0).getQuestions().isEmpty()){
			                	Utils.showToast(context,Utils.getModuleLanguageByKey("lblAnketSoruYok"));
			                	return;
			                }
			                else{
			                	pagerLoad(surveys.get(0));
			                }
                        }
            			// Each load builds a fresh adapter over questionviews itself, then syncs
            			// the indicator and arrows to page 0.
            			adapter=new QuestionViewPagerAdapter(context);
       				 	adapter.setViews(questionviews);
       				 	pager.setAdapter(adapter);
       				 	indicator.init(pager);
       				 	indicator.refresh();
       				prevbtn.setVisibility(pager.getCurrentItem()==0?View.GONE:View.VISIBLE);
       				nextbtn.setVisibility(pager.getCurrentItem()==pager.getAdapter().getCount()-1?View.GONE:View.VISIBLE);
       				page1.setVisibility(View.GONE);
       				page2.setVisibility(View.VISIBLE);
            		}
				}
            	if(task.equals("postSurvey")){
            		// postSurvey replaced surveyRequest with the response, so a positive id counts
            		// as saved: landscape clears the list and hides submit, portrait returns to
            		// the intro page.
            		if(surveyRequest.getId()>0){
                		if(Utils.landscape){
							questionlayout.removeAllViews();
	                		submit.setVisibility(View.GONE);
                			surveytitle.setText(lblSon);
                		}
                		else{
                			pager.setAdapter(null);
                			page1.setVisibility(View.VISIBLE);
                			page2.setVisibility(View.GONE);
                		}
               			Utils.showToast(context,lblKaydedildi);
            		}
            		else if(surveyRequest.getId()==-401){
    	                if(Utils.firmid==6 && Utils.deviceloginstate){
    	                	Utils.mainActivity.stopAutoLogoutControl();
    	                	Utils.mainActivity.isAutoLogout=false;
    	                	Utils.mainActivity.autologout();
    	                }
    	                else{
    		            	String[] buttons={btnGiris,btnIptal};
    		    			AlertUtil.decisionAlert(context,lblAlertTitle, lblAlertSistem, new DialogInterface.OnClickListener() {
    		    				@Override
    		    				public void onClick(DialogInterface dialog, int which) {
    		    					Utils.checkinstate=false;
    		                		Utils.mainActivity.refreshIntroScreen();
    		    					Utils.mainActivity.splashpage.setVisibility(View.VISIBLE);
    		    					Utils.mainActivity.menupage.setVisibility(View.GONE);		
    		    				}
    		    			}, buttons);
    	                }
                	}
            	}
            }
            else{
            	// A failed post shows lblAlert; any other failure shows the main menu module's
            	// lblHata.
            	if(task.equals("postSurvey")){
            		Utils.showToast(context,lblAlert);
            	}
            	else Utils.showToast(context,Utils.getModuleLanguageByKey(Utils.mainActivity.mainmenumoduleid,"lblHata"));
            }    
        }
    }
    /**
     * Runs on the worker thread. A parseable response replaces surveyRequest with the server's
     * copy, whose id onPostExecute then checks; a null or unparseable response returns false and
     * keeps the old request.
     */
    public boolean postSurvey(SurveyRequest request){
		boolean success = false;
		JSONObject response =Utils.ajaxPost("survey/answer",request.getJSon());   			        		
        if(response!=null){
        	try{
        	    	surveyRequest=new SurveyRequest(response);
        	    	success = true;
        	    }catch(Exception ex){ex.printStackTrace();}                
        }
        return success;
    }
}
