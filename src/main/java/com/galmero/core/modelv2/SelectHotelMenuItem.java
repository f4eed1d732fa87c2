/*
 * Holds one hotel choice (display text, image URL, hotel id and API key), filled either from a
 * JSON object or from constructor arguments.
 */
package com.galmero.core.modelv2;

import org.json.JSONObject;

public class SelectHotelMenuItem {

	String text;
	String imageUrl;
	String hotelId;
	String apiKey;

	public SelectHotelMenuItem(JSONObject object) {
		setJSon(object);
	}

	/**
	 * imageUrl stays null with this constructor.
	 */
	public SelectHotelMenuItem(String hotelId, String apiKey, String text) {
		this.hotelId = hotelId;
		this.apiKey = apiKey;
		this.text = text;
	}

	public SelectHotelMenuItem(String hotelId, String apiKey, String text,
			String imageUrl) {
		this.hotelId = hotelId;
		this.apiKey = apiKey;
		this.text = text;
		this.imageUrl = imageUrl;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	/**
	 * The JSON keys differ from the field names: hotel_name becomes text and group_logo becomes
	 * imageUrl. The first missing key stops parsing, so later fields stay null; a missing
	 * group_logo alone leaves only imageUrl null.
	 */
	private void setJSon(JSONObject object) {
		try {

			setText(object.getString("hotel_name"));
			setHotelId(object.getString("hotelId"));
			setApiKey(object.getString("api_key"));
			setImageUrl(object.getString("group_logo"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
