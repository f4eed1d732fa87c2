/*
 * Models one survey question and its answer type, converting both to and from JSON; the answer
 * type's own getJSon and JSONObject constructor handle the nested "answerType" object.
 */
package com.galmero.modules.survey;

import org.json.JSONObject;

public class Question {
	int id;
	int surveyId;
	String question;
	int answerTypeId;
	int place;
	int languageId;
	/**
	 * Separate from id; QuestionView sends this value, not id, as the question id of an answer.
	 */
	int questionsId;
	/**
	 * Defaults to an empty AnswerType so getJSon and QuestionView can call it before any JSON
	 * arrives.
	 */
	AnswerType answerType = new AnswerType();
	public Question(){}
	public Question(JSONObject question){
		setJSon(question);
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getLanguageId() {
		return languageId;
	}
	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}
	
	public int getSurveyId() {
		return surveyId;
	}
	public void setSurveyId(int surveyId) {
		this.surveyId = surveyId;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public int getAnswerTypeId() {
		return answerTypeId;
	}
	public void setAnswerTypeId(int answerTypeId) {
		this.answerTypeId = answerTypeId;
	}
	public int getPlace() {
		return place;
	}
	public void setPlace(int place) {
		this.place = place;
	}
	
	public int getQuestionsId() {
		return questionsId;
	}
	public void setQuestionsId(int questionsId) {
		this.questionsId = questionsId;
	}
	
	public AnswerType getAnswerType() {
		return answerType;
	}
	public void setAnswerType(AnswerType answerType) {
		this.answerType = answerType;
	}
	
	public JSONObject getJSon() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", id);
			jo.put("surveyId", surveyId);
			jo.put("question", question);
			jo.put("answerTypeId", answerTypeId);
			jo.put("place", place);
			jo.put("languageId", languageId);
			jo.put("questionsId", questionsId);
			jo.put("answerType", answerType.getJSon());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
	protected void setJSon(final JSONObject obj) {
		try {
			// Keys are read in order and any missing one throws; the catch then leaves that field
			// and every later one, including answerType, at its previous value.
			setId(obj.getInt("id"));
			setSurveyId(obj.getInt("surveyId"));
			setQuestion(obj.getString("question"));
			setAnswerTypeId(obj.getInt("answerTypeId"));
			setPlace(obj.getInt("place"));
			setLanguageId(obj.getInt("languageId"));
			setQuestionsId(obj.getInt("questionsId"));
			// A null or absent "answerType" keeps the current object rather than replacing it.
			if (!obj.isNull("answerType")) {
				setAnswerType(new AnswerType(obj.getJSONObject("answerType")));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
