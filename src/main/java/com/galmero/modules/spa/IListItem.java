/*
 * Row data for the list adapters: an id, a name, a description, three texts, an image URL and an
 * image id, plus selected and checked flags that callers can change.
 */
package com.galmero.modules.spa;

public interface IListItem {

    public int getId();
    public String getName();
    public String getDescription();
    public String getText1();
    public String getText2();
    public String getText3();
    public String getImageUrl();
    public int getImageId();

    public boolean isSelected();
    public boolean isChecked();

    public void setSelected(boolean val);
    public void setChecked(boolean val);
}
