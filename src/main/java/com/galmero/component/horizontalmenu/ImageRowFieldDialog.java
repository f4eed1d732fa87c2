/*
 * A horizontal row with a caption label (3 of 5 weight units) and an image button (2 units).
 * Tapping either one opens an AlertDialog with a checkbox list. The list's texts, ids and checked
 * states live in three parallel arrays that initItems builds from the items and itemIds lists, so
 * those lists must be set and initItems called before the dialog is opened. The dialog writes its
 * checks straight into itemsCheckedArr, which the getText, getTextIds, getSelectedCount and
 * getCheckedItem readers scan. Cancel puts back the checks and caption saved when the dialog
 * opened, and Ok calls the external listener.
 */
package com.galmero.component.horizontalmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

import java.util.ArrayList;

public class ImageRowFieldDialog extends LinearLayout {
	
	private TextView label;
	/**
	 * When true, the list behaves like a single choice: checking an item unchecks all the others
	 * and rewrites the caption.
	 */
	boolean selectOnlyOneItem;
	/**
	 * When true, the caption becomes just the chosen item's text instead of the base caption
	 * followed by the item in brackets.
	 */
	boolean showNoCaption;	
	LinearLayout layout;
	ImageButton button;
	View.OnClickListener listener;
	View view;
	AlertDialog dialog;
	Context context;
	String titleClear = "";
	String titleDialog = "Select";
	String titleCancel = "Cancel";
	String titleOk = "Ok";
	String caption = "Field caption";
	
	/**
	 * The two lists are the caller's input; the dialog and the readers use only the arrays built
	 * from them by initItems.
	 */
	ArrayList<Integer> itemIds = new ArrayList<Integer>();
	ArrayList<String> items = new ArrayList<String>();
	/**
	 * Index i of this array, itemsArr and itemIdsArr describe the same entry; the dialog's
	 * multi-choice list updates this array in place as boxes are ticked.
	 */
	boolean itemsCheckedArr[] = new boolean[0];
	CharSequence itemsArr[] = new CharSequence[0];
	Integer itemIdsArr[] = new Integer[0];
	
	/**
	 * Keeps the first non-empty caption passed to setCaption, or the label text when the dialog
	 * opens before any caption was set. The bracketed selection suffix is
	 * always built on this base, so picking again replaces the suffix instead of stacking a new
	 * one.
	 */
	private String _caption="";
	

	public ImageRowFieldDialog(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ImageRowFieldDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}

