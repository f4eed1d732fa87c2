package com.galmero.core.modelv2;

import org.json.JSONObject;

/**
 * The sign-up request posted to /register. verifyby is "phone" or "email"; password is the MD5
 * hex.
 */
public class UserRegister {

    public String hotelId;
    public String type;
    public String firstname;
    public String lastname;
    public String email;
    public String phone;
    public String password;
    public String verifyby;

    public UserRegister() {

    }

    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("hotelId", hotelId);
            jo.put("type", type);
            jo.put("firstname", firstname);
            jo.put("lastname", lastname);
            jo.put("email", email);
            jo.put("phone", phone);
            jo.put("password", password);
            jo.put("verifyby", verifyby);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerifyby() {
        return verifyby;
    }

    public void setVerifyby(String verifyby) {
        this.verifyby = verifyby;
    }
}
