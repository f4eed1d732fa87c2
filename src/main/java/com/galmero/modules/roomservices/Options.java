/*
 * Groups several OptionValues under one group name and parses them from a JSON object with a
 * "group_name" string and an "option_values" array.
 */
package com.galmero.modules.roomservices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Options {

    public String group_name;
    public ArrayList<OptionValues> option_values;

    /**
     * A failure reading group_name skips the list entirely. The list is cleared only when
     * "option_values" is present. If one entry fails, the entries added before it stay in the
     * list.
     */
    protected void setJSon(JSONObject obj) {
        try {
            setGroup_name(obj.getString("group_name"));
            if (obj.has("option_values")) {
                option_values.clear();
                try {
                    JSONArray arr = obj.getJSONArray("option_values");
                    for (int i = 0; i < arr.length(); i++) {
                        option_values.add(new OptionValues(arr.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both constructors create the list before any parsing, because setJSon clears it and adds to
     * it.
     */
    public Options() {
        option_values = new ArrayList<>();
    }

    public Options(JSONObject obj) {
        option_values = new ArrayList<>();
        setJSon(obj);
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public ArrayList<OptionValues> getOption_values() {
        return option_values;
    }

    public void setOption_values(ArrayList<OptionValues> option_values) {
        this.option_values = option_values;
    }
}
