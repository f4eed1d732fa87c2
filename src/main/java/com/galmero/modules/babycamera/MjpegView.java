/*
 * Plays an MJPEG stream: startPlayback starts a daemon reader thread that decodes frames into the
 * volatile frame field and posts an invalidate, while onDraw on the UI thread draws the latest
 * frame into a rectangle chosen by displayMode. A reader keeps looping only while the thread field
 * still points to it, so stopPlayback and setSource retire an old reader just by clearing or
 * replacing that field.
 */
package com.galmero.modules.babycamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.IOException;

/**
 * Shows an MJPEG stream: a thread reads frames from the MjpegInputStream and the view draws the
 * latest one, sized by the display mode, with an optional frames-per-second label.
 */
public class MjpegView extends View {
	/**
	 * Any mode other than SIZE_BEST_FIT or SIZE_FULLSCREEN draws the bitmap at its own size,
	 * centred.
	 */
	public static final int SIZE_STANDARD = 1;
	public static final int SIZE_BEST_FIT = 4;
	public static final int SIZE_FULLSCREEN = 8;

	private MjpegInputStream mIn;
	/**
	 * Names the one reader allowed to continue; each reader compares itself with this field on
	 * every loop.
	 */
	private volatile Thread thread;
	private volatile boolean mRun = false;
	/**
	 * Volatile so the UI thread sees each frame the reader stores without a lock.
	 */
	private volatile Bitmap frame;
	private int displayMode = SIZE_STANDARD;
	private boolean showFps = false;
	private Paint fpsPaint;
	private String fps = "";

	public MjpegView(Context context) {
		super(context);
		init(context);
	}

	public MjpegView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		fpsPaint = new Paint();
		fpsPaint.setColor(Color.WHITE);
		fpsPaint.setTextSize(24);
	}

	/**
	 * Takes the stream and starts playing it. Safe to call from a background thread.
	 */
	public synchronized void setSource(MjpegInputStream source) {
		stopPlayback();
		mIn = source;
		startPlayback();
	}

	public synchronized void startPlayback() {
		if (mIn == null || mRun) return;
		mRun = true;
		// Captures the stream, so a later setSource does not change what this reader reads.
		final MjpegInputStream in = mIn;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				int frames = 0;
				long start = System.currentTimeMillis();
				while (mRun && thread == Thread.currentThread()) {
					try {
						Bitmap b;
						// Locking the stream stops an old reader and a restarted one on the same
						// stream from interleaving bytes; the recheck lets a retired reader leave
						// without consuming a frame.
						synchronized (in) {
							if (thread != Thread.currentThread()) break;
							b = in.readMjpegFrame();
						}
						// A frame that fails to decode is skipped and not counted.
						if (b == null) continue;
						frame = b;
						frames++;
						long now = System.currentTimeMillis();
						if (now - start >= 1000) {
							// Integer division: 25 frames over 1040 ms gives 25000 / 1040 = 24
							// fps.
							fps = (frames * 1000 / (now - start)) + " fps";
							frames = 0;
							start = now;
						}
						postInvalidate();
					} catch (IOException e) {
						Log.e("MjpegView", "Stream ended: " + e);
						synchronized (MjpegView.this) {
							// Only the current reader clears mRun, so a failing old reader cannot
							// stop a newer one.
							if (thread == Thread.currentThread()) mRun = false;
						}
					}
				}
			}
		}, "MjpegView");
		// Daemon, so the reader does not keep the process alive.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Stops reading frames; the stream stays open, so startPlayback can resume it.
	 */
	public synchronized void stopPlayback() {
		mRun = false;
		// The loop condition fails on its next check; a read already in progress still finishes
		// first.
		thread = null;
	}

	public void setDisplayMode(int mode) {
		displayMode = mode;
		postInvalidate();
	}

	public void showFps(boolean b) {
		showFps = b;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap b = frame;
		if (b == null) return;
		canvas.drawBitmap(b, null, destRect(b.getWidth(), b.getHeight()), null);
		if (showFps) {
			// The baseline is offset by the text size so the label sits inside the top edge.
			canvas.drawText(fps, 10, 10 + fpsPaint.getTextSize(), fpsPaint);
		}
	}

	private Rect destRect(int bw, int bh) {
		int w = getWidth();
		int h = getHeight();
		// Example: a 640x480 bitmap in a 1000x600 view gives ratio 1.33, width 1000 and height
		// 750; 750 exceeds 600, so the height becomes 600 and the width 800, giving Rect(100, 0,
		// 900, 600).
		if (displayMode == SIZE_BEST_FIT && bw > 0 && bh > 0) {
			float ratio = (float) bw / bh;
			bw = w;
			bh = (int) (w / ratio);
			if (bh > h) {
				bh = h;
				bw = (int) (h * ratio);
			}
		} else if (displayMode == SIZE_FULLSCREEN) {
			return new Rect(0, 0, w, h);
		}
		// When the bitmap is larger than the view, the offsets go negative and the overflow is
		// cropped evenly on both sides.
		int x = (w - bw) / 2;
		int y = (h - bh) / 2;
		return new Rect(x, y, x + bw, y + bh);
	}
}
