/*
 * Carries one CRM answer between JSON and the object: getJSon writes all four fields for sending,
 * and setJSon reads them back with only "answer" required. Errors in either step are printed and
 * swallowed.
 */
package com.galmero.core.model;

import org.json.JSONObject;

/**
 * The answer to one CRM question, sent in the array of ajaxPutArrayReturnObject
 * ("checkinout/profile/crm...").
 */
public class ProfileCrmAnswer {
	int questionId;
	int descriptionId;
	int userId;
	String answer = "";

	public ProfileCrmAnswer() {

	}
	public ProfileCrmAnswer(JSONObject obj){
		setJSon(obj);
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public void setDescriptionId(int descriptionId) {
		this.descriptionId = descriptionId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public JSONObject getJSon() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("questionId", questionId);
			jo.put("descriptionId", descriptionId);
			jo.put("userId", userId);
			// The answer starts as "", so this key is written unless a caller set the answer to
			// null.
			jo.put("answer", answer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
	/**
	 * Only "answer" is needed; the ids are taken when present.
	 */
	private void setJSon(JSONObject obj){
		try {
			// "answer" is read first with the strict getter, so when it is missing the ids below
			// are skipped and all stay 0.
			setAnswer(obj.getString("answer"));
			// optInt falls back to the field's current value, which is 0 after construction, so a
			// missing or non-numeric "questionId" leaves 0 instead of failing.
			setQuestionId(obj.optInt("questionId", questionId));
			setDescriptionId(obj.optInt("descriptionId", descriptionId));
			setUserId(obj.optInt("userId", userId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
