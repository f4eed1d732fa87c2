/*
 * Represents one room-service order: hotel, user, status, request date and a list of detail lines,
 * converted to and from JSON. getJSon writes the same keys setJSon reads, so an object written out
 * can be rebuilt with the JSON constructor. Each detail line is serialized and parsed by
 * RoomServiceRequestDetail itself.
 */
package com.galmero.modules.roomservices;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomServiceRequest {

    public int id;
    public int hotelId;
    public int userId;
    public int status;
    /**
     * setJSon clears and refills this list in place; setDetails replaces the reference.
     */
    public ArrayList<RoomServiceRequestDetail> details = new ArrayList<RoomServiceRequestDetail>();
    public Date reqDate;

    public RoomServiceRequest() {
    }

    public RoomServiceRequest(JSONObject json) {
        setJSon(json);
    }

    public Date getReqDate() {
        return reqDate;
    }

    public void setReqDate(Date reqDate) {
        this.reqDate = reqDate;
    }

    public ArrayList<RoomServiceRequestDetail> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<RoomServiceRequestDetail> details) {
        this.details = details;
    }

    public int getHotelId() {
        return hotelId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Uses the same key names setJSon reads. reqDate is written as epoch milliseconds. If reqDate
     * is null, the key is left out and reads back as null.
     */
    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("hotelId", hotelId);
            jo.put("userId", userId);
            if (reqDate != null) {
                jo.put("reqDate", reqDate.getTime());
            }
            jo.put("status", status);
            // The detail lines have their own try, so a failure while writing them leaves out the
            // "details" key but keeps the keys already put. The object is returned either way.
            JSONArray ja = new JSONArray();
            try {
                for (int i = 0; i < details.size(); ++i) {
                    ja.put(details.get(i).getJSon());
                }
                jo.put("details", ja);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jo;
    }

    /**
     * id, hotelId, userId and status are required. A missing one jumps to the outer catch before
     * reqDate and the details are touched, so those keep their previous values.
     */
    protected void setJSon(JSONObject json) {
        try {
            setId(json.getInt("id"));
            setHotelId(json.getInt("hotelId"));
            setUserId(json.getInt("userId"));
            setStatus(json.getInt("status"));
            // An absent "reqDate" sets the date to null rather than keeping an earlier value.
            setReqDate(json.has("reqDate") ? new Date(json.getLong("reqDate")) : null);
            // The details are cleared before reading. If "details" is missing, or an entry fails,
            // the inner catch leaves the entries read so far, which can be none.
            details.clear();
            try {
                JSONArray jsonArray = json.getJSONArray("details");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    details.add(new RoomServiceRequestDetail(jsonArray.getJSONObject(i)));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
