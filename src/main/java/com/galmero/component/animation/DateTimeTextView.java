/*
 * TextView that shows the current time, with the date added in landscape, and refreshes it once a
 * second. init sets the font, writes the text at once, then schedules a Timer task that posts each
 * update through mHandler. Detaching cancels and clears the timer; attaching again creates a new
 * one and reruns init.
 */
package com.galmero.component.animation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galmero.core.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DateTimeTextView extends TextView {

	/**
	 * Landscape pattern: hours:minutes, a dash, then day/month/year; portrait uses sdf2,
	 * hours:minutes only.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm - dd/MM/yyyy");
	SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
	public Handler mHandler;
	Timer timer = new Timer();

	public DateTimeTextView(Context context) {
		super(context);
		init();
	}

	public DateTimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DateTimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {

		this.setTypeface(Utils.getFont());

		updateView();

		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				updateView();
			}
		};

		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's own thread, so setText is posted to mHandler,
				// which runs it on the thread that created the handler in init.
				mHandler.post(new Runnable() {
					public void run() {
						if (Utils.landscape)
							DateTimeTextView.this.setText(sdf.format(new Date()));
						else
							DateTimeTextView.this.setText(sdf2.format(new Date()));
					}

				});
			}
		}, 0, 1000);
	}

	public void updateView() {

		if (Utils.landscape)
			DateTimeTextView.this.setText(sdf.format(new Date()));
		else
			DateTimeTextView.this.setText(sdf2.format(new Date()));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The timer is null only after a detach, so the first attach keeps the timer the
		// constructor started; the second init call also sets the font again.
		if (timer == null) {
			timer = new Timer();
			init();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
