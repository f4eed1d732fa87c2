/*
 * Builds a category from a JSON object holding an id, a name and an array of newspaper objects,
 * each handed to a Newspaper constructor, and shows it to generic list code through IListItem.
 * Only the id, name and selection flag carry data; the other text and image accessors return empty
 * values. The selected flag lives only in this object and no JSON key sets it.
 */
package com.galmero.modules.news;

import com.galmero.modules.spa.IListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One newspaper category as an IListItem: the name is cat_name, and getNewspaper holds the
 * category's newspapers.
 */
public class Category implements IListItem {
    int id;
    String cat_name;
    /**
     * Created empty at construction, so getNewspaper returns an empty list rather than null when
     * parsing fails before the array is read.
     */
    ArrayList<Newspaper> newspaper = new ArrayList<Newspaper>();
    private boolean selected;

    public Category() {

    }

    public Category(JSONObject obj) {
        setJSon(obj);
    }

    public ArrayList<Newspaper> getNewspaper() {
        return newspaper;
    }

    /**
     * Fields are read in order inside one try; the first missing or mistyped key stops the rest.
     */
    private void setJSon(JSONObject obj) {
        try {
            id = obj.getInt("id");
            cat_name = obj.getString("cat_name");
            JSONArray arr = obj.getJSONArray("newspaper");
            // If a later array element fails to parse, the newspapers added before it stay in the
            // list.
            newspaper.clear();
            for (int i = 0; i < arr.length(); i++) {
                newspaper.add(new Newspaper(arr.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return cat_name;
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

    @Override
    public String getImageUrl() {
        return "";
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
        selected = val;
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
