/*
 * Holds one user message read from a JSON object and presents it to list screens through
 * IListItem. The JSON constructor fills the six message fields through setJSon, while the selected
 * and checked flags start false and are changed only by the list. The list methods map the message
 * type to the name, the message body to the description and first text line, and the date to the
 * third text line. getImageId and getText2 throw, so list code must not call them for this item.
 */
package com.galmero.modules.pushmessaging;

import com.galmero.modules.spa.IListItem;

import org.json.JSONObject;

public class UserMessage implements IListItem {

    String message_type;
    int sent_from;
    int id;
    String message;

    int message_status;
    String message_date;
    private boolean checked;
    private boolean selected;

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public int getSent_from() {
        return sent_from;
    }

    public void setSent_from(int sent_from) {
        this.sent_from = sent_from;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessage_status() {
        return message_status;
    }

    public void setMessage_status(int message_status) {
        this.message_status = message_status;
    }

    public String getMessage_date() {
        return message_date;
    }

    public void setMessage_date(String message_date) {
        this.message_date = message_date;
    }

    public UserMessage() {
    }

    public UserMessage(JSONObject obj) {
        setJSon(obj);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Fields are read in order, so a missing or mistyped key stops the sequence there: earlier
     * fields keep their values and later ones stay at their defaults. The exception is printed and
     * not rethrown, so the constructor still returns an object.
     */
    protected void setJSon(JSONObject obj) {
        try {

            setId(obj.getInt("id"));
            setMessage_type(obj.getString("message_type"));
            setSent_from(obj.getInt("sent_from"));
            setMessage(obj.getString("message"));
            setMessage_status(obj.getInt("message_status"));
            setMessage_date(obj.getString("message_date"));


        } catch (Exception e) {
            e.printStackTrace();
        }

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
    public String getText3() {
        return this.message_date;
    }

    /**
     * An empty URL is returned rather than null for callers that load an image.
     */
    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public String getName() {
        return getMessage_type();
    }

    @Override
    public String getDescription() {
        return message;
    }

    /**
     * Throws UnsupportedOperationException, since a message has no image resource here.
     */
    @Override
    public int getImageId() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getText1() {
        return message;
    }

    @Override
    public String getText2() {
        // Also throws UnsupportedOperationException; a message has no second text line.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The checked flag is kept apart from selected, and each is changed only through its own
     * setter.
     */
    @Override
    public void setChecked(boolean val) {
        checked = val;
    }

    @Override
    public boolean isChecked() { return checked; }

}
