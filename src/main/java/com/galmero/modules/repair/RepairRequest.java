/*
 * Holds one guest request as the request API returns it. It is filled from JSON, or left at
 * defaults (requestId 0, null strings) by the empty constructor. RepairPage reads requestId to
 * choose between showing this request and offering a new one.
 */
package com.galmero.modules.repair;

import org.json.JSONObject;

public class RepairRequest
{
	public int requestId;
	public String demanded_date;
	public String requested_date;
	public String status;
	public int ticket_num;
	public String request_notes;
	public int getRequestId() {
		return requestId;
	}
	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}
	public String getDemanded_date() {
		return demanded_date;
	}
	public void setDemanded_date(String demanded_date) {
		this.demanded_date = demanded_date;
	}
	public String getRequested_date() {
		return requested_date;
	}
	public void setRequested_date(String requested_date) {
		this.requested_date = requested_date;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getTicket_num() {
		return ticket_num;
	}
	public void setTicket_num(int ticket_num) {
		this.ticket_num = ticket_num;
	}
	public String getRequest_notes() {
		return request_notes;
	}
	public void setRequest_notes(String request_notes) {
		this.request_notes = request_notes;
	}
	public RepairRequest ()
	{
		
	}
	public RepairRequest (JSONObject obj)
	{
		setJSon(obj);
	}
	/**
	 * Fields are read in order. The first missing or mistyped required key throws and leaves that
	 * field and all later ones at their defaults: if "status" is absent, the id and both dates are
	 * set but status and notes stay null.
	 */
	private void setJSon(JSONObject obj) {
		try {
			setRequestId(obj.getInt("requestId"));
			setDemanded_date(obj.getString("demanded_date"));
		    setRequested_date(obj.getString("requested_date"));
		    setStatus(obj.getString("status"));
		        
		    // ticket_num is optional, so a missing key doesn't stop the notes from loading.
		    if (obj.has("ticket_num"))
		    	setTicket_num(obj.getInt("ticket_num"));
		        
		    setRequest_notes(obj.getString("request_notes"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
