/*
 * Reads a sauce's id, souceId and name from JSON, exposes souceId and name, and writes all three
 * back under the same keys through getJSon.
 */
package com.galmero.modules.roomservices;

import org.json.JSONObject;

/**
 * A sauce that can be chosen for a product.
 */
public class Souce {

    int id;
    int souceId;
    String name;

    public Souce() {
    }

    public Souce(JSONObject obj) {
        setJSon(obj);
    }

    public int getSouceId() {
        return souceId;
    }

    public String getName() {
        return name;
    }

    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("souceId", souceId);
            jo.put("name", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    private void setJSon(JSONObject obj) {
        try {
            // Read in order inside one try, so a missing or mistyped key leaves this and the later
            // fields at 0 or null.
            id = obj.getInt("id");
            souceId = obj.getInt("souceId");
            name = obj.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
