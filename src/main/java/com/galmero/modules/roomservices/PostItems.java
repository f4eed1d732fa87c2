/*
 * Holds one order line as an item id, an amount and a list of PostOptions, and getJSon writes it
 * as one object whose options key is an array of each option's JSON in list order.
 */
package com.galmero.modules.roomservices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One cart line of an outgoing product order: item id, amount and the chosen option values.
 */
public class PostItems {

    public String itemId;
    public String amount;
    public ArrayList<PostOptions> options = new ArrayList<>();

    public PostItems() {

    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOptions(ArrayList<PostOptions> options) {
        this.options = options;
    }

    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("itemId", itemId);
            jo.put("amount", amount);
            JSONArray ja = new JSONArray();
            // An empty list still writes an empty options array; a null list passed to setOptions
            // ends the try here, returning the object without options.
            for (int i = 0; i < options.size(); i++) {
                ja.put(options.get(i).getJSon());
            }
            jo.put("options", ja);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }
}
