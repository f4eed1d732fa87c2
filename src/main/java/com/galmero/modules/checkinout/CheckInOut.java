/*
 * Holds one guest stay record and converts it to and from JSON: the JSONObject constructor fills
 * the fields through setJSon, and getJSon builds an outgoing object from the ids, status and
 * dates. More is read than written, since pmsPrice and nightReports are parsed but never put back,
 * so a round trip through getJSon drops them.
 */
package com.galmero.modules.checkinout;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A guest's check-out record: status 1 staying, 2 check-out requested, 4 late check-out requested.
 * Dates travel as epoch milliseconds; a missing or null date stays null.
 */
public class CheckInOut {

    public int id;
    public int userId;
    public int hotelId;
    public int roomId;
    public int status;
    public Date estimatedCheckoutDate;
    public Date checkoutReqDate;
    public double pmsPrice;
    /**
     * Never null; setJSon clears it before adding the parsed reports.
     */
    public ArrayList<NightReport> nightReports = new ArrayList<NightReport>();

    /**
     * Leaves both dates null, the list empty and every number zero.
     */
    public CheckInOut() {
    }

    public CheckInOut(JSONObject obj) {
        setJSon(obj);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getHotelId() {
        return hotelId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getEstimatedCheckoutDate() {
        return estimatedCheckoutDate;
    }

    public void setEstimatedCheckoutDate(Date estimatedCheckoutDate) {
        this.estimatedCheckoutDate = estimatedCheckoutDate;
    }

    public Date getCheckoutReqDate() {
        return checkoutReqDate;
    }

    public double getPmsPrice() {
        return pmsPrice;
    }

    /**
     * Returns the list held by this record, so changes made through it are visible here.
     */
    public ArrayList<NightReport> getNightReports() {
        return nightReports;
    }

    /**
     * Null dates are left out. nightReports and pmsPrice are not sent.
     */
    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("userId", userId);
            jo.put("hotelId", hotelId);
            jo.put("roomId", roomId);
            jo.put("status", status);
            if (estimatedCheckoutDate != null) {
                // getTime gives epoch milliseconds, matching what setJSon reads back with getLong.
                jo.put("estimatedCheckoutDate", estimatedCheckoutDate.getTime());
            }
            if (checkoutReqDate != null) {
                jo.put("checkoutReqDate", checkoutReqDate.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a put fails, the partly filled object is still returned.
        return jo;
    }

    /**
     * Keys are read in this order; the first missing scalar key stops the reading.
     */
    private void setJSon(JSONObject obj) {
        try {
            setId(obj.getInt("id"));
            setUserId(obj.getInt("userId"));
            setHotelId(obj.getInt("hotelId"));
            setRoomId(obj.getInt("roomId"));
            setStatus(obj.getInt("status"));
            // isNull is true both for a missing key and for a JSON null, so either case leaves the
            // date null and reading continues.
            if (!obj.isNull("estimatedCheckoutDate")) {
                setEstimatedCheckoutDate(new Date(obj.getLong("estimatedCheckoutDate")));
            }
            if (!obj.isNull("checkoutReqDate")) {
                checkoutReqDate = new Date(obj.getLong("checkoutReqDate"));
            }
            // Required after the dates; if it is missing, the night reports are never read and the
            // list stays empty.
            pmsPrice = obj.getDouble("pmsPrice");
            nightReports.clear();
            JSONArray arr = obj.getJSONArray("nightReports");
            for (int i = 0; i < arr.length(); i++) {
                // A non-object element throws and ends the loop, keeping the reports already
                // added.
                nightReports.add(new NightReport(arr.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
