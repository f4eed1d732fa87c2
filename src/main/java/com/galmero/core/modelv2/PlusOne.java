/*
 * Carries one companion in both directions. The JSON constructor fills the fields from a response
 * object, and getJSon builds the object that is posted back. identity_no and phone are held as
 * doubles, read with getDouble and written back as numbers. getIdentity_no casts to long for
 * display, while getPhone returns the raw double. The fields are public, so code can read and
 * write them directly as well as through the accessors.
 */
package com.galmero.core.modelv2;

import org.json.JSONObject;

/**
 * A companion of the account (UserDetails.plusone; posted to /profile with action "addplusone").
 */
public class PlusOne {

    public int id;
    public int user_id;
    public String firstname;
    public String lastname;
    public int identity_type;
    public double identity_no;
    public String dateofbirth;
    public String email;
    public double phone;
    public String authorized;

    public PlusOne() {

    }

    public PlusOne(JSONObject object) {
        setJSon(object);
    }

    /**
     * Like PostPreCheckin, a zero identity_type, identity_no or phone leaves its key out, and so
     * does a null string.
     */
    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            // id and user_id are always written, even when they are 0, unlike identity_type,
            // identity_no and phone below.
            jo.put("id", id);
            jo.put("user_id", user_id);
            jo.put("firstname", firstname);
            jo.put("lastname", lastname);
            if (identity_type != 0) {
                jo.put("identity_type", identity_type);
            }
            if (identity_no != 0) {
                jo.put("identity_no", identity_no);
            }
            jo.put("dateofbirth", dateofbirth);
            jo.put("email", email);
            if (phone != 0) {
                jo.put("phone", phone);
            }
            jo.put("authorized", authorized);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * id is required; every other key is optional.
     */
    private void setJSon(JSONObject object) {
        try {
            // id is read with getInt and no null check. A missing or null id throws before any
            // other key is read, so the object keeps all defaults: null strings, 0 numbers and a
            // null authorized.
            id = object.getInt("id");
            if (!object.isNull("user_id")) {
                setUser_id(object.getInt("user_id"));
            }
            if (!object.isNull("firstname")) {
                setFirstname(object.getString("firstname"));
            }
            if (!object.isNull("lastname")) {
                setLastname(object.getString("lastname"));
            }
            if (!object.isNull("identity_type")) {
                setIdentity_type(object.getInt("identity_type"));
            }
            if (!object.isNull("identity_no")) {
                setIdentity_no(object.getDouble("identity_no"));
            }
            if (!object.isNull("dateofbirth")) {
                setDateofbirth(object.getString("dateofbirth"));
            }
            if (!object.isNull("email")) {
                setEmail(object.getString("email"));
            }
            if (!object.isNull("phone")) {
                setPhone(object.getDouble("phone"));
            }
            if (!object.isNull("authorized")) {
                setAuthorized(object.getString("authorized"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    /**
     * 1 passport, 2 identity card.
     */
    public int getIdentity_type() {
        return identity_type;
    }

    public void setIdentity_type(int identity_type) {
        this.identity_type = identity_type;
    }

    /**
     * The identity number as a whole number, so it prints without a decimal part.
     */
    public long getIdentity_no() {
        // Worked example: for 12345678901.0 the cast gives 12345678901, whereas the double itself
        // would print as 1.2345678901E10. Any fractional part is dropped.
        return (long) identity_no;
    }

    /**
     * The parameter is a boxed Double, so passing null throws NullPointerException when it is
     * unboxed into the primitive field.
     */
    public void setIdentity_no(Double identity_no) {
        this.identity_no = identity_no;
    }

    /**
     * "yyyy-MM-dd".
     */
    public String getDateofbirth() {
        return dateofbirth;
    }

    public void setDateofbirth(String dateofbirth) {
        this.dateofbirth = dateofbirth;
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
     * Boxed like setIdentity_no: a null argument throws NullPointerException on unboxing.
     */
    public void setPhone(Double phone) {
        this.phone = phone;
    }

    /**
     * "Y" when the companion may sign in, else "N".
     */
    public void setAuthorized(String authorized) {
        this.authorized = authorized;
    }
}
