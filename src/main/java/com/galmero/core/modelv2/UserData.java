/*
 * Builds the signed-in account from its JSON object. id is required. Every other key is copied
 * only when it is present and not JSON null, and nested objects are handed to the UserProfile and
 * UserDetails constructors. Because of the field defaults, callers get "" for missing names and
 * email, 0 for a missing phone, and non-null profile and userdetails objects.
 */
package com.galmero.core.modelv2;

import org.json.JSONObject;

/**
 * The signed-in account (Utilsv2.userData), built from the /login and /loginpms answer
 * userinfo.userdata. profile and userdetails are never null.
 */
public class UserData {

    public int id;
    public String firstname = "";
    public String lastname = "";
    public String email = "";
    public double phone;
    /**
     * Parsed from an empty JSONObject so that getProfile returns an object even when the response
     * has no "profile" key.
     */
    public UserProfile profile = new UserProfile(new JSONObject());
    public UserDetails userdetails = new UserDetails();

    public UserData() {

    }

    public UserData(JSONObject object) {
        setJSon(object);
    }

    /**
     * id is required; every other key is optional (absent or null keeps the default).
     */
    private void setJSon(JSONObject object) {
        try {
            // id is read first and without a null check. If it is missing, the exception skips
            // every other key and the object keeps its defaults with id 0.
            setId(object.getInt("id"));
            if (!object.isNull("firstname")) {
                setFirstname(object.getString("firstname"));
            }
            if (!object.isNull("lastname")) {
                setLastname(object.getString("lastname"));
            }
            if (!object.isNull("email")) {
                setEmail(object.getString("email"));
            }
            if (!object.isNull("phone")) {
                setPhone(object.getDouble("phone"));
            }
            if (!object.isNull("profile")) {
                profile = new UserProfile(object.getJSONObject("profile"));
            }
            if (!object.isNull("userdetails")) {
                // Replaces the default UserDetails only when the key holds a value, so an absent
                // or null "userdetails" leaves an empty details object.
                setUserdetails(new UserDetails(object.getJSONObject("userdetails")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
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

    public double getPhone() {
        return phone;
    }

    /**
     * The boxed Double parameter throws NullPointerException for null, because it is unboxed into
     * the primitive phone field.
     */
    public void setPhone(Double phone) {
        this.phone = phone;
    }

    public UserProfile getProfile() {
        return profile;
    }

    public UserDetails getUserdetails() {
        return userdetails;
    }

    public void setUserdetails(UserDetails userdetails) {
        this.userdetails = userdetails;
    }
}
