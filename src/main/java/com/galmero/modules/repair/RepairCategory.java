/*
 * Represents one repair category entry parsed from a JSON object and shown in a list through
 * IListItem. The JSON constructor delegates to setJSon, which copies the top-level fields and the
 * nested "module_content" values, including optional extras from an "options" array. The list
 * methods expose the title as the name and keep only the selection flag as local state.
 */
package com.galmero.modules.repair;

import com.galmero.modules.spa.IListItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepairCategory implements IListItem {
    public String title;
    public String description;
    public int requestId;
    public String section;
    public String section_part;
    /**
     * Not filled from JSON, so it starts false and changes only through setSelected.
     */
    private boolean selected;
    public int moduleId;

    /**
     * These four fields are filled only from the first "options" entry, and each stays null when
     * its key is absent.
     */
    public String pax_count;
    public String ticket_num;
    public String luggage_num;
    public String recall;

    public String getLuggage_num() {
        return luggage_num;
    }

    public void setLuggage_num(String luggage_num) {
        this.luggage_num = luggage_num;
    }

    public String getTicket_num() {
        return ticket_num;
    }

    public void setTicket_num(String ticket_num) {
        this.ticket_num = ticket_num;
    }

    public String getRecall() {
        return recall;
    }

    public void setRecall(String recall) {
        this.recall = recall;
    }

    public String getPax_count() {
        return pax_count;
    }

    public void setPax_count(String pax_count) {
        this.pax_count = pax_count;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getSection_part() {
        return section_part;
    }

    public void setSection_part(String section_part) {
        this.section_part = section_part;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public RepairCategory() {
    }

    public RepairCategory(JSONObject obj) {
        setJSon(obj);
    }

    /**
     * Fields are set in order, and any missing key or wrong type throws into the catch below,
     * leaving later fields at null or 0. For example, if "module_content" lacks "section", then
     * title, description and requestId are set, but section, section_part and moduleId keep their
     * defaults and options are not read.
     */
    private void setJSon(JSONObject obj) {
        try {
            setTitle(obj.getString("title"));
            setDescription(obj.getString("description"));
            setRequestId(obj.getInt("requestId"));
            setSection(obj.getJSONObject("module_content").getString("section"));
            setSection_part(obj.getJSONObject("module_content").getString("section_part"));
            setModuleId(obj.getJSONObject("module_content").getInt("moduleId"));

            // The "options" array is optional, and only its first element is read. An empty array
            // makes getJSONObject(0) throw, which the catch absorbs, so none of the four extras is
            // set.
            if (obj.getJSONObject("module_content").has("options")) {
                JSONArray ja = obj.getJSONObject("module_content").getJSONArray("options");
                JSONObject object = ja.getJSONObject(0);

                if (object.has("pax_count")) {
                    setPax_count(object.getString("pax_count"));
                }
                if (object.has("ticket_num")) {
                    setTicket_num(object.getString("ticket_num"));
                }
                if (object.has("luggage_num")) {
                    setLuggage_num(object.getString("luggage_num"));
                }
                if (object.has("recall")) {
                    setRecall(object.getString("recall"));
                }
            }
        } catch (Exception e) {
            // Errors are printed, not rethrown, so construction always succeeds even from a
            // malformed object.
            e.printStackTrace();
        }
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public String getName() {
        // The list name is the title, so it is null when parsing failed before "title" was read.
        return getTitle();
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getImageId() {
        return 0;
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public void setChecked(boolean val) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isChecked() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setSelected(boolean val) {
        selected = val;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public String getText1() {
        return "";
    }

    @Override
    public String getText2() {
        return "";
    }

    @Override
    public String getText3() {
        return "";
    }
}