	public ImageRowFieldDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}

	public TextView getLabel() {
		return label;
	}

	public void setLabel(TextView label) {
		this.label = label;
	}

	public LinearLayout getLayout() {
		return layout;
	}

	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}

	public String getTitleDialog() {
		return titleDialog;
	}

	public void setTitleDialog(String titleDialog) {
		this.titleDialog = titleDialog;
	}

	public String getTitleCancel() {
		return titleCancel;
	}

	public void setTitleCancel(String titleCancel) {
		this.titleCancel = titleCancel;
	}

	

	public boolean isShowNoCaption() {
		return showNoCaption;
	}

	public void setShowNoCaption(boolean showNoCaption) {
		this.showNoCaption = showNoCaption;
	}

	public String getTitleOk() {
		return titleOk;
	}

	public void setTitleOk(String titleOk) {
		this.titleOk = titleOk;
	}	

	public boolean isSelectOnlyOneItem() {
		return selectOnlyOneItem;
	}

	public void setSelectOnlyOneItem(boolean selectOnlyOneItem) {
		this.selectOnlyOneItem = selectOnlyOneItem;
	}
	
	public ArrayList<Integer> getItemIds() {
		return itemIds;
	}

	/**
	 * Counts the true entries; gives 0 before initItems has sized the array.
	 */
	public int getSelectedCount(){
		int say=0;
		for (int i = 0; i < itemsCheckedArr.length; i++)
			if (itemsCheckedArr[i])
				say++;
		return say;
	}
	
	/**
	 * Joins the ids of checked entries in list order, for example checks at indexes 0 and 2 with
	 * ids 7 and 9 give "7,9"; the trailing comma is cut and no checks give an empty string.
	 */
	public String getTextIds() {
		String retval="";
		for (int i = 0; i < itemsCheckedArr.length; i++)
			if (itemsCheckedArr[i])
				retval+=itemIdsArr[i]+",";
		if (retval.endsWith(","))
			retval=retval.substring(0, retval.length()-1);
		return retval;
	}


	/**
	 * Same scheme as getTextIds but joins the item texts, e.g. "Pool,Gym".
	 */
	public String getText() {
		String retval="";
		for (int i = 0; i < itemsCheckedArr.length; i++)
			if (itemsCheckedArr[i])
				retval+=itemsArr[i]+",";
		if (retval.endsWith(","))
			retval=retval.substring(0, retval.length()-1);
		return retval;
	}

	public void setItemIds(ArrayList<Integer> itemIds) {
		this.itemIds = itemIds;
	}

	public ArrayList<String> getItems() {
		return items;
	}

	public void setItems(ArrayList<String> items) {
		this.items = items;
	}

	public boolean[] getItemsCheckedArr() {
		return itemsCheckedArr;
	}

	public void setItemsCheckedArr(boolean[] itemsCheckedArr) {
		this.itemsCheckedArr = itemsCheckedArr;
	}

	public Integer[] getItemIdsArr() {
		return itemIdsArr;
	}

	public void setItemIdsArr(Integer[] itemIdsArr) {
		this.itemIdsArr = itemIdsArr;
	}
	
	/**
	 * Returns the first checked index or -1 if none; in single-select mode this is the one chosen
	 * entry.
	 */
	public int getCheckedItem(){
        for (int i = 0; i < itemsCheckedArr.length; i++) {
            if(itemsCheckedArr[i]){
            	return i;
            }
        }
        return -1;
	}


	public CharSequence[] getItemsArr() {
		return itemsArr;
	}

	public void setItemsArr(CharSequence[] itemsArr) {
		this.itemsArr = itemsArr;
	}

	public ImageButton getButton() {
		return button;
	}

	public void setButton(ImageButton button) {
		this.button = button;
	}
	
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public View.OnClickListener getListener() {
		return listener;
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}	

	public String getCaption() {
		return caption;
	}

	/**
	 * The first non-empty caption set here becomes the fixed base that later bracketed captions
	 * are built on; the label must already exist, which init ensures.
	 */
	public void setCaption(String caption) {
		if(_caption.isEmpty())
			_caption=caption;
		this.caption = caption;
		label.setText(caption);		
	}
	
	public String getTitleClear() {
		return titleClear;
	}

	public void setTitleClear(String titleClear) {
		this.titleClear = titleClear;
	}

	public AlertDialog getDialog() {
		return dialog;
	}

	public void setDialog(AlertDialog dialog) {
		this.dialog = dialog;
	}
	
	
	/**
	 * Only the button's enabled state is changed and reported; the label keeps its own click
	 * listener.
	 */
	@Override
	public void setEnabled(boolean value)
	{
		button.setEnabled(value);
	}
	
	@Override
	public boolean isEnabled() {
		return button.isEnabled();
	}

	/**
	 * Builds the two children; with a weight sum of 5, the label takes 3/5 of the width and the
	 * button 2/5, each with width 0 so the weights decide the size.
	 */
	private void init(){
		setOrientation(LinearLayout.HORIZONTAL);
		setWeightSum(5);
		setMinimumHeight(50);
		
		LayoutParams lpl = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		lpl.weight=3;
		lpl.gravity=Gravity.CENTER_VERTICAL;
		label=new TextView(context);
		label.setLayoutParams(lpl);
		label.setText(Utils.getModuleLanguageByKey(19, "lblSec"));
		label.setTypeface(Utils.getFont());
		label.setTextSize(12);
		label.setTextColor(Color.BLACK);
		label.setPadding(10, 0, 0, 0);
		label.setGravity(Gravity.CENTER_VERTICAL);
		label.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openDialog();				
			}
		});
		
		LayoutParams lpb = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		lpb.weight=2;
		lpb.gravity=Gravity.CENTER_VERTICAL;	
		button=new ImageButton(context);
		button.setLayoutParams(lpb);	
		
		button.setTag("btn4");		
		button.setImageDrawable(getResources().getDrawable(R.drawable.profile_multichoise));
		// Removes the default button background so only the drawable shows.
		button.setBackgroundDrawable(null);
		
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openDialog();				
			}
		});	
		
		addView(label);
		addView(button);	
		
	}
	
	/**
	 * Converts the lists into the arrays the dialog uses and clears every check, e.g. 3 items give
	 * 3 unchecked entries; ids are copied into an array of items.size() so they line up with the
	 * texts by index.
	 */
	public void initItems() {
		itemsArr = items.toArray(new CharSequence[items.size()]);
		itemIdsArr = itemIds.toArray(new Integer[items.size()]);
		itemsCheckedArr = new boolean[items.size()];
	}
	
	/**
	 * A new dialog is built on each open, so title, button texts and items changed in between take
	 * effect.
	 */
	private void openDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context); 
		// If no caption was set yet, the current label text becomes the base for bracketed
		// captions.
		if(_caption.isEmpty())
			_caption=label.getText().toString();
		// The check array is cloned because the dialog mutates the original; these three snapshots
		// are what Cancel restores.
		final boolean[] checkedBefore = itemsCheckedArr.clone();
		final String captionBefore = caption;
		final CharSequence labelBefore = label.getText();
		
		
		// An empty cancel title leaves out the Cancel button and its restore step.
		if(!titleCancel.isEmpty()){
			builder.setNegativeButton(titleCancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Copies the saved values back into the existing array instead of replacing
					// it, so the array the readers use stays the same object.
					System.arraycopy(checkedBefore, 0, itemsCheckedArr, 0, checkedBefore.length);
					caption = captionBefore;
					label.setText(labelBefore);
					dialog.dismiss();
				}
			});
		}
			
		
		builder.setPositiveButton(titleOk,  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The listener receives a null view, so it must read the selection through the
				// getters.
				if(listener!=null)
					listener.onClick(null);
				dialog.dismiss();				
			}
		});
	
		builder.setMultiChoiceItems(itemsArr, itemsCheckedArr, new DialogInterface.OnMultiChoiceClickListener() 
	    {
	            @Override
	            public void onClick(DialogInterface dialog, int which, boolean isChecked) 
	            {
	                Log.i("Dialog Click", "which:" + which +" is Checked  :"+ isChecked);
	                
	                // in single-select mode, uncheck every item except the one just checked
	        		if(selectOnlyOneItem && isChecked){
	            		
	        			// Clears the other entries both in the array and in the dialog's ListView,
	        			// because the list's on-screen checks are not redrawn from the array.
	        			for (int i = 0; i < itemsCheckedArr.length; i++) {
	                        if(i!=which){
	                        	itemsCheckedArr[i]=false;
	                        	((AlertDialog)dialog).getListView().setItemChecked(i,false);
	                        } else{
	                        	itemsCheckedArr[i]=true;
	                        }
						}
	        			
	        			// Example: base "Floor", pick "Second" gives "Floor [Second]"; picking
	        			// "Third" next gives "Floor [Third]" since the suffix is added to the base
	        			// each time.
	        			if(showNoCaption)
	        				setCaption(itemsArr[which].toString());
	        			else
	        				setCaption(_caption+" ["+itemsArr[which]+"]");
	        		}
	        		
	        		// Unchecking in single mode resets the caption to the base only when
	        		// showNoCaption is on; otherwise the last bracketed caption stays.
	        		if(selectOnlyOneItem && !isChecked){
	        			if(showNoCaption)
	        				setCaption(_caption);
	        		}	
	            }
	    });
		builder.setTitle(titleDialog);
		if(view!=null)
			builder.setView(view);	
		
		dialog = builder.create();
		dialog.show();
		// Resized after show so the window wraps its content.
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	}

}
