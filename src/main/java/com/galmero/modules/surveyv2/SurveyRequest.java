/*
 * Holds the hotel, user and survey ids as strings and a list of SurveyRequestDetail answers that
 * callers fill through getDetails, then writes everything as one JSON object whose details key is
 * an array of each detail's JSON, in list order.
 */
package com.galmero.modules.surveyv2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answers to one survey, posted with the hotel and user; one detail per question.
 */
public class SurveyRequest {
    public String hotelId;
    public String userId;
    public String surveyId;
    public ArrayList<SurveyRequestDetail> details = new ArrayList<SurveyRequestDetail>();

    public SurveyRequest() {
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    /**
     * Returns the live list, so adding to it changes what getJSon sends.
     */
    public ArrayList<SurveyRequestDetail> getDetails() {
        return details;
    }

    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("hotelId", hotelId);
            jo.put("userId", userId);
            jo.put("surveyId", surveyId);
            JSONArray ja = new JSONArray();
            // With no answers the details key still holds an empty array.
            for (int i = 0; i < details.size(); i++) {
                ja.put(details.get(i).getJSon());
            }
            jo.put("details", ja);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }
}
