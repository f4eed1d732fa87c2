package com.galmero.modules.roomservices;

import org.json.JSONObject;

/**
 * One chosen option value of a cart line, sent by its OptionValues id.
 */
public class PostOptions {

    public String id;

    public PostOptions() {

    }

    public void setId(String id) {
        this.id = id;
    }

    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }
}
