/*
 * Holds a repair request as plain strings and turns it into the JSON object sent for it. Callers
 * fill the fields through the setters or directly, since every field is public, and then call
 * getJSON. Five fields are put on every call and four are added only when they hold text. No field
 * is validated or converted, so dates and counts go out exactly as stored.
 */
package com.galmero.modules.repair;

import org.json.JSONObject;

public class Request {

    /**
     * section through guest_notification are put on every getJSON call; under org.json a null
     * value passed to put leaves that key out.
     */
    public String section;
    public String section_part;
    public String request_date;
    public String guest_notes;
    public String guest_notification;
    /**
     * luggage_num through recall are optional and are sent only when non-empty.
     */
    public String luggage_num;
    public String ticket_num;
    public String pax_count;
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

    public String getPax_count() {
        return pax_count;
    }

    public void setPax_count(String pax_count) {
        this.pax_count = pax_count;
    }

    public String getRecall() {
        return recall;
    }

    public void setRecall(String recall) {
        this.recall = recall;
    }
    public Request() {
    }

    /**
     * Builds a new JSONObject on each call, so later field changes never affect an object already
     * returned.
     */
    public JSONObject getJSON() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("section", section);
            jo.put("section_part", section_part);
            jo.put("request_date", request_date);
            jo.put("guest_notes", guest_notes);
            jo.put("guest_notification", guest_notification);
            // optional fields are only sent when filled in
            if (getPax_count() != null && getPax_count().length() >= 1){
                jo.put("pax_count", pax_count);
            }
            if (getLuggage_num() != null && getLuggage_num().length() >= 1){
                jo.put("luggage_num", luggage_num);
            }
            if (getTicket_num() != null && getTicket_num().length() >= 1){
                jo.put("ticket_num", ticket_num);
            }
            if (getRecall() != null && getRecall().length() >= 1){
                jo.put("recall", recall);
            }
        } catch (Exception e) {
            // A failure is only printed, and whatever keys were put before it are still returned.
            e.printStackTrace();
        }
        return jo;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSection_part() {
        return section_part;
    }

    public void setSection_part(String section_part) {
        this.section_part = section_part;
    }

    public String getRequest_date() {
        return request_date;
    }

    public void setRequest_date(String request_date) {
        this.request_date = request_date;
    }

    public String getGuest_notes() {
        return guest_notes;
    }

    public void setGuest_notes(String guest_notes) {
        this.guest_notes = guest_notes;
    }

    public String getGuest_notification() {
        return guest_notification;
    }

    public void setGuest_notification(String guest_notification) {
        this.guest_notification = guest_notification;
    }

}
