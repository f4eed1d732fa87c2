/*
 * Holds a record of hotel, user, room and module ids with a total price, and converts it to and
 * from org.json objects; toString returns the JSON text that getJSon builds.
 */
package com.galmero.modules.checkinout;

import org.json.JSONObject;

public class NightReport {

    public int hotelId;
    public int userId;
    public int roomId;
    public int moduleId;
    public double totalPrice;

    public NightReport() {
    }

    public NightReport(JSONObject obj) {
        setJSon(obj);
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

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Writes only the hotelId, userId and roomId keys, so moduleId and totalPrice appear neither
     * in the result nor in toString.
     */
    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("hotelId", hotelId);
            jo.put("userId", userId);
            jo.put("roomId", roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Keys are read in order, and the first missing or non-numeric one makes getInt or getDouble
     * throw. That exception is printed and swallowed, and that field and every later one keep
     * their default of zero. For example, input lacking moduleId yields hotel, user and room set
     * but module 0 and price 0.0.
     */
    private void setJSon(JSONObject obj) {
        try {
            this.setHotelId(obj.getInt("hotelId"));
            this.setUserId(obj.getInt("userId"));
            this.setRoomId(obj.getInt("roomId"));
            this.setModuleId(obj.getInt("moduleId"));
            this.setTotalPrice(obj.getDouble("totalPrice"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return getJSon().toString();
    }
}
