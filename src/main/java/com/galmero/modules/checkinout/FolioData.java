/*
 * Holds one folio line for an IListItem list. Callers fill it after the no-argument constructor
 * through setName and setPrice. The list reads the name back as getName, and the price as
 * getText1, passed through Utils.formatPrice on each call.
 */
package com.galmero.modules.checkinout;

import com.galmero.core.utils.Utils;
import com.galmero.modules.spa.IListItem;

/**
 * One folio line: a label and its total, shown as name and formatted price.
 */
public class FolioData implements IListItem {

    /**
     * Starts as "" so getName returns text even before setName runs.
     */
    String name = "";
    double price;
    /**
     * Selection is the only list state kept; checking is not stored, so isChecked stays false
     * whatever setChecked is given.
     */
    private boolean selected;

    public FolioData() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getText1() {
        return Utils.formatPrice(price);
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
        return false;
    }

    @Override
    public void setChecked(boolean val) {
    }
}
