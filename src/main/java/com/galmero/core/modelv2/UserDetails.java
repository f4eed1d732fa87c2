/*
 * Holds the account's profile details read from JSON. Each key goes through an isNull guard, so
 * both an absent key and a JSON null keep the field default. All keys are read in one try in a
 * fixed order, and a value of the wrong type ends the parse at that key. plusone collects one
 * PlusOne per element of the "plusone" array. Most fields are public with a getter and setter.
 * phone has only a getter and is set directly while parsing.
 */
package com.galmero.core.modelv2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The account's profile details (UserData.userdetails; GET /profile response). Keys are those the
 * POST /profile bodies use. Every key is optional: strings start as "" (dateofbirth, "yyyy-MM-dd",
 * as null), numbers as 0, plusone as an empty list.
 */
public class UserDetails {

    public String middlename = "";
    public String user_gender = "";
    /**
     * 0 means the key was absent or null, a value outside the 1 (passport) and 2 (identity card)
     * codes.
     */
    public int identity_type;
    /**
     * Unlike PlusOne, getIdentity_no here returns the raw double. A number of 10^7 or more prints
     * in exponent form, for example 12345678.0 prints as 1.2345678E7, so display code must format
     * it itself.
     */
    public double identity_no;
    public String placeofbirth = "";
    /**
     * The only string field without a "" default: it stays null when the key is absent, so callers
     * must check for null before parsing or showing it.
     */
    public String dateofbirth;
    public String nationality = "";
    public String address = "";
    public String city = "";
    public String country = "";
    public String invoice_address = "";
    public String company = "";
    /**
     * No setter exists, so phone changes only during parsing or by writing the public field.
     */
    public double phone;
    public int room_bedtype;
    public int room_pillowtype;
    public String personal_diet = "";
    public String personal_alergie = "";
    /**
     * The list is created once per object and only appended to. getPlusone returns this same list,
     * so changes made through it change these details.
     */
    public ArrayList<PlusOne> plusone = new ArrayList<PlusOne>();

    public UserDetails() {

    }

    public UserDetails(JSONObject object) {
        setJSon(object);
    }

    /**
     * A value of the wrong type stops the read there; earlier keys are kept.
     */
    private void setJSon(JSONObject object) {
        try {
            if (!object.isNull("middlename")) {
                setMiddlename(object.getString("middlename"));
            }
            if (!object.isNull("user_gender")) {
                setUser_gender(object.getString("user_gender"));
            }
            if (!object.isNull("identity_type")) {
                setIdentity_type(object.getInt("identity_type"));
            }
            if (!object.isNull("identity_no")) {
                setIdentity_no(object.getDouble("identity_no"));
            }
            if (!object.isNull("placeofbirth")) {
                setPlaceofbirth(object.getString("placeofbirth"));
            }
            if (!object.isNull("dateofbirth")) {
                setDateofbirth(object.getString("dateofbirth"));
            }
            if (!object.isNull("nationality")) {
                setNationality(object.getString("nationality"));
            }
            if (!object.isNull("address")) {
                setAddress(object.getString("address"));
            }
            if (!object.isNull("city")) {
                setCity(object.getString("city"));
            }
            if (!object.isNull("country")) {
                setCountry(object.getString("country"));
            }
            if (!object.isNull("invoice_address")) {
                setInvoice_address(object.getString("invoice_address"));
            }
            if (!object.isNull("company")) {
                setCompany(object.getString("company"));
            }
            if (!object.isNull("phone")) {
                // Assigned directly because the class has no phone setter. getDouble reads the
                // value as a double, the same as identity_no.
                phone = object.getDouble("phone");
            }
            if (!object.isNull("room_bedtype")) {
                setRoom_bedtype(object.getInt("room_bedtype"));
            }
            if (!object.isNull("room_pillowtype")) {
                setRoom_pillowtype(object.getInt("room_pillowtype"));
            }
            if (!object.isNull("personal_diet")) {
                setPersonal_diet(object.getString("personal_diet"));
            }
            if (!object.isNull("personal_alergie")) {
                setPersonal_alergie(object.getString("personal_alergie"));
            }
            if (!object.isNull("plusone")) {
                // "plusone" is the last key read, so if it is present but not an array, the
                // exception still leaves every earlier field filled.
                JSONArray arr = object.getJSONArray("plusone");
                for (int i = 0; i < arr.length(); i++) {
                    // An element that is not an object ends the loop and keeps the companions
                    // added so far. An element without an id is still added as a PlusOne whose
                    // fields all keep their defaults, because PlusOne catches its own parse
                    // errors.
                    plusone.add(new PlusOne(arr.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getMiddlename() {
        return middlename;
    }

    public void setMiddlename(String middlename) {
        this.middlename = middlename;
    }

    public String getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(String user_gender) {
        this.user_gender = user_gender;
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

    public double getIdentity_no() {
        return identity_no;
    }

    public void setIdentity_no(double identity_no) {
        this.identity_no = identity_no;
    }

    public String getPlaceofbirth() {
        return placeofbirth;
    }

    public void setPlaceofbirth(String placeofbirth) {
        this.placeofbirth = placeofbirth;
    }

    public String getDateofbirth() {
        return dateofbirth;
    }

    public void setDateofbirth(String dateofbirth) {
        this.dateofbirth = dateofbirth;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * The country code.
     */
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getInvoice_address() {
        return invoice_address;
    }

    public void setInvoice_address(String invoice_address) {
        this.invoice_address = invoice_address;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * The value comes only from the "phone" key or from a direct write to the field, and is 0 when
     * neither happened.
     */
    public double getPhone() {
        return phone;
    }

    public int getRoom_bedtype() {
        return room_bedtype;
    }

    public void setRoom_bedtype(int room_bedtype) {
        this.room_bedtype = room_bedtype;
    }

    public int getRoom_pillowtype() {
        return room_pillowtype;
    }

    public void setRoom_pillowtype(int room_pillowtype) {
        this.room_pillowtype = room_pillowtype;
    }

    /**
     * "y" or "n".
     */
    public String getPersonal_diet() {
        return personal_diet;
    }

    public void setPersonal_diet(String personal_diet) {
        this.personal_diet = personal_diet;
    }

    /**
     * "y" or "n".
     */
    public String getPersonal_alergie() {
        return personal_alergie;
    }

    public void setPersonal_alergie(String personal_alergie) {
        this.personal_alergie = personal_alergie;
    }

    public ArrayList<PlusOne> getPlusone() {
        // Returns the live list, never null and empty when the response had no companions.
        return plusone;
    }
}
