package com.galmero.modules.inroomshopping;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An extra choice group of a product (its name is the caption) whose choices are nested
 * ExtraItems, each picked by its extraId. An empty group offers nothing.
 */
public class ExtraItem {
    int id;
    int extraId;
    String name = "";
    ArrayList<ExtraItem> extraItems = new ArrayList<ExtraItem>();

    public ExtraItem() {
    }

    public ExtraItem(JSONObject obj) {
        setJSon(obj);
    }

    public int getExtraId() {
        return extraId;
    }

    public String getName() {
        return name;
    }

    public ArrayList<ExtraItem> getExtraItems() {
        return extraItems;
    }

    /**
     * The keys setJSon reads, so a product's extras read back as they were.
     */
    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("extraId", extraId);
            jo.put("name", name);
            JSONArray ja = new JSONArray();
            for (int i = 0; i < extraItems.size(); i++) {
                ja.put(extraItems.get(i).getJSon());
            }
            jo.put("extraItems", ja);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * A null or absent "extraItems" leaves the group without choices.
     */
    private void setJSon(JSONObject obj) {
        try {
            id = obj.getInt("id");
            extraId = obj.getInt("extraId");
            name = obj.getString("name");
            extraItems.clear();
            if (!obj.isNull("extraItems")) {
                JSONArray arr = obj.getJSONArray("extraItems");
                for (int i = 0; i < arr.length(); i++) {
                    extraItems.add(new ExtraItem(arr.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
