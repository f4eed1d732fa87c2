/*
 * Holds a user's profile preferences, read from a JSON object at construction: language, bed and
 * pillow type codes, allergy, diet and notes text, and image references for the profile and both
 * sides of an ID. Every key is optional. The fields are public and also have getters and setters,
 * and parse errors are printed instead of thrown.
 */
package com.galmero.core.modelv2;

import org.json.JSONObject;

public class UserProfile {


    public UserProfile(JSONObject object) {
        setJSon(object);
    }

    public String lang_code;
    /**
     * Both type codes stay 0 when their key is absent or null, so a missing value cannot be told
     * apart from a stored 0.
     */
    public int room_bedtype;
    public int room_pillowtype;
    public String personal_alergie;
    public String personal_diet;
    public String personal_notes;
    public String profile_img;

    public String id_img_front;


    public String id_img_back;


    /**
     * Each key is guarded by isNull, which is true for an absent key or a JSON null, so skipped
     * keys leave Strings null and ints 0. A present value of the wrong type still throws, and the
     * shared try then skips every key after it. For example, a non-numeric room_bedtype leaves
     * room_pillowtype and all later fields unset, while lang_code is kept.
     */
    private void setJSon(JSONObject object) {
        try {


            if(!object.isNull("lang_code")) {
                setLang_code(object.getString("lang_code"));
            }

            if(!object.isNull("room_bedtype")) {
                setRoom_bedtype(object.getInt("room_bedtype"));
            }

            if(!object.isNull("room_pillowtype")) {
                setRoom_pillowtype(object.getInt("room_pillowtype"));
            }

            if(!object.isNull("personal_alergie")) {
                setPersonal_alergie(object.getString("personal_alergie"));
            }

            if(!object.isNull("personal_diet")) {
                setPersonal_diet(object.getString("personal_diet"));
            }

            if(!object.isNull("personal_notes")) {
                setPersonal_notes(object.getString("personal_notes"));
            }

            if(!object.isNull("profile_img")) {
                setProfile_img(object.getString("profile_img"));
            }
            // The ID image keys are read last, so they are the first fields lost when an earlier
            // key fails.
            if(!object.isNull("id_img_front")) {
                setId_img_front(object.getString("id_img_front"));
            }

            if(!object.isNull("id_img_back")) {
                setId_img_back(object.getString("id_img_back"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getLang_code() {
        return lang_code;
    }

    public void setLang_code(String lang_code) {
        this.lang_code = lang_code;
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

    public String getPersonal_alergie() {
        return personal_alergie;
    }

    public void setPersonal_alergie(String personal_alergie) {
        this.personal_alergie = personal_alergie;
    }

    public String getPersonal_diet() {
        return personal_diet;
    }

    public void setPersonal_diet(String personal_diet) {
        this.personal_diet = personal_diet;
    }

    public String getPersonal_notes() {
        return personal_notes;
    }

    public void setPersonal_notes(String personal_notes) {
        this.personal_notes = personal_notes;
    }

    public String getProfile_img() {
        return profile_img;
    }

    public void setProfile_img(String profile_img) {
        this.profile_img = profile_img;
    }

    public String getId_img_front() {
        return id_img_front;
    }

    public void setId_img_front(String id_img_front) {
        this.id_img_front = id_img_front;
    }

    public String getId_img_back() {
        return id_img_back;
    }

    public void setId_img_back(String id_img_back) {
        this.id_img_back = id_img_back;
    }
}
