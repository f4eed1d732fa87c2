package com.galmero.modules.profile;

import com.galmero.core.utils.Utilsv2;

import org.json.JSONObject;

/**
 * The personal-data part of the profile as posted to /profile.
 */
public class PostBaseProfile {
	String firstname;
	String middlename;
	String lastname;
	double phone;
	String user_gender;

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public void setMiddlename(String middlename) {
		this.middlename = middlename;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public void setPhone(double phone) {
		this.phone = phone;
	}

	public void setUser_gender(String user_gender) {
		this.user_gender = user_gender;
	}

	/**
	 * userId is read from Utilsv2.userData at call time. Null strings leave their keys out, and so
	 * does a phone of 0 (not typed).
	 */
	public JSONObject getJSon() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("userId", Utilsv2.userData.getId());
			jo.put("firstname", firstname);
			jo.put("middlename", middlename);
			jo.put("lastname", lastname);
			if (phone != 0) {
				jo.put("phone", phone);
			}
			jo.put("user_gender", user_gender);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
}
