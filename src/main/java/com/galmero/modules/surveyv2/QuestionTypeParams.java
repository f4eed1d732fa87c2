/*
 * Holds one selectable option of a SELECTION question, an id with its display text, and reads and
 * writes JSON with the same two keys.
 */
package com.galmero.modules.surveyv2;

import org.json.JSONObject;

public class QuestionTypeParams {
    public int option_id;
    public String option_value;

    public int getOption_id() {
        return option_id;
    }

    public void setOption_id(int option_id) {
        this.option_id = option_id;
    }

    public String getOption_value() {
        return option_value;
    }

    public void setOption_value(String option_value) {
        this.option_value = option_value;
    }
    public QuestionTypeParams(JSONObject obj) {
        setJSon(obj);
    }
    
    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("option_id", this.option_id);
            jo.put("option_value", this.option_value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }
    /**
     * option_id is read first, so if it is missing or not a number the exception also skips
     * option_value, which stays null.
     */
    protected void setJSon(JSONObject obj) {
        try {
             this.setOption_id(obj.getInt("option_id"));
             this.setOption_value(obj.getString("option_value"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
