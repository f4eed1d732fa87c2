/*
 * Reads a cooking type's id, cookingTypeId and name from JSON and writes them back under the same
 * keys through getJSon; with no getters, code outside the package sees it only as JSON.
 */
package com.galmero.modules.roomservices;

import org.json.JSONObject;

/**
 * A cooking type that can be chosen for a product.
 */
public class CookingType {

    int id;
    int cookingTypeId;
    String name;

    public CookingType() {
    }

    public CookingType(JSONObject obj) {
        setJSon(obj);
    }

    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("cookingTypeId", cookingTypeId);
            jo.put("name", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    private void setJSon(JSONObject obj) {
        try {
            // A missing key leaves this and the later fields at 0 or null.
            id = obj.getInt("id");
            cookingTypeId = obj.getInt("cookingTypeId");
            name = obj.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
