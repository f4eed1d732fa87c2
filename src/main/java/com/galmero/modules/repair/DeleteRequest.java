/*
 * Holds the hotel, user and request ids as strings plus a cancel flag, filled through setters and
 * written as one flat JSON object by getJSON.
 */
package com.galmero.modules.repair;

import org.json.JSONObject;

/**
 * Body that cancels a stored request (sent with PUT), serialized by getJSON.
 */
public class DeleteRequest {
    public String hotelId;
    public String userId;
    public String requestId;
    public boolean cancel;

    public DeleteRequest() {
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public JSONObject getJSON() {
        JSONObject jo = new JSONObject();
        try {
            // A null id string leaves its key out of the object.
            jo.put("hotelId", hotelId);
            jo.put("userId", userId);
            jo.put("requestId", requestId);
            // cancel is always written, as false when setCancel was never called.
            jo.put("cancel", cancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }
}
