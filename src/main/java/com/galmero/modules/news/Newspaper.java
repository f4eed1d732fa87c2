/*
 * Holds one newspaper entry parsed from API JSON and exposes it through IListItem. Adapters show
 * its name and small image, and the NewsPage grid click reads its URL through getText3.
 */
package com.galmero.modules.news;

import com.galmero.modules.spa.IListItem;

import org.json.JSONObject;

public class Newspaper implements IListItem {
    /**
     * Assigned only through setId; setJSon does not read an id key.
     */
    int id;
    int cat_id;
    String np_name;
    String np_image;
    String np_image_small;
    String np_url;

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getNp_name() {
        return np_name;
    }

    public void setNp_name(String np_name) {
        this.np_name = np_name;
    }

    public String getNp_image() {
        return np_image;
    }

    public void setNp_image(String np_image) {
        this.np_image = np_image;
    }

    public String getNp_image_small() {
        return np_image_small;
    }

    public void setNp_image_small(String np_image_small) {
        this.np_image_small = np_image_small;
    }

    public String getNp_url() {
        return np_url;
    }

    public void setNp_url(String np_url) {
        this.np_url = np_url;
    }

    public Newspaper() {

    }

    public Newspaper(JSONObject obj) {
        setJSon(obj);
    }
    
    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return getNp_name();
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public int getImageId() {
        return 0;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Reads the five keys in order. The first missing or mistyped key throws, the exception is
     * only printed, and the fields after it stay null. For example, without np_image, cat_id and
     * np_name are set while both images and np_url stay null.
     */
    protected void setJSon(JSONObject obj) {
        try {
            setCat_id(obj.getInt("cat_id"));
            setNp_name(obj.getString("np_name"));
            setNp_image(obj.getString("np_image"));
            setNp_image_small(obj.getString("np_image_small"));
            setNp_url(obj.getString("np_url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Aliases np_name, the same value getName returns.
     */
    public String getTitle() {
        return np_name;
    }

    public void setTitle(String title) {
        this.np_name = title;
    }

    @Override
    public String getText1() {
        return "";
    }

    @Override
    public String getText2() {
        return "";
    }
    /**
     * Starts false and is changed only through setSelected; NewsPage uses it for the selection
     * highlight.
     */
    private boolean selected;
    @Override
    public void setSelected(boolean val) {
        selected = val;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Aliases cat_id, alongside getCat_id.
     */
    public int getCategoryId() {
        return cat_id;
    }

    public void setCategoryId(int categoryId) {
        this.cat_id = categoryId;
    }

    /**
     * Returns the URL that the NewsPage grid click passes to loadDetail.
     */
    @Override
    public String getText3() {
        return getNp_url();
    }

    /**
     * The checked state has no backing field; both setChecked and isChecked throw
     * UnsupportedOperationException.
     */
    @Override
    public void setChecked(boolean val) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isChecked() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns the small image, which the grid adapter uses as the thumbnail.
     */
    @Override
    public String getImageUrl() {
        return getNp_image_small();
    }
}
