/*
 * Maps one JSON menu entry onto the IListItem interface from the spa module, so check-out
 * categories can share that list display; text1 and text2 show the name and description, and the
 * entry carries no image or check state.
 */
package com.galmero.modules.checkinout;

import com.galmero.modules.spa.IListItem;

import org.json.JSONObject;

/**
 * A check-out menu entry: categoryId 1 summary, 2 late check-out, 3 folio.
 */
public class Category implements IListItem {

    int id;
    int categoryId;
    String name = "";
    String description = "";
    /**
     * Not read from JSON; starts false and is changed only through setSelected.
     */
    private boolean selected;

    public Category(JSONObject obj) {
        setJSon(obj);
    }

    private void setJSon(JSONObject obj) {
        // A missing key stops reading at that point and leaves later fields at their defaults:
        // zero ids, and empty name and description.
        try {
            id = obj.getInt("id");
            categoryId = obj.getInt("categoryId");
            name = obj.getString("name");
            description = obj.getString("description");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCategoryId() {
        return categoryId;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getText1() {
        return name;
    }

    @Override
    public String getText2() {
        return description;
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
        // Returns -1 rather than a resource id; together with the empty image URL, the entry has
        // no image.
        return -1;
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
        // Always false; setChecked ignores its argument.
        return false;
    }

    @Override
    public void setChecked(boolean val) {
    }
}
