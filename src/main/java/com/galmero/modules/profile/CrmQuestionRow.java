/*
 * Expandable section for one CRM group: a title area above a content layout that holds one
 * CrmQuestionView per question of a ProfileCrm. The ProfileCrm constructor builds those views and
 * keeps them in questionviews, so callers can reach each question view in question order. animate
 * grows or shrinks the content area with ResizeHeightAnimation. The click listener field is only
 * stored and returned.
 */
package com.galmero.modules.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.component.animation.ResizeHeightAnimation;
import com.galmero.core.model.ProfileCrm;
import com.galmero.core.model.ProfileCrmQuestion;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

import java.util.ArrayList;

public class CrmQuestionRow extends RelativeLayout 
{
	private RelativeLayout labelimagelayout;
	private TextView title;
	private ImageView image;
	private LinearLayout contentlayout;
	/**
	 * Index i matches both the question's position in crm.getQuestions() and the child position in
	 * contentlayout.
	 */
	public ArrayList<CrmQuestionView> questionviews = new ArrayList<CrmQuestionView>();
	/**
	 * Position selected in the list shown by openDialog. It is also exposed through getMyindex and
	 * setMyindex.
	 */
	private int myindex;
	private Context context;
	private OnClickListener listener;
	
	
	public CrmQuestionRow(Context context) {
		super(context);
		this.context = context;
		init();

	}
	
	public CrmQuestionRow(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public CrmQuestionRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();

	}
	
	/**
	 * Clears the content layout and the list first, so only this crm's questions are shown. Each
	 * view gets its position through setIndex, and refreshView runs after setQuestion so the view
	 * draws with its question in place. The cast throws ClassCastException if an element is not a
	 * ProfileCrmQuestion.
	 */
	public CrmQuestionRow(Context context,ProfileCrm crm)
	{
		super(context);
		this.context = context;
		init();
		
		title.setText(crm.getName());
		contentlayout.removeAllViews();
		questionviews.clear();
		for (int i = 0; i < crm.getQuestions().size(); i++)
		{
			CrmQuestionView qv = new CrmQuestionView(context);
			qv.setIndex(i);
			qv.setQuestion((ProfileCrmQuestion) crm.getQuestions().get(i));
			qv.refreshView();
			questionviews.add(qv);
			contentlayout.addView(qv);
		}
	}
	
	
	private void init() {
		View.inflate(context, R.layout.crmquestion_row, this);
		
		title = (TextView) findViewById(R.id.crmquestion_row_label1);
		title.setTypeface(Utils.getFont());
		image = (ImageView) findViewById(R.id.crmquestion_row_image1);
		labelimagelayout = (RelativeLayout) findViewById(R.id.crmquestion_labelimagearea1);
		contentlayout = (LinearLayout) findViewById(R.id.crmquestion_row_content);

	}
	
	/**
	 * Animates contentlayout to the given height over 1000 ms. A height of 1 leaves visibility as
	 * it is. Any other height first makes the content visible so it can be seen while it grows.
	 */
	public void animate(int height)
	{
		if (height == 1)
		{
			ResizeHeightAnimation heightAnimation = new ResizeHeightAnimation(contentlayout, height);
			heightAnimation.setDuration(1000);
			contentlayout.startAnimation(heightAnimation);
		}else
		{
			contentlayout.setVisibility(View.VISIBLE);		
			ResizeHeightAnimation heightAnimation = new ResizeHeightAnimation(contentlayout, height);
			heightAnimation.setDuration(1000);
			contentlayout.startAnimation(heightAnimation);
		}
	}

	public RelativeLayout getLabelimagelayout() {
		return labelimagelayout;
	}

	public void setLabelimagelayout(RelativeLayout labelimagelayout) {
		this.labelimagelayout = labelimagelayout;
	}

	public TextView getTitle() {
		return title;
	}

	public void setTitle(TextView title) {
		this.title = title;
	}

	public ImageView getImage() {
		return image;
	}

	public void setImage(ImageView image) {
		this.image = image;
	}

	public LinearLayout getContentlayout() {
		return contentlayout;
	}

	public void setContentlayout(LinearLayout contentlayout) {
		this.contentlayout = contentlayout;
	}

	public int getMyindex() {
		return myindex;
	}

	public void setMyindex(int myindex) {
		this.myindex = myindex;
	}
	
	/**
	 * The preselection resets to the first entry (myindex 0) on each call, whatever v shows. Taps
	 * only move myindex, and only the select button writes items.get(myindex) into v. The title
	 * and button texts are fixed strings instead of localized lookups.
	 */
	private void openDialog(final EditText v,final ArrayList<String> items)
	{
		myindex = 0;
		AlertDialog.Builder builder = new AlertDialog.Builder(Utils.context);
		builder.setNegativeButton("İptal", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id) {
			dialog.dismiss();
			}
		});
		builder.setPositiveButton("Seç", new DialogInterface.OnClickListener() {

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

		builder.setTitle("Lütfen seçiniz");
		AlertDialog dialog = builder.create();
		dialog.show();
		// Resized after show(), so the dialog wraps its content instead of keeping the size it was
		// shown with.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}


	public OnClickListener getListener() {
		return listener;
	}


	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}
}
