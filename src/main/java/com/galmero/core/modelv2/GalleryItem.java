/*
 * Wraps one gallery image, identified by id and moduleId and ordered by img_order, as an
 * IListItem. It is built from a JSONObject through setJSon, and getJSon writes the same four keys
 * back. For list display, only getId, getTitle and getImageUrl carry data; the text methods return
 * empty strings and selection is not stored.
 */
package com.galmero.core.modelv2;

import com.galmero.modules.spa.IListItem;

import org.json.JSONObject;

public class GalleryItem implements IListItem {

    /**
     * Serves both getId and getTitle, so it is the only identifying value a list shows for a
     * gallery image.
     */
    int id;
    int moduleId;
    String img_path;
    int img_order;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public int getImg_order() {
        return img_order;
    }

    public void setImg_order(int img_order) {
        this.img_order = img_order;
    }


    public GalleryItem()
    {

    }

    public GalleryItem(JSONObject obj)
    {
        // Errors are caught in setJSon, so an incomplete object leaves later fields at their
        // defaults rather than throwing.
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
            jo.put("moduleId", this.moduleId);
            jo.put("img_path", this.img_path);
            jo.put("img_order", this.img_order);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Set the fields from the Json data
     * @param obj The JSONObject that contains the data of a GalleryItem object
     */
    protected void setJSon(JSONObject obj) {
        try {


            // Read order is id, moduleId, img_path, img_order; a missing moduleId, for example,
            // also leaves img_path null and img_order 0.
            setId(obj.getInt("id"));
            setModuleId(obj.getInt("moduleId"));
            setImg_path(obj.getString("img_path"));
            setImg_order(obj.getInt("img_order"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the numeric id as text, e.g. id 12 gives "12".
     */
    public String getTitle() {
        return "" + id;
    }

    /**
     * Ignores its argument, so the title cannot be changed independently of the id.
     */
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
    public boolean isSelected() {
        // Always false and setSelected discards its value, so a gallery item never appears
        // selected.
        return false;
    }

    @Override
    public void setSelected(boolean val) {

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
    public int getImageId() {
        return 0;
    }

    @Override
    public String getText3() {
        return "";
    }

    @Override
    public String getImageUrl() {
        // The list image is the stored img_path string exactly as received, with no prefix added.
        return getImg_path();
    }

    @Override
    public boolean isChecked() {
        // isChecked and setChecked throw, so checked-state handling must not be used with gallery
        // items.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setChecked(boolean val) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
