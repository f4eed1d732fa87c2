/*
 * Read-only after construction: the JSONObject constructor fills id, name, capacity and fullness
 * in that order, and only getters follow. No check ties fullness to capacity.
 */
package com.galmero.modules.dining;

import org.json.JSONObject;

/**
 * A restaurant sitting: its name and the seats taken (fullness) out of its capacity.
 */
public class Seance {
    int id;
    String name;
    int capacity;
    int fullness;

    public Seance() {
    }

    public Seance(JSONObject obj) {
        setJSon(obj);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getFullness() {
        return fullness;
    }

    /**
     * A failure at any key is printed and leaves that field and the later ones at 0 or null.
     */
    private void setJSon(JSONObject obj) {
        try {
            id = obj.getInt("id");
            name = obj.getString("name");
            capacity = obj.getInt("capacity");
            fullness = obj.getInt("fullness");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
