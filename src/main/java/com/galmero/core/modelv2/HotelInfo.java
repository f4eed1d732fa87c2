/*
 * Represents one hotel information entry, made of an id, a category id and name, a title and a
 * description, as an IListItem. It is parsed from a JSONObject in setJSon and written back by
 * getJSon with the same five keys, and toString prints that JSON. For list display, the title is
 * the name and the description comes from content_desc. Selection is kept in memory, and checked
 * state is not supported.
 */
package com.galmero.core.modelv2;

import com.galmero.modules.spa.IListItem;

import org.json.JSONObject;

public class HotelInfo implements IListItem {

    public int id;
    public int content_catId;
    public String content_category;
    public String content_title;
    public String content_desc;

    /**
     * Only in-memory UI state: getJSon does not output it, so serialising and rebuilding an entry
     * resets it to false.
     */
    private boolean selected=false;
    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean val) {
        this.selected = val;
    }

    public int getContent_catId() {
        return content_catId;
    }

    public void setContent_catId(int content_catId) {
        this.content_catId = content_catId;
    }

    public String getContent_category() {
        return content_category;
    }

    public void setContent_category(String content_category) {
        this.content_category = content_category;
    }

    public String getContent_title() {
        return content_title;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public String getContent_desc() {
        return content_desc;
    }

    public void setContent_desc(String content_desc) {
        this.content_desc = content_desc;
    }




    /**
     * Returns the id read from the "id" key, so unlike Activity each entry keeps its own
     * identifier.
     */
    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public HotelInfo()
    {

    }

    public HotelInfo(JSONObject obj)
    {
        setJSon(obj);
    }

    /**
     * Get the JSon object
     * @return The JSon Object
     */
    public JSONObject getJSon()
    {
        JSONObject jo=new JSONObject();
        try {

            jo.put("id", this.id);
            jo.put("content_catId", this.content_catId);
            jo.put("content_category", this.content_category);
            jo.put("content_title", this.content_title);
            jo.put("content_desc", this.content_desc);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    private void setJSon(JSONObject obj) {
        // Read order is id, content_catId, category, title, description. A missing
        // content_category, for instance, leaves the title and description null, while the ids are
        // already set.
        try {

            setId(obj.getInt("id"));
            setContent_catId(obj.getInt("content_catId"));
            setContent_category(obj.getString("content_category"));
            setContent_title(obj.getString("content_title"));
            setContent_desc(obj.getString("content_desc"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh JSONObject on every call. Debug output and logging therefore show the same
     * key set as getJSon, including a value of 0 for unset ids.
     */
    @Override
    public String toString() {
        return getJSon().toString();
    }

    @Override
    public String getName() {
        // Returns content_title as is, so a missing title yields null here rather than a "null"
        // string.
        return content_title;
    }

    @Override
    public String getDescription() {
        return getContent_desc();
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
    public int getImageId() {
        // Uses -1 for "no image" where the other list models use 0, so callers that distinguish
        // values must handle both.
        return -1;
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
    public boolean isChecked() {
        // isChecked and setChecked throw, so checked-state list modes cannot be used with these
        // entries.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setChecked(boolean val) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
