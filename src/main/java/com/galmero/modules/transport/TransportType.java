/*
 * Builds a transport offer from JSON, including its list of TransportItem choices, and shows it to
 * list code through IListItem with only the id and name filled; the other text and image accessors
 * return empty values. Callers read transportId, typeId and getItems to build a request. Selection
 * is local state that no JSON key carries, and unlike the spa models it has no getJSon to write
 * itself back.
 */
package com.galmero.modules.transport;

import com.galmero.modules.spa.IListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A transport offer. transportId identifies it in requests; typeId 1 marks a kind without an item
 * choice. Its items are the choices offered with a request.
 */
public class TransportType implements IListItem {
    int id;
    int transportId;
    int typeId;
    String name;
    /**
     * Created empty so getItems returns an empty list, not null, when items is null or absent or
     * parsing fails early.
     */
    ArrayList<TransportItem> items = new ArrayList<TransportItem>();
    private boolean selected;

    public TransportType() {
    }

    public TransportType(JSONObject obj) {
        setJSon(obj);
    }

    @Override
    public int getId() {
        return id;
    }

    public int getTransportId() {
        return transportId;
    }

    public int getTypeId() {
        return typeId;
    }

    @Override
    public String getName() {
        return name;
    }

    public ArrayList<TransportItem> getItems() {
        return items;
    }

    /**
     * A null or absent "items" leaves the type without choices.
     */
    private void setJSon(JSONObject obj) {
        try {
            id = obj.getInt("id");
            transportId = obj.getInt("transportId");
            typeId = obj.getInt("typeId");
            name = obj.getString("name");
            // A failing element ends the loop, keeping the items added before it.
            items.clear();
            if (!obj.isNull("items")) {
                JSONArray arr = obj.getJSONArray("items");
                for (int i = 0; i < arr.length(); i++) {
                    // Each TransportItem reads its own itemId and name.
                    items.add(new TransportItem(arr.getJSONObject(i)));
                }
            }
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
