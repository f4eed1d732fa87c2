/*
 * Holds the hotel, user, request type and module identifiers plus one Request, and getJSON turns
 * them into a single JSONObject for posting. The request is nested under the "request" key inside
 * an array rather than as a plain object. Errors during serialization are printed and swallowed,
 * so getJSON always returns an object, possibly only partly filled.
 */
package com.galmero.modules.repair;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostRequest {
    public String hotelId;
    public String userId;
    public String request_type;
    public String moduleId;
    public Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public PostRequest() {
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRequest_type() {
        return request_type;
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * The four id fields are copied under the same names as the fields, and the nested request is
     * serialized after them.
     */
    public JSONObject getJSON() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("hotelId", hotelId);
            jo.put("userId", userId);
            jo.put("request_type", request_type);
            jo.put("moduleId", moduleId);

            JSONArray ja = new JSONArray();

            // A failure serializing the request, including a null request, is caught here so that
            // the id fields are kept and "request" is still set, to an empty array.
            try {
                JSONObject o = request.getJSON();
                ja.put(o);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The "request" key holds an array with at most one element.
            jo.put("request", ja);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }
}
