/*
 * Builds a two-row date-time chooser whose chosen instant is held in the shared calendar field.
 * The top row has three segment buttons that set the calendar to now, now plus 15 minutes or now
 * plus 30 minutes. The bottom row shows the calendar, formatted by sdf, in a label next to a
 * fourth button that opens a dialog of date and time pickers. The pickers are loaded from the
 * calendar just before that dialog shows and are copied back only by its positive button, and each
 * change to the calendar ends in updateDateTimeText. localization rebuilds the dialog with
 * localized strings and reuses the same picker container.
 */
package com.galmero.component.horizontalmenu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RowFieldDateTime extends LinearLayout {

	// Used to segment options
	LinearLayout layout1;
	// Used to displays selected time
	LinearLayout layout2;
	/**
	 * btn1, btn2 and btn3 form the three-part segment (now, +15 min, +30 min) and btn4 opens the
	 * picker dialog; toggleButton tells them apart by identity, not by their tags.
	 */
	Button btn1;
	Button btn2;
	Button btn3;
	Button btn4;
	/**
	 * The segment button last chosen; init starts it at btn1 and toggleButton updates it for the
	 * three segments, while picking a date in the dialog leaves it as it was.
	 */
	Button selected;
	TextView label;
	OnClickListener listener;
	/**
	 * Read only while init builds the buttons, which runs inside the constructor, so setting it
	 * later does not recolor buttons that already exist.
	 */
	int textColor = Color.BLACK;
	AlertDialog dialog;
	DatePicker datepicker;
	TimePicker timepicker;
	/**
	 * Holds the chosen instant; init briefly moves it two days ahead to compute the picker's
	 * maximum date and then resets it to now.
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * Pattern is day.month.year then hour:minute on a 24-hour clock, so seconds and milliseconds
	 * left in the calendar never reach the label.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	/**
	 * Container of both pickers that is handed to every dialog built, so it has to be detached
	 * from its old parent before it is reused, as localization does.
	 */
	LinearLayout dl;
	// Current context
	Context context;

	public RowFieldDateTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The field must be set before init(), which builds every child view and the dialog from
		// it.
		this.context = context;
		init();
	}

	public RowFieldDateTime(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public RowFieldDateTime(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public LinearLayout getLayout1() {
		return layout1;
	}

	@Override
	public void setEnabled(boolean value) {
		// Only the four buttons are switched, not this layout or the label; isEnabled reads btn1
		// alone, which matches the others while they are changed only through here.
		btn1.setEnabled(value);
		btn2.setEnabled(value);
		btn3.setEnabled(value);
		btn4.setEnabled(value);

	}

	@Override
	public boolean isEnabled() {
		return btn1.isEnabled();
	}

	public void setLayout1(LinearLayout layout1) {
		this.layout1 = layout1;
	}

	public LinearLayout getLayout2() {
		return layout2;
	}

	public void setLayout2(LinearLayout layout2) {
		this.layout2 = layout2;
	}

	public Button getBtn1() {
		return btn1;
	}

	public void setBtn1(Button btn1) {
		this.btn1 = btn1;
	}

	public Button getBtn2() {
		return btn2;
	}

	public void setBtn2(Button btn2) {
		this.btn2 = btn2;
	}

	public Button getBtn3() {
		return btn3;
	}

	public Button getSelected() {
		return selected;
	}

	public void setSelected(Button selected) {
		this.selected = selected;
	}

	public void setBtn3(Button btn3) {
		this.btn3 = btn3;
	}

	public TextView getLabel() {
		return label;
	}

	public void setLabel(TextView label) {
		this.label = label;
	}

	public OnClickListener getListener() {
		return listener;
	}

	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public AlertDialog getDialog() {
		return dialog;
	}

	public void setDialog(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public DatePicker getDatepicker() {
		return datepicker;
	}

	public void setDatepicker(DatePicker datepicker) {
		this.datepicker = datepicker;
	}

	public TimePicker getTimepicker() {
		return timepicker;
	}

	public void setTimepicker(TimePicker timepicker) {
		this.timepicker = timepicker;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	public Button getBtn4() {
		return btn4;
	}

	public void setBtn4(Button btn4) {
		this.btn4 = btn4;
	}

	public SimpleDateFormat getSdf() {
		return sdf;
	}

	public void setSdf(SimpleDateFormat sdf) {
		this.sdf = sdf;
	}

	public void unselectButtons() {
		// Puts the three segment backgrounds back to unpressed; btn4 has no segment drawable, so
		// it is left alone.
		btn1.setBackgroundResource(R.drawable.segment_radio_white_left);
		btn2.setBackgroundResource(R.drawable.segment_radio_white_middle);
		btn3.setBackgroundResource(R.drawable.segment_radio_white_right);
	}

	private void toggleButton(Button btn) {

		// Each branch restarts the calendar from the current clock, so the offsets count from the
		// moment of the click; e.g. a click on btn2 at 14:50 gives 15:05.
		if (btn1.equals(btn)) {
			selected = btn;
			unselectButtons();
			btn1.setBackgroundResource(R.drawable.segment_radio_white_left_press);
			Date dt = new Date();
			calendar.setTime(dt);

			updateDateTimeText();
		}

		if (btn2.equals(btn)) {
			selected = btn;
			unselectButtons();
			btn2.setBackgroundResource(R.drawable.segment_radio_white_middle_press);
			Date dt = new Date();
			calendar.setTime(dt);
			calendar.add(Calendar.MINUTE, 15);

			updateDateTimeText();
		}

		if (btn3.equals(btn)) {
			selected = btn;
			unselectButtons();
			btn3.setBackgroundResource(R.drawable.segment_radio_white_right_press);
			Date dt = new Date();
			calendar.setTime(dt);
			calendar.add(Calendar.MINUTE, 30);

			updateDateTimeText();
		}

		// btn4 leaves the calendar and the segment state untouched; the pickers are loaded first
		// so the dialog opens on the value the label currently shows.
		if (btn4.equals(btn)) {
			updatePickers();
			dialog.show();
		}

	}
	
	/**
	 * Resets to the current time with btn1 pressed, then syncs the pickers so a later dialog also
	 * opens on that time.
	 */
	public void setNow() {
		toggleButton(btn1);
		updatePickers();
	}

	public void updateDateTimeText() {
		label.setText(sdf.format(calendar.getTime()));
	}

	public void updatePickers() {
		Log.i("updatePickers:", calendar.getTime().toString());
		// Calendar.MONTH is zero-based, the same convention DatePicker.updateDate uses, so the
		// values pass through unchanged; HOUR_OF_DAY fits the 24-hour time picker.
		timepicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timepicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		datepicker.updateDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	private void init() {

		setOrientation(LinearLayout.VERTICAL);

		// The date range is fixed from the construction time: if the view is created at 10:00, the
		// picker accepts 09:59:59 that day up to 10:00 two days later, and the one-second margin
		// keeps the creation instant itself inside the range.
		datepicker = new DatePicker(context);
		
		// Set Date Limits
		datepicker.setMinDate(calendar.getTimeInMillis() - 1000l);
		calendar.add(Calendar.DAY_OF_MONTH, 2); // At most two days ahead
		datepicker.setMaxDate(calendar.getTimeInMillis());
		
		LinearLayout.LayoutParams dpl = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Portrait stretches each picker to full width and stacks them vertically in dl; landscape
		// keeps their natural width and places them side by side.
		if (!Utils.landscape) {
			dpl = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		datepicker.setLayoutParams(dpl);

		datepicker.setCalendarViewShown(false);

		timepicker = new TimePicker(context);
		timepicker.setIs24HourView(true);

		LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (!Utils.landscape) {
			tlp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		timepicker.setLayoutParams(tlp);

		dl = new LinearLayout(context);
		dl.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		if (Utils.landscape) {
			dl.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			dl.setOrientation(LinearLayout.VERTICAL);
		}

		dl.addView(datepicker);
		dl.addView(timepicker);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// Calendar.set with five fields keeps the previous seconds and milliseconds, which the
		// minute-precision format hides; the segments are then drawn unpressed because the time no
		// longer comes from one of them.
		builder.setPositiveButton("Seç", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				calendar.set(datepicker.getYear(), datepicker.getMonth(),
						datepicker.getDayOfMonth(), timepicker.getCurrentHour(),
						timepicker.getCurrentMinute());
				updateDateTimeText();
				dialog.dismiss();
				unselectButtons();
			}
		});
		builder.setNegativeButton("İptal", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		builder.setTitle("Lütfen Tarih Seçiniz");

		builder.setView(dl);

		dialog = builder.create();

		// Shared by all four buttons; only tagged Buttons are acted on, and init tags all four.
		listener = new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (v instanceof Button) {
					if (v.getTag() != null) {
						toggleButton((Button) v);
					}
				}

			}
		};

		// Construct first layout
		layout1 = new LinearLayout(context);
		layout1.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		layout1.setOrientation(LinearLayout.HORIZONTAL);

		// Three zero-width buttons of weight 1 over a weight sum of 3 give each button exactly a
		// third of the row.
		layout1.setWeightSum(3); // 3 Buttons

		// Row height scales with screen density: at 320 dpi the buttons are 64 px tall.
		int height = (int) (Utils.deviceDpi / 5);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, height);
		lp.weight = 1;

		btn1 = new Button(context);
		btn1.setLayoutParams(lp);
		btn1.setTag("btn1");
		btn1.setPadding(0, 0, 0, 0);
		// btn1 starts pressed and selected, which matches the calendar being reset to now at the
		// end of init.
		btn1.setBackgroundResource(R.drawable.segment_radio_white_left_press);
		btn1.setText("Şimdi");
		btn1.setTypeface(Utils.getFont());

		btn1.setOnClickListener(listener);
		btn1.setTextColor(textColor);
		selected = btn1;

		btn2 = new Button(context);
		btn2.setLayoutParams(lp);
		btn2.setTag("btn2");
		btn2.setTypeface(Utils.getFont());
		btn2.setBackgroundResource(R.drawable.segment_radio_white_middle);
		btn2.setText("15 Dk.");
		btn2.setPadding(0, 0, 0, 0);
		btn2.setOnClickListener(listener);
		btn2.setTextColor(textColor);

		btn3 = new Button(context);
		btn3.setLayoutParams(lp);
		btn3.setTag("btn3");
		btn3.setTypeface(Utils.getFont());
		btn3.setBackgroundResource(R.drawable.segment_radio_white_right);
		btn3.setText("30 Dk.");
		btn3.setPadding(0, 0, 0, 0);
		btn3.setOnClickListener(listener);
		btn3.setTextColor(textColor);

		layout1.addView(btn1);
		layout1.addView(btn2);
		layout1.addView(btn3);

		addView(layout1);

		// begin layout2 construct
		layout2 = new LinearLayout(context);
		height = (int) (Utils.deviceDpi / 5);

		layout2.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, height));
		layout2.setOrientation(LinearLayout.HORIZONTAL);

		layout2.setWeightSum(3);

		// Label weight 2 and btn4 weight 1 over a sum of 3 split the space left after the 1 px
		// divider two to one.
		LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
		lpl.weight = 2;
		lpl.gravity = Gravity.CENTER_VERTICAL;

		label = new TextView(context);
		label.setLayoutParams(lpl);
		// Placeholder only; updateDateTimeText at the end of init replaces it.
		label.setText("19/07/2013 19:50");
		label.setTypeface(Utils.getFont());
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		label.setTextColor(Color.BLACK);
		label.setPadding(10, 0, 0, 0);
		label.setGravity(Gravity.CENTER_VERTICAL);

		View line = new View(context);
		line.setLayoutParams(new LinearLayout.LayoutParams(1, LayoutParams.FILL_PARENT));
		line.setBackgroundColor(Color.rgb(196, 196, 196));

		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		lps.weight = 1;

		btn4 = new Button(context);
		btn4.setLayoutParams(lps);
		btn4.setTag("btn4");
		btn4.setTypeface(Utils.getFont());
		btn4.setBackgroundDrawable(null);
		btn4.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.sp_date_icon), null);
		btn4.setOnClickListener(listener);
		btn4.setTextColor(textColor);
		btn4.setText("Tarih");
		btn4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		btn4.setTextColor(Color.rgb(60, 60, 60));
		btn4.setPadding(10, 0, 10, 0);

		layout2.addView(label);
		layout2.addView(line);
		layout2.addView(btn4);

		addView(layout2);

		// Needed because the calendar was moved two days ahead to set the picker maximum; without
		// this reset the label would show that future time.
		calendar.setTime(new Date());

		updateDateTimeText();

	}

	/**
	 * Sets the button texts and rebuilds the dialog from strings looked up under module key 26;
	 * the new dialog replaces the one from init, and its positive button does the same work.
	 */
	@SuppressLint("SimpleDateFormat")
	public void localization() {

		if (btn1 != null) {
			btn1.setText(Utils.getModuleLanguageByKey(26, "lblSegment1"));
		}
		if (btn2 != null) {
			btn2.setText(Utils.getModuleLanguageByKey(26, "lblSegment2"));
		}
		if (btn3 != null) {
			btn3.setText(Utils.getModuleLanguageByKey(26, "lblSegment3"));
		}
		if (btn4 != null) {
			btn4.setText(Utils.getModuleLanguageByKey(26, "lblTarihSec"));
		}

		final String lblTarihSecAlert = Utils.getModuleLanguageByKey(26, "lblAlertTarihSec");
		final String btnTarihSecCancel = Utils.getModuleLanguageByKey(26, "btnAlertTarihSecCancel");
		final String btnTarihSecOk = Utils.getModuleLanguageByKey(26, "btnAlertTarihSecOk");

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setPositiveButton(btnTarihSecOk, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				calendar.set(datepicker.getYear(), datepicker.getMonth(),
						datepicker.getDayOfMonth(), timepicker.getCurrentHour(),
						timepicker.getCurrentMinute());
				updateDateTimeText();
				dialog.dismiss();
				unselectButtons();
			}
		});
		builder.setNegativeButton(btnTarihSecCancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		builder.setTitle(lblTarihSecAlert);

		// A view can have only one parent, and dl may still be attached inside the previous
		// dialog; adding it to the new dialog's content while it is attached would throw.
		if (dl.getParent() != null) {
			((ViewGroup) dl.getParent()).removeView(dl);
		}
		builder.setView(dl);

		dialog = builder.create();

	}

}
