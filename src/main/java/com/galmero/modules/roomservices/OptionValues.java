/*
 * Holds one selectable option value, with its group, language code and price, and is filled from
 * one JSON object. Options builds one of these for each entry of its "option_values" array.
 */
package com.galmero.modules.roomservices;

import org.json.JSONObject;

public class OptionValues {

    public int id;
    public String group_name;
    public int option_group_id;
    public String option_value;
    public String lang_code;
    /**
     * The price is kept as text exactly as received and is never parsed as a number.
     */
    public String price;

    /**
     * Fields are read in declaration order, and the first missing or wrong-typed key stops the
     * rest. For example, an object without "lang_code" sets id, group_name, option_group_id and
     * option_value, but leaves lang_code and price null.
     */
    protected void setJSon(JSONObject obj) {
        try {
            setId(obj.getInt("id"));
            setGroup_name(obj.getString("group_name"));
            setOption_group_id(obj.getInt("option_group_id"));
            setOption_value(obj.getString("option_value"));
            setLang_code(obj.getString("lang_code"));
            setPrice(obj.getString("price"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OptionValues() {

    }
    public OptionValues(JSONObject obj) {
        setJSon(obj);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getOption_group_id() {
        return option_group_id;
    }

    public void setOption_group_id(int option_group_id) {
        this.option_group_id = option_group_id;
    }

    public String getOption_value() {
        return option_value;
    }

    public void setOption_value(String option_value) {
        this.option_value = option_value;
    }

    public String getLang_code() {
        return lang_code;
    }

    public void setLang_code(String lang_code) {
        this.lang_code = lang_code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
