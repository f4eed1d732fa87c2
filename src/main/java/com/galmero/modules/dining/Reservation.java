/*
 * Holds one dining reservation as public fields with getters and setters, and converts it to and
 * from a JSONObject whose keys match the field names. getJSon writes each field, storing reqDate
 * as epoch milliseconds, and the JSONObject constructor reads them back through setJSon, so the
 * two methods must keep the same keys and types. toString returns that JSON text.
 */
package com.galmero.modules.dining;

import java.util.Date;

import org.json.JSONObject;

public class Reservation {

	public int id;
	public int sendSms;
	
	public int hotelId;
	public int userId;
	public int status;
	public int restaurantId;
	public int seanceId;
	public int pax;
	public Date reqDate;
	
	/**
	 * These start as empty strings rather than null, so a freshly built reservation already has
	 * text values to write.
	 */
	public String notes="";
	public String specialRequest="";
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSendSms() {
		return sendSms;
	}

	public void setSendSms(int sendSms) {
		this.sendSms = sendSms;
	}

	public int getHotelId() {
		return hotelId;
	}
	
	public void setHotelId(int hotelid) {
		this.hotelId = hotelid;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRestaurantId() {
		return restaurantId;
	}

	public void setRestaurantId(int restaurantId) {
		this.restaurantId = restaurantId;
	}

	public int getSeanceId() {
		return seanceId;
	}

	public void setSeanceId(int seanceId) {
		this.seanceId = seanceId;
	}

	public Date getReqDate() {
		return reqDate;
	}
	
	public void setReqDate(Date reqdate) {
		this.reqDate = reqdate;
	}
	
	public int getPax() {
		return pax;
	}

	public void setPax(int pax) {
		this.pax = pax;
	}
	
	public String getNotes() {
		return notes;
	}
	
	public void setNotes(String note) {
		this.notes = note;
	}
	
	public String getSpecialRequest() {
		return specialRequest;
	}
	
	public void setSpecialRequest(String specialrequest) {
		this.specialRequest = specialrequest;
	}

	public Reservation(){
		
	}
	
	public Reservation(JSONObject obj){
		setJSon(obj);
	}
	
	public JSONObject getJSon(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", id);
			jo.put("hotelId", hotelId);
			jo.put("userId", userId);
			jo.put("restaurantId", restaurantId);
			jo.put("seanceId", seanceId);
			// If reqDate is null, the exception is caught below, and the returned object holds
			// only the keys id through seanceId.
			jo.put("reqDate", reqDate.getTime());
			jo.put("pax", pax);
			jo.put("notes", notes);
			jo.put("specialRequest", specialRequest);
			jo.put("sendSms",  sendSms);
			jo.put("status", status);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
	
	private void setJSon(JSONObject obj){
		// Each get call throws if its key is missing or has the wrong type, and the catch ends the
		// read at that point. Later fields then keep their defaults: 0, a null date or empty
		// strings.
		try {
			setId(obj.getInt("id"));
			setHotelId(obj.getInt("hotelId"));
			setUserId(obj.getInt("userId"));
			setRestaurantId(obj.getInt("restaurantId"));
			setSeanceId(obj.getInt("seanceId"));
			// This reverses getJSon: the epoch milliseconds become a Date again.
			setReqDate(new Date(obj.getLong("reqDate")));
			setPax(obj.getInt("pax"));
			setNotes(obj.getString("notes"));
			setSpecialRequest(obj.getString("specialRequest"));
			setSendSms(obj.getInt("sendSms"));
			setStatus(obj.getInt("status"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String toString() {
		return getJSon().toString();
	}
}
