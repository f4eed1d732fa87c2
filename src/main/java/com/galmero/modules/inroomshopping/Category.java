/*
 * Parses one in-room shopping category from JSON into an id, a name and its Product list, each
 * product built from one element of "products". getProducts hands pages the list itself. As an
 * IListItem, the category shows only its name, with empty texts and image 0.
 */
package com.galmero.modules.inroomshopping;

import com.galmero.modules.spa.IListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A shopping category with its products; listed by name.
 */
public class Category implements IListItem {
    int id;
    String name;
    /**
     * Holds this package's Product; the extra-room-items Category keeps a parallel list of its own
     * Product subclass.
     */
    ArrayList<Product> products = new ArrayList<Product>();
    private boolean selected;

    public Category() {
    }

    public Category(JSONObject obj) {
        setJSon(obj);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    private void setJSon(JSONObject obj) {
        try {
            id = obj.getInt("id");
            name = obj.getString("name");
            products.clear();
            // No isNull check here: an absent or null "products" throws, is printed, and leaves
            // the list empty; a non-object element stops the loop with the earlier products kept.
            JSONArray arr = obj.getJSONArray("products");
            for (int i = 0; i < arr.length(); i++) {
                products.add(new Product(arr.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
    public void setSelected(boolean val) {
        selected = val;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setChecked(boolean val) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isChecked() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
