/*
 * Collects an order for a section and its part, with a delivery date, guest notes and a list of
 * PostItems, and serializes it to one JSONObject. Callers add items to the list returned by
 * getItems or replace it, then call getJSon.
 */
package com.galmero.modules.roomservices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostRequest {

    public String section;
    public String section_part;
    public String delivery_date;
    public String guest_notes;
    /**
     * Starts as an empty list, so getJSon sends "items": [] when nothing has been added.
     */
    public ArrayList<PostItems> items = new ArrayList<>();

    public PostRequest() {

    }

    /**
     * Puts the four text fields first, then builds the items array from each item's own getJSon,
     * in list order.
     */
    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("section", section);
            jo.put("section_part", section_part);
            jo.put("delivery_date", delivery_date);
            jo.put("guest_notes", guest_notes);
            JSONArray ja = new JSONArray();
            // The array is put only after the loop ends. If any item fails, "items" is missing
            // from the result, while the four text fields stay in it.
            try {
                for (int i = 0; i < items.size(); i++) {
                    ja.put(items.get(i).getJSon());
                }
                jo.put("items", ja);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSection_part() {
        return section_part;
    }

    public void setSection_part(String section_part) {
        this.section_part = section_part;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getGuest_notes() {
        return guest_notes;
    }

    public void setGuest_notes(String guest_notes) {
        this.guest_notes = guest_notes;
    }

    public ArrayList<PostItems> getItems() {
        return items;
    }

    public void setItems(ArrayList<PostItems> items) {
        this.items = items;
    }

}
