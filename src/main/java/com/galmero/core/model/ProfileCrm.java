package com.galmero.core.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A group of CRM (preference) questions: from the assets profile_crm_1.json (tr) /
 * profile_crm_2.json, or User.crm.
 */
public class ProfileCrm {
	String name;
	ArrayList<ProfileCrmQuestion> questions = new ArrayList<ProfileCrmQuestion>();

	public ProfileCrm() {

	}
	public ProfileCrm(JSONObject obj){
		setJSon(obj);
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ProfileCrmQuestion> getQuestions() {
		return questions;
	}

	/**
	 * A bad question stops the loop but keeps the questions before it.
	 */
	private void setJSon(JSONObject obj){
		try {
			setName(obj.getString("name"));
			JSONArray arr = obj.getJSONArray("questions");
			for (int i = 0; i < arr.length(); i++) {
				questions.add(new ProfileCrmQuestion(arr.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
