/*
 * Carries one talk message to and from JSON. The JSONObject constructor fills the fields through
 * the setters, and getJSon writes the same six keys back. sendTime is turned from a Date into
 * epoch milliseconds on the way out, and back into a Date on the way in.
 */
package com.galmero.modules.directmessaging;

import java.util.Date;

import org.json.JSONObject;

/**
 * One message of a talk. sendTime travels as epoch milliseconds.
 */
public class Message {

    int id;
    int talkId;
    int userId;
    int hotelId;
    String messageContent = "";
    /**
     * Null until set or read; setSendTime stores the caller's Date itself, so later changes to
     * that Date alter this message.
     */
    Date sendTime;

    public Message() {
    }

    public Message(JSONObject obj) {
        setJSon(obj);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public void setTalkId(int talkId) {
        this.talkId = talkId;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * A null sendTime is left out.
     */
    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("talkId", talkId);
            jo.put("userId", userId);
            jo.put("hotelId", hotelId);
            jo.put("messageContent", messageContent);
            if (sendTime != null) {
                // getTime gives epoch milliseconds, the same unit setJSon feeds to new Date, so a
                // time round-trips to the millisecond.
                jo.put("sendTime", sendTime.getTime());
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
            // id has no setter and is only filled here; a message built with the no-argument
            // constructor writes id 0.
            id = obj.getInt("id");
            setTalkId(obj.getInt("talkId"));
            setUserId(obj.getInt("userId"));
            setHotelId(obj.getInt("hotelId"));
            setMessageContent(obj.getString("messageContent"));
            setSendTime(new Date(obj.getLong("sendTime")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
