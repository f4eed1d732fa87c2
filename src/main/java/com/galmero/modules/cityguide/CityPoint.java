/*
 * Models a city-guide place read from one JSON object, with its nested Activity objects, and can
 * write it back out. The JSONObject constructor fills the fields through setJSon. getJSon rebuilds
 * an object with the same keys, plus each activity's own getJSon. The other methods expose the
 * point to list views as an IListItem whose extra texts and image URL are empty.
 */
package com.galmero.modules.cityguide;

import com.galmero.modules.spa.IListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A place on the city map ("cityguide/point", "cityguide/activity") with its category, position
 * (latitude and longitude as text) and its activities.
 */
public class CityPoint implements IListItem {

    int id;
    int categoryId;
    String name;
    String description;
    int imageId;
    String latitude;
    String longitude;
    /**
     * Filled in array order; getActivities hands out this same list, so a caller's changes to it
     * show in later getJSon output.
     */
    ArrayList<Activity> activities = new ArrayList<Activity>();
    private boolean selected;

    public CityPoint() {

    }

    public CityPoint(JSONObject obj) {
        setJSon(obj);
    }

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getImageId() {
        return imageId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public ArrayList<Activity> getActivities() {
        return activities;
    }

    /**
     * Writes the keys setJSon reads, so a point read from JSON can be written back the same way;
     * if a put throws, the object built up to that key is returned.
     */
    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("categoryId", categoryId);
            jo.put("name", name);
            jo.put("description", description);
            jo.put("imageId", imageId);
            jo.put("latitude", latitude);
            jo.put("longitude", longitude);
            JSONArray ja = new JSONArray();
            for (int i = 0; i < activities.size(); i++) {
                ja.put(activities.get(i).getJSon());
            }
            jo.put("activities", ja);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Keys are read in order inside one try; the first missing or mistyped key stops the rest.
     * An absent or null "activities" leaves the list empty.
     */
    private void setJSon(JSONObject obj) {
        try {
            // Fields after a missing key keep Java defaults, 0 for ints and null for strings, so
            // getName or getLatitude can return null.
            id = obj.getInt("id");
            categoryId = obj.getInt("categoryId");
            name = obj.getString("name");
            description = obj.getString("description");
            imageId = obj.getInt("imageId");
            // Latitude and longitude stay strings here and in getJSon, so no number conversion or
            // rounding happens in either direction.
            latitude = obj.getString("latitude");
            longitude = obj.getString("longitude");
            activities.clear();
            if (!obj.isNull("activities")) {
                JSONArray arr = obj.getJSONArray("activities");
                for (int i = 0; i < arr.length(); i++) {
                    // Each element must be a JSON object; a non-object element throws and stops
                    // the loop, keeping the activities already added.
                    activities.add(new Activity(arr.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getText1() {
        return "";
    }

    public String getText2() {
        return "";
    }

    public String getText3() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean val) {
        this.selected = val;
    }

    public boolean isChecked() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setChecked(boolean val) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
