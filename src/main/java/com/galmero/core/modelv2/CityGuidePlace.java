/*
 * Builds one city-guide place from a JSON object and shows it as a list row through IListItem.
 * setJSon reads each key in a fixed order, and any key it does not reach stays at its Java default
 * (0 or null). getName and getDescription return place_name and place_desc, getImageUrl and
 * getImage both return image, and getImageId returns imageId. The Activity objects in activities
 * come from the nested array. The selection flag lives only in memory, and isChecked and
 * setChecked always throw.
 */
package com.galmero.core.modelv2;

import com.galmero.modules.spa.IListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One place of a city-guide category: name, HTML description, image, map position and the events
 * held there (core.modelv2.Activity JSON).
 */
public class CityGuidePlace implements IListItem {

    int id;
    int categoryId;
    String place_name;
    String place_desc;
    String image;
    int imageId;
    double latitude;
    double longitude;
    ArrayList<Activity> activities = new ArrayList<Activity>();
    private boolean selected;

    public CityGuidePlace() {

    }

    public CityGuidePlace(JSONObject obj) {
        setJSon(obj);
    }

    /**
     * Keys are read in order in one try; an absent or null "activities" leaves the list empty.
     */
    private void setJSon(JSONObject obj) {
        try {
            id = obj.getInt("id");
            categoryId = obj.getInt("categoryId");
            place_name = obj.getString("place_name");
            place_desc = obj.getString("place_desc");
            image = obj.getString("image");
            imageId = obj.getInt("imageId");
            latitude = obj.getDouble("latitude");
            longitude = obj.getDouble("longitude");
            activities.clear();
            if (!obj.isNull("activities")) {
                JSONArray arr = obj.getJSONArray("activities");
                for (int i = 0; i < arr.length(); i++) {
                    // Each array element must be an object. An element that is not an object
                    // throws and ends the loop, but the activities already added are kept.
                    activities.add(new Activity(arr.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * The image path (made absolute by Utilsv2.imagePath).
     */
    public String getImage() {
        return image;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public ArrayList<Activity> getActivities() {
        return activities;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        // Appending "" turns a null place_name, left unset when the parse stopped early, into the
        // four-letter string "null" instead of returning null.
        return place_name + "";
    }

    @Override
    public String getDescription() {
        // Same conversion as getName: a null place_desc comes back as "null".
        return place_desc + "";
    }

    @Override
    public String getText1() {
        return "";
    }

    @Override
    public String getText2() {
        return "";
    }

    @Override
    public String getText3() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return image;
    }

    @Override
    public int getImageId() {
        // This is the "imageId" value from the JSON, or 0 if the parse stopped before that key.
        // getImageUrl is separate and returns the image path.
        return imageId;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean val) {
        this.selected = val;
    }

    @Override
    public boolean isChecked() {
        // Both check methods throw UnsupportedOperationException, so any list code that uses
        // checking must not be given places.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setChecked(boolean val) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
