package com.galmero.core.modelv2;

import com.galmero.modules.spa.IListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One city-guide category (smartcity / hotelplan module response[]) with its places. Category ids
 * are 1-based positions in the response list.
 */
public class CityGuide implements IListItem {

    public int id;
    String category_name;
    String category_image;
    ArrayList<CityGuidePlace> places = new ArrayList<CityGuidePlace>();
    private boolean selected;

    public CityGuide() {

    }

    public CityGuide(JSONObject obj) {
        setJSon(obj);
    }

    /**
     * Keys are read in order in one try; a bad place stops the loop but keeps the places before
     * it.
     */
    private void setJSon(JSONObject obj) {
        try {
            id = obj.getInt("id");
            category_name = obj.getString("category_name");
            if (!obj.isNull("category_image")) {
                category_image = obj.getString("category_image");
            }
            places.clear();
            JSONArray arr = obj.getJSONArray("places");
            for (int i = 0; i < arr.length(); i++) {
                places.add(new CityGuidePlace(arr.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<CityGuidePlace> getPlaces() {
        return places;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return category_name + "";
    }

    @Override
    public String getDescription() {
        return "";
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

    /**
     * The category image path (made absolute by Utilsv2.imagePath).
     */
    @Override
    public String getImageUrl() {
        return category_image;
    }

    @Override
    public int getImageId() {
        return 0;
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
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setChecked(boolean val) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
