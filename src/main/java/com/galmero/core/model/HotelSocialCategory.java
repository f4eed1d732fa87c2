/*
 * Builds one hotel social category from JSON by reading id, hotelId and name in order. A failure
 * prints its stack trace and leaves the remaining fields at 0 or null; only setters are exposed.
 */
package com.galmero.core.model;

import org.json.JSONObject;

/**
 * One social category of the hotel (core.model.Hotel.socialCategories).
 */
public class HotelSocialCategory {
	int id;
	int hotelId;
	/**
	 * The name stays null, not "", when parsing stops before it.
	 */
	String name;

	public HotelSocialCategory() {

	}
	public HotelSocialCategory(JSONObject obj){
		setJSon(obj);
	}

	public void setId(int id) {
		this.id = id;
	}
	public void setHotelId(int hotelId) {
		this.hotelId = hotelId;
	}
	public void setName(String name) {
		this.name = name;
	}

	private void setJSon(JSONObject obj){
		try {
			setId(obj.getInt("id"));
			setHotelId(obj.getInt("hotelId"));
			setName(obj.getString("name"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
