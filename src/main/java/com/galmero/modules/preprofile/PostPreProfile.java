/*
 * Gathers the pre-profile form values through setters and turns them into one flat JSON object in
 * getJSon, each field under a key of the same name. An exception while building is printed, and
 * the object built so far is still returned.
 */
package com.galmero.modules.preprofile;

import org.json.JSONObject;

/**
 * The pre-profile form values as posted to /profile.
 */
public class PostPreProfile {
	/**
	 * Set by the caller through setUserId; unlike most of the other fields it has no getter.
	 */
	int userId;
	String firstname;
	String lastname;
	double phone;
	String dateofbirth;
	String country;
	String address;
	String city;

	/**
	 * Null strings leave their keys out, and so does a phone of 0 (not typed).
	 */
	public JSONObject getJSon() {
		JSONObject jo = new JSONObject();
		try {
			// userId is always written, even when setUserId was never called and it is still 0.
			jo.put("userId", userId);
			jo.put("firstname", firstname);
			jo.put("lastname", lastname);
			if (phone != 0) {
				jo.put("phone", phone);
			}
			jo.put("dateofbirth", dateofbirth);
			jo.put("country", country);
			jo.put("address", address);
			jo.put("city", city);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public void setPhone(double phone) {
		this.phone = phone;
	}

	public String getDateofbirth() {
		return dateofbirth;
	}

	public void setDateofbirth(String dateofbirth) {
		this.dateofbirth = dateofbirth;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
