/*
 * Describes one background slide by its image path, transition type and display order. It is built
 * only from a JSONObject through setJSon, and getJSon writes the same three keys back. This lets
 * Hotel read and write its slide lists.
 */
package com.galmero.core.modelv2;

import org.json.JSONObject;

public class BGSlide {

    public String img_path;
    public String transition_type;
    public int img_order;

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getTransition_type() {
        return transition_type;
    }

    public void setTransition_type(String transition_type) {
        this.transition_type = transition_type;
    }

    public int getImg_order() {
        return img_order;
    }

    public void setImg_order(int img_order) {
        this.img_order = img_order;
    }


    /**
     * The only constructor, so a slide always comes from JSON. A missing key is caught in setJSon,
     * leaving the remaining fields null or 0.
     */
    public BGSlide(JSONObject obj) {
        setJSon(obj);
    }

    /**
     * Get the JSon object
     * @return The JSon Object
     */
    public JSONObject getJSon()
    {
        JSONObject jo=new JSONObject();
        try {

            jo.put("img_path", this.img_path);
            jo.put("transition_type", this.transition_type);
            jo.put("img_order", this.img_order);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Set the fields from the Json data
     * @param obj The JSONObject that contains the data of a BGSlide object
     */
    private void setJSon(JSONObject obj) {
        try {

            // Order matters: if img_path is missing, transition_type and img_order are skipped and
            // stay null and 0.
            setImg_path(obj.getString("img_path"));
            setTransition_type(obj.getString("transition_type"));
            setImg_order(obj.getInt("img_order"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
