package com.galmero.core.model;

import org.json.JSONObject;

/**
 * One entry of the asset phonecode.json: lower-case ISO country code, country name and dialling
 * prefix (digits only, put before the number).
 */
public class PhoneCode {
	String countryCode = "";
	String countryName = "";
	String phoneCode = "";

	public PhoneCode() {

	}
	public PhoneCode(JSONObject obj){
		setJSon(obj);
	}

	public String getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryName() {
		return countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getPhoneCode() {
		return phoneCode;
	}
	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}

	private void setJSon(JSONObject obj){
		try {
			setCountryCode(obj.getString("countryCode"));
			setCountryName(obj.getString("countryName"));
			setPhoneCode(obj.getString("phoneCode"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
