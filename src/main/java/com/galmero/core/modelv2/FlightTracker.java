/*
 * Holds one flight entry, including airport, airline, flight number, origin, scheduled and
 * estimated times, date and remarks. All values are read from a JSONObject as strings, except that
 * nothing here converts them. Unlike the other models in this package, it has no getJSon, so data
 * only flows in from JSON.
 */
package com.galmero.core.modelv2;

import org.json.JSONObject;

public class FlightTracker {

    String airport;
    String airport_code;
    String airline_code;
    String flight_no;
    String flight_origin;
    String sch_time;
    String est_time;
    String flight_date;
    String remarks;

    public String getAirport() {
        return airport;
    }

    public void setAirport(String airport) {
        this.airport = airport;
    }

    public String getAirport_code() {
        return airport_code;
    }

    public void setAirport_code(String airport_code) {
        this.airport_code = airport_code;
    }

    public String getAirline_code() {
        return airline_code;
    }

    public void setAirline_code(String airline_code) {
        this.airline_code = airline_code;
    }

    public String getFlight_no() {
        return flight_no;
    }

    public void setFlight_no(String flight_no) {
        this.flight_no = flight_no;
    }

    public String getFlight_origin() {
        return flight_origin;
    }

    public void setFlight_origin(String flight_origin) {
        this.flight_origin = flight_origin;
    }

    public String getSch_time() {
        return sch_time;
    }

    public void setSch_time(String sch_time) {
        this.sch_time = sch_time;
    }

    public String getEst_time() {
        return est_time;
    }

    public void setEst_time(String est_time) {
        this.est_time = est_time;
    }

    public String getFlight_date() {
        return flight_date;
    }

    public void setFlight_date(String flight_date) {
        this.flight_date = flight_date;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }


    /**
     * Leaves every field null until the setters are called.
     */
    public FlightTracker()
    {

    }

    public FlightTracker(JSONObject obj)
    {
        // Parsing errors are caught in setJSon, so construction always succeeds even when the JSON
        // is incomplete.
        setJSon(obj);
    }

    /**
     * Set the fields from the Json data
     * @param obj The JSONObject that contains the data of a flight
     */
    protected void setJSon(JSONObject obj) {
        // The single try means the first missing or non-string key stops all later reads. For
        // example, if est_time is absent, remarks and flight_date stay null, even though they
        // appear in the JSON.
        try {


            setAirport(obj.getString("airport"));
            setAirport_code(obj.getString("airport_code"));
            setAirline_code(obj.getString("airline_code"));
            setFlight_no(obj.getString("flight_no"));
            setFlight_origin(obj.getString("flight_origin"));
            // Times are kept as the raw strings from the JSON; no date parsing happens here, so
            // callers must parse or display them as given.
            setSch_time(obj.getString("sch_time"));
            setEst_time(obj.getString("est_time"));
            setRemarks(obj.getString("remarks"));
            setFlight_date(obj.getString("flight_date"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
