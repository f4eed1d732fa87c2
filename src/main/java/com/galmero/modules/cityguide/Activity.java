/*
 * Models a city-guide activity with a name, description, start and finish dates, several related
 * ids and a nested CityPoint. It serialises to and from org.json with both dates as epoch
 * milliseconds. Through IListItem, the title maps to name and the extra text and image fields are
 * empty.
 */
package com.galmero.modules.cityguide;

import com.galmero.modules.spa.IListItem;

import java.util.Date;

import org.json.JSONObject;

public class Activity implements IListItem {

    int id;
    String name;
    String description;
    Date startDate;
    Date finishDate;
    int citypointId;
    int languageId;
    int activityId;
    CityPoint categoryPoint;
    /**
     * Selection flag read and written only by the IListItem accessors; it is not part of the JSON
     * form.
     */
    private boolean selected;

    public Activity() {
        categoryPoint = new CityPoint();

    }

    public Activity(JSONObject obj) {
        // Created before parsing so a usable CityPoint remains when the JSON has no categoryPoint
        // or parsing stops early.
        categoryPoint = new CityPoint();
        setJSon(obj);

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(Date finishDate) {
        this.finishDate = finishDate;
    }

    public int getCitypointId() {
        return citypointId;
    }

    public void setCitypointId(int citypointId) {
        this.citypointId = citypointId;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public CityPoint getCategoryPoint() {
        return categoryPoint;
    }

    public void setCategoryPoint(CityPoint categoryPoint) {
        this.categoryPoint = categoryPoint;
    }

    /**
     * Dates are written via getTime as epoch milliseconds. If startDate or finishDate is null, the
     * NullPointerException is caught and printed, and the returned object holds only the keys put
     * before it, such as id, name and description.
     */
    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("name", name);
            jo.put("description", description);
            jo.put("startDate", startDate.getTime());
            jo.put("finishDate", finishDate.getTime());
            jo.put("citypointId", citypointId);
            jo.put("languageId", languageId);
            jo.put("activityId", activityId);
            jo.put("categoryPoint", categoryPoint.getJSon());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Fields are set in the order their keys are read. The first missing or mistyped key throws,
     * is printed and swallowed, and leaves that field and all later ones unchanged. Dates are
     * rebuilt from epoch milliseconds, so a value of 0 becomes the start of the Unix epoch.
     */
    protected void setJSon(JSONObject obj) {
        try {
            setId(obj.getInt("id"));
            setName(obj.getString("name"));
            setDescription(obj.getString("description"));
            setStartDate(new Date(obj.getLong("startDate")));
            setFinishDate(new Date(obj.getLong("finishDate")));
            setCitypointId(obj.getInt("citypointId"));
            setLanguageId(obj.getInt("languageId"));
            setActivityId(obj.getInt("activityId"));
            // isNull is true both for an absent key and for a JSON null, so in either case the
            // existing categoryPoint is kept.
            if (!obj.isNull("categoryPoint")) {
                setCategoryPoint(new CityPoint(obj.getJSONObject("categoryPoint")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Title and name share one field, so setTitle and setName overwrite each other.
     */
    public String getTitle()
    {
        return name;
    }

    public void setTitle(String title)
    {
        this.name = title;
    }

    public String getText1()
    {
        return "";
    }

    public String getText2()
    {
        return "";
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean val)
    {
        this.selected = val;
    }

    public int getImageId()
    {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getText3() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public boolean isChecked() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setChecked(boolean val) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
