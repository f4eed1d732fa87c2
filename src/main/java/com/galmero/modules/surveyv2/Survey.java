/*
 * Holds a survey header (title, creation text, hotel and survey ids) plus its question list, and
 * exposes it as an IListItem for list display. getId, getCategoryId and their setters all use
 * surveyId; getName, getTitle and getText1 give the title, and getDescription and getText2 give
 * the creation text. setJSon reads only the header fields, so questions must be added through
 * getQuestions or setQuestions, while getJSon also writes each question through Question.getJSon.
 */
package com.galmero.modules.surveyv2;

import com.galmero.modules.spa.IListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Survey implements IListItem {

    int surveyId;
    int id;
    String created;
    String survey_title;
    int hotelId;
    ArrayList<Question> questions = new ArrayList<Question>();

    public int getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getSurvey_title() {
        return survey_title;
    }

    public void setSurvey_title(String survey_title) {
        this.survey_title = survey_title;
    }

    public Survey() {
    }

    public Survey(JSONObject obj) {
        setJSon(obj);
    }

    public int getCategoryId() {
        return surveyId;
    }

    public void setCategoryId(int surveyId) {
        this.surveyId = surveyId;
    }

    @Override
    public int getId() {
        return surveyId;
    }

    public void setId(int surveyId) {
        this.surveyId = surveyId;
    }

    public int getHotelId() {
        return hotelId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<Question> questions) {
        this.questions = questions;
    }

    @Override
    public String getName() {
        return survey_title;
    }

    public void setName(String survey_title) {
        this.survey_title = survey_title;
    }

    @Override
    public String getDescription() {
        return created;
    }

    public void setDescription(String created) {
        this.created = created;
    }

    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("hotelId", this.hotelId);
            jo.put("surveyId", this.surveyId);
            jo.put("created", this.created);
            jo.put("survey_title", this.survey_title);
            JSONArray ja = new JSONArray();
            // Because of this inner catch, a failure while adding questions loses only the
            // questions key, and the header fields already put stay in the result.
            try {
                for (int i = 0; i < this.questions.size(); i++) {
                    ja.put(this.questions.get(i).getJSon());
                }
                jo.put("questions", ja);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Keys are read in order and the first missing one stops the rest; for example, without
     * surveyId no field is set at all.
     */
    protected void setJSon(JSONObject obj) {
        try {
            this.setSurveyId(obj.getInt("surveyId"));
            this.setHotelId(obj.getInt("hotelId"));
            this.setCreated(obj.getString("created"));
            this.setSurvey_title(obj.getString("survey_title"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return survey_title;
    }

    public void setTitle(String title) {
    }

    @Override
    public String getText1() {
        return survey_title;
    }

    @Override
    public String getText2() {
        return created;
    }

    /**
     * List rows get an empty third line and empty image URL, and getImageId gives 0, all from
     * fixed values here.
     */
    @Override
    public String getText3() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }
    /**
     * Selection state for list display only; it is neither read nor written as JSON.
     */
    private boolean selected;

    @Override
    public void setSelected(boolean val) {
        selected = val;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public int getImageId() {
        return 0;
    }

    @Override
    public void setChecked(boolean val) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isChecked() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
