/*
 * Describes one language offered by a hotel: its two-letter code, display name and default flag.
 * It is built from JSON through setJSon and written back through getJSon. getJSon stores the
 * display name under "name", while setJSon accepts either "lang_name" or "name", so its own output
 * can be read back.
 */
package com.galmero.core.modelv2;

import org.json.JSONObject;

public class Language {

    public String lang_iso2;
    public String lang_name;
    public int is_default;

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public String getLang_iso2() {
        return lang_iso2;
    }

    public void setLang_iso2(String lang_iso2) {
        this.lang_iso2 = lang_iso2;
    }

    public String getLang_name() {
        return lang_name;
    }

    public void setLang_name(String lang_name) {
        this.lang_name = lang_name;
    }


    /**
     * Errors are swallowed in setJSon, so a Language object is always created, even if its fields
     * are left null or 0.
     */
    public Language(JSONObject obj) {
        setJSon(obj);
    }

    /**
     * Get the JSon object
     * @return The JSon Object
     */
    public JSONObject getJSon()
    {
        JSONObject jo=new JSONObject();
        try {

            jo.put("lang_iso2", this.lang_iso2);
            // Written under "name", not "lang_name". Code reading this JSON elsewhere must use
            // "name".
            jo.put("name", this.lang_name);
            jo.put("is_default", this.is_default);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Set the fields from the Json data
     * @param obj The JSONObject that contains the data of a Language object
     */
    private void setJSon(JSONObject obj) {
        try {

            setLang_iso2(obj.getString("lang_iso2"));
            // Prefers lang_name when present and falls back to name. If neither exists, getString
            // throws and is_default is left at 0.
            setLang_name(obj.has("lang_name") ? obj.getString("lang_name") : obj.getString("name"));
            setIs_default(obj.getInt("is_default"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
