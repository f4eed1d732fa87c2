/*
 * Shows modal dialogs: plain message, confirmation and decision alerts built with
 * AlertDialog.Builder, date pickers built with DatePickerDialog, and a custom date-and-time dialog
 * that writes its result into a given view. The public entry methods pass one of the private type
 * constants to three show methods, which use the constant to choose buttons or date limits. When
 * no title is given, each show method falls back to the app_name string resource.
 */
package com.galmero.core.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galmero.crystal.R;

import java.util.Calendar;
import java.util.Date;

public class AlertUtil {
    /**
     * Only DECISION_ALERT and CONFIRM_ALERT change the buttons in showAlertDialog, and only
     * BIRTH_DATE_ALERT changes the date range in showDateDialog.
     */
    private static final int MESSAGE_ALERT = 1, CONFIRM_ALERT = 2,
            DECISION_ALERT = 3, DATE_ALERT = 4, BIRTH_DATE_ALERT = 6, DATETIME_ALERT = 5;

    /**
     * The single label from Utils goes to the close button, since the message type adds no
     * positive button and the last name labels the negative one.
     */
    public static void messageAlert(Context context, String title, String message) {
        showAlertDialog(MESSAGE_ALERT, context, title, message, null, Utils.getModuleLanguageByKey(46, "btnTamam"));
    }

    public static void confirmationAlert(Context context, String title, String message,
                                         DialogInterface.OnClickListener callBack) {
        showAlertDialog(CONFIRM_ALERT, context, title, message, callBack, Utils.getModuleLanguageByKey(46, "btnTamam"));
    }

    /**
     * The first name labels the positive button that runs posCallback, and the last labels a close
     * button, so passing ("Yes", "No") gives both. At least one name is needed, or the array index
     * fails.
     */
    public static void decisionAlert(Context context, String title, String message,
                                     DialogInterface.OnClickListener posCallback, String... buttonNames) {
        showAlertDialog(DECISION_ALERT, context, title, message, posCallback, buttonNames);
    }

    public static void dateAlert(Context context, String title, String message,
                                 DatePickerDialog.OnDateSetListener posCallback, String... buttonNames) {
        showDateDialog(DATE_ALERT, context, title, message, posCallback,
                buttonNames);
    }

    public static void birthdateAlert(Context context, String title, String message,
                                      DatePickerDialog.OnDateSetListener posCallback, String... buttonNames) {
        showDateDialog(BIRTH_DATE_ALERT, context, title, message, posCallback,
                buttonNames);
    }

    public static void datetimeAlert(Context context, View view, String title, String message,
                                     DatePickerDialog.OnDateSetListener posCallback, String... buttonNames) {
        showDateTimeDialog(DATETIME_ALERT, context, view, title, message,
                posCallback, buttonNames);
    }

