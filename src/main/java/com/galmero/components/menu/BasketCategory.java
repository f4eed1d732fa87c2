/*
 * Holds one cart category as a list row with only an id, a name and one selection flag; every
 * other text and image getter returns a fixed empty value or 0, so a list using it shows just the
 * name.
 */
package com.galmero.components.menu;

import com.galmero.modules.spa.IListItem;

/**
 * Cart category row (1 spa, 2 extra room items, 3 in-room shopping, 4 room service): only its name
 * is shown, and the selected one is highlighted.
 */
public class BasketCategory implements IListItem {
    int id;
    String name = "";
    /**
     * One flag backs both states: setChecked(true) also makes isSelected() true, and
     * setSelected(false) also clears isChecked().
     */
    boolean selected;

    public BasketCategory(int id, String name) {
        this.id = id;
        // The name is stored as given, so a null argument replaces the "" default and getName()
        // then returns null.
        this.name = name;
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
        return selected;
    }

    @Override
    public void setChecked(boolean val) {
        selected = val;
    }
}
