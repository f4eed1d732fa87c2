/*
 * Confirmation panel, hidden at first, inflated from a layout with a title, a status label and
 * text, rows of label/value pairs and a cancel button. Callers fill it through clean and addRow
 * and register a listener. Pressing cancel sets the active module id, then opens an alert with
 * localized texts, and only Yes passes the original button click on to the listener. whichlayout
 * is handed to each new row, so it must be set before addRow to affect that row.
 */
package com.galmero.component.horizontalmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

public class ConfirmWindow extends RelativeLayout{

	private Context context;
	private LinearLayout infolayout;

	private TextView title;
	private TextView statusText;
	private TextView statusLabel;
	private Button cancelButton;
	private OnClickListener listener;
	/**
	 * Read only in addRow when a row is created; rows already added keep the layout they were
	 * built with.
	 */
	boolean whichlayout = false;
	
	public ConfirmWindow(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public ConfirmWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ConfirmWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		inflate(context, R.layout.confirm_window, this);
		// Starts GONE; nothing in this class makes it visible.
		setVisibility(View.GONE);

		infolayout = (LinearLayout) findViewById(R.id.confirmwindow_info_layout);
		title = (TextView) findViewById(R.id.confirmwindow_title);
		statusText = (TextView) findViewById(R.id.confirmwindow_status_text);
		statusLabel = (TextView) findViewById(R.id.confirmwindow_status_label);
		cancelButton = (Button) findViewById(R.id.confirmwindow_cancel_button);

		title.setTypeface(Utils.getFont());
		statusLabel.setTypeface(Utils.getFont());
		statusText.setTypeface(Utils.getFont());
		cancelButton.setTypeface(Utils.getFont());
		cancelButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(final View v) {
			    Utils.setActiveModuleId(20);
                String title = Utils.getModuleLanguageByKey("lblAlertSilmeTitle");
                String message =  Utils.getModuleLanguageByKey("lblAlert");;
                new android.app.AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(Utils.getModuleLanguageByKey("btnAlertYes"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // v is the cancel button that opened the alert; with a null
                                // listener Yes only closes the alert, and No closes it with no
                                // callback.
                                if(listener != null) listener.onClick(v);
                            }
                        })
                        .setNegativeButton(Utils.getModuleLanguageByKey("btnAlertNo"), null)
                        .show();
            }
            
		});
	}

	public boolean isWhichlayout() {
		return whichlayout;
	}

	public void setWhichlayout(boolean whichlayout) {
		this.whichlayout = whichlayout;
	}

	public TextView getTitle() {
		return title;
	}

	/**
	 * This and the other view setters replace only the stored reference; the inflated view stays
	 * in the layout and its font is not set again.
	 */
	public void setTitle(TextView title) {
		this.title = title;
	}

	public TextView getStatusLabel() {
		return statusLabel;
	}

	public void setStatusLabel(TextView statusLabel) {
		this.statusLabel = statusLabel;
	}

	public TextView getStatusText() {
		return statusText;
	}

	public void setStatusText(TextView statusText) {
		this.statusText = statusText;
	}

	public Button getCancelButton() {
		return cancelButton;
	}

	public void setCancelButton(Button cancelButton) {
		this.cancelButton = cancelButton;
	}

	public OnClickListener getListener() {
		return listener;
	}

	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}

	public LinearLayout getInfolayout() {
		return infolayout;
	}

	public void setInfolayout(LinearLayout infolayout) {
		this.infolayout = infolayout;
	}

	/**
	 * Removes every child of the info container, rows added by addRow included.
	 */
	public void clean() {
		infolayout.removeAllViews();
	}
	
	/**
	 * Each call appends one new row after earlier ones; repeated titles are not checked.
	 */
	public void addRow(String title, String value) {
		infolayout.addView(new ConfirmWindowInfoRow(context, title, value, whichlayout));
	}
	
}
