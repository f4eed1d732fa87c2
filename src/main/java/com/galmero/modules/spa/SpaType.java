/*
 * Reads a spa category's id, name and viewType from JSON and writes them back under the same keys,
 * and shows itself to list code through IListItem with only the id and name filled; the other text
 * and image accessors return empty values. The selected flag is local and not part of the JSON.
 */
package com.galmero.modules.spa;

import org.json.JSONObject;

/**
 * A spa category. viewType 0 lists its services; any other value shows them in the pager.
 */
public class SpaType implements IListItem {
    int id;
    String name;
    int viewType;
    private boolean selected;

    public SpaType() {
    }

    public SpaType(JSONObject obj) {
        setJSon(obj);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getViewType() {
        return viewType;
    }

    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("name", name);
            jo.put("viewType", viewType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Protected, unlike the private parsers of the other models, so a subclass can reuse it; keys
     * are read in order inside one try, so a failure before viewType leaves it at 0, which selects
     * the list view.
     */
    protected void setJSon(JSONObject obj) {
        try {
            id = obj.getInt("id");
            name = obj.getString("name");
            viewType = obj.getInt("viewType");
        } catch (Exception e) {
            e.printStackTrace();
        }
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
