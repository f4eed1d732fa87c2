package com.galmero.core.model;

import org.json.JSONObject;

/**
 * One CRM question: its text, how it is answered (answerType) and the current answer, which is
 * never null ("" when unanswered).
 */
public class ProfileCrmQuestion {
	int questionsId;
	int descriptionId;
	String question;
	ProfileCrmAnswerType answerType = new ProfileCrmAnswerType();
	ProfileCrmAnswer answer = new ProfileCrmAnswer();

	public ProfileCrmQuestion() {

	}
	public ProfileCrmQuestion(JSONObject obj){
		setJSon(obj);
	}

	public int getQuestionsId() {
		return questionsId;
	}
	public void setQuestionsId(int questionsId) {
		this.questionsId = questionsId;
	}

	public int getDescriptionId() {
		return descriptionId;
	}
	public void setDescriptionId(int descriptionId) {
		this.descriptionId = descriptionId;
	}

	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}

	public ProfileCrmAnswerType getAnswerType() {
		return answerType;
	}

	public ProfileCrmAnswer getAnswer() {
		return answer;
	}

	/**
	 * Keys are read in order in one try. An absent or null "answer" keeps the empty answer.
	 */
	private void setJSon(JSONObject obj){
		try {
			setQuestionsId(obj.getInt("questionsId"));
			setDescriptionId(obj.getInt("descriptionId"));
			setQuestion(obj.getString("question"));
			answerType = new ProfileCrmAnswerType(obj.getJSONObject("answerType"));
			if (!obj.isNull("answer")) answer = new ProfileCrmAnswer(obj.getJSONObject("answer"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
