/*
 * Shows a caption row with a drop-down arrow that opens a multi-choice dialog and keeps the user's
 * choices in itemsCheckedArr. Callers fill items and itemIds, call initItems to turn them into the
 * parallel arrays used by the dialog and the getters, and later read the result through getText,
 * getTextIds, getCheckedItem or getCheckedItemsList. In selectOnlyOneItem mode, ticking an item
 * clears every other check and writes the chosen item into the caption. Cancel restores the checks
 * and caption from before opening, while Ok notifies listener.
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

public class RowFieldDialog extends LinearLayout {

	LinearLayout layout;
	TextView label;
	String titleClear = "";
	String titleDialog = "Select";
	String titleCancel = "Cancel";
	String titleOk = "Ok";
	String caption = "Field caption";
	/**
	 * The first non-empty caption passed to setCaption; single-choice mode builds new captions
	 * from it so appended item names do not pile up.
	 */
	private String _caption = "";
	AlertDialog dialog;
	ImageButton button;
	OnClickListener listener;

	/**
	 * Parallel to items by index; getTextIds pairs itemIdsArr[i] with the check state of item i.
	 */
	ArrayList<Integer> itemIds = new ArrayList<Integer>();

	ArrayList<String> items = new ArrayList<String>();
	/**
	 * Empty until initItems runs, so before that the getters return 0, an empty string, -1 or an
	 * empty list.
	 */
	boolean itemsCheckedArr[] = {};

	CharSequence itemsArr[] = {};
	Integer itemIdsArr[] = {};

	boolean selectOnlyOneItem;
	boolean showNoCaption;
	View view;

	public RowFieldDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The field must be set before init(), which builds the label and button from it.
		this.context = context;
		init();
	}

	public RowFieldDialog(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public RowFieldDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public LinearLayout getLayout() {
		return layout;
	}

	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}

	public TextView getLabel() {
		return label;
	}

	public void setLabel(TextView label) {
		this.label = label;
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

	public int getSelectedCount() {
		int say = 0;
		for (int i = 0; i < itemsCheckedArr.length; i++) {
			if (itemsCheckedArr[i]) {
				say++;
			}
		}
		return say;
	}

	public String getTextIds() {

		// Joins the ids of checked entries with commas and drops the trailing one: with ids 7, 8,
		// 9 and the first and last checked the result is "7,9"; with nothing checked it is an
		// empty string.
		String retval = "";
		for (int i = 0; i < itemsCheckedArr.length; i++) {
			if (itemsCheckedArr[i]) {
				retval += itemIdsArr[i] + ",";
			}
		}
		if (retval.endsWith(",")) {
			retval = retval.substring(0, retval.length() - 1);
		}
		return retval;
	}

	public String getText() {

		// Same join over the item captions, e.g. "B,C" when the second and third of A, B, C are
		// checked.
		String retval = "";
		for (int i = 0; i < itemsCheckedArr.length; i++) {
			if (itemsCheckedArr[i]) {
				retval += itemsArr[i] + ",";
			}
		}
		if (retval.endsWith(",")) {
			retval = retval.substring(0, retval.length() - 1);
		}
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

	public int getCheckedItem() {
		// Returns the first checked index, or -1 when none is checked; in selectOnlyOneItem mode
		// that is the single choice.
		for (int i = 0; i < itemsCheckedArr.length; i++) {
			if (itemsCheckedArr[i]) {
				return i;
			}
		}
		return -1;
	}

	public ArrayList<Integer> getCheckedItemsList() {
		ArrayList<Integer> list = new ArrayList<Integer>();

		for (int i = 0; i < itemsCheckedArr.length; i++) {
			if (itemsCheckedArr[i]) {
				list.add(i);
			}
		}
		return list;
	}

	public void setItemsCheckedArr(boolean[] itemsCheckedArr) {
		this.itemsCheckedArr = itemsCheckedArr;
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

	public OnClickListener getListener() {
		return listener;
	}

	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}

	// Current context
	Context context;

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		// Only the first non-empty caption becomes the base; later calls change what is shown but
		// not that base.
		if (_caption.isEmpty()) {
			_caption = caption;
		}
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

	@Override
	public void setEnabled(boolean value) {
		// Only the arrow button is switched, which stops the dialog from opening; the label is
		// greyed to show it.
		button.setEnabled(value);
		if (value) {
			label.setTextColor(Color.BLACK);
		} else {
			label.setTextColor(Color.GRAY);
		}
	}

	@Override
	public boolean isEnabled() {
		return button.isEnabled();
	}

	private void init() {

		setOrientation(LinearLayout.HORIZONTAL);

		setBackgroundDrawable(getResources().getDrawable(R.drawable.datebg));

		setWeightSum(6);

		setMinimumHeight(50);

		// Label weight 5 and button weight 1 over a sum of 6 give the arrow one sixth of the row
		// width.
		LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
		lpl.weight = 5;
		lpl.gravity = Gravity.CENTER_VERTICAL;

		label = new TextView(context);
		label.setLayoutParams(lpl);
		label.setText("Label 1");
		label.setTypeface(Utils.getFont());
		label.setTextSize(20);
		label.setTextColor(Color.BLACK);
		label.setPadding(10, 0, 0, 0);
		label.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams lpb = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
		lpb.weight = 1;
		lpb.gravity = Gravity.CENTER_VERTICAL;

		button = new ImageButton(context);
		button.setLayoutParams(lpb);
		button.setTag("btn4");

		button.setImageDrawable(getResources().getDrawable(R.drawable.arrowdown));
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

	public void initItems() {

		// Rebuilds all three arrays from the lists and clears every check, so call it after
		// changing items or itemIds and before opening the dialog; the id array is sized by items,
		// so itemIds needs one id per item.
		itemsArr = (CharSequence[]) items.toArray(new CharSequence[items.size()]);
		itemIdsArr = (Integer[]) itemIds.toArray(new Integer[items.size()]);
		itemsCheckedArr = new boolean[items.size()];
	}

	private void openDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Snapshots let Cancel undo both the checks the dialog writes into itemsCheckedArr and the
		// caption changes made by single-choice clicks.
		final boolean[] checkedBefore = itemsCheckedArr.clone();
		final String captionBefore = caption;
		final CharSequence labelBefore = label.getText();

		// With an empty cancel title no Cancel button is added, and closing the dialog keeps
		// whatever was ticked.
		if (!titleCancel.isEmpty()) {
			builder.setNegativeButton(titleCancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Copies back into the existing array instead of replacing it, because the
					// getters and the next dialog read that same array object.
					System.arraycopy(checkedBefore, 0, itemsCheckedArr, 0, checkedBefore.length);
					caption = captionBefore;
					label.setText(labelBefore);
					dialog.dismiss();
				}
			});
		}
		builder.setPositiveButton(titleOk, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				if (listener != null) {
					// The listener receives a null View, so it must not rely on its argument.
					listener.onClick(null);
				}
				dialog.dismiss();

			}
		});

		// The dialog is given itemsCheckedArr itself and writes the user's choices into it, so the
		// getters read them after the dialog closes; Cancel puts back the state from before opening.
		builder.setMultiChoiceItems(itemsArr, itemsCheckedArr,
				new DialogInterface.OnMultiChoiceClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {

						Log.i("Dialog Click", "which:" + which + " is Checked  :" + isChecked);

						// The loop clears every other entry in both the array and the visible list
						// and sets which, so exactly one choice remains.
						if (selectOnlyOneItem && isChecked) {

							for (int i = 0; i < itemsCheckedArr.length; i++) {

								if (i != which) {
									itemsCheckedArr[i] = false;
									((AlertDialog) dialog).getListView().setItemChecked(i, false);
								} else {
									itemsCheckedArr[i] = true;
								}
							}

							if (showNoCaption) {
								setCaption(itemsArr[which].toString());
							} else {
								// With base caption "Color" and "Red" ticked, the caption becomes
								// "Color [Red]"; with showNoCaption it is just "Red".
								setCaption(_caption + " [" + itemsArr[which] + "]");
							}

						}

						// Unticking restores the base caption only when showNoCaption is set;
						// otherwise the bracketed caption stays.
						if (selectOnlyOneItem && !isChecked && showNoCaption) {
							setCaption(_caption);
						}

					}
				});

		builder.setTitle(titleDialog);

		if (view != null) {
			builder.setView(view);
		}

		dialog = builder.create();
		dialog.show();

		// Sizes the shown dialog window to wrap its content.
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

}
