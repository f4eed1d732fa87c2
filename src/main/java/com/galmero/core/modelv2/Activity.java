/*
 * Holds one scheduled event and adapts it to IListItem so it can be shown in a list. The
 * JSONObject constructor fills every field through setJSon, and getJSon writes the same seven keys
 * back out. List callers get event_name and event_desc as the name and description. getText1
 * parses startDate and formats its time through Utils, and returns an empty string if startDate
 * cannot be parsed. The selected flag lives only in memory. isChecked and setChecked are not
 * usable.
 */
package com.galmero.core.modelv2;

import com.galmero.core.utils.Utils;
import com.galmero.modules.spa.IListItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Each field matches a JSON key of the same name, except that getTitle and setTitle also read and
 * write event_name.
 */
public class Activity implements IListItem {

    String event_name;
    int eventId;
    String startDate;
    String endDate;
    String event_image;
    String event_url;
    String event_desc;

    /**
     * Changed only through setSelected; it is neither written by getJSon nor read by setJSon, so
     * it resets to false whenever an Activity is rebuilt from JSON.
     */
    private boolean selected;

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEvent_image() {
        return event_image;
    }

    public void setEvent_image(String event_image) {
        this.event_image = event_image;
    }

    public String getEvent_url() {
        return event_url;
    }

    public void setEvent_url(String event_url) {
        this.event_url = event_url;
    }

    public String getEvent_desc() {
        return event_desc;
    }

    public void setEvent_desc(String event_desc) {
        this.event_desc = event_desc;
    }





    public Activity()
    {

    }

    public Activity(JSONObject obj)
    {
        // Any parse failure is caught inside setJSon, so this constructor never throws; it may
        // return an object whose later fields are still null or 0.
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

            // These keys are exactly the ones setJSon reads, so the output of getJSon can be
            // passed back into the JSONObject constructor.
            jo.put("eventId", eventId);
            jo.put("startDate", startDate);
            jo.put("endDate", endDate);
            jo.put("event_image", event_image);
            jo.put("event_url", event_url);
            jo.put("event_desc", event_desc);
            jo.put("event_name", event_name);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Set the fields from the Json data
     * @param obj The JSONObject that contains the data of an Activity object
     */
    protected void setJSon(JSONObject obj) {
        try {



            // getInt and getString throw when a key is missing or has the wrong type, and one try
            // covers every line. The first bad key therefore stops the rest. Because event_name is
            // read last, a missing event_desc also leaves the name null.
            setEventId(obj.getInt("eventId"));
            setStartDate(obj.getString("startDate"));
            setEndDate(obj.getString("endDate"));
            setEvent_image(obj.getString("event_image"));
            setEvent_url(obj.getString("event_url"));
            setEvent_desc(obj.getString("event_desc"));
            setEvent_name(obj.getString("event_name"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getTitle() {
        return event_name;
    }

    public void setTitle(String title) {
        // Writes the same field as setEvent_name, so the two setters overwrite each other.
        event_name = title;
    }



    @Override
    public int getId() {
        // Returns the constant 1 for every activity rather than eventId.
        return 1;
    }

    @Override
    public String getName() {
        // Concatenating with an empty string turns a null event_name into the four-character text
        // "null" instead of returning null.
        return event_name + "";
    }

    @Override
    public String getDescription() {
        return event_desc + "";
    }


    @Override
    public int getImageId() {
        return 0;
    }

    @Override
    public String getText1() {


        String hour=Utils.getModuleLanguageByKey(9,"lblEtkinlikSaati");
        String start=Utils.getModuleLanguageByKey(9,"lblEtkinlikBasla");

        // startDate must match this pattern, for example a value made of a four-digit year, month,
        // day, a space, and then hours:minutes; a value such as a bare date fails to parse.
        SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dtStart = null;
        try {
            dtStart = format.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable start date shows as an empty text line instead of propagating the
            // error.
            return "";
        }

        long starts=dtStart.getTime();
        long now=Calendar.getInstance().getTime().getTime();
        // Both branches call Utils.formatTime(dtStart), so whether the event has started or not,
        // the same formatted time is returned.
        String format1 = ((starts<now)? Utils.formatTime(dtStart): Utils.formatTime(dtStart));

        return "" + format1 ;
    }

    @Override
    public String getText2() {
        // getText2, getText3 and getImageUrl always give empty strings, so those list slots stay
        // blank for activities.
        return "";
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean val) {
        this.selected = val;
    }

    @Override
    public String getText3() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public boolean isChecked() {
        // isChecked and setChecked both throw, so any list code that reads or sets the checked
        // state on an Activity fails at runtime.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setChecked(boolean val) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
