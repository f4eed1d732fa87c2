package com.galmero.core.modelv2;

import org.json.JSONObject;

/**
 * The sign-in request posted to /login. loginby is "email" or "phone"; password is the MD5 hex.
 */
public class UserLogin {

    public String type;
    public String hotelId;
    public String username;
    public String loginby;
    public String password;

    public UserLogin() {

    }

    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("type", type);
            jo.put("hotelId", hotelId);
            jo.put("username", username);
            jo.put("loginby", loginby);
            jo.put("password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLoginby() {
        return loginby;
    }

    public void setLoginby(String loginby) {
        this.loginby = loginby;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