    /**
     * Needs at least two button names: index 0 labels the confirm button and index 1 the cancel
     * button.
     */
    public static void showDateTimeDialog(int dialogType, final Context ctx, final View text,
                                          String title, String message, DatePickerDialog.OnDateSetListener posCallBack,
                                          String... buttonNames) {
        if (title == null) {
            title = ctx.getResources().getString(R.string.app_name);
        }
        final Dialog dialog = new Dialog(ctx);
        dialog.setContentView(R.layout.datetime_dialog);
        final DatePicker dp = (DatePicker) dialog
                .findViewById(R.id.datetimedialog_datepicker);
        dp.setCalendarViewShown(false);
        final TimePicker tp = (TimePicker) dialog
                .findViewById(R.id.datetimedialog_timepicker);
        // The picker shows a 24-hour clock; getCurrentHour returns 0 to 23 either way, so the text
        // built below never carries AM or PM.
        tp.setIs24HourView(true);
        dialog.setTitle(title);
        dialog.show();
        // Buttons are looked up in the layout set above, and each listener closes the dialog
        // itself.
        Button positivebutton = (Button) dialog
                .findViewById(R.id.datetimedialog_positivebutton);
        positivebutton.setText(buttonNames[0]);
        positivebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String day = "";
                String month = "";
                String year = "";
                String hour = "";
                String min = "";

                // Each part below is zero-padded to two digits; for example, day 5, month index 2,
                // hour 9 and minute 7 give "05", "03", "09" and "07".
                if (dp.getDayOfMonth() < 10) {
                    day += "0" + dp.getDayOfMonth();
                } else {
                    day += dp.getDayOfMonth();
                }
                // DatePicker months are zero-based, so 1 is added before padding.
                if (dp.getMonth() + 1 < 10) {
                    month += "0" + (dp.getMonth() + 1);
                } else {
                    month += (dp.getMonth() + 1);
                }
                year += dp.getYear();

                if (tp.getCurrentHour() < 10) {
                    hour += "0" + tp.getCurrentHour();
                } else {
                    hour += tp.getCurrentHour();
                }

                if (tp.getCurrentMinute() < 10) {
                    min += "0" + tp.getCurrentMinute();
                } else {
                    min += tp.getCurrentMinute();
                }

                // The result has the form dd.MM.yyyy HH:mm. It is written into the target only
                // when that is a TextView or EditText; any other view is left unchanged.
                String datetime = day + "." + month + "." + year + " ";
                datetime += hour + ":" + min;
                if (text instanceof EditText) {
                    ((EditText) text).setText(datetime);
                } else if (text instanceof TextView) {
                    ((TextView) text).setText(datetime);
                }
                dialog.dismiss();
            }
        });
        Button negativebutton = (Button) dialog
                .findViewById(R.id.datetimedialog_negativebutton);
        negativebutton.setText(buttonNames[1]);
        negativebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

    }


    /**
     * posCallBack receives the chosen year, zero-based month and day, and the dialog opens on the
     * current date.
     */
    public static void showDateDialog(int dialogType, Context ctx, String title,
                                      String message, DatePickerDialog.OnDateSetListener posCallBack,
                                      String... buttonNames) {
        if (title == null) {
            title = ctx.getResources().getString(R.string.app_name);
        }

        // Date.getYear counts from 1900, so 1900 is added back; getMonth is already zero-based, as
        // DatePickerDialog expects.
        DatePickerDialog dialog = new DatePickerDialog(ctx, posCallBack,
                Calendar.getInstance().getTime().getYear() + 1900, Calendar
                .getInstance().getTime().getMonth(), Calendar
                .getInstance().getTime().getDate()
        );

        // For birth dates the range ends today, so future dates cannot be picked.
        if (dialogType == BIRTH_DATE_ALERT) {
            dialog.getDatePicker().setMaxDate(
                    Calendar.getInstance().getTimeInMillis());
            // The deprecated Date constructor takes years since 1900 and a zero-based month, and
            // its result sets the earliest selectable day.
            Date d = new Date(30, 0, 1);
            dialog.getDatePicker().setMinDate(d.getTime());
        }
        dialog.setTitle(title);
        dialog.show();
    }

    /**
     * A null or empty title falls back to app_name, and a null message to a fixed text. The dialog
     * is not cancelable, so only its buttons close it.
     */
    public static void showAlertDialog(int dialogType, Context ctx, String title, String message,
                                       DialogInterface.OnClickListener posCallBack, String... buttonNames) {

        title = title == null || title.isEmpty() ? ctx.getResources().getString(R.string.app_name) : title;
        message = message == null ? "default message" : message;
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert);
        // DECISION_ALERT and CONFIRM_ALERT add a positive button labelled with the first name;
        // other types get none.
        switch (dialogType) {
            case DECISION_ALERT:
                builder.setPositiveButton(buttonNames[0], posCallBack);
                break;
            case CONFIRM_ALERT:
                builder.setPositiveButton(buttonNames[0], posCallBack);
                break;
            default:
                break;
        }
        // Every type gets a negative button, labelled with the last name, that only dismisses.
        // With one name, as in messageAlert, index 0 serves as that label.
        builder.setNegativeButton(buttonNames[buttonNames.length - 1],
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();

    }

}
