/*
 * Models one day of city-guide activities: a date, a list of CityPoint entries, and display labels
 * derived from that date. It converts to and from org.json with the date as epoch milliseconds,
 * and implements IListItem with the name as title and empty text and image fields. Callers can
 * fetch the full list or a filtered copy holding only the points of one CityGuide category.
 */
package com.galmero.modules.cityguide;

import com.galmero.core.modelv2.CityGuide;
import com.galmero.modules.spa.IListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityWeekDay implements IListItem {

    int id;
    String name;
    String description;
    Date activityDate;
    /**
     * Initialised by both constructors and replaced wholesale by setActivityList; the no-argument
     * getActivityList returns this same list, so changes made through it change the day.
     */
    ArrayList<CityPoint> activityList;
    private boolean selected;

    public ActivityWeekDay() {
        activityList = new ArrayList<CityPoint>();
    }

    public ActivityWeekDay(JSONObject obj) {
        activityList = new ArrayList<CityPoint>();
        setJSon(obj);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(Date activityDate) {
        this.activityDate = activityDate;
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

    public ArrayList<CityPoint> getActivityList() {
        return activityList;
    }

    /**
     * Returns a new list holding, in their original order, only the points whose categoryId equals
     * the category's id. It is empty when none match, and the stored list is left untouched.
     */
    public ArrayList<CityPoint> getActivityList(CityGuide category) {
        ArrayList<CityPoint> arr =new ArrayList<CityPoint>();
        for(int i=0;i<activityList.size();i++)
        {
            if(activityList.get(i).getCategoryId()==category.getId())
            {
                arr.add(activityList.get(i));
            }
        }

        return arr;
    }

    public void setActivityList(ArrayList<CityPoint> activityList) {
        this.activityList = activityList;
    }

    /**
     * name and description are written here, but setJSon ignores them and recomputes both from the
     * date. A null activityDate throws before them, so the result then holds just the id. The
     * inner try means a failure while serialising the points drops only the activityList key.
     */
    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("activityDate", activityDate.getTime());
            jo.put("name", name);
            jo.put("description", description);
            JSONArray ja = new JSONArray();
            try {
                for (int i = 0; i < activityList.size(); i++) {
                    ja.put(activityList.get(i).getJSon());
                }
                jo.put("activityList", ja);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    protected void setJSon(JSONObject obj) {
        try {
            setId(obj.getInt("id"));
            setActivityDate(new Date(obj.getLong("activityDate")));
            // The labels come from activityDate in the default locale, not from the JSON. Pattern
            // E gives the short weekday name and d the day of month without padding, so a date on
            // the 7th yields description 7.
            SimpleDateFormat sdf1= new SimpleDateFormat("d");
            SimpleDateFormat sdf2= new SimpleDateFormat("E");
            setName(sdf2.format(activityDate));
            setDescription(sdf1.format(activityDate));
            JSONArray arr;
            // Cleared first so a repeated setJSon replaces the points instead of appending; if
            // activityList is absent or null the day ends up with no points.
            activityList.clear();
            // A malformed element stops the loop but keeps the points already added, and the id,
            // date and labels set above stay in place.
            try {
                if (!obj.isNull("activityList")) {
                    arr = obj.getJSONArray("activityList");
                    for (int i = 0; i < arr.length(); i++) {
                        activityList.add(new CityPoint(arr.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Title and name share one field, so setTitle also replaces the weekday label.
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


    public String getText3()
    {
        return  "";
    }


    public String getImageUrl()
    {
        return  "";
    }


    public boolean isChecked()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    public void setChecked(boolean val)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
