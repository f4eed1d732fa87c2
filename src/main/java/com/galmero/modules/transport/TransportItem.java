package com.galmero.modules.transport;

import org.json.JSONObject;

/**
 * One choice of a transport type, sent in a request's selectedItems by its itemId.
 */
public class TransportItem {
    public int itemId;
    String name;

    public TransportItem() {
    }

    public TransportItem(JSONObject obj) {
        setJSon(obj);
    }

    public int getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    private void setJSon(JSONObject obj) {
        try {
            itemId = obj.getInt("itemId");
            name = obj.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
