/*
 * Builds a hotel security code from JSON by reading id, hotelId and code in that order in one try;
 * the first missing key leaves it and all later fields unset. The class offers setters only.
 */
package com.galmero.core.model;

import org.json.JSONObject;

/**
 * The hotel's security code (core.model.Hotel.hotelSecurityCode).
 */
public class HotelSecurityCode {
	int id;
	int hotelId;
	/**
	 * The code has no default, so it stays null when "code" is absent or an earlier key fails.
	 */
	String code;

	public HotelSecurityCode() {

	}
	public HotelSecurityCode(JSONObject obj){
		setJSon(obj);
	}

	public void setId(int id) {
		this.id = id;
	}
	public void setHotelId(int hotelId) {
		this.hotelId = hotelId;
	}
	public void setCode(String code) {
		this.code = code;
	}

	private void setJSon(JSONObject obj){
		try {
			setId(obj.getInt("id"));
			setHotelId(obj.getInt("hotelId"));
			setCode(obj.getString("code"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
