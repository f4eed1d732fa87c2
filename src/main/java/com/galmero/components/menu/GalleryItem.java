/*
 * Holds one gallery image record, made of four integer ids, and adapts it to the IListItem
 * interface. The record is filled from a JSONObject and written back to one using the keys id,
 * hotelId, categoryId and imageId. Most text getters return empty strings, getTitle returns the id
 * as text, and the selection and title setters do nothing.
 */
package com.galmero.components.menu;

import com.galmero.modules.spa.IListItem;

import org.json.JSONObject;

public class GalleryItem implements IListItem {
    int id;
    int categoryId;
    int hotelId;
    int imageId;

    public GalleryItem() {
    }

    /**
     * setJSon catches every exception, so this constructor does not throw on missing keys; any
     * field left unset stays 0.
     */
    public GalleryItem(JSONObject obj) {
        setJSon(obj);
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getHotelId() {
        return hotelId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }


    /**
     * Writes the same four keys that setJSon reads, so its output can be fed back into the JSON
     * constructor.
     */
    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("hotelId", hotelId);
            jo.put("categoryId", categoryId);
            jo.put("imageId", imageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Keys are read in the order id, hotelId, categoryId, imageId. The first missing or
     * non-numeric key stops the rest, so a bad hotelId leaves categoryId and imageId unchanged.
     */
    protected void setJSon(JSONObject obj) {
        try {
            setId(obj.getInt("id"));
            setHotelId(obj.getInt("hotelId"));
            setCategoryId(obj.getInt("categoryId"));
            setImageId(obj.getInt("imageId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the id as text, so id 42 gives 42; setTitle below ignores its argument.
     */
    public String getTitle() {
        return id + "";
    }

    public void setTitle(String title) {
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
    public void setSelected(boolean val) {
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    /**
     * Both checked-state methods throw UnsupportedOperationException, so callers must not use them
     * on this item.
     */
    @Override
    public void setChecked(boolean val) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isChecked() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getText3() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }
}
