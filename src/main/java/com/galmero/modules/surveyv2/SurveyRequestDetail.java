/*
 * Holds one survey answer as three strings and turns it into a JSONObject. The object's keys match
 * the field names, so it can be sent as a request body.
 */
package com.galmero.modules.surveyv2;

import org.json.JSONObject;

public class SurveyRequestDetail {
	
	public String questionId;
	public String answer_type;
	public String user_answer;
	
	
	
	public String getQuestionId() {
		return questionId;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public String getAnswer_type() {
		return answer_type;
	}
	public void setAnswer_type(String answerType) {
		this.answer_type = answerType;
	}
	public String getUser_answer() {
		return user_answer;
	}
	public void setUser_answer(String userAnswer) {
		this.user_answer = userAnswer;
	}
	
	/**
	 * Builds a new object on each call. If a put throws, the trace is printed and the partly
	 * filled object is still returned. With org.json, putting a null value leaves that key out.
	 */
	public JSONObject getJSon(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("questionId",questionId);
			jo.put("answer_type", answer_type);
			jo.put("user_answer", user_answer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jo;
	}

}
