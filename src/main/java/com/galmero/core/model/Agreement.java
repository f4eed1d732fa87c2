package com.galmero.core.model;

import org.json.JSONObject;

/**
 * The user agreement text shown on the login page (asset user_agreement.json, first entry).
 */
public class Agreement {
	String agreement = "";

	public Agreement() {

	}
	public Agreement(JSONObject obj){
		setJSon(obj);
	}

	public String getAgreement() {
		return agreement;
	}
	public void setAgreement(String agreement) {
		this.agreement = agreement;
	}

	private void setJSon(JSONObject obj){
		try {
			setAgreement(obj.getString("agreement"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
