/*
 * Holds one in-room shopping order for a hotel and user, with a status, an optional request date
 * and its list of line items, and converts it to and from org.json objects. getJSon writes the
 * scalar fields, then the output of each detail's own getJSon in list order. The JSONObject
 * constructor passes to setJSon, which reads the same keys back and rebuilds each detail through
 * InRoomShoppingRequestDetail's JSON constructor.
 */
package com.galmero.modules.inroomshopping;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class InRoomShoppingRequest {
    public Date reqDate;
    public int hotelId, userId, status, id;
    /**
     * Starts as an empty list so getJSon can loop over it on a new instance; setDetails replaces
     * the list object itself rather than copying its contents.
     */
    public ArrayList<InRoomShoppingRequestDetail> details = new ArrayList<InRoomShoppingRequestDetail>();

    public InRoomShoppingRequest() {
    }

    public InRoomShoppingRequest(JSONObject obj) {
        setJSon(obj);
    }

    public Date getReqDate() {
        return reqDate;
    }

    public void setReqDate(Date reqDate) {
        this.reqDate = reqDate;
    }

    public ArrayList<InRoomShoppingRequestDetail> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<InRoomShoppingRequestDetail> details) {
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

    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("id", id);
            jo.put("hotelId", hotelId);
            jo.put("userId", userId);
            // reqDate is sent as epoch milliseconds and rebuilt with new Date(long). If reqDate is
            // null, the key is left out and reads back as null.
            if (reqDate != null) {
                jo.put("reqDate", reqDate.getTime());
            }
            jo.put("status", status);

            JSONArray ja = new JSONArray();
            // An error while building the details array is caught here, so the returned object
            // still has the scalar fields but no details key.
            try {
                for (int i = 0; i < details.size(); i++) {
                    ja.put(details.get(i).getJSon());
                }

                jo.put("details", ja);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jo;
    }

    protected void setJSon(JSONObject obj) {
        try {
            // The ints are read before the date and the details. A missing or non-integer key
            // throws, the outer catch logs it, and every later field keeps its previous value.
            setId(obj.getInt("id"));
            setHotelId(obj.getInt("hotelId"));
            setUserId(obj.getInt("userId"));
            setStatus(obj.getInt("status"));
            setReqDate(obj.has("reqDate") ? new Date(obj.getLong("reqDate")) : null);

            // Cleared first so that parsing into an existing instance replaces its line items
            // instead of appending to them. If the details key is missing, the inner catch leaves
            // the list empty.
            details.clear();

            try {
                JSONArray arr = obj.getJSONArray("details");
                for (int i = 0; i < arr.length(); i++) {
                    details.add(new InRoomShoppingRequestDetail(arr.getJSONObject(i)));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
