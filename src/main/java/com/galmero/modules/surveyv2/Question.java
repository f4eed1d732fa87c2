/*
 * Holds one survey question read from JSON, together with the options of a SELECTION question or
 * the star count of a STARRATE question. The JSONObject constructor fills it through setJSon, and
 * QuestionView reads it to build its widgets. getJSon writes back only the five scalar fields, so
 * the options and star count are left out of the output.
 */
package com.galmero.modules.surveyv2;

import java.util.ArrayList;

import org.json.JSONObject;

public class Question {

    int questionId;
    int surveyId;
    int hotelId;
    String survey_question;
    String question_type;
    /**
     * Set from the range of a STARRATE question and 0 for other types; a count of 0 means no stars
     * are drawn.
     */
    int starCount;
    /**
     * Filled only when question_type is SELECTION and stays empty for every other type.
     */
    ArrayList<QuestionTypeParams> question_type_params = new ArrayList<QuestionTypeParams>();

    public Question() {
    }

    public Question(JSONObject obj) {
        setJSon(obj);
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }
    
    public ArrayList<QuestionTypeParams> getQuestion_type_params() {
        return question_type_params;
    }

    public void setQuestion_type_params(ArrayList<QuestionTypeParams> question_type_params) {
        this.question_type_params = question_type_params;
    }
    String answers;

    public String getAnswers() {
        return "";
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }


    
    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
    }

    public int getHotelId() {
        return hotelId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public String getSurvey_question() {
        return survey_question;
    }

    public void setSurvey_question(String survey_question) {
        this.survey_question = survey_question;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("questionId", this.questionId);
            jo.put("surveyId", this.surveyId);
            jo.put("hotelId", this.hotelId);
            jo.put("survey_question", this.survey_question);
            jo.put("question_type", this.question_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Keys are read in order. The first missing or mistyped key throws, is caught, and leaves
     * every later field at its default; for example, a missing hotelId leaves survey_question and
     * question_type null and reads no options.
     */
    protected void setJSon(JSONObject obj) {
        try {
             this.setQuestionId(obj.getInt("questionId"));
             this.setSurveyId(obj.getInt("surveyId"));
             this.setHotelId(obj.getInt("hotelId"));
             this.setSurvey_question(obj.getString("survey_question"));
             this.setQuestion_type(obj.getString("question_type"));
             
             if(obj.getString("question_type").equals("SELECTION")){
                  // Clearing first means that parsing again into the same object replaces the
                  // options instead of appending to them.
                  this.question_type_params.clear();
                  for(int i=0;i<obj.getJSONArray("question_type_params").length();i++)
                  {
                      JSONObject jo = obj.getJSONArray("question_type_params").getJSONObject(i);
                      this.question_type_params.add(new QuestionTypeParams(jo));
                  }
             }
             // For STARRATE the same question_type_params key holds an object rather than an
             // array, and its range gives the star count.
             if(obj.getString("question_type").equals("STARRATE")){
                  this.setStarCount(obj.getJSONObject("question_type_params").getInt("range"));
             }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
