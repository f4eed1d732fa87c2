/*
 * Represents one conversation read from or written to JSON. Its messages sit in a separate list
 * that neither setJSon nor getJSon touches. The JSONObject constructor fills fields through the
 * setters, and getJSon writes the same keys with createdTime as epoch milliseconds. As an
 * IListItem, the subject is shown as name and first text, and the formatted creation time as
 * description.
 */
package com.galmero.modules.directmessaging;

import com.galmero.core.utils.Utils;
import com.galmero.modules.spa.IListItem;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * A conversation with the hotel: status 0 open, 1 unanswered, 2 closed. createdTime travels as
 * epoch milliseconds. Its messages are loaded separately into getMessages().
 */
public class Talk implements IListItem {

    int id;
    int userId;
    int hotelId;
    String subject = "";
    int status;
    Date createdTime;
    /**
     * Not part of the JSON in either direction; callers fill it through getMessages, and it stays
     * empty otherwise.
     */
    ArrayList<Message> messages = new ArrayList<Message>();
    private boolean selected;

    public Talk() {
    }

    public Talk(JSONObject obj) {
        setJSon(obj);
    }

    @Override
    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public ArrayList<Message> getMessages() {
        return messages;
    }

    /**
     * A null createdTime is left out.
     */
    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("userId", userId);
            jo.put("hotelId", hotelId);
            jo.put("subject", subject);
            // status goes out as the raw int; nothing here limits it to the values 0 to 2.
            jo.put("status", status);
            if (createdTime != null) {
                jo.put("createdTime", createdTime.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Keys are read in this order; the first missing key stops the reading.
     */
    private void setJSon(JSONObject obj) {
        try {
            id = obj.getInt("id");
            setUserId(obj.getInt("userId"));
            setHotelId(obj.getInt("hotelId"));
            setSubject(obj.getString("subject"));
            setStatus(obj.getInt("status"));
            // Read last, so a talk whose JSON lacks "createdTime" still has every other field and
            // shows an empty description.
            setCreatedTime(new Date(obj.getLong("createdTime")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return subject;
    }

    /**
     * The list row's second line: the creation time, or "" when unknown.
     */
    @Override
    public String getDescription() {
        // Only a talk read from JSON or given setCreatedTime has a time; a new Talk() shows an
        // empty line here.
        return createdTime == null ? "" : Utils.formatDateTime(createdTime);
    }

    @Override
    public String getText1() {
        return subject;
    }

    @Override
    public String getText2() {
        return "";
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
    public int getImageId() {
        return -1;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean val) {
        selected = val;
    }

    /**
     * Checking is not kept: isChecked is always false and setChecked ignores its value.
     */
    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setChecked(boolean val) {
    }
}
