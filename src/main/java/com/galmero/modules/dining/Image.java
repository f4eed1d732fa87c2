/*
 * Wraps one restaurant photo read from JSON for list display. The constructor takes id and
 * imageId, and getImageUrl builds a relative images.php path from imageId. Every other text is
 * empty.
 */
package com.galmero.modules.dining;

import com.galmero.modules.spa.IListItem;

import org.json.JSONObject;

/**
 * A restaurant photo, served by its image id.
 */
public class Image implements IListItem {
    int id;
    int imageId;
    private boolean selected;

    public Image() {
    }

    public Image(JSONObject obj) {
        setJSon(obj);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getImageId() {
        return imageId;
    }

    @Override
    public String getImageUrl() {
        // A relative path: for imageId 42 it gives "images.php?f=42", and an Image built without
        // JSON gives "images.php?f=0".
        return "images.php?f=" + imageId;
    }

    /**
     * If "id" is missing, imageId is never read and stays 0.
     */
    private void setJSon(JSONObject obj) {
        try {
            id = obj.getInt("id");
            imageId = obj.getInt("imageId");
        } catch (Exception e) {
            e.printStackTrace();
        }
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
