package com.galmero.modules.cityguide;

import com.galmero.core.modelv2.CityGuide;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A city-guide category of the older API ("cityguide/category") with its pin and image ids and
 * its points. It is a CityGuide, which is how the pages hold and filter categories; its id is
 * also its category id.
 */
public class Category extends CityGuide {

    String name;
    int pinId;
    int imageId;
    ArrayList<CityPoint> cityPoints = new ArrayList<CityPoint>();

    public Category(JSONObject obj) {
        super();
        setJSon(obj);
    }

    public int getCategoryId() {
        return id;
    }

    public ArrayList<CityPoint> getCityPoints() {
        return cityPoints;
    }

    public int getPinId() {
        return pinId;
    }

    @Override
    public int getImageId() {
        return imageId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    /**
     * Keys are read in order inside one try; the first missing or mistyped key stops the rest.
     */
    private void setJSon(JSONObject obj) {
        try {
            id = obj.getInt("id");
            name = obj.getString("name");
            pinId = obj.getInt("pinId");
            imageId = obj.getInt("imageId");
            cityPoints.clear();
            JSONArray arr = obj.getJSONArray("cityPoints");
            for (int i = 0; i < arr.length(); i++) {
                cityPoints.add(new CityPoint(arr.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
