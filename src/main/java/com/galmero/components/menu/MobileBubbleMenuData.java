/*
 * Holds a menu row as a mutable list item with a name and a local drawable id, filled through
 * setters after the no-argument constructor. Selection and check state are two separate flags;
 * getImageUrl and the other text getters return "".
 */
package com.galmero.components.menu;

import com.galmero.modules.spa.IListItem;

/**
 * Menu row with a name and a local drawable (getImageId). The other texts are empty strings.
 */
public class MobileBubbleMenuData implements IListItem {
    int id;
    String name = "";
    int imageId;
    /**
     * selected and checked are independent: setting one never changes the other.
     */
    boolean selected;
    boolean checked;

    /**
     * Fields start at their defaults (name "", imageId 0, both flags false) until setName and
     * setImageId are called.
     */
    public MobileBubbleMenuData() {
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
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
        return checked;
    }

    @Override
    public void setChecked(boolean val) {
        checked = val;
    }
}
