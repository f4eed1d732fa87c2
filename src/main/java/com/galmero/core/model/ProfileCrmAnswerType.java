package com.galmero.core.model;

import org.json.JSONObject;

/**
 * How a CRM question is answered: type is one of CHECKBOX, STAR, RADIOBOX, TEXTAREA, NUMBERBOX,
 * SUBMIT; answers lists the choices, '|'-separated ("id:label" for CHECKBOX and RADIOBOX, the star
 * values for STAR).
 */
public class ProfileCrmAnswerType {
	String type = "";
	String answers = "";

	public ProfileCrmAnswerType() {

	}
	public ProfileCrmAnswerType(JSONObject obj){
		setJSon(obj);
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public String getAnswers() {
		return answers;
	}
	public void setAnswers(String answers) {
		this.answers = answers;
	}

	private void setJSon(JSONObject obj){
		try {
			setType(obj.getString("type"));
			setAnswers(obj.getString("answers"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
