package com.galmero.modules.babycamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A multipart MJPEG HTTP stream (multipart/x-mixed-replace). readMjpegFrame returns the next JPEG
 * part as a bitmap: the part is found by its SOI marker, and its length is taken from the part's
 * Content-Length header, or else found by the EOI marker.
 */
public class MjpegInputStream extends DataInputStream {
	private static final Pattern CONTENT_LENGTH = Pattern.compile("Content-Length:\\s*(\\d+)", Pattern.CASE_INSENSITIVE);

	/**
	 * Opens the stream with an HTTP GET; null when it cannot be opened.
	 */
	public static MjpegInputStream read(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			return new MjpegInputStream(conn.getInputStream());
		} catch (Exception e) {
			Log.e("MjpegInputStream", "Cannot open " + url + ": " + e);
			return null;
		}
	}

	public MjpegInputStream(InputStream in) {
		super(new BufferedInputStream(in));
	}

	public Bitmap readMjpegFrame() throws IOException {
		// The part headers are the bytes before the JPEG start marker FF D8.
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		int prev = -1;
		int b;
		while (true) {
			b = read();
			if (b < 0) throw new EOFException();
			if (prev == 0xFF && b == 0xD8) break;
			header.write(b);
			prev = b;
		}
		int length = -1;
		Matcher m = CONTENT_LENGTH.matcher(header.toString("ISO-8859-1"));
		while (m.find()) {
			length = Integer.parseInt(m.group(1));
		}

		byte[] frame;
		if (length >= 2) {
			frame = new byte[length];
			frame[0] = (byte) 0xFF;
			frame[1] = (byte) 0xD8;
			readFully(frame, 2, length - 2);
		} else {
			// No length given: read up to the end marker FF D9.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(0xFF);
			out.write(0xD8);
			prev = -1;
			while (true) {
				b = read();
				if (b < 0) throw new EOFException();
				out.write(b);
				if (prev == 0xFF && b == 0xD9) break;
				prev = b;
			}
			frame = out.toByteArray();
		}
		return BitmapFactory.decodeByteArray(frame, 0, frame.length);
	}
}
